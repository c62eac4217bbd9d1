package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;

import java.awt.Component;

/**
 * x) ACommand zum Schliessen des Fensters
 * <p>
 * Es wird ein Parent (Komponente) uebergeben, die beim Ausfuehren
 * unsichtbar gemacht wird
 */

public class ACommandCloseWindow extends ACommand {

	private static final String COMMAND_KEY = "COMMAND_CLOSE";

	private Component mParent = null;

	private static ACommandCloseWindow mInstance = null;

	// x) Constructor

	public ACommandCloseWindow(Component pParent) {
		super(ATextResource.getText(COMMAND_KEY), "close");
		setNameKey(COMMAND_KEY);

		mParent = pParent;
	}

	/**
	 * pParent is used only on the first call; later calls return the first instance with its
	 * original parent.
	 */
	public static ACommandCloseWindow getInstance(Component pParent) {
		if (mInstance == null) {
			mInstance = new ACommandCloseWindow(pParent);
		}

		return mInstance;
	}

	// x) doIt

	@Override
	public void doIt() {
		if (mParent != null) {

			// Hides the parent; it is not disposed. Nothing happens when the parent is null.
			mParent.setVisible(false);

			// After hiding, the main stage is maximized.
			ALibGlobals.setStageMaximized();

		}
	}

	@Override
	public void undoIt() {
	}

}
