/*
 * Keeps application settings as a map from user-country key to AInitialDBRecord, plus scalar
 * settings, and stores them by Java serialization in init.cfg inside a home directory. The first
 * load() call fixes that directory and creates the single shared instance, read from the file or
 * new and empty when reading fails; later calls return the same instance. Another group of
 * transient values lives in init.props, where p0 holds the encrypted password and p1 to p9 are
 * encrypted by a CryptoManager built from p0. Getters for those values read the file lazily,
 * storeProperties writes them back, and isAccessPermitted checks a password dialog against p0.
 * Other members edit per-country records, look up web help entries, map file extensions to
 * applications and open URLs.
 */
package ch.velrerex.jALib.config;

import ch.velrerex.jALib.ABrowserControl;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.gui.APasswordDialog;
import ch.velrerex.jALib.help.AWebHelpSystem;
import ch.velrerex.jALib.sqlConnect.dao.AbaMandant;
import ch.mbh.crypto.CryptoManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Extending HashMap lets the per-country records and the scalar fields below be written as one
 * serialized object by save(). Keys are user-country strings, and the six-argument put() stores
 * each record under its own user country.
 */
public class AInitialDB extends HashMap<String, AInitialDBRecord> implements Serializable {
  
  /**
   * Must stay fixed so existing init.cfg files still deserialize; a mismatch raises
   * InvalidClassException, an IOException, which makes load() fall back to a new empty instance.
   */
  static final long serialVersionUID = 2126837427612806096L;
  
  /**
   * Keys passed to ATextResource.getText to get the localized title and message of the error
   * dialogs.
   */
  private static final String ERROR_TITLE_KEY                  = "ERROR_TITLE";
  private static final String ERROR_INVALID_PROPERTIES_FILE_KEY      =
      "ERROR_INVALID_PROPERTIES_FILE";
  private static final String ERROR_INVALID_PROPERTIES_PASSWORD_KEY =
      "ERROR_INVALID_PASSWORD";
  private static final String MESSAGE_NEW_PASSWORD_KEY    = "MESSAGE_NEW_PASSWORD";
  
  public final static String DEFAULT_VALUE = "Default";
  
  /* keys in the properties file */
  private static final String P0_KEY = "p0";  // dvlp password
  private static final String P1_KEY = "p1";  // distribution
  private static final String P2_KEY = "p2";  // on line help
  private static final String P3_KEY = "p3";  // online update development
  private static final String P4_KEY = "p4";  // online update intern
  private static final String P5_KEY = "p5";  // online update extern
  private static final String P6_KEY = "p6";  // product appl center
  private static final String P7_KEY = "p7";  // test appl center
  private static final String P8_KEY = "p8";  // dvlp appl center
  private static final String P9_KEY = "p9";  // backup appl center
  
  /**
   * Key of the record read by the no-argument getModul, getTerminologie, getAddress and
   * getAddressRecordNumber; when it is null or has no record they return null or 0.
   */
  private String              mUsageCountry;
  private String              mInternetBrowser;
  private String              mSMTPMailServer;
  private String              mSMTPMailUser;
  private String              mSMTPMailPassword;
  private String              mSMTPPort;
  private String              mSMTPSecurityType;
  private String              mBugTrackerURL;
  private String              mCustomerNumber;
  private String              mVendorAddressFileName;
  private String              mVendorAddressOwner;
  private String              mFontName;
  private int                 mFontSize;
  private String              mThemeClassName;
  private boolean             mMultiListings;
  private String              mHomeLocation;
  /**
   * Cache of help entries keyed by help link and module joined with an underscore. It is filled by
   * AWebHelpSystem.create() on demand and serialized with the rest.
   */
  private Map<String, AWebHelpSystem>              mWebHelpTable = null;
  /**
   * Maps a file extension to an application name; created lazily by registerApplication.
   */
  private Map<String, String>                 mFileExtension2App = null;
  private String              mAbacusConnectionServerHost = null;
  /**
   * The initializer does not run on deserialization, so a stored form without this field yields 0;
   * getAbacusConnectionServerPort maps 0 and negatives back to 1099.
   */
  private int                 mAbacusConnectionServerPort = 1099;
  private String              mAbacusConnectionServerInstallPath = null;
  private AbaMandant                mAbacusMandant = null;
  
