/*
 * Base controller for the properties dialog. The constructor fetches the frame for the given DAO,
 * wires action and focus listeners from subclass factories, and adds the system, print-setup,
 * vendor and application-center panels according to subclass access checks. addPropertiesPanel
 * then adds the user panel, and showPropertyFrame shows the frame.
 */
package ch.velrerex.jALib.properties.model;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.gui.ALibPropertiesFrame;
import ch.velrerex.jALib.properties.gui.ALibPropertiesPrintSetup;
import ch.velrerex.jALib.properties.gui.ALibPropertiesUserPanel;
import ch.velrerex.jALib.properties.util.ALibPropertiesConstants;
import ch.velrerex.jALib.utils.AUtil;

public abstract class ALibPropertiesModel {

  protected ALibPropertiesFrame mPropertiesFrame = null;
  protected ALibPropertiesDAO mProperties = null;
  protected ALibPropertiesActionListener mActionListener = null;
  protected ALibPropertiesFocusListener mFocusListener = null;
  protected ALibPropertiesUserPanel mPropertiesUserPanel = null;

  protected static ALibPropertiesModel mInstance;

  protected ALibPropertiesModel(final ALibPropertiesDAO pProperties) {

    mProperties = pProperties;

    mPropertiesFrame = ALibPropertiesFrame.getInstance(mProperties);
    mPropertiesFrame.setTitleBarIcon(AUtil.getPropertiesIcon());

    mActionListener = createActionListener();

    // The action listener gets the frame and the DAO before it is registered, and the same
    // instance is later given to the user panel in addPropertiesPanel.
    mActionListener.setGUI(mPropertiesFrame);
    mActionListener.setProperties(mProperties);
    mPropertiesFrame.addActionListener(mActionListener);

    final ALibPropertiesFocusListener focusListener = createFocusListener();
    focusListener.setProperties(mProperties);
    mPropertiesFrame.addFocusListener(focusListener);

    //Systemeinstellungen
    mPropertiesFrame.addSystemPanel();
    //Druckeinstellungen
    if (hasAccessToPrintSetupPanel()) {
      mPropertiesFrame.addPrintSetupPanel();
    }
    //Paketeinstellungen
    if (hasAccessToVendorPanel()) {
      mPropertiesFrame.addVendorPanel();
    }

    //ApplicationCenter
    if (hasAccessToApplicationCenterPanel() ||
        mProperties.getApplicationCenterVersion() != 0) {
      mPropertiesFrame.addApplicationCenterPanel();
    }

  }

  protected void addPropertiesPanel() {

    //Programmeinstellungen (Benutzerdateien)
    try {

      // The DAO must be an ALibProperties; otherwise the ClassCastException is caught below,
      // printed and the error log shown, and no user panel is added.
      final ALibProperties properties = (ALibProperties)mProperties;
      mPropertiesUserPanel = new ALibPropertiesUserPanel(properties);
      mPropertiesUserPanel.addActionListener(mActionListener);
      mPropertiesUserPanel.addFocusListener(mFocusListener);
      mPropertiesFrame.addPropertyPanel(ALibPropertiesConstants.TITLE_USER_KEY,
                                        mPropertiesUserPanel);

      final ALibPropertiesPrintSetup printSetup = mPropertiesFrame.getPrintSetupPanel();
      // Documents are set only when a print-setup panel is present.
      if (printSetup != null) {
        printSetup.setDocuments(getPrintOptions());
      }

    } catch(final Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }

  }

  /**
   * Subclasses can override this to offer a different set of print documents to the print-setup
   * panel.
   */
  protected String[] getPrintOptions() {
    return ALibPropertiesConstants.PRINT_OPTIONS;
  }

  protected ALibPropertiesFrame getPropertiesFrame() {
    return mPropertiesFrame;
  }

  public void showPropertyFrame() {
    // Validates first so panels added since construction are laid out, then centres the frame over
    // the application's main frame.
    mPropertiesFrame.validate();
    mPropertiesFrame.setLocationRelativeTo(ALibGlobals.getFrame());
    mPropertiesFrame.setVisible(true);
  }

  public void saveProperties() {
    mProperties.saveProperties();
  }

  public void setChanged(final boolean isChanged) {
    mActionListener.setChanged(isChanged);
  }

  public abstract ALibPropertiesActionListener createActionListener();

  public abstract ALibPropertiesFocusListener createFocusListener();

  public abstract boolean hasAccessToVendorPanel();

  public abstract boolean hasAccessToPrintSetupPanel();

  /** return true, bei false wird der Application Center Tab nur bei gesetzter Application Center Version angezeigt */
  public abstract boolean hasAccessToApplicationCenterPanel();

}
