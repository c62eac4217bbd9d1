/*
 * Opens an update page when a web page was given and the properties report a downloadable new
 * version. In that case it loads the initial configuration from the configured directory and asks
 * it to call that page. Otherwise it shows an information message saying no new version exists.
 * The single shared instance keeps the page given to the first getInstance call.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ACommandOnlineUpdate extends ACommand {
    private static final String COMMAND_ONLINE_UPDATE_KEY = "COMMAND_ONLINE_UPDATE";
    private static final String MESSAGE_TITLE_KEY = "MESSAGE_TITLE";
    private static final String MESSAGE_NO_NEW_VERSION_KEY = "MESSAGE_NO_NEW_VERSION";
    private static final String PLATFORM_CLASS_NAME = "com.mct.appLoader.MCTPlatform";
    private static final String PLATFORM_METHOD_NAME = "onlineUpdate";
    private String mInternetPage;
    private static ACommandOnlineUpdate mInstance = null;

    public ACommandOnlineUpdate(String pInternetPage) {
        super(ATextResource.getText(COMMAND_ONLINE_UPDATE_KEY), false);

        setNameKey(COMMAND_ONLINE_UPDATE_KEY);
        mInternetPage = pInternetPage;
    }

    /**
     * Later calls return the existing instance and ignore their argument, so the first call fixes
     * the page.
     */
    public static ACommandOnlineUpdate getInstance(String pInternetPage) {
        if (mInstance == null) {
            mInstance = new ACommandOnlineUpdate(pInternetPage);
        }
        return mInstance;
    }

    @Override
    public void undoIt() {
    }

    @Override
    public void doIt() {
        ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        // A null page always takes the message branch, whatever the version state.
        if (mInternetPage != null && properties.isNewVersionDownloadable()) {
            AInitialDB initialDB = AInitialDB.load(properties.getConfigDir());
            initialDB.callWeb(mInternetPage);
        } else {
            // A temporary frame owns the modal message dialog. It is disposed in finally, even if
            // showing the dialog throws.
            JFrame frame = new JFrame();
            try {
                JOptionPane.showMessageDialog(frame, ATextResource.getText(MESSAGE_NO_NEW_VERSION_KEY), ATextResource
                        .getText(MESSAGE_TITLE_KEY), JOptionPane.INFORMATION_MESSAGE);
            } finally {
                frame.dispose();
            }
        }
    }
}
