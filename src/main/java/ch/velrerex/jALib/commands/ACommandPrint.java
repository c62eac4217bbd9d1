package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.model.ALibModel;

/**
 * Command for printing the current project
 * <p>
 * This command extends the {@link ACommand}-Class and therefore it implements the "doIt" 
 * and "undoIt" Method defined in the abstract class. The printing itself is done by the 
 * {@link ALibModel}.
 */
public class ACommandPrint extends ACommand {

	/** ID for identifying the title of the menu-item */
	private static final String TEXT_KEY = "COMMAND_PRINT";

	/** ID for identifying the title tooltip of the button */
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_PRINT";
		
	/** ID for identifying the mnemonic ALT-character of the menu-item */
	private static final String MNEMONIC_KEY = "MNEMONIC_FILE_PRINT";

	/**
	 * Default constructor for the command (without parameters)<br/>
	 * Uses the big icon.
	 */
	public ACommandPrint() {
		super(ATextResource.getText(TEXT_KEY), "print24");
		setNameKey(TEXT_KEY);
		// The mnemonic is looked up under MNEMONIC_KEY, the same constant in both constructors.
		setMnemonicKey(MNEMONIC_KEY);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Constructor which specifies whether a small icon or a big icon should be used
	 * @param pUseSmallIcon defines what size of symbol should be used (true: small, false: big)
	 */
	public ACommandPrint(boolean pUseSmallIcon) {
		// Small icon resource "print", big icon resource "print24".
		super(ATextResource.getText(TEXT_KEY), (pUseSmallIcon?"print":"print24"));
		setNameKey(TEXT_KEY);
		setMnemonicKey(MNEMONIC_KEY);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Execute the Do command for this command<br/>
	 * Starts the printing of the current model.
	 */
	@Override
	public void doIt() {
		ALibModel frame = ALibGlobals.getModel();
        // A null event is passed. Unlike a single favourite document, no print option travels in
        // the action command.
        frame.actionPrint( null );
	}

	/**
	 * Empty method (there is no reason to "Undo" a print-action)
	 */
	@Override
	public void undoIt() {
	}

}
