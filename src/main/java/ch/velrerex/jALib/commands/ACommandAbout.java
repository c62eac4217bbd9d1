/*
 * Menu command that forwards the about action to the global model; one shared instance is created
 * lazily.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.model.ALibModel;

/**
 * ACommandAbout
 * <p>
 * Command, das die About-Aktion des Modells auslöst
 */
public class ACommandAbout extends ACommand
                {

        private static ACommandAbout mInstance = null;

        public ACommandAbout() {
                // Default mit text
                super(ATextResource.getText("COMMAND_ABOUT"), NO_ICON);
                // Stores the key after passing the resolved text, so textInit can refresh the name
                // when the texts change.
                setNameKey("COMMAND_ABOUT");
        }

        public static ACommandAbout getInstance() {
                if (mInstance == null) {
                        mInstance = new ACommandAbout();
                }
                return mInstance;
        }

        @Override
		public void doIt() {
                ALibModel model = ALibGlobals.getModel();
                // The model is fetched at call time, not cached.
                model.actionAbout(null);
        }

        @Override
		public void undoIt() {
        }

}
