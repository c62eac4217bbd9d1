package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.print.AManageFavorites;
import ch.velrerex.jALib.project.model.ALibModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;

/**
 * Command for printing a single "favourites" document.<br/>
 * This class extends the {@link ACommand} class. A left-click prints the document, a 
 * right-click on the button changes its favourite-state.
 */
public class ACommandPrintFavouriteDocument extends ACommand implements MouseListener {
	
	/** Object which should be printed */
	private Object mCorrespondingObject = null;
	
	/** The print-option defining which objects should be printed */
	private int mPrintOption = 0;

	/**
	 * Constructor using the {@code pPrintMenuTextKey} as the text of the command
	 * @param pPrintMenuTextKey text will be shown as the label of the menu-item
	 * @param pCorrespondingObject the object (document) referenced by this command
	 * @param pPrintOption the print-option of the document
	 */
	public ACommandPrintFavouriteDocument(String pPrintMenuTextKey, Object pCorrespondingObject, int pPrintOption) {
		// The text key is both resolved for the label and kept as the name key. The name key is
		// the key under which setComponent registers the command with AManageFavorites.
		super(ATextResource.getText(pPrintMenuTextKey), false);
		setNameKey(pPrintMenuTextKey);
		mCorrespondingObject = pCorrespondingObject;
		mPrintOption = pPrintOption;
	}

	/**
	 * Constructor without a corresponding object
	 * @param pPrintMenuTextKey text will be shown as the label of the menu-item
	 * @param pPrintOption the print-option of the document
	 */
	public ACommandPrintFavouriteDocument(String pPrintMenuTextKey, int pPrintOption) {
		// No document is attached, so getCorrespondingObject() returns null.
		this(pPrintMenuTextKey, null, pPrintOption);
	}

	/**
	 * Only button components are registered and listened to. Any other component, or null, is just
	 * stored by the superclass.
	 */
	@Override
	public void setComponent(Component c) {
		super.setComponent(c);
		if(c!=null && c instanceof AbstractButton) {
			// register the command for the favourites and listen for right-clicks
			AManageFavorites.registerCommand(getNameKey(), this);
	    	c.addMouseListener( this );
		}
	}
	
	/**
	 * Get the object (document) which is referenced to this {@code ACommand}-instance
	 * @return the object (document) which is referenced to this {@code ACommand}-instance
	 */
	public Object getCorrespondingObject() {
		return mCorrespondingObject;
	}
	
	/**
	 * Get the objects which should be printed
	 * @return The objects which should be printed
	 */
	public int getPrintOption() {
		return mPrintOption;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// only used via click - not via mouse-right-click
		if(ae==null || (ae.getModifiers() & MouseEvent.BUTTON3_MASK) == 0) {
			doIt();
			System.out.println("jALib.ACommandPrintFavouriteDocument.actionPerformed()");		
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// A right press toggles the favourite state and does not print.
		if(e.getButton()==MouseEvent.BUTTON3) {
			AManageFavorites.changeState(this);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
	}
	
	
	
	/**
	 * Execute the Do command for this command
	 */
	@Override
	public void doIt() {
		System.out.println("jALib.ACommandPrintFavouriteDocument.doIt()");
		ALibModel frame = ALibGlobals.getModel();
		if(frame!=null) {
	        // The print option travels as the action command string, e.g. option 3 becomes "3".
	        ActionEvent event = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, String.valueOf(mPrintOption));
			frame.actionPrint(event);
		}
	}

	/* (non-Javadoc)
	 * @see ch.velrerex.jALib.commands.ACommand#undoIt()
	 */
	@Override
	public void undoIt() {
	}

}
