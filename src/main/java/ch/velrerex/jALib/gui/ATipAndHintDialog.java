package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.AButton;
import ch.velrerex.jALib.swing.ADialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Diese Klasse ·ffnet einen Dialog fÂr Wichtige Tips und Hinweise die kurz angezeigt werden sollen
 */
public class ATipAndHintDialog extends ADialog
		implements ActionListener, Runnable {

	/**
	 * Button option codes. The second showDialog returns one of these, taken from the same
	 * position in the options array as the button that was pressed.
	 */
	public static final int OPTION_OK = 1;
	public static final int OPTION_CANCEL = 2;
	public static final int OPTION_DELETE = 3;
	public static final int OPTION_SAVE = 4;
	public static final int OPTION_APPLY = 5;

  private static final String ACTION_OK = "OK";

  private static final int TEXTAREA_WIDTH = 450;
  private static final int TEXTAREA_HEIGHT = 220;

  private static final Icon TIPS_ICON =
      new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/tips.gif"));

  private JLabel mLabelTipAndHint = new JLabel();

  private JTextArea mTextTipAndHint = new JTextArea();

  private JCheckBox mDisableTipAndHint = new JCheckBox();

	private AButton[] mButtonList = null;
	private int[] mOptions = null;

  private HashMap<String, Object> mHintsSupressList = null;

  private String[] mHintKeys = null;

  private static ATipAndHintDialog mInstance = null;

  private static boolean mIsHintSupressed = false;

	private static int mOption = OPTION_OK;

  private boolean mStartThread = false;

	private ATipAndHintDialog(final Frame pFrame) {
		super(pFrame,
		    "LABEL_TIP_AND_HINT_TITLE",
		    TIPS_ICON);
		try {
			initComponents(null);
		} catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	private ATipAndHintDialog(final Frame pFrame, final int[] pOptions) {
		super(pFrame, "LABEL_TIP_AND_HINT_TITLE",
		    TIPS_ICON);
		try {
			initComponents(pOptions);
		} catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Statische Methode die eine Instanz dieser Klasse bei Bedarf ertellt und den
	 * Tips and Hints Dialog anzeigt
	 *
	 * @param pParent The parent Frame or Dialog for this Dialog
	 * @param pHintKey The Hint Id
	 * @param pHintsSupressList A list of all messages that will not be shown
	 * @return true if this Hint is supressed
	 */
  public static boolean showDialog(final Component pParent, final String pHintKey,
			final HashMap<String, Object> pHintsSupressList) {
		// The dialog is a single shared instance. Its owner frame is fixed by the parent passed on
		// the first call only.
		if (mInstance == null) {
			final Frame frame = pParent instanceof Frame
					?          (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(
							Frame.class, pParent);
			mInstance = new ATipAndHintDialog(frame);
		}
		mIsHintSupressed = pHintsSupressList.containsKey(pHintKey);
		mInstance.open(null, pHintKey, pHintsSupressList);
		// Returns the shared flag that jButtonOK_actionPerformed sets to true. It is set again
		// from the suppress list before each dialog.
		return mIsHintSupressed;
	}

	/**
	 * Statische Methode die eine Instanz dieser Klasse bei Bedarf ertellt und den
	 * Tips and Hints Dialog anzeigt
	 *
	 * @param pParent The parent Frame or Dialog for this Dialog
	 * @param pOptions A list of button-options
	 * @param pHintKey The Hint Id
	 * @param pHintsSupressList A list of all messages that will not be shown
	 * @return the method returns the PUSHED BUTTON
	 * @see #OPTION_OK
	 * @see #OPTION_CANCEL
	 * @see #OPTION_DELETE
	 * @see #OPTION_SAVE
	 * @see #OPTION_APPLY
	 */
	public static int showDialog(final Component pParent, final int[] pOptions,
			final String pHintKey, final HashMap<String, Object> pHintsSupressList) {
		// The option array shapes the buttons when this call creates the instance. The instance
		// is created again when the requested options differ from the existing buttons.
		if (mInstance == null || !Arrays.equals(mInstance.mOptions,
				pOptions != null ? pOptions : new int[] { OPTION_OK })) {
			final Frame frame = pParent instanceof Frame
					?          (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(
							Frame.class, pParent);
			mInstance = new ATipAndHintDialog(frame, pOptions);
		}
		mOption = OPTION_OK;
		mInstance.open(pOptions, pHintKey, pHintsSupressList);
		// mOption is static and is reset before each dialog. If the hint is suppressed and no
		// dialog is shown, OPTION_OK is returned.
		return mOption;
	}

	/**
	 * Static method which creates and provides an instance of this Dialog
	 *
	 * @param pParent The parent Frame or Dialog for this Dialog
	 * @param pHintKeys A list of all messages that will be shown
	 * @return Provides an instance of this Dialog
	 */
	public static ATipAndHintDialog getInstance(final Component pParent,
	    final String[] pHintKeys) {
		if (mInstance == null) {
			final Frame frame = pParent instanceof Frame
			                  ? (Frame) pParent
			                  : (Frame) SwingUtilities.getAncestorOfClass(
			                          Frame.class, pParent);
			mInstance = new ATipAndHintDialog(frame);
		}
    // This only decides whether run() will show anything. The caller still has to invoke run().
    mInstance.initThread(pHintKeys, false);
		return mInstance;
	}

	/**
	 * Static method which creates and provides an instance of this Dialog
	 *
	 * @param pParent The parent Frame or Dialog for this Dialog
	 * @param pHintKeys A list of all messages that will be shown
   * @param pShowOneTime The message should be shown only one time
	 * @return Provides an instance of this Dialog
	 */
  public static ATipAndHintDialog getInstance(final Component pParent,
      final String[] pHintKeys, final boolean pShowOneTime) {
    if (mInstance == null) {
      final Frame frame = pParent instanceof Frame
                        ? (Frame) pParent
                        : (Frame) SwingUtilities. getAncestorOfClass(
                           Frame.class, pParent);
      mInstance = new ATipAndHintDialog(frame);
    }
    mInstance.initThread(pHintKeys, pShowOneTime);
    return mInstance;
	}

	/**
	 * Initialisation of Gui-Components for this Dialog
	 *
	 * @param pOptions A list of buttons which must be shown on this Dialog
	 */
	protected void initComponents(int[] pOptions) throws Exception {
		// A null option list means a single OK button.
		if (pOptions == null) {
			pOptions = new int[1];
			pOptions[0] = ATipAndHintDialog.OPTION_OK;
		}

		mOptions = pOptions;

		final JPanel buttonPanel = new JPanel();
		final Border buttonBorder = BorderFactory.createEmptyBorder(10, 0, 10, 0);
		buttonPanel.setBorder(buttonBorder);

		mButtonList = new AButton[pOptions.length];

		for (int ii = 0; ii < pOptions.length; ii++) {
			final AButton button = new AButton();
			button.setPreferredSize(new Dimension(80, 21));
			button.addActionListener(this);
			mButtonList[ii] = button;

			buttonPanel.add(button);

			switch (pOptions[ii]) {
			case ATipAndHintDialog.OPTION_OK:
				button.setTextKey("BUTTON_OK");
				break;
			case ATipAndHintDialog.OPTION_CANCEL:
				button.setTextKey("BUTTON_CANCEL");
				break;
			case ATipAndHintDialog.OPTION_DELETE:
				button.setTextKey("BUTTON_DELETE");
				break;
			case ATipAndHintDialog.OPTION_SAVE:
				button.setTextKey("BUTTON_SAVE");
				break;
			case ATipAndHintDialog.OPTION_APPLY:
				button.setTextKey("BUTTON_APPLY");
				break;
			default:
				break;
			}

			// Only the first button gets the ACTION_OK command and the Enter key binding.
			if (ii == 0) {
				button.setActionCommand(ACTION_OK);
				button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
				button.getActionMap().put(ACTION_OK,
				    new AbstractAction(ACTION_OK) {

					public void actionPerformed(final ActionEvent evt) {
						jButtonOK_actionPerformed(evt);
					}
				});
			}

		}

		// A JCheckBox is not a JButton, so clicking the box passes through actionPerformed without
		// effect. Its state is read only when OK is handled.
		mDisableTipAndHint.addActionListener(this);
    mDisableTipAndHint.setFocusable(false);

    mTextTipAndHint.setLineWrap(true);
    mTextTipAndHint.setWrapStyleWord(true);
    mTextTipAndHint.setEditable(false);
    mTextTipAndHint.setTabSize(2);
		// Giving the read-only text area the label's background makes it look like plain text
		// rather than an input field.
		mTextTipAndHint.setBackground(mLabelTipAndHint.getBackground());

    final JScrollPane scrollPane = new JScrollPane(mTextTipAndHint);
    scrollPane.setPreferredSize(new Dimension(TEXTAREA_WIDTH, TEXTAREA_HEIGHT));

		final JPanel textPanel = new JPanel();
		textPanel.setLayout(new BorderLayout());
    textPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		textPanel.add(scrollPane, BorderLayout.NORTH);
		textPanel.add(mDisableTipAndHint, BorderLayout.WEST);

		final JPanel mainPanel = getMainPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(textPanel, BorderLayout.NORTH);
    mainPanel.add(buttonPanel, BorderLayout.CENTER);
	}

	/**
	 * Init Text-Components<br>
	 * Text will be set dynamicly from a specific language-file
	 */
	private void textInit() {
		// Clears the text before appending. The hint texts are joined with no separator between
		// them.
		mTextTipAndHint.setText(null);
		for (int ii = 0; ii < mHintKeys.length; ii++) {
			mTextTipAndHint.append(ATextResource.getText(mHintKeys[ii]));
		}

		mDisableTipAndHint.setText(ATextResource.getText("LABEL_TIP_AND_HINT_SUPRESS"));

		for (int ii = 0; ii < mButtonList.length; ii++) {
			final AButton button = mButtonList[ii];
			button.setText(ATextResource.getText(button.getTextKey()));
		}
	}

  private void initThread(final String[] pHintKeys, final boolean pShowOneTime) {
		// With null or empty keys run() shows nothing.
		mStartThread = false;
		if (pHintKeys != null && pHintKeys.length > 0) {
      final ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
      mHintsSupressList = properties.getHintSupressList();

			// Only the first key is checked against the suppress list, and only that key is stored
			// when the box is ticked.
			if (mHintsSupressList.containsKey(pHintKeys[0])) {
				mStartThread = false;
			} else {
        // Show-one-time pre-ticks the box, so confirming the dialog adds the hint to the suppress
        // list.
        if (pShowOneTime) {
          mDisableTipAndHint.setSelected(true);
          System.out.println("jALib..ATipAndHintDialog.initThread() set selected");
        } else {
          mDisableTipAndHint.setSelected(false);
        }
        mHintKeys = pHintKeys;
        int minHeight = (pHintKeys.length + 2) * 20;
        if (minHeight < TEXTAREA_HEIGHT) {
          minHeight = TEXTAREA_HEIGHT;
        }
				mStartThread = true;
			}
		}
	}

	/**
	 * Methode opens this Dialog
	 *  @param pOptions A list of buttons which must be shown on this Dialog
	 *  @param pHintKey The hint id
	 *  @param pHintsSupressList A list of all messages that will not be shown
	 */
	private void open(final int[] pOptions, final String pHintKey,
			final HashMap<String, Object> pHintsSupressList) {
		// The suppress list must not be null. If it already holds the key, the dialog is not shown
		// at all.
		if (pHintsSupressList.containsKey(pHintKey)) {
			return;
		}

		final String[] hintKeys = new String[1];
		hintKeys[0] = pHintKey;

		mHintKeys = hintKeys;

		// The list is kept so that jButtonOK_actionPerformed can add the key to it.
		mHintsSupressList = pHintsSupressList;

		textInit();

		// pack() must come before positioning, so that centring uses the final size.
		pack();

		setResizable(false);

		setLocationRelativeTo(getParent());

		setVisible(true);
	}

	/**
	 * Methode opens this Dialog
	 */
	public void run() {
		// Runs only when the latest initThread call found a key that is not suppressed.
		if (!mStartThread) {
			return;
		}

		int minHeight = (mHintKeys.length + 2) * 12;
		if (minHeight < TEXTAREA_HEIGHT) {
			minHeight = TEXTAREA_HEIGHT;
		}


		textInit();

		pack();

		setResizable(false);

		setLocationRelativeTo(getParent());

		setVisible(true);

	}

	/**
	 * Handle OK-Button
	 *
	 * @param pEvent Action Event
	 */
	void jButtonOK_actionPerformed(final ActionEvent pEvent) {
		if (mDisableTipAndHint.isSelected()) {
			// The value is null because suppression is tested with containsKey; only the key
			// matters.
			mHintsSupressList.put(mHintKeys[0], null);
      mIsHintSupressed = true;
      final ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
      properties.saveProperties();
      // The box is cleared so that the next hint opened through showDialog starts unticked.
      mDisableTipAndHint.setSelected(false);
		}

		final Object source = pEvent.getSource();
		// Maps the pressed button back to its option code. If the source is not one of the
		// buttons, mOption stays unchanged.
		for (int ii = 0; ii < mButtonList.length; ii++) {
			if (source == mButtonList[ii]) {
				mOption = mOptions[ii];
				break;
			}
		}

		// The instance stays in mInstance after dispose() and is shown again by a later pack() and
		// setVisible().
		setVisible(false);
    dispose();
	}

	/**
	 * ActionListener
	 *
	 * @param pEvent Source Event
	 */
	public void actionPerformed(final ActionEvent pEvent) {
		final Object source = pEvent.getSource();
		// every button closes the dialog with its own option
		if (source instanceof JButton) {
			jButtonOK_actionPerformed(pEvent);
		}
	}

}
