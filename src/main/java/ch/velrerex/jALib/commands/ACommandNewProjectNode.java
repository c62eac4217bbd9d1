/*
 * Adds a new node to the current project through the shared model. The model call is wrapped in
 * calls on the shared focus listener. The optional constructor flag adds a small icon when one can
 * be loaded, and undo does nothing.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.control.ALibFocusListener;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.utils.AUtil;

import javax.swing.Icon;

public class ACommandNewProjectNode extends ACommand {
    private static final String TEXT_KEY = "COMMAND_NEW_PROJECT_NODE";
    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_NEW_POSITION";

    @Override
    public void undoIt() {
    }

    @Override
    public void doIt() {
        ALibFocusListener focusListener = ALibGlobals.getFocusListener();
        // The last focused field loses focus first, and focus is then regained. setFocus is called
        // with 1 before the model call and with 2 after it, so this order is kept.
        focusListener.lastFieldLosesFocus();
        focusListener.focusGained();
        focusListener.setFocus(1);
        ALibModel model = ALibGlobals.getModel();
        model.actionNewProjectNode(null);
        focusListener.setFocus(2);
    }

    public ACommandNewProjectNode() {
        super(ATextResource.getText(TEXT_KEY), false);

        setNameKey(TEXT_KEY);
        setShortDescription(TOOLTIP_KEY);
    }

    public ACommandNewProjectNode(boolean pHasIcon) {
        super(ATextResource.getText(TEXT_KEY), false);

        setNameKey(TEXT_KEY);
        setShortDescription(TOOLTIP_KEY);
        if (pHasIcon) {
            Icon icon = AUtil.loadIconResource("savePosition");
            // A missing "savePosition" resource gives null, and the action then keeps no small
            // icon.
            if (icon != null) {
                setSmallIcon(icon);
            }
        }
    }
}