  // should not be serialized
  private transient String    mEncryptedDevelopmentPassword;  // dvlp password
  private transient String    mDistribution;                  // distribution
  private transient String    mOnlineHelp;                    // on line help
  private transient String    mOnlineUpdateDevelopment;       // online update development
  private transient String    mOnlineUpdateIntern;                // online update Intern
  private transient String    mOnlineUpdateExtern;                // online update Extern
  private transient String    mApplicationCenter;                 // product appl center
  private transient String    mApplicationCenterTest;           // test appl center
  private transient String    mApplicationCenterDvlp;             // dvlp appl center
  private transient String    mApplicationCenterBackup;           // backup appl center
  
  /**
   * Directory holding init.cfg, init.props and .pbep. Only load(String) changes it, and only
   * before an instance exists and only with a non-null argument.
   */
  private static transient String mHomeDir = "";
  
  /**
   * Parsed init.props. Once it is non-null, loadProperties() returns at once, so a set filled by
   * readPropertiesFile() is not decrypted into the fields by a later getter call.
   */
  private transient Properties              mProperties = null;
  /**
   * Built by createCryptoManager() from p0 and the .pbep file; it decrypts p1 to p9 in
   * loadProperties() and encrypts them in storeProperties().
   */
  private transient CryptoManager           mCryptoManager = null;
  private static AInitialDB                 mInstance = null;
  
  /**
   * Returns null until one of the load methods has run.
   */
  public static AInitialDB getInstance() {
    return mInstance;
  }
  
  /**
   * Overwrites init.cfg with the whole object, meaning the map entries and every non-transient
   * field. IO errors are only printed, so the caller cannot tell whether the write succeeded.
   */
  public void save() {
    FileOutputStream fs = null;
    ObjectOutputStream os = null;
    try {
      fs = new FileOutputStream(mHomeDir+"/init.cfg");
      os = new ObjectOutputStream(fs);
      // Every non-transient field value and every record must be serializable; otherwise
      // NotSerializableException, an IOException, ends up in the catch below.
      os.writeObject(this);
      os.flush();
    } catch (IOException ex) {
      System.err.println(ex.toString());
    } finally {
        // The object stream is closed before the file stream it wraps.
        try {if (os != null) os.close(); if (fs != null) fs.close();}
        catch (IOException ex) {}
    }
  }
  
  /**
   * Uses the directory already fixed, or the initial empty one if no directory was ever given.
   */
  public static AInitialDB load() {
    return load(mHomeDir);
  }
  
  /**
   * Once an instance exists, pHomeDir is ignored and the cached instance is returned, so the first
   * call decides the directory for the rest of the run.
   */
  public static AInitialDB load(String pHomeDir) {
    if (mInstance != null) {
      return mInstance;
    } else {
      if (pHomeDir != null) mHomeDir = pHomeDir;
    }
    FileInputStream fs = null;
    ObjectInputStream is = null;
    try {
      fs = new FileInputStream(mHomeDir+"/init.cfg");
      is = new ObjectInputStream(fs);
      mInstance = (AInitialDB)is.readObject();
    } catch (ClassNotFoundException ex) {
      System.err.println("class of initial database not compatible, create new one: "+ex);
        mInstance = new AInitialDB();
    } catch (IOException ex) {
      System.err.println("initial database not found: "+mHomeDir+"/init.cfg");
      ex.printStackTrace();
        mInstance = new AInitialDB();
    } finally {
      try {if (is != null) is.close(); if (fs != null) fs.close();}
      catch (IOException ex) {}
    }
    return mInstance;
  }
  
  /**
   * Loads init.props into mProperties without decrypting anything. It returns false when the file
   * is unreadable or parsing throws, and isAccessPermitted treats that as having no password set
   * yet.
   */
  private boolean readPropertiesFile() {
      FileInputStream fs = null;
      try {
        File propertiesFile = new File(mHomeDir+"/init.props");
        if (! propertiesFile.canRead())
          return false;
        fs = new FileInputStream(propertiesFile);
        mProperties = new Properties();
        mProperties.load(fs);
      } catch (Exception ex) {
        System.err.println(ex.toString());
        return false;
      } finally {
        // When the file was unreadable, fs is still null here; the resulting exception is
        // swallowed by the empty catch.
        try {
          fs.close();
        } catch (Exception e) {}
      }
      return true;
  }
  
