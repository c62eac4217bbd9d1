package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Klasse zur Darstellung der system-spezifischen Eigenschaften.
 * 
 */
public class ALibPropertiesSystem extends JPanel
		implements ALibPropertiesPanel, Observer {

	/* Referenz auf ALibPropertiesDAO */
	private ALibPropertiesDAO mProperties = null;
	
	/* Referenz auf AInitialDB */
	private AInitialDB mInitialDB = null;

	/* Label für Zurücksetzen der Warnungen */
	private JLabel mLabelResetHints = new JLabel();
	
	/* Button für Zurücksetzen der Warnungen */
	private JButton mButtonResetHints = new JButton();
	
	/* Label für Nation */
	private JLabel mLabelUserCountry = new JLabel();

	/* ComboBox für Nation */
	private JComboBox<String> mComboBoxUserCountry = null;
	

	/**
	 * Konstruktor.
	 * 
	 * @param pProperties ALibPropertiesDAO
	 */
	public ALibPropertiesSystem(ALibPropertiesDAO pProperties) {
		// Any exception during setup is only printed, so the panel may end up partly built or
		// empty.
		try {
			ATextResource.addObserver(this);

			mProperties = pProperties;
			// initComponents must run before build, since it creates the combo box that build
			// places in the form.
			initComponents();
			textInit();
			build();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Diese Methode initialisiert die Komponenten.
	 */
	private void initComponents() {
		// Adress- und AInitialDB initalisieren
		AAddressDB.init(mProperties.getAddressOwner(), mProperties.getAddressPath(), mProperties.getAddressFileName());
		// The loaded object is kept so that changeUserCountry can write the chosen country back
		// through it.
		mInitialDB = AInitialDB.load(mProperties.getConfigDir());

		String[] keyTable = mInitialDB.getKeys();
		// Without keys the combo box starts empty, and changeUserCountry then never saves
		// anything.
		if (keyTable != null) {
			mComboBoxUserCountry = new JComboBox<String>(keyTable);
		}
		else {
			mComboBoxUserCountry = new JComboBox<String>();
		}
		
		String userCountry = mInitialDB.getUsageCountry();

		if (userCountry != null) {
			// A non-editable combo box ignores a value that is not in its list, so an unknown
			// stored country leaves the first key selected.
			mComboBoxUserCountry.setSelectedItem(userCountry);
		}

		// Kommandos setzen
		mComboBoxUserCountry.setActionCommand(String.valueOf(9019));
		// Both components send their events to the same listener, so these command strings are
		// what tells their events apart.
		mButtonResetHints.setActionCommand(String.valueOf(9020));
	}

	/**
	 * Diese Methode baut das GUI zusammen.
	 */
	private void build() {
		setLayout(new BorderLayout());
		add(this.buildMainPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * Diese Methode erstellt ein JPanel, welches die ganze Komponente darstellt. 
	 * 
	 * @return	JPanel		Enthält alle Komponenten und Labels
	 */
	private JComponent buildMainPanel() {
		// Form Layout-Instanz
		FormLayout layout = new FormLayout(
				// columns
				"pref, 4dlu, 100dlu",
				// rows
				"");

		// Form Builder-Objekt
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();

		// Each append fills the label, gap and field columns of one row, and DefaultFormBuilder
		// adds the rows itself, which is why the row spec is empty.
		builder.append(mLabelResetHints, mButtonResetHints);
		builder.nextLine();
		builder.append(mLabelUserCountry, mComboBoxUserCountry);
		builder.nextLine();

		return builder.getPanel();
	}
	
	/**
	 * Diese Methode setzt die Texte in der aktuellen Sprache neu.
	 */
	@Override
	public void textInit() {
		mLabelResetHints.setText(ATextResource.getText("LABEL_PROPERTIES_SYSTEM_RESET_HINTS_LABEL"));
		mLabelUserCountry.setText(ATextResource.getText("LABEL_PROPERTIES_SYSTEM_USER_COUNTRY"));
		mButtonResetHints.setText(ATextResource.getText("LABEL_PROPERTIES_SYSTEM_RESET_HINTS_BUTTON"));
	}

	/**
	 * Aktualisierung der Texte in den Komponenten und den MenuItems.
	 * Folgt auf einen Sprachwechsel.
	 */
	@Override
	public void update(Observable arg0, Object arg1) {
		// Called on every language change, so all three texts are read again from the resources.
		textInit();
	}

	/**
	 * Saves the selected country only if it is non-null and non-empty, and returns false without
	 * writing otherwise. save() does not call this.
	 */
	public boolean changeUserCountry() {
		String userCountry = (String) mComboBoxUserCountry.getSelectedItem();

		if (mInitialDB != null && userCountry != null && userCountry.length() > 0) {
			mInitialDB.setUsageCountry(userCountry);
			mInitialDB.save();

			return true;
		}

		return false;
	}

	@Override
	public void addActionListener(ALibPropertiesActionListener pActionListener) {
		mComboBoxUserCountry.addActionListener(pActionListener);
		mButtonResetHints.addActionListener(pActionListener);
	}

	@Override
	public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
	}

	@Override
	public void select() {
	}

	/**
	 * Hier gibt es nichts zu speichern.
	 */
	@Override
	public boolean save() {
		return true;
	}
}
