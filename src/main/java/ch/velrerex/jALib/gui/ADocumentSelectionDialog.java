/*
 * Wraps an ADocumentSelectionPanel for the given document root in a modal dialog with a single
 * Cancel button. Components and texts are set up once in the constructor. showDialog then sizes,
 * centres and shows the dialog, blocking until it is hidden, which Cancel or Escape does before
 * disposing it.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public class ADocumentSelectionDialog
                                extends JDialog
                                implements ActionListener {

	private static final String ACTION_CANCEL = "CANCEL";

	private JButton mButtonCancel = new JButton();
	private JButton mButtonUpdate = new JButton();
	private String mDocumentRootPath = null;
	private Frame mFrame = null;

	// ===============================================================================

	public ADocumentSelectionDialog(Frame pFrame, String pDocumentRootPath) {

		super(pFrame,"",true);

		mFrame = pFrame;
		// Assigned before initComponents, because the panel built there receives this path.
		mDocumentRootPath = pDocumentRootPath;

		try {
			// A failure here prints the trace and shows the error log; the dialog keeps whatever
			// was built.
			initComponents();
			textInit();
		}
		catch (Exception e) {
			e.printStackTrace();
            ATrace.showErrorLog();
		}
	}

	// ===============================================================================

	/**
	 *
	 * @throws Exception
	 */
	private void initComponents() throws Exception {
		mButtonCancel.setPreferredSize(new Dimension(150, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		// Allow button to be triggered from Escape key
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
				put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					ACTION_CANCEL);
		// The Escape stroke is bound to ACTION_CANCEL in the input map, and this entry routes it
		// to the Cancel handler from anywhere in the dialog.
		mButtonCancel.getActionMap().put(ACTION_CANCEL,
		   new AbstractAction(ACTION_CANCEL) {
				public void actionPerformed(ActionEvent evt) {
					jButtonCancel_actionPerformed(evt);
				}
		});

		JPanel buttonPanel = new JPanel();
		Border buttonBorder = BorderFactory.createEmptyBorder(20, 0, 20, 0);
		buttonPanel.setBorder(buttonBorder);
		buttonPanel.add(mButtonCancel, null);

		// The panel fills the centre, so its preferred size largely sets the dialog's size when
		// showDialog calls pack.
		ADocumentSelectionPanel documentSelectionPanel = new ADocumentSelectionPanel(this, mDocumentRootPath, true);

		Container cp = this.getContentPane();
		cp.add(documentSelectionPanel, BorderLayout.CENTER);
		cp.add(buttonPanel, BorderLayout.SOUTH);
	}

	// ===============================================================================

	/**
	 * Sets the components text.
	 */
	private void textInit() {
		setTitle(ATextResource.getText("LABEL_DOCUMENT_SELECTION_TITLE"));
		mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
	}

	// ===============================================================================

	/**
	 * Show the window with this dialog
	 */
	public void showDialog() {

		pack();
		setResizable(false);
		this.setLocationRelativeTo(getParent());
		// Returns only after the dialog is hidden.
		setVisible(true);           // Causes program to wait until dispose() is called
	}

	// ===============================================================================

	/**
	 * Button press handling.
	 *
	 * @param event ActionEvent
	 */
	void jButtonCancel_actionPerformed(ActionEvent event) {

		// Hiding ends the blocking setVisible in showDialog, and dispose then releases the
		// window's native resources.
		setVisible(false);
		dispose();
	}

	// ===============================================================================

	/**
	 * Button press handling
	 *
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source instanceof JButton) {
			JButton button = (JButton)source;

			// Matches the button by identity rather than by action command.
			if (button == mButtonCancel) {
				jButtonCancel_actionPerformed(event);
			}
		}
	}

	// ===============================================================================
	//    END OF CLASS
	// ===============================================================================

}
