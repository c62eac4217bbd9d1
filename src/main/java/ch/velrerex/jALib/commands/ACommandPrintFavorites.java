package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.print.AManageFavorites;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.util.Set;
import java.util.TreeSet;

/**
 * Command for doing a "print favorites"<br/>
 */
public class ACommandPrintFavorites extends ACommand {

	/** ID for identifying the title of the menu-item */
	private static final String TEXT_KEY = "COMMAND_PRINT_FAVORITE";

	/** ID for identifying the title tooltip of the button */
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_PRINT_FAVORITE";

	/**
	 * Default constructor for the command (without parameters)<br/>
	 * Uses the big icon.
	 */
	public ACommandPrintFavorites() {
		super(ATextResource.getText(TEXT_KEY), "favorite24");
		setNameKey(TEXT_KEY);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Constructor which specifies whether a small icon or a big icon should be used
	 * @param pUseSmallIcon defines what size of symbol should be used (true: small, false: big)
	 */
	public ACommandPrintFavorites(boolean pUseSmallIcon) {
		super(ATextResource.getText(TEXT_KEY), (pUseSmallIcon?"favorite":"favorite24"));
		setNameKey(TEXT_KEY);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Return the printOptions which should be printed.<br/>
	 * Default is the current value of "favourites". Subclasses may overwrite
	 *  
	 * @return The set of the print-options of the favorites needed to be printed
	 */
	protected Set<Integer> getPrintOptions() {
		ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
		Set<String> favourites = properties.getDocumentFavourites();
		// The TreeSet keeps the options in ascending order and collapses favourites that map to
		// the same option into one entry.
		Set<Integer> printOptions = new TreeSet<>();
		for (String favourite : favourites) {
			int printOption = AManageFavorites.getPrintOption(favourite);
			// Only positive options are kept; a favourite resolving to zero or less is dropped.
			// Example: favourites mapping to 3, 0 and 3 yield {3}.
			if(printOption>0) printOptions.add(printOption);
		}
		return printOptions;
	}

	/**
	 * Execute the Do command for this command<br/>
	 * Prints the favourite documents via the current model (if there is one).
	 */
	@Override
	public void doIt() {
		ALibModel frame = ALibGlobals.getModel();
        // Without a model nothing is printed, and the favourites are not even read.
        if(frame!=null) {
        	Set<Integer> printOptions = getPrintOptions();
        	// The set may be empty when no favourite resolves to a positive option.
        	frame.actionPrintFavorites(printOptions);
        }
	}

	/**
	 * Empty method (there is no reason to "Undo" a print-action)
	 */
	@Override
	public void undoIt() {
	}

}
