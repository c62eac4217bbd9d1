package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.utils.AUtil;

import javax.swing.Icon;

/**
 * Command zum kopieren einer Entity
 */
public class ACommandCopyProjectChild extends ACommand {

	public ACommandCopyProjectChild() {
		super(ATextResource.getText("COMMAND_COPY_PROJECT_CHILD"), NO_ICON);
		setNameKey("COMMAND_COPY_PROJECT_CHILD");
	}

	// TODO sollte alle Icons hier laden, mit ResourceDir und siehe
	// setSmallImageFX
	public ACommandCopyProjectChild(boolean pHasIcon) {
		// NO_ICON is passed so that super loads nothing. The "copy" icon is loaded below only on
		// request.
		super(ATextResource.getText("COMMAND_COPY_PROJECT_CHILD"), NO_ICON);
		setNameKey("COMMAND_COPY_PROJECT_CHILD");

		if (pHasIcon) {
			// A missing resource leaves the command without an icon.
			Icon icon = AUtil.loadIconResource("copy");
			if (icon != null) {
				setSmallIcon(icon);
			}
		}
	}

	@Override
	public void doIt() {

	}

	@Override
	public void undoIt() {
	}

}
