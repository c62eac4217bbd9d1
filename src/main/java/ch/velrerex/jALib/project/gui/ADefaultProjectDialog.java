package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.swing.ADialog;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * Dialog zum Erfassen der Projektdaten.
 * serialized
 */
public class ADefaultProjectDialog extends ADialog implements ActionListener, KeyListener  {

	/** Key der Überschrift beim Speichern */
	private static final String TITLE_SAVE_KEY = "LABEL_PROJECT_SAVE_TITLE";
	/** Key der Überschrift beim Aktualisieren */
	private static final String TITLE_UPDATE_KEY = "LABEL_PROJECT_UPDATE_TITLE";
	/** OK button text key */
	private static final String BUTTON_OK_KEY = "BUTTON_OK";
	/** Cancel button text key. */
	private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
	/** OK */
	private static final String ACTION_OK = "OK";
	/** CANCEL */
	private static final String ACTION_CANCEL = "CANCEL";

	/** Dialog-Modus: Aktualisieren. */
	public static final int DIALOG_MODE_UPDATE = 1;
	/** Dialog-Modus: Speichern. */
	public static final int DIALOG_MODE_SAVE = 2;

	/** Projekt, das editiert wird. */
	private ADefaultProject mProject = null;
	/** Flag, dass der Benutzer etwas erfasst hat, so dass die Arbeit weitergehen kann. */
	private boolean mIsProjectnameOK;
	/** Panel mit den Projektdaten */
	private AProjectDataPanel mProjectDataPanel = null;
	/** Abbruch-Knopf */
	private JButton mButtonCancel = new JButton();
	/** OK-Knopf */
	private JButton mButtonOK = new JButton();
	/** Dialog-Modus */
	private int mDialogMode;

