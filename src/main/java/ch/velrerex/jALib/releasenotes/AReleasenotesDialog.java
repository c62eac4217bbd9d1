/*
 * Shows the stored release notes in a read-only text area. When the access key carries the
 * developer bit, it also shows an input row for adding a note at a chosen permission level. The
 * static show methods build a new dialog each time and call open, which loads the database and
 * text on the event thread and makes the dialog visible either always or only when visible notes
 * exist. Saving goes through AReleasenotesDatabase.addReleasenote, which persists at once, and
 * then reloads the text. The dialog observes ATextResource so its labels follow language changes.
 */
package ch.velrerex.jALib.releasenotes;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.ADialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Zeigt den Dialog mit den aktuellen ReleaseNotes an
 *
 */
public class AReleasenotesDialog extends ADialog implements ActionListener, KeyListener,  Observer {
    
    /**
     * These are lookup keys for ATextResource, not display text.
     */
    private static final String DIALOG_TITLE = "LABEL_RELEASENOTES_TITLE";
    private static final String NOTES_TEXT = "LABEL_RELEASENOTES_TEXT";
    private static final String NOTES_PERMISSION_DVLP = "LABEL_RELEASENOTES_PERMISSION_DVLP";
    private static final String NOTES_PERMISSION_INTERN = "LABEL_RELEASENOTES_PERMISSION_INTERN";
    private static final String NOTES_PERMISSION_EXTERN = "LABEL_RELEASENOTES_PERMISSION_EXTERN";
    private static final String BUTTON_SAVE = "BUTTON_SAVE";
    private static final String BUTTON_OK = "BUTTON_OK";
    /**
     * Name that links the Enter key binding in the input map to the OK action in the action map.
     */
    private static final String ACTION_OK = "OK";
    
private JButton     mButtonOK           = new JButton();
/**
 * Created in initComponents; loadTextArea replaces its view with a new text area on each load.
 */
private JScrollPane mReadmeScrollPane   = null;
/**
 * The input-row widgets stay null unless the developer input panel is built, and textInit checks
 * this through mLabelText.
 */
private JLabel      mLabelText          = null;
private JLabel      mLabelDvlp          = null;
private JLabel      mLabelIntern        = null;
private JLabel      mLabelExtern        = null;
private JTextField  mInputFieldText     = null;
private JRadioButton mRadioButtonDvlp    = null;
private JRadioButton mRadioButtonIntern  = null;
private JRadioButton mRadioButtonExtern  = null;
private JButton     mButtonSave = null;
    
/**
 * Assigned only inside the deferred load in loadTextArea, so saving relies on that load having
 * run.
 */
private AReleasenotesDatabase mDatabase = null;

/**
 * Holds the most recent dialog; each show call assigns a newly built one.
 */
private static AReleasenotesDialog mInstance = null;

/**
 * Errors while building the UI are printed and the error log is shown instead of being thrown, so
 * the dialog may still be returned with parts missing.
 */
private AReleasenotesDialog(Frame pFrame) {
	super(pFrame, ((ALibPropertiesDAO) ALibGlobals.getProperties()).getApplicationIcon());
	/** Ermoeglicht das Empfangen von Window-Events
	 */
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	try {
		initComponents();

		// Registered only after the components exist, because update calls textInit on them.
		ATextResource.addObserver(this);
	}
	catch (Exception e) {
		e.printStackTrace();
		ATrace.showErrorLog();
	}
}

public static void showDialog() {
    JFrame mainFrame = ALibGlobals.getFrame();

    mInstance = null;
    mInstance = new AReleasenotesDialog(mainFrame);
    
    // Passing false opens the dialog even when no notes are visible.
    mInstance.open(false);
}

public static void showDialogIfEntries() {
    JFrame mainFrame = ALibGlobals.getFrame();

    mInstance = null;
    mInstance = new AReleasenotesDialog(mainFrame);

    // Passing true keeps the dialog hidden when the notes text is null or empty, e.g. for an
    // external reader whose versions hold only developer entries.
    mInstance.open(true);
}

private void open(boolean hideIfEmpty) {
    loadTextArea(hideIfEmpty);
}

private void initComponents() throws Exception {
    setTitleKey(DIALOG_TITLE);
    setResizable(false);
    
    mButtonOK.setPreferredSize(new Dimension(150, 27));
    mButtonOK.setActionCommand("OK");
    mButtonOK.addActionListener(this);
    // Pressing Enter anywhere in the focused dialog runs the same close as clicking OK.
    mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), ACTION_OK);
    mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {

        @Override
        public void actionPerformed(ActionEvent pEvent) {
            jButtonOK_actionPerformed(pEvent);
        }
        
    });
    
    // Text
    mReadmeScrollPane = new JScrollPane();
    mReadmeScrollPane.setPreferredSize(new Dimension(400, 250));
    mReadmeScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    
    // Panel Button
    JPanel buttonPanel = new JPanel();

    Border buttonBorder = BorderFactory.createEmptyBorder(20, 0, 20, 0);
    buttonPanel.setBorder(buttonBorder);

    buttonPanel.add(mButtonOK);
    
    JPanel dialogPanel = getMainPanel();
    dialogPanel.setLayout(new BorderLayout());
    dialogPanel.add(buildTextPanel(), BorderLayout.NORTH);

    ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
    long accessKey = properties.getAccessKey();

    // Only a key with the developer bit gets the input row. Otherwise textInit runs here, because
    // buildInputPanel, which normally calls it, is skipped.
    if ((accessKey & 0x100000L) != 0) {
    	dialogPanel.add(buildInputPanel(), BorderLayout.CENTER);
    } else {
    	textInit();
    }
    dialogPanel.add(buttonPanel, BorderLayout.SOUTH);
}

