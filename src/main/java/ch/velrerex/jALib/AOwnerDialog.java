/*
 * Collects the program owner's address in a modal dialog and saves it. It then lets the user
 * register the program by print or fax, by e-mail, or by an HTTP post. Each button handler first
 * runs isEntryValid, which reads the address panel, checks the mandatory fields and saves the
 * owner. Only then does it print, or start a thread on this dialog whose run method picks mail or
 * HTTP from mRegisterOnline. Each registration path marks the owner (and the properties, if set)
 * as registered and fires "regEmail", "regHttp" or "regFax" to property-change listeners. The
 * register address, page format and application should be set before a registration button is
 * pressed, because those paths read them.
 */
package ch.velrerex.jALib;

import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.gui.AAddressPanel;
import ch.velrerex.jALib.communication.AHttpPost;
import ch.velrerex.jALib.communication.AMailer;
import ch.velrerex.jALib.print.ADocument;
import ch.velrerex.jALib.print.APrintSpooler;
import ch.velrerex.jALib.project.util.ALibProjectActionKeys;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.mail.MessagingException;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Implements Observer so ATextResource can relabel the dialog through update, and Runnable so the
 * mail and HTTP sends run on their own thread instead of the event thread.
 */
public class AOwnerDialog extends JDialog implements ActionListener, Runnable, ALibProjectActionKeys, Observer {

	// Actions
	private static final String ACTION_OK = "OK";
	/**
	 * Both strings serve as the buttons' action commands and as the keys linking the Enter and
	 * Escape input-map entries to their actions.
	 */
	private static final String ACTION_CANCEL = "CANCEL";

	private AAddressPanel mAddressPanel = null;
	/**
	 * Loaded from the owner file by setFields, or created empty by getFields when none exists;
	 * every registration path marks and saves this object.
	 */
	private AOwner mOwner = null;
	/**
	 * Last address read from the panel; isEntryValid refreshes it before the message builders and
	 * the print document read it.
	 */
	private AAddress mOwnerAddress = null;
	/**
	 * Target of registration: it supplies the SMTP server and recipient mail, the host for the
	 * HTTP post, and the second address handed to the print document.
	 */
	private AAddress mRegisterAddress = null;

	/**
	 * Read only by the cancel and window-close handlers; while it is false they close the dialog
	 * without asking.
	 */
	private boolean mIsChanged = false;
	private String mOwnerFilePath = null;

	private JButton mButtonOnline = new JButton();
	private JButton mButtonEMail = new JButton();
	private JButton mButtonPrint = new JButton();
	private JButton mButtonOK = new JButton();
	private JButton mButtonCancel = new JButton();

	/**
	 * Heading of the separator above the registration buttons; buildButtonPanel reads it when the
	 * panel is built.
	 */
	private String mRegistrationTitle;

	private String mApplication = null;
	private PageFormat mPageFormat = null;
	private Frame mFrame = null;

