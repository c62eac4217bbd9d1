package ch.velrerex.jALib.versionControl;

import ch.velrerex.jALib.AOwner;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.communication.AHttpPost;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.sqlConnect.dao.AbaMandant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Observable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// ------------------------------------------------------------------------------------------------------------------------------------------------------
// Class: ALibAccessManager
// ------------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * One single instance of the class ALibAccessManager (singleton) contacts the application center. It uses the provided alibProperties object to retrieve all
 * necessary parameters for this.<br>
 * It sends the owner's e-mail address, name, language, OS, host, hardware information and application name with the http-post method to the application center.
 * If the configured application center can not be reached, the productive one is tried. The answer of the application center comes as key value pairs and is
 * evaluated in the method parseServerResponse; the received license string is written to the alibProperties object.<br>
 * If no server connection is possible, the program can still be run with the last saved offline license string, as long as the offline starts and the offline
 * time are not used up.<br>
 * Registered observers are notified once the access key has been set.
 */
// ------------------------------------------------------------------------------------------------------------------------------------------------------
public class ALibAccessManager extends Observable
{
	// #######################################################################
	// ################# Attributes ##########################################
	// #######################################################################
	private static final String						SERVER_RESPONSE_ACCESS_KEY					= "accessKey";							// $NON-NLS-1$
	/**
	 * Keys of the application center's answer map. parseServerResponse acts only on keys that are
	 * present; a missing key leaves the matching setting as it was.
	 */
	private static final String						SERVER_RESPONSE_EXPIRY_DATE					= "expiryDate";							// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_OFFLINE_STARTS				= "offlineStarts";						// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_OFFLINE_TIME				= "offlineTime";						// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_UNKNOWN_USER				= "unknownUser";						// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_HARDWARE_LOCKED				= "hardwareLocked";						// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_TEST_CONNECTION				= "testConnection";						// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_DATA_PATH		= "dataPath";							// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_ADDRESS_PATH		= "addressPath";						// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_DATABASE_PATH	= "databasePath";						// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_PROJECT_PATH		= "projectPath";						// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_PROJECT_DB_PATH	= "projectDbPath";						// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_IMPORT_PATH		= "importPath";							// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_EXPORT_PATH		= "exportPath";							// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_LOG_PATH			= "logPath";							// $NON-NLS-1$
	/**
	 * sqlMandant gates the four SQL keys below. Without it, host, database name, user and password
	 * are ignored.
	 */
	private static final String						SERVER_RESPONSE_PROPERTIES_SQL_MANDANT		= "sqlMandant";							// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_SQL_HOST			= "sqlHost";							// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_SQL_DBNAME		= "sqlDbName";							// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_SQL_DBUSER		= "sqlDbUser";							// $NON-NLS-1$
	private static final String						SERVER_RESPONSE_PROPERTIES_SQL_DBPASSWORD	= "sqlDbPw";							// $NON-NLS-1$
	// ----------------------------------------------------------------------------------------------------
	private final static String						HARDWARE_INFO_NOTFOUND						= "nfd";								// $NON-NLS-1$
	// ----------------------------------------------------------------------------------------------------
	private ALibPropertiesDAO						mProperties									= null;
	/**
	 * Fallback key picked in setAccessKey by registration state and possibly replaced from
	 * Vendor.txt. It is used whenever a license string does not test valid.
	 */
	private String									mBasisAccessKey								= null;
	// ----------------------------------------------------------------------------------------------------
	private boolean									mIsNotified									= false;
	// ----------------------------------------------------------------------------------------------------
	private String									mUserEMail									= null;
	/**
	 * Also serves as the lock for notifyComponents and addComponent.
	 */
	private static ALibAccessManager				mInstance									= null;

