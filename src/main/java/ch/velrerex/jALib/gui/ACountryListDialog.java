/*
 * Shows a modal, undecorated popup list of countries below an input field and writes the country
 * code of the chosen entry into that field. One instance is kept in a static field and reused:
 * open records the field and its current text, places the popup and blocks until close disposes
 * it. Click, leaving the popup with the mouse and Enter close it with the current choice, while
 * Escape first restores the recorded text. When the field reports a change, close fires
 * COUNTRY_CHANGED to the listeners registered on the shared instance.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.dao.Land;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Zeigt eine Liste mit den Laendern an, damit diese ausgewaehlt werden koennen.
 * Klassenmuster: Singleton
 */
public class ACountryListDialog extends JDialog implements MouseListener, KeyListener, ListSelectionListener 
{
	public static final String COUNTRY_CHANGED = "countryChanged";
	
	private static final int LIST_WIDTH = 100;

	private JList mCountryList=null;
	private AInputField mInputField = null;
	private String mOldCountryCode=null;
	private PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);
	/**
	 * Static and reset to null on each open, so it only holds the last entry chosen during the
	 * current popup.
	 */
	private static Land mSelectedCountry = null;
	
	private static ACountryListDialog mInstance = null;

	private ACountryListDialog() {
		// The owner is a new Frame rather than the caller's parent, and true makes the dialog
		// modal.
		super(new Frame(),"",true);
		
		try {
			initComponents();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}

	}
	
	public static void openDialog(Component pParent, AInputField pInputField)  {
		if (mInstance == null) {
			mInstance = new ACountryListDialog();
		}
		mInstance.open(pParent, pInputField);
	}
	
	/**
	 * Lets callers register property change listeners before the first openDialog; they stay
	 * attached across later openings.
	 */
	public static ACountryListDialog getInstance() {
		if (mInstance == null) {
			mInstance = new ACountryListDialog();
		}
		return mInstance;
	}
		
	public static void closeDialog() {
		if (mInstance != null) {
			mInstance.dispose();
		}
	}
	
	private void open (Component pParent, AInputField pInputField) {	
		boolean changed = pInputField.getChangedFlag();
		mInputField = pInputField;
		mOldCountryCode = pInputField.getText();
		mInputField.focusGained(changed);			// Wird aufgerufen, damit das Feld fuer die Eingabe angepasst wird.
		
		Point parentLocation =  pParent.getLocationOnScreen();
		// Places the popup LIST_WIDTH pixels left of the parent and directly under it: a parent at
		// (500, 200) with height 20 puts it at (400, 220).
		int x = parentLocation.x - LIST_WIDTH;
		int y = parentLocation.y +pParent.getHeight();
		setLocation(x,y);
				
		mSelectedCountry = null;
		// Allowed only while the dialog is not displayable, which holds on the first open and
		// after each close, since close ends with dispose.
		setUndecorated(true);
		pack();
		// Blocks here until close disposes the modal dialog.
		super.setVisible(true);
	}
	
	/**
	 * Beendet den Dialog mit der Auswahl:
	 * mit Enter im Dialog,
	 * mit Klick im Dialog oder
	 * wenn die Maus den Dialog verlaesst.
	 */
	private void close() {
		// Nochmals sicher gehen, dass der Wert gespeichert wird
		mInputField.getStringValueWhenFocusLost();
		
		if (mInputField.getChangedFlag()) {
			// With both values null, PropertyChangeSupport still fires the event, so listeners get
			// only the property name.
			mChangeSupport.firePropertyChange(COUNTRY_CHANGED, null, null);
		}
		dispose();
	}
	
	private void initComponents() throws Exception {
		int listSize;
		int listHeight;
		
		// The pack in open later replaces this size with the preferred size taken from the list.
		setSize(LIST_WIDTH,300);
		Vector<Land> countries = Land.getLandList();
		mCountryList = new JList<Land>(countries);
		mCountryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mCountryList.addListSelectionListener(this);
		mCountryList.addKeyListener(this);
		mCountryList.addMouseListener(this);
		listSize = countries.size();
		mCountryList.setVisibleRowCount(listSize);
		// Height spans the first through the last cell, so all countries show without scrolling.
		listHeight = mCountryList.getCellBounds(0, listSize-1).height; 
		mCountryList.setPreferredSize(new Dimension(LIST_WIDTH,listHeight));
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEtchedBorder(1));
		mainPanel.add(mCountryList, BorderLayout.CENTER);
		Container contentPane = getContentPane();
		contentPane.add(mainPanel);
	}
	
	
	public void mouseClicked(MouseEvent arg0) {
		close();
	}

	public void mousePressed(MouseEvent arg0) {
	}

	public void mouseReleased(MouseEvent arg0) {
	}

	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
		close();
	}

	public void keyTyped(KeyEvent arg0) {
	}

	public void keyPressed(KeyEvent pKeyEvent) {
		if (pKeyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
			close();
		} else if (pKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Restores the text recorded in open; close still fires COUNTRY_CHANGED if the field's
			// changed flag is set.
			mInputField.setValue(mOldCountryCode);
			close();
		}
	}

	public void keyReleased(KeyEvent arg0) {
	}

	public void valueChanged(ListSelectionEvent arg0) {
		mSelectedCountry = (Land)mCountryList.getSelectedValue();
		// The null checks skip a deselection event and selections made before any field has been
		// recorded.
		if (mInputField != null && mSelectedCountry != null) {
			mInputField.setText(mSelectedCountry.getCountryCode());
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mChangeSupport.addPropertyChangeListener( pListener);
	}
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mChangeSupport.removePropertyChangeListener(pListener);
	}
}