private JPanel buildTextPanel() {
    // Only row 3 holds a component, the scroll pane with the notes.
    FormLayout layout = new FormLayout("pref", "pref, 0dlu, pref, 10dlu, pref");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(new EmptyBorder(10, 10, 10, 10));
    CellConstraints cc = new CellConstraints();
    
    builder.add(mReadmeScrollPane, cc.xy(1, 3));

    return builder.getPanel();
}

private JPanel buildInputPanel() {
    // Erstellt das GUI fuer das Eingabe-Panel
    mLabelText = new JLabel();
    mLabelDvlp = new JLabel();
    mLabelIntern = new JLabel();
    mLabelExtern = new JLabel();
    mInputFieldText = new JTextField();
    mRadioButtonDvlp = new JRadioButton();
    mRadioButtonIntern = new JRadioButton();
    mRadioButtonExtern = new JRadioButton();
    mButtonSave = new JButton();

    textInit();

    ButtonGroup permissionGroup = new ButtonGroup();
    permissionGroup.add(mRadioButtonDvlp);
    permissionGroup.add(mRadioButtonIntern);
    permissionGroup.add(mRadioButtonExtern);

    mInputFieldText.addKeyListener(this);
    mButtonSave.addActionListener(this);
    mButtonSave.setEnabled(false);
    // New notes default to the internal level. Save starts disabled until keyReleased sees text in
    // the field.
    mRadioButtonIntern.setSelected(true);

    // The text field spans columns 3 to 7 of row 1. The permission labels span columns 1 to 4 on
    // rows 3, 5 and 7, with their radio buttons in column 6, and Save sits below them in column 6
    // of row 9.
    FormLayout layout = new FormLayout("pref, 5dlu, pref, pref:grow, 5dlu, pref, pref", "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 5dlu, pref");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(new EmptyBorder(0, 10, 10, 10));
    CellConstraints cc = new CellConstraints();

    builder.add(mLabelText, cc.xy(1, 1));
    builder.add(mLabelDvlp, cc.xywh(1, 3, 4, 1));
    builder.add(mLabelIntern, cc.xywh(1, 5, 4, 1));
    builder.add(mLabelExtern, cc.xywh(1, 7, 4, 1));
    builder.add(mInputFieldText, cc.xywh(3, 1, 5, 1));
    builder.add(mRadioButtonDvlp, cc.xy(6, 3));
    builder.add(mRadioButtonIntern, cc.xy(6, 5));
    builder.add(mRadioButtonExtern, cc.xy(6, 7));
    builder.add(mButtonSave, cc.xy(6, 9));
    
    return builder.getPanel();
}

