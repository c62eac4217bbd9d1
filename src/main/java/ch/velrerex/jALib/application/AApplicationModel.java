package ch.velrerex.jALib.application;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.coding.CodeManager;
import ch.velrerex.jALib.coding.CodeManagerConstants;
import ch.velrerex.jALib.coding.CodeProgressMonitor;
import ch.velrerex.jALib.coding.CodeUtils;
import ch.velrerex.jALib.commands.ACommandDatas;
import ch.velrerex.jALib.commands.ACommandExit;
import ch.velrerex.jALib.commands.ACommandImportQRcode;
import ch.velrerex.jALib.commands.ACommandKeyHelp;
import ch.velrerex.jALib.commands.ACommandOnlineUpdate;
import ch.velrerex.jALib.commands.ACommandOpen;
import ch.velrerex.jALib.commands.ACommandPDF;
import ch.velrerex.jALib.commands.ACommandSaveAs;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.gui.ALibAboutBox;
import ch.velrerex.jALib.gui.ATipAndHintDialog;
import ch.velrerex.jALib.help.AHelpSystem;
import ch.velrerex.jALib.print.APdfSpooler;
import ch.velrerex.jALib.print.APrintPreviewDialog;
import ch.velrerex.jALib.print.APrintSpooler;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.ADefaultProjectNode;
import ch.velrerex.jALib.project.dao.AGlobalPosition;
import ch.velrerex.jALib.project.dao.AddressNode;
import ch.velrerex.jALib.project.gui.AGlobalPositionPanel;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.project.gui.I_ProjectTreePanel;
import ch.velrerex.jALib.project.model.ALibModel;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Model of the program: the project jobs through the library's commands, the position shown in
 * the position panel, and undo/redo of its edits.
 */
public class AApplicationModel extends ALibModel {

    private static final String MESSAGE_IMPORT_QRCODE_PAGE_KEY = "MESSAGE_IMPORT_QRCODE_PAGE";
    private static final String MESSAGE_IMPORT_QRCODE_PROJECT_KEY = "MESSAGE_IMPORT_QRCODE_PROJECT";
    private static final String ERROR_IMPORT_QRCODE_KEY = "ERROR_IMPORT_QRCODE";

    private AApplicationPositionPanel mPositionPanel = null;

    public AApplicationModel() {
        // the position panel shows a position from the start
        setPosition(new AApplicationPosition());
    }

    public void setPositionPanel(AApplicationPositionPanel pPositionPanel) {
        mPositionPanel = pPositionPanel;
    }

    private AProjectTreePanel getTreePanel() {
        return (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
    }

    /**
     * Shows the position in the position panel as the current one, with a new undo history.
     */
    private void showPosition(AGlobalPosition pPosition) {
        setPosition(pPosition);
        ALibGlobals.setProjectNode(pPosition);
        if (mPositionPanel != null) {
            mPositionPanel.setPosition();
        }
    }

    /**
     * Takes over the position name typed in the panel (an undoable edit); a window without the
     * panel (the NG example, the time organizer) has none to take.
     */
    public void validateChanges() {
        if (mPositionPanel == null) {
            return;
        }
        String name = mPositionPanel.getPositionName();
        if (!name.equals(mPosition.getNewPositionName())) {
            postEdit(AGlobalPositionPanel.LABEL_POSITION_NAME_KEY, name);
            mPosition.setNewPositionName(name);
            mPosition.setPosChanged(true);
        }
    }

    public ADefaultProjectNode getProjectNode() {
        return mPosition;
    }

    public void restoreAfterUndoOrRedo(ADefaultProjectNode pProjectNode) {
        try {
            // a copy, so that the stored state stays as it was
            showPosition((AGlobalPosition) pProjectNode.createBackupForUndoing());
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public void actionSaveNewPosition() {
        validateChanges();
        getTreePanel().insertAndNewPosition(mPosition);
    }

    public void actionDeleteProjectNode(final ActionEvent pEvent) {
        getTreePanel().deleteProjectNode();
    }

    public void actionNewProjectNode(final ActionEvent pEvent) {
        getTreePanel().registerNewProjectNode((ADefaultProjectNode) mPosition.clone());
    }

    public void actionNewProject(final ActionEvent pEvent) {
        if (pEvent != null && pEvent.getSource() instanceof ACommandImportQRcode) {
            importQRcode(ACommandImportQRcode.getQRCodeFile());
        } else if (closeProject()) {
            getTreePanel().buildNewProjectTree(new AApplicationProject(mProperties));
        }
    }

    /**
     * Reads the QR codes of the file in the background, with the progress monitor, and makes a new
     * project of the code text.
     */
    private void importQRcode(final File pFile) {
        final CodeProgressMonitor monitor = CodeProgressMonitor.showMonitor();
        monitor.appendMessage(pFile.getPath());
        new Thread(() -> {
            try {
                String code = readQRcode(pFile, monitor);
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        newProjectFromCode(code, monitor);
                    } catch (Exception ex) {
                        monitor.appendError(ex.getMessage());
                    }
                });
            } catch (Exception | OutOfMemoryError ex) {
                monitor.appendError(ex.getMessage());
            }
            SwingUtilities.invokeLater(monitor::finished);
        }).start();
    }

