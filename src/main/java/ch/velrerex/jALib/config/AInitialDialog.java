/*
 * Modal dialog that asks for a usage country and stores it through AInitialDB. While show builds
 * the components, it loads the database from the given config path and fills a combo box with its
 * records. OK stays disabled while "Default" or nothing is selected. Both OK and the window close
 * button go through exitForm, which saves and closes only for a real choice, so the dialog cannot
 * be dismissed without one.
 */
package ch.velrerex.jALib.config;

import ch.velrerex.jALib.ATextResource;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class AInitialDialog extends JDialog
    implements I_InitialDialog {

    private String mConfigPath;

    private JComboBox jComboBoxUserCountry;
    private JTextArea jTextAreaComment;
    private JButton jButtonOK;
    private JLabel jLabelUserCountry;
    private AInitialDB mInitialDB;

    public AInitialDialog(Frame pFrame) {
	// Modal, so setVisible(true) in show blocks the caller until the dialog is hidden.
	super(pFrame, "", true);
    }

    @Override
    public void show(String pConfigPath) {
	// Must be set before initComponents, which loads the database from this path.
	mConfigPath = pConfigPath;

	initComponents();

	// Runs after initComponents because it writes texts into the components created there, and its
	// setSize replaces the size chosen by pack.
	textInit();
	setVisible(true);
    }

    private void initComponents() {
	jTextAreaComment = new JTextArea();
	jLabelUserCountry = new JLabel();
	jComboBoxUserCountry = null;
	jButtonOK = new JButton();

	// Null layout: every component is placed by its own setBounds call.
	getContentPane().setLayout(null);

	// Closing is routed to exitForm through the window listener, so the close button only works
	// once a country is chosen.
	setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	setResizable(false);
	addWindowListener(new java.awt.event.WindowAdapter() {

	    @Override
	    public void windowClosing(java.awt.event.WindowEvent pEvent) {
		exitForm(pEvent);
	    }
	});

	jTextAreaComment.setBackground(getBackground());
	jTextAreaComment.setLineWrap(true);
	getContentPane().add(jTextAreaComment);
	jTextAreaComment.setBounds(20, 30, 350, 50);

	jLabelUserCountry.setBackground(getBackground());
	getContentPane().add(jLabelUserCountry);
	jLabelUserCountry.setBounds(20, 110, 130, 25);

	mInitialDB = AInitialDB.load(mConfigPath);
	String records[] = mInitialDB.getRecords();
	// Without records the combo holds only the placeholder, so OK can never be enabled.
	if (records != null) {
	    jComboBoxUserCountry = new JComboBox(records);
	} else {
	    jComboBoxUserCountry = new JComboBox();
	    jComboBoxUserCountry.addItem("Default");
	}
        jComboBoxUserCountry.setSelectedItem("Default");
        jComboBoxUserCountry.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent pEvent) {
                jComboBoxUserCountryItemStateChanged(pEvent);
            }
        });
	getContentPane().add(jComboBoxUserCountry);
	jComboBoxUserCountry.setBounds(160, 110, 210, 25);

	jButtonOK.setText("OK");
	jButtonOK.setEnabled(false);
	jButtonOK.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(java.awt.event.ActionEvent pEvent) {
		jButtonOKActionPerformed(pEvent);
	    }
	});
	getContentPane().add(jButtonOK);
	jButtonOK.setBounds(280, 170, 81, 25);

	pack();
    }

    private void jComboBoxUserCountryItemStateChanged(java.awt.event.ItemEvent pEvent) {
        // A selection change fires one event for the deselected item and one for the selected
        // item; reading the current selection each time leaves the button matching the final
        // state.
        String country = (String) jComboBoxUserCountry.getSelectedItem();
        
        if (country != null &&
        	country.length() > 0 &&
        	!country.equals("Default")) {
            jButtonOK.setEnabled(true);
        } else {
            jButtonOK.setEnabled(false);
        }
    }

        private void jButtonOKActionPerformed(java.awt.event.ActionEvent pEvent) {
	// exitForm does not use its event, so null is passed.
	exitForm(null);
    }

    /**
     * Save the selected country and close the dialog. Nothing happens while
     * no country is selected.
     *
     * @param evt
     *            Window event.
     */
    private void exitForm(java.awt.event.WindowEvent evt) {
        String country = (String) jComboBoxUserCountry.getSelectedItem();
        if (country != null &&
        	country.length() > 0 &&
        	!country.equals("Default")) {
            
            // Stores the chosen country and persists the database before the dialog disappears.
            mInitialDB.setUsageCountry(country);
            mInitialDB.save();
            
            setVisible(false);
            dispose();
        }
    }

    public void textInit() {
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	// On a 1920x1080 screen the top-left corner lands at (640, 360).
	setLocation(dim.width / 3, dim.height / 3);
	setSize(400, 300);

	jTextAreaComment.setText(ATextResource
		.getText("LABEL_INITIAL_COMMENT"));
	jLabelUserCountry.setText(ATextResource
		.getText("LABEL_INITIAL_USER_COUNTRY"));
    }

    @Override
    public void setLocale(Locale pLocale) {
        // Changes the shared text bundle; texts already shown change only when textInit runs
        // again.
        ATextResource.setTextbundle("resources.ALibResource", pLocale);
    }
}
