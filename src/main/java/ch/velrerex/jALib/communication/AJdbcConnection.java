package ch.velrerex.jALib.communication;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.AOwner;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Utility Klasse, welche zur Bereitstellung der JDBC Connection fuer die
 * Datenbank des Application Centers dient.
 * Die Verbindungsdaten werden von applicationCenter dynamisch gesetzt, in der
 * Form von Name-Value Paaren.
 */
public class AJdbcConnection {
  private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
  private static final String ERROR_CON_REFUSED_KEY = "ERROR_SQL_CONNECTION";

  private static final String APPLICATION_USER = "unknownUser";
  private static final String DATABASE_NAME = "dbname";
  private static final String DATABASE_USER = "dbuser";
  private static final String DATABASE_PASSWORD = "dbpw";

  private Connection mConnection = null;
  private static AJdbcConnection mJdbcApplicationCenter = null;

  // ==========================================================================
  // Konstruktoren
  private AJdbcConnection() throws Exception {
    createConnection();
  }

  /**
   * For calling from application.
   * 
   * @return Connection
   * @throws Exception
   */
  public static Connection create() throws Exception {
    if (mJdbcApplicationCenter == null) {
      mJdbcApplicationCenter = new AJdbcConnection();
    }
    return mJdbcApplicationCenter.getConnection();
  }

  /**
   * Close database connection.
   * 
   * @throws SQLException
   */
  public static void close() throws SQLException {
    if (mJdbcApplicationCenter != null) {
      mJdbcApplicationCenter.closeConnection();
    }
    mJdbcApplicationCenter = null;
  }

  /**
   * Returns a database connection with the args we specify.
   */
  public static Connection create(String url, String user, String password)
      throws Exception {
    try {
      String lDriverClassName = "org.gjt.mm.mysql.Driver";
      Class.forName(lDriverClassName);
      return DriverManager.getConnection(url, user, password);
    } catch (Exception cex) {
      // Fehler: mysql Driver not available or SQL-error. => Erzeuge Fehlermeldung.
      JOptionPane
                 .showMessageDialog(ALibGlobals.getFrame(),
                                    String
                                          .format(ATextResource.getText(ERROR_CON_REFUSED_KEY),
                                                  url, user),
                                    ATextResource.getText(ERROR_TITLE_KEY),
                                    JOptionPane.ERROR_MESSAGE);
      throw cex;
    }
  }

  /**
   * Returns a database connection.
   */
  private Connection getConnection() {
    return mConnection;
  }

  private void closeConnection() throws SQLException {
    mConnection.close();
  }

  /**
   * Returns a database connection for the given url.
   */
  public static Connection getConnection(String url) throws SQLException, ClassNotFoundException {
    String lDriverClassName = "org.gjt.mm.mysql.Driver";
    Class.forName(lDriverClassName);
    return DriverManager.getConnection(url);
  }

  /**
   * Fuehre einen Handshake mit dem Application Center Server durch und 
   * erstelle damit die Datenbankverbindung.
   * @throws Exception
   */
  private void createConnection() throws Exception {
    ALibPropertiesDAO lProperties = (ALibPropertiesDAO) ALibGlobals.getProperties();
    // Eigentuemer (Eigner)
    AOwner lOwner = AOwner.loadOwner();
    AAddress lOwnerAddressObject = lOwner.getAddressObject();
    // Client Address (= Owner)
    // Mail-Adress
    String lHttpRequestEmailAddress = lOwnerAddressObject.getFirstMail();
    if (lHttpRequestEmailAddress != null && lHttpRequestEmailAddress.length() > 0) {
      StringBuffer lPostDataBuffer = new StringBuffer();
      // send following values to applicationCenter with POST
      // eigentuemer Mail-address
      lPostDataBuffer.append("email" + "=");
      lPostDataBuffer.append(URLEncoder.encode(lHttpRequestEmailAddress, "UTF-8"));
      lPostDataBuffer.append("&");
      // Application/ License-Number
      lPostDataBuffer.append("application" + "=");
      lPostDataBuffer.append(lProperties.getProgramName().trim());
      // Zugriff auf gewünschte Datenbank
      int lAppVersionValue = lProperties.getApplicationCenterVersion();
      AInitialDB lInitialDB = AInitialDB.load(lProperties.getConfigDir());
      String lHttpRequestHost = null;
      switch (lAppVersionValue) {
      case 0:// "Prod.":
        lHttpRequestHost = lInitialDB.getApplicationCenterProd();
        break;
      case 1:// "Test":
        lHttpRequestHost = lInitialDB.getApplicationCenterTest();
        break;
      case 3:// "Back.":
        lHttpRequestHost = lInitialDB.getApplicationCenterBackup();
        break;
      case 2:// "Entw.":
      default:
        lHttpRequestHost = lInitialDB.getApplicationCenterDvlp();
      }
      Map<String, String> lResponse = AHttpPost
                                               .sendHttpPost(lHttpRequestHost,
                                                             "/applicationCenter/accessManager/client/getDatabaseValues.php",
                                                             lPostDataBuffer.toString(),
                                                             lProperties
                                                                   .getSocketConnectionTimeout(),
                                                             lProperties
                                                                   .getApplicationCenterDebug());
      // Die Mail ist nicht als Application Center Kunde registriert
      String lUnknownUser = lResponse.get(APPLICATION_USER);
      if (lUnknownUser != null) {
        throw new Exception("User unknown");
      }
      // Hole Datenbank-Name
      String lDatabaseName = lResponse.get(DATABASE_NAME);
      if (lDatabaseName == null) {
        throw new Exception("Invalid database name");
      }
      // Hole Datenbank-Benutzer
      String lDatabaseUser = lResponse.get(DATABASE_USER);
      if (lDatabaseUser == null) {
        throw new Exception("Invalid database user");
      }
      // Hole Datenbank-Password
      String lDatabasePassword = lResponse.get(DATABASE_PASSWORD);
      if (lDatabasePassword == null) {
        throw new Exception("Invalid database password");
      }
      // Construct driver and hostname
      String lDriverAndHost = "jdbc:mysql://" + lHttpRequestHost + "/" + lDatabaseName;
      mConnection = AJdbcConnection.create(lDriverAndHost, lDatabaseUser, lDatabasePassword);
    } else {
      throw new Exception("Invalid permission (email address)");
    }
  }
}
