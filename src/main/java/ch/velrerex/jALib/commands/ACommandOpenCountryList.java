/*
 * Opens the country list dialog for the component this action is attached to. The dialog targets
 * an input field set beforehand through setCountryInputField.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.gui.ACountryListDialog;

public class ACommandOpenCountryList extends ACommand {
    private static final String TOOLTIP_KEY = "TOOLTIP_COUNTRY_LIST_COMMAND";
    private AInputField mInputField = null;
    private static ACommandOpenCountryList mInstance = null;

    @Override
    public void undoIt() {
    }

    @Override
    public void doIt() {
        // Until setCountryInputField is called, the dialog receives null as its field.
        ACountryListDialog.openDialog(getComponent(), mInputField);
    }

    public ACommandOpenCountryList() {
        super("selectable");
        setShortDescription(TOOLTIP_KEY);
    }

    public void setCountryInputField(AInputField pInputField) {
        mInputField = pInputField;
    }
}
