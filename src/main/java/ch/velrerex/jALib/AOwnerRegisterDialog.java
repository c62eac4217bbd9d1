package ch.velrerex.jALib;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Dialog für Registrierung
 * <p>
 * Zeigt Dialog, mit dem man dem User sagen 'bitte registriere' Man darf "registrier mich jetzt, später oder nie" auswählen
 * 
 */
public class AOwnerRegisterDialog extends JDialog {

	private JLabel jLabelImage = new JLabel();
	private JButton jButtonNow = new JButton();
	private JButton jButtonLater = new JButton();
	private JButton jButtonNever = new JButton();
	private JTextArea mTextArea = new JTextArea();

	/**
	 * Selektierte Registrierungsoption
	 */
	public static final int REGISTER_NOW = 1;

	public static final int REGISTER_LATER = 2;

	public static final int REGISTER_NEVER = 3;

	/**
	 * 0 means no button was pressed; only the three button handlers change it.
	 */
	private int mRegisterAction = 0;

	/*****************************************************************************************************/

	/**
	 * Erstellt AOwnerRegisterDialog
	 * <p>
	 * 
	 * @param pFrame
	 *            Parent-Frame des Dialogs
	 * @param pText
	 *            Text innerhalb Dialogs
	 * @param pImage
	 *            Standard-Bild
	 */
	public AOwnerRegisterDialog(Frame pFrame, String pText, ImageIcon pImage) {
		super(pFrame, "", true);

		// Resource, image or layout errors are printed, and the constructor still returns.
		try {
			// Lade Resource-Datei
			ATextResource.addResource("resources.ALibResource");

			// The bundle added just above must be loaded before textInit looks up its keys; this
			// constructor hides Never.
			initComponents(pText, pImage, false);
			textInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Erstellt AOwnerRegisterDialog
	 * <p>
	 * 
	 * @param pFrame
	 *            Parent-Frame des Dialogs
	 */
	public AOwnerRegisterDialog(Frame pFrame) {
		super(pFrame, "", true);

		try {
			// Lade Resource-Datei
			ATextResource.addResource("resources.ALibResource");
			// The icon is looked up relative to this class's package.
			ImageIcon icon = new ImageIcon(AOwnerRegisterDialog.class.getResource("icons/register.gif"));

			initComponents(ATextResource.getText("COPYRIGHT"), icon, true);
			textInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*****************************************************************************************************/

	void initComponents(String pText, ImageIcon pImage, boolean pShowButtonNever) throws Exception {

		jButtonNow.setMargin(new Insets(2, 10, 2, 20));
		jButtonNow.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				jButtonNow_actionPerformed(e);
			}
		});

		jButtonLater.setMargin(new Insets(2, 10, 2, 20));
		jButtonLater.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				jButtonLater_actionPerformed(e);
			}
		});

		jButtonNever.setMargin(new Insets(2, 10, 2, 20));
		jButtonNever.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				jButtonNever_actionPerformed(e);
			}
		});

		JPanel imagePanel = new JPanel();
		jLabelImage.setIcon(pImage);
		imagePanel.add(jLabelImage);

		// Wraps at word boundaries inside a preferred size that stays 410 by 75 whatever the text
		// length, so pack does not size the dialog to the text.
		mTextArea.setLineWrap(true);
		mTextArea.setWrapStyleWord(true);
		mTextArea.setBackground(SystemColor.control);
		mTextArea.setPreferredSize(new Dimension(410, 75));
		mTextArea.setText(pText);

		// All three buttons share one 150 by 25 size, so the strip looks even whether or not Never
		// is shown.
		jButtonNow.setPreferredSize(new Dimension(150, 25));
		jButtonLater.setPreferredSize(new Dimension(150, 25));
		jButtonNever.setPreferredSize(new Dimension(150, 25));

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(jButtonNow);
		buttonPanel.add(jButtonLater);

		// Never is always created and labelled, but it is added to the panel only when requested.
		if (pShowButtonNever)
			buttonPanel.add(jButtonNever);

		// Zusammenbau
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(imagePanel, BorderLayout.NORTH);
		mainPanel.add(mTextArea, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		// add to window
		Container container = getContentPane();
		container.add(mainPanel);
	}

	/**
	 * Weist den Texten Resourcen zu
	 * <p>
	 */
	public void textInit() {

		// Window title
		setTitle(ATextResource.getText("LABEL_OWNER_TITLE"));

		// Registration buttons
		jButtonNow.setText(ATextResource.getText("BUTTON_REGISTRATION_NOW"));
		jButtonLater.setText(ATextResource.getText("BUTTON_REGISTRATION_LATER"));
		jButtonNever.setText(ATextResource.getText("BUTTON_REGISTRATION_NO"));
	}

	/*****************************************************************************************************/

	/**
	 * Liefert Benutzeraktion
	 * <p>
	 * 
	 * @return int Benutzeraktion
	 */
	public int getRegisterAction() {
		return mRegisterAction;
	}

	/*****************************************************************************************************/

	// Listener
	void jButtonNow_actionPerformed(ActionEvent e) {
		// Each handler stores its choice before dispose, so the value is set by the time the modal
		// show call returns.
		mRegisterAction = REGISTER_NOW;
		dispose(); // Close the Dialog
	}

	void jButtonLater_actionPerformed(ActionEvent e) {
		mRegisterAction = REGISTER_LATER;
		dispose(); // Close the Dialog
	}

	void jButtonNever_actionPerformed(ActionEvent e) {
		mRegisterAction = REGISTER_NEVER;
		dispose(); // Close the Dialog
	}

	/*****************************************************************************************************/
}
