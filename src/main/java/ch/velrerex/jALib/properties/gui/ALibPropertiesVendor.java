package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.address.gui.AAddressDialog;
import ch.velrerex.jALib.commands.ACommandCreatePlzDatabaseAT;
import ch.velrerex.jALib.commands.ACommandCreatePlzDatabaseCH;
import ch.velrerex.jALib.commands.ACommandCreatePlzDatabaseDE;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.commands.ACommandDeleteSecondAddress;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.AButton;
import ch.velrerex.jALib.versionControl.ALibSecurity;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This class provides a panel to maintain the 
 * vendor information.
 * 
 */

public class ALibPropertiesVendor extends JPanel implements ALibPropertiesPanel, Observer {

	private static final String[] NORM_COUNTRY_LIST = {
		"CH","DE","AT"};
	
	/**
	 * Modules are stored and matched as these exact strings, so renaming an item leaves stored
	 * records that no longer select anything.
	 */
	private static final String[] MODULE_LIST = {
		"ZUL", "SIA162", "SIA262", "SIA262-2013", "DIN1045-1", "ETA", "EC2"};
		
	/**
	 * This marker item in the user country list means "new entry" and is never removed from the
	 * list.
	 */
	private static final String USER_COUNTRY_NEW = "<neu>";
	
	private String mUserCountry = USER_COUNTRY_NEW;
	
	/** address of the vendor */
	private AAddress mFirstAddress = null;

	/** address of the security distributor (optional) */
	private AAddress mSecondAddress = null;

	/** Flag, if anything has changed */
	private boolean mChanged = false;

	/** Reference to the main frame */
	private JFrame mFrame = null;

	/** Initial database */
	private AInitialDB mInitialDB = null;

	/**
	 * Created on the first address edit and reused after that; it is null until then.
	 */
	private AAddressDialog mAddressDialog = null;
	
	/** Object of all properties */
	private ALibPropertiesDAO mProperties = null;

	/** ComboBox to store the vendor user country */
	JComboBox<String> jComboBoxUserCountry = new JComboBox<String>();
	
	/** ComboBox to store the vendor country code */
	JComboBox<String> jComboBoxCountryCodes = new JComboBox<String>(ALibPropertiesVendor.COUNTRY_CODES);
	
	/** ComboBox to store the vendor norm */
	JComboBox<String> jComboBoxNormCountry = new JComboBox<String>(ALibPropertiesVendor.NORM_COUNTRY_LIST);
	
	/** ComboBox to store the module */
	JComboBox<String> jComboBoxModul = new JComboBox<String>(ALibPropertiesVendor.MODULE_LIST);

	/** TextField to store the order number of vendor */
	AInputField jInputFieldOrderNumber = new AInputField(0,2);
	
	/** Button to delete the entry */
	JButton jButtonDelete = new JButton();

	/** Button to update the changes */
	JButton jButtonUpdate = new JButton();
	
	/** Button to start edit first address */
	JButton jButtonFirstAddress = new JButton("...");

	/** Button to start edit second address */
	JButton jButtonSecondAddress = new JButton("...");

	/** Button to delete the second address */
	JButton jButtonDeleteSecondAddress = null;

	/** Button to save the vendor information */
	JButton jButtonSaveInternet = new JButton();
	
	/** Label to specify the address filename */
	JLabel jLabelAddressFilename = new JLabel();

	/** Label to show the address file extension */
	JLabel jLabelAddressFileExtension = new JLabel(".aca");
	
	/** Label to specify the address owner */
	JLabel jLabelAddressOwner = new JLabel();

	/** Label to specify the user country */
	JLabel jLabelUserCountry = new JLabel();

	/** Label to specify the norm country */
	JLabel jLabelTerminologie = new JLabel();
	
	/** Label to specify the module */
	JLabel jLabelModul = new JLabel();
	
	/** Label to specify the firm address of vendor */
	JLabel jLabelFirst = new JLabel();

	/** Label to specify the firm address of security distributor */
	JLabel jLabelSecond = new JLabel();
	
	/** Label to specify the download URL */
	JLabel jLabelInternetDistribution = new JLabel();
	
	/** Label to specify the online help URL */
	JLabel jLabelOnlineHelp = new JLabel();
	
