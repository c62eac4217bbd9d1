package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.commands.ACommandCloseWindow;
import ch.velrerex.jALib.swing.AMouseDragAdapter;
import ch.velrerex.jALib.swing.ATitleBar;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/** ************************************************************************************************
 * Dialog for entering a password.
 * 
 * The first enterd password will be confirmed if needed.
 * The dialog is created only once.
 */
public class APasswordDialog extends JDialog implements ActionListener {
	
	/* Constants */
	// Key for the text
	private static final String DIALOG_TITLE_KEY = "LABEL_PASSWORD_DIALOG_TITLE";
	/**
	 * Keys into ATextResource, looked up each time the dialog opens.
	 */
	private static final String LABEL_PASSWORD_KEY = "LABEL_PASSWORD";
	private static final String LABEL_PASSWORD_CONFIRMATION_KEY = "LABEL_PASSWORD_CONFIRMATION";
	private static final String BUTTON_OK_KEY = "BUTTON_OK";
	private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
	private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
	private static final String ERROR_INVALID_PASSWORD_KEY = "ERROR_INVALID_PASSWORD";
	
	// Action events
	private static final String ACTION_OK = "OK";
	/**
	 * Used both as the action command of the button and as the action map key for the keyboard
	 * binding.
	 */
	private static final String ACTION_CANCEL = "CANCEL";
	
	// Dialog mode
	private static final int DISPLAY_MODE_CONFIRMATION = 1;
	/**
	 * mDisplayMode starts at 0, which matches neither mode, so the first open always builds a
	 * panel.
	 */
	private static final int DISPLAY_MODE_NO_CONFIRMATION = 2;
	
	
	// Components
	private JButton mButtonOK = new JButton();
	private JButton mButtonCancel = new JButton();
	
	private JPanel mMainPanel = new JPanel();
	
	private JTextArea mTextAreaMessage = new JTextArea();
	private JLabel mLabelPasswordNew = new JLabel();
	private JLabel mLabelPasswordConfirmation = new JLabel();
	private JPasswordField mFieldPasswordNew = null;
	private JPasswordField mFieldPasswordConfirmation = null;
	
	
	// Members
	private String mPassword = null;
	private int mDisplayMode = 0;
	private boolean mNeedsConfirmation = false;
	private Frame mFrame = null;
	
	/**
	 * Created on the first showDialog call and reused afterwards. The owner frame found for that
	 * first call stays the owner for all later calls, whatever parent they pass.
	 */
	private static APasswordDialog mInstance = null;	// To make this class singleton
	
	
	