private void textInit() {
    mButtonOK.setText(ATextResource.getText(BUTTON_OK));

    // The input-row fields are null when the input panel was not built, and then only the OK
    // button text is set.
    if (mLabelText != null) {
        mLabelText.setText(ATextResource.getText(NOTES_TEXT));
        mLabelDvlp.setText(ATextResource.getText(NOTES_PERMISSION_DVLP));
        mLabelIntern.setText(ATextResource.getText(NOTES_PERMISSION_INTERN));
        mLabelExtern.setText(ATextResource.getText(NOTES_PERMISSION_EXTERN));
        mButtonSave.setText(ATextResource.getText(BUTTON_SAVE));
    }
}

private void loadTextArea(final boolean hideIfEmpty) {
    final JTextArea textArea = new JTextArea();
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setEditable(false);
    // A new text area is added on every call and replaces the previous view, so a reload after
    // saving shows the new text.
    mReadmeScrollPane.getViewport().add(textArea, null);
    // Loading and the visibility decision are queued on the event thread, so this method returns
    // before the text is set.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            mDatabase = AReleasenotesDatabase.loadDatabase();
            String releaseNotes = mDatabase.getReleasenotes();
            textArea.setText(releaseNotes);
            if (((releaseNotes != null) && !releaseNotes.isEmpty()) || !hideIfEmpty) {
                // Skips packing and repositioning when the dialog is already on screen, as after a
                // save, so only the text changes.
                if (!isShowing()) {
	                pack();
	                setResizable(false);
	                setLocationRelativeTo(getParent());
	                setVisible(true);
                }
            }
        }
    });
    mReadmeScrollPane.updateUI();
}

/**
 * Hides and releases the dialog. It is not reused, since every show call builds a new one.
 */
void jButtonOK_actionPerformed(ActionEvent pEvent) {
    setVisible(false);
    dispose();
}

/**
 * Maps the selected radio button to a permission and falls back to EXTERN when neither DVLP nor
 * INTERN is selected. The database adds and writes the note, then the text is reloaded and the
 * input is reset.
 */
void jButtonSave_actionPerformed(ActionEvent pEvent) {
    String notesText = mInputFieldText.getText();
    int permission;
    if (mRadioButtonDvlp.isSelected()) {
        permission = AReleasenotesDAO.READ_PERMISSION_DVLP;
    } else if (mRadioButtonIntern.isSelected()) {
        permission = AReleasenotesDAO.READ_PERMISSION_INTERN;
    } else {
        permission = AReleasenotesDAO.READ_PERMISSION_EXTERN;
    }
    mDatabase.addReleasenote(permission, notesText);
    loadTextArea(false);
    mInputFieldText.setText("");
    mButtonSave.setEnabled(false);
}

/** Verarbeitet die Klicks auf die Buttons OK und Speichern.
 */
public void actionPerformed(ActionEvent pEvent) {
	Object source = pEvent.getSource();
	// Compares buttons by identity. mButtonSave is null without the input panel, so only OK can
	// match then.
	if (source instanceof JButton) {
		JButton button = (JButton) source;
		if (button == mButtonOK) {
			jButtonOK_actionPerformed(pEvent);
		}
		else if (button == mButtonSave) {
			jButtonSave_actionPerformed(pEvent);
		}
	}
}

/** Fuehrt das Update der GUI-Texte durch, wenn eine neue Sprache gesetzt worden ist.
 */
public void update(Observable observable, Object data) {
	textInit();
}

public void keyPressed(KeyEvent event) {
}

public void keyTyped(KeyEvent event) {
}

/**
 * Save follows the field's text, which holds the typed character once the key is released.
 */
public void keyReleased(KeyEvent event) {
    // Example: deleting the last character leaves the field empty, which disables Save again.
    String notesText = mInputFieldText.getText();
    if(notesText.length() > 0) {
        mButtonSave.setEnabled(true);
    } else {
        mButtonSave.setEnabled(false);
    }
}

}   // End of class AReleasenotesDialog