	/** Label to specify the online update production */
	JLabel jLabelOnlineUpdateExtern = new JLabel();
	
	/** Label to specify the online update test */
	JLabel jLabelOnlineUpdateIntern = new JLabel();
	
	/** Label to specify the online update development */
	JLabel jLabelOnlineUpdateDevelopment = new JLabel();
	
	/** Label to specify the applicationcenter production url */
	JLabel jLabelApplicationCenterProd = new JLabel();
	
	/** Label to specify the applicationcenter test url */
	JLabel jLabelApplicationCenterTest = new JLabel();
	
	/** Label to specify the applicationcenter development url */
	JLabel jLabelApplicationCenterDvlp = new JLabel();
	
	/** Label to specify the applicationcenter backup url */
	JLabel jLabelApplicationCenterBackup = new JLabel();

	/** Label to specify the applicationcenter debug */
	JLabel jLabelApplicationCenterDebug = new JLabel();

	/** Label to specify the abacus connection server url */
	JLabel jLabelAbacusConnectionServer = new JLabel();

	/** Label to specify the creation of plz databsae */
	JLabel jLabelCreatePlzDB = new JLabel();

	
	/** Input field to set the address filename */
	JTextField jTextAddressFilename = new JTextField();

	/** Input field to set the firm address of vendor */
	JTextField jTextFieldFirst = new JTextField();

	/** Input field to set the address owner */
	JTextField jTextAddressOwner = new JTextField();

	/** Input field to set the firm address of security distributor */
	JTextField jTextFieldSecond = new JTextField();
	
	/** Input field to specify the download URL */
	JTextField jTextFieldInternetDistribution = new JTextField();

	/** Input field to specify the online help URL */
	JTextField jTextFieldOnlineHelp = new JTextField();

	/** Input field to specify the online update URL for production version*/
	JTextField jTextFieldUpdateExtern = new JTextField();

	/** Input field to specify the online update URL for test version*/
	JTextField jTextFieldUpdateIntern = new JTextField();

	/** Input field to specify the online update URL for development version*/
	JTextField jTextFieldUpdateDevelopment = new JTextField();

	/** Input field to specify the URL to the application center production */
	JTextField jTextFieldApplicationCenterProd = new JTextField();

	/** Input field to specify the URL to the application center test */
	JTextField jTextFieldApplicationCenterTest = new JTextField();

	/** Input field to specify the URL to the application center development */
	JTextField jTextFieldApplicationCenterDvlp = new JTextField();

	/** Input field to specify the URL to the application center backup version */
	JTextField jTextFieldApplicationCenterBackup = new JTextField();

	/** Input field to specify the host of the abacus conneciton server */
	JTextField jTextFieldAbacusConnectionServerHost = new JTextField();
	
	/** Input field to specify the port of the abacus connection server */
	JTextField jTextFieldAbacusConnectionServerPort = new JTextField();
	
	/** CheckBoxFfield to set the application center debug flag */
	private JCheckBox mCheckBoxApplicationCenterDebug = new JCheckBox();

	/** Input field to set the version release code */
	private JTextField mTextFieldReleaseCode = new JTextField();
	
	/** Input field to set the version expiry date */
	private JTextField mTextFieldExpiryDate = new JTextField();
	
	/** Reference to panel with all product key fields */
	private AProductKeyPanel mProductKeyPanel = null;
	



	//================================================================================================

	/**
	 * Constructor of the class.
	 * 
	 * @param pFrame Reference to the main frame
	 * @param pProperties Reference to the properties DAO object
	 */
	
	public ALibPropertiesVendor(JFrame pFrame, ALibPropertiesDAO pProperties) {
		// Exceptions during construction are printed and not rethrown, so the panel can end up
		// only partly built.
		try {
			// The panel registers as a language observer, so update calls textInit whenever the
			// language changes.
			ATextResource.addObserver(this);
			
			mFrame = pFrame;

			mProperties = pProperties;
			
			initComponents();
			
			// textInit runs after initComponents, because it sets text on components that
			// initComponents puts into the layout.
			textInit();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//================================================================================================

	/**
	 * Initialises all components of the panel.
	 */
	
	private void initComponents() throws Exception {
		
		jComboBoxUserCountry.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) { jComboBoxUserCountry_itemStateChanged(e); } } );
		