  /**
   * Reads init.props and decrypts p1 to p9 into the transient fields. It is skipped entirely once
   * mProperties is set, so this happens once per instance.
   */
  private void loadProperties() throws Exception {
    if (mProperties != null) return;
    FileInputStream fs = null;
    try {
      File propertiesFile = new File(mHomeDir+"/init.props");
      // An empty or unreadable file shows the error dialog and returns without throwing.
      // mProperties stays null, so each later getter call with a null field shows the dialog again
      // and returns null.
      if (propertiesFile.length() == 0 || ! propertiesFile.canRead()) {
        JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
           ATextResource.getText(ERROR_INVALID_PROPERTIES_FILE_KEY),
           ATextResource.getText(ERROR_TITLE_KEY),
           JOptionPane.ERROR_MESSAGE);
        return;
      }
      fs = new FileInputStream(propertiesFile);
      mProperties = new Properties();
      mProperties.load(fs);
      // createCryptoManager() also sets mEncryptedDevelopmentPassword from p0. When p0 is missing
      // or rejected it throws SecurityException, which the catch below prints and rethrows to the
      // getter's caller.
      if (mCryptoManager == null)
        createCryptoManager();
      mDistribution = mCryptoManager.decrypt(mProperties.getProperty(P1_KEY));
      mOnlineHelp = mCryptoManager.decrypt(mProperties.getProperty(P2_KEY));
      mOnlineUpdateDevelopment = mCryptoManager.decrypt(mProperties.getProperty(P3_KEY));
      mOnlineUpdateIntern = mCryptoManager.decrypt(mProperties.getProperty(P4_KEY));
      mOnlineUpdateExtern = mCryptoManager.decrypt(mProperties.getProperty(P5_KEY));
      mApplicationCenter = mCryptoManager.decrypt(mProperties.getProperty(P6_KEY));
      mApplicationCenterTest = mCryptoManager.decrypt(mProperties.getProperty(P7_KEY));
      mApplicationCenterDvlp = mCryptoManager.decrypt(mProperties.getProperty(P8_KEY));
      mApplicationCenterBackup = mCryptoManager.decrypt(mProperties.getProperty(P9_KEY));
    } catch (Exception ex) {
      System.err.println(ex.toString());
      // Precise rethrow: the original exception type reaches the caller unchanged through the
      // declared Exception.
      throw ex;
    } finally {
      try {
        fs.close();
      } catch (Exception e) {}
    }
  }

  /**
   * Writes p0 as given and p1 to p9 encrypted back to init.props. A key whose field is null keeps
   * whatever value mProperties already held for it. Errors are only printed.
   */
  public void storeProperties() {
    FileOutputStream fs = null;
    try {
      // When the password is not yet known, the existing file is decrypted first, so values the
      // caller did not set in memory are written back unchanged rather than lost.
      if (mEncryptedDevelopmentPassword == null) loadProperties();
      // Opening the stream truncates init.props, so an exception before store() below leaves the
      // file empty.
      fs = new FileOutputStream(mHomeDir+"/init.props");
      // On the first-run path from isAccessPermitted, readPropertiesFile() failed and nothing was
      // loaded, so a fresh set is started.
      if (mProperties == null)
        mProperties = new Properties();
      // Properties rejects a null value with NullPointerException, which the catch below only
      // prints.
      mProperties.setProperty(P0_KEY, mEncryptedDevelopmentPassword);
      // On the first-run path, p0 was just put into mProperties, so createCryptoManager() builds
      // the manager from the newly encrypted user password.
      if (mCryptoManager == null)
        createCryptoManager();
      if (mDistribution != null)
        mProperties.setProperty(P1_KEY, mCryptoManager.encrypt(mDistribution));
      if (mOnlineHelp != null)
        mProperties.setProperty(P2_KEY, mCryptoManager.encrypt(mOnlineHelp));
      if (mOnlineUpdateDevelopment != null)
        mProperties.setProperty(P3_KEY, mCryptoManager.encrypt(mOnlineUpdateDevelopment));
      if (mOnlineUpdateIntern != null)
        mProperties.setProperty(P4_KEY, mCryptoManager.encrypt(mOnlineUpdateIntern));
      if (mOnlineUpdateExtern != null)
        mProperties.setProperty(P5_KEY, mCryptoManager.encrypt(mOnlineUpdateExtern));
      if (mApplicationCenter != null)
        mProperties.setProperty(P6_KEY, mCryptoManager.encrypt(mApplicationCenter));
      if (mApplicationCenterTest != null)
        mProperties.setProperty(P7_KEY, mCryptoManager.encrypt(mApplicationCenterTest));
      if (mApplicationCenterDvlp != null)
        mProperties.setProperty(P8_KEY, mCryptoManager.encrypt(mApplicationCenterDvlp));
      if (mApplicationCenterBackup != null)
        mProperties.setProperty(P9_KEY, mCryptoManager.encrypt(mApplicationCenterBackup));
      mProperties.store(fs, "initial properties");
    } catch (Exception ex) {
      System.err.println(ex.toString());
    } finally {
      try {
        if (fs != null) fs.close();
      } catch (IOException ex) {}
    }
  }

