package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is the properties-panel for defining the "license-string"
 */
public class ALibPropertiesSecurity extends JPanel implements ALibPropertiesPanel, Observer {
	private ALibPropertiesDAO mProperties = null;
  private JLabel mLabelLicenseString = new JLabel();
  private AProductKeyPanel mProductKeyPanel = null;
  private boolean mSelected = false;
  /**
   * Constructor
   * @param pProperties Propertys
   */
  public ALibPropertiesSecurity(ALibPropertiesDAO pProperties) {
    super();
    try {
      // Registered so that a language change relabels the license field.
      ATextResource.addObserver(this);
      mProperties = pProperties;
      // The product key panel is created before build adds it to the form. textInit only needs the
      // label, which exists from construction.
      initComponents();
      textInit();
      build();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /** 
   * This method initialize all components
   */
  private void initComponents() {
    mProductKeyPanel = new AProductKeyPanel(mProperties, true);
  }
  /**
   * This method is building the security settings panel
   */
  private void build() {
    this.setLayout(new BorderLayout());
    this.add(buildMainPanel(), BorderLayout.CENTER);
  }
  /**
   * This method builds the main panel, where the "license-string" is displayed in 
   * @return main panel
   */
  private JComponent buildMainPanel() { 
    // One row: the label at preferred width, a 4dlu gap, then a 200dlu field. The builder adds
    // rows on append.
    FormLayout layout = new FormLayout("pref, 4dlu, 200dlu", "");
    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.setDefaultDialogBorder();
    // Label and product key panel go into the same row.
    builder.append(mLabelLicenseString, mProductKeyPanel);
    return builder.getPanel();
  }
  /**
   * This method intializes the text
   */
  public void textInit() {
    mLabelLicenseString.setText(ATextResource.getText("LABEL_PROPERTIES_SECURITY_LICENSE_STRING"));
  }
  /**
   * This method is called from ATextResource-Object if the language changes
   */
  public void update(Observable pObservable, Object pArg) {
    textInit();
  }
  /**
   * Sets the license string in the dialog
   */
  public void setLicenseString() {
    mProductKeyPanel.setLicenseString();
  }
  /**
   * This method returns true if the license string is valid
   * @return license string is valid
   */
  public boolean isLicenseStringValid() {
    return mProductKeyPanel.isLicenseStringValid();
  }
  /**
   * Adds the specified action listener to property panel only
   * @param pActionListener action listener
   */
  public void addActionListener(ALibPropertiesActionListener pActionListener) {
    // Nothing to do here, no action listener used
  }
  /**
   * Adds the specified focus listener to property panel only
   * @param pFocusListener listener
   */
  public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
    // Focus events are taken from the product key panel only.
    mProductKeyPanel.addFocusListener(pFocusListener);
  }
  /**
   * This method is called, if the panel is selected in TabbedPane
   */
  public void select() {
    // shows the stored licence key; from now on a save checks the key in the fields
    mSelected = true;
    setLicenseString();
  }
  /**
   * This method is saving the data, if the Save-Button is clicked 
   * @return true, if the saving was ok
   */
  public boolean save() {
    // A page never opened keeps the stored key; a valid key is taken over into the properties.
    return !mSelected || isLicenseStringValid();
  }  
}
