package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.releasenotes.AReleasenotesDialog;

/**
 * Opens the Releasenotes
 * <p/>
 * This command extends the {@link ACommand}-Class and therefore it implements the "doIt" 
 * and "undoIt" Method defined in the abstract class.
 */
public class ACommandReleasenotes extends ACommand {

	/** Class instance - (Singelton Pattern) */
	private static ACommandReleasenotes mInstance = null;
	
	/**
	 * Default constructor
	 */
	public ACommandReleasenotes() {
		super(ATextResource.getText("COMMAND_RELEASENOTES"), false);
		setNameKey("COMMAND_RELEASENOTES");
	}
	
	/**
	 * Get the class instance (SingeltonPattern)<br/>
	 * If the class instance is null it will be created.
	 * @return the class instance
	 */
	public static ACommandReleasenotes getInstance() {
		if(mInstance==null) {
			// The instance is created lazily on the first call; later calls return the same
			// object.
			mInstance = new ACommandReleasenotes();			
		}
		return mInstance;
	}

	/**
	 * Open the Releasenotes
	 * @see ch.velrerex.jALib.commands.ACommand#doIt()
	 */
	@Override
	public void doIt() {
		// The dialog is opened through a static call, and this command keeps no state of its own.
		AReleasenotesDialog.showDialog();
	}

	/**
	 * Empty method (there is no reason to "Undo" this action)
	 */
	@Override
	public void undoIt() {
	}

}
