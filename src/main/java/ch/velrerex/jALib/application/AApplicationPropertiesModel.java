package ch.velrerex.jALib.application;

import ch.velrerex.jALib.module.ModuleManager;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.model.ALibPropertiesModel;

/**
 * The settings window of the program: the library's pages, the program's own page, the modules
 * and the security page; the vendor and application centre pages as the access key allows.
 */
public class AApplicationPropertiesModel extends ALibPropertiesModel {

    private AApplicationPropertiesModel(ALibPropertiesDAO pProperties) {
        super(pProperties);
        addPropertiesPanel();
        getPropertiesFrame().addModulesPanel(ModuleManager.getInstance(pProperties.getProgramName()));
        getPropertiesFrame().addSecurityPanel();
    }

    /**
     * The settings window is one frame with its pages, so the model is built once.
     */
    public static AApplicationPropertiesModel getInstance(ALibPropertiesDAO pProperties) {
        if (mInstance == null) {
            mInstance = new AApplicationPropertiesModel(pProperties);
        }
        return (AApplicationPropertiesModel) mInstance;
    }

    public ALibPropertiesActionListener createActionListener() {
        return new ALibPropertiesActionListener();
    }

    public ALibPropertiesFocusListener createFocusListener() {
        return new ALibPropertiesFocusListener();
    }

    public boolean hasAccessToVendorPanel() {
        return (mProperties.getAccessKey() & mProperties.getAccessBitUserDevelopment()) != 0;
    }

    public boolean hasAccessToPrintSetupPanel() {
        return true;
    }

    public boolean hasAccessToApplicationCenterPanel() {
        return (mProperties.getAccessKey() & mProperties.getAccessBitUserIntern()) != 0;
    }
}
