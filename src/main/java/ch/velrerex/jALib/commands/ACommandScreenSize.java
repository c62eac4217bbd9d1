/*
 * Command for one fixed screen size; its label is looked up from a key prefix plus that size, and
 * running it passes the size to the model.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.model.ALibModel;

public class ACommandScreenSize extends ACommand {
	/**
	 * The key prefix joined with the size number, e.g. 2 gives COMMAND_SCREENSIZE_2.
	 */
	private static final String COMMAND_SCREENSIZE_KEY = "COMMAND_SCREENSIZE_";
	private int mScreenSize;

	private static ACommandLanguage mInstance = null;

	/*
	 * Konstruktoren =========================================================
	 */

	public ACommandScreenSize(int pScreenSize) {
		super(ATextResource.getText(COMMAND_SCREENSIZE_KEY + pScreenSize),
				false);
		setNameKey(COMMAND_SCREENSIZE_KEY + pScreenSize);
		mScreenSize = pScreenSize;
	}

	/*
	 * Methoden ===============================================================
	 */
	@Override
	public void doIt() {
		ALibModel lModel = ALibGlobals.getModel();
		// The stored size goes to the model unchanged.
		lModel.actionScreenSize(mScreenSize);
	}

	@Override
	public void undoIt() {
	}

}
