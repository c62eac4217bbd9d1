package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.AOwnerDialog;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Dieses Command dient dem Speichern der Adressdaten des Benutzers der
 * Applikation.<br>
 * Die Daten werden dazu verwendet im Briefkopf eingesetzt zu werden und auch
 * um sich als Benutzer zu registrieren.
 */
public class ACommandUserDatas extends ACommand implements PropertyChangeListener {
  private static final String TEXT_KEY = "COMMAND_USER_DATAS";
  private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_USER_DATAS";

  // ==========================================================================
  // Konstruktoren

  /**
   * Basis Konstruktor für ACommandUserDatas
   */
  public ACommandUserDatas() {
    super(ATextResource.getText(TEXT_KEY), "userDatas");
    setNameKey(TEXT_KEY);
    setShortDescription(TOOLTIP_KEY);
  }

  /**
   * Konstruktor für ACommandUserDatas
   * 
   * @param pName Beschriftung der Action.
   * @param pIconName Name des Icons.
   * @param pResourceClassName z.B. {@link ATextResource}
   */
  public ACommandUserDatas(String pName, String pIconName, String pResourceClassName) {
    super(pName, pIconName, pResourceClassName);
  }

  // ==========================================================================
  // Methoden

  /**
   * ACommand überschreiben.<br>
   * Öffnet den Dialog zur Eingabe der Benutzerdaten.
   */
  public void doIt() {
    ALibProperties lProperties = (ALibProperties) ALibGlobals.getProperties();
      AOwnerDialog lOwnerDialog = new AOwnerDialog(ALibGlobals.getFrame(), lProperties.getUserHomeDir(), lProperties);
      lOwnerDialog.addPropertyChangeListener(this);
      lOwnerDialog.setPageFormat(lProperties.getPageFormat());
      lOwnerDialog.setRegisterAddress(lProperties.getFirstVendorAddress());
      // Software to register
      lOwnerDialog.setApplication(lProperties.getApplication());
      lOwnerDialog.setVisible(true);
  }

  /*
   * (non-Javadoc)
   * @see ch.velrerex.jALib.commands.ACommand#undoIt()
   */
  public void undoIt() {
  }

  /* (non-Javadoc)
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent pPropertyChangeEvent) {
    // AOwnerDialog mit registrieren wurde gedruekt
    String lValue = pPropertyChangeEvent.getPropertyName();
    ALibModel lModel = ALibGlobals.getModel();
    if (lValue.equals("regFax")) {
      lModel.propertyChangeFaxRegistration(pPropertyChangeEvent);
    } else if (lValue.equals("regHttp")) {
      lModel.propertyChangeHttpRegistration(pPropertyChangeEvent);
    } else if (lValue.equals("regEmail")) {
      lModel.propertyChangeEMailRegistration(pPropertyChangeEvent);
    }
  }
}
