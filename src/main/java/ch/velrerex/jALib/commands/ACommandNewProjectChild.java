/*
 * Carries the name text for a new project node and optionally a small icon, while its doIt and
 * undoIt do nothing.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.utils.AUtil;

import javax.swing.Icon;

public class ACommandNewProjectChild extends ACommand {
    @Override
    public void undoIt() {
    }

    @Override
    public void doIt() {
    }

    public ACommandNewProjectChild() {
        super(ATextResource.getText("COMMAND_NEW_PROJECT_NODE"), false);

        setNameKey("COMMAND_NEW_PROJECT_NODE");
    }

    public ACommandNewProjectChild(boolean pHasIcon) {
        super(ATextResource.getText("COMMAND_NEW_PROJECT_NODE"), false);

        setNameKey("COMMAND_NEW_PROJECT_NODE");
        // The icon is set only when it was requested and the resource loaded. A null icon leaves
        // the action without a small icon.
        if (pHasIcon) {
            Icon icon = AUtil.loadIconResource("saveNew");
            if (icon != null) {
                setSmallIcon(icon);
            }
        }
    }
}