	/**
	 * Konstruktor fuer den Dialog-Modus: {@link #DIALOG_MODE_UPDATE} oder
	 * {@link #DIALOG_MODE_SAVE}.
	 * @param pFrame Frame des Hauptfensters
	 * @param pDialogMode Dialog-Modus
	 * @param pIsProjectManagerActive das Projektmanager-Panel kann je nach Lizenz nicht benutzt werden
	 */
	public ADefaultProjectDialog(Frame pFrame, int pDialogMode, boolean pIsProjectManagerActive) {
		// DIALOG_MODE_SAVE selects the save title. Any other mode value gets the update title.
		super(pFrame, pDialogMode == DIALOG_MODE_SAVE ? TITLE_SAVE_KEY
				: TITLE_UPDATE_KEY, AUtil.getProjectIcon());
		// Construction errors are only logged and shown. The dialog then remains partly built.
		try {
			mDialogMode = pDialogMode;
			mProjectDataPanel = new AProjectDataPanel(pIsProjectManagerActive);
			this.initComponents();
			this.textInit();
		} catch (Exception exception) {
			exception.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Konstruktor ohne Frame; erzeugt nur das Projektdaten-Panel.
	 * @param pDialogMode Dialog-Modus
	 * @param pIsProjectManagerActive das Projektmanager-Panel kann je nach Lizenz nicht benutzt werden
	 */
	public ADefaultProjectDialog(int pDialogMode, boolean pIsProjectManagerActive) {
		// This constructor builds only the data panel: no buttons, layout or texts. Use it only
		// through getProjectDataPanel.
		try {
			mDialogMode = pDialogMode;
			mProjectDataPanel = new AProjectDataPanel(pIsProjectManagerActive);
		} catch (Exception exception) {
			exception.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Liefert das Projektdaten-Panel.
	 * @return Projektdaten-Panel
	 */
	public AProjectDataPanel getProjectDataPanel() {
		return mProjectDataPanel;
	}

	/**
	 * Legt den Aufbau der GUI-Komponenten fest.
	 * 
	 * @exception Exception
	 */
	protected void initComponents() throws Exception {

		// setup main window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Initial position at one third of the screen. showIt later moves the dialog relative to
		// the main frame.
		this.setLocation(screenSize.width / 3, screenSize.height / 3);

		// OK button
		mButtonOK.setPreferredSize(new Dimension(100, 27));
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);

		// Enter-Taste dem OK-Knopf zuweisen.
		KeyStroke enterTaste = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Enter triggers OK from any component in the dialog. The binding calls
		// buttonOK_actionPerformed directly, not actionPerformed.
		mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterTaste, ACTION_OK);
		AbstractAction stuffAction = new AbstractAction(ACTION_OK) {
			public void actionPerformed(ActionEvent arg0) {
				buttonOK_actionPerformed(arg0);
			}
		};
		mButtonOK.getActionMap().put(ACTION_OK, stuffAction);

		// Cancel button
		mButtonCancel.setPreferredSize(new Dimension(100, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);

		// Esc-Taste dem Abbruch-Knopf zuweisen.
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape likewise cancels from anywhere in the dialog.
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKey, ACTION_CANCEL);
		AbstractAction stuffAction1 = new AbstractAction(ACTION_CANCEL) {
			public void actionPerformed(ActionEvent arg0) {
				buttonCancel_actionPerformed(arg0);
			}
		};
		mButtonCancel.getActionMap().put(ACTION_CANCEL, stuffAction1);

		// buttons
		JPanel buttonPanel = new JPanel();
		Border buttonBorder = BorderFactory.createEmptyBorder(20, 0, 20, 0);
		buttonPanel.setBorder(buttonBorder);
		buttonPanel.add(mButtonOK);
		buttonPanel.add(mButtonCancel);

		// main panel
		JPanel dialogPanel = this.getMainPanel();
		dialogPanel.setLayout(new BorderLayout());
		dialogPanel.add(mProjectDataPanel, BorderLayout.NORTH);
		dialogPanel.add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Setzt die Beschriftungen.
	 */
	public void textInit() {
		mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
		mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
	}

	/**
	 * Setzt den Projekt, dessen Inhalt im Eingabe-Form angezeigt werden soll.
	 *
	 * @param pProject das Projekt, das angezeigt werden soll
	 */
	public void setProject(ADefaultProject pProject) {
		mProject = pProject;
	}

	/**
	 * Versorgt das Eingabe-Form mit Werten
	 *
	 * @param pProject das Projekt, das angezeigt werden soll
	 */
	public void setFields(ADefaultProject pProject) {
		mProject = pProject;
		// Default fields are set before project-specific fields. buttonOK_actionPerformed reads
		// them back in the same order.
		mProject.setDefaultFields();
		mProject.setFields();
	}

	/**
	 * Setzt den Projekt, dessen Inhalt im Eingabe-Form angezeigt werden soll.
	 *
	 * @param pProject das Projekt, das angezeigt werden soll
	 * @return true, wenn der Projektname gueltig ist und mit OK bestaetigt wurde
	 */
	public boolean showIt(ADefaultProject pProject) {

		mProject = pProject;
		mProject.setDefaultFields();
		mProject.setFields();

		// place the dialog relative to the main frame
		this.setLocationRelativeTo(ALibGlobals.getFrame());
		this.setVisible(true);
		// Holds true only if the dialog was closed with OK and a valid name. Every other way of
		// closing leaves it false.
		return mIsProjectnameOK;
	}

	/**
	 * Abbrechen.
	 *
	 * @param pEvent
	 *            ignored
	 */
	void buttonCancel_actionPerformed(ActionEvent pEvent) {
		mIsProjectnameOK = false;
		this.dispose();
	}

	/**
	 * OK.
	 *
	 * @param pEvent
	 *            ignored
	 */
	void buttonOK_actionPerformed(ActionEvent pEvent) {
		// With an invalid name the dialog stays open and nothing is copied back into the project.
		mIsProjectnameOK = mProject.testProjectName();
		if (!mIsProjectnameOK) {
			return;
		}
		mProject.getDefaultFields();
		mProject.getFields();
		this.dispose();
	}

	/**
	 * processes WindowEvent
	 *
	 * @param pEvent
	 */
	protected void processWindowEvent(WindowEvent pEvent) {
		super.processWindowEvent(pEvent);
		if (pEvent.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing the window counts as cancel.
			mIsProjectnameOK = false;
			this.dispose();
		}
	}

	/**
	 * Dialog-Tasks.
	 *
	 * @param pIsVisible
	 *            false: close
	 */
	public void setVisible(boolean pIsVisible) {
		// Any explicit hide is treated as cancel: the result is reset and the dialog disposed
		// before hiding.
		if (!pIsVisible) {
			mIsProjectnameOK = false;
			this.dispose();
		}
		super.setVisible(pIsVisible);
	}

	/**
	 * supervise buttons actions
	 *
	 * @param pEvent
	 */
	public void actionPerformed(ActionEvent pEvent) {

		// get Source and ActionCommand
		Object source = pEvent.getSource();
		// Assumes the source is a JButton. Only the two buttons register this listener.
		JButton button = (JButton) source;
		String actionCommand = button.getActionCommand();

		if (actionCommand.equals(ACTION_OK)) {
			buttonOK_actionPerformed(pEvent);
		} else if (actionCommand.equals(ACTION_CANCEL)) {
			buttonCancel_actionPerformed(pEvent);
		}

	}

	/**
	 * not used
	 *
	 * @param e
	 */
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * not used
	 *
	 * @param e
	 */
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * not used
	 *
	 * @param e
	 */
	public void keyTyped(KeyEvent e) {
	}
}
