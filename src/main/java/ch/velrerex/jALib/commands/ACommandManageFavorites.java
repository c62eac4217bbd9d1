/*
 * Opens the favorites management dialog. The two constructors differ only in the icon resource
 * they pass to the superclass, and undo does nothing.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.print.AManageFavorites;

import javax.swing.JFrame;

public class ACommandManageFavorites extends ACommand {
    private static final String TEXT_KEY = "COMMAND_MANAGE_FAVORITE";
    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_MANAGE_FAVORITE";

    public ACommandManageFavorites() {
        super(ATextResource.getText(TEXT_KEY), "favorite24");
        setNameKey(TEXT_KEY);
        setShortDescription(TOOLTIP_KEY);
    }

    public ACommandManageFavorites(boolean pUseSmallIcon) {
        // A true flag picks the small icon "favorite". False gives the same "favorite24" icon as
        // the no-argument constructor.
        super(ATextResource.getText(TEXT_KEY), pUseSmallIcon ? "favorite" : "favorite24");
        setNameKey(TEXT_KEY);
        setShortDescription(TOOLTIP_KEY);
    }

    @Override
    public void undoIt() {
    }

    @Override
    public void doIt() {
        // Each run passes a newly created JFrame as the owner to the dialog's getInstance.
        AManageFavorites.getInstance(new JFrame()).showDialog();
    }
}