    /**
     * The code text of the first page (a PDF's, or the image) on which a code is found; its parts
     * are joined.
     */
    private static String readQRcode(File pFile, CodeProgressMonitor pMonitor) throws Exception {
        List<Image> pages = new ArrayList<Image>();
        int pageCount = CodeManager.loadDocument(pFile.getPath());
        if (pageCount > 0) {
            pages = CodeManager.renderDocument(0, pageCount - 1);
        } else {
            Image image = CodeUtils.readImage(pFile.getPath());
            if (image != null) {
                pages.add(image);
            }
        }
        for (int ii = 0; ii < pages.size(); ii++) {
            pMonitor.appendMessage(String.format(ATextResource.getText(MESSAGE_IMPORT_QRCODE_PAGE_KEY), ii + 1), ii + 1);
            Image page = pages.get(ii);
            try {
                return CodeManager.decodeQRCode(page, 0, 0, page.getWidth(null), page.getHeight(null), 1.0, true)[0];
            } catch (Exception ex) {
                // no code on this page
            }
        }
        throw new Exception(String.format(ATextResource.getText(ERROR_IMPORT_QRCODE_KEY), pFile.getName()));
    }

    /**
     * Builds a new project of the code text: its data and addresses (a code of another program is
     * refused), then its positions; the current project is closed first.
     */
    private void newProjectFromCode(String pCode, CodeProgressMonitor pMonitor) throws Exception {
        ADefaultProject currentProject = (ADefaultProject) ALibGlobals.getProject();
        AApplicationProject project = new AApplicationProject(mProperties);
        // the new project becomes the current one only when its tree is built
        ALibGlobals.setProject(currentProject);
        project.parseCode(pCode);
        List<AApplicationPosition> positions = new ArrayList<AApplicationPosition>();
        StringTokenizer st = new StringTokenizer(pCode, String.valueOf(CodeManagerConstants.CODE_NEWLINE));
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.charAt(0) == CodeManagerConstants.CODE_START_POSITION) {
                positions.add(new AApplicationPosition());
            } else if (!positions.isEmpty()) {
                positions.get(positions.size() - 1).parseCode(token);
            }
        }
        if (closeProject()) {
            ALibGlobals.setProject(project);
            setProject(project);
            AProjectTreePanel treePanel = getTreePanel();
            treePanel.buildNewProjectTree(project);
            treePanel.setAddress(I_ProjectTreePanel.DEFAULT_CONTRACTOR_ADDRESS, project.getAddress(I_ProjectTreePanel.DEFAULT_CONTRACTOR_ADDRESS));
            treePanel.setAddress(I_ProjectTreePanel.DEFAULT_DELIVERY_ADDRESS, project.getAddress(I_ProjectTreePanel.DEFAULT_DELIVERY_ADDRESS));
            for (AApplicationPosition position : positions) {
                position.setCalculated(true);
                treePanel.saveNode(position, false);
            }
            // the next new position gets the first free name
            treePanel.registerNewProjectNode(new AApplicationPosition());
            project.setProjectChanged(true);
            // the title names the new project, which has no file yet
            getFrame().setTitle(mProperties.getApplication() + " - " + ATextResource.getText("FRAME_TITLE_PROJEKT") + " " + project);
            pMonitor.appendMessage(String.format(ATextResource.getText(MESSAGE_IMPORT_QRCODE_PROJECT_KEY), project));
        }
    }

    public void actionOpenProject(final ActionEvent pEvent) {
        ACommandOpen.getInstance().doIt();
    }

    public void actionSaveProjectAs(final ActionEvent pEvent) {
        new ACommandSaveAs().doIt();
    }

    public void actionUpdateProjectDatas(final ActionEvent pEvent) {
        ACommandDatas.getInstance().doIt();
    }

    public void actionOpenProjectFromHistory(final String pProjectPath) {
        ACommandOpen.getInstance().openProject(pProjectPath);
    }

    public void actionExit(final ActionEvent pEvent) {
        ACommandExit.getInstance().doIt();
    }

    public void actionAbout(final ActionEvent pEvent) {
        try {
            ALibAboutBox.openDialog(getFrame(), ImageIO.read(AConstants.RESOURCE_CLASS.getResource("icons/MBHSolutions.jpg")),
                    mProperties.getProgramName(), mProperties.getProgramVersion(), null, null,
                    mProperties.getDeveloperName(), mProperties.getDeveloperHomepage(), null, mProperties.isRegistered());
        } catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /* PROPERTY CHANGES */
    public void propertyChangeNewNode(final PropertyChangeEvent pEvent) {
        AGlobalPosition position = (AGlobalPosition) pEvent.getNewValue();
        if (position == null) {
            position = new AApplicationPosition();
        }
        // a new position gets the next free name "<n>"
        position.setPositionName(null);
        position.setNewPositionName(null);
        getTreePanel().createDefaultProjectNodeName(position);
        showPosition(position);
        restartEditing();
    }

    public void propertyChangeSelectNode(final PropertyChangeEvent pEvent) {
        // edits go to a copy; saving it updates the stored position
        showPosition((AGlobalPosition) ((AGlobalPosition) pEvent.getNewValue()).clone());
        restartEditing();
    }

    public void propertyChangeDeleteNode(final PropertyChangeEvent pEvent) {
        getTreePanel().registerNewProjectNode((ADefaultProjectNode) ((AGlobalPosition) pEvent.getOldValue()).clone());
    }

    public void propertyChangeRenameNode(final PropertyChangeEvent pEvent) {
        showPosition((AGlobalPosition) ((AGlobalPosition) pEvent.getOldValue()).clone());
        restartEditing();
    }

    public void propertyChangeCopyNode(final PropertyChangeEvent pEvent) {
        getTreePanel().insertCopy((ADefaultProjectNode) ((AGlobalPosition) pEvent.getOldValue()).clone());
    }

    public void propertyChangeSelectAddress(final PropertyChangeEvent pEvent) {
        if (((AddressNode) pEvent.getNewValue()).openAddressDialog(mProperties.getAddressOwner(), mProperties.getAddressPath())) {
            setChanged(true);
        }
    }

    public void propertyChangeUnselectNode(final PropertyChangeEvent pEvent) {
    }

    public void propertyChangeUpdateNode(final PropertyChangeEvent pEvent) {
    }

    /* JOBS OF THE PRINT, SETTINGS, REGISTRATION, HELP AND UPDATE PARTS */
    /**
     * The project as it stands in the tree, on the current page format.
     */
    private AApplicationDocument createDocument() {
        return new AApplicationDocument(getTreePanel(), mProperties.getPageFormat());
    }

    /**
     * Prints the project (the print command, or its favourite document, whose print option is the
     * program's one document).
     */
    public void actionPrint(final ActionEvent pEvent) {
        actionPrintFavorites(Collections.singleton(1));
    }

    public void actionPreview(final ActionEvent pEvent) {
        APrintPreviewDialog preview = new APrintPreviewDialog(getFrame(), "COMMAND_PREVIEW");
        preview.setDocument(createDocument());
        preview.setVisible(true);
    }

    /**
     * Writes the project into the file chosen in the PDF command, the event's source.
     */
    public void actionPDF(final ActionEvent pEvent) {
        APdfSpooler spooler = new APdfSpooler(getFrame(), ((ACommandPDF) pEvent.getSource()).getSelectedFile());
        spooler.addFirstDocument(createDocument());
        spooler.start();
    }

    /**
     * Prints a project document for each chosen document in one print job; none chosen says so.
     */
    public void actionPrintFavorites(final Set<Integer> pPrintOptions) {
        APrintSpooler spooler = new APrintSpooler();
        for (int ii = 0; ii < pPrintOptions.size(); ii++) {
            spooler.addNextDocument(createDocument());
        }
        spooler.start();
    }

    /**
     * The chosen print option (document name) brings its own page format, if the page setup gave it one.
     */
    public void actionComboPrintOption(final String pPrintOption) {
        mProperties.initPageFormat(pPrintOption);
    }

    public void actionProperties(final ActionEvent pEvent) {
        AApplicationPropertiesModel.getInstance(mProperties).showPropertyFrame();
    }

    public void actionRecommend(final ActionEvent pEvent) {
    }

    /**
     * The program's tips, unless "do not show again" was ticked for them.
     */
    public void actionHints(final ActionEvent pEvent) {
        ATipAndHintDialog.getInstance(getFrame(), new String[] {"TEXT_TIP_PROJECT_TREE", "TEXT_TIP_FUNCTION_KEYS"}).run();
    }

    /**
     * The JavaHelp set named after the program, <program>.hs on the class path.
     */
    public void actionHelp(final ActionEvent pEvent) {
        AHelpSystem.initializeHelp(mProperties.getProgramName() + ".hs");
        AHelpSystem.showHelp(getFrame(), true, "");
    }

    public void actionFunctionKeys(final ActionEvent pEvent) {
        ACommandKeyHelp.getInstance().doIt();
    }

    /**
     * The vendor's update page for the access level of this copy: development, internal or external.
     */
    public void actionUpdate(final ActionEvent pEvent) {
        String page = null;
        try {
            AInitialDB initialDB = AInitialDB.load(mProperties.getConfigDir());
            long accessKey = mProperties.getAccessKey();
            page = (accessKey & AConstants.ACCESS_DEVELOPER) != 0 ? initialDB.getOnlineUpdateDevelopment()
                    : (accessKey & AConstants.ACCESS_INTERN_USER) != 0 ? initialDB.getOnlineUpdateIntern()
                    : initialDB.getOnlineUpdateExtern();
        } catch (Exception ex) {
            // the vendor settings cannot be read: no page
            ex.printStackTrace();
        }
        ACommandOnlineUpdate.getInstance(page).doIt();
    }

    public void actionVersionUpgrade(final ActionEvent pEvent) {
    }

    /**
     * Saved settings: terminology and country follow the user country of the system page, the
     * language stays.
     */
    public void propertyChangeProperties(final PropertyChangeEvent pEvent) {
        Locale locale = mProperties.getLocale();
        mProperties.initFromInitialDatabase();
        mProperties.setLocale(new Locale(locale.getLanguage(), mProperties.getLocale().getCountry(), locale.getVariant()));
    }

    public void propertyChangeEMailRegistration(final PropertyChangeEvent pEvent) {
    }

    public void propertyChangeFaxRegistration(final PropertyChangeEvent pEvent) {
    }

    public void propertyChangeHttpRegistration(final PropertyChangeEvent pEvent) {
    }

    public void keyPressedF2(final KeyEvent pEvent) {
    }

    public void keyPressedF3(final KeyEvent pEvent) {
    }

    public void keyPressedF4(final KeyEvent pEvent) {
    }

    public void keyPressedF5(final KeyEvent pEvent) {
    }
}
