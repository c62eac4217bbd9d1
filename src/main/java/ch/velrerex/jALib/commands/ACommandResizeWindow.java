package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.AConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JButton;

/**
 * Command dedicated to the maximise-button of a window
 * <p>
 * Toggles the size of {@code mParent} between the screen size and its previous size.
 */
public class ACommandResizeWindow extends ACommand {

	/** Pointer to the parent-component */
	private Component mParent = null;

	/** Status if the window is maximiesed (true) or not (false) */
	private boolean mSelected = false;
	
	/** Size of the window before it was maximised */
	private Dimension mCurrentSize = null;

	/** Class instance - (SingeltonPattern) */
	private static ACommandResizeWindow mInstance = null;

	/**
	 * Get the class instance (SingeltonPattern)<br/>
	 * If the class instance is null it will be created.
	 * @param pParent the actual parent of the resizable-window
	 * @return the class instance
	 */
	public static ACommandResizeWindow getInstance(Component pParent) {
		// pParent only counts on the first call. Later calls return the existing instance bound to
		// the original parent.
		if(mInstance==null) {
			mInstance = new ACommandResizeWindow(pParent);			
		}
		return mInstance;
	}

	/**
	 * Specialized constructor<br/>
	 * Here we can add the parent of the object which should be resized
	 * @param pParent the actual parent of the resizable-window
	 */
	public ACommandResizeWindow(Component pParent) {
		super("resize", AConstants.RESOURCE_CLASS.getName(), true);
		mParent = pParent;
	}

	/**
	 * Maximise the parent
	 */
	private void maximiseParent() {
		// The size is captured before maximising so restoreDown() can return to it. It stays null
		// until the first maximise.
		mCurrentSize = mParent.getSize();
		
	    Toolkit tk = Toolkit.getDefaultToolkit();  
	    Dimension dim = tk.getScreenSize();  
		// Only the size changes, to the full screen size (e.g. 1920x1080); the position is left as
		// it is.
		mParent.setSize(dim);
	}
	
	/**
	 * Restore the Maximised window to its original size
	 */
	private void restoreDown() {
		mParent.setSize(mCurrentSize);
	}
	
	/**
	 * Resize the parent
	 * @see ch.velrerex.jALib.commands.ACommand#doIt()
	 */
	@Override
	public void doIt() {
		JButton button = null;
		Component c = getComponent();
		// Without a JButton attached, nothing toggles and mSelected keeps its value.
		if(c!=null && c instanceof JButton) {
			button = (JButton) c;
		} else {
			return;
		}
		// mSelected and the button icon change together, and the selected icon marks the maximised
		// state.
		if(mSelected) {
			// do Restore down
			mSelected = false;
			button.setIcon(getSmallIcon());
			restoreDown();
		} else {
			// do Maximise
			mSelected = true;
			button.setIcon(getSmallSelectedIcon());
			maximiseParent();
		}
	}

	/**
	 * Empty method (there is no reason to "Undo" this action)
	 */
	@Override
	public void undoIt() {
	}

}
