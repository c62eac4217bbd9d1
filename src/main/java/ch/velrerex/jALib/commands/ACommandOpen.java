/*
 * Closes the current project and opens another one, either from a given file name or by asking the
 * project manager utilities how to open. openProject sets the wait cursor on the main frame and
 * loads through the project tree panel. On success it puts the project name into the window title
 * and hands the project to the shared model. The cursor is reset in finally on every exit. doIt
 * opens with no file name, and the two lazily created shared instances differ only in icon size.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.AProjectDatabase;
import ch.velrerex.jALib.project.gui.I_ProjectTreePanel;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.project.util.ALibProjectmanagerUtils;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.utils.I_ApplicationFrame;

import java.io.File;

import javax.swing.JFrame;

public class ACommandOpen extends ACommand {
    private static final String MENU_LABEL_KEY = "COMMAND_OPEN";
    private static final String MNEMONIC_KEY = "MNEMONIC_FILE_OPEN";
    private static final String ACCELERATOR_KEY = "ACCELERATOR_FILE_OPEN";
    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_OLD";
    private static ACommandOpen mInstance = null;
    private static ACommandOpen mMenuItemInstance = null;

    public ACommandOpen() {
        super(ATextResource.getText(MENU_LABEL_KEY), "open24");
        init();
    }

    public ACommandOpen(boolean pIsMenuItemCommand) {
        super(ATextResource.getText(MENU_LABEL_KEY), pIsMenuItemCommand ? "open" : "open24");
        init();
    }

    private void init() {
        setNameKey(MENU_LABEL_KEY);
        setMnemonicKey(MNEMONIC_KEY);
        setAcceleratorKey(ACCELERATOR_KEY);
        setShortDescription(TOOLTIP_KEY);
    }

    public static ACommandOpen getInstance() {
        if (mInstance == null) {
            // Passing false explicitly gives the 24 icon, the same as the no-argument constructor.
            mInstance = new ACommandOpen(false);
        }
        return mInstance;
    }

    public static ACommandOpen getMenuItemInstance() {
        if (mMenuItemInstance == null) {
            mMenuItemInstance = new ACommandOpen(true);
        }
        return mMenuItemInstance;
    }

    @Override
    public void undoIt() {
    }

    @Override
    public void doIt() {
        openProject(null);
    }

    /**
     * Returns true when a project loaded, and also when the model refused to close the current
     * one. Returns false when loading fails or the order code is not handled. After an exception
     * it returns whatever ok held when the exception was thrown.
     */
    public boolean openProject(String pProjectFileName) {
        boolean ok = false;
        ALibProperties properties = (ALibProperties) ALibGlobals.getProperties();
        // The trimmed name is used only for openOrder. loadProject receives the untrimmed
        // getProgramName value.
        String applicationName = properties.getProgramName().trim();
        Object frameObject = ALibGlobals.getFrameObject();
        try {
            int returnCode;
            I_ProjectTreePanel treePanel;
            long projectId;
            ALibModel model = ALibGlobals.getModel();
            // Nothing else happens unless the current project closes. Only then is the previous
            // project's lock file deleted, and only when a tree panel exists.
            if (model.actionCloseProject(null)) {
                treePanel = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel();
                if (treePanel != null) {
                    AProjectDatabase.deleteProjectLocking(treePanel.getLockfile());
                }
                if (frameObject != null) {
                    if (frameObject instanceof JFrame) {
                        ((JFrame) frameObject).setCursor(AConstants.CURSOR_WAIT);
                    } else if (frameObject instanceof I_ApplicationFrame) {
                        ((I_ApplicationFrame) frameObject).setCursor(AConstants.CURSOR_WAIT);
                    }
                }
                ADefaultProject project = null;
                // A given file name skips the order lookup and loads that file directly.
                if (pProjectFileName != null) {
                    ok = treePanel.loadProject(new File(pProjectFileName), properties.getProgramName(),
                            properties, ALibGlobals.getFileExtension());
                    project = treePanel.getProject();
                } else {
                    // The order code picks how to load. Codes 0 and 1 both use the file-less
                    // loadProject overload. Code 3 loads the order file and gives the project the
                    // id from the utilities. Any other code leaves ok false.
                    returnCode = ALibProjectmanagerUtils.openOrder(applicationName);
                    switch (returnCode) {
                        case 0:
                        case 1:
                            ok = treePanel.loadProject(properties.getProgramName(), properties, ALibGlobals
                                    .getFileExtension());
                            project = treePanel.getProject();
                            break;
                        case 3:
                            pProjectFileName = ALibProjectmanagerUtils.getOrderFilename();
                            if (treePanel.loadProject(new File(pProjectFileName), properties.getProgramName(),
                                    properties, ALibGlobals.getFileExtension())) {
                                projectId = ALibProjectmanagerUtils.getProjectId();
                                project = treePanel.getProject();
                                // The id is applied only after a successful load. A failed load
                                // leaves ok false and the project untouched.
                                project.setProjectId(projectId);
                                ok = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (ok) {
                    String projectFileName = null;
                    // Example: application "App" with effective file "x.prj" gives the title "App
                    // - <FRAME_TITLE_PROJEKT text> x.prj". Without an effective file, the
                    // project's toString is used instead.
                    File projectFile = project.getEffectiveFile();
                    if (projectFile != null) {
                        projectFileName = projectFile.getName();
                    } else {
                        projectFileName = project.toString();
                    }
                    String title = properties.getApplication();
                    if (projectFileName != null) {
                        title += " - " + ATextResource.getText("FRAME_TITLE_PROJEKT") + " " + projectFileName;
                    }
                    if (frameObject != null) {
                        if (frameObject instanceof I_ApplicationFrame) {
                            ((I_ApplicationFrame) frameObject).setTitle(title);
                        } else if (frameObject instanceof JFrame) {
                            ((JFrame) frameObject).setTitle(title);
                        }
                    }
                    // openProject takes no argument, so it runs after setProject has given the
                    // model the newly loaded project.
                    model.setProject(project);
                    model.openProject();
                }
            } else {
                // the current project was not closed, so the open is reported as handled
                return true;
            }
        } catch (Exception ex) {
            // Exceptions are printed and swallowed. If the failure comes after ok was set, the
            // method still returns true.
            ex.printStackTrace();
        } finally {
            // Runs on every exit, including the early return and exceptions, so the cursor always
            // ends as the default cursor.
            if (frameObject != null) {
                if (frameObject instanceof JFrame) {
                    ((JFrame) frameObject).setCursor(AConstants.CURSOR_DEFAULT);
                } else if (frameObject instanceof I_ApplicationFrame) {
                    ((I_ApplicationFrame) frameObject).setCursor(AConstants.CURSOR_DEFAULT);
                }
            }
        }
        return ok;
    }
}
