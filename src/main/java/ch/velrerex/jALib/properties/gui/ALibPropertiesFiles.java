package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.AUtil;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;

/**
 * This panel is responsible for showing the settings of the files
 * and the mail server used in the project management.
 */
public class ALibPropertiesFiles extends JPanel
				implements ALibPropertiesPanel,
							Observer {

	private static final String FILES_DATA_TITLE_KEY = "LABEL_PROPERTIES_FILES_DATA_TITLE";
	private static final String LABEL_PROPERTIES_FILES_PROJECT_FILENAME_KEY = "LABEL_PROPERTIES_FILES_PROJECT_FILENAME";
	private static final String LABEL_PROPERTIES_FILES_PATH_BROWSER_KEY = "LABEL_PROPERTIES_FILES_PATH_BROWSER";
	private static final String LABEL_PROPERTIES_FILES_MAILSERVER_KEY = "LABEL_PROPERTIES_FILES_MAILSERVER";
	private static final String LABEL_PROPERTIES_FILES_USERNAME_KEY = "LABEL_PROPERTIES_FILES_USERNAME";
	private static final String LABEL_PROPERTIES_FILES_PASSWORD_KEY = "LABEL_PROPERTIES_FILES_PASSWORD";

	private static final String FILE_CHOOSER_DIALOG_TITLE_KEY = "DIALOG_TITLE_OPEN_PATH";

	private static final String[] IMAGE_FORMATS = {"gif", "png"};
	private static final String[] APPLICATION_FORMATS = {"exe"};
	private static final int INPUT_FIELD_LENGTH = 20;

	private static final int LOGO_WIDTH = 100;

	private ALibPropertiesDAO mProperties = null;
	private AInitialDB mInitialDB = null;

	private JLabel mLabelProjectFileName = new JLabel();
	private AInputField mInputFieldProjectFileName = null;
	private JButton mButtonProjectFileName = new JButton();

	private JLabel mLabelInternetBrowser = new JLabel();
	private AInputField mInputFieldInternetBrowser = null;
	private JButton mButtonInternetBrowser = new JButton();

	private JLabel mLabelSMTPMailServer = new JLabel();
	private AInputField mInputFieldSMTPMailServer = null;

	private JLabel mLabelSMTPUsername = new JLabel();
	private AInputField mInputFieldSMTPUsername = null;

	private JLabel mLabelSMTPPassword = new JLabel();
	private JPasswordField mInputFieldSMTPPassword = null;

	private ALibPropertiesFocusListener mFocusListener = null;

	/**
	 * Constructor which sets the reference to the properties database object
	 * interface.<br>
	 * Furthermore the panels are created with the required values.
	 * @param pProperties - reference to the properties database object
	 */
	public ALibPropertiesFiles(ALibPropertiesDAO pProperties) {
		super();
		try {
			ATextResource.addObserver(this);
			mProperties = pProperties;

			// Unlike the desktop panel, components are built in the constructor. The stored data
			// is read only in select(). Any failure is only printed and leaves the panel partly
			// built.
			initComponents();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes all components of the panel coming with standard values.
	 */
	private void initComponents() throws Exception{
		setLayout(new BorderLayout());

		// create all ALib components
		mInputFieldProjectFileName = new AInputField("", INPUT_FIELD_LENGTH);
		mInputFieldInternetBrowser = new AInputField("", INPUT_FIELD_LENGTH);
		mInputFieldSMTPMailServer = new AInputField("", INPUT_FIELD_LENGTH);
		mInputFieldSMTPUsername = new AInputField("", INPUT_FIELD_LENGTH);

		mInputFieldSMTPPassword = new JPasswordField("", INPUT_FIELD_LENGTH);

		// Read-only: the text is generated from the construction list and changes only through
		// getProjectFileNameConstruction().
		mInputFieldProjectFileName.setEditable(false);

		setProjectFileNameConstruction();

		setCustomerLogo();

		mInputFieldInternetBrowser.setFieldID(123);
		mInputFieldSMTPMailServer.setFieldID(124);
		mInputFieldSMTPUsername.setFieldID(125);

		// These command strings reach the ALibPropertiesActionListener added in
		// addActionListener().
		mButtonProjectFileName.setActionCommand(String.valueOf(9011));
		mButtonInternetBrowser.setActionCommand(String.valueOf(9017));

		ImageIcon openIcon = AUtil.getOpenIcon();
		mButtonProjectFileName.setIcon(openIcon);
		mButtonInternetBrowser.setIcon(openIcon);

		// create the scroll pane panel
		JScrollPane scrollPane = new JScrollPane(buildMainPanel());
		add(scrollPane, BorderLayout.CENTER);
	}

	private JComponent buildMainPanel() {
		// create panel elements
		FormLayout layout = new FormLayout("pref, 4dlu, pref, pref:grow, 1dlu, 20px",
									   "pref, 4dlu, pref, 4dlu, pref, 1dlu, pref, 1dlu, pref, 4dlu, pref, 4dlu, pref, 0:grow, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(10, 10, 10, 10));

		CellConstraints cc = new CellConstraints();
		// add panel elements
		int row = 1;
		builder.add(mLabelProjectFileName, cc.xy(1,row));
		builder.add(mInputFieldProjectFileName, cc.xywh(3,row,2,1));
		builder.add(mButtonProjectFileName, cc.xy(6,row));

		row += 2;
		builder.add(mLabelInternetBrowser, cc.xy(1,row));
		builder.add(mInputFieldInternetBrowser, cc.xywh(3,row,2,1));
		builder.add(mButtonInternetBrowser, cc.xy(6,row));

		row += 2;
		builder.add(mLabelSMTPMailServer, cc.xy(1,row));
		builder.add(mInputFieldSMTPMailServer, cc.xywh(3,row,2,1));

		row += 2;
		builder.add(mLabelSMTPUsername, cc.xy(1,row));
		builder.add(mInputFieldSMTPUsername, cc.xy(3,row));

		row += 2;
		builder.add(mLabelSMTPPassword, cc.xy(1,row));
		builder.add(mInputFieldSMTPPassword, cc.xy(3,row));

		return builder.getPanel();
	}

	/**
	 * Initializes all texts used inside the panels. The texts itself
	 * are read from a text database.
	 */
	public void textInit() {
		mLabelProjectFileName.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_PROJECT_FILENAME_KEY));
		mLabelInternetBrowser.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_PATH_BROWSER_KEY));
		mLabelSMTPMailServer.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_MAILSERVER_KEY));
		mLabelSMTPUsername.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_USERNAME_KEY));
		mLabelSMTPPassword.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_PASSWORD_KEY));
	}

	/**
	 * Will be called if the user changes the language and translates the affected texts.
	 */
	public void update(Observable arg0, Object arg1) {
		textInit();
	}

	/**
	 * Lets the user select a path when the input dialog was left with OK.<br>
	 * For a selected file its parent directory is returned.
	 * @return path of the selected directory, or <b>null</b>
	 */
	private String callDirectoryChooser(AInputField pInputField) {
		String currentPath = pInputField.getText();
		// An empty text counts as no path, so JFileChooser opens at the user's default directory.
		if(currentPath != null) {
			if(currentPath.length() == 0) {
				currentPath = null;
			}
		}

		JFileChooser fileChooser = new JFileChooser(currentPath,
											FileSystemView.getFileSystemView());
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setDialogTitle(ATextResource.getText(FILE_CHOOSER_DIALOG_TITLE_KEY));
		if(fileChooser.showOpenDialog(this) != JFileChooser.CANCEL_OPTION) {
			File path = fileChooser.getSelectedFile();
			// Needs addFocusListener() to have been called first, since the chosen path is passed
			// to the focus listener for checking.
			mFocusListener.testPath(pInputField, path);

			// A chosen directory is returned as it is and a chosen file gives its parent. Anything
			// else gives null.
			if(path.isDirectory()) {
				return path.toString();
			} else if(path.isFile()) {
				return path.getParent().toString();
			}
		}

		return null;
	}

	private String callFileChooser(AInputField pInputField, String[] pFileExtension) {
		String currentFile = pInputField.getText();
		if(currentFile != null) {
			if(currentFile.length() == 0) {
				currentFile = null;
			}
		}

		FileDialog fd = new FileDialog(ALibGlobals.getFrame(),
				ATextResource.getText("DIALOG_TITLE_OPEN_FILE"),
				FileDialog.LOAD);

		// Builds the pattern for the dialog's file field, for example {"gif", "png"} gives "*.gif;
		// *.png" and {"exe"} gives "*.exe".
		String extensions = null;
		boolean firstExtension = true;
		for(String ext:pFileExtension) {
			if(firstExtension) {
				extensions = "*." + ext;
				firstExtension = false;
			} else {
				extensions += "; *." + ext;
			}
		}
		fd.setFile(extensions);
		if(currentFile != null) {
			File file = new File(currentFile);
			fd.setDirectory(file.getParent());
		}
		fd.setVisible(true);
		// A null file name means the dialog was closed without a choice.
		if(fd.getFile() == null) {
			return null;
		}

		File selectedFile = new File(fd.getDirectory(), fd.getFile());
		mFocusListener.testFile(pInputField, selectedFile);
		return selectedFile.toString();
	}

	/**
	 * Lets the user edit the project file name construction and refreshes the input field.
	 */
	public void getProjectFileNameConstruction() {
		// The field is rebuilt only when the dialog returns true.
		if(AFilenameConstructionDialog.showDialog(this, mProperties)) {
			setProjectFileNameConstruction();
		}
	}

	/**
	 * Fills the input field with the file name constuction text elements selected.
	 */
	private void setProjectFileNameConstruction() {
		// Joins the texts of the ids in order, for example ids A and B give "<text of A>-<text of
		// B>". An empty list gives an empty field.
		ArrayList<String> idArray = mProperties.getProjectFilenameConstruction();
		StringBuffer fileName = new StringBuffer();
		for(int ii = 0; ii < idArray.size(); ii++) {
			if(ii > 0) {
				fileName.append("-");
			}
			fileName.append("<");
			fileName.append(ATextResource.getText(idArray.get(ii)));
			fileName.append(">");
		}

		mInputFieldProjectFileName.setText(fileName.toString());
	}

	/**
	 * Lets the user choose the browser and shows it in the input field.
	 */
	public void getInternetBrowser() {
		String browserPath;
		if((browserPath = callFileChooser(mInputFieldInternetBrowser, APPLICATION_FORMATS)) != null) {
			mInputFieldInternetBrowser.setText(browserPath);
		}
	}

	/**
	 * Placeholder for getting the customer logo from the user.
	 */
	public void getCustomerLogo() {
		// TODO Kundenlogo
	}

	/**
	 * Placeholder for showing the current customer logo inside the panel.
	 */
	private void setCustomerLogo() {
		// TODO Kundenlogo
	}

	@Override
	public void addActionListener(ALibPropertiesActionListener pActionListener) {
		mButtonProjectFileName.addActionListener(pActionListener);
		mButtonInternetBrowser.addActionListener(pActionListener);
	}

	@Override
	public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
		// Kept for the file and directory choosers. Only the browser, mail server and username
		// fields are registered, and the password field is not.
		mFocusListener = pFocusListener;

		try {
			pFocusListener.addComponent(mInputFieldInternetBrowser);
			pFocusListener.addComponent(mInputFieldSMTPMailServer);
			pFocusListener.addComponent(mInputFieldSMTPUsername);
		} catch(Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Reads the initializing data, loading it on the first call, and displays
	 * it on the panel.
	 */
	public void select() {
		// The database is loaded on the first call. The address database is initialised before the
		// initial database is loaded, in the same order as in save().
		if(mInitialDB == null) {
			AAddressDB.init(mProperties.getAddressOwner(), mProperties.getAddressPath(), mProperties.getAddressFileName());
			mInitialDB = AInitialDB.load(mProperties.getConfigDir());
		}

		mInputFieldInternetBrowser.setValue(mInitialDB.getInternetBrowser());
		mInputFieldSMTPMailServer.setValue(mInitialDB.getSMTPMailServer());
		mInputFieldSMTPUsername.setValue(mInitialDB.getSMTPMailUser());
		mInputFieldSMTPPassword.setText(mInitialDB.getSMTPMailPassword());
	}

	/**
	 * Is called by the parent panel to start the save process of any changes that
	 * were made by the user in the current panel.
	 */
	public boolean save() {
		// save() may run before select(): the fields are still empty then, and the stored values
		// are kept. Otherwise all four values are written and saved. It always returns true.
		if(mInitialDB == null) {
			return true;
		}

		mInitialDB.setInternetBrowser(mInputFieldInternetBrowser.getText());
		mInitialDB.setSMTPMailServer(mInputFieldSMTPMailServer.getText());
		mInitialDB.setSMTPMailUser(mInputFieldSMTPUsername.getText());
		// getPassword() returns a char array, and String.valueOf turns it into the stored string.
		mInitialDB.setSMTPMailPassword(String.valueOf(mInputFieldSMTPPassword.getPassword()));

		mInitialDB.save();
		return true;
	}

	/**
	 * Gives the resource key for the title to store in the tree structure.
	 * @return resource key to the title
	 */
	public String getTitleKey() {
		return FILES_DATA_TITLE_KEY;
	}

}
