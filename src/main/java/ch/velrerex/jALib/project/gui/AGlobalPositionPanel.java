package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.commands.ACommandCalculate;
import ch.velrerex.jALib.commands.ACommandSaveNewPosition;
import ch.velrerex.jALib.project.control.ALibFocusListener;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.swing.AButton;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Diese Klasse ist die GUI einer Treppenposition.
 *
 * serialized
 */
public class AGlobalPositionPanel extends JPanel
		implements I_PositionPanel, AConstants, FocusListener, KeyListener {
	/** Titel der ganzen Einzelposition */
	public static final String LABEL_POSITION_NAME_KEY = "LABEL_POSITION_TITLE";
	/** "Kundenposition" */
	public static final String LABEL_POSITION_NAME_CUSTOMER_KEY = "LABEL_POSITION_NAME_CUSTOMER";
	/** Positionsnummer */
	public static final String LABEL_POSITION_NUMBER_KEY = "LABEL_POSITION_NUMBER";
	/** "Rampe Loeschen" */
	public static final String BUTTON_DELETE_POSITION_KEY = "BUTTON_DELETE_POSITION";
	/** maximale Laenge eines Positionsnamens */
	public static final int DEFAULT_POSITIONNAME_LENGTH = 8;

	/** Beschriftung des Positionsnamens */
	protected JLabel mLabelPositionName = new JLabel();
	/** "Kundenposition" */
	protected JLabel mLabelCustomerPositionName = new JLabel();
	/** Positionsnummer */
	protected JLabel mLabelPositionNumber = new JLabel();

	/** Eingabefeld der Support-Nummer */
	protected AInputField mInputFieldSupportNumber = null;

	/** volle Panel */
	protected JPanel mExpandetPanel = null;
	/** "Loeschen"-Knopf */
	protected AButton mButtonDelete = null;
	/** Knopf "Neue Position speichern". */
	protected AButton mExpandedButtonSaveNew = null;
	/** Knopf "Berechnen". */
	protected AButton mExpandedButtonCalculate = null;
	/** Eingabefeld des neuen Namens der Position. */
	protected AInputField mExpandedInputFieldPositionName = null;
	/** Abfrage des neuen Namens der Kundenposition.  */
	protected AInputField mExpandedInputFieldCustomerPositionName = null;

	/** kompakte Panel */
	protected JPanel mCompressedPanel = null;
	/** Knopf "Neue Position speichern" der kompakten Ansicht */
	protected AButton mCompressedButtonSaveNew = null;
	/** Knopf "Berechnen" der kompakten Ansicht */
	protected AButton mCompressedButtonCalculate = null;
	/** Positionsname der kompakten Ansicht */
	protected AInputField mCompressedInputFieldPositionName = null;
	/** Kundenposition der kompakten Ansicht */
	protected AInputField mCompressedInputFieldCustomerPositionName = null;
	/** wenn true, dann wird mCompressedPanel verwendet  */
	protected boolean mIsCompressed = false;
	/** das Model, mit dem kommuniziert wird */
	protected ALibModel model;

	/**
	 * Konstruktor
	 */
	public AGlobalPositionPanel(ALibModel model) {
		// Only stores the model. initComponents must run before textInit or
		// setButtonDeleteEnabled, because the fields are null until then.
		this.model = model;
	}

	/**
	 * Erzeugt die GUI-Komponenten.
	 * @exception Exception
	 */
	protected void initComponents() throws Exception {

		// buttons
		mButtonDelete = new AButton();
		ImageIcon imageDelete = new ImageIcon(
				ATextResource.class.getResource("icons/delete.gif"));
		mButtonDelete.setIcon(imageDelete);
		mButtonDelete.setActionCommand(String.valueOf(120));
		// The model gets a new event with the button as source and id and command 120, not the
		// original event.
		mButtonDelete.addActionListener(
			event -> model.actionDeleteProjectNode(
					new ActionEvent(mButtonDelete, 120, "120")
			)
		);
		// The delete button starts disabled.
		this.setButtonDeleteEnabled(false);

		mExpandedButtonSaveNew = new AButton(new ACommandSaveNewPosition() {
			public void doIt() {
				// The buttons call the global model, not the model passed to the constructor.
				ALibGlobals.getModel().actionSaveNewPosition();
			}
		});
		mExpandedButtonCalculate = new AButton(new ACommandCalculate() {
			public void doIt() {
				ALibGlobals.getModel().actionCalculate();
			}
		});
		mCompressedButtonSaveNew = new AButton(new ACommandSaveNewPosition() {
			public void doIt() {
				ALibGlobals.getModel().actionSaveNewPosition();
			}
		});
		mCompressedButtonCalculate = new AButton(new ACommandCalculate() {
			public void doIt() {
				ALibGlobals.getModel().actionCalculate();
			}
		});

		// InputFields
		mInputFieldSupportNumber = new AInputField(0, 7);
		// Field IDs: 0 is the position name, 1 the customer position name, 2 the support number.
		// The expanded and compressed fields share IDs 0 and 1.
		mInputFieldSupportNumber.setFieldID(2);

		// neuer Positionsname
		mExpandedInputFieldPositionName = new AInputField("", 7);
		mExpandedInputFieldPositionName.setFieldID(0);

		// Kundenposition
		mExpandedInputFieldCustomerPositionName = new AInputField("", 7);
		mExpandedInputFieldCustomerPositionName.setFieldID(1);

		// Positionsname in komprimierter Ansicht
		mCompressedInputFieldPositionName = new AInputField("", 2);
		mCompressedInputFieldPositionName.setFieldID(0);

		// Kundenposition in komprimierter Ansicht
		mCompressedInputFieldCustomerPositionName = new AInputField("", 2);
		mCompressedInputFieldCustomerPositionName.setFieldID(1);
	}

	/**
	 * Text initialisieren.
	 */
	public void textInit() {
		// Writes to standard output on every call.
		System.out.println("jALib..AGlobalPositionPanel.textInit(): Kundenposition="
				+ ATextResource.getText(LABEL_POSITION_NAME_CUSTOMER_KEY));
		mLabelPositionName.setText(ATextResource.getText(LABEL_POSITION_NAME_KEY));

		mLabelCustomerPositionName.setText(ATextResource.getText(LABEL_POSITION_NAME_CUSTOMER_KEY));
		mLabelPositionNumber.setText(ATextResource.getText(LABEL_POSITION_NUMBER_KEY));

		// Vorbelegen der Rampenfelder
		mExpandedInputFieldPositionName.setText(model.getPosition().getPositionName());
		// Kompakte Ansicht
		mCompressedInputFieldPositionName.setText(model.getPosition().getPositionName());

		// Text des Loeschen-Knopfs (zusaetzlich zum Icon)
		mButtonDelete.setText(ATextResource.getText(BUTTON_DELETE_POSITION_KEY));

	}

	/**
	 * Registriert dieses Panel als Focus- und Key-Listener auf dem Feld des
	 * Positionsnamens.
	 * @param pFocusListener wird nicht verwendet
	 */
	public void addFocusListener(ALibFocusListener pFocusListener) {
		try {
			// Only the expanded name field is hooked up, and the parameter is ignored. Edits in
			// the compressed field are not passed to the model by this panel.
			mExpandedInputFieldPositionName.addFocusListener(this);
			mExpandedInputFieldPositionName.addKeyListener(this);
		} catch (Exception exception) {
			exception.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Setzt den Default-Knopf des RootPane (spaeter im Event-Thread).
	 * @param pButton der Default-Knopf
	 */
	public void setDefaultButton(AButton pButton) {
		// Deferred to the event thread. If the button has no root pane by then, no default button
		// is set.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JRootPane rootPane = pButton.getRootPane();
				if (rootPane != null) {
					rootPane.setDefaultButton(pButton);
				}
			}
		});
	}

	public void setPosition() {
		this.setFields();
	}

	/**
	 * Setzt die Felder (hier ohne Wirkung).
	 */
	public void setFields() {
	}

	/**
	 * @return JPanel
	 */
	public JPanel getExpandedPanel() {
		// Stays null unless a subclass creates the panel. initComponents here does not create it.
		return mExpandetPanel;
	}

	/**
	 * @return JPanel
	 */
	public JPanel getCompressedPanel() {
		return mCompressedPanel;
	}

	/**
	 * Liefert den Knopf "Berechnen".
	 * @return Knopf "Berechnen"
	 */
	public AButton getCalculateButton() {
		return mExpandedButtonCalculate;
	}

	/**
	 * Schaltet den Loeschen-Knopf ein oder aus.
	 * @param pIsEnabled true, wenn der Knopf aktiv sein soll
	 */
	public void setButtonDeleteEnabled(boolean pIsEnabled) {
		mButtonDelete.setEnabled(pIsEnabled);
	}

	// FocusListener Methods.................................................................

	/**
	 * Focus bekommen.
	 *
	 * @param e FocusEvent
	 */
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Focus verloren, uebernimmt den neuen Positionsnamen in die Position.
	 *
	 * @param event FocusEvent
	 */
	public void focusLost(FocusEvent event) {

		// Stores the name on focus loss as well, in case it was changed without a key release,
		// e.g. by pasting with the mouse.
		if (event.getSource() == mExpandedInputFieldPositionName) {
			model.getPosition()
					.setNewPositionName(mExpandedInputFieldPositionName.getText());
		}
	}

	// KeyListener Methods.................................................................

	/**
	 * Key pressed.
	 *
	 * @param pEvent
	 */
	public void keyPressed(KeyEvent pEvent) {
	}

	/**
	 * Key released.
	 * Plausi des Namens der Treppenrampe.
	 * @param event KeyEvent
	 */
	public void keyReleased(KeyEvent event) {

		// Assumes the source is an AInputField. This listener is only registered on the expanded
		// name field.
		AInputField pField = (AInputField) event.getSource();

		if (event.getSource() == mExpandedInputFieldPositionName) {
			String posName = pField.getText();
			// Longer names beep and are cut to 8 characters, e.g. "Rampe12345" (10) becomes
			// "Rampe123".
			if (posName.length() > DEFAULT_POSITIONNAME_LENGTH) {
				Toolkit.getDefaultToolkit().beep();
				posName = posName.substring(0, DEFAULT_POSITIONNAME_LENGTH);
				pField.setText(posName);
			}
			// Runs on every key release, even if the text did not change.
			model.getPosition().setNewPositionName(posName);
		}
	}

	/**
	 * Key typed.
	 *
	 * @param e
	 */
	public void keyTyped(KeyEvent e) {
	}

}
