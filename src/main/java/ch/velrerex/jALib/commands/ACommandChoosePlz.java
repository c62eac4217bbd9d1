package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.AInputField;

/**
 * x) Command um eine PLZ und Ortschaft auszuwählen
 * Command Objekt beinhaltet entsprechende Felder
 */
public class ACommandChoosePlz extends ACommand
                {

        private static final String TEXT_KEY = "COMMAND_CHOOSE_PLZ";
        private static final String TOOLTIP_KEY = "TOOLTIP_CHOOSE_PLZ";

        private AInputField mPlzInputField;
        private AInputField mOrtInputField;

        // Dem Constructor werden ein PlzInputField und ein
        // OrtInputField übergeben
        public ACommandChoosePlz(AInputField pPlzInputField,
                        AInputField pOrtInputField) {
                // Default mit Text
                super("", "choosePlz");
                // The tooltip key is stored as the short description and translated in textInit.
                // The name stays empty because no name key is set.
                setShortDescription(TOOLTIP_KEY);

                // Field speichern
                mPlzInputField = pPlzInputField;
                // The fields are kept for doIt.
                mOrtInputField = pOrtInputField;
        }

        @Override
        public void doIt() {
        }

        @Override
        public void undoIt() {
        }
}
