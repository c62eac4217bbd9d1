/*
 * Shows which application-center database is in use as one colored HTML link, and lets the user
 * switch databases by clicking it. textInit builds the link from the stored version code and
 * refreshes the four selectable labels. The constructor, text-resource changes (through update)
 * and a successful switch all call it. hyperlinkUpdate offers the labels in a dialog, tests the
 * connection for the chosen index, then stores that index as the new version code and redraws.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.versionControl.ALibAccessManager;

import java.awt.Component;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/***********************************************************************************************************************
 * this panel shows the actual used database for the application center
 */
public class ApplicationCenterDatabasePanel extends JEditorPane implements HyperlinkListener, Observer {

  /**
   * Registering as an observer of ATextResource means a language change rebuilds the link and the
   * labels; textInit runs last so the panel shows text from the start.
   */
  public ApplicationCenterDatabasePanel(Component pComponent) {
    mComponent = pComponent;
    setContentType("text/html");
    setEditable(false);
    addHyperlinkListener(this);
    ATextResource.addObserver(this);
    textInit();
  }


  /**
   * builds the link text for the current database version and the list of selectable versions
   */
  public void textInit() {
    String fontColor = null;
    String dbVersion = null;
    String comment;
    comment = "<HTML><font face=\"Arial\"><FONT SIZE=-1>";
    ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    // Version codes map as 0 prod (red), 1 test (green), 3 backup (black); every other value,
    // including 2, is shown as dvlp in blue.
    if (properties.getApplicationCenterVersion() == 0) {
      fontColor = "#FF0000";
      dbVersion = ATextResource.getText(LABEL_DATABASE_VERSION_PROD_KEY);
    } else if (properties.getApplicationCenterVersion() == 1) {
      fontColor = "#00cc00";
      dbVersion = ATextResource.getText(LABEL_DATABASE_VERSION_TEST_KEY);
    } else if (properties.getApplicationCenterVersion() == 3) {
      fontColor = "#000000";
      dbVersion = ATextResource.getText(LABEL_DATABASE_VERSION_BACKUP_KEY);
    } else {
      fontColor = "#0000ff";
      dbVersion = ATextResource.getText(LABEL_DATABASE_VERSION_DVLP_KEY);
    }
    // The href is only a marker: hyperlinkUpdate never reads the URL, so any activated link in
    // this pane opens the chooser.
    comment = comment + "<font color=\"" + fontColor + "\"><a href=\"" + CHANGE_PPSLIGHT_VERSION + "\">";
    comment = comment + dbVersion + "</a>";
    comment = comment + "</font></HTML>";
    setText(comment);
    // Array order defines the codes: the index a label sits at is the value stored by
    // hyperlinkUpdate, and it matches the mapping above (2 is dvlp). Refilling it here keeps the
    // labels in the current language.
    mPossibleVersions[0] = ATextResource.getText(LABEL_DATABASE_VERSION_PROD_KEY);
    mPossibleVersions[1] = ATextResource.getText(LABEL_DATABASE_VERSION_TEST_KEY);
    mPossibleVersions[2] = ATextResource.getText(LABEL_DATABASE_VERSION_DVLP_KEY);
    mPossibleVersions[3] = ATextResource.getText(LABEL_DATABASE_VERSION_BACKUP_KEY);
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent pEvent) {
    // Only clicks count; mouse entering or leaving the link is ignored.
    if (pEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      Object selectedValue;
      Object[] possibilities;
      
      ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
      possibilities = mPossibleVersions;
      // The stored version is used directly as an index into the four labels to preselect the
      // current database, so it must lie in 0..3.
      selectedValue = JOptionPane.showInputDialog(null, ATextResource.getText(LABEL_DATABASE_VERSION_CHOOSER_KEY),
                                                  ATextResource.getText(DATABASE_VERSION_CHOOSER_TITLE_KEY),
                                                  JOptionPane.INFORMATION_MESSAGE, null, possibilities,
                                                  possibilities[properties.getApplicationCenterVersion()]);
      if (selectedValue != null) {
        for (int ii = 0; ii < possibilities.length; ii++) {
          // The choice is found by label text; for example picking the test label gives ii = 1,
          // which is then tested and stored.
          if (selectedValue.equals(possibilities[ii])) {
            mComponent.setCursor(AConstants.CURSOR_WAIT);
            // A switch is saved and the link redrawn only if a connection to the chosen database
            // succeeds; otherwise the old setting stays and the dialog just closes.
            if (ALibAccessManager.getInstance().testConnection(ii)) {
              properties.setApplicationCenterVersion(ii);
              properties.saveProperties();
              textInit();
            }
            mComponent.setCursor(AConstants.CURSOR_DEFAULT);
            return;
          }
        }
      }
    }
  }

  @Override
  public void update(Observable pO, Object pArg) {
    textInit();
  }
  

  private static final String LABEL_DATABASE_VERSION_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_DATABASE";
  private static final String LABEL_DATABASE_VERSION_PROD_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_PROD";
  private static final String LABEL_DATABASE_VERSION_TEST_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_TEST";
  private static final String LABEL_DATABASE_VERSION_DVLP_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_DVLP";
  private static final String LABEL_DATABASE_VERSION_BACKUP_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_BACKUP";
  private static final String LABEL_DATABASE_VERSION_CHOOSER_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_CHOOSER";
  private static final String DATABASE_VERSION_CHOOSER_TITLE_KEY = "QUESTION_TITLE";
  
  private static final String CHANGE_PPSLIGHT_VERSION = "changePPSLightVersion";

  /** used when changing the pps light version */
  private Object[] mPossibleVersions = new String[4];
  /** parent component of the application */
  private Component mComponent = null;
}
