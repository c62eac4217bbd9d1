package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.project.control.ALibFocusListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibProperties;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Klasse für das Panel, welches alle Eingabedialoge enthält.
 * 
 */
public class ALibPropertiesUserPanel extends JPanel implements ALibPropertiesPanel {
	
	/* Referenz auf ALibProperties */
	private ALibProperties mProperties = null;
	
	/* Referenz auf ALibPropertiesMiscPanel */
	public ALibPropertiesMiscPanel mModuleMiscPanel = null;
	
	/* Referenz auf ALibPropertiesActionListener */
	private ALibPropertiesActionListener mActionListener = null;
	
	/* Referenz auf ALibFocusListener */
	private ALibFocusListener mFocusListener = null;
	
	/* JPanel für Misc-Einstellungen */
	private JPanel mMiscPanel = null;
	
	/* Name des auszuwählenden Panels */
	private String mModuleName = null;

	
	/**
	 * Konstruktor.
	 * 
	 * @param pProperties	ALibProperties
	 */
	public ALibPropertiesUserPanel(ALibProperties pProperties){
		try {
			mProperties = pProperties;
			initComponents();
			textInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		  }
	}

	/**
	 *	Diese Methode initialisiert die Komponenten. 
	 */
	protected void initComponents() throws Exception {
		// FlowLayout keeps the built panel at its preferred size and centres it instead of
		// stretching it over the whole area.
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.add(this.buildPanel());
	}
	
	/**
	 * Diese Methode erstellt das JPanel mit dem Misc-Panel.
	 */
	private JComponent buildPanel() {
		// Misc-Panel   
		mMiscPanel = new JPanel();
		mMiscPanel.setLayout(new BorderLayout());


		// Form Layout-Instanz
		FormLayout layout = new FormLayout(
				// columns
				"4dlu, pref, 20dlu, pref, 0:grow",

				// rows
				"pref, 10dlu, pref, pref:grow, 5dlu, pref, 5dlu, pref");
		
		// Form Builder-Objekt
		PanelBuilder builder = new PanelBuilder(layout);
		// Only row 1 is filled, with the misc panel spanning all five columns. The empty gap rows
		// still add 10 + 5 + 5 = 20dlu of height below it, plus this 10-pixel border on every
		// side.
		builder.setBorder(new EmptyBorder(10, 10, 10, 10));

		// Cell Constraint-Objekt
		CellConstraints cc = new CellConstraints();

		// JPanels zu PanelBuilder hinzufügen
		builder.add(mMiscPanel, cc.xywh(1, 1, 5, 1));
		
		return builder.getPanel();
	}
	
	/**
	 * Diese Methode setzt die Texte der Komponenten in der aktuellen Sprache. 
	 */
	@Override
	public void textInit() {
		// Delegates only once mModuleMiscPanel has been assigned, and does nothing until then.
		if (mModuleMiscPanel != null) {
			mModuleMiscPanel.textInit();
		}
	}
	
	/**
	 * Diese Methode empfängt einen FocusListener und merkt sich diesen.
	 * 
	 * @param pFocusListener	ALibFocusListener
	 */
	public void addFocusListener(ALibFocusListener pFocusListener) {
		// This is an overload taking an ALibFocusListener. The interface method with an
		// ALibPropertiesFocusListener below ignores its argument.
		mFocusListener = pFocusListener;
	}

	/**
	 * Diese Methode empfängt einen ActionListener und merkt sich diesen.
	 * 
	 * @param pActionListener	ALibPropertiesActionListener
	 */
	@Override
	public void addActionListener(ALibPropertiesActionListener pActionListener) {
		mActionListener = pActionListener;
	}
	
	/**
	 * Diese Methode macht hier nichts.
	 */
	@Override
	public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
	}
	
	/**
	 * Diese Methode übernimmt die Felder des Misc-Panels, falls vorhanden.
	 */
	public void getFields() {
		// Without a misc panel there is nothing to take over.
		if (mModuleMiscPanel != null) {
			mModuleMiscPanel.getFields();
		}
	}
	
	/**
	 * Übernimmt die Dialogeinstellungen.
	 */
	@Override
	public boolean save() {
		// Always reports success, because the misc panel's getFields returns no result.
		getFields();
		return true;
	}
	
	/**
	 * Diese Methode tut hier nichts.
	 */
	@Override
	public void select(){
		
	}
}
