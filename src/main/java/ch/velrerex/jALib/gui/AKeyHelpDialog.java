/*
 * Shows a modal key-help window whose content is a two-column form of label pairs that callers
 * fill on demand. One shared instance is made from the first parent given to getInstance. Callers
 * then call buildTextPanel to reset the form, addSeparator and addText to fill it, and showDialog
 * to size, centre and display it. The Close button and the Escape key both end in dispose, and
 * Observer notifications refresh the localised texts.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class AKeyHelpDialog extends JDialog implements ActionListener, Observer {

	private static final String ACTION_CLOSE = "CLOSE";

	private JButton mButtonClose = new JButton();
	private JPanel mTextPanel = null;
	private DefaultFormBuilder mFormBuilder = null;

	/**
	 * Created once by getInstance and reused afterwards, so the parent passed on any later call is
	 * ignored.
	 */
	private static AKeyHelpDialog mInstance = null;
	
	private AKeyHelpDialog(Frame pFrame) {
		super(pFrame, "", true);
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	public static AKeyHelpDialog getInstance(Component pParent) {
		if (mInstance == null) {
			// A parent that is itself a Frame is used directly; otherwise its nearest Frame
			// ancestor is used.
			Frame frame = (pParent instanceof Frame ? (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent));
			mInstance = new AKeyHelpDialog(frame);
		}
		return mInstance;
	}

	protected void initComponents() throws Exception {
		mButtonClose.setPreferredSize(new Dimension(100, 27));
		mButtonClose.setActionCommand(ACTION_CLOSE);				
		mButtonClose.addActionListener(this);
		// The window-wide input map lets Escape close the dialog whatever component has focus; the
		// action map sends it to the same dispose path as a click.
		mButtonClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ACTION_CLOSE); 
		mButtonClose.getActionMap().put(ACTION_CLOSE, new AbstractAction(ACTION_CLOSE) {
			public void actionPerformed(ActionEvent evt) {
				jButtonClose_actionPerformed(evt);
			}
		});
		
		mTextPanel = new JPanel(new BorderLayout());
		
		JPanel buttonPanel = new JPanel();
		Border buttonBorder = BorderFactory.createEmptyBorder(10, 0, 10, 0);
		buttonPanel.setBorder(buttonBorder);
		buttonPanel.add(mButtonClose);
		
		Container contentPane = this.getContentPane();
		contentPane.add(mTextPanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
	}
	

	private void textInit() {
		this.setTitle(ATextResource.getText("LABEL_KEY_HELP_DIALOG"));
		mButtonClose.setText(ATextResource.getText("BUTTON_CLOSE"));
	}
		
	public void showDialog() {
		// Texts are reloaded on every show, so the title, empty since the constructor, matches the
		// current resources.
		textInit();
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(this.getParent());
		setVisible(true);
	}
	
	public void buildTextPanel() {
		// A fresh builder discards earlier rows; addSeparator and addText use mFormBuilder, which
		// stays null until this runs, so call it first.
		mTextPanel.removeAll();

		// create FormBuilder
		FormLayout layout = new FormLayout("pref, 10dlu, pref, 10dlu", "");  // := label, column gap, value, right margin
		// The row specification is empty because DefaultFormBuilder adds rows as append and
		// appendSeparator are called.
		mFormBuilder = new DefaultFormBuilder(layout);
        mFormBuilder.setDefaultDialogBorder();
 
		mTextPanel.add(mFormBuilder.getPanel(), BorderLayout.CENTER);
	}
	
	public void addSeparator(String pText) {
		mFormBuilder.appendSeparator(pText);
		mFormBuilder.nextLine();
	}

	public void addText(JLabel pLabel, JLabel pText) {
		mFormBuilder.append(pLabel, pText);
		mFormBuilder.nextLine();
	}

	void jButtonClose_actionPerformed(ActionEvent pEvent) {
		this.dispose();
	}
	
	public void actionPerformed(ActionEvent pEvent) {
		Object source = pEvent.getSource();
		// Only button sources are handled; the Escape binding skips this method and calls
		// jButtonClose_actionPerformed directly.
		if (source instanceof JButton) {
			JButton button = (JButton) source;
			String actionCommand = button.getActionCommand();
			if (actionCommand.equals(ACTION_CLOSE)) {
				jButtonClose_actionPerformed(pEvent);
			}
		}
	}
	
	/**
	 * Both arguments are ignored; any notification simply reloads the title and button text.
	 */
	public void update(Observable arg0, Object arg1) {
		textInit();
	}

}
