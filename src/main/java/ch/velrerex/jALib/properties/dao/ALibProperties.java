/*
 * Holds a desktop application's user settings (locale and terminology, working directories, screen
 * geometry, page formats, customer logo, license and module data) in one Serializable object that
 * saveProperties writes whole to a file and the static loadProperties reads back. Deserialization
 * skips the constructor and leaves transient fields at null, zero or false, so the page format,
 * logo and address path are rebuilt lazily from stored values or defaults. Directory getters
 * return a user value when it is non-empty, and otherwise a default under the static home or
 * user-home directory, which they create on disk. The static home, user-home and file-name fields
 * are shared by every instance and must be set, normally through loadProperties, before paths are
 * built or the object is saved. Both the constructor and loadProperties register the instance with
 * ALibGlobals.
 */
package ch.velrerex.jALib.properties.dao;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.print.ASpecialPageFormat;
import ch.velrerex.jALib.project.dao.AProjectHistory;
import ch.velrerex.jALib.project.util.ALibProjectKeys;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ALibProperties implements
		ALibPropertiesDAO,
		ALibPropertiesKeys,
		Serializable {

	/**
	 * Fixed so that a file written before fields were added or removed still loads. Fields missing
	 * from the stream come back as null, zero or false, which the lazy getters below cover for the
	 * fields they handle.
	 */
	static final long serialVersionUID = -8385637838750925142L;

	private Locale   mLocale;

	/**
	 * Created on the first call to getProjectHistory when null, including after loading a file
	 * that lacks it.
	 */
	private AProjectHistory mProjectHistory = null;

	private boolean  mIsRegistered;
	private String   mExpert;
	private String   mTerminology;

	/**
	 * Each directory setting below comes as a user value, a default and a user-defined flag. The
	 * flag is only stored and read back; the getters decide by whether the user value is
	 * non-empty.
	 */
	private String   mProjectDatabasePath;
	private String   mDefaultProjectDatabasePath;
	private boolean  mProjectDatabasePathUserDefined;

	private String   mProjectPath;
	private String   mDefaultProjectPath;
	private boolean  mProjectPathUserDefined;
	private ArrayList<String> mProjectFilenameConstruction;

	private String   mDataPath;
	private String   mDefaultDataPath;
	private boolean  mDataPathUserDefined;

	private String   mExportPath;
	private String   mDefaultExportPath;
	private boolean  mExportPathUserDefined;

	private String   mImportPath;
	private String   mDefaultImportPath;
	private boolean  mImportPathUserDefined;

	/**
	 * Transient, so a path set through setAddressPath is lost on save and reload, and
	 * getAddressPath then falls back to the user home.
	 */
	private transient String mAddressPath;
	private String   mDefaultAddressPath;
	
	private String   mLogPath;
	private String   mDefaultLogPath;
	private boolean  mLogPathUserDefined;

	private String   mCustomerLogoFileName;
	private String   mLastMailAddress;

	private String   mDatabasePath;
	private String   mDefaultDatabasePath;
	private boolean  mDatabasePathUserDefined;

	private String   mVendorAddressFileName;
	private String   mVendorAddressOwner;
	/**
	 * Static, so these cached addresses are shared by all instances and never written to the file;
	 * the first lookup fills them for the whole run.
	 */
	private static transient AAddress mFirstVendorAddress = null;
	private static transient AAddress mSecondVendorAddress = null;

	private int      mScreenSize;
	private int      mScreenWidth;
	private int      mScreenHeight;
	private Point    mScreenLocation;
	private int      mNumberOfScreenDevices;
	private Rectangle mExpandedScreenBounds;

	/**
	 * PageFormat is not Serializable, so it is transient. Its paper size, imageable area and
	 * orientation are mirrored in the double and int fields below, from which getPageFormat
	 * rebuilds it.
	 */
	private transient PageFormat   mPageFormat = null;
	private HashMap<String, ASpecialPageFormat> mPageFormatList;

	private HashMap<String, Object> mHintSupressList;
	private Color    mFocusedBackground;

	private transient PageFormat   mDefaultPageFormat = null;
	private boolean  mAppendLogfile;

	/**
	 * In the 1/72 inch units used by java.awt.print.Paper; setPageFormat keeps them in step with
	 * the cached format.
	 */
	private double   mPaperWidth;
	private double   mPaperHeight;
	private double   mImageableX;
	private double   mImageableY;
	private double   mImageableWidth;
	private double   mImageableHeight;
	private int      mOrientation;

	private ALibViewableGraphicProperties mViewableGraphicProperties;
	private ALibPrintableGraphicProperties mPrintableGraphicProperties;
	private Map<String, ALibViewableGraphicProperties> mSpecialViewableGraphicProperties;
	private Map<String, ALibPrintableGraphicProperties> mSpecialPrintableGraphicProperties;
	private double   mMeasuringFactor;

	/**
	 * Cache of the PNG copy read from getSystemCustomerLogoFile; setCustomerLogoFileName clears it
	 * so the next read picks up the new file.
	 */
	private transient BufferedImage mCustomerLogo = null;

	private int      mProgramCount;
	private long     mWhenLastNews; // Date
	
	private int      mExpiryDate;

	private Map<String, String> mDefaultModuleList; // Hashmap with the last active modul of the category

	private String   mModul;
	private String   mModulKey;
	private String   mDeveloperName;
	private String   mDeveloperHomepage;

	/**
	 * Transient, so it is 0 after every load until set again.
	 */
	private transient long   mAccessKey;
	private String   mLicenseString;
	private String   mOfflineLicenseString;
	private int      mOfflineStarts;
	private int      mOfflineTime;
	private Date     mOfflineStartDate;
	private boolean  mIsOnline;
	private int      mApplicationCenterVersion;
	private boolean  mApplicationCenterDebug;
	private Vector<String> mShipmentModes = null;

	private int      mSocketConnectionTimeout;
	private boolean  mIsProjectManagementCompressed;

	private String   mApplication;

	private Set<String> mDocumentFavourites;

	/**
	 * Non-transient, so it is restored from the file; the initializer only applies to freshly
	 * constructed objects.
	 */
	private Properties properties = new Properties();

	private transient boolean  mPlatformStartup;
	private transient boolean  mIsProjectManagerActive;
	private transient boolean  mIsNewVersionDownloadable;
	private transient String   mDocumentName;
	private transient String   mPlatformBypassApplication;

	/**
	 * Static and transient: shared by every instance, not part of the file, and set by
	 * loadProperties or the setters.
	 */
	protected static transient String mHomeDir;
	protected static transient String mUserHomeDir;
	protected static transient String mPropertiesFileName;

	/**
	 * Runtime-only values: none of these is saved, and each is null, zero or false after every
	 * load until set again.
	 */
	private transient Map<String, String> mApplicationArguments;
	private transient Class<?> mApplicationClass;

	private transient Icon mApplicationIcon;
	private transient BufferedImage mApplicationImage;
	
	private String preferedZoomFactor;

	private transient int mGraphicHeight;
	private transient int mGraphicWidth;
	private transient int mTreePanelHeight;
	private transient int mPrintPreviewHeight;

	/**
	 * When non-empty, it overrides every other address path in getAddressPath.
	 */
	protected transient String mAddressPathGlobal;

	/**
	 * Runs only for new objects, because loadProperties bypasses it. mLocale must be set before
	 * initFromInitialDatabase, which keeps its language and replaces the country. The page values
	 * are in 1/72 inch and match those in setDefaultPageFormat.
	 */
	public ALibProperties ()
	{
		mLocale = Locale.getDefault();
		mPaperWidth  =  595.27559 ;
		mPaperHeight =  841.88976 ;
		mImageableX = 42.51969 ;
		mImageableY = 28.34646 ;
		mImageableHeight = 785.19685 ;
		mImageableWidth = 524.40945 ;
		mOrientation = PageFormat.PORTRAIT;
		mScreenSize = 2;
		mScreenWidth = 1024;
		mScreenHeight = 750;

		initFromInitialDatabase();

		ALibGlobals.setProperties(this);
	}

	/*
	 * method from Interface ALibPropertiesDAO:
	 */

	@Override
	public void saveProperties() {
		// Relies on the static user-home dir and file name. If neither was set, concatenating the
		// two nulls gives the relative name "nullnull".
		String filename = getUserHomeDir() + getPropertiesFileName();
		try {
			try (FileOutputStream fs = new FileOutputStream(filename);
				 ObjectOutputStream os = new ObjectOutputStream(fs)) {
				// Writes the whole reachable graph. A non-Serializable value in any non-transient
				// field raises NotSerializableException, which the catch below only prints.
				os.writeObject(this);
			}
			File file = new File(filename);
			// Only reports through a printed stack trace; the method never throws to its caller.
			if (!file.canWrite()) {
				Exception ex = new Exception("ALibProperties.saveProperties() can't write property file: "+ filename);
				ex.printStackTrace();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads without re-applying the initial-database terminology.
	 */
	public static Object loadProperties(String pUserHomeDir, String pPropertiesFileName) throws Exception {
		try {
			return loadProperties(pUserHomeDir, pPropertiesFileName, false);
		} catch (Exception ex) {
			throw ex;
		}
	}

	public static Object loadProperties(String pUserHomeDir, String pPropertiesFileName, Boolean pTakeInitValues) throws Exception {
		try {
			// Unboxes the flag, so a null flag throws NullPointerException before any file is
			// opened.
			return loadProperties(pUserHomeDir, pPropertiesFileName, pTakeInitValues.booleanValue());
		} catch (Exception ex) {
			throw ex;
		}
	}

	public static Object loadProperties(String pUserHomeDir, String pPropertiesFileName, boolean pTakeInitValues) throws Exception {
		// The statics are set before the read, so getUserHomeDir works inside
		// initFromInitialDatabase and in later saves. They stay set even when the read fails.
		mUserHomeDir = pUserHomeDir;
		mPropertiesFileName = pPropertiesFileName;
		Object dao = null;
		try {
			try (FileInputStream fs = new FileInputStream(pUserHomeDir + pPropertiesFileName);
				 ObjectInputStream is = new ObjectInputStream(fs)) {
				dao = is.readObject();
				// The cast throws ClassCastException when the file holds some other type; that
				// exception is not among those caught and propagates.
				if (pTakeInitValues) {
					ALibProperties myProperties = (ALibProperties)dao;
					// Overwrites the stored locale country and terminology with those from the
					// initial database, keeping the stored language.
					myProperties.initFromInitialDatabase();
				}
			}
		} catch (ClassNotFoundException cnfex) {
			System.err.println("ClassNotFoundEx: " + cnfex.toString());
			throw cnfex;
		} catch (IOException ioex) {
			System.err.println("IOException: " + ioex.toString());
			ioex.printStackTrace();
			throw ioex;
		} catch (NoClassDefFoundError ncdfer) {
			System.err.println("NoClassDefFoundEr: " + ncdfer.toString());
			throw ncdfer;
		}

		// Reached only after a successful read; on any failure nothing is registered and the
		// exception goes to the caller.
		ALibGlobals.setProperties(dao);
		return dao;
	}

	/**
	 * Checks only that the file opens and carries a valid serialization stream header. It does not
	 * read the object, so a file whose content fails to deserialize can still return true.
	 */
	public static boolean testPropertyFile(File pPropertyFile) {
		try {
			try (FileInputStream fs = new FileInputStream(pPropertyFile);
				 ObjectInputStream is = new ObjectInputStream(fs)) {
				// opening the stream reads and checks the stream header
			}
		} catch (NoClassDefFoundError ncdfe) {
			// a class needed to read the file is missing
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void initFromInitialDatabase() {
		AInitialDB initialDB = AInitialDB.load();
		String terminologie = initialDB.getTerminologie();
		// Keeps the current language, or the JVM default's when mLocale is null, and pairs it with
		// the terminology as country. Example: mLocale fr_FR with a null terminology gives fr_CH
		// and terminology "CH".
		String language = (mLocale != null ? mLocale : Locale.getDefault()).getLanguage();
		if (terminologie != null) {
			mLocale = new Locale(language, terminologie);
			setTerminology(terminologie);
		} else {
			terminologie = "CH";
			mLocale = new Locale(language, terminologie);
			setTerminology(terminologie);
		}
	}

	@Override
	public void setTerminology(String pTerminology) {
		mTerminology = pTerminology;
	}
	@Override
	public String getTerminology() {
		return mTerminology;
	}

	@Override
	public ImageIcon getTerminologyIcon(String pTerminology) {
		// Builds a resource path such as "icons/flag_CH.gif" for "CH", resolved against
		// AConstants.RESOURCE_CLASS.
		StringBuffer iconFile = new StringBuffer();
		iconFile.append("icons/");
		iconFile.append("flag_");
		iconFile.append(pTerminology);
		iconFile.append(".gif");
		return new ImageIcon(AConstants.RESOURCE_CLASS.getResource(iconFile.toString()));
	}

	@Override
	public void setExpert(String pExpert) {
		mExpert = pExpert;
	}
	@Override
	public String getExpert() {
		return mExpert;
	}

	@Override
	public void setLocale(Locale pLocale) {
		mLocale = pLocale;
	}
	@Override
	public Locale getLocale() {
		return mLocale;
	}

	@Override
	public void setRegistered(boolean pIsRegistered) {
		mIsRegistered = pIsRegistered;
	}
	@Override
	public boolean isRegistered() {
		return mIsRegistered;
	}

	@Override
	public AAddress getFirstVendorAddress() {
		// Loaded once per run: the address database is initialised with owner, path and file name,
		// then the first address of the initial database in getConfigDir is taken.
		if (mFirstVendorAddress == null) {
			AAddressDB.init(mVendorAddressOwner, getAddressPath(), mVendorAddressFileName);
			AInitialDB initialDB = AInitialDB.load(getConfigDir());
			mFirstVendorAddress = initialDB.getAddress(0);
		}
		// Falls back to a placeholder stored in the static cache, so callers never receive null
		// here. Because the placeholder is cached, later calls return it without looking up again.
		if (mFirstVendorAddress == null) {
			mFirstVendorAddress = new AAddress();
			mFirstVendorAddress.setFirm("address not found");
			mFirstVendorAddress.setName("address not found");
		}
		return mFirstVendorAddress;
	}

	@Override
	public AAddress getSecondVendorAddress() {
		// Unlike the first address, no placeholder is substituted, so whatever getAddress(1)
		// yields is returned, null included. A null result is looked up again on the next call.
		if (mSecondVendorAddress == null) {
			AAddressDB.init(mVendorAddressOwner, getAddressPath(), mVendorAddressFileName);
			AInitialDB initialDB = AInitialDB.load(getConfigDir());
			mSecondVendorAddress = initialDB.getAddress(1);
		}
		return mSecondVendorAddress;
	}

	@Override
	public void setAddressFileName(String pVendorAddressFileName) {
		mVendorAddressFileName = pVendorAddressFileName;
	}
	@Override
	public String getAddressFileName() {
		return mVendorAddressFileName;
	}

	@Override
	public void setAddressOwner(String pVendorAddressOwner) {
		mVendorAddressOwner = pVendorAddressOwner;
	}
	@Override
	public String getAddressOwner() {
		return mVendorAddressOwner;
	}

	@Override
	public void setAddressPath(String pAddressPath) {
		mAddressPath = pAddressPath;
	}

	@Override
	public String getAddressPath() {
		// Priority is the global path, then the transient per-session path, then the user home.
		// Example: user home "/u/app" with neither set gives "/u/app/../addresses/". Unlike
		// getDefaultAddressPath, nothing is created on disk here.
		if (mAddressPathGlobal != null && mAddressPathGlobal.length() > 0) {
			return mAddressPathGlobal;
			
		} else if (mAddressPath != null && mAddressPath.length() > 0) {
			return mAddressPath;
		}
		
		return getUserHomeDir() + "/../addresses/";
	}

	@Override
	public void setDefaultAddressPath(String pDefaultAddressPath) {
		mDefaultAddressPath = pDefaultAddressPath;
	}

	@Override
	public String getDefaultAddressPath() {
		// Fills the default lazily and creates the directory with mkdirs, whose result is ignored;
		// the path is returned even if creation fails.
		if (mDefaultAddressPath == null || mDefaultAddressPath.isEmpty()) {
			mDefaultAddressPath = getUserHomeDir() + "/../addresses/";
		}

		File addressPath = new File(mDefaultAddressPath);
		if (!addressPath.exists()) {
			addressPath.mkdirs();
		}

		return mDefaultAddressPath;
	}
	
	@Override
	public void setAddressPathGlobal(String pAddressPathGlobal) {
		mAddressPathGlobal = pAddressPathGlobal;
	}
	@Override
	public String getAddressPathGlobal() {
		return mAddressPathGlobal;
	}

	@Override
	public void setAddressPathGlobalUserDefined(boolean userDefined) {
	}

	@Override
	public boolean isAddressPathGlobalUserDefined() {
		return false;
	}
	

	@Override
	public String getProjectDatabasePath() {
		return mProjectDatabasePath;
	}
	@Override
	public void setProjectDatabasePath(String pProjectDatabasePath) {
		mProjectDatabasePath = pProjectDatabasePath;
	}
	
	@Override
	public void setProjectDatabasePathUserDefined(boolean userDefined) {
		mProjectDatabasePathUserDefined = userDefined;
	}
	@Override
	public boolean isProjectDatabasePathUserDefined() {
		return mProjectDatabasePathUserDefined;
	}
	
	@Override
	public void setDefaultProjectDatabasePath(String pDefaultProjectDatabasePath) {
		mDefaultProjectDatabasePath = pDefaultProjectDatabasePath;
	}
	@Override
	public String getDefaultProjectDatabasePath() {
		return mDefaultProjectDatabasePath;
	}


	@Override
	public void setProjectPath(String pProjectPath) {
		mProjectPath = pProjectPath;
	}
	@Override
	public String getProjectPath() {
		// A non-empty user path wins; otherwise getDefaultProjectPath supplies "<user
		// home>/projects/" and creates it.
		if (mProjectPath != null && mProjectPath.length() > 0) {
			return mProjectPath;
		}
		return getDefaultProjectPath();
	}
	
	@Override
	public void setProjectPathUserDefined(boolean userDefined) {
		mProjectPathUserDefined = userDefined;
	}
	@Override
	public boolean isProjectPathUserDefined() {
		return mProjectPathUserDefined;
	}
	
	@Override
	public void setDefaultProjectPath(String pDefaultProjectPath) {
		mDefaultProjectPath = pDefaultProjectPath;
	}

	@Override
	public String getDefaultProjectPath() {
		if (mDefaultProjectPath == null || mDefaultProjectPath.isEmpty()) {
			mDefaultProjectPath = getUserHomeDir() + "/projects/";
		}
		
		File projectPath = new File(mDefaultProjectPath);
		if (!projectPath.exists()) {
			projectPath.mkdirs();
		}
		return mDefaultProjectPath;
	}

	@Override
	public ArrayList<String> getProjectFilenameConstruction() {
		// Lazily copied from ALibProjectKeys.DEFAULT_PROJECTFILE_CONSTRUCTION. The live list is
		// returned, so caller edits are kept and saved with the object.
		if (mProjectFilenameConstruction == null) {
			mProjectFilenameConstruction = new ArrayList<String>();
			for (int ii=0; ii<ALibProjectKeys.DEFAULT_PROJECTFILE_CONSTRUCTION.length; ii++) {
				mProjectFilenameConstruction.add(ALibProjectKeys.DEFAULT_PROJECTFILE_CONSTRUCTION[ii]);
			}
		}
		return mProjectFilenameConstruction;
	}

	@Override
	public String getProjectFileExtension() {
		// Returns null in this class.
		return null;
	}

	@Override
	public void setDataPath(String pDataPath) {
		mDataPath = pDataPath;
	}
	@Override
	public String getDataPath() {
		if (mDataPath != null && mDataPath.length() > 0) {
			return mDataPath;
		}
		return getDefaultDataPath();
	}
	
	@Override
	public void setDataPathUserDefined(boolean userDefined) {
		mDataPathUserDefined = userDefined;
	}
	@Override
	public boolean isDataPathUserDefined() {
		return mDataPathUserDefined;
	}

	@Override
	public void setDefaultDataPath(String pDefaultDataPath) {
		mDefaultDataPath = pDefaultDataPath;
	}

	@Override
	public String getDefaultDataPath() {
		if (mDefaultDataPath == null || mDefaultDataPath.isEmpty()) {
			// Uses the static home dir, not the user home, and the same "/data/" folder as
			// getDefaultDatabasePath, so both defaults point to one directory.
			mDefaultDataPath = getHomeDir() + "/data/";
		}

		File dataPath = new File(mDefaultDataPath);
		if (!dataPath.exists()) {
			dataPath.mkdirs();
		}

		return mDefaultDataPath;
	}




	@Override
	public void setDatabasePath(String pDatabasePath) {
		mDatabasePath = pDatabasePath;
	}
	@Override
	public String getDatabasePath() {
		if (mDatabasePath != null && mDatabasePath.length() > 0) {
			return mDatabasePath;
		}
		return getDefaultDatabasePath();
	}
	
	@Override
	public void setDatabasePathUserDefined(boolean userDefined) {
		mDatabasePathUserDefined = userDefined;
	}
	@Override
	public boolean isDatabasePathUserDefined() {
		return mDatabasePathUserDefined;
	}
	
	@Override
	public void setDefaultDatabasePath(String pDefaultDatabasePath) {
		mDefaultDatabasePath = pDefaultDatabasePath;
	}

	@Override
	public String getDefaultDatabasePath() {
		if (mDefaultDatabasePath == null || mDefaultDatabasePath.isEmpty()) {
			// Same default directory as getDefaultDataPath, built from the static home dir.
			mDefaultDatabasePath = getHomeDir() + "/data/";
		}

		File databasePath = new File(mDefaultDatabasePath);
		if (!databasePath.exists()) {
			databasePath.mkdirs();
		}

		return mDefaultDatabasePath;
	}



	@Override
	public void setExportPath(String pExportPath) {
		mExportPath = pExportPath;
	}
	@Override
	public String getExportPath() {
		if (mExportPath != null && mExportPath.length() > 0) {
			return mExportPath;
		}
		return getDefaultExportPath();
	}
	
	@Override
	public void setExportPathUserDefined(boolean userDefined) {
		mExportPathUserDefined = userDefined;
	}
	@Override
	public boolean isExportPathUserDefined() {
		return mExportPathUserDefined;
	}

	@Override
	public void setDefaultExportPath(String pDefaultExportPath) {
		mDefaultExportPath = pDefaultExportPath;
	}

	@Override
	public String getDefaultExportPath() {
		if (mDefaultExportPath == null || mDefaultExportPath.isEmpty()) {
			mDefaultExportPath = getUserHomeDir() + "/export/";
		}

		File exportPath = new File (mDefaultExportPath);
		if (!exportPath.exists()) {
			exportPath.mkdirs();
		}
		return mDefaultExportPath;
	}




	@Override
	public void setImportPath(String pImportPath) {
		mImportPath = pImportPath;
	}

	@Override
	public String getImportPath() {
		if (mImportPath != null && mImportPath.length() > 0) {
			return mImportPath;
		}
		return getDefaultImportPath();
	}
	
	@Override
	public void setImportPathUserDefined(boolean userDefined) {
		mImportPathUserDefined = userDefined;
	}
	@Override
	public boolean isImportPathUserDefined() {
		return mImportPathUserDefined;
	}

	@Override
	public void setDefaultImportPath(String pDefaultImportPath) {
		mDefaultImportPath = pDefaultImportPath;
	}

	@Override
	public String getDefaultImportPath() {
		if (mDefaultImportPath == null || mDefaultImportPath.isEmpty()) {
			mDefaultImportPath = getUserHomeDir() + "/import/";
		}

		File importPath = new File(mDefaultImportPath);
		if (!importPath.exists()) {
			importPath.mkdirs();
		}

		return mDefaultImportPath;
	}




	@Override
	public void setLogPath(String pLogPath) {
		mLogPath = pLogPath;
	}

	@Override
	public String getLogPath() {
		if (mLogPath != null && mLogPath.length() > 0) {
			return mLogPath;
		}
		return getDefaultLogPath();
	}
	
	@Override
	public void setLogUserDefined(boolean userDefined) {
		mLogPathUserDefined = userDefined;
	}
	@Override
	public boolean isLogPathUserDefined() {
		return mLogPathUserDefined;
	}

	@Override
	public void setDefaultLogPath(String pDefaultLogPath) {
		mDefaultLogPath = pDefaultLogPath;
	}

	@Override
	public String getDefaultLogPath() {
		if (mDefaultLogPath == null || mDefaultLogPath.isEmpty()) {
			// Unlike the other defaults this has no trailing separator, so callers must add one
			// before a file name.
			mDefaultLogPath = getUserHomeDir() + "/log";
		}
		
		File logPath = new File(mDefaultLogPath);
		if (!logPath.exists()) {
			logPath.mkdirs();
		}
		return mDefaultLogPath;
	}

	@Override
	public void setAppendLogfile(boolean append) {
		mAppendLogfile = append;
	}
	@Override
	public boolean appendLogfile() {
		return mAppendLogfile;
	}

	@Override
	public void setCustomerLogoFileName(String pCustomerLogoFileName) {
		// The name is stored even when the conversion below fails.
		mCustomerLogoFileName = pCustomerLogoFileName;
		// save a png copy of the image in the system images directory
		try {
			if (mCustomerLogoFileName != null) {
				File logoFile = new File(mCustomerLogoFileName);
				// Reads the chosen file and writes a PNG copy named by getSystemCustomerLogoFile.
				// Example: "/tmp/logo.jpg" gives "<user home>/../system/images/logo.png". An
				// unreadable format makes ImageIO.read return null, ImageIO.write then throws, and
				// control lands in the dialog below.
				if (logoFile.isFile()) {
					BufferedImage logo = ImageIO.read(new File(mCustomerLogoFileName));
					ImageIO.write(logo, "png", getSystemCustomerLogoFile());
				}
			}
		} catch (Exception ex) {
			// shows a message about the wrong file name 
			JOptionPane.showMessageDialog (new JFrame(), "Invalide filename: " + pCustomerLogoFileName);
		}
		// Drops the cached image so that both getCustomerLogo methods reread the new PNG.
		mCustomerLogo = null;
	}

	@Override
	public String getCustomerLogoFileName() {
		// When no name is set, this returns the system images directory instead of a file name. It
		// creates only that last level with mkdir, which needs the parent to exist.
		if (mCustomerLogoFileName != null && mCustomerLogoFileName.length() > 0) {
			return mCustomerLogoFileName;
		}

		File imagePath = new File(getUserHomeDir() + "/../system/images");
		if (!imagePath.exists()) {
			imagePath.mkdir();
		}
		
		return imagePath.getPath();
	}

	@Override
	public Image getCustomerLogo(int pWidth, int pHeight) {
		// get the scaled image of what is in the image or null if the image is missing
		Image image = null;
		// Lazily loads the PNG copy. A missing file or unset name throws, and the method yields
		// null without caching anything.
		if (mCustomerLogo == null) {
			try {
				mCustomerLogo = ImageIO.read(getSystemCustomerLogoFile());
			}
			catch (Exception ex) {
				mCustomerLogo = null;
				return null;
			}
		}
		int height = mCustomerLogo.getHeight();
		int width = mCustomerLogo.getWidth();
		// Scales along the longer side and passes -1 for the other, so the aspect ratio is kept;
		// square images take the height branch. Example: a 400x200 logo with pWidth 100 becomes
		// 100x50.
		if (width > height) {
			image = mCustomerLogo.getScaledInstance(pWidth, -1, Image.SCALE_AREA_AVERAGING);
		} else {
			image = mCustomerLogo.getScaledInstance(-1, pHeight, Image.SCALE_AREA_AVERAGING);
		}
		return image;
	}

	@Override
	public BufferedImage getCustomerLogo() {
		// get the image or null if the image is missing
		if (mCustomerLogo == null) {
			try {
				mCustomerLogo = ImageIO.read(getSystemCustomerLogoFile());
			}
			catch (Exception ex) {
				mCustomerLogo = null;
			}
		}
		return mCustomerLogo;
	}

	@Override
	public File getSystemCustomerLogoFile() throws Exception {
		// get the file representation of the image or an exception
		try {
			// Keeps the base name up to the last dot and appends ".png". A null name throws
			// NullPointerException, and a name without a dot makes substring(0, -1) throw; both
			// reach the caller.
			File customerFile = new File (mCustomerLogoFileName);
			String fileName = customerFile.getName();
			int index = fileName.lastIndexOf(".");
			String newFileName = fileName.substring(0, index) + ".png";
			return new File(getUserHomeDir() + "/../system/images" + "/" + newFileName);
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	public void setLastMailAddress(String pLastMailAddress) {
		mLastMailAddress = pLastMailAddress;
	}
	@Override
	public String getLastMailAddress() {
		return mLastMailAddress;
	}



	@Override
	public void setScreenSize(int pScreenSize) {
		mScreenSize = pScreenSize;
	}
	@Override
	public int getScreenSize() {
		return mScreenSize;
	}



	@Override
	public void setScreenWidth(int pScreenWidth) {
		mScreenWidth = pScreenWidth;
	}
	@Override
	public int getScreenWidth() {
		return mScreenWidth;
	}

	@Override
	public void setScreenHeight(int pScreenHeight) {
		mScreenHeight = pScreenHeight;
	}
	@Override
	public int getScreenHeight() {
		return mScreenHeight;
	}

	@Override
	public void setScreenLocation(int pX, int pY) {
		// The Point is created on first use and set in either case; getScreenLocation hands out
		// this same object.
		if (mScreenLocation == null) {
			mScreenLocation = new Point(pX, pY);
		}
		mScreenLocation.setLocation(pX, pY);
	}

	@Override
	public Point getScreenLocation() {
		// Returns the stored Point itself, so changing it changes the saved location; a fresh
		// object yields (0,0).
		if (mScreenLocation == null) {
			mScreenLocation = new Point();
		}
		return mScreenLocation;
	}

	@Override
	public void setNumberOfScreenDevices(int pNumberOfScreenDevices) {
		mNumberOfScreenDevices = pNumberOfScreenDevices;
	}
	@Override
	public int getNumberOfScreenDevices() {
		return mNumberOfScreenDevices;
	}

	@Override
	public void setExpandedScreenBounds(int x, int y, int width, int height) {
		if (mExpandedScreenBounds == null) {
			mExpandedScreenBounds = new Rectangle();
		}
		mExpandedScreenBounds.setBounds(x, y, width, height);
	}

	@Override
	public Rectangle getExpandedScreenBounds() {
		// null until setExpandedScreenBounds has been called.
		return mExpandedScreenBounds;
	}

	@Override
	public void setPaperSize(double pWidth, double pHeight) {
		mPaperWidth = pWidth;
		mPaperHeight = pHeight;
	}

	@Override
	public double getPaperWidth() {
		return mPaperWidth;
	}
	@Override
	public double getPaperHeight() {
		return mPaperHeight;
	}

	@Override
	public void setImageableArea(double pX, double pY, double pWidth, double pHeight) {
		mImageableX = pX;
		mImageableY = pY;
		mImageableWidth = pWidth;
		mImageableHeight = pHeight;
	}

	@Override
	public double getImageableX() {
		return mImageableX;
	}

	@Override
	public double getImageableY() {
		return mImageableY;
	}

	@Override
	public double getImageableWidth() {
		return mImageableWidth;
	}

	@Override
	public double getImageableHeight() {
		return mImageableHeight;
	}


	public void setDefaultPageFormat() {
		// Built once per object lifetime, and again after a reload since the field is transient,
		// with the same values as the constructor.
		if (mDefaultPageFormat == null) {
			mDefaultPageFormat = new PageFormat();
			Paper paper = mDefaultPageFormat.getPaper();
			paper.setSize(595.27559d, 841.88976d);
			paper.setImageableArea(42.51969d, 28.34646d, 524.40945d, 785.19685d);
			mDefaultPageFormat.setPaper(paper);
			mDefaultPageFormat.setOrientation(PageFormat.PORTRAIT);
		}
		// Also overwrites the stored paper doubles and orientation with these defaults, replacing
		// any earlier user values.
		setPageFormat(mDefaultPageFormat);
	}

	@Override
	public void setPageFormat(PageFormat pPageFormat) {
		mPageFormat = pPageFormat;
		// Copies the format's values into the serializable fields so that a later save and reload
		// can rebuild it. A null argument throws NullPointerException here.
		Paper paper = mPageFormat.getPaper();
		setPaperSize(paper.getWidth(), paper.getHeight());
		setImageableArea(paper.getImageableX(), paper.getImageableY(), paper.getImageableWidth(), paper.getImageableHeight());
		mOrientation = mPageFormat.getOrientation();
	}

	/**
	 * Built once from the stored doubles. The paper keeps its portrait shape whatever the
	 * orientation; a stored landscape flag on paper that is itself wider than high is reset to
	 * portrait before it is applied.
	 */
	@Override
	public PageFormat getPageFormat() {
		// Rebuilds only after a reload or when no format was set; otherwise the cached format is
		// returned unchanged.
		if (mPageFormat == null) {
			mPageFormat = new PageFormat();
			Paper paper = mPageFormat.getPaper();
			paper.setSize(mPaperWidth, mPaperHeight);
			paper.setImageableArea(mImageableX, mImageableY, mImageableWidth, mImageableHeight);
			mPageFormat.setPaper(paper);
			if (mOrientation == PageFormat.LANDSCAPE && mPaperWidth > mPaperHeight) {
				// Paper already turned: turning it again would give portrait; repair it.
				mOrientation = PageFormat.PORTRAIT;
			}
			mPageFormat.setOrientation(mOrientation);
		}
		return mPageFormat;
	}

	@Override
	public PageFormat getPageFormat(String pDocumentName) {
		// Without a document-specific format, the default is installed and the stored paper values
		// are reset to it. With one, it becomes the cached format that getPageFormat() returns,
		// but the stored doubles are not updated.
		ASpecialPageFormat specialPageFormat = getSpecialPageFormat(pDocumentName);
		if (specialPageFormat == null) {
			setDefaultPageFormat();
		} else {
			mPageFormat = specialPageFormat.getPageFormat();
		}
		return mPageFormat;
	}

	@Override
	public void initPageFormat(String pDocumentName) {
		getPageFormat(pDocumentName);
	}

	@Override
	public void initPageFormat() {
		// Uses the transient document name, which is null after a reload unless setDocumentName
		// was called. A null key is looked up like any other in the HashMap.
		mPageFormat = getPageFormat(mDocumentName);
	}

	@Override
	public void addSpecialPageFormat(ASpecialPageFormat pSpecialPageFormat) {
		if (mPageFormatList == null) {
			mPageFormatList = new HashMap<String, ASpecialPageFormat>();
		}
		// Keyed by document name, so adding a second format for the same name replaces the first.
		mPageFormatList.put(pSpecialPageFormat.getDocumentName(), pSpecialPageFormat);
	}

	@Override
	public ASpecialPageFormat getSpecialPageFormat(String pDocumentName) {
		if (mPageFormatList == null) {
			return null;
		} else {
			return mPageFormatList.get(pDocumentName);
		}
	}

	@Override
	public void removeSpecialPageFormat(String pDocumentName) {
		if (mPageFormatList != null) {
			mPageFormatList.remove(pDocumentName);
		}
	}

	@Override
	public ASpecialPageFormat[] getAllSpecialPageFormat() {
		// Returns null when nothing was ever added, but an empty array once all entries have been
		// removed.
		if (mPageFormatList != null) {
			return mPageFormatList.values().toArray(new ASpecialPageFormat[0]);
		} else {
			return null;
		}
	}

	@Override
	public HashMap<String, Object> getHintSupressList() {
		// Lazily created and returned live; callers add and remove entries directly, and the
		// entries are saved with the object.
		if (mHintSupressList == null) {
			mHintSupressList = new HashMap<String, Object>();
		}
		return mHintSupressList;
	}

	@Override
	public void clearHintSupressList() {
		if (mHintSupressList != null) {
			mHintSupressList.clear();
		}
	}



	@Override
	public String getHomeDir() {
		// Static field, so all instances share the value.
		return mHomeDir;
	}

	@Override
	public void setHomeDir(String pHomeDir) {
		mHomeDir = pHomeDir;
	}

	@Override
	public String getUserHomeDir() {
		return mUserHomeDir;
	}

	@Override
	public void setUserHomeDir(String pUserHomeDir) {
		// Still stores the value, but prints a stack trace on every call because loadProperties is
		// the expected place to set it.
		mUserHomeDir = pUserHomeDir;
		Exception ex = new Exception("Forbidden; set the user home dir in 'ALibProperties.loadProperties()' only");
		ex.printStackTrace();
	}

	public String getPropertiesFileName() {
		return mPropertiesFileName;
	}

	@Override
	public void setPropertiesFileName(String pPropertiesFileName) {
		mPropertiesFileName = pPropertiesFileName;
	}

	@Override
	public void setApplication(String pApplication) {
		mApplication = pApplication;
	}

	@Override
	public String getApplication() {
		return mApplication;
	}

	@Override
	public String getProgramVersion() {
		if (mApplication != null) {
			// The last space of the trimmed name splits name from version. Example: "Planner 3.2"
			// gives name "Planner" and version " 3.2" with its leading space. A string with no
			// space returns the whole string for both.
			int ii = mApplication.trim().lastIndexOf(' ');
			if (ii <= 0) {
				return mApplication;
			}
			return mApplication.substring(ii);
		}
		return null;
	}

	@Override
	public String getProgramName() {
		if (mApplication != null) {
			int ii = mApplication.trim().lastIndexOf(' ');
			if (ii <= 0) {
				return mApplication;
			}
			return mApplication.substring(0, ii);
		}
		return null;
	}

	@Override
	public String getConfigDir() {
		// Built from the static home dir, so it is "null/../system/config" until setHomeDir is
		// called.
		return getHomeDir() + "/../system/config";
	}

	@Override
	public void setLicenseString(String pLicenseString) {
		mLicenseString = pLicenseString;
	}

	@Override
	public String getLicenseString() {
		return mLicenseString;
	}
	
	@Override
	public void setProjectHistory(AProjectHistory pProjectHistory) {
		mProjectHistory = pProjectHistory;
	}

	@Override
	public AProjectHistory getProjectHistory() {
		if (mProjectHistory == null) {
			// Created on demand so that a file without a history still gives callers an object to
			// fill.
			mProjectHistory = new AProjectHistory();
		}
		return mProjectHistory;
	}

	@Override
	public Set<String> getDocumentFavourites() {
		if (mDocumentFavourites == null) {
			// The TreeSet keeps favourites sorted and without duplicates, and is returned live.
			mDocumentFavourites = new TreeSet<String>();
		}
		return mDocumentFavourites;
	}

	@Override
	public void setProgramCount(int pProgramCount) {
		mProgramCount = pProgramCount;
	}

	@Override
	public int getProgramCount() {
		return mProgramCount;
	}

	@Override
	public void setWhenLastNews(long pWhenLastNews) {
		mWhenLastNews = pWhenLastNews;
	}

	@Override
	public long getWhenLastNews() {
		return mWhenLastNews;
	}
	
	@Override
	public void setExpiryDate(int pExpiryDate) {
		mExpiryDate = pExpiryDate;
	}

	@Override
	public int getExpiryDate() {
		return mExpiryDate;
	}
	
	@Override
	public void setAccessKey(long pAccessKey) {
		mAccessKey = pAccessKey;
	}
	
	@Override
	public long getAccessKey() {
		return mAccessKey;
	}

	@Override
	public String getOfflineLicenseString() {
		return mOfflineLicenseString;
	}

	@Override
	public void setOfflineLicenseString(String offlineLicenseString) {
		mOfflineLicenseString = offlineLicenseString;
	}

	@Override
	public Date getOfflineStartDate() {
		// The first call fixes the date at the current time and stores it; setOfflineStartDate
		// resets it to now.
		if (mOfflineStartDate == null) {
			mOfflineStartDate = new Date();
		}
		return mOfflineStartDate;
	}

	@Override
	public void setOfflineStartDate() {
		mOfflineStartDate = new Date();
	}

	@Override
	public void setOfflineStarts(int pOfflineStarts) {
		mOfflineStarts = pOfflineStarts;
	}

	@Override
	public int getOfflineStarts() {
		return mOfflineStarts;
	}

	@Override
	public void setOfflineTime(int pOfflineTime) {
		mOfflineTime = pOfflineTime;
	}

	@Override
	public int getOfflineTime() {
		return mOfflineTime;
	}

	@Override
	public void setOnline(boolean isOnline) {
		mIsOnline = isOnline;
	}

	@Override
	public boolean isOnline() {
		return mIsOnline;
	}

	@Override
	public void setPlatformStartup(boolean pPlatformStartup) {
		mPlatformStartup = pPlatformStartup;
	}

	@Override
	public boolean isPlatformStartup() {
		return mPlatformStartup;
	}

	@Override
	public void setPlatformBypassApplication(String pPlatformBypassApplication) {
		mPlatformBypassApplication = pPlatformBypassApplication;
	}

	@Override
	public String getPlatformBypassApplication() {
		return mPlatformBypassApplication;
	}

	@Override
	public void setProjectManagerActive(boolean pProjectManagerActive) {
		mIsProjectManagerActive = pProjectManagerActive;
	}

	@Override
	public boolean isProjectManagerActive() {
		return mIsProjectManagerActive;
	}

	@Override
	public void setNewVersionDownloadable(boolean pNewVersionDownloadable) {
		mIsNewVersionDownloadable = pNewVersionDownloadable;
	}

	@Override
	public boolean isNewVersionDownloadable() {
		return mIsNewVersionDownloadable;
	}
	
	@Override
	public void setDocumentName(String pDocumentName) {
		mDocumentName = pDocumentName;
	}

	@Override
	public String isDocumentName() {
		return mDocumentName;
	}

	@Override
	public void setDefaultModule(String pModuleName, String pModuleGroup) {
		if (mDefaultModuleList == null) {
			// Maps a module group to the last module set for it, and a later call for the same
			// group replaces the entry. getDefaultModuleList returns null until the first call.
			mDefaultModuleList = new HashMap<String, String>(3);
		}
		mDefaultModuleList.put(pModuleGroup, pModuleName);
	}

	@Override
	public String getDefaultModule(String pModuleGroup) {
		if (mDefaultModuleList != null) {
			return mDefaultModuleList.get(pModuleGroup);
		} else {
			return null;
		}
	}

	@Override
	public Map<String, String> getDefaultModuleList() {
		return mDefaultModuleList;
	}

	@Override
	public void setModul(String pModul) {
		mModul = pModul;
	}

	@Override
	public String getModul() {
		return mModul;
	}

	@Override
	public void setModulKey(String pModulKey) {
		mModulKey = pModulKey;
	}

	@Override
	public String getModulKey() {
		return mModulKey;
	}

	@Override
	public String getDeveloperHomepage() {
		return mDeveloperHomepage;
	}

	@Override
	public void setDeveloperHomepage(String developerHomepage) {
		mDeveloperHomepage = developerHomepage;
	}

	@Override
	public String getDeveloperName() {
		return mDeveloperName;
	}

	@Override
	public void setDeveloperName(String developerName) {
		mDeveloperName = developerName;
	}

	@Override
	public void setApplicationCenterVersion(int pApplicationCenterVersion) {
		mApplicationCenterVersion = pApplicationCenterVersion;
	}

	@Override
	public int getApplicationCenterVersion() {
		return mApplicationCenterVersion;
	}

	@Override
	public void setApplicationCenterDebug(boolean pApplicationCenterDebug) {
		mApplicationCenterDebug = pApplicationCenterDebug;
	}

	@Override
	public boolean getApplicationCenterDebug() {
		return mApplicationCenterDebug;
	}

	@Override
	public long getAccessBitUserIntern() {
		// Both access-bit methods return the same fixed constant regardless of any stored state.
		return 0x11111111L;
	}

	@Override
	public long getAccessBitUserDevelopment() {
		return 0x11111111L;
	}

	@Override
	public ALibViewableGraphicProperties getViewableGraphicProperties() {
		return mViewableGraphicProperties;
	}

	@Override
	public void setViewableGraphicProperties(ALibViewableGraphicProperties pViewableGraphicProperties) {
		mViewableGraphicProperties = pViewableGraphicProperties;
	}

	@Override
	public ALibViewableGraphicProperties getSpecialViewableGraphicProperties(String pKey) {
		// Returns null when the map was never created or the key is absent; the printable variant
		// below works the same way.
		if (mSpecialViewableGraphicProperties == null) {
			return null;
		} else {
			return mSpecialViewableGraphicProperties.get(pKey);
		}
	}

	@Override
	public void addSpecialViewableGraphicProperties(String pKey, ALibViewableGraphicProperties pViewableGraphicProperties) {
		if (mSpecialViewableGraphicProperties == null) {
			mSpecialViewableGraphicProperties = new HashMap<String, ALibViewableGraphicProperties>();
		}
		mSpecialViewableGraphicProperties.put(pKey, pViewableGraphicProperties);
	}


	@Override
	public ALibPrintableGraphicProperties getPrintableGraphicProperties() {
		return mPrintableGraphicProperties;
	}

	@Override
	public void setPrintableGraphicProperties(ALibPrintableGraphicProperties pPrintableGraphicProperties) {
		mPrintableGraphicProperties = pPrintableGraphicProperties;
	}

	@Override
	public ALibPrintableGraphicProperties getSpecialPrintableGraphicProperties(String pKey) {
		if (mSpecialPrintableGraphicProperties == null) {
			return null;
		} else {
			return mSpecialPrintableGraphicProperties.get(pKey);
		}
	}

	@Override
	public void addSpecialPrintableGraphicProperties(String pKey, ALibPrintableGraphicProperties pPrintableGraphicProperties) {
		if (mSpecialPrintableGraphicProperties == null) {
			mSpecialPrintableGraphicProperties = new HashMap<String, ALibPrintableGraphicProperties>();
		}
		mSpecialPrintableGraphicProperties.put(pKey, pPrintableGraphicProperties);
	}



	@Override
	public double getMeasuringFactor() {
		return mMeasuringFactor;
	}

	@Override
	public void setMeasuringFactor(double pFactor) {
		mMeasuringFactor = pFactor;
	}



	@Override
	public Map<String, String> getApplicationArguments() {
		return mApplicationArguments;
	}

	@Override
	public void setApplicationArguments(Map<String, String> arguments) {
		mApplicationArguments = arguments;
	}

	@Override
	public Class getApplicationClass() {
		return mApplicationClass;
	}

	@Override
	public void setApplicationClass(Class applicationClass) {
		mApplicationClass = applicationClass;
	}

	@Override
	public Vector<String> getShipmentModeList() {
		// Filled once from ALibPropertiesKeys.DEFAULT_SHIPMENT_MODES and immediately written to
		// the properties file. The first call therefore writes to disk as a side effect and needs
		// the static paths to be set.
		if (mShipmentModes == null) {
			mShipmentModes = new Vector<String>(ALibPropertiesKeys.DEFAULT_SHIPMENT_MODES.length);
			for (int ii=0; ii<ALibPropertiesKeys.DEFAULT_SHIPMENT_MODES.length; ii++) {
				mShipmentModes.add(ii, ALibPropertiesKeys.DEFAULT_SHIPMENT_MODES[ii]);
			}
			saveProperties();
		}
		return mShipmentModes;
	}

	@Override
	public void setShipmentModeList(Vector<String> shipmentModeList) {
		mShipmentModes = shipmentModeList;
	}

	@Override
	public int getSocketConnectionTimeout() {
		return mSocketConnectionTimeout;
	}

	@Override
	public void setSocketConnectionTimeout(int socketConnectionTimeout) {
		mSocketConnectionTimeout = socketConnectionTimeout;
	}

	@Override
	public boolean isProjectManagementCompressed() {
		return mIsProjectManagementCompressed;
	}

	@Override
	public void setProjectManagementCompressed(boolean pIsProjectManagementCompressed) {
		mIsProjectManagementCompressed = pIsProjectManagementCompressed;
	}

	@Override
	public void setFocusedBackground(Color pColor) {
		mFocusedBackground = pColor;
	}

	@Override
	public Color getFocusedBackground() {
		// Falls back to DEFAULT_COLOR_FOCUS from the implemented keys interface and stores it, so
		// the default is saved with the object.
		if (mFocusedBackground == null) {
			mFocusedBackground = DEFAULT_COLOR_FOCUS;
		}
		return mFocusedBackground;
	}

	@Override
	public void setApplicationIcon(Icon pIcon) {
		mApplicationIcon = pIcon;
	}

	@Override
	public Icon getApplicationIcon() {
		return mApplicationIcon;
	}

	@Override
	public void setApplicationImage(BufferedImage pImage) {
		mApplicationImage = pImage;
	}

	@Override
	public BufferedImage getApplicationImage() {
		return mApplicationImage;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	
	@Override
	public String toString() {
		// May return null when no application name was set.
		return getApplication();
	}
	
	@Override
	public void setPreferedZoomFactor(String preferedZoomFactor) {
		this.preferedZoomFactor = preferedZoomFactor;
	}
	
	@Override
	public String getPreferedZoomFactor() {
		return this.preferedZoomFactor;
	}
}