	private ALibPropertiesDAO mProperties = null;
	/**
	 * Set by the e-mail and online handlers just before they start a thread on this dialog; run
	 * reads it to choose HTTP (true) or mail (false).
	 */
	private boolean mRegisterOnline = false; /* Attribute für Thread */
	/**
	 * Source of the registration events; listeners added through addPropertyChangeListener are
	 * held here rather than in the dialog's inherited support.
	 */
	private PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);

	/**
	 * 
	 * Kreiert einen Registrierdialog
	 * 
	 * @param pFrame
	 *            Referenzfenster
	 * @param pOwnerFilePath
	 *            Pfad zur Benutzerdatei
	 * 
	 */
	public AOwnerDialog(Frame pFrame, String pOwnerFilePath) {
		super(pFrame, "", true);

		// Any exception from building or filling the dialog is printed, and the constructor still
		// returns.
		try {
			// Registers for text-resource changes so update can relabel the dialog.
			ATextResource.addObserver(this);
			mFrame = pFrame;
			mOwnerFilePath = pOwnerFilePath;
			mIsChanged = false;

			// Order matters: the buttons and panel must exist before textInit labels them and
			// setFields fills the panel, and pack runs last so sizes fit the final texts.
			initComponents();
			textInit();
			setFields(); // Member, die auch einen Resourcenfehler liefern können
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Kreiert einen Registrierdialog
	 * 
	 * @param pFrame
	 *            Referenzfenster
	 * @param pOwnerFilePath
	 *            Pfad zur Benutzerdatei
	 * @param pProperties
	 *            ALibPropertiesDAO
	 * 
	 */
	public AOwnerDialog(Frame pFrame, String pOwnerFilePath, ALibPropertiesDAO pProperties) {
		super(pFrame, "", true);

		try {
			ATextResource.addObserver(this);
			mFrame = pFrame;
			mOwnerFilePath = pOwnerFilePath;
			// Kept so the registration paths can mark the license as registered; the HTTP send
			// also reads its socket timeout from here.
			mProperties = pProperties;
			mIsChanged = false;

			initComponents();
			textInit();
			setFields(); // Member, die auch einen Resourcenfehler liefern können
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		setResizable(false);

		// JButtonOK
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);
		// Enter pressed anywhere in the focused dialog runs the same OK handler as a click,
		// through the ACTION_OK input-map key and its action.
		mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
		mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {

			@Override
			public void actionPerformed(ActionEvent evt) {
				buttonOK_actionPerformed(evt);
			}
		});

		// JButtonCancel
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		// Escape likewise runs the cancel handler through the ACTION_CANCEL binding.
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
		mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {

			@Override
			public void actionPerformed(ActionEvent evt) {
				buttonCancel_actionPerformed(evt);
			}
		});

		// CHECKSTYLE OFF: LineLength
		mRegistrationTitle = ATextResource.getText("LABEL_REGISTRATION_TITLE");

		// Adressfelder
		mAddressPanel = new AAddressPanel(1);

		// Setup Layout
		Container contentPane = getContentPane();

		// The address fields fill the centre, and the button strip sits below them.
		contentPane.add(mAddressPanel, BorderLayout.CENTER);
		contentPane.add(buildButtonPanel(), BorderLayout.SOUTH);

		// These three buttons only get the shared listener; actionPerformed tells them apart by
		// their source.
		mButtonPrint.addActionListener(this);
		mButtonEMail.addActionListener(this);
		mButtonOnline.addActionListener(this);
	}

	/**
	 * Sets every visible label from ATextResource; it runs once at construction and again from
	 * update whenever the resource notifies its observers.
	 */
	private void textInit() {

		setTitle(ATextResource.getText("LABEL_OWNER_TITLE"));

		mButtonOK.setText(ATextResource.getText("BUTTON_SAVE"));
		mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
		mButtonPrint.setText(ATextResource.getText("BUTTON_PRINT_FAX"));
		mButtonEMail.setText(ATextResource.getText("BUTTON_EMAIL"));
		mButtonOnline.setText(ATextResource.getText("BUTTON_ONLINE"));
		mRegistrationTitle = ATextResource.getText("LABEL_REGISTRATION_TITLE");
	}

	@Override
	public void update(Observable o, Object arg) {

		textInit();
	}

	/**
	 * Lays five 65dlu buttons in the odd columns of one 25dlu row. The growing gap in column 6
	 * pushes OK and Cancel to the right edge, while the three registration buttons stay left under
	 * a titled separator that spans columns 1 to 5.
	 */
	private JComponent buildButtonPanel() {

		// Layout Manager for the window
		FormLayout layout = new FormLayout("65dlu, 4dlu, 65dlu, 4dlu, 65dlu, 4dlu:grow, 65dlu, 4dlu, 65dlu", "pref, 2dlu, 25dlu");
		PanelBuilder builder = new PanelBuilder(layout);

		// Leaves 40 pixels above the strip to set it apart from the address fields, and 10 on the
		// other sides.
		builder.setBorder(new EmptyBorder(40, 10, 10, 10));

		// CellConstraints
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(mRegistrationTitle, cc.xywh(1, 1, 5, 1));
		builder.add(mButtonPrint, cc.xy(1, 3));
		builder.add(mButtonOnline, cc.xy(3, 3));
		builder.add(mButtonEMail, cc.xy(5, 3));
		builder.add(mButtonOK, cc.xy(7, 3));
		builder.add(mButtonCancel, cc.xy(9, 3));

		return builder.getPanel();
	}

	/**
	 * Overridden so that listeners receive this dialog's registration events from mChangeSupport.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pListener) {

		mChangeSupport.addPropertyChangeListener(pListener);
	}

	/****************************************************************************************************/

	private void setFields() {

		// Loads the owner only once. A failure, such as there being no owner file yet, leaves
		// mOwner null and the panel blank.
		if (mOwner == null) {
			try {
				mOwner = AOwner.loadOwner();
			} catch (Exception e) {
				// Es gibt noch keine Owner-Datei
			}
		}

		if (mOwner != null) {

			mOwnerAddress = mOwner.getAddressObject();

			mAddressPanel.setFields(mOwnerAddress);
		}
	}

	private void getFields() {

		// A missing owner is created here so that isEntryValid can always save; each call replaces
		// mOwnerAddress with the panel's current values.
		if (mOwner == null) {
			mOwner = new AOwner();
		}

		mOwnerAddress = (AAddress) mAddressPanel.getFields();
	}

	/****************************************************************************************************/

	public void setRegisterAddress(AAddress pRegisterAddress) {

		mRegisterAddress = pRegisterAddress;
	}

	public void setPageFormat(PageFormat pPageFormat) {
		mPageFormat = pPageFormat;
	}

	public void setApplication(String pApplication) {
		mApplication = pApplication;
	}

	/****************************************************************************************************/

	private boolean isEntryValid() {

		// Besides validating, this saves: it requires a non-empty firm, address, ZIP, location and
		// phone, then stores the address and writes the owner file. For example, a blank ZIP shows
		// the mandatory-field error and returns false with nothing saved, and a save exception
		// shows the error plus its text and returns false.
		getFields();

		// Pflichtfelder prüfen
		if (mOwnerAddress.getFirm() == null || mOwnerAddress.getFirm().length() == 0 || mOwnerAddress.getAddress() == null || mOwnerAddress.getAddress().length() == 0
				|| mOwnerAddress.getZIP() == null || mOwnerAddress.getZIP().length() == 0 || mOwnerAddress.getLocation() == null || mOwnerAddress.getLocation().length() == 0
				|| mOwnerAddress.getPhone() == null || mOwnerAddress.getPhone().length() == 0) {

			JOptionPane.showMessageDialog(this, ATextResource.getText("ERROR_FILL_MANDATORY_FIELDS"), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		try {
			mOwner.setAddressObject(mOwnerAddress);
			mOwner.saveOwner();
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ATextResource.getText("ERROR_SAVE_DATA") + "\n" + ex.toString(), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Builds the plain-text mail body. A null address part is appended as the text null, because
	 * string concatenation turns null into "null".
	 */
	private String getRegistrationMessage() {

		StringBuffer msgBuffer = new StringBuffer();

		msgBuffer.append("Programm Registrierung\n");
		msgBuffer.append("Programm: " + mApplication + "\n\n");
		msgBuffer.append("Benutzer:\n");
		msgBuffer.append(mOwnerAddress.getFirm() + "\n");
		msgBuffer.append(mOwnerAddress.getFirstFirmExtension() + "\n");
		msgBuffer.append(mOwnerAddress.getSurname() + " ");
		msgBuffer.append(mOwnerAddress.getName() + "\n");
		msgBuffer.append(mOwnerAddress.getAddress() + "\n");
		msgBuffer.append(mOwnerAddress.getZIP() + " " + mOwnerAddress.getLocation() + "\n");
		msgBuffer.append("Tel: " + mOwnerAddress.getPhone() + "\n");
		msgBuffer.append("Fax: " + mOwnerAddress.getFax() + "\n");

		return msgBuffer.toString();
	}

	/**
	 * Builds the form body for the HTTP post as key=value pairs joined by &. Only the mail value
	 * passes through URLEncoder; the other values are appended exactly as their getters return
	 * them.
	 */
	private String getHttpMessage() {

		StringBuffer msgBuffer = new StringBuffer();

		// Owner Adresse
		msgBuffer.append("firma="); // Company
		msgBuffer.append(mOwnerAddress.getFirm());

		msgBuffer.append("&firmenzusatz="); // Additional
		msgBuffer.append(mOwnerAddress.getFirstFirmExtension());

		msgBuffer.append("&name="); // Surname
		msgBuffer.append(mOwnerAddress.getName());

		msgBuffer.append("&vorname="); // Givenname
		msgBuffer.append(mOwnerAddress.getSurname());

		msgBuffer.append("&strasse="); // Postaladress
		msgBuffer.append(mOwnerAddress.getAddress());

		msgBuffer.append("&plz="); // Postalcode
		msgBuffer.append(mOwnerAddress.getZIP());

		msgBuffer.append("&ort="); // Locality
		msgBuffer.append(mOwnerAddress.getLocation());

		msgBuffer.append("&land="); // KEY Land
		msgBuffer.append(mOwnerAddress.getCountry());

		msgBuffer.append("&telefon="); // Telephonenumber
		msgBuffer.append(mOwnerAddress.getPhone());

		msgBuffer.append("&handy="); // KEY Phone
		msgBuffer.append(mOwnerAddress.getHandy());

		msgBuffer.append("&fax="); // Fax
		msgBuffer.append(mOwnerAddress.getFax());

		msgBuffer.append("&mail="); // Mail
		// String.valueOf turns a null mail into the text null before it is encoded.
		msgBuffer.append(URLEncoder.encode(String.valueOf(mOwnerAddress.getFirstMail()), StandardCharsets.UTF_8));

		msgBuffer.append("&regdate=");
		// The date is taken when the body is built and formatted by AConstants.DATE_FORMATTER.
		msgBuffer.append(AConstants.DATE_FORMATTER.format(new Date()));

		// App. Description
		msgBuffer.append("&application=");
		msgBuffer.append(mApplication);

		// Operating System
		msgBuffer.append("&os=");
		// The OS name and version are joined by one space into a single value.
		msgBuffer.append(System.getProperty("os.name") + " ");
		msgBuffer.append(System.getProperty("os.version"));

		msgBuffer.append("\r\n");
		msgBuffer.append("&auth=");
		msgBuffer.append("REGISTRATION_AUTH_PLACEHOLDER");

		return msgBuffer.toString();
	}

	@Override
	public void run() {

		// Picks the send from the flag set before the thread started; run does nothing else.
		if (mRegisterOnline)
			sendHttpRegistration();
		else
			sendMailRegistration();
	}

	/**
	 * Sends the text from the owner's first mail to the register address's first mail over its
	 * SMTP server. Success marks and saves the owner and properties, fires regEmail and returns
	 * early. Any exception skips all of that, logs the server and both addresses, and then shows
	 * the e-mail error.
	 */
	private synchronized void sendMailRegistration() {
		// CHECKSTYLE OFF: LineLength
		String subject = "Programm Registrierung";

		try {
			AMailer.sendMail(mRegisterAddress.getSMTPServer(), mOwnerAddress.getFirstMail(), mRegisterAddress.getFirstMail(), subject, getRegistrationMessage());

			mOwner.setRegistered(true);
			mOwner.saveOwner();

			// Register License
			if (mProperties != null) {
				mProperties.setRegistered(true);
				mProperties.saveProperties();
			}

			// Old and new values are both null, yet PropertyChangeSupport still fires, because it
			// only suppresses equal non-null values.
			mChangeSupport.firePropertyChange("regEmail", null, null);

			System.out.println("Message:\n" + getRegistrationMessage());

			return; // ---------------------------------------------------------------->>
		} catch (MessagingException mex) {
			System.out.println("EMail messaging error: " + mex.toString());
		} catch (IOException ioex) {
			System.out.println("EMail IO error: " + ioex.toString());
		} catch (Exception ex) {
			System.out.println("Owner IO error: " + ex.toString());
		}

		System.out.println("smtp: " + mRegisterAddress.getSMTPServer());
		System.out.println("from: " + mOwnerAddress.getFirstMail());
		System.out.println("to  : " + mRegisterAddress.getFirstMail());

		// on the event thread, so that this thread does not hold the dialog's lock while the box shows
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(mFrame, ATextResource.getText("ERROR_EMAIL"), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE));
	}

	/**
	 * Posts the form body to /registration/register.php on the register address's internet host,
	 * using the properties' socket timeout. Success fires regHttp. Any exception still marks and
	 * saves the owner and properties and fires regFax instead, and errors in that fallback are
	 * swallowed.
	 */
	private synchronized void sendHttpRegistration() {

		try {
			AHttpPost.sendHttpPost(mRegisterAddress.getInternet(), "/registration/register.php", getHttpMessage(), mProperties.getSocketConnectionTimeout());

			mOwner.setRegistered(true);
			mOwner.saveOwner();

			// Register License
			if (mProperties != null) {
				mProperties.setRegistered(true);
				mProperties.saveProperties();
			}

			mChangeSupport.firePropertyChange("regHttp", null, null);
		} catch (Exception ex) { // Something went wrong, register anyway and report as fax registration
			try {
				mOwner.setRegistered(true);
				mOwner.saveOwner();

				// Register License
				if (mProperties != null) {
					mProperties.setRegistered(true);
					mProperties.saveProperties();
				}

				mChangeSupport.firePropertyChange("regFax", null, null);
			} catch (Exception e) {
				// Do nothing
			}
		}

		// Queued on the event thread after both the success and the fallback path, with a new
		// JFrame as the message's parent.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// CHECKSTYLE OFF: LineLength
				JOptionPane.showMessageDialog(new JFrame(), ATextResource.getText("MESSAGE_ONLINE_REGISTRATION_OK"), ATextResource.getText("MESSAGE_TITLE"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	/****************************************************************************************************/

	// Listener
	void buttonOK_actionPerformed(ActionEvent e) {

		// Closes only after validation and the save succeed; otherwise the error box has been
		// shown and the dialog stays open.
		if (isEntryValid()) {
			dispose();
		}
	}

	void buttonCancel_actionPerformed(ActionEvent e) {

		// Without changes the dialog closes at once. With changes, Yes validates and saves and
		// closes only on success, while No falls through to dispose without saving.
		if (mIsChanged) {
			Object[] options = { ATextResource.getText("OPTION_YES"), ATextResource.getText("OPTION_NO") };

			if (JOptionPane.showOptionDialog(this, ATextResource.getText("QUESTION_CHANGE_VALUES"), "Dialog", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION) {
				if (isEntryValid()) // Ja - Yes, dann prüfen und Fenster schliessen
				{
					dispose();
				}

				return; // ---------------------------------------------------------------->>
			}
		}

		dispose();
	}

	void buttonEMail_actionPerformed(ActionEvent pEvent) {

		// The flag must be set before start so that run takes the mail path; the dialog closes at
		// once while sending continues on the new thread.
		if (isEntryValid()) {

			// Call "sendMail" in a new thread
			mRegisterOnline = false;

			// Start the Mail thread
			Thread mail = new Thread(this);
			mail.start();

			dispose(); // Close the Dialog
		}
	}

	void buttonPrint_actionPerformed(ActionEvent pEvent) {

		if (isEntryValid()) {

			try {

				// The print document reads these static values when the printable builds its page,
				// so they must be set before printing starts.
				AOwnerRegistrationDocument.setAddresses(mOwnerAddress, mRegisterAddress);
				AOwnerRegistrationDocument.setApplication(mApplication);

				// Create a new registration Printable
				ARegistrationPrintable theDocument = new ARegistrationPrintable(mPageFormat);
				theDocument.setNumberOfPages(1);

				// Printer control
				APrintSpooler printSpooler = new APrintSpooler(this);
				printSpooler.addFirstDocument(theDocument);

				// Registration counts only if the spooler reports the document as printed;
				// otherwise the dialog stays open.
				printSpooler.printOut(); // <<--------- PRINTER CONTROL -------------->>

				// *** Print Events ***
				if (printSpooler.isPrinted()) {
					mOwner.setRegistered(true);
					mOwner.saveOwner();

					// Register License
					if (mProperties != null) {
						mProperties.setRegistered(true);
						mProperties.saveProperties();
					}

					mChangeSupport.firePropertyChange("regFax", null, null);

					dispose(); // Close the Dialog
				}

				// Thread will be destroyed
				printSpooler.interrupt();

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Runs after any outcome once validation has passed, returning the main frame to
				// its normal state.
				mFrame.setState(Frame.NORMAL); // Mainframe show again
			}
		}
	}

	void buttonOnline_actionPerformed(ActionEvent pEvent) {

		if (isEntryValid()) {

			// Here the dialog closes before the thread starts, so the post and its result message
			// follow after the fields are gone.
			dispose(); // Close the Dialog

			// Call "sendHttpRegistration" in a new thread
			mRegisterOnline = true;

			// Start the http thread
			Thread online = new Thread(this);
			online.start();
		}
	}

	/**
	 * 
	 * Diese Methode reagiert auf Windows-Event. Es wird nur X Klick rechts oben bearbeitet.
	 * 
	 * @param e
	 *            CloseDialog Event
	 * 
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {

		// The superclass handles the event first. On closing, the same ask, save and close rules
		// as Cancel apply, and a failed validation after Yes keeps the dialog open.
		super.processWindowEvent(e);

		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (mIsChanged) {
				Object[] options = { ATextResource.getText("OPTION_YES"), ATextResource.getText("OPTION_NO") };

				if (JOptionPane.showOptionDialog(this, ATextResource.getText("QUESTION_CHANGE_VALUES"), "Dialog", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION) {
					if (isEntryValid()) // Ja - Yes, dann prüfen und Fenster schliessen
					{
						dispose();
					}

					return; // ---------------------------------------------------------------->>
				}
			}

			dispose();
		}
	}

	/**
	 * A printable whose content comes wholly from AOwnerRegistrationDocument's static state;
	 * createDocument ignores the page index it is given.
	 */
	public class ARegistrationPrintable extends ADocument {

		public ARegistrationPrintable(PageFormat pPageFormat) {
			setPageFormat(pPageFormat);

			setAnalyseIt(false);
		}

		@Override
		public int createDocument(int pPageIndex) {
			return AOwnerRegistrationDocument.create();
		}
	}

	/**
	 * 
	 * Actionlistener für Buttons
	 * 
	 * @param pEvent
	 *            Event
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent pEvent) {

		// Only buttons registered with this listener reach here, so the cast holds; a source that
		// matches none of them does nothing.
		JButton button = (JButton) pEvent.getSource();

		if (button == mButtonOK) {
			buttonOK_actionPerformed(pEvent);
		} else if (button == mButtonCancel) {
			buttonCancel_actionPerformed(pEvent);
		} else if (button == mButtonEMail) {
			buttonEMail_actionPerformed(pEvent);
		} else if (button == mButtonPrint) {
			buttonPrint_actionPerformed(pEvent);
		} else if (button == mButtonOnline) {
			buttonOnline_actionPerformed(pEvent);
		}
	}
}
