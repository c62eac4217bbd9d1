package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

/**
 * Command for doing a "redo"
 * <p>
 * The actual command will do a redo with the specified {@link UndoManager}
 * <p>
 * This command extends the {@link ACommand}-Class and therefore it implements the "doIt" 
 * and "undoIt" Method defined in the abstract class. 
 */
public class ACommandRedo extends ACommand {

	/** ID for identifying the title of the menu-item */
	private static final String TEXT_KEY = "COMMAND_REDO";

	/** ID for identifying the title tooltip of the button */
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_REDO";

	/** Class instance - (SingeltonPattern) */
	private static ACommandRedo mInstance = null;
	
	/** Object for storing the redo steps */
	private UndoManager mUndoManager = null;

	/**
	 * Get the class instance (SingeltonPattern)<br/>
	 * If the class instance is null it will be created.
	 * @return the class instance
	 */
	public static ACommandRedo getInstance() {
		if(mInstance==null) {
			mInstance = new ACommandRedo();			
		}
		return mInstance;
	}

	/**
	 * Default constructor
	 */
	public ACommandRedo() {
		super(ATextResource.getText(TEXT_KEY), "redo");
		setNameKey(TEXT_KEY);
		setShortDescription(TOOLTIP_KEY);
	}
	
	/**
	 * Set the undo manager which holds the redo steps
	 * @param pUndoManager the undo manager to be used
	 */
	public void setUndoManager(UndoManager pUndoManager) {
		mUndoManager = pUndoManager;
	}

	/* (non-Javadoc)
	 * @see ch.velrerex.jALib.commands.ACommand#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean pEnabled) {
		// Only the attached component is switched; the superclass setEnabled is not called.
		// textInit() then refreshes the texts so the tooltip follows the current redo step.
		Component c = getComponent();
		if(c!=null) {
			c.setEnabled(pEnabled);
		}
		textInit();
	}

	/* (non-Javadoc)
	 * @see ch.velrerex.jALib.commands.ACommand#getShortDescription()
	 */
	@Override
	public String getShortDescription() {
		// The stored short description is treated as a text key and translated on every call.
		String textKey = (String) getValue(Action.SHORT_DESCRIPTION);
		if(mUndoManager==null) {
			return ATextResource.getText(textKey);
		}
		// get the last redo-operation
		String text = mUndoManager.getRedoPresentationName();
		
		// The presentation name is split on "#" and its last part is appended. "Redo#Move node"
		// gives "<tooltip>: Move node", while a name without "#" gives the tooltip alone.
		String [] texts = text.split("#");
		int l = texts.length;
		if(l<=1) {
			return ATextResource.getText(textKey);
		} else {
			// return the last redo operation
			return ATextResource.getText(textKey)+ ": "+texts[l-1];
		}
	}
	
	/**
	 * Execute the Do command for this command<br/>
	 * Redoes the last step of the undo manager and updates the redo- and undo-commands
	 */
	@Override
	public void doIt() {
		try {
			// A manager must be set through setUndoManager before this runs.
			System.out.println("doIt()"+mUndoManager.getRedoPresentationName());
			mUndoManager.redo();
		} catch (CannotRedoException e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
		// After a redo both commands are refreshed, since a redo usually makes an undo available.
		setEnabled(mUndoManager.canRedo());
		ACommandUndo.getInstance().setEnabled(mUndoManager.canUndo());
		textInit();
	}

	/**
	 * Undo the redo command<br/>
	 * This method does nothing
	 */
	@Override
	public void undoIt() {
	}

}
