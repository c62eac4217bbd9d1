package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.module.ApplicationModule;
import ch.velrerex.jALib.module.ModuleManager;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

/**
 * The program's module, declared by the Module-* attributes of the jar manifest (pom.xml).
 * Choosing it in the module menu makes it the active module and the current module of the settings.
 */
public class AApplicationModule extends ApplicationModule {

    /** Module group of the program's module menu (manifest Module-Group) */
    public static final String GROUP = "jALib";

    /** Name of the program's module (manifest Module-Name), the initial module */
    public static final String NAME = "jALibStandard";

    /**
     * The online help of the vendor settings (init.props); null when it cannot be read.
     */
    public String getHelpUrl() {
        try {
            return AInitialDB.load().getOnlineHelp();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void doIt() {
        ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        ModuleManager.getInstance(properties.getProgramName()).setActiveModule(getModuleKey());
        properties.setModul(getModuleName());
        properties.setModulKey(getModuleKey());
    }

    public void undoIt() {
    }
}
