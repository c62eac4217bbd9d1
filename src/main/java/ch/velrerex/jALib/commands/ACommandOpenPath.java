/*
 * Asks the user for a directory through the choose-directory dialog, starting from a default path
 * or the text of an input field, and stores the result. On a choice it writes the path into the
 * field and fires the field's action. On a cancel the stored path becomes null.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.gui.AChooseDirectoryDialog;

import java.io.File;

import javax.swing.JFrame;

public class ACommandOpenPath extends ACommand {
    private static final String DIALOG_TITLE_OPEN_PROJECT_KEY = "DIALOG_TITLE_OPEN_PROJECT";
    private String mDefaultPath = null;
    private String mSelectedPath = null;
    private AInputField mTextField = null;
    private static ACommandOpenPath mInstance = null;

    public ACommandOpenPath() {
        super("", "open");
    }

    public ACommandOpenPath(AInputField pTextField) {
        super("", "open");
        mTextField = pTextField;
    }

    @Override
    public void doIt() {
        String defaultPath = null;

        // A default path set through setDefaultPath takes precedence over the field text. With
        // neither, null is passed as the start directory.
        if (mDefaultPath != null) {
            defaultPath = mDefaultPath;
        } else if (mTextField != null) {
            defaultPath = mTextField.getText();
        }
        JFrame owner = new JFrame();
        File path = AChooseDirectoryDialog.chooseDirectory(owner, defaultPath);
        // chooseDirectory returns the chosen directory, so the temporary owner is no longer needed
        // and is disposed here.
        owner.dispose();
        if (path != null) {
            mSelectedPath = path.toString();
            if (mTextField != null) {
                mTextField.setText(mSelectedPath);
                mTextField.fireActionPerformed();
            }
        } else {
            mSelectedPath = null;
        }
    }

    public static ACommandOpenPath getInstance() {
        if (mInstance == null) {
            mInstance = new ACommandOpenPath();
        }
        return mInstance;
    }

    /**
     * The field counts only if this call creates the shared instance; otherwise the earlier one is
     * returned unchanged.
     */
    public static ACommandOpenPath getInstance(AInputField pTextField) {
        if (mInstance == null) {
            mInstance = new ACommandOpenPath(pTextField);
        }
        return mInstance;
    }

    public void setDefaultPath(String pDefaultPath) {
        mDefaultPath = pDefaultPath;
    }

    public String getSelectedPath() {
        return mSelectedPath;
    }

    @Override
    public void undoIt() {
    }
}