/**
 * Requires mProperties to be loaded. It overwrites mEncryptedDevelopmentPassword with p0 and
 * builds the manager from it and the .pbep file. A missing p0 or a SecurityException from
 * CryptoManager shows the error dialog, leaves mCryptoManager null and throws SecurityException.
 */
private void createCryptoManager() throws Exception {
    String errorMessageKey = null;
    mEncryptedDevelopmentPassword = mProperties.getProperty(P0_KEY);
    if (mEncryptedDevelopmentPassword != null) {
      try {
        String pbeParametersFilename = mHomeDir + "/.pbep";
        mCryptoManager = CryptoManager.getInstance(mEncryptedDevelopmentPassword, pbeParametersFilename);
      } catch (SecurityException sex) {
        errorMessageKey = ERROR_INVALID_PROPERTIES_PASSWORD_KEY;
      }
    } else {
      errorMessageKey = ERROR_INVALID_PROPERTIES_PASSWORD_KEY;
    }
    if (errorMessageKey != null) {
        JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
        ATextResource.getText(errorMessageKey), ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
      throw new SecurityException("invalid password");
    }
  }
  
  /**
   * There are two paths. Without a readable init.props, the user chooses a new password, which is
   * encrypted into p0 and written out. Otherwise the entered password must equal p0 decrypted.
   * Cancelling either dialog returns false without an error dialog; a mismatch, a missing p0 or a
   * SecurityException ends at the error dialog at the bottom.
   */
  public boolean isAccessPermitted() {
    try {
      String userPassword = null;
      String pbeParametersFilename = mHomeDir + "/.pbep";
      if (! readPropertiesFile()) {  // either first time or user deleted init.props file
        userPassword = APasswordDialog.showDialog(new JFrame(), MESSAGE_NEW_PASSWORD_KEY, true);
        if (userPassword == null) {
          return false;
        }
        // store user's password
        CryptoManager cm = new CryptoManager(pbeParametersFilename);
        mEncryptedDevelopmentPassword = cm.encrypt(userPassword);
        // Because the password field is now set, storeProperties() skips loadProperties() and
        // writes p0 plus any value fields already set in memory.
        storeProperties();
        return true;
      } else {
        userPassword = APasswordDialog.showDialog(new JFrame());
        if (userPassword == null) {
          return false;
        }
        // p0 is decrypted with the same .pbep parameters and compared with the entered text; a
        // null result or any difference denies access.
        mEncryptedDevelopmentPassword = mProperties.getProperty(P0_KEY);
        if (mEncryptedDevelopmentPassword != null) {
          CryptoManager cm = new CryptoManager(pbeParametersFilename);
          String developmentPassword = cm.decrypt(mEncryptedDevelopmentPassword);
          if (developmentPassword != null && developmentPassword.equals(userPassword)) {
            return true;
          }
        }
      }
    } catch (SecurityException sex) {
      System.err.println(sex.getMessage());
    }
    JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
        ATextResource.getText(ERROR_INVALID_PROPERTIES_PASSWORD_KEY),  ATextResource.getText(ERROR_TITLE_KEY),
        JOptionPane.ERROR_MESSAGE);
    return false;
  }
  
  /**
   * Returns the directory fixed by the first load(String) call.
   */
  public static String getConfigDir() { return mHomeDir;}
  
  public void setUsageCountry(String pUsageCountry) {mUsageCountry = pUsageCountry;}
  public String getUsageCountry() {return mUsageCountry;}
  
  public void setInternetBrowser(String pInternetBrowser) {
    mInternetBrowser = pInternetBrowser;
  }
  
  public String getInternetBrowser() {return mInternetBrowser;}
  
  public void setSMTPMailServer(String pSMTPMailServer) {mSMTPMailServer = pSMTPMailServer;}
  public String getSMTPMailServer() {return mSMTPMailServer;}
  public String getSMTPMailUser() {return mSMTPMailUser;}
  public void setSMTPMailUser(String pSMTPMailUser) {mSMTPMailUser = pSMTPMailUser;}
  public String getSMTPMailPassword() {return mSMTPMailPassword;}
  public void setSMTPMailPassword(String pSMTPMailPassword) {mSMTPMailPassword = pSMTPMailPassword;}
  public String getSMTPPort() {return mSMTPPort;}
  public void setSMTPPort(String port) {mSMTPPort = port;}
  public String getSMTPSecurityType() {return mSMTPSecurityType;}
  public void setSMTPSecurityType(String securityType)
    {mSMTPSecurityType = securityType;}
  
  /**
   * A null or empty value is replaced by a built-in default and persisted with save(), so later
   * loads return it without writing again.
   */
  public String getBugTrackerURL() {
    if (mBugTrackerURL == null || mBugTrackerURL.isEmpty()) {
      mBugTrackerURL = "bugs.vendor.example/report.php";
      save();
    }
    return mBugTrackerURL;
  }
  
  public String getHomeLocation() {return mHomeLocation;}
  public void setHomeLocation(String homeLocation) {mHomeLocation = homeLocation;}
  
  public void setBugTrackerURL(String bugTrackerURL) {mBugTrackerURL = bugTrackerURL;}
  
  /**
   * The value is written to p0 unchanged, and isAccessPermitted decrypts p0, so it is expected in
   * encrypted form.
   */
  public void setDevelopmentPassword(String pDevelopmentPassword) {
    mEncryptedDevelopmentPassword = pDevelopmentPassword;
  }
  
  /**
   * Returns the encrypted p0 text, filled from init.props on first use; it may throw
   * SecurityException from createCryptoManager().
   */
  public String getDevelopmentPassword() throws Exception {
    if (mEncryptedDevelopmentPassword == null) loadProperties();
    return mEncryptedDevelopmentPassword;
  }

  /**
   * Setters of the transient values only change memory. save() ignores them; storeProperties()
   * must run to keep them.
   */
  public void setDistribution(String pDistribution) {mDistribution = pDistribution;}
  
  /**
   * Calling loadProperties() fills all nine transient fields at once, so this getter and the
   * others below share one decryption. A set value is returned without reading the file.
   */
  public String getDistribution() throws Exception {
    if (mDistribution == null) loadProperties();
    return mDistribution;
  }
  
  public void setOnlineHelp(String pOnlineHelp) {mOnlineHelp = pOnlineHelp;}
  public String getOnlineHelp() throws Exception {
    if (mOnlineHelp == null) loadProperties();
    return mOnlineHelp;
  }

  public void setOnlineUpdateDevelopment(String pOnlineUpdateDevelopment) {
    mOnlineUpdateDevelopment = pOnlineUpdateDevelopment;
  }
  public String getOnlineUpdateDevelopment() throws Exception {
    if (mOnlineUpdateDevelopment == null)loadProperties();
    return mOnlineUpdateDevelopment;
  }

  public void setOnlineUpdateIntern(String pOnlineUpdateIntern) {
    mOnlineUpdateIntern = pOnlineUpdateIntern;
  }
  public String getOnlineUpdateIntern() throws Exception {
    if (mOnlineUpdateIntern == null)loadProperties();
    return mOnlineUpdateIntern;
  }

  public void setOnlineUpdateExtern(String pOnlineUpdateExtern) {
    mOnlineUpdateExtern = pOnlineUpdateExtern;
  }
  public String getOnlineUpdateExtern() throws Exception {
    if (mOnlineUpdateExtern == null)loadProperties();
    return mOnlineUpdateExtern;
  }

  public void setApplicationCenterProd(String pApplicationCenter) {
    mApplicationCenter = pApplicationCenter;
  }
  public String getApplicationCenterProd() throws Exception {
    if (mApplicationCenter == null)loadProperties();
    return mApplicationCenter;
  }

  public void setApplicationCenterTest(String pApplicationCenterTest) {
    mApplicationCenterTest = pApplicationCenterTest;
  }
  public String getApplicationCenterTest() throws Exception {
    if (mApplicationCenterTest == null)loadProperties();
    return mApplicationCenterTest;
  }
  
  public void setApplicationCenterDvlp(String pApplicationCenterDvlp) {
    mApplicationCenterDvlp = pApplicationCenterDvlp;
  }
  public String getApplicationCenterDvlp() throws Exception {
    if (mApplicationCenterDvlp == null)loadProperties();
    return mApplicationCenterDvlp;
  }
  
  public void setApplicationCenterBackup(String pApplicationCenterBackup) {
    mApplicationCenterBackup = pApplicationCenterBackup;
  }
  
  public String getApplicationCenterBackup() throws Exception {
    if (mApplicationCenterBackup == null)loadProperties();
    return mApplicationCenterBackup;
  }
  
  public String getVendorAddressFileName() {return mVendorAddressFileName;}
  public void setVendorAddressFileName(String vendorAddressFileName) {
    mVendorAddressFileName = vendorAddressFileName;
  }
  
  public String getVendorAddressOwner() {return mVendorAddressOwner;}
  public void setVendorAddressOwner(String vendorAddressOwner) {
    mVendorAddressOwner = vendorAddressOwner;
  }
  
  public String getFontName() {return mFontName;}
  public void setFontName(String fontName) {mFontName = fontName;}
  
  public int getFontSize() {return mFontSize;}
  public void setFontSize(int fontSize) {mFontSize = fontSize;}
  
  public String getThemeClassName() {return mThemeClassName;}
  public void setThemeClassName(String themeClassName) {mThemeClassName = themeClassName;}
  
  public boolean isMultiListings() {return mMultiListings;}
  public void setMultiListings(boolean multiListings) {mMultiListings = multiListings;}
  
  public AbaMandant getAbacusMandant() {return mAbacusMandant;}
  public void setAbacusMandant(AbaMandant abacusMandant) {mAbacusMandant = abacusMandant;}
  
  public String getAbacusConnectionServerHost() {return mAbacusConnectionServerHost;}
  public void setAbacusConnectionServerHost(String host) {mAbacusConnectionServerHost = host;}
  /**
   * The replaced value stays in memory and reaches init.cfg only with the next save().
   */
  public int getAbacusConnectionServerPort() {
    if (mAbacusConnectionServerPort <= 0) {
      mAbacusConnectionServerPort = 1099;
    }
    return mAbacusConnectionServerPort;
  }
  public void setAbacusConnectionServerPort(int port) {mAbacusConnectionServerPort = port;}
  public String getAbacusConnectionServerInstallPath() {return mAbacusConnectionServerInstallPath;}
  public void setAbacusConnectionServerInstallPath(String installPath)
    {mAbacusConnectionServerInstallPath = installPath;}
  
  /**
   * Builds a record from all six values and stores it under pUserCountry, replacing any earlier
   * record for that key. The map is not saved here.
   */
  public void put(String pUserCountry, String pCountryCode,
      long[] pAddresses, String pModul, String pTerminologie, int pOrderNumber) {
    AInitialDBRecord record = new AInitialDBRecord();
    record.setCountryCode(pCountryCode);
    record.setAddresses(pAddresses);
    record.setModul(pModul);
    record.setTerminologie(pTerminologie);
    record.setUserCountry(pUserCountry);
    record.setOrderNumber(pOrderNumber);
    super.put(pUserCountry, record);
  }
  
  /**
   * Returns 0 when there is no usage country or it has no record; the index is passed to the
   * record unchanged.
   */
  public long getAddressRecordNumber(int pAddressIndex) {
    if (mUsageCountry != null) {
      AInitialDBRecord record = super.get(mUsageCountry);
      if (record != null) {
        return record.getAddresse(pAddressIndex);
      }
    }
    return 0;
  }
  
  public AAddress getAddress(int pAddressNumber) {
    return getAddress(mUsageCountry, pAddressNumber);
  }
  
  /**
   * Resolves the record's stored number through AAddressDB.searchLocalAddress. It returns null
   * when the country is null or has no record.
   */
  public AAddress getAddress(String pUserCountry, int pAddressNumber) {
      if (pUserCountry != null) {
        AInitialDBRecord record = super.get(pUserCountry);
        if (record != null) {
          long recNr = record.getAddresse(pAddressNumber);
          return AAddressDB.searchLocalAddress(recNr);
        }
      }
      return null;
  }
  
  /**
   * This and the other per-country setters ignore a null or unknown key and do not call save(), so
   * the caller must save to persist the change.
   */
  public void setFirstAddress(String pUserCountry, AAddress pAddress) {
    if (pUserCountry != null) {
      AInitialDBRecord record = super.get(pUserCountry);
      if (record != null) {
        record.setFirstAddress(pAddress);
      }
    }
  }
  
  public void setSecondAddress(String pUserCountry, AAddress pAddress) {
      if (pUserCountry != null) {
        AInitialDBRecord record = super.get(pUserCountry);
        if (record != null) {
          record.setSecondAddress(pAddress);
        }
      }
  }
  
  public String getModul() {return getModul(mUsageCountry);}
  
  public String getModul(String pUserCountry) {
    if (pUserCountry != null) {
      AInitialDBRecord record = super.get(pUserCountry);
      if (record != null) {
        return record.getModul();
      }
    }
    return null;
  }
  
  public void setModul(String pUserCountry, String pModul) {
      if (pUserCountry != null) {
        AInitialDBRecord record = super.get(pUserCountry);
        if (record != null) {
          record.setModul(pModul);
        }
      }
  }
  
  public String getTerminologie() {return getTerminologie(mUsageCountry);}
  
  public String getTerminologie(String pUserCountry) {
      if (pUserCountry != null) {
        AInitialDBRecord record = super.get(pUserCountry);
        if (record != null) {
          return record.getTerminologie();
        }
      }
      return null;
    }
    
  public void setTerminologie(String pUserCountry, String pTerminologie) {
    if (pUserCountry != null) {
      AInitialDBRecord record = super.get(pUserCountry);
      if (record != null) {
        record.setTerminologie(pTerminologie);
      }
    }
  }
  
  public String getCountryCode(String pUserCountry) {
    if (pUserCountry != null) {
      AInitialDBRecord record = super.get(pUserCountry);
      if (record != null) {
        return record.getCountryCode();
      }
    }
    return null;
  }
  
  public void setCountryCode(String pUserCountry, String pCountryCode) {
    if (pUserCountry != null) {
      AInitialDBRecord record = super.get(pUserCountry);
      if (record != null) {
        record.setCountryCode(pCountryCode);
      }
    }
  }
  
  /**
   * Writes the key itself into the record's user-country field. Records are stored under that same
   * key, so lookups are unaffected.
   */
  public void setUserCountry(String pUserCountry) {
    if (pUserCountry != null) {
      AInitialDBRecord record = super.get(pUserCountry);
      if (record != null) {
        record.setUserCountry(pUserCountry);
      }
    }
  }
  
  public int getOrderNumber(String pUserCountry) {
    if (pUserCountry != null) {
      AInitialDBRecord record = super.get(pUserCountry);
      if (record != null) {
        return record.getOrderNumber();
      }
    }
    return 0;
  }
  
  public void setOrderNumber(String pUserCountry, int pOrderNumber) {
    if (pUserCountry != null) {
      AInitialDBRecord record = super.get(pUserCountry);
      if (record != null) {
        record.setOrderNumber(pOrderNumber);
      }
    }
  }
  
  /**
   * HashMap.keySet() is never null, so the null branch is not reached; the array order follows the
   * hash map and is unspecified.
   */
  public String[] getKeys() {
    Set<String> keySet = super.keySet();   // all keys
    if (keySet != null) {
      return keySet.toArray(new String[0]);
    }
    return null;
  }
  
  /**
   * Unlike getKeys, the result is ordered by AInitialDBRecord's own compareTo, with each record's
   * user country taken from the record rather than from the map key.
   */
  public String[] getRecords() {
    List<AInitialDBRecord> values = new ArrayList<AInitialDBRecord>(this.values());
    Collections.sort(values);
    int ii = 0;
    String[] userCountries = new String[values.size()];
    for (AInitialDBRecord rec: values) {
      userCountries[ii] = rec.getUserCountry();
      ++ii;
    }
    return userCountries;
  }
  
  /**
   * Returns true only when a record existed for the key. The removal is kept only after the next
   * save().
   */
  public boolean removeRecord(String pUserCountry) {
    if (super.remove(pUserCountry) != null) return true;
    else return false;
  }
  
  /**
   * On first use the table is built by AWebHelpSystem.create() and saved; if create() returns null
   * the method returns null and the next call tries again. The lookup key joins link and module,
   * for example "help1" and "mod" give "help1_mod".
   */
  public String getPhpCommand(String pHelpLink, String pModule, Locale pLocale) {
    System.out.println("jALib..AInitialDB.getPhpCommand() table="+mWebHelpTable+" helpLink="
        +pHelpLink);
    if (mWebHelpTable == null) {
      mWebHelpTable = AWebHelpSystem.create();
      if (mWebHelpTable == null) return null;
      save();
    }
    String key = pHelpLink+"_"+pModule;
    AWebHelpSystem webHelp = mWebHelpTable.get(key);
    if (webHelp != null) {
      return webHelp.getPhpCommand(pLocale);
    }
    return null;
  }
  
  public int getHelpID(String pHelpLink, String pModule) {
    // Clearing the field first makes every call rebuild the table through AWebHelpSystem.create()
    // and write init.cfg again; a failed build returns -1.
    mWebHelpTable = null;
    System.out.println("jALib..AInitialDB.getHelpID() table="+mWebHelpTable+" helpLink="+pHelpLink);
    if (mWebHelpTable == null) {
      mWebHelpTable = AWebHelpSystem.create();
      if (mWebHelpTable == null) return -1;
      save();
    }
    String key = pHelpLink+"_"+pModule;
    AWebHelpSystem webHelp = mWebHelpTable.get(key);
    if (webHelp != null) {
      return webHelp.getID();
    }
    return -1;
  }
  
  /**
   * The next help lookup rebuilds the table. The cleared state is stored only if save() runs
   * before that.
   */
  public void clearWebHelpTable() {
    mWebHelpTable = null;
  }
  
  /**
   * Saves only when the mapping changes. Registering the same extension and application twice
   * writes init.cfg once, while a different application replaces the old entry.
   */
  public void registerApplication(String pApplicationName, String pFileExtension) {
    if (mFileExtension2App == null) mFileExtension2App = new HashMap<String, String>();
    String app = mFileExtension2App.get(pFileExtension);
    if (app != null && app.equals(pApplicationName)) return;
    mFileExtension2App.put(pFileExtension, pApplicationName);
    save();
  }
  
  public String getApplication(String pFileExtension) {
    if (mFileExtension2App != null) {
     return mFileExtension2App.get(pFileExtension);
    }
    return null;
  }
  
  public boolean callWeb(String pUrl) {
    return callWeb(ALibGlobals.getFrame(), pUrl);
  }
  
  /**
   * The URL is probed by opening a connection first. A malformed or unreachable URL returns false
   * without any dialog, and only a failed browser launch shows an error.
   */
  public boolean callWeb(JFrame pFrame, String pUrl) {
    System.out.println("AInitialDB.callWeb() url="+pUrl);
    String urlString;
    if (pUrl.startsWith("http://") || pUrl.startsWith("https://")) urlString = pUrl;
    else urlString = "http://"+pUrl;
    try {
      URL url = new URL(urlString);
      URLConnection con = url.openConnection();
      con.connect();
      // The HTTP connection is released after the probe; other connection types are left as they
      // are.
      if (con instanceof HttpURLConnection) ((HttpURLConnection) con).disconnect();
    } catch (Exception ex) {
      return false;
    }
    try {
      if (mInternetBrowser != null && mInternetBrowser.length() != 0) {
        // Runtime.exec(String) splits the joined text at whitespace, so the browser setting and
        // the URL become separate arguments; a browser path containing spaces is split as well.
        Runtime.getRuntime().exec(mInternetBrowser+" "+urlString);
      } else {
        // With no browser configured, ABrowserControl chooses how to open the URL.
        ABrowserControl.displayURL(urlString);
      }
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(pFrame, ATextResource.getText("ERROR_BROWSER_NOT_DEFINED"),
          ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }
}
