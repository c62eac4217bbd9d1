/*
 * Shows a modal form for receiver, sender, subject, message and a list of attached files, and
 * opens it through openMailDialog, which blocks until the dialog closes. Send does not mail
 * anything itself: it passes an ACTION_SEND_PROJECT event to the global action listener, which
 * reads the getters and later reports back through sendSuccessfull or sendAborted. Only
 * sendSuccessfull marks the mail as sent and closes the dialog, so its result is what
 * openMailDialog returns.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.util.ALibProjectActionKeys;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** ************************************************************************************************
 * Dialog to compose a mail with attached files (e.g. the project file).
 * 
 * Send hands the event on to the action listener (ACTION_SEND_PROJECT), whose model calls sendMail() on
 * this dialog. The dialog is given an SMTP server, so it sends through SMTP.
 */
public class AMailDialog extends JDialog implements I_MailDialog, ActionListener {
	
	/* Constants */
	private static final String DIALOG_TITLE_KEY = "LABEL_MAIL_DIALOG_TITLE";
	/**
	 * Keys looked up in ATextResource for the dialog's labels, buttons and messages.
	 */
	private static final String LABEL_TO_KEY = "LABEL_MAIL_TO";
	private static final String LABEL_FROM_KEY = "LABEL_MAIL_FROM";
	private static final String LABEL_SUBJECT_KEY = "LABEL_MAIL_SUBJECT";
	private static final String LABEL_MESSAGE_KEY = "LABEL_MAIL_MESSAGE";
	private static final String LABEL_ATTACHMENTS_KEY = "LABEL_MAIL_ATTACHMENTS";
	private static final String BUTTON_SEND_KEY = "BUTTON_SEND";
	private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
	private static final String MESSAGE_SENT_KEY = "MESSAGE_MAIL_SENT";
	private static final String ERROR_EMAIL_KEY = "ERROR_EMAIL";
	private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
	
	// Action events
	private static final String ACTION_SEND = "SEND";
	/**
	 * Action commands of the two buttons, told apart in actionPerformed.
	 */
	private static final String ACTION_CANCEL = "CANCEL";
	
	// Components
	private JTextField mFieldTo = new JTextField(30);
	private JTextField mFieldFrom = new JTextField(30);
	private JTextField mFieldSubject = new JTextField(30);
	private JTextArea mTextAreaMessage = new JTextArea(8, 30);
	private JList<File> mListAttachments = null;
	
