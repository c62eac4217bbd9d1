package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;

/**
 * Command for doing a "save project AND copy it to the clipboard"-Command
 * <p>
 * This command combines the saving and copy to the clipboard-process.<br> 
 * This command extends the {@link ACommand}-Class and therefore it implements the "doIt" 
 * and "undoIt" Method defined in the abstract class.
 */
public class ACommandSaveAndCopy extends ACommand {

	/** ID for identifying the title of the menu-item */
	private static final String MENU_LABEL_KEY = "COMMAND_SAVE_AND_COPY";

	/** ID for identifying the title tooltip of the button */
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_SAVE_AND_COPY";

	/** Class instance - (Singelton Pattern) */
	private static ACommandSaveAndCopy mInstance = null;

	/** Class instance - (Singelton Pattern) */
	private static ACommandSaveAndCopy mMenuItemInstance = null;

	/**
	 * Standard constructor with all the relevant texts
	 */
	public ACommandSaveAndCopy() {
		super(ATextResource.getText(MENU_LABEL_KEY), "saveAndCopy24");
		init();
	}

	/**
	 * More detailed constructor defining also if a small or extendet icon should be used
	 * @param pUseSmallIcon use a small (true) or extended (false) icon
	 */
	public ACommandSaveAndCopy(boolean pUseSmallIcon) {
		// Small icon resource "saveAndCopy", big icon resource "saveAndCopy24".
		super(ATextResource.getText(MENU_LABEL_KEY), (pUseSmallIcon?"saveAndCopy":"saveAndCopy24"));
		init();
	}
	
	/**
	 * Initialisation of the object
	 */
	private void init() {
		// Unlike ACommandSave, no mnemonic or accelerator is set.
		setNameKey(MENU_LABEL_KEY);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Get the class instance (SingeltonPattern)<br/>
	 * If the class instance is null it will be created with the big icon.
	 * @return the class instance
	 */
	public static ACommandSaveAndCopy getInstance() {
		// The instance is created lazily with the big icon. ACommandSave.setEnabled keeps it in
		// step with saving.
		if(mInstance==null) {
			mInstance = new ACommandSaveAndCopy();			
		}
		return mInstance;
	}

	/**
	 * Get the menu-item class instance (SingeltonPattern)<br/>
	 * If the class instance is null it will be created with the small icon.
	 * @return the class instance
	 */
	public static ACommandSaveAndCopy getMenuItemInstance() {
		// The menu-item instance uses the small icon. ACommandSave.setEnabled switches only the
		// other instance, so this one keeps its own enabled state.
		if(mMenuItemInstance==null) {
			mMenuItemInstance = new ACommandSaveAndCopy(true);			
		}
		return mMenuItemInstance;
	}
	
	/**
	 * Execute the Do command<br/>
	 */
	@Override
	public void doIt() {
		// This delegates to the toolbar save instance with the clipboard flag set. The boolean
		// result, including an abort, is ignored.
		ACommandSave.getInstance().saveProject(true);
	}

	/**
	 * Empty method (there is no reason to "Undo" copy to clipboard)
	 */
	@Override
	public void undoIt() {
	}
}
