package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.utils.AUtil;

import javax.swing.Icon;

/**
 * Command for pasting entire nodes of the project
 */
public class ACommandPasteProjectNode extends ACommand {

	/**
	 * Standard constructor
	 */
	public ACommandPasteProjectNode() {
		// The label and the name key both come from the same text key, so they stay consistent.
		super(ATextResource.getText("COMMAND_PASTE_PROJECT_NODE"), false);
		setNameKey("COMMAND_PASTE_PROJECT_NODE");
	}

	/**
	 * Extended constructor specifying weather an icon should be added
	 * @param pHasIcon defines if an icon should be used
	 */
	public ACommandPasteProjectNode(boolean pHasIcon) {
		super(ATextResource.getText("COMMAND_PASTE_PROJECT_NODE"), false);
		setNameKey("COMMAND_PASTE_PROJECT_NODE");
		// The icon is optional. If the "paste" resource cannot be loaded, the command keeps no
		// small icon rather than failing.
		if(pHasIcon) {
			Icon symbol = AUtil.loadIconResource("paste");
			if(symbol!=null) {
				setSmallIcon(symbol);
			}
		}
	}
	
	/**
	 * Empty method
	 */
	@Override
	public void doIt() {
	}

	/**
	 * Empty method
	 */
	@Override
	public void undoIt() {
	}
}
