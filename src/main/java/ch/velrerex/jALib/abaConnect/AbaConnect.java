/*
 * Opens a connection to the central ABACUS SQL database after passing three checks in order.
 * First, the access key from the global properties must carry the permission bit. Second, the
 * initial database must load from the config directory. Third, that database must name an ABACUS
 * mandant. Each failed check, and any exception from SqlDatabaseModel.getInstance, prints a
 * message and returns null, so callers must check the result.
 */
package ch.velrerex.jALib.abaConnect;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.sqlConnect.I_SqlConnectServer;
import ch.velrerex.jALib.sqlConnect.SqlDatabaseModel;
import ch.velrerex.jALib.sqlConnect.dao.AbaMandant;

import org.hibernate.cfg.Configuration;

/**
 * Schnittstelle zur ABACUS Datenbank.
 * 
 */
public class AbaConnect {

	public static final String NAMING_PREFIX = "AbaConnect";

	
	// ************************ public ******************************************
	
	/**
	 * Verbindung zur zentralen Datenbank herstellen.
	 */
	public static I_SqlConnectServer lookup() {
		// Hibernate's no-argument configure() reads hibernate.cfg.xml from the classpath.
		return lookup(new Configuration().configure());
	}
	
	/**
	 * Verbindung zur zentralen Datenbank herstellen.
	 * 
	 * @param pConfiguration Hibernate-Configuration
	 */
	public static I_SqlConnectServer lookup(Configuration pConfiguration) {
		
		ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
		long accessKey = properties.getAccessKey();
		// Bit fuer den Zugriff auf die zentrale Datenbank
		if ((accessKey & 0x4000L) == 0) {
			System.out.println("AbaConnect.lookup(): no permission to access the central database, key=" + accessKey);
			return null;
		}
		
		AInitialDB initialDB = AInitialDB.load(properties.getConfigDir());
		if (initialDB == null) {
			System.err.println("AbaConnect.lookup(): Can't load initial database, path=" + properties.getConfigDir());
			return null;
		}
		
		AbaMandant mandant = initialDB.getAbacusMandant();
		if (mandant == null) {
			System.out.println("AbaConnect.lookup(): Mandant isn't set");
			return null;
		}

		try {
			// Any exception here is caught, printed with its stack trace and turned into a null
			// result rather than propagated.
			return SqlDatabaseModel.getInstance(pConfiguration, mandant);
        }
        catch (Exception ex) {
        	System.err.print("AbaConnect.lookup(): ABACUS SQL server not running: " + ex.getMessage());
        	ex.printStackTrace();
        	return null;
        }
	}
	
}
