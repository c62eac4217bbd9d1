/*
 * Abstract calculate-position command that supplies the calculator icon, name key and tooltip key;
 * subclasses implement doIt.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;

/**
 * Calculate Position Command
 */

public abstract class ACommandCalculate extends ACommand {

	private static final String TEXT_KEY = "BUTTON_CALCULATE_POSITION";
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_CALCULATE_POSITION";

	public ACommandCalculate() {
		super(ATextResource.getText(TEXT_KEY), "calculator");

		setNameKey(TEXT_KEY);
		// Stores the key; textInit resolves it into the tooltip.
		setShortDescription(TOOLTIP_KEY);

	}

	@Override
	public void undoIt() {
	}

}
