/*
 * Opens the default values through the shared model's actionProperties, reached via one lazily
 * created shared instance. Undo does nothing.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.model.ALibModel;

public class ACommandOpenDefaultvalues extends ACommand {
    private static final String COMMAND_KEY = "COMMAND_DEFAULTVALUES";
    private static ACommandOpenDefaultvalues mInstance = null;

    public ACommandOpenDefaultvalues() {
        // Only the name key is set, so this command has no tooltip, mnemonic or accelerator.
        super(ATextResource.getText(COMMAND_KEY), false);

        setNameKey(COMMAND_KEY);
    }

    public static ACommandOpenDefaultvalues getInstance() {
        if (mInstance == null) {
            mInstance = new ACommandOpenDefaultvalues();
        }
        return mInstance;
    }

    @Override
    public void undoIt() {
    }

    @Override
    public void doIt() {
        ALibModel model = ALibGlobals.getModel();
        // actionProperties is given no event, just as the other commands call the model.
        model.actionProperties(null);
    }
}
