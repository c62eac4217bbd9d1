/*
 * Asks the user to confirm or relocate a database file that could not be found, using one modal
 * dialog that is reused across calls. showDialog creates the instance on first use, clears the
 * static result and calls open. open fills the read-only path field and blocks in setVisible until
 * a button handler hides and disposes the dialog. OK stores the parent directory of the path in
 * the field, Cancel stores null, and Search lets the user pick a replacement file that is written
 * into the field; showDialog then returns the stored result.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class ADatabaseNotFoundDialog
                            extends JDialog
                            implements ActionListener {

	/**
	 * These strings serve both as the buttons' action commands, which actionPerformed dispatches
	 * on, and as the keys linking the key bindings in the input maps to the action maps.
	 */
	private static final String ACTION_OK = "OK";
	private static final String ACTION_CANCEL = "CANCEL";
	private static final String ACTION_SEARCH = "SEARCH";

	private JLabel mLabelError = new JLabel();
	private JTextField mTextFieldDatabase = new JTextField();
	private JButton mButtonOK = new JButton();
	private JButton mButtonCancel = new JButton();
	private JButton mButtonSearch = new JButton();
	private Frame mFrame = null;
	/**
	 * Result handed back by showDialog, written by the OK and Cancel handlers while the modal
	 * dialog is open and read once it closes. It is static so the static showDialog can return it.
	 */
	private static String mNewDatabasePath = null;
	/**
	 * Single dialog reused by every showDialog call, so its owner frame is fixed by the first
	 * caller.
	 */
	private static ADatabaseNotFoundDialog mInstance = null;

	// ===============================================================================

	private ADatabaseNotFoundDialog(Frame pFrame) {
		// Modal, so setVisible(true) in open blocks the caller; the empty title is replaced in
		// textInit.
		super(pFrame, "", true);

		mFrame = pFrame;

		try {
			// Sets the system look and feel for the whole application before any component here is
			// built. If this or initComponents throws, the trace is printed, the error log is
			// shown, and the dialog keeps whatever components were already added.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	// ===============================================================================

	/**
	 * showDialog
	 *
	 * @param pParent Component
	 * @param pDatabasePath String
	 * @param pDatabaseFile String
	 * @return String
	 */
	public static String showDialog(Component pParent, String pDatabasePath, String pDatabaseFile) {
		if (mInstance == null) {
			// Uses the parent itself when it is a Frame, otherwise its nearest Frame ancestor; a
			// parent with no Frame ancestor gives a null owner.
			Frame frame = (pParent instanceof Frame) ? (Frame)pParent :
		(Frame)SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			mInstance = new ADatabaseNotFoundDialog(frame);
		}
		// Cleared before each open so that closing the window from its title bar, which runs
		// neither handler, returns null.
		mNewDatabasePath = null;
		mInstance.open(pDatabasePath, pDatabaseFile);

		// Read only after open returns, which happens once the modal dialog is hidden.
		return mNewDatabasePath;
	}

	// ===============================================================================

	/**
	 *
	 * @throws Exception
	 */
	protected void initComponents() throws Exception {
		mLabelError.setPreferredSize(new Dimension(80, 25));

		mButtonOK.setPreferredSize(new Dimension(100, 27));
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);
		// Allow button to be triggered from Enter key
		mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
				put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
					ACTION_OK);
		// The Enter stroke maps to ACTION_OK in the input map, and this action-map entry under the
		// same key routes it to the OK handler, so Enter works wherever the focus is inside the
		// dialog.
		mButtonOK.getActionMap().put(ACTION_OK,
		   new AbstractAction(ACTION_OK) {
				public void actionPerformed(ActionEvent evt) {
					jButtonOK_actionPerformed(evt);
				}
		});

		mButtonCancel.setPreferredSize(new Dimension(100, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		// Allow button to be triggered from Escape key
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
				put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					ACTION_CANCEL);
		// Escape is routed the same way, through ACTION_CANCEL, to the Cancel handler.
		mButtonCancel.getActionMap().put(ACTION_CANCEL,
		   new AbstractAction(ACTION_CANCEL) {
				public void actionPerformed(ActionEvent evt) {
					jButtonCancel_actionPerformed(evt);
				}
		});

		mButtonSearch.setPreferredSize(new Dimension(100, 27));
		mButtonSearch.setActionCommand(ACTION_SEARCH);
		// Search has no key binding and is reached only by a click through actionPerformed.
		mButtonSearch.addActionListener(this);

		// Text field editable status
		mTextFieldDatabase.setEditable(false);
		Color gBckgrnd = SystemColor.control;
		// Gives the read-only field the panel colour, so it reads as a label rather than as an
		// input.
		mTextFieldDatabase.setBackground(gBckgrnd);

		// Error message and database path
		JPanel textPanel = new JPanel();
		// Two rows: the error message above, the database path below.
		textPanel.setLayout(new GridLayout(2, 1));
		textPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		textPanel.add(mLabelError, null);
		textPanel.add(mTextFieldDatabase, null);

		JPanel buttonPanel = new JPanel();
		Border buttonBorder = BorderFactory.createEmptyBorder(20, 0, 20, 0);
		buttonPanel.setBorder(buttonBorder);
		buttonPanel.add(mButtonOK, null);
		buttonPanel.add(mButtonCancel, null);
		buttonPanel.add(mButtonSearch, null);

		Container contentPane = getContentPane();
		contentPane.add(textPanel, BorderLayout.NORTH);
		contentPane.add(buttonPanel, BorderLayout.CENTER);
	}

	// ===============================================================================

	/**
	 * Sets the components text.
	 */
	private void textInit() {
		// Texts are fetched on every open rather than once in the constructor.
		setTitle(ATextResource.getText("ERROR_TITLE"));
		mLabelError.setText(ATextResource.getText("ERROR_DATABASE_NOT_FOUND"));

		mButtonOK.setText(ATextResource.getText("BUTTON_OK"));
		mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
		mButtonSearch.setText(ATextResource.getText("BUTTON_SEARCH"));
	}

	// ===============================================================================

	/**
	 * Show the window with this dialog
	 */
	private void open(String pDatabasePath, String pDatabaseFile) {
		// The two parts are joined with no separator added, so pDatabasePath needs its trailing
		// separator: "/data/" plus "app.mdb" gives "/data/app.mdb".
		mTextFieldDatabase.setText(pDatabasePath + pDatabaseFile);
		textInit();
		pack();
		setResizable(false);

		this.setLocationRelativeTo(getParent());
		setVisible(true);           // Causes program to wait until dispose() is called
	}

	// ===============================================================================

	/**
	 * Button press handling.
	 *
	 * @param pEvent ActionEvent
	 */
	void jButtonCancel_actionPerformed(ActionEvent pEvent) {
		// Null tells the caller of showDialog that the user gave up.
		mNewDatabasePath = null;
		setVisible(false);
		dispose();
	}

	// ===============================================================================

	/**
	 * Button press handling.
	 *
	 * @param pEvent ActionEvent
	 */
	void jButtonOK_actionPerformed(ActionEvent pEvent) {
		File database = new File(mTextFieldDatabase.getText());
		// Returns the folder, not the file: "/data/app.mdb" yields "/data". A path with no parent
		// part yields null, the same result as Cancel.
		mNewDatabasePath = database.getParent();
		setVisible(false);
		dispose();
	}

	// ===============================================================================

	/**
	 * Button press handling.
	 *
	 * @param pEvent ActionEvent
	 */
	void jButtonSearch_actionPerformed(ActionEvent pEvent) {
		final File database = new File(mTextFieldDatabase.getText());

		// The chooser opens in the folder of the current path.
		JFileChooser fileChooser = new JFileChooser(database.getParent());
		fileChooser.setPreferredSize(new Dimension(500, 300));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		// Initialize the file filter
		fileChooser.setFileFilter(new FileFilter() {
			// Accepts directories, so the user can navigate, and any file whose name equals the
			// expected file name ignoring case. For "app.mdb", a file "APP.MDB" is listed but
			// "other.mdb" is not.
			public boolean accept(File f) {
				String fileName = f.getName().toLowerCase();
				return (fileName.equals(database.getName().toLowerCase()) || f.isDirectory());
			}
			public String getDescription() {
				return database.getName();
			}
		});

		// Only an approved choice changes the field, and the dialog stays open until OK or Cancel.
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			mTextFieldDatabase.setText(fileChooser.getSelectedFile().toString());
		}
	}

	// ===============================================================================

	/**
	 * Button press handling
	 */
	public void actionPerformed(ActionEvent pEvent) {
		Object source = pEvent.getSource();

		if (source instanceof JButton) {
			JButton button = (JButton)source;
			String actionCommand = button.getActionCommand();

			// Dispatches on the button's action command, which initComponents set to one of the
			// three constants.
			if (actionCommand.equals(ACTION_OK)) {
				jButtonOK_actionPerformed(pEvent);
			}
			else if (actionCommand.equals(ACTION_CANCEL)) {
				jButtonCancel_actionPerformed(pEvent);
			}
			else if (actionCommand.equals(ACTION_SEARCH)) {
				jButtonSearch_actionPerformed(pEvent);
			}
		}

	}

	// ===============================================================================
	//    END OF CLASS
	// ===============================================================================

}