		// These command strings are what the registered ALibPropertiesActionListener receives, so
		// each must stay unique and match that listener.
		jComboBoxUserCountry.setActionCommand(String.valueOf(9021));
		jButtonDelete.setActionCommand(String.valueOf(9022));
		jButtonUpdate.setActionCommand(String.valueOf(9023));
		jButtonFirstAddress.setActionCommand(String.valueOf(9024));
		jButtonSecondAddress.setActionCommand(String.valueOf(9025));
		jButtonSaveInternet.setActionCommand(String.valueOf(9026));
		mCheckBoxApplicationCenterDebug.setActionCommand(String.valueOf(9034));

		// The firm names can be changed only through the address dialogs, never by typing.
		jTextFieldFirst.setEditable(false);
		jTextFieldSecond.setEditable(false);

		this.setLayout(new BorderLayout());

		this.add(buildConfigPanel(), BorderLayout.CENTER);
	}

	//================================================================================================

	/**
	 * Builds and returns the main panel.
	 */
	
	private JPanel buildConfigPanel() {

		jButtonFirstAddress.setPreferredSize(new Dimension(20, 20));
		jButtonSecondAddress.setPreferredSize(new Dimension(20, 20));
		
		// The delete button runs its own command object and is not among the components that
		// addActionListener registers.
		jButtonDeleteSecondAddress = new JButton(new ACommandDeleteSecondAddress(this));
		jButtonDeleteSecondAddress.setPreferredSize(new Dimension(20, 20));
		
		mProductKeyPanel = new AProductKeyPanel(mProperties, false);
		
		//................................................................................................		
		final JPanel createPlzButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
		
		createPlzButtons.add(new AButton(ACommandCreatePlzDatabaseCH.getInstance()));		
		createPlzButtons.add(new AButton(ACommandCreatePlzDatabaseDE.getInstance()));		
		createPlzButtons.add(new AButton(ACommandCreatePlzDatabaseAT.getInstance()));		
		
		//.............................................................................................
		
		FormLayout layout = new FormLayout(
				"0dlu, pref, 5dlu, pref, 2dlu, pref, 5dlu, 50dlu, 0:grow, 0dlu, pref, 0dlu, pref",
				"0dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 5dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 1dlu, pref, 5dlu, pref");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(5, 5, 5, 5));

    	CellConstraints cc = new CellConstraints();

		builder.add(jLabelUserCountry, cc.xy(2, 2));
    	builder.add(jLabelFirst, cc.xy(2, 4));
    	builder.add(jLabelSecond, cc.xy(2, 6));
		builder.add(jLabelTerminologie, cc.xy(2, 8));
		builder.add(jLabelModul, cc.xy(2, 10));

		builder.add(jComboBoxUserCountry, cc.xywh(4, 2, 3, 1));
		// A span of 6 columns (4 to 9) reaches the growing column, so these fields stretch with
		// the panel.
		builder.add(jTextFieldFirst, cc.xywh(4, 4, 6, 1));
		builder.add(jTextFieldSecond, cc.xywh(4, 6, 6, 1));
		builder.add(jComboBoxNormCountry, cc.xywh(4, 8, 3, 1));
		builder.add(jComboBoxModul, cc.xywh(4, 10, 3, 1));

		builder.add(jButtonDelete, cc.xy(4, 12));
		builder.add(jButtonUpdate, cc.xy(6, 12));
		
		builder.add(jButtonFirstAddress, cc.xy(11, 4));
		builder.add(jButtonSecondAddress, cc.xy(11, 6));

		builder.add(jButtonDeleteSecondAddress, cc.xy(13, 6));
		builder.add(jComboBoxCountryCodes, cc.xy(8, 2));
		
		builder.add(jInputFieldOrderNumber, cc.xy(11, 2));

		//.............................................................................................
		
		builder.add(jLabelAddressFilename,cc.xy(2,14));
		builder.add(jLabelAddressFileExtension,cc.xy(8,14));
		builder.add(jLabelAddressOwner,cc.xy(2,16));
		
		builder.add(jLabelInternetDistribution,cc.xy(2,18));
		builder.add(jLabelOnlineHelp,cc.xy(2,20));
		builder.add(jLabelOnlineUpdateExtern,cc.xy(2,22));
		builder.add(jLabelOnlineUpdateIntern,cc.xy(2,24));
		builder.add(jLabelOnlineUpdateDevelopment,cc.xy(2,26));
		builder.add(jLabelApplicationCenterProd,cc.xy(2,28));
		builder.add(jLabelApplicationCenterTest,cc.xy(2,30));
		builder.add(jLabelApplicationCenterDvlp,cc.xy(2,32));
		builder.add(jLabelApplicationCenterBackup,cc.xy(2,34));
		builder.add(jLabelApplicationCenterDebug,cc.xy(2,36));
		builder.add(jLabelAbacusConnectionServer,cc.xy(2,38));

		builder.add(jLabelCreatePlzDB,cc.xy(2,42));
		
		builder.add(jTextAddressFilename,cc.xywh(4,14,3,1));
		builder.add(jTextAddressOwner,cc.xywh(4,16,3,1));

		builder.add(jTextFieldInternetDistribution,cc.xywh(4,18,6,1));
		builder.add(jTextFieldOnlineHelp,cc.xywh(4,20,6,1));
		builder.add(jTextFieldUpdateExtern,cc.xywh(4,22,6,1));
		builder.add(jTextFieldUpdateIntern,cc.xywh(4,24,6,1));
		builder.add(jTextFieldUpdateDevelopment,cc.xywh(4,26,6,1));
		builder.add(jTextFieldApplicationCenterProd,cc.xywh(4,28,6,1));
		builder.add(jTextFieldApplicationCenterTest,cc.xywh(4,30,6,1));
		builder.add(jTextFieldApplicationCenterDvlp,cc.xywh(4,32,6,1));
		builder.add(jTextFieldApplicationCenterBackup,cc.xywh(4,34,6,1));
		builder.add(mCheckBoxApplicationCenterDebug,cc.xywh(4,36,6,1));
		// Host spans columns 4 to 7 so the port fits into the 50dlu column 8.
		builder.add(jTextFieldAbacusConnectionServerHost,cc.xywh(4,38,4,1));
		builder.add(jTextFieldAbacusConnectionServerPort,cc.xy(8,38));

		builder.add(jButtonSaveInternet,cc.xy(4,40));

		builder.add(createPlzButtons, cc.xywh(3,42,7,1));
		
		return builder.getPanel();
	}
	
	//================================================================================================

	/**
	 * Fill the component with data from inital database
	 */
	
	private void setValues() {

		// The address database is set up from the current properties before the initial database
		// is loaded from the config directory.
		AAddressDB.init(mProperties.getAddressOwner(),
				mProperties.getAddressPath(), 
				mProperties.getAddressFileName());

		mInitialDB = AInitialDB.load(mProperties.getConfigDir());

		String[] keyTable = mInitialDB.getKeys();

		// The list is rebuilt only when keys are returned; if getKeys returns null, the existing
		// items are kept.
		if (keyTable != null) {

			jComboBoxUserCountry.removeAllItems();

			for (int ii=0;ii<keyTable.length;ii++) {
				jComboBoxUserCountry.addItem(keyTable[ii]);
			}
		}

		// "<neu>" is always added last and selected, so the panel opens ready for a new entry.
		jComboBoxUserCountry.addItem(USER_COUNTRY_NEW);
		
		jComboBoxUserCountry.setSelectedItem(USER_COUNTRY_NEW);
		
		// The combo box is editable, so typing a name that is not in the list creates the key that
		// saveVendorAddresses stores.
		jComboBoxUserCountry.setEditable(true);
		
		// If any getter throws, the exception is swallowed, and the fields after it keep their
		// previous text.
		try {
			jTextAddressFilename.setText(mInitialDB.getVendorAddressFileName());
			jTextAddressOwner.setText(mInitialDB.getVendorAddressOwner());

			jTextFieldInternetDistribution.setText(mInitialDB.getDistribution());
			jTextFieldOnlineHelp.setText(mInitialDB.getOnlineHelp());
			jTextFieldUpdateExtern.setText(mInitialDB.getOnlineUpdateExtern());
			jTextFieldUpdateIntern.setText(mInitialDB.getOnlineUpdateIntern());
			jTextFieldUpdateDevelopment.setText(mInitialDB.getOnlineUpdateDevelopment());
			jTextFieldApplicationCenterProd.setText(mInitialDB.getApplicationCenterProd());
			jTextFieldApplicationCenterTest.setText(mInitialDB.getApplicationCenterTest());
			jTextFieldApplicationCenterDvlp.setText(mInitialDB.getApplicationCenterDvlp());
			jTextFieldApplicationCenterBackup.setText(mInitialDB.getApplicationCenterBackup());
			mCheckBoxApplicationCenterDebug.setSelected(mProperties.getApplicationCenterDebug());
			
			jTextFieldAbacusConnectionServerHost.setText(mInitialDB.getAbacusConnectionServerHost());
			jTextFieldAbacusConnectionServerPort.setText(String.valueOf(mInitialDB.getAbacusConnectionServerPort()));			
			
		}
		catch (Exception e ) {}
	}

	//================================================================================================

	/**
	 * Change the language in the text components.
	 */
	
	public void textInit() {

		jLabelAddressFilename.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_ADDRESS_FILENAME"));
		jLabelAddressOwner.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_ADDRESS_OWNER"));

		jButtonDelete.setText(ATextResource.getText("BUTTON_DELETE"));
		jButtonUpdate.setText(ATextResource.getText("BUTTON_SAVE"));

		jLabelFirst.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_FIRST"));
		jLabelSecond.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_SECOND"));

		jLabelUserCountry.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_USER_COUNTRY"));
		jLabelTerminologie.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_NORM_COUNTRY"));
		jLabelModul.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_MODUL"));

		jLabelInternetDistribution.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_DISTRIBUTION"));
		jLabelOnlineHelp.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_ONLINEHELP"));
		jLabelOnlineUpdateExtern.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_ONLINEUPDATE_EXTERN"));
		jLabelOnlineUpdateIntern.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_ONLINEUPDATE_INTERN"));
		jLabelOnlineUpdateDevelopment.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_ONLINEUPDATE_DVLP"));
		jLabelApplicationCenterProd.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_APPLICATIONCENTER_PROD"));
		jLabelApplicationCenterTest.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_APPLICATIONCENTER_TEST"));
		jLabelApplicationCenterDvlp.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_APPLICATIONCENTER_DVLP"));
		jLabelApplicationCenterBackup.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_APPLICATIONCENTER_BACKUP"));
		jLabelApplicationCenterDebug.setText(ATextResource.getText("LABEL_PROPERTIES_APPLICATIONCENTER_DEBUG"));
		jLabelAbacusConnectionServer.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_ABACUS_CONNECTION_SERVER"));
		jButtonSaveInternet.setText(ATextResource.getText("BUTTON_SAVE"));

		jLabelCreatePlzDB.setText(ATextResource.getText("LABEL_PROPERTIES_VENDOR_PLZ_DATABASE"));
		
		System.out.println("jALib..ALibPropertiesVendor.saveVendorAddresses.textInit()");
	}
	
	//================================================================================================

	/**
	 * Gets called, if an observed subject has changed. Used
	 * to notify the UI that the language has changed. 
	 * <BR>
	 * @param observable The changed subject
	 * @param arg Parameters, delivered with the update
	 */

	public void update(Observable observable, Object arg) {

		textInit();
	}
	
	//================================================================================================

	/**
	 * Get the user country information out of the internal database.
	 */
	
	public void selectUserCountry() {
		
		// The address fields are cleared first, so a key without stored addresses shows empty
		// fields and not those of the previous key.
		mFirstAddress = null;
		mSecondAddress = null;
		jTextFieldFirst.setText("");
		jTextFieldSecond.setText("");
		
		String userCountry = (String)jComboBoxUserCountry.getSelectedItem();
		
		// "<neu>" and an empty selection leave the remaining fields unchanged.
		if (userCountry != null && !userCountry.equals(USER_COUNTRY_NEW)) {

			String item = mInitialDB.getCountryCode(userCountry);
			
			jComboBoxCountryCodes.setSelectedItem(item);
			
			int orderNumber = mInitialDB.getOrderNumber(userCountry);
			
			jInputFieldOrderNumber.setValue(orderNumber);
			
			mFirstAddress = mInitialDB.getAddress(userCountry, 0);

			if (mFirstAddress != null) {
				jTextFieldFirst.setText(mFirstAddress.getFirm());
			}

			mSecondAddress = mInitialDB.getAddress(userCountry, 1);

			if (mSecondAddress != null) {
				jTextFieldSecond.setText(mSecondAddress.getFirm());
			}

			item = mInitialDB.getModul(userCountry);
			
			// A null module or terminology keeps the current selection. A value that is not in the
			// list is also ignored, because these combo boxes are not editable.
			if (item != null) {
				jComboBoxModul.setSelectedItem(item); 
			}

			item = mInitialDB.getTerminologie(userCountry);

			if (item != null) { 
				jComboBoxNormCountry.setSelectedItem(item); 
			}
			
			System.out.println("jALib..ALibPropertiesVendor.selectUserCountry() userCountry="+userCountry);
			
		}
	}

	//================================================================================================

	/**
	 * Removes the user country and the associated 
	 * information.
	 * 
	 * @return <b>true</b>, if record is removed, otherwise <b>false</b>
	 */
	
	public boolean removeRecord() {
		
		String userCountry = (String)jComboBoxUserCountry.getSelectedItem();

		// The "<neu>" item can never be removed.
		if (userCountry.equals(USER_COUNTRY_NEW)) {
			return false;
		}
		
		// The key is removed from the combo box only if the database reports that it removed an
		// entry.
		if (mInitialDB.remove(userCountry) != null) {
			jTextFieldFirst.setText("");
			jTextFieldSecond.setText("");
			
			jComboBoxUserCountry.removeItem(userCountry);
			jComboBoxUserCountry.setSelectedItem(USER_COUNTRY_NEW);
			
			return true;
		}
		
		return false;
	}
	
	//================================================================================================

	/**
	 * Save the user country information to the internal database.
	 * 
	 * @return <b>true</b>, if successful
	 */
	
	public boolean saveVendorAddresses() {
		
		System.out.println("jALib..ALibPropertiesVendor.saveVendorAddresses(begin) userCountry= "+mUserCountry);
		
		// The entry is new unless mUserCountry, which is the last item selected or typed in the
		// editable combo box, equals one of the list items. The comparison is exact and
		// case-sensitive.
		boolean newEntry = true;
		
		for (int ii = 0; ii < jComboBoxUserCountry.getItemCount(); ii++) {
			
			String userCountry = jComboBoxUserCountry.getItemAt(ii);

			if (userCountry.equals(mUserCountry)) {
				newEntry = false;
			}	
		}
		
		if (newEntry) {
			
			// A missing address is stored as record number 0.
			long[] addressList = { 0, 0 };
			
			if (mFirstAddress != null) {
				addressList[0] = mFirstAddress.getRecordNumber();
			}
			
			if (mSecondAddress != null) {
				addressList[1] = mSecondAddress.getRecordNumber();
			}

			mInitialDB.put(mUserCountry,
					(String)jComboBoxCountryCodes.getSelectedItem(), 
					addressList, 
					(String)jComboBoxModul.getSelectedItem(), 
					(String)jComboBoxNormCountry.getSelectedItem(),
					jInputFieldOrderNumber.getIntegerValue());
			
			System.out.println("jALib..ALibPropertiesVendor.saveVendorAddresses(1) userCountry= "+mUserCountry);
			
			// The new key is appended after the "<neu>" item. Selecting "<neu>" afterwards fires
			// the item listener, which resets mUserCountry.
			jComboBoxUserCountry.addItem(mUserCountry);

			jComboBoxUserCountry.setSelectedItem(USER_COUNTRY_NEW);
			
			// Clear fields for next entry 
			
			mFirstAddress = null;
			mSecondAddress = null;
			jTextFieldFirst.setText("");
			jTextFieldSecond.setText("");
			
		}
		else {
			
			// For an existing key, null addresses are passed through unchanged. The order number
			// is written only when a new entry is created.
			mInitialDB.setFirstAddress(mUserCountry, mFirstAddress);
			mInitialDB.setSecondAddress(mUserCountry, mSecondAddress);
			mInitialDB.setModul(mUserCountry, (String)jComboBoxModul.getSelectedItem());
			mInitialDB.setTerminologie(mUserCountry, (String)jComboBoxNormCountry.getSelectedItem());
			mInitialDB.setCountryCode(mUserCountry, (String)jComboBoxCountryCodes.getSelectedItem());
			
			System.out.println("jALib..ALibPropertiesVendor.saveVendorAddresses(2) userCountry= "+mUserCountry);
			
			mInitialDB.setUserCountry(mUserCountry);
		}

		// Both branches write the initial database, and the method returns true in every case.
		mInitialDB.save();
		
		System.out.println("jALib..ALibPropertiesVendor.saveVendorAddresses(end) userCountry= "+mUserCountry);
		
		return true;
	}

	//================================================================================================

	/**
	 * Select the address of the security vendor / distributor.
	 */
	
	public void setFirstAddress() {
		
		// A single dialog is created on first use and shared by both address buttons. The trailing
		// 2 is passed through unchanged.
		if (mAddressDialog == null)
		
			mAddressDialog = new AAddressDialog(mFrame,
			mProperties.getAddressOwner(),
			mProperties.getAddressPath(),
			mProperties.getAddressFileName(),
			2);

		mAddressDialog.setVisible(true);

		// The address is read after the dialog has been shown. Any result that is not an AAddress,
		// including null, leaves the previous address unchanged.
		Object address = mAddressDialog.getAddress();

		if (address != null && address instanceof AAddress) {
			mFirstAddress = (AAddress)address;
			jTextFieldFirst.setText(mFirstAddress.getFirm());
		}
	}

	//================================================================================================

	/**
	 * Select an optional address of second partner.
	 */
	
	public void setSecondAddress() {

		if (mAddressDialog == null)
			
			mAddressDialog = new AAddressDialog(mFrame,
			mProperties.getAddressOwner(),
			mProperties.getAddressPath(),
			mProperties.getAddressFileName(),
			2);
	
		mAddressDialog.setVisible(true);

		Object address = mAddressDialog.getAddress();

		if (address != null && address instanceof AAddress) {
			mSecondAddress = (AAddress)address;
			jTextFieldSecond.setText(mSecondAddress.getFirm());
		}
	}

	//================================================================================================

	/*
	 * Remove the address of second partner.
	 */
	
	public void deleteSecondAddress() {
		
		// This only clears the address in memory; the stored record changes when
		// saveVendorAddresses runs.
		mSecondAddress = null;
		
		jTextFieldSecond.setText("");
	}

	//================================================================================================
	
	/*
	 * Calculate and check the license string from release code and expiry date.
	 */
	
	public void calculateLicenseString() {
		
		//Save values of license string, expiry date
		String saveLicenseString = mProperties.getLicenseString();
		int saveExpiryDate = mProperties.getExpiryDate();
		
		String releaseCode = mTextFieldReleaseCode.getText();
		
		int expiryDate = 0;
		
		// A blank or non-numeric expiry date leaves expiryDate at 0, which is encrypted like any
		// other value; only a null result from encryptExpiryDate is reported as an invalid date.
		try { expiryDate = Integer.parseInt(mTextFieldExpiryDate.getText()); } catch (Exception e) {}
		
		String encryptedDate = ALibSecurity.encryptExpiryDate(expiryDate);
		
		// The candidate license is the typed release code followed by the encrypted date, e.g.
		// release code "R" and encrypted date "E" give "RE".
		String licenseString = releaseCode + encryptedDate;

		// A non-zero result from testKey counts as a valid key. A null date is checked first, so
		// "null" text appended by the concatenation above never leads to the success branch.
		if (encryptedDate != null && ALibSecurity.testKey(licenseString) != 0) {
			
			// The candidate is written into the properties so the product key panel can show it;
			// it is overwritten again at the end of this method.
			mProperties.setLicenseString(licenseString);
			mProductKeyPanel.setLicenseString();

			// This has to run before getExpiryDate below, because the message shows the date taken
			// from this license.
			ALibSecurity.setExpiryDate(licenseString);

			JOptionPane.showMessageDialog(new JFrame(), ATextResource.getText("MESSAGE_EXPIRY_DATE")+
					ALibSecurity.getExpiryDate(),
					ATextResource.getText("MESSAGE_TITLE"),
					JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			if (encryptedDate == null) {
				JOptionPane.showMessageDialog(new JFrame(),ATextResource.getText("ERROR_EXPIRY_DATE_INVALID"),
						ATextResource.getText("ERROR_TITLE"),
						JOptionPane.ERROR_MESSAGE);
			}
			else {
				JOptionPane.showMessageDialog(new JFrame(),ATextResource.getText("ERROR_RELEASE_CODE_INVALID"),
						ATextResource.getText("ERROR_TITLE"),
						JOptionPane.ERROR_MESSAGE);
			}
			
			// On failure the product key panel is refreshed with an empty license before the saved
			// one is put back.
			mProperties.setLicenseString("");
			mProductKeyPanel.setLicenseString();
		}
		
		// Both values are restored on success and on failure, so this method only checks and
		// displays a license and never changes the stored one.
		mProperties.setLicenseString(saveLicenseString);
		mProperties.setExpiryDate(saveExpiryDate);
	}
	
	//================================================================================================
	
	/**
	 * Save internet values.
	 */

	public void saveInternetValues() {
		mInitialDB.setVendorAddressFileName(jTextAddressFilename.getText());
		mInitialDB.setVendorAddressOwner(jTextAddressOwner.getText());
		mInitialDB.setAbacusConnectionServerHost(jTextFieldAbacusConnectionServerHost.getText());
		// An empty or non-numeric port throws NumberFormatException at this point. The three
		// values set above then stay in mInitialDB, but the later values are not set and nothing
		// is saved.
		mInitialDB.setAbacusConnectionServerPort(Integer.parseInt(jTextFieldAbacusConnectionServerPort.getText()));
		mInitialDB.setDistribution(jTextFieldInternetDistribution.getText());
		mInitialDB.setOnlineHelp(jTextFieldOnlineHelp.getText());
		mInitialDB.setOnlineUpdateExtern(jTextFieldUpdateExtern.getText());
		mInitialDB.setOnlineUpdateIntern(jTextFieldUpdateIntern.getText());
		mInitialDB.setOnlineUpdateDevelopment(jTextFieldUpdateDevelopment.getText());
		mInitialDB.setApplicationCenterProd(jTextFieldApplicationCenterProd.getText());
		mInitialDB.setApplicationCenterTest(jTextFieldApplicationCenterTest.getText());
		mInitialDB.setApplicationCenterDvlp(jTextFieldApplicationCenterDvlp.getText());
		mInitialDB.setApplicationCenterBackup(jTextFieldApplicationCenterBackup.getText());
		
		// The initial database is saved before the properties are stored.
		mInitialDB.save();
		mInitialDB.storeProperties();
	}
	
	//================================================================================================

	/**
	 * Adds a listener for UI events.
	 * 
	 * @param pActionListener The listener that has to be added
	 */
	
	public void addActionListener(ALibPropertiesActionListener pActionListener) {

		jComboBoxUserCountry.addActionListener(pActionListener);
		jButtonDelete.addActionListener(pActionListener);
		jButtonUpdate.addActionListener(pActionListener);
		jButtonFirstAddress.addActionListener(pActionListener);
		jButtonSecondAddress.addActionListener(pActionListener);
		jButtonSaveInternet.addActionListener(pActionListener);
		mCheckBoxApplicationCenterDebug.addActionListener(pActionListener);
	}

	//================================================================================================

	/**
	 * Adds a listener for focus events.
	 * 
	 * @param pFocusListener The listener that has to be added
	 */
	
	public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {

	}
	
	//================================================================================================

	/**
	 * This function gets called, if a new user country is selected.
	 * 
	 * @param e Parameters of the event
	 */
	
	void jComboBoxUserCountry_itemStateChanged(ItemEvent e) {
		
		// Only SELECTED events update mUserCountry; the DESELECTED event that comes with every
		// change is ignored.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			mUserCountry = (String)jComboBoxUserCountry.getSelectedItem();
		}
	}

	//================================================================================================

	/**
	 * Initialise the values before processing.
	 */
	
	public void select() {
		// mInitialDB is null until this runs, so the methods that use it may be called only after
		// select.
		setValues();
	}

	//================================================================================================

	/**
	 * Save the values after processing.
	 */
	
	public boolean save() {
		// Nothing is written here; in this panel, vendor data is saved only by saveVendorAddresses
		// and saveInternetValues.
		return true;
	}
}
