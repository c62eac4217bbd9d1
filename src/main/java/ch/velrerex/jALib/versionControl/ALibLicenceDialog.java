/*
 * Shows a modal dialog telling the user the application's licence has expired. The constructor
 * first loads the text bundle for the locale from the properties, then builds the components in
 * initComponents, then packs, centers and shows the dialog. Because the dialog is modal, the
 * constructor does not return until the OK button hides and disposes it. Every text comes from
 * ATextResource, so the bundle must be set before initComponents runs.
 */
package ch.velrerex.jALib.versionControl;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * This dialog tells the user that the licence of the application has expired
 */
public class ALibLicenceDialog extends JDialog
{
	// ##########################################################
	// ##################### Attributes ########################
	// ##########################################################
	private JLabel mLabelLicenceString = new JLabel();
	private JTextField mTextFieldLicenceString = new JTextField();
	private JTextArea mTextAreaMessage = new JTextArea();
	private JButton mButtonOK = new JButton();
	private ALibPropertiesDAO mProperties = null;

	// ##########################################################
	// ##################### Methods ###########################
	// ##########################################################
	/**
	 * Constructor
	 * @param pFrame
	 * @param pProperties
	 */
	public ALibLicenceDialog(Frame pFrame,   ALibPropertiesDAO pProperties)
	{
		// Modal with an empty title; modality is what makes setVisible(true) below block the
		// calling thread until the dialog is closed.
		super(pFrame, "", true); //$NON-NLS-1$
		mProperties = pProperties;
        try
        {
        	// Must come before initComponents, which reads the label, message and button texts
        	// from ATextResource.
        	ATextResource.setTextbundle("resources.ALibResource", pProperties.getLocale()); //$NON-NLS-1$
            initComponents();
            // pack sizes the dialog from the components' preferred sizes, which replaces the
            // 350x150 size set in initComponents.
            pack();
            // no resizing!
            setResizable(false);
            // Replaces the screen-third location set in initComponents with a position centered on
            // the owner frame.
            setLocationRelativeTo(getParent());
            // Blocks here until the OK handler hides the dialog.
            setVisible(true);
        }
        catch (Exception e)
        {
            // A failure while building is only printed, so the caller still receives the dialog
            // object.
            e.printStackTrace();
        }
	}

	/**
	 * Initiate the components
	 * @throws Exception
	 */
	private void initComponents() throws Exception
	{
		String message = null;
		JPanel contentPane = null;

		// These first bounds only hold until pack and setLocationRelativeTo run in the
		// constructor.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(dim.width / 3, dim.height / 3);
		setSize(350, 150);

		mButtonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				buttonOK_actionPerformed(e);
			}
		});

		// build the content
		message = mProperties.getApplication() + "\n" + ATextResource.getText("ERROR_LICENSE_EXPIRED"); //$NON-NLS-1$ $NON-NLS-2$
		// set the texts
		mLabelLicenceString.setText(ATextResource.getText("LABEL_LICENCE_STRING")); //$NON-NLS-1$
		// The message has the application name on the first line and the localized expiry text on
		// the second.
		mTextAreaMessage.setText(message);
		mButtonOK.setText(ATextResource.getText("BUTTON_OK")); //$NON-NLS-1$

		// ############################################################
		// ############################################################
		mTextFieldLicenceString.setPreferredSize(new Dimension(200, 22));
        JPanel licenceStringPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
        licenceStringPanel.add(mLabelLicenceString);
        licenceStringPanel.add(mTextFieldLicenceString);

        // The fixed 300x150 preferred size together with word wrapping makes long texts wrap
        // inside the area instead of widening the dialog.
        mTextAreaMessage.setPreferredSize(new Dimension(300, 150));
        mTextAreaMessage.setEditable(false);
        mTextAreaMessage.setLineWrap(true);
        mTextAreaMessage.setWrapStyleWord(true);
        // Keeps a mouse click from moving focus into the read-only text.
        mTextAreaMessage.setRequestFocusEnabled(false);
        // The control background and lowered bevel make the read-only area look like a message
        // panel rather than an input field.
        mTextAreaMessage.setBackground(SystemColor.control);
        mTextAreaMessage.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 10));
        messagePanel.add(mTextAreaMessage);

        mButtonOK.setPreferredSize(new Dimension(100, 25));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 10));
        buttonPanel.add(mButtonOK);

		contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
		Border etchedBorder = BorderFactory.createEtchedBorder();
		Border compoundBorder = BorderFactory.createCompoundBorder(bevelBorder, etchedBorder);
		contentPane.setBorder(compoundBorder);

		// The string constraints are the BorderLayout names for the center and south regions.
		contentPane.add("Center", messagePanel);			 //$NON-NLS-1$
		contentPane.add("South", buttonPanel); //$NON-NLS-1$

		setContentPane(contentPane);
	}

	/**
	 * Initiate the texts
	 */
	private void textInit()
	{
		mLabelLicenceString.setText(ATextResource.getText("LABEL_LICENCE_STRING")); //$NON-NLS-1$
		mTextAreaMessage.setText(ATextResource.getText("ERROR_LICENSE_EXPIRED")); //$NON-NLS-1$
		mButtonOK.setText(ATextResource.getText("BUTTON_OK")); //$NON-NLS-1$
	}

	/**
	 * Disposes the component
	 * @param e
	 */
	private void buttonOK_actionPerformed(ActionEvent e)
	{
		// Hiding the dialog ends the modal wait in the constructor; dispose then releases the
		// window's native resources.
		setVisible(false);
		dispose();
	}
}
