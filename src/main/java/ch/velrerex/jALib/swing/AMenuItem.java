package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.commands.ACommand;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item is an element of a menu in a menu bar. If the menu item is
 * created from an {@link ACommand}, the command is given a reference to the
 * menu item.
 * 
 * @see JMenu
 */
public class AMenuItem extends JMenuItem {

    /**
     * Constructor which sets all the fields in the menu item according to the
     * properties of the action object. If the action is an {@link ACommand},
     * this menu item is registered as its component.
     * 
     * @param 	pAction
     *            The action object from which the properties must be taken.
     */
    public AMenuItem(Action pAction) {
        // All properties are taken from the action first.
        super(pAction);
        // Only an ACommand receives a reference to this item; other actions get no link back.
        if (pAction instanceof ACommand)
            ((ACommand) pAction).setComponent(this);
    }
}
