package ch.velrerex.jALib.project.model;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.AOwnerDialog;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommandDatas;
import ch.velrerex.jALib.commands.ACommandSave;
import ch.velrerex.jALib.gui.ADocumentSelectionDialog;
import ch.velrerex.jALib.gui.I_MailDialog;
import ch.velrerex.jALib.project.control.ALibActionListener;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.AGlobalPosition;
import ch.velrerex.jALib.project.dao.AProjectDatabase;
import ch.velrerex.jALib.project.dao.AProjectNodeFileLink;
import ch.velrerex.jALib.project.util.ALibProjectKeys;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.undo.AUndoRedoModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Locale;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Base model for the application's actions; the constructor registers the instance in ALibGlobals
 * before any subclass constructor body runs.
 */
public abstract class ALibModel extends AUndoRedoModel implements ALibProjectKeys {

    private static final String DIALOG_TITLE_IMPORT_QRCODE_KEY = "DIALOG_TITLE_IMPORT_QRCODE";

    /**
     * This model flag is kept apart from the project's own changed flag; setChanged(true) sets
     * both, and resetChanged clears both.
     */
    private boolean mChanged = false;
    protected ALibPropertiesDAO mProperties = null;
    private ADefaultProject mProject = null;
    private JFrame mFrame = null;
    protected AGlobalPosition mPosition = null;
    private ALibActionListener mListener = null;
    private ADocumentSelectionDialog mDocumentSelectionDialog = null;

    /**
     * Constructors
     */
    public ALibModel() {
        // Create a reference to the model
        ALibGlobals.setModel(this);
    }

    /* CALLBACKS */
    /**
     * Updates the model with the values of the user's data in the windows.
     *
     */
    public abstract void validateChanges();

    /**
     * Performs the delete position action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionDeleteProjectNode(final ActionEvent pEvent);

    /**
     * Performs the new position action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionNewProjectNode(final ActionEvent pEvent);

    /**
     * Performs the new project action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionNewProject(final ActionEvent pEvent);

    /**
     * Performs the open project action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionOpenProject(final ActionEvent pEvent);

    /**
     * Open project.
     *
     */
    public void openProject() {
        // Specific for each project
    }

    /**
     * Called before opening a file.
     *
     * @param pImportedFile The file to be opened.
     */
    public void preOpenProject(final File pImportedFile) {
        // Specific for each project
    }

    /**
     * Close project.
     *
     * @param pEvent The ActionEvent of this action.
     * @return {@code true} if project was closed, {@code false} otherwise.
     */
    public boolean actionCloseProject(final ActionEvent pEvent) {
        return closeProject();
    }

