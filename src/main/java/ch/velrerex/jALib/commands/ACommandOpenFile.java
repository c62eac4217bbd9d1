/*
 * Shows a native load dialog, starting in a default path or in the directory typed into a path
 * field, and records the chosen file name. When a file is chosen, it writes the directory and name
 * back into the optional fields. It then fires the file field's action so its listeners see the
 * new value. getSelectedFile reports the last result, or null after a cancel. One shared instance
 * is created by whichever getInstance call comes first.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ATextResource;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFrame;

public class ACommandOpenFile extends ACommand {
    private static final String COMMAND_KEY = "COMMAND_OPEN";
    private static final String DIALOG_TITLE_OPEN_PROJECT_KEY = "DIALOG_TITLE_OPEN_PROJECT";
    private String mDefaultPath = null;
    private String mSelectedFile = null;
    private AInputField mInputFieldPath = null;
    private AInputField mInputFieldFile = null;
    private static ACommandOpenFile mInstance = null;

    public ACommandOpenFile() {
        super("", "open");
    }

    public ACommandOpenFile(AInputField pInputFieldPath, AInputField pInputFieldFile) {
        super("", "open");
        mInputFieldPath = pInputFieldPath;
        mInputFieldFile = pInputFieldFile;
    }

    @Override
    public void doIt() {
        JFrame owner = new JFrame();
        FileDialog fd = new FileDialog(owner, ATextResource.getText(DIALOG_TITLE_OPEN_PROJECT_KEY), FileDialog.LOAD);
        // A default path set through setDefaultPath takes precedence over the path field. With
        // neither, the dialog opens in its own default directory.
        if (mDefaultPath != null) {
            File path = new File(mDefaultPath);
            fd.setDirectory(path.getPath());
        } else if (mInputFieldPath != null) {
            fd.setDirectory(mInputFieldPath.getText());
        }
        fd.setVisible(true);
        // setVisible blocks until the modal FileDialog closes, so the owner frame can be disposed
        // right after.
        owner.dispose();
        if (fd.getFile() != null) {
            // getFile holds only the name. The directory goes separately into the path field when
            // that field exists.
            mSelectedFile = fd.getFile();
            if (mInputFieldPath != null && fd.getDirectory() != null) {
                mInputFieldPath.setText(fd.getDirectory());
            }
            if (mInputFieldFile != null) {
                mInputFieldFile.setText(mSelectedFile);
                mInputFieldFile.fireActionPerformed();
            }
        } else {
            mSelectedFile = null;
        }
    }

    public static ACommandOpenFile getInstance() {
        if (mInstance == null) {
            mInstance = new ACommandOpenFile();
        }
        return mInstance;
    }

    /**
     * The fields count only when this call creates the instance. If the no-argument getInstance
     * ran first, they are ignored.
     */
    public static ACommandOpenFile getInstance(AInputField pInputFieldPath, AInputField pInputFieldFile) {
        if (mInstance == null) {
            mInstance = new ACommandOpenFile(pInputFieldPath, pInputFieldFile);
        }
        return mInstance;
    }

    public void setDefaultPath(String pDefaultPath) {
        mDefaultPath = pDefaultPath;
    }

    public String getSelectedFile() {
        return mSelectedFile;
    }

    @Override
    public void undoIt() {
    }
}
