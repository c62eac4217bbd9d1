/*
 * Starts a new project. It first resets the main window title to the bare application name, then
 * asks the shared model to create a new project. It then hands the project registered in the
 * globals back to the model. Two lazily created shared instances exist: one uses the 24 icon for
 * toolbars and one uses the small icon for menus. Both are set up by init in the same way, and
 * undo does nothing.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.I_ApplicationFrame;

import javax.swing.JFrame;

public class ACommandNew extends ACommand {
    private static final String MENU_LABEL_KEY = "COMMAND_NEW";
    private static final String MNEMONIC_KEY = "MNEMONIC_FILE_NEW";
    private static final String ACCELERATOR_KEY = "ACCELERATOR_FILE_NEW";
    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_NEW";
    private static ACommandNew mInstance = null;
    private static ACommandNew mMenuItemInstance = null;

    public ACommandNew() {
        super(ATextResource.getText(MENU_LABEL_KEY), "new24");
        init();
    }

    public ACommandNew(boolean pIsMenuItemCommand) {
        super(ATextResource.getText(MENU_LABEL_KEY), pIsMenuItemCommand ? "new" : "new24");
        init();
    }

    /**
     * Stores resource keys rather than resolved text for the name, mnemonic, accelerator and
     * tooltip. Both constructors share this setup.
     */
    private void init() {
        setNameKey(MENU_LABEL_KEY);
        setMnemonicKey(MNEMONIC_KEY);
        setAcceleratorKey(ACCELERATOR_KEY);
        setShortDescription(TOOLTIP_KEY);
    }

    public static ACommandNew getInstance() {
        if (mInstance == null) {
            mInstance = new ACommandNew();
        }
        return mInstance;
    }

    public static ACommandNew getMenuItemInstance() {
        if (mMenuItemInstance == null) {
            mMenuItemInstance = new ACommandNew(true);
        }
        return mMenuItemInstance;
    }

    @Override
    public void undoIt() {
    }

    @Override
    public void doIt() {
        ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        String title = properties.getApplication();
        // The frame may be an I_ApplicationFrame or a JFrame. Any other type, or null, leaves the
        // title unchanged.
        Object frameObject = ALibGlobals.getFrameObject();
        if (frameObject != null) {
            if (frameObject instanceof I_ApplicationFrame) {
                ((I_ApplicationFrame) frameObject).setTitle(title);
            } else if (frameObject instanceof JFrame) {
                ((JFrame) frameObject).setTitle(title);
            }
        }
        ALibModel model = ALibGlobals.getModel();
        model.actionNewProject(null);
        // The project is read from the globals only after actionNewProject has run. The cast fails
        // with a ClassCastException if it is not an ADefaultProject.
        ADefaultProject project = (ADefaultProject) ALibGlobals.getProject();
        model.setProject(project);
    }
}