	// Members
	private String mSMTPServer = null;
	private Vector<File> mAttachedFiles = null;
	/**
	 * Set only by sendSuccessfull and read by openMailDialog once the modal dialog has closed.
	 */
	private boolean mIsSent = false;
	
	
	/** Create a new mail dialog.
	 * 
	 * @param pFrame Parent frame
	 */
	private AMailDialog(JFrame pFrame, String pSMTPServer, String pTo, String pFrom, String pSubject,
			String pMessage, String pRemark, Vector<File> pAttachedFiles)
	{
		// The last argument makes the dialog modal, which is why setVisible in openMailDialog
		// waits.
		super(pFrame, ATextResource.getText(DIALOG_TITLE_KEY), true);
		mSMTPServer = pSMTPServer;
		mAttachedFiles = pAttachedFiles;
		
		// the address used last is offered when no receiver is given
		ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
		// A null or empty receiver takes the last mail address from the settings; if no settings
		// exist, the given receiver is used as it is.
		mFieldTo.setText((pTo == null || pTo.isEmpty()) && properties != null ? properties.getLastMailAddress() : pTo);
		mFieldFrom.setText(pFrom);
		mFieldSubject.setText(pSubject);
		mTextAreaMessage.setText(pMessage);
		mTextAreaMessage.setLineWrap(true);
		mTextAreaMessage.setWrapStyleWord(true);
		mListAttachments = new JList<File>(pAttachedFiles);
		mListAttachments.setVisibleRowCount(2);
		
		// Content sits in the odd rows 1 to 11 with 3dlu gaps between them; only row 7 grows, so
		// extra height goes to the message area.
		FormLayout layout = new FormLayout("right:pref, 4dlu, fill:pref:grow",
				"pref, 3dlu, pref, 3dlu, pref, 3dlu, fill:pref:grow, 3dlu, pref, 3dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addLabel(ATextResource.getText(LABEL_TO_KEY), cc.xy(1, 1));
		builder.add(mFieldTo, cc.xy(3, 1));
		builder.addLabel(ATextResource.getText(LABEL_FROM_KEY), cc.xy(1, 3));
		builder.add(mFieldFrom, cc.xy(3, 3));
		builder.addLabel(ATextResource.getText(LABEL_SUBJECT_KEY), cc.xy(1, 5));
		builder.add(mFieldSubject, cc.xy(3, 5));
		// Labels of the message and attachment rows are aligned to the top, next to their scroll
		// panes, which can be taller than one line.
		builder.addLabel(ATextResource.getText(LABEL_MESSAGE_KEY), cc.xy(1, 7, "right, top"));
		builder.add(new JScrollPane(mTextAreaMessage), cc.xy(3, 7));
		builder.addLabel(ATextResource.getText(LABEL_ATTACHMENTS_KEY), cc.xy(1, 9, "right, top"));
		builder.add(new JScrollPane(mListAttachments), cc.xy(3, 9));
		// The remark text is shown under the attachment list, in the field column.
		builder.add(new JLabel(pRemark), cc.xy(3, 11));
		
		JButton buttonSend = new JButton(ATextResource.getText(BUTTON_SEND_KEY));
		buttonSend.setActionCommand(ACTION_SEND);
		buttonSend.addActionListener(this);
		JButton buttonCancel = new JButton(ATextResource.getText(BUTTON_CANCEL_KEY));
		buttonCancel.setActionCommand(ACTION_CANCEL);
		buttonCancel.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		buttonPanel.add(buttonSend);
		buttonPanel.add(buttonCancel);
		
		getContentPane().add(builder.getPanel(), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Enter in any field presses Send.
		getRootPane().setDefaultButton(buttonSend);
		pack();
		setLocationRelativeTo(pFrame);
	}
	
	
	/** Opens the dialog and waits until it is closed.
	 * 
	 * @return true if the mail was sent
	 */
	public static boolean openMailDialog(JFrame pFrame, String pSMTPServer, String pTo, String pFrom,
			String pSubject, String pMessage, String pRemark, Vector<File> pAttachedFiles)
	{
		AMailDialog dialog = new AMailDialog(pFrame, pSMTPServer, pTo, pFrom, pSubject, pMessage, pRemark,
				pAttachedFiles);
		// Blocks here until dispose is called by Cancel or by sendSuccessfull.
		dialog.setVisible(true);
		return dialog.mIsSent;
	}
	
	
	public void actionPerformed(ActionEvent pEvent)
	{
		if (ACTION_SEND.equals(pEvent.getActionCommand())) {
			// This dialog is the event source, so the listener can find the dialog whose fields it
			// has to read.
			ALibGlobals.getActionListener().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					String.valueOf(ALibProjectActionKeys.ACTION_SEND_PROJECT)));
		} else {
			// Cancel, or any other command, closes the dialog and leaves mIsSent false.
			dispose();
		}
	}
	
	
	/** The dialog has an SMTP server: the mail goes through SMTP. */
	public void sendMail()
	{
		sendMail_();
	}
	
	
	public String getMailFrom() {return mFieldFrom.getText();}
	public String getMailTo() {return mFieldTo.getText();}
	public String getMailSubject() {return mFieldSubject.getText();}
	public String getMailMessage() {return mTextAreaMessage.getText();}
	public String getSMTPServer() {return mSMTPServer;}
	public Vector<File> getAttachedFiles() {return mAttachedFiles;}
	
	
	public void sendSuccessfull()
	{
		mIsSent = true;
		// The sent message text is formatted with the receiver address.
		JOptionPane.showMessageDialog(this, String.format(ATextResource.getText(MESSAGE_SENT_KEY), getMailTo()),
				getTitle(), JOptionPane.INFORMATION_MESSAGE);
		// Closing here lets openMailDialog return true.
		dispose();
	}
	
	
	public void sendAborted(String pMessage)
	{
		// The dialog stays open after an error, so the user can correct the fields and send again.
		JOptionPane.showMessageDialog(this, ATextResource.getText(ERROR_EMAIL_KEY) + "\n" + pMessage,
				ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
	}
}
