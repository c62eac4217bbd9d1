package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.AOwnerRegisterDialog;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.commands.ACommandNew;
import ch.velrerex.jALib.commands.ACommandOpen;
import ch.velrerex.jALib.module.ApplicationModule;
import ch.velrerex.jALib.module.ModuleManager;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.project.util.ALibProjectActionKeys;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.ADefaultApplication;
import ch.velrerex.jALib.utils.ALibApplication;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * The program: starts the framework and opens the main window.
 */
public class AApplication implements ALibApplication {

    /** File extension of the project files */
    public static final String FILE_EXTENSION = ".prj";

    /** Settings file below the user home */
    public static final String PROPERTIES_FILE = "/data/properties.prp";

    /** Basis access key, the same for a registered and an unregistered copy */
    private static final String BASIS_KEY = "40969";

    /** Key of the registration prompt (its text) in the hint-suppress list */
    private static final String REGISTER_PROMPT_KEY = "COPYRIGHT";

    private AApplicationFrame mFrame = null;

    public static void main(String[] pArgs) {
        new AApplication().load(pArgs);
    }

    /**
     * Order of creation: file extension, initialize, model, action listener, focus listener,
     * frame; then a project file named as last bare argument is opened, else a new project made, and
     * an unregistered copy offers the registration.
     */
    public void load(String[] pArgs) {
        try {
            ALibGlobals.setFileExtension(FILE_EXTENSION);
            final ALibPropertiesDAO properties = ADefaultApplication.initialize(pArgs, PROPERTIES_FILE,
                    ALibProperties.class, AApplication.class, "resources.ALibResource", BASIS_KEY, BASIS_KEY,
                    ATrace.TRACE_LEVEL_HIGH);
            ModuleManager moduleManager = ModuleManager.getInstance(properties.getProgramName());
            moduleManager.initialize(AApplicationModule.NAME, properties);
            properties.saveProperties();
            // the local address book of the address dialog, in which the address nodes look up their addresses
            AAddressDB.init(properties.getAddressOwner(), properties.getAddressPath());
            SwingUtilities.invokeAndWait(() -> {
                AApplicationModel model = new AApplicationModel();
                model.setProperties(properties);
                new AApplicationActionListener().setModel(model);
                ALibGlobals.setFocusListener(new AApplicationFocusListener());
                mFrame = new AApplicationFrame(properties);
                model.setFrame(mFrame);
                ADefaultApplication.mFrameObject = mFrame;
                mFrame.setVisible(true);
                // the default module of the settings is chosen
                ApplicationModule module = moduleManager.getModule(properties.getDefaultModule(AApplicationModule.GROUP));
                if (module != null) {
                    module.doIt();
                }
                AProjectTreePanel treePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
                String fileName = ADefaultApplication.getArgFileName();
                if (treePanel.testRecovering(properties.getProgramName(), properties, FILE_EXTENSION)) {
                    // the recovered copy is saved to the project's own file, not into the temporary directory
                    ADefaultProject project = treePanel.getProject();
                    project.setEffectiveFile(new File(properties.getProjectPath(), project.getEffectiveFile().getName()));
                    project.setProjectChanged(true);
                    model.setProject(project);
                } else if (fileName == null || !ACommandOpen.getInstance().openProject(fileName)) {
                    ACommandNew.getInstance().doIt();
                }
                // an unregistered copy offers the registration (owner data dialog), until "Never" is chosen:
                // that goes to the hint-suppress list, which Settings > System > Reset clears
                if (!properties.isRegistered() && !properties.getHintSupressList().containsKey(REGISTER_PROMPT_KEY)) {
                    AOwnerRegisterDialog registerDialog = new AOwnerRegisterDialog(mFrame);
                    registerDialog.setLocationRelativeTo(mFrame);
                    registerDialog.setVisible(true);
                    if (registerDialog.getRegisterAction() == AOwnerRegisterDialog.REGISTER_NOW) {
                        ALibGlobals.getActionListener().actionPerformed(new ActionEvent(mFrame, ActionEvent.ACTION_PERFORMED,
                                String.valueOf(ALibProjectActionKeys.ACTION_REGISTRATION)));
                    } else if (registerDialog.getRegisterAction() == AOwnerRegisterDialog.REGISTER_NEVER) {
                        properties.getHintSupressList().put(REGISTER_PROMPT_KEY, null);
                        properties.saveProperties();
                    }
                }
            });
        } catch (Exception | Error ex) {
            // stderr may not yet be the log file here
            ex.printStackTrace();
            ex.printStackTrace(System.out);
        }
    }

    public boolean exit() {
        return mFrame.programExit();
    }

    public boolean isRunning() {
        return ADefaultApplication.isRunning();
    }
}