	/* *********************************************************************************************
	 * C'TOR
	 * ********************************************************************************************/
	/** Create a new password dialog.
	 * 
	 * @param pFrame Parent frame
	 */
	private APasswordDialog(Frame pFrame)
	{
		// Modal, so setVisible in open blocks until dispose. The title is empty because the window
		// is undecorated and the ATitleBar shows the title.
		super(pFrame, "", true);
		mFrame = pFrame;
		// Lets processWindowEvent receive window events even when no window listener is
		// registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		
		try {
			initComponents();
			
		} catch(Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	
	
	/* *********************************************************************************************
	 * METHODS
	 * ********************************************************************************************/
	/** Start the dialog window but a new password is needed. 
	 * 
	 * @param pParent Parent component
	 * @return New password
	 */
	public static String showDialog(Component pParent)
	{
		if(mInstance == null) {
			// Uses the parent itself if it is a Frame, else its nearest Frame ancestor. This can
			// be null when the parent sits in no frame, and JDialog then uses Swing's shared
			// hidden owner.
			Frame frame = (pParent instanceof Frame) ? 
					(Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			
			mInstance = new APasswordDialog(frame);
		}
		
		// No message and no confirmation field.
		return mInstance.open(null, false);
	}
	
	
	/** Start the dialog window.
	 * 
	 * @param pParent Parent component
	 * @param pMessageKey Message to display
	 * @param pNeedsConfirmation If false, no confirmation of the password is necessary
	 * @return New password
	 */
	public static String showDialog(Component pParent, String pMessageKey, boolean pNeedsConfirmation)
	{
		if(mInstance == null) {
			Frame frame = (pParent instanceof Frame) ? 
					(Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			
			mInstance = new APasswordDialog(frame);
		}
		
		return mInstance.open(pMessageKey, pNeedsConfirmation);
	}
	
	
	/** Display the dialog.
	 * 
	 * @param pMessageKey Message to display
	 * @param pNeedsConfirmation If false, no confirmation of the password is necessary
	 */
	private String open(String pMessageKey, boolean pNeedsConfirmation)
	{
		// The instance is reused, so the result and both fields are cleared. Otherwise the
		// previous password would be shown or returned.
		mNeedsConfirmation = pNeedsConfirmation;
		mPassword = null;
		mFieldPasswordNew.setText("");
		mFieldPasswordConfirmation.setText("");
		
		
		// Set up the content panel
		if(pNeedsConfirmation) {
			// The panel is rebuilt only when the mode changes. The builders set mDisplayMode,
			// which is how this check knows what is installed.
			if(mDisplayMode != DISPLAY_MODE_CONFIRMATION) {
				// The same label, field and message components are placed into the new panel, so
				// the old panel is removed first.
				mMainPanel.removeAll();
				mMainPanel.add(buildConfirmationPanel());
			}
		} else {
			if(mDisplayMode != DISPLAY_MODE_NO_CONFIRMATION) {
				mMainPanel.removeAll();
				mMainPanel.add(buildPasswordPanel());
			}
		}
		
		mFieldPasswordNew.requestFocus();
		
		// Texts are refreshed on every open so a language change since the last showing applies.
		textInit(pMessageKey);
		
		// Display the dialog
		pack();
		setResizable(false);
		setLocationRelativeTo(getParent());
		setVisible(true);
		
		// Null after Cancel, Escape or closing the window; otherwise the password accepted by
		// testPassword.
		return mPassword;
	}
	
	
	/** Build the GUI for the dialog. */
	private void initComponents() throws Exception
	{
		// Undecorated, so the title bar's close command and the drag adapter replace the native
		// title bar and window moving.
		setUndecorated(true);
		
		// Title
		ATitleBar titleBar = new ATitleBar(DIALOG_TITLE_KEY);
		titleBar.addCommand(new ACommandCloseWindow(this));
		titleBar.setBackground(AConstants.COLOR_TITLE_FRAME_BACKGROUND);
		titleBar.paintTitleInverse(true);
		titleBar.setOpaque(false);
		
		// Mouse drag for the title
		AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
		titleBar.addMouseListener(mouseDragAdapter);
		titleBar.addMouseMotionListener(mouseDragAdapter);
		
		// OK Button
		mButtonOK.setPreferredSize(new Dimension(100, 27));
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);
		// Set enter button for this button
		mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
		mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
			@Override
	        public void actionPerformed(ActionEvent evt)
			{
				buttonOK_actionPerformed(evt);
			}
		});
		
		// Cancel Button
		mButtonCancel.setPreferredSize(new Dimension(100, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		// Set escape button for this button
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
		mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
			@Override
	        public void actionPerformed(ActionEvent evt)
			{
				buttonCancel_actionPerformed(evt);
			}
		});
		
		// Panel for the buttons
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(mButtonOK);
		buttonPanel.add(mButtonCancel);
		
		
		// Message
		mTextAreaMessage.setLineWrap(true);
		mTextAreaMessage.setWrapStyleWord(true);
		mTextAreaMessage.setEditable(false);
		mTextAreaMessage.setTabSize(2);
		// Uses the dialog background so the message reads like a label rather than an input field.
		mTextAreaMessage.setBackground( getBackground() );
		
		// Fields for the password and the confirmation
		mFieldPasswordNew = new JPasswordField(20);
		mFieldPasswordConfirmation = new JPasswordField(20);
		
		
		/* Main panel */
		JPanel borderPanel = new JPanel();
		borderPanel.setLayout(new BorderLayout());
		borderPanel.setBorder(BorderFactory.createBevelBorder(
				BevelBorder.RAISED,
				Color.lightGray,
				Color.darkGray));
		{
			borderPanel.add(titleBar, BorderLayout.NORTH);
			borderPanel.add(mMainPanel, BorderLayout.CENTER);
			borderPanel.add(buttonPanel, BorderLayout.SOUTH);
		}
		
		Container contentPane = getContentPane();
		contentPane.add(borderPanel);
	}
	
	
	/** Build the GUI for the password entering only.
	 * 
	 * @return Panel for the GUI
	 */
	private JPanel buildPasswordPanel()
	{
		// Records which layout is installed so open can skip rebuilding it.
		mDisplayMode = DISPLAY_MODE_NO_CONFIRMATION;
		
		FormLayout layout = new FormLayout(
			"pref, 10dlu, pref",                         // Columns
			"pref, 10dlu, pref"                          // Rows
		);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		CellConstraints cc = new CellConstraints();
		
		// The message spans all three columns, including the 10dlu gap, above the label and field
		// row.
		builder.add(mTextAreaMessage, cc.xywh(1, 1, 3, 1));
		
		builder.add(mLabelPasswordNew,   cc.xy(1, 3));
		builder.add(mFieldPasswordNew,   cc.xy(3, 3));
		
		return builder.getPanel();
	}
	
	
	/** Build the GUI for the password entering and confirmation.
	 * 
	 * @return Panel for the GUI
	 */
	private JPanel buildConfirmationPanel()
	{
		mDisplayMode = DISPLAY_MODE_CONFIRMATION;
		
		FormLayout layout = new FormLayout(
			"pref, 10dlu, pref",                         // Columns
			"pref, 10dlu, pref, 2dlu, pref"              // Rows
		);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		CellConstraints cc = new CellConstraints();
		
		builder.add(mTextAreaMessage,            cc.xywh(1, 1, 3, 1));
		
		builder.add(mLabelPasswordNew,           cc.xy(1, 3));
		builder.add(mLabelPasswordConfirmation,  cc.xy(1, 5));
		builder.add(mFieldPasswordNew,           cc.xy(3, 3));
		builder.add(mFieldPasswordConfirmation,  cc.xy(3, 5));
		
		return builder.getPanel();
	}
	
	
	/** Setup the language for this dialog. 
	 * 
	 * @param pMessageKey Text for the message area
	 */
	private void textInit(String pMessageKey)
	{
		mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
		mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
		
		mLabelPasswordNew.setText(ATextResource.getText(LABEL_PASSWORD_KEY));
		mLabelPasswordConfirmation.setText(ATextResource.getText(LABEL_PASSWORD_CONFIRMATION_KEY));
		
		// A null key hides the area, so the panel packs without an empty message row.
		if(pMessageKey != null) {
			mTextAreaMessage.setText(ATextResource.getText(pMessageKey));
			mTextAreaMessage.setVisible(true);
		} else {
			mTextAreaMessage.setText("");
			mTextAreaMessage.setVisible(false);
		}
	}
	
	
	/* *********************************************************************************************
	 *	EVENT HANDLING
	 * ********************************************************************************************/
	/** 'OK' clicked. An invalid password keeps the dialog open, the error is already shown. */
	private void buttonOK_actionPerformed(ActionEvent e)
	{
		// On invalid input testPassword has already shown the error and returns null, so the
		// dialog stays open for another try.
		mPassword = testPassword(mFieldPasswordNew.getPassword(), 
		                         mFieldPasswordConfirmation.getPassword(), 
		                         mNeedsConfirmation);
		
		if(mPassword != null) {
			dispose();
		}
	}
	
	
	/** Test the passwords if they are valid.
	 * 
	 * @param pPassword Password
	 * @param pPasswordConfirmation Confirmation for the password
	 * @param needsConfirmation If true, a confirmation of the password is needed
	 * @return Password or null if passwords are invalid
	 */
	public static String testPassword(char[] pPassword, char[] pPasswordConfirmation, boolean needsConfirmation)
	{
		// Only a null array is rejected outright. An empty field gives an empty array and is
		// accepted as the empty string.
		if((pPassword != null)) {
			String password = String.valueOf(pPassword);
			
			if(!needsConfirmation)
				return password;
			
			// With confirmation, both entries must match exactly, case included.
			if((pPasswordConfirmation != null)) {
				String confirmationString = String.valueOf(pPasswordConfirmation);
				
				if((confirmationString.equals(password)))
					return password;
			}
		}
		
		JFrame errorFrame = new JFrame();
		JOptionPane.showMessageDialog(errorFrame, 
		                              ATextResource.getText(ERROR_INVALID_PASSWORD_KEY),
		                              ATextResource.getText(ERROR_TITLE_KEY),
		                              JOptionPane.ERROR_MESSAGE); 
		errorFrame.dispose();
		
		return null;
		
	}
	
	
	/** 'Cancel' clicked. */
	private void buttonCancel_actionPerformed(ActionEvent e)
	{
		// Reached from the Cancel button and from Escape; open then returns null.
		mPassword = null;
		dispose();
	}
	
	
	/** Event handler for user interaction. */
	@Override
    public void actionPerformed(ActionEvent pEvent)
	{
		// The cast assumes only the two buttons register this listener.
		AbstractButton button = (AbstractButton) pEvent.getSource();
		
		if(button == mButtonOK) {
			buttonOK_actionPerformed(pEvent);
			
		} else if(button == mButtonCancel) {
			buttonCancel_actionPerformed(pEvent);
		}
	}
	
}
