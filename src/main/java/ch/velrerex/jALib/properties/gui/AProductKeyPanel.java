package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;
import ch.velrerex.jALib.versionControl.ALibSecurity;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Diese Klasse repräsentiert ein JPanel mit insgesamt vier Textfeld, für
 * Eingabe des Lizenzstrings der Applikation.
 * 
 */
public class AProductKeyPanel extends JPanel implements ALibPropertiesKeys, 
KeyListener {
	
	/* Referenz auf ALibPropertiesDAO */
	private ALibPropertiesDAO mProperties = null;
	
	/* AInputFields */
	private AInputField mInputFieldLicenseString1 = null; 
	private AInputField mInputFieldLicenseString2 = null;
	private AInputField mInputFieldLicenseString3 = null;
	private AInputField mInputFieldApplicationCode = null;
	
	/* Referenz auf ALibPropertiesFocusListener */
	private ALibPropertiesFocusListener mFocusListener = null;
	
	/**
	 * Konstruktor.
	 * 
	 * @param pProperties	ALibPropertiesDAO
	 * @param pIsEditable	boolean		ob Felder editierbar oder nicht
	 */
	public AProductKeyPanel(ALibPropertiesDAO pProperties, boolean pIsEditable) {
		mProperties = pProperties;
				
		initComponents(pIsEditable);
	}
	
	/**
	 * Diese Methode initialisiert die benötigten Komponenten.
	 * 
	 * @param pIsEditable	boolean		ob Felder editierbar oder nicht
	 */
	private void initComponents(boolean pIsEditable) {
		mInputFieldApplicationCode = new AInputField("",5);
		mInputFieldLicenseString1 = new AInputField("",5);
		mInputFieldLicenseString2 = new AInputField("",5);
		mInputFieldLicenseString3 = new AInputField("",5);
		
		mInputFieldApplicationCode.setFieldID(128);
		mInputFieldLicenseString1.setFieldID(129);
		mInputFieldLicenseString2.setFieldID(130);
		mInputFieldLicenseString3.setFieldID(131);
		
		mInputFieldApplicationCode.setEditable(pIsEditable);
		// Non-editable fields are also removed from focus traversal, which makes them display
		// only.
		mInputFieldApplicationCode.setFocusable(pIsEditable);
		mInputFieldLicenseString1.setEditable(pIsEditable);
		mInputFieldLicenseString1.setFocusable(pIsEditable);
		mInputFieldLicenseString2.setEditable(pIsEditable);
		mInputFieldLicenseString2.setFocusable(pIsEditable);
		mInputFieldLicenseString3.setEditable(pIsEditable);
		mInputFieldLicenseString3.setFocusable(pIsEditable);
		
		mInputFieldApplicationCode.addKeyListener(this);
		mInputFieldLicenseString1.addKeyListener(this);
		// The last field gets no key listener, so typing there never moves the focus on.
		mInputFieldLicenseString2.addKeyListener(this);

		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		// The negative left inset cancels the 2-pixel gap FlowLayout puts before the first
		// component, so the first field lines up with the left edge.
		setBorder(new EmptyBorder(0, -2, 0, 0));

		add(mInputFieldApplicationCode);
		add(new JLabel("-"));		
		add(mInputFieldLicenseString1);
		add(new JLabel("-"));	
		add(mInputFieldLicenseString2);
		add(new JLabel("-"));		
		add(mInputFieldLicenseString3);
	}
	
	/**
	 * Mit dieser Methode wird der Lizenzstring, wenn er sich im Properties-Objekt befindet,
	 * in die zugehörigen Textfelder geschrieben. 
	 */
	public void setLicenseString() {
		String licenseString = mProperties.getLicenseString();
		if (licenseString != null) {
			int licenseStringLength = licenseString.length();
			// Splits the string into blocks of five. A 12-character string gives 5, 5 and 2
			// characters, and everything past index 10 goes to the third field, even if that is
			// more than five. Exactly 10 characters fill only the first two fields.
			if (licenseStringLength > 10) {
				mInputFieldLicenseString1.setValue(licenseString.substring(0,5));
				mInputFieldLicenseString2.setValue(licenseString.substring(5,10));
				mInputFieldLicenseString3.setValue(licenseString.substring(10,licenseString.length()));
			}
			else if (licenseStringLength > 5) {
				mInputFieldLicenseString1.setValue(licenseString.substring(0,5));
				mInputFieldLicenseString2.setValue(licenseString.substring(5,licenseString.length()));
			}
			else {
				// Five characters or fewer, including an empty string, go into the first field
				// only.
				mInputFieldLicenseString1.setValue(licenseString.substring(0,licenseString.length()));
			}
			
			// setze den Applicationcode
			int appCode = ALibSecurity.calculateApplicationKey(mProperties.getProgramName(), licenseString);
			mInputFieldApplicationCode.setValue(String.valueOf(appCode));
		}
	}
	
	/**
	 * Diese Methode testet, ob der vom Benutzer zusammengestellte Schlüssel 
	 * der richtige ist
	 * 
	 * @return	boolean		ob der Schlüssel inkl. AppCode korrekt ist
	 */
	public boolean isLicenseStringValid() {
		// The three blocks are joined without separators, so fields holding 5, 5 and 2 characters
		// yield one 12-character string.
		String licenseString = mInputFieldLicenseString1.getText()+ 
								mInputFieldLicenseString2.getText()+
									mInputFieldLicenseString3.getText();
		String applicationCode = mInputFieldApplicationCode.getStringValueWhenFocusLost();

		// teste, ob korrekt
		if (ALibSecurity.testProductKey(mProperties.getProgramName(), licenseString, applicationCode)) {
			// Lizenzstring analysiert
			if (!licenseString.equals(mProperties.getLicenseString())) {
	    		// neuen Lizenzstring übernehmen
		   		 JOptionPane.showMessageDialog(
						   new JFrame(),
						   ATextResource.getText("ERROR_LICENSE_STRING_VALID"),  
						   ATextResource.getText("ERROR_TITLE"), 
						   JOptionPane.INFORMATION_MESSAGE);  
		   		 mProperties.setLicenseString(licenseString);
			}
			return true;
		}
		else {
			// Lizenzstring nicht OK! 
			 JOptionPane.showMessageDialog(
					   new JFrame(),
					   ATextResource.getText("ERROR_LICENSE_STRING_INVALID"),  
					   ATextResource.getText("ERROR_TITLE"), 
					   JOptionPane.ERROR_MESSAGE);
			 // blende den gespeicherten Lizenzstring wieder ein
			 setLicenseString();
			 // Before this, setLicenseString has put the stored key back into the fields,
			 // replacing the rejected input.
			 return false;
		}
	}
	
	/**
	 * Diese Methode empfängt einen FocusListener für die entsrechenden Felder.  
	 *  
	 * @param pFocusListener	ALibPropertiesFocusListener
	 */
	public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
		 mFocusListener = pFocusListener;
		 try {
			 pFocusListener.addComponent(mInputFieldApplicationCode);
			 pFocusListener.addComponent(mInputFieldLicenseString1);
			 pFocusListener.addComponent(mInputFieldLicenseString2);
			 pFocusListener.addComponent(mInputFieldLicenseString3); 
		 }
		 catch (Exception ex) {
			 ex.printStackTrace();
			 ATrace.showErrorLog();
		 }
	}

	/**
	 * Diese Methode macht hier nichts.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		
	}
	
	/**
	 * Diese Methode wechselt nach dem Loslassen einer Taste den Focus, sobald
	 * das Feld die volle Anzahl Zeichen enthält.
	 */
	@Override
	public void keyReleased(KeyEvent pEvent) {
		JTextField source = (JTextField) pEvent.getSource();
		
		String text = source.getText();
		if (text.length() >= 5) {
			// Relies on addFocusListener having been called first, since mFocusListener is used
			// directly.
			mFocusListener.setFocus(4);
		}
	}

	/**
	 * Diese Methode macht hier nichts.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		
	}
}
