package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.AOwner;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.gui.AAddressPanel;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Edits the owner address. Edits are tracked through property change events and written to the
 * owner only by save.
 */
public class ALibPropertiesUserDatas extends JPanel implements ALibPropertiesPanel,
PropertyChangeListener,
Observer {

	/* Referenz auf ALibPropertiesDAO */
	private ALibPropertiesDAO mProperties = null;
	
	/* Address-Panel! */
	private AAddressPanel mAddressPanel = null;

	/* Owner */
	private AOwner mOwner = null;

	/* Owner-Objekt /Address-Format */
	private AAddress mOwnerAddress = null;

	/* Flag, ob geändert */
	private boolean mHasChanged = false;

	public ALibPropertiesUserDatas(ALibPropertiesDAO pProperties) {
		try {
			ATextResource.addObserver(this);
			
			mProperties = pProperties;
			build();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Diese Methode baue das komplette GUI zusammen.
	 */
	private void build() {
		setLayout(new BorderLayout());
		// Address-Panel im Owner-Modus
		mAddressPanel = new AAddressPanel(3);
		// Every property change event from the address panel marks the data as changed, and the
		// property name is not checked.
		mAddressPanel.addPropertyChangeListener(this);
		this.add(mAddressPanel, BorderLayout.CENTER);
	}

	/**
	 * Diese Methode übernimmt die Felder in das Owner-Objekt und speichert dieses.
	 */
	private void getFields() {
		try {
			
			// If select never managed to load an owner, a new one is created here and the entered
			// address becomes its data.
			if (mOwner == null) {
				mOwner = new AOwner();
			}

			// Daten in Owner-Objekt
			mOwnerAddress = (AAddress) mAddressPanel.getFields();
			mOwner.setAddressObject(mOwnerAddress);

			// Owner ist Address-Objekt und wird in Datei geschrieben
			mOwner.saveOwner();

		}
		catch (Exception ex) {
			ex.printStackTrace();
			mHasChanged = true;
		}
	}

	@Override
	public void textInit() {
	}

	/**
	 * Aktualisierung der Texte in den Komponenten und den MenuItems.
	 * Folgt auf einen Sprachwechsel.
	 */
	@Override
	public void update(Observable arg0, Object arg1) {
		textInit();
	}

	/**
	 * Diese Methode macht hier nichts!
	 */
	@Override
	public void addActionListener(ALibPropertiesActionListener pActionListener) {
	}

	@Override
	public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
	}

	@Override
	public void select() {
		// The owner is loaded only once. A failed load is ignored and tried again on the next
		// selection, and the fields keep their contents meanwhile.
		if(mOwner == null){
			try{
				mOwner = AOwner.loadOwner();				
			}
			catch(Exception e){}
		}
		if(mOwner != null){
			mOwnerAddress = mOwner.getAddressObject();
			mAddressPanel.setFields(mOwnerAddress);
		}
	}

	@Override
	public boolean save() {
		// getFields catches its own exceptions and marks the data as changed again when writing
		// failed, so the failure is reported and the next save writes again.
		if(mHasChanged == true){
			mHasChanged = false;
			getFields();
		}
		return !mHasChanged;
	}

	/**
	 * Markiert die Daten als geändert.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		mHasChanged = true;
	}
}