	// #######################################################################
	// ################# Methods #############################################
	// #######################################################################
	// ============================================================================
	/**
	 * getInstance
	 * 
	 * @return
	 */
	public static ALibAccessManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ALibAccessManager();
		}
		return mInstance;
	}

	// ============================================================================
	/**
	 * setAccessKey
	 * 
	 * @param pProperties
	 * @param pKeyString
	 * @param pRegisteredBasisVersionKey
	 * @param pUnregisteredBasisVersionKey
	 */
	public void setAccessKey(ALibPropertiesDAO pProperties, String pKeyString, String pRegisteredBasisVersionKey, String pUnregisteredBasisVersionKey)
	{
		// Must be set first: setSpecialPermission reads program name and home dir from it, and the
		// worker thread below keeps using it after this method has returned.
		mProperties = pProperties;
		// ----------------------------------------------------------------------------------------------------
		if (pProperties.isRegistered())
		{
			// register
			mBasisAccessKey = pRegisteredBasisVersionKey;
		}
		else
		{
			// unregistered
			mBasisAccessKey = pUnregisteredBasisVersionKey;
		}
		// ----------------------------------------------------------------------------------------------------
		// lets check if we have a "special" permission file...
		try
		{
			// Runs after the registered/unregistered choice so that a matching Vendor.txt line
			// wins over it. A read error is only logged, and the chosen key stays.
			setSpecialPermission();
		}
		catch (IOException ioex)
		{
			System.out.println("jALib..ALibAccessManager.setAccessKey() IOException: " + ioex); //$NON-NLS-1$
		}
		// ----------------------------------------------------------------------------------------------------
		// lets set the temporary license
		final int fDefaultExpiryDate = 1299;
		String licenseString = null;
		if (licenseString == null || licenseString.length() == 0)
		{
			if (pKeyString == null)
			{
				pKeyString = mBasisAccessKey;
			}
			// The key is stored with the encrypted default expiry appended before any server
			// contact, so a license string exists even if the worker thread never gets an answer.
			pKeyString = pKeyString + ALibSecurity.encryptExpiryDate(fDefaultExpiryDate);
			pProperties.setLicenseString(pKeyString);
		}
		else
		{
			pKeyString = licenseString;
		}

		// A testKey result of 0 marks an unusable key. In that case, or when the license has
		// expired, the basis key with the default expiry is tested and stored instead.
		long defaultKey = ALibSecurity.testKey(pKeyString);
		if (defaultKey == 0 || ALibSecurity.isLicenceExpired(pProperties))
		{
			pKeyString = mBasisAccessKey;
			pKeyString = pKeyString + ALibSecurity.encryptExpiryDate(fDefaultExpiryDate);
			defaultKey = ALibSecurity.testKey(pKeyString);
			pProperties.setLicenseString(pKeyString);
		}
		// Set synchronously, so callers have an access key before the worker thread reports
		// anything.
		pProperties.setAccessKey(defaultKey);
		// ----------------------------------------------------------------------------------------------------
		// Remove all observers...
		deleteObservers();
		// Observers of an earlier call are dropped and the flag is reset. Components added from
		// now on see notified=false until this run notifies, online or offline.
		mIsNotified = false;
		// ----------------------------------------------------------------------------------------------------
		// Create the working thread...
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				Map<String, String> response = null;
				StringBuffer msgBuffer = null;

				// Read once. It is reset to 0, the productive center, if the first attempt fails
				// on another center.
				int applicationCenterVersion = mProperties.getApplicationCenterVersion();
				try
				{
					// ----------------------------------------------------------------------------------------------------
					// load the local user to get the email address
					AOwner owner = AOwner.loadOwner();
					AAddress ownerAddress = owner.getAddressObject();
					// ----------------------------------------------------------------------------------------------------
					// Get the email address of the local user.
					mUserEMail = ownerAddress.getFirstMail();
					// Without an e-mail, the local IP address is sent in the email field. If even
					// that can't be resolved, the server is not contacted and offline mode is
					// tried.
					if ((mUserEMail == null) || (mUserEMail.length() <= 0))
					{
						try
						{
							// get the IP address instead.
							InetAddress inetAddress = InetAddress.getLocalHost();
							mUserEMail = inetAddress.getHostAddress();
						}
						catch (UnknownHostException uhex)
						{
							System.err.println("ALibAccessManager.setSpecialAccessKey() offline (no email address and host not found)"); //$NON-NLS-1$
							// Try to go Offline mode
							setOfflineMode();
							return;
						}
					}
					// ####################################################################################################
					msgBuffer = new StringBuffer();
					// email
					msgBuffer.append("email=");

					msgBuffer.append(mUserEMail);
					msgBuffer.append("&name=");
					msgBuffer.append(ownerAddress.getName());
					msgBuffer.append("&surname=");
					msgBuffer.append(ownerAddress.getSurname());
					// lang
					msgBuffer.append("&lang=");
					msgBuffer.append(ATextResource.getLocale().getLanguage());
					// os
					msgBuffer.append("&os=");
					msgBuffer.append(System.getProperty("os.name"));
					// host
					msgBuffer.append("&host=");
					msgBuffer.append(getHostName());
					// hardware
					msgBuffer.append("&hardware=");
					msgBuffer.append(getHardwareInformation());
					// application
					msgBuffer.append("&application=");
					msgBuffer.append(mProperties.getProgramName().trim()); // always trim

					// send the message
					response = sendMessage(applicationCenterVersion, msgBuffer);
				}
				catch (Exception ex)
				{
					// A message starting with "0500" goes offline at once, without retrying the
					// productive center.
					String msg = ex.getMessage();

					// first check the whole internal server problem
					if (msg != null && msg.startsWith("0500"))
					{
						ex.printStackTrace();
						System.err.println("ALibAccessManager.setSpecialAccessKey() offline (internal server error)"); //$NON-NLS-1$
						// Try to go Offline mode
						setOfflineMode();
						return;
					}
					else
					{
						// if the connection failed on a non productive server, try again on the productive server;
						// otherwise go offline
						if (applicationCenterVersion != 0)
						{
							// The switch to the productive center is saved, so later starts use it
							// too.
							applicationCenterVersion = 0;
							mProperties.setApplicationCenterVersion(applicationCenterVersion);
							mProperties.saveProperties();
							try
							{
								// second try, on the prod.-server...
								response = sendMessage(applicationCenterVersion, msgBuffer);
							}
							catch (Exception exp)
							{
								// no connection even to the prod.-server
								exp.printStackTrace();
								System.err.println("ALibAccessManager.setSpecialAccessKey() offline (no connection after switching to productive)"); //$NON-NLS-1$
								// Try to go Offline mode
								setOfflineMode();
								return;
							}
						}
						else
						{
							ex.printStackTrace();
							System.err.println("ALibAccessManager.setSpecialAccessKey() offline (no connection)"); //$NON-NLS-1$
							// Try to go Offline mode
							setOfflineMode();
							return;
						}
					}
				}

				// ----------------------------------------------------------------------------------------------------
				// Transmitted message successful

				mProperties.setOnline(true);
				// Saved before parsing, so the online state is kept even if parsing stops on a
				// malformed number.
				mProperties.saveProperties();

				final String message = parseServerResponse(response);

				// notify all observers
				notifyComponents();

				// Observers are notified before the message is shown. The dialog is posted to the
				// Swing event thread because this code runs on the worker thread.
				if (message != null)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							JOptionPane.showMessageDialog(new JFrame(), message, ATextResource.getText("MESSAGE_TITLE"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
						}
					});
				}
			}
		};
		// ----------------------------------------------------------------------------------------------------
		t.start();
	}

	/**
	 * setSpecialPermission
	 * 
	 * @throws IOException
	 */
	private void setSpecialPermission() throws IOException
	{
		// ----------------------------------------------------------------------------------------------------
		final String programmName = mProperties.getProgramName();
		File userHomeDir = new File(mProperties.getUserHomeDir());
		// Vendor.txt is looked for in the parent of the user home directory, not in the directory
		// itself.
		String file = userHomeDir.getParent() + "/Vendor.txt"; //$NON-NLS-1$
		userHomeDir = new File(file);
		if (userHomeDir.exists())
		{
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try
			{
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					// Lines have the form name:key. Only the text up to the next ':' becomes the
					// key, e.g. "Prog:K1:x" gives "K1". A matching line without ':' throws
					// ArrayIndexOutOfBoundsException, which is not an IOException and passes out
					// of setAccessKey.
					String[] parts = line.split(":"); //$NON-NLS-1$
					if (parts[0].equals(programmName))
					{
						mBasisAccessKey = parts[1];
						// The first matching line wins.
						break;
					}
				}
			}
			finally
			{
				// Closed on every path, also when handling a line throws.
				reader.close();
			}
		}
	}

	/**
	 * sendMessage
	 * 
	 * @param pVersion
	 * @param pMessage
	 * @return
	 * @throws Exception
	 */
	private Map<String, String> sendMessage(int pVersion, StringBuffer pMessage) throws Exception
	{
		// Loads the configuration from the config dir only when none is loaded yet.
		AInitialDB initialDB = AInitialDB.getInstance();
		if (initialDB == null)
		{
			initialDB = AInitialDB.load(mProperties.getConfigDir());
		}

		String host = null;
		// 0 selects productive, 1 test and 3 backup. Every other value, including 2, selects
		// development.
		switch (pVersion)
		{
			case 0:
			{
				host = initialDB.getApplicationCenterProd();
				break;
			}
			case 1:
			{
				host = initialDB.getApplicationCenterTest();
				break;
			}
			case 3:
			{
				host = initialDB.getApplicationCenterBackup();
				break;
			}
			default:
			{
				// such that default is always interpreted as DVLP
				host = initialDB.getApplicationCenterDvlp();
				break;
			}
		}
		// ----------------------------------------------------------------------------------------------------
		return AHttpPost.sendHttpPost(host, //
				"/applicationCenter/accessManager/client/getAccessKey.php", //$NON-NLS-1$
				pMessage.toString(), //
				mProperties.getSocketConnectionTimeout(), //
				mProperties.getApplicationCenterDebug());
	}

	/**
	 * setOfflineMode
	 */
	private void setOfflineMode()
	{
		// ----------------------------------------------------------------------------------------------------
		// decrement the offline starts
		int offlineStarts = mProperties.getOfflineStarts() - 1;
		// Remaining offline time in ms is the start date minus now plus offlineTime days. Started
		// 2 days ago with offlineTime 5, this leaves 259,200,000 ms. The 24L factors keep the
		// product in long; in int it would overflow past about 24 days. The starts count is
		// decremented before the check, so a stored 1 already fails it.
		long offlineTimeMillis = mProperties.getOfflineStartDate().getTime() - System.currentTimeMillis() + mProperties.getOfflineTime() * 24L * 60L * 60L * 1000L;
		// ----------------------------------------------------------------------------------------------------
		String offlineLicenseString = mProperties.getOfflineLicenseString();
		// ----------------------------------------------------------------------------------------------------
		// only if offline starts and offline time are left
		if (offlineStarts > 0 && offlineTimeMillis > 0)
		{
			// Only a positive testKey result is accepted. Otherwise nothing is stored and
			// observers are not notified.
			long accessKey = ALibSecurity.testKey(offlineLicenseString);
			if (accessKey > 0)
			{
				// everything fine
				mProperties.setLicenseString(offlineLicenseString);
				// The offline start date stays as set by the last valid online answer, so the time
				// window counts from that contact.
				mProperties.setAccessKey(accessKey);
				// update offline data
				mProperties.setOfflineStarts(offlineStarts);
				// don't update the offlineTime

				mProperties.setOnline(false);
				// save
				mProperties.saveProperties();
				// ----------------------------------------------------------------------------------------------------
				System.err.println("ALibAccessManager.setOfflineMode(): starts=" + offlineStarts + " time=" + offlineTimeMillis); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// ----------------------------------------------------------------------------------------------------
				// set in observers
				notifyComponents();
			}
		}
		else
		{
			if (offlineLicenseString != null && !offlineLicenseString.equals(mProperties.getLicenseString()))
			{
				
			}
			
			System.err.println("ALibAccessManager.setOfflineMode() offline limits are reached: starts=" + offlineStarts + " time=" + offlineTimeMillis); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			// Observers are notified even when the limits are reached. The access key stays as
			// setAccessKey set it.
			notifyComponents();
		}
	}

	/**
	 * getHostname
	 * 
	 * @return
	 */
	private String getHostName()
	{
		try
		{
			InetAddress localMachine = InetAddress.getLocalHost();
			return localMachine.getHostName();
		}
		catch (UnknownHostException uhe)
		{
			// An unresolvable host is sent as an empty value.
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * getHardwareInformation
	 * 
	 * @return
	 */
	private String getHardwareInformation()
	{
		// ----------------------------------------------------------------------------------------------------
		final String path = mProperties.getHomeDir() + "/../system/bin" + File.separatorChar; // bin directory //$NON-NLS-1$
		String[] cmd = null;
		File scriptFile = null;
		// ----------------------------------------------------------------------------------------------------
		String os = System.getProperty("os.name");
		// ----------------------------------------------------------------------------------------------------
		if (os != null)
		{
			// ----------------------------------------------------------------------------------------------------
			if (os.startsWith("Windows"))
			{
				// ----------------------------------------------------------------------------------------------------
				// Create the mbhScan Windows helper batch
				try
				{
					// The helper batch is written into the bin directory and removed in the
					// finally below. A write failure leaves cmd null.
					String script = path + "hw.bat"; //$NON-NLS-1$
					scriptFile = new File(script);
					FileOutputStream fos = new FileOutputStream(script);
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
					bw.write("cd \"" + path + "\""); //$NON-NLS-1$ //$NON-NLS-2$
					bw.newLine();
					bw.write("mbhScan.exe"); //$NON-NLS-1$
					bw.flush();
					bw.close();
					String[] c = { script };
					cmd = c;
				}
				catch (Exception e)
				{
					// if error, just use default
				}
			}
			// ----------------------------------------------------------------------------------------------------
			else if (os.startsWith("UNIX"))
			{
				// ----------------------------------------------------------------------------------------------------
				String[] c = { "/bin/sh", "-c", "hw" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				cmd = c;
			}
			// ----------------------------------------------------------------------------------------------------
			else if (os.startsWith("Mac"))
			{
				// ----------------------------------------------------------------------------------------------------
				// TODO: OS X variant
			}
			// ----------------------------------------------------------------------------------------------------
		}
		try
		{
			return parseHardwareInformation(cmd);
		}
		catch (Exception ex)
		{
			// Any failure reports the fixed HARDWARE_INFO_NOTFOUND marker.
			return HARDWARE_INFO_NOTFOUND;
		}
		finally
		{
			// Removed on every path, also when the lookup throws.
			if (scriptFile != null)
			{
				if (scriptFile.exists())
				{
					scriptFile.delete();
				}
			}
		}
	}

	/**
	 * parseHardwareInformation: currently the host name is used as hardware information
	 * 
	 * @param pCommand
	 * @return
	 * @throws IOException
	 */
	private String parseHardwareInformation(String[] pCommand) throws IOException
	{
		return getHostName();
	}

	/**
	 * parses a server response map of multiple rows in the form of key=values
	 * 
	 * @param pServerResponse
	 * @return a message for the user or null
	 */
	private String parseServerResponse(Map<String, String> pServerResponse)
	{
		// ----------------------------------------------------------------------------------------------------
		String encryptedExpiryDate = null;
		boolean isAccessKeyValid = false;
		boolean isExpiryDateValid = false;
		// ----------------------------------------------------------------------------------------------------
		String unknownUser = pServerResponse.get(SERVER_RESPONSE_UNKNOWN_USER);
		// unknownUser stops all processing. Offline data, paths, SQL settings and license are left
		// untouched, and no message is shown.
		if (unknownUser != null)
		{
			// unknown user: don't do anything here...
			// just return
			return null;
		}
		// ----------------------------------------------------------------------------------------------------
		String accessKeyString = pServerResponse.get(SERVER_RESPONSE_ACCESS_KEY);
		if (accessKeyString != null)
		{
			// Only presence is checked here. The key's content is tested only once an expiry date
			// is present too.
			isAccessKeyValid = true;
		}
		// ----------------------------------------------------------------------------------------------------
		String expiryDate = pServerResponse.get(SERVER_RESPONSE_EXPIRY_DATE);
		if (expiryDate != null)
		{
			// parseInt throws NumberFormatException on a non-numeric value, as it does for
			// offlineStarts, offlineTime and sqlMandant. It is not caught here, so the worker
			// thread ends before notifying observers.
			encryptedExpiryDate = ALibSecurity.encryptExpiryDate(Integer.parseInt(expiryDate));
			isExpiryDateValid = true;
		}
		// ----------------------------------------------------------------------------------------------------
		String offlineStarts = pServerResponse.get(SERVER_RESPONSE_OFFLINE_STARTS);
		if (offlineStarts != null)
		{
			mProperties.setOfflineStarts(Integer.parseInt(offlineStarts));
		}
		// ----------------------------------------------------------------------------------------------------
		String offlineTime = pServerResponse.get(SERVER_RESPONSE_OFFLINE_TIME);
		if (offlineTime != null)
		{
			mProperties.setOfflineTime(Integer.parseInt(offlineTime));
		}
		// ----------------------------------------------------------------------------------------------------
		// look for default paths
		String defaultPath = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_ADDRESS_PATH);
		// "*" clears the default and, unless the user set the path, the current path too. A
		// missing key leaves both untouched.
		if (defaultPath != null)
		{
			// ----------------------------------------------------------------------------------------------------
			// a star means no default path
			if (defaultPath.equals("*")) //$NON-NLS-1$
			{
				defaultPath = null;
			}
			mProperties.setDefaultAddressPath(defaultPath);
			// ----------------------------------------------------------------------------------------------------
			if (!mProperties.isAddressPathGlobalUserDefined())
			{
				// if personal address is globally set, do not override it
				mProperties.setAddressPathGlobal(defaultPath);
			}
		}
		// ----------------------------------------------------------------------------------------------------
		// look for default paths
		defaultPath = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_DATABASE_PATH);
		// The database, project, import, export and log paths follow the address path rule, each
		// with its own user-defined check.
		if (defaultPath != null)
		{
			// ----------------------------------------------------------------------------------------------------
			// a star means no default path
			if (defaultPath.equals("*")) //$NON-NLS-1$
			{
				defaultPath = null;
			}
			mProperties.setDefaultDatabasePath(defaultPath);
			if (!mProperties.isDatabasePathUserDefined())
			{
				mProperties.setDatabasePath(defaultPath);
			}
		}
		// ----------------------------------------------------------------------------------------------------
		// look for default paths
		defaultPath = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_PROJECT_PATH);
		if (defaultPath != null)
		{
			// ----------------------------------------------------------------------------------------------------
			// a star means no default path
			if (defaultPath.equals("*")) //$NON-NLS-1$
			{
				defaultPath = null;
			}
			mProperties.setDefaultProjectPath(defaultPath);
			if (!mProperties.isProjectPathUserDefined())
			{
				mProperties.setProjectPath(defaultPath);
			}
		}
		// ----------------------------------------------------------------------------------------------------
		// look for default paths
		defaultPath = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_IMPORT_PATH);
		if (defaultPath != null)
		{
			// ----------------------------------------------------------------------------------------------------
			// a star means no default path
			if (defaultPath.equals("*")) //$NON-NLS-1$
			{
				defaultPath = null;
			}
			mProperties.setDefaultImportPath(defaultPath);
			if (!mProperties.isImportPathUserDefined())
			{
				mProperties.setImportPath(defaultPath);
			}
		}
		// ----------------------------------------------------------------------------------------------------
		// look for default paths
		defaultPath = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_EXPORT_PATH);
		if (defaultPath != null)
		{
			// ----------------------------------------------------------------------------------------------------
			// a star means no default path
			if (defaultPath.equals("*")) //$NON-NLS-1$
			{
				defaultPath = null;
			}
			mProperties.setDefaultExportPath(defaultPath);
			if (!mProperties.isExportPathUserDefined())
			{
				mProperties.setExportPath(defaultPath);
			}
		}
		// ----------------------------------------------------------------------------------------------------
		// look for default paths
		defaultPath = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_LOG_PATH);
		if (defaultPath != null)
		{
			// ----------------------------------------------------------------------------------------------------
			// a star means no default path
			if (defaultPath.equals("*")) //$NON-NLS-1$
			{
				defaultPath = null;
			}
			mProperties.setDefaultLogPath(defaultPath);
			if (!mProperties.isLogPathUserDefined())
			{
				mProperties.setLogPath(defaultPath);
			}
		}
		// ----------------------------------------------------------------------------------------------------
		// look for the SQL mandant settings
		if (!mProperties.isPlatformStartup())
		{
			// Skipped at platform startup. Otherwise the mandant in the initial configuration is
			// always replaced and saved, with null when sqlMandant is absent.
			AbaMandant mandant = null;
			String sqlValue = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_SQL_MANDANT);
			if (sqlValue != null)
			{
				mandant = new AbaMandant();
				mandant.setNumber(Integer.parseInt(sqlValue));
			}
			// ----------------------------------------------------------------------------------------------------
			sqlValue = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_SQL_HOST);
			if (sqlValue != null && mandant != null)
			{
				mandant.setDatabaseHost(sqlValue);
			}
			// ----------------------------------------------------------------------------------------------------
			sqlValue = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_SQL_DBNAME);
			if (sqlValue != null && mandant != null)
			{
				mandant.setDatabaseName(sqlValue);
			}
			// ----------------------------------------------------------------------------------------------------
			sqlValue = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_SQL_DBUSER);
			if (sqlValue != null && mandant != null)
			{
				mandant.setDatabaseUserName(sqlValue);
			}
			// ----------------------------------------------------------------------------------------------------
			sqlValue = pServerResponse.get(SERVER_RESPONSE_PROPERTIES_SQL_DBPASSWORD);
			if (sqlValue != null && mandant != null)
			{
				mandant.setDatabasePassword(sqlValue);
			}

			AInitialDB initialDB = AInitialDB.getInstance();
			if (initialDB == null)
			{
				initialDB = AInitialDB.load(mProperties.getConfigDir());
			}
			initialDB.setAbacusMandant(mandant);
			initialDB.save();
		}
		// ----------------------------------------------------------------------------------------------------
		String hardwareLocked = pServerResponse.get(SERVER_RESPONSE_HARDWARE_LOCKED);
		// Checked after offline data, paths and mandant are stored. Both returns leave the license
		// as it was.
		if (hardwareLocked != null)
		{
			System.out.println("parseServerResponse() hardware locked --> eMail");
			// mUserEMail may hold the IP address when the owner has no e-mail.
			return String.format(ATextResource.getText("MESSAGE_EMAIL_CONFIRMATION"), mUserEMail); //$NON-NLS-1$
			
		}
		// ----------------------------------------------------------------------------------------------------
		String testConnection = pServerResponse.get(SERVER_RESPONSE_TEST_CONNECTION);
		if (testConnection != null)
		{
			// testConnection() relies on this non-null return to detect a working connection.
			return testConnection;
		}
		// ----------------------------------------------------------------------------------------------------
		if (isAccessKeyValid && isExpiryDateValid)
		{
			// Stored as both current and offline license before it is tested.
			String licenseString = accessKeyString + encryptedExpiryDate;
			mProperties.setLicenseString(licenseString);
			mProperties.setOfflineLicenseString(licenseString);
			long accessKey = ALibSecurity.testKey(licenseString);
			// Only a valid, unexpired license restarts the offline window and updates the access
			// key.
			if (accessKey != 0 && !ALibSecurity.isLicenceExpired(mProperties))
			{
				// set the offline mode information
				mProperties.setOfflineStartDate(); // set current date now
				mProperties.setAccessKey(accessKey);
				// save
				mProperties.saveProperties();

				return null;
			}
			else
			{
				// fall back to the basis access key
				encryptedExpiryDate = ALibSecurity.encryptExpiryDate(1299);
				// On rejection, only the license string falls back to the basis key. The access
				// key stays, and nothing is saved here.
				licenseString = mBasisAccessKey + encryptedExpiryDate;
				mProperties.setLicenseString(licenseString);
				return null;
			}
		}
		return null;
	}

	/**
	 * notifyComponents
	 */
	private void notifyComponents()
	{
		// notify all observers
		synchronized (mInstance)
		{
			// Without setChanged, notifyObservers does nothing. The flag is set under the lock
			// addComponent takes, so an observer added meanwhile either receives this notification
			// or gets notified=true.
			setChanged();
			notifyObservers("accessManager");
			mIsNotified = true;
		}
	}

	/**
	 * addComponent
	 * 
	 * @param pAccessKeyObserver
	 */
	public static void addComponent(I_AccessKeyObserver pAccessKeyObserver)
	{
		// Adding the observer and reading the flag under one lock pairs with notifyComponents, so
		// no notification falls between the two steps.
		synchronized (getInstance())
		{
			// add observers
			getInstance().addObserver(pAccessKeyObserver);
			// and update notified according to observed class
			pAccessKeyObserver.setNotified(getInstance().mIsNotified);
		}
	}

	/**
	 * testConnection
	 * 
	 * @param pDatabaseVersion
	 * @return success
	 */
	public boolean testConnection(int pDatabaseVersion)
	{
		try
		{
			String host = null;
			// Always reloads the configuration from the config dir, unlike sendMessage.
			AInitialDB initialDB = AInitialDB.load(mProperties.getConfigDir());
			// ----------------------------------------------------------------------------------------------------
			// lets find the host
			if (pDatabaseVersion == 0)
			{
				host = initialDB.getApplicationCenterProd();
			}
			else if (pDatabaseVersion == 1)
			{
				host = initialDB.getApplicationCenterTest();
			}
			else if (pDatabaseVersion == 3)
			{
				host = initialDB.getApplicationCenterBackup();
			}
			else
			{
				// default is always DVLP version
				host = initialDB.getApplicationCenterDvlp();
			}
			// ----------------------------------------------------------------------------------------------------
			// lets send a default message about eMail
			StringBuffer msgBuffer = new StringBuffer();
			// email
			msgBuffer.append("email=");
			// Before the first worker run sets it, mUserEMail is null and is sent as the text
			// "null".
			msgBuffer.append(mUserEMail);
			// ----------------------------------------------------------------------------------------------------
			Map<String, String> response = AHttpPost.sendHttpPost(host, //
					"/applicationCenter/accessManager/client/testConnection.php", //$NON-NLS-1$
					msgBuffer.toString(), //
					mProperties.getSocketConnectionTimeout(), //
					mProperties.getApplicationCenterDebug());
			// ----------------------------------------------------------------------------------------------------
			// a non-null answer means the connection works
			if (parseServerResponse(response) != null)
			{
				return true;
			}
			// ----------------------------------------------------------------------------------------------------
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Shown on any failure, on the calling thread.
		JOptionPane.showMessageDialog(new JFrame(), ATextResource.getText("ERROR_APPLICATION_CENTER_NO_CONNECTION"), ATextResource.getText("MESSAGE_TITLE"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
		return false;
	}
}
