/*
 * Opens a PDF with the system application. Its file name comes from a text resource key, and it is
 * looked up in a given directory. setDocumentInfo must be called before doIt. Its three-argument
 * form also sets the action's name key. On text initialization, the attached component is enabled
 * only when the document name key is valid. The superclass text setup runs only once a component
 * is attached.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ABrowserControl;
import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;

import java.awt.Component;
import java.io.File;

public class ACommandOpenPdfDocument extends ACommand {
    private static final String TOOLTIP_KEY = "TOOLTIP_COMMAND_OPEN_PDF_DOCUMENT";
    private String mTitleKey = null;
    private String mDocumentNameKey = null;
    private String mDocumentPath = null;
    private static ACommandOpenPdfDocument mInstance = null;

    public ACommandOpenPdfDocument() {
        super(null, "pdf", AConstants.RESOURCE_CLASS.getName());
        setShortDescription(TOOLTIP_KEY);
    }

    public static ACommandOpenPdfDocument getInstance() {
        if (mInstance == null) {
            mInstance = new ACommandOpenPdfDocument();
        }
        return mInstance;
    }

    public void setDocumentInfo(String pTitleKey, String pDocumentNameKey, String pDocumentPath) {
        mTitleKey = pTitleKey;
        mDocumentNameKey = pDocumentNameKey;
        mDocumentPath = pDocumentPath;
        setNameKey(pTitleKey);
    }

    /**
     * The two-argument form leaves the title key and name key as they were.
     */
    public void setDocumentInfo(String pDocumentNameKey, String pDocumentPath) {
        mDocumentNameKey = pDocumentNameKey;
        mDocumentPath = pDocumentPath;
    }

    /**
     * Returns false without changing anything while no component is attached. A null or invalid
     * document key disables the component.
     */
    private boolean setVisibility() {
        Component component = getComponent();
        if (component != null) {
            if (mDocumentNameKey != null && ATextResource.isKeyValid(mDocumentNameKey)) {
                component.setEnabled(true);
            } else {
                component.setEnabled(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void textInit() {
        if (setVisibility()) {
            super.textInit();
        }
    }

    @Override
    public void undoIt() {
    }

    @Override
    public void doIt() {
        // Example: path "/docs" and a key whose text is "manual.pdf" give /docs/manual.pdf. A
        // missing file does nothing and shows no message.
        File document = new File(mDocumentPath, ATextResource.getText(mDocumentNameKey));
        if (document.exists()) {
            try {
                ABrowserControl.openApplication(document.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                ATrace.showErrorLog();
            }
        }
    }
}