    /**
     * Close current project.
     *
     * @return {@code true} if project was closed, {@code false} otherwise.
     */
    public boolean closeProject() {
        // The project is fetched lazily from the globals when none was set through setProject.
        if (mProject == null) {
            mProject = (ADefaultProject) ALibGlobals.getProject();
        }
        // With no project or no unsaved changes, temporary files are removed and the close always
        // succeeds.
        if (mProject != null && mProject.isProjectChanged()) {
            Object[] options = {ATextResource.getText("OPTION_YES"), //$NON-NLS-1$
                                ATextResource.getText("OPTION_NO"), //$NON-NLS-1$
                                ATextResource.getText("OPTION_CANCEL")}; //$NON-NLS-1$
            // Because options are supplied, the result is their index: 0 yes, 1 no, 2 cancel.
            // Closing the window gives CLOSED_OPTION (-1), which goes to the default branch.
            int myOption = JOptionPane.showOptionDialog(
                    ALibGlobals.getFrame(),
                    ATextResource.getText("QUESTION_PROJECT_CHANGED"), //$NON-NLS-1$
                    "Dialog", JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            switch (myOption) {
                // YES - Save Project
                case 0:
                    // A failed save falls out of the switch, and the project stays open.
                    if (actionSaveProject(null)) {
                        removeProjectZipStuff();
                        return true;
                    }
                    break;
                // NO - Discard changes
                case 1:
                    removeProjectZipStuff();
                    return true;
                case 2:
                    // Cancel leaves the changed flag and the cached project untouched.
                    return false;
                default: break;
            }
            // This is reached after a failed save or a dialog closed without a choice. The changed
            // flag stays, and the cached reference is dropped, so the next call fetches the project
            // from the globals again.
            mProject = null;
            return false;
        }
        removeProjectZipStuff();
        return true;
    }

    /**
     * Removes temporary files linked to an imported project.
     */
    private void removeProjectZipStuff() {
        // The temporary directory and the filename prefix both belong to an imported project, so
        // they are always reset together.
        AProjectDatabase.removeTemporaryDirectory();
        AProjectNodeFileLink.clearFilenamePrefix();
    }

    /**
     * Performs the save project action.
     *
     * @param pEvent The ActionEvent of this action.
     * @return {@code true} if the project was saved, {@code false} otherwise.
     */
    public boolean actionSaveProject(final ActionEvent pEvent) {
        return ACommandSave.getInstance().saveProject();
    }

    /**
     * Performs the save project as action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionSaveProjectAs(final ActionEvent pEvent);

    /**
     * Updates the project datas.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionUpdateProjectDatas(final ActionEvent pEvent);

    /**
     * Performs the print setup action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public void actionPrintSetup(final ActionEvent pEvent) {
        // mProperties must have been set through setProperties first; every properties-based
        // action here dereferences it.
        PageFormat pageFormat = mProperties.getPageFormat();
        PrinterJob printJob = PrinterJob.getPrinterJob();
        // If the user cancels, pageDialog returns the original format, so the same format is
        // stored and saved again.
        pageFormat = printJob.pageDialog(pageFormat);
        mProperties.setPageFormat(pageFormat);
        mProperties.saveProperties();
    }

    /**
     * Performs the print action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionPrint(final ActionEvent pEvent);

    /**
     * Performs the print preview action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionPreview(final ActionEvent pEvent);

    /**
     * Performs the PDF action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public void actionPDF(final ActionEvent pEvent) {
        // Specific for each project
    }

    /**
     * Performs the print favorites action.
     *
     * @param pPrintOptions The print options to be used.
     */
    public void actionPrintFavorites(final Set<Integer> pPrintOptions) {
        // Specific for each project
    }

    /**
     * Performs the send project action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public void actionSendProject(final ActionEvent pEvent) {
        // pEvent must not be null. Only a mail dialog as the event source triggers sending; any
        // other source is ignored.
        Object source = pEvent.getSource();
        if (source != null && source instanceof I_MailDialog) {
            I_MailDialog mailDialog = (I_MailDialog) source;
            mailDialog.sendMail();
        }
    }

    /**
     * Performs the combo print option action.
     *
     * @param pPrintOption The print option to be used.
     */
    public abstract void actionComboPrintOption(final String pPrintOption);

    /**
     * Performs the registration action.
     *
     * @param pEvent The ActionEvent of this action.
     * @param pListener The PropertyChangeListener of the owner registration.
     */
    public void actionRegistration(final ActionEvent pEvent, final PropertyChangeListener pListener) {
        // A new dialog is built on every call, so the listener is registered only on this
        // instance.
        AOwnerDialog ownerDialog = new AOwnerDialog(mFrame, mProperties.getHomeDir(), mProperties);
        ownerDialog.addPropertyChangeListener(pListener);
        ownerDialog.setPageFormat(mProperties.getPageFormat());
        ownerDialog.setRegisterAddress(mProperties.getFirstVendorAddress());
        ownerDialog.setApplication(mProperties.getApplication());
        ownerDialog.setLocationRelativeTo(mFrame);
        ownerDialog.setVisible(true);
    }

    /**
     * Performs the open project from history action.
     *
     * @param pProjectPath The project's path.
     */
    public abstract void actionOpenProjectFromHistory(final String pProjectPath);

    /**
     * Performs the exit action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionExit(final ActionEvent pEvent);

    /**
     * Performs the properties action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionProperties(final ActionEvent pEvent);

    /**
     * Performs the language change action.
     *
     * @param pLanguage The language to be used.
     */
    public void actionLanguage(final String pLanguage) {
        Locale locale = ATextResource.getLocale();
        // Only the language changes; the current country is kept as terminology. Example: locale
        // de_CH and pLanguage "fr" give setTextbundle("fr", "CH").
        String terminology = locale.getCountry();
        mProperties.setLocale(ATextResource.setTextbundle(pLanguage, terminology));
        mProperties.saveProperties();
    }

    /**
     * Performs the terminology change action.
     *
     * @param pTerminology The terminology to be used.
     */
    public void actionTerminology(final String pTerminology) {
        // This is the mirror of actionLanguage: the current language is kept and only the
        // terminology changes.
        Locale locale = ATextResource.getLocale();
        String language = locale.getLanguage();
        mProperties.setLocale(ATextResource.setTextbundle(language, pTerminology));
        mProperties.setTerminology(pTerminology);
        mProperties.saveProperties();
        // Unlike a language change, this marks the project as changed, so a project must be
        // available here.
        setChanged(true);
    }

    /**
     * Performs the screen size change action.
     *
     * @param pScreenSize The screen size to be used.
     */
    public void actionScreenSize(final int pScreenSize) {
        mProperties.setScreenSize(pScreenSize);
        mProperties.saveProperties();
    }

    /**
     * Performs the recommend action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionRecommend(final ActionEvent pEvent);

    /**
     * Performs the hints action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionHints(final ActionEvent pEvent);

    /**
     * Performs the help action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionHelp(final ActionEvent pEvent);

    /**
     * Performs the function keys action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionFunctionKeys(final ActionEvent pEvent);

    /**
     * Performs the data sheets action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public void actionDataSheets(final ActionEvent pEvent) {
        // The home directory is expected without a trailing separator. Example: "/home/u" gives
        // "/home/u/dataSheets/".
        actionDataSheets(pEvent, mProperties.getHomeDir() + "/dataSheets/");
    }

    /**
     * Performs the data sheets action.
     *
     * @param pEvent The ActionEvent of this action.
     * @param pDocumentRootPath The root directory of the data sheets.
     */
    public void actionDataSheets(final ActionEvent pEvent, final String pDocumentRootPath) {
        // The dialog is created once and reused, so only the root path of the first call takes
        // effect; later paths are ignored.
        if (mDocumentSelectionDialog == null) {
            mDocumentSelectionDialog = new ADocumentSelectionDialog(mFrame, pDocumentRootPath);
        }
        mDocumentSelectionDialog.showDialog();
    }

    /**
     * Performs the update action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionUpdate(final ActionEvent pEvent);

    /**
     * Performs the about action.
     *
     * @param pEvent The ActionEvent of this action.
     */
    public abstract void actionAbout(final ActionEvent pEvent);

    public abstract void actionVersionUpgrade(final ActionEvent pEvent);

    public void actionSaveNewPosition() {
        // Specific for each project
    }

    public void actionCalculate() {
        // Specific for each project
    }

    /* PROPERTY CHANGES */
    public abstract void propertyChangeNewNode(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeSelectNode(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeUnselectNode(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeDeleteNode(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeUpdateNode(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeRenameNode(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeCopyNode(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeSelectAddress(PropertyChangeEvent pEvent);

    public void propertyChangeSelectProject(final PropertyChangeEvent pEvent) {
        // The event's new value must be an ADefaultProject, or the cast throws.
        ADefaultProject project = (ADefaultProject) pEvent.getNewValue();
        ACommandDatas commandDatas = ACommandDatas.getInstance(project);
        commandDatas.doIt();
    }

    public abstract void propertyChangeProperties(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeEMailRegistration(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeFaxRegistration(final PropertyChangeEvent pEvent);

    public abstract void propertyChangeHttpRegistration(final PropertyChangeEvent pEvent);

    public abstract void keyPressedF2(final KeyEvent pEvent);

    public abstract void keyPressedF3(final KeyEvent pEvent);

    public abstract void keyPressedF4(final KeyEvent pEvent);

    public abstract void keyPressedF5(final KeyEvent pEvent);

    /**
     * Sets model data as changed.
     *
     * @param pIsChanged {@code true} if project was changed, {@code false} otherwise.
     */
    public void setChanged(final boolean pIsChanged) {
        // Passing false clears only the model flag; the project's flag is cleared only by
        // resetChanged or closeProject.
        mChanged = pIsChanged;
        // If model data were changed -> set project data too
        if (pIsChanged) {
            // A project must be set or available from the globals, or this throws
            // NullPointerException.
            if (mProject == null) {
                mProject = (ADefaultProject) ALibGlobals.getProject();
            }
            mProject.setProjectChanged(true);
        }
    }

    public void resetChanged() {
        mChanged = false;
        // Like setChanged, this needs a project from setProject or the globals.
        if (mProject == null) {
            mProject = (ADefaultProject) ALibGlobals.getProject();
        }
        mProject.setProjectChanged(false);
    }

    /**
     * Returns model changed status.
     *
     * @return {@code true} if model data was changed, {@code false} otherwise.
     */
    public boolean isChanged() {
        return mChanged;
    }

    /**
     * Sets application properties.
     *
     * @param pProperties The application properties to be used.
     */
    public void setProperties(final ALibPropertiesDAO pProperties) {
        mProperties = pProperties;
    }

    /**
     * Returns the application properties.
     *
     * @return The application properties.
     */
    public ALibPropertiesDAO getProperties() {
        return mProperties;
    }

    /**
     * Sets project.
     *
     * @param pProject The project to be used.
     */
    public void setProject(final ADefaultProject pProject) {
        // Passing null makes the next closeProject, setChanged or resetChanged fetch the project
        // from the globals.
        mProject = pProject;
    }

    /**
     * Sets the internal listener.
     *
     * @param pListener The internal listener.
     */
    public void setListener(final ALibActionListener pListener) {
        mListener = pListener;
    }

    /**
     * Returns the internal listener.
     *
     * @return The internal listener.
     */
    public ALibActionListener getListener() {
        return mListener;
    }

    /**
     * Sets frame.
     *
     * @param pFrame The frame to be used.
     */
    public void setFrame(final JFrame pFrame) {
        mFrame = pFrame;
    }

    /**
     * Returns frame.
     *
     * @return The frame used by application.
     */
    public JFrame getFrame() {
        return mFrame;
    }

    /**
     * Returns the position of the current view.
     *
     * @return The current position of the view.
     */
    public AGlobalPosition getPosition() {
        return mPosition;
    }

    /**
     * Sets the position of the current view.
     *
     * @param pPosition The position of the view.
     */
    public void setPosition(final AGlobalPosition pPosition) {
        mPosition = pPosition;
    }

}
