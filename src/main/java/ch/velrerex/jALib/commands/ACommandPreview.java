package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.model.ALibModel;

/**
 * Command for doing a print preview of the current project
 * <p>
 * This command extends the {@link ACommand}-Class and therefore it implements the "doIt" 
 * and "undoIt" Method defined in the abstract class. The preview itself is done by the 
 * {@link ALibModel}.
 */
public class ACommandPreview extends ACommand {

	/** ID for identifying the title of the menu-item */
	private static final String TEXT_KEY = "COMMAND_PREVIEW";

	/** ID for identifying the title tooltip of the button */
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_PREVIEW";

	/**
	 * Default constructor for the command (without parameters)<br/>
	 * Uses the big icon.
	 */
	public ACommandPreview() {
		super(ATextResource.getText(TEXT_KEY), "preview24");
		// The name key and the tooltip key are stored as keys; they are resolved to text
		// separately from the label passed to super.
		setNameKey(TEXT_KEY);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Constructor which specifies whether a small icon or a big icon should be used
	 * @param pUseSmallIcon defines what size of symbol should be used (true: small, false: big)
	 */
	public ACommandPreview(boolean pUseSmallIcon) {
		// Small icon resource "preview", big icon resource "preview24".
		super(ATextResource.getText(TEXT_KEY), (pUseSmallIcon?"preview":"preview24"));
		setNameKey(TEXT_KEY);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Execute the Do command for this command<br/>
	 * Starts the print preview of the current model.
	 */
	@Override
	public void doIt() {
		ALibModel frame = ALibGlobals.getModel();
        // The model is used without a null check and gets a null event, so there is no source or
        // action command for the preview.
        frame.actionPreview( null );
	}

	/**
	 * Empty method - there is no reason to "Undo" a print-preview
	 */
	@Override
	public void undoIt() {
	}

}
