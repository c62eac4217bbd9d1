/*
 * Prepares a desktop application's runtime state without any GUI. It parses command-line options
 * into fields, settles on a per-user home directory and creates it, then migrates data from the
 * installation tree into that directory. After that it loads the properties object through
 * reflection, applies manifest and language settings, copies the option fields into the properties
 * and starts logging. The steps share the fields filled by readArgs, and they depend on call
 * order: readUserHomeDir must run before loadProperties, readManifest before setLanguage (which
 * reads mf), and loadProperties or setProperties before setupLog (which needs initialDB).
 */
package ch.velrerex.jALib.utils;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.ATraceDocument;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;
import ch.velrerex.jALib.versionControl.ALibAccessManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

// general part without Gui
public abstract class ADefaultApplicationGeneral implements AConstants, ALibPropertiesKeys {

    /**
     * Key looked up in the launcher properties file to get a default user home directory when no
     * "-ud" option was given.
     */
    public static final String PROPERTY_KEY_HOMEDIR = "userHomeDir";
    public static final String PROPERTY_FILENAME = "launcher.properties";

    /**
     * Set by readArgs only when the very last argument does not start with "-" and no earlier
     * option consumed it.
     */
    protected String mFileName = null;
    /**
     * Raised by readManifest when the stored "title version" string differs from the one built
     * from the manifest.
     */
    protected boolean mNewVersion = false;
    protected String mPlatformType = null;
    public String applicationHomeDir = "";
    public String userHomeDir = null;


    protected String addressDir = null;
    protected String projectDir = null;
    protected String keyString = null;
    protected boolean platformStartup = false;
    protected boolean isProjectManagerActive = false;
    protected String platformBypassApplication = null;
    protected boolean isRegistered = false;
    protected boolean isNewVersionDownloadable = false;
    protected String language = null;
    protected String languages = null;
    protected String country = null;
    protected String application = "defaultAp";
    protected String version = "1.0";
    /**
     * Options not recognised by readArgs; the map is created lazily and stays null when there are
     * none.
     */
    protected Map<String, String> arguments = null;
    public AInitialDB initialDB = null;
    public java.util.Locale locale = null;
    protected AManifest mf;
    protected Map<String, String> errorMap = new HashMap<>();
    /**
     * Shared instance created on the first call to initialize and reused by later calls.
     */
    protected static ADefaultApplicationGeneral defaultApp = null;

    public ADefaultApplicationGeneral() {
    }


    // public entry
    public static ALibPropertiesDAO initialize(String[] args, String pPropertiesFileName, Class<?> pProperiesClass, Class<?> pApplicationClass, String pTextResourceFilename,
                                               String pRegisteredBasisVersionKey, String pUnregisteredBasisVersionKey, int pTraceLevel) throws Exception {

        if(defaultApp == null) {
            defaultApp = new ADefaultApplication();
        }
        // Delegates to initApplication on the shared instance; in this class that method returns
        // null, so the result depends on the ADefaultApplication override.
        return defaultApp.initApplication(args, pPropertiesFileName, pProperiesClass, pApplicationClass, pTextResourceFilename,
                pRegisteredBasisVersionKey, pUnregisteredBasisVersionKey, pTraceLevel);

    }

    /**
     * Scans the arguments once, and options that take a value advance the index past it. For
     * example, "-hd /opt/suite/app -l fr" sets applicationHomeDir and language, while "-x 5"
     * stores {"-x"="5"} in arguments.
     */
    protected void readArgs(String[] args) {
        for (int ii = 0; ii < args.length; ii++) {
            if (args[ii].equals("-hd") && ii + 1 < args.length) {
                ii++;
                applicationHomeDir = args[ii];
            } else if (args[ii].equals("-ud")) {
                ii++;
                userHomeDir = args[ii];
            } else if (args[ii].equals("-pd")) {
                ii++;
                projectDir = args[ii];
            } else if (args[ii].equals("-ad")) {
                ii++;
                addressDir = args[ii];
            } else if (args[ii].equals("-reg")) {
                isRegistered = true;
            } else if (args[ii].equals("-k")) {
                ii++;
                keyString = args[ii];
            } else if (args[ii].equals("-spf")) {
                platformStartup = true;
            } else if (args[ii].equals("-prm")) {
                isProjectManagerActive = true;
            } else if (args[ii].equals("-ap")) {
                ii++;
                platformBypassApplication = args[ii];
            } else if (args[ii].equals("-nv")) {
                isNewVersionDownloadable = true;
            } else if (args[ii].equals("-l")) {
                ii++;
                language = args[ii];
            } else if (args[ii].equals("-L")) {
                ii++;
                languages = args[ii];
            } else if (args[ii].equals("-c")) {
                ii++;
                country = args[ii];
            } else if (args[ii].equals("-lib")) {
                ii++;
                String s = args[ii];
            } else if (args[ii].equals("-spt")) {
                ii++;
                mPlatformType = args[ii];
            } else if (args[ii].equals("-test")) {
                ii++;
                ALibGlobals.setTesting(args[ii]);
            } else if (args[ii].equals("-ntv")) {
                ii++;
                ALibGlobals.setNewTestVersion(args[ii]);
            } else {
                String arg = args[ii];
                if (arg.startsWith("-")) {
                    if (arguments == null) {
                        arguments = new HashMap<>();
                    }
                    // An unknown option followed by another option is stored with a null value
                    // ("-x -y" gives "-x"=null, then "-y" is examined next); an unknown option
                    // that is the final argument is not stored at all.
                    if (ii + 1 <= args.length - 1) {
                        String value = args[ii + 1];
                        if (value.startsWith("-")) {
                            // Gefolgt von einem weiteren Argument
                            arguments.put(arg, null);
                        }
                        else {
                            // ansschliessender Wert
                            arguments.put(arg, value);
                            ii++;
                        }
                    }
                }
                else {
                    // A bare token is taken as the file name only in the last position; bare
                    // tokens elsewhere are ignored.
                    if (ii == (args.length - 1))
                        mFileName = args[ii];
                }
            }
        }

    }



    /**
     * The launcher file sits in the parent of the application home directory, so "/opt/suite/app"
     * gives "/opt/suite/launcher.properties".
     */
    private File getLauncherPropertiesFile() {
        File ahd = new File(applicationHomeDir);
        return new File(ahd.getParent() + File.separator + PROPERTY_FILENAME);
    }

    // get userHomeDir and create userdirectories if they doesn't exist
    protected void readUserHomeDir() throws Exception {

        // Sources are tried in order: the "-ud" option, the userHomeDir key of the launcher file,
        // then the Java user.home property plus a fixed subdirectory.
        if (userHomeDir == null || userHomeDir.isEmpty()) {

            FileInputStream inputPropFile = null;

            // default user Home is loaded from the launcher properties
            try {
                // A missing file or a read error leaves userHomeDir unset, so the operating-system
                // default below is used instead.
                File launcherPropertiesFile = getLauncherPropertiesFile();
                if (launcherPropertiesFile.exists()) {
                    inputPropFile = new FileInputStream(launcherPropertiesFile);
                    Properties prop = new Properties();
                    prop.load(inputPropFile);
                    String homeDir = prop.getProperty(PROPERTY_KEY_HOMEDIR);
                    if (homeDir != null && !homeDir.isEmpty())
                        userHomeDir = homeDir;
                }
            } catch (IOException ex) {
            } finally {
                if (inputPropFile != null) {
                    try {
                        inputPropFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // default user Home is loaded from os
        if (userHomeDir == null || userHomeDir.isEmpty()) {
            // get it from Java
            userHomeDir = System.getProperty("user.home") + "/AppVendor";
        }
        if(userHomeDir != null && !userHomeDir.isEmpty()) {
            // Create user home directory if it doesn't exist
            File dir = new File(userHomeDir);
            if(!dir.exists()) {
                // create it
                if(!dir.mkdirs()) {
                    String errMsg = "Can't create the user home directory: " + dir + " --> Ask the administrator!";
                    showDialog(errMsg, "Error");
                    throw new Exception(errMsg);
                }
            }
            // Check if we can write to the user home directory
            dir = new File(userHomeDir);
            // A directory that is not writable only produces a dialog; startup continues.
            if(!dir.exists() || !dir.canWrite()) {
                String errMsg = "Can't write to the user home directory, perhaps it doesn't exist! (" + dir.toString() + ")";
                showDialog(errMsg, "Error");
            }
            // Create user home application directory, if it doesn't exist
            File ahd = new File(applicationHomeDir);
            String appName = ahd.getName();
            // The application directory name is appended unless it already appears anywhere in the
            // path as a substring. With applicationHomeDir "/opt/suite/app", "/home/u/data"
            // becomes "/home/u/data/app", but "/home/u/apps" is left as it is because it contains
            // "app".
            if(userHomeDir.indexOf(appName) < 0) {
                // user home application directory not in userHomeDir
                // add it to userHomeDir
                userHomeDir += File.separator + ahd.getName();
            }
            dir = new File(userHomeDir);
            if(!dir.exists()) {
                // create directory
                if(!dir.mkdirs()) {
                    String errMsg = "Can't create the user application directory: " + dir;
                    showDialog(errMsg, "Error");
                    throw new Exception(errMsg);
                }
            }
        } else {
            // we allways need a user directory
            userHomeDir = applicationHomeDir;
        }
    }

    /**
     * Migrates files from the installation tree into the user tree. Paths of the form userHomeDir
     * + "/../x" are siblings of the per-application user directory. When the launcher file exists,
     * everything is copied rather than moved and the owner file stays where it is.
     */
    private void updateUserHomeDir(String pPropertiesFileName) throws Exception {

        File launcherProperties = getLauncherPropertiesFile();
        boolean isCloud = launcherProperties.exists();

        if(!isCloud) {
            // move owner file
            File oldOwnerFile = new File(applicationHomeDir + "/../owner.act");
            if (oldOwnerFile.exists()) {
                File newOwnerFile = new File(userHomeDir + "/../owner.act");
                Files.move(oldOwnerFile.toPath(), newOwnerFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

            }
        }
        // move address dir
        File newAddressDirectory = new File(userHomeDir + "/../addresses/");
        // True when the address directory already existed or was just created; if creation fails,
        // only a dialog is shown and the migration carries on.
        boolean newAddressLocation = true;
        if(!newAddressDirectory.exists()) {
            newAddressLocation = newAddressDirectory.mkdirs();
        }
        if(newAddressLocation) {
            File oldAddressDirectory = new File(applicationHomeDir + "/../addresses/");
            if (oldAddressDirectory.exists()) {
                moveFiles(oldAddressDirectory, newAddressDirectory, isCloud);
            }
        } else {
            String errMsg = "Can't create address directory: " + newAddressDirectory;
            showDialog(errMsg, "Error");
        }

        // copy properties file and create directories
        File newPropertiesFile = new File(userHomeDir + pPropertiesFileName);
        // pPropertiesFileName is appended directly to both home directories, so it must start with
        // a separator, for example "/data/app.properties".
        if (!newPropertiesFile.exists()) {
            // create directories
            File newDataDirectory = newPropertiesFile.getParentFile();
            if (!newDataDirectory.exists()) {
                if (!newDataDirectory.mkdirs()) {
                    String errMsg = "Can't create data directory: " + newDataDirectory;
                    showDialog(errMsg, "Error");
                    throw new Exception(errMsg);
                }
            }
            // copy file
            File oldPropertiesFile = new File(applicationHomeDir + pPropertiesFileName);
            if (oldPropertiesFile.exists()) {
                Files.copy(oldPropertiesFile.toPath(), newPropertiesFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } else {
            // check if we have to update the properties file from application directory
            File oldPropertiesFile = new File(applicationHomeDir + pPropertiesFileName);
            if (oldPropertiesFile.exists()) {
                long oldModified = oldPropertiesFile.lastModified();
                long newModified = newPropertiesFile.lastModified();
                // A copy in the installation tree that is newer than the user's copy overwrites
                // it, replacing any settings the user saved after that point.
                if (oldModified > newModified) {
                    Files.copy(oldPropertiesFile.toPath(), newPropertiesFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("ADefaultApplicationGeneral.updateUserHomeDir() copy the properties file, new= " + new Date(newModified) + " old= " + new Date(oldModified));
                }
            }
        }

        // image
        File newImageDirectory = new File(userHomeDir + "/../system/images");
        // The results of mkdirs for the images and log directories are not checked.
        if (!newImageDirectory.exists()) {
            newImageDirectory.mkdirs();
        }
        File oldImageDirectory = new File(applicationHomeDir + "/../system/images");
        if (oldImageDirectory.exists()) {
            moveFiles(oldImageDirectory, newImageDirectory, isCloud);
        }

        // log
        File logPath = new File(userHomeDir + "/log");
        if (!logPath.exists()) {
            logPath.mkdirs();
        }

        // projects
        moveDirectory("/projects/", isCloud);

        // export
        moveDirectory("/export/", isCloud);

        // import
        moveDirectory("/import/", isCloud);

        // CAD
        moveDirectory("/CAD/", isCloud);

        // Bestelllisten
        moveDirectory("/Bestelllisten/", isCloud);

        // shapes
        File oldDirectory = new File(applicationHomeDir + "/shapes/");
        // Unlike moveDirectory, shapes are merged into the target even when it already exists.
        if (oldDirectory.exists()) {
            File newDirectory = new File(userHomeDir + "/shapes/");
            if(!newDirectory.exists()) {
                newDirectory.mkdirs();
            }
            moveFiles(oldDirectory, newDirectory, isCloud);
        }

        return;
    }

    /**
     * Recursively moves or copies sourceFile to destFile; when copy is true, sources are always
     * left in place. It returns true only when a single file was transferred; a directory call
     * returns false, and the results for its children are ignored.
     */
    private boolean moveFiles(File sourceFile, File destFile, boolean copy) {
        if(sourceFile.isDirectory()) {
            // create the target directory if it doesn't exist
            if(!destFile.exists()) {
                destFile.mkdirs();
            }
            // move all files in the directory
            for(File oldFile : sourceFile.listFiles()) {
                // create the new file path
                File newFile = new File(destFile.getPath() + File.separator + oldFile.getName());
                // move file
                moveFiles(oldFile, newFile, copy);
            }
            try {
                // After a move, Files.deleteIfExists removes the source directory only if it is
                // empty; a leftover child makes it throw, and that exception is swallowed.
                if(!copy) {
                    Files.deleteIfExists(sourceFile.toPath());
                }
            } catch(IOException ex) {
                // we don't care
            }
        } else {
            try {
                // A source that is not writable is copied rather than moved, so the original stays
                // behind.
                if(sourceFile.canWrite() && !copy) {
                    // try to rename first
                    try {
                        // REPLACE_EXISTING lets a migrated file overwrite one of the same name
                        // already in the target; if the move fails, the file is copied instead.
                        Files.move(Paths.get(sourceFile.getPath()), Paths.get(destFile.getPath()), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException ex) {
                        // copy if we are not able to rename
                        Files.copy(Paths.get(sourceFile.getPath()), Paths.get(destFile.getPath()), StandardCopyOption.REPLACE_EXISTING);
                    }
                } else {
                    // copy file
                    Files.copy(Paths.get(sourceFile.getPath()), Paths.get(destFile.getPath()), StandardCopyOption.REPLACE_EXISTING);
                }
                return true;
            } catch(IOException ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Migrates a directory only when the user-side counterpart does not exist yet, so it takes
     * effect once; files added to the installation tree later are not picked up.
     */
    private void moveDirectory(String pDirectory, boolean copy) {
        File oldDirectory = new File(applicationHomeDir + pDirectory);
        if(oldDirectory.exists()) {
            File newDirectory = new File(userHomeDir + pDirectory);
            if (!newDirectory.exists()) {
                newDirectory.mkdirs();
                moveFiles(oldDirectory, newDirectory, copy);
            }
        }
    }

    // Load the Properties
    // userHomeDir is already initialized
    // pPropertiesFileName: relative path
    protected ALibPropertiesDAO loadProperties(Class<?> pProperiesClass, String pPropertiesFileName) throws Exception {

        // Migration runs first so that the loader below finds the properties file under
        // userHomeDir.
        updateUserHomeDir(pPropertiesFileName);

        ALibPropertiesDAO theProperties = null;

        // Load the initial configuration
        initialDB = AInitialDB.load(applicationHomeDir + "/../system/config");

        // The properties class must expose a public static loadProperties(String, String,
        // Boolean), because invoke is called with a null target.
        Method load = pProperiesClass.getMethod("loadProperties", String.class, String.class, Boolean.class);

        // Load Properties
        try {
            // Without "-l" or "-c", the usage country from the initial configuration decides. An
            // empty value loads with true, "Default" loads with true and then picks the language,
            // and any other value loads with false.
            if (language == null && country == null) {
                String userCountry = initialDB.getUsageCountry();

                if (userCountry == null || userCountry.length() == 0) {
                    theProperties = (ALibPropertiesDAO) load.invoke(null, userHomeDir, pPropertiesFileName, true);
                }
                else if (userCountry.equals("Default")) {
                    theProperties = (ALibPropertiesDAO) load.invoke(null, userHomeDir, pPropertiesFileName, true);

                    // check the language chooser dialog
                    showRegionChooserDialog();

                    // Takes the JVM language if LANGUAGES lists it and otherwise "en", keeping the
                    // stored country and variant; for example, an unlisted "fi" gives Locale("en",
                    // country, variant).
                    String userLanguage = System.getProperty("user.language");
                    boolean isLanguageOK = false;
                    int languageCount = LANGUAGES.length;
                    for (int ii = 0; ii < languageCount; ii++) {
                        if (userLanguage.equals(LANGUAGES[ii])) {
                            isLanguageOK = true;
                            break;
                        }
                    }
                    if (!isLanguageOK) {
                        userLanguage = "en";
                    }
                    // Init with language only
                    locale = theProperties.getLocale();
                    theProperties.setLocale(new Locale(userLanguage, locale.getCountry(), locale.getVariant()));
                }
                else {
                    theProperties = (ALibPropertiesDAO) load.invoke(null, userHomeDir, pPropertiesFileName, false);
                }

                // The vendor address fields are filled only in this branch; the "-l"/"-c" branch
                // leaves them to setProperties.
                theProperties.setAddressFileName(initialDB.getVendorAddressFileName());
                theProperties.setAddressOwner(initialDB.getVendorAddressOwner());
                locale = theProperties.getLocale();
            } else {
                // The text bundle and locale come from the command-line language and country
                // before the properties are loaded.
                locale = ATextResource.setTextbundle(language, country);
                theProperties = (ALibPropertiesDAO) load.invoke(null, userHomeDir, pPropertiesFileName, false);
            }
        } catch (Exception ex) {
            // Load empty Default
            try {
                // Any failure above, whether from reflection, the loader or a null value, falls
                // back to a fresh instance from the no-argument constructor, given just the file
                // name and home directory. If that instantiation fails, the exception reaches the
                // caller.
                theProperties = (ALibPropertiesDAO)pProperiesClass.newInstance();
                try {
                    theProperties.setPropertiesFileName(pPropertiesFileName);
                    theProperties.setUserHomeDir(userHomeDir);
                }
                catch (Exception ex1) {
                    System.out.println("ADefaultApplicationGeneral.loadProperties() special case");
                }

                locale = theProperties.getLocale();
            } catch (Exception iaex) {
                throw iaex;
            }
        }
        return theProperties;
    }
    // Read Manifest for Application information
    protected void readManifest(ALibPropertiesDAO theProperties, Class<?> pApplicationClass) throws Exception {
        try {
            theProperties.setApplicationArguments(arguments);
            theProperties.setApplicationClass(pApplicationClass);

            // mf must be set here before setLanguage runs, because setLanguage reads the
            // implementation languages from it.
            mf = new AManifest(pApplicationClass);
            theProperties.setDeveloperName(mf.getImplementationVendor());
            theProperties.setDeveloperHomepage(mf.getImplementationURL());

            if (mf.getImplementationTitle() != null)
                application = mf.getImplementationTitle();
            if (mf.getImplementationVersion() != null)
                version = mf.getImplementationVersion();
            // Falls back to "defaultAp 1.0" when the manifest has no title or version; a stored
            // "Tool 2.0" against a manifest "Tool 2.1" marks a new version.
            String newApplication = application + " " + version;
            String oldApplication = theProperties.getApplication();
            if (oldApplication == null || !oldApplication.equals(newApplication)) {
                // new version
                mNewVersion = true;
            }
            theProperties.setApplication(newApplication);
        } catch (Exception ex) {
            throw ex;
        }
    }

    // Configure the Possible Locales
    protected void setLanguage(ALibPropertiesDAO theProperties, String pTextResourceFilename) {
        String[] possibleLanguages = null;
        // The allowed languages come from "-L" as a comma list (for example "de,fr"); if "-L" is
        // absent or contains "*", they come from the manifest, and from LANGUAGES if the manifest
        // has none.
        if (languages == null || languages.contains("*")) {
            possibleLanguages = mf.getImplementationLanguages();
            if (possibleLanguages == null) {
                possibleLanguages = LANGUAGES;
            }
        }
        else {
            // by argument
            possibleLanguages = languages.split(",");
        }
        ATextResource.setPossibleLocaleValues(COUNTRY_CODES, possibleLanguages);
        ATextResource.setDefaultLocaleValues("CH", "de");      // allways accept german

        // check if the configured language is accepted
        language = theProperties.getLocale().getLanguage();
        boolean isLanguageOK = false;
        for (int ii = 0; ii < possibleLanguages.length; ii++) {
            if (language.equals(possibleLanguages[ii])) {
                isLanguageOK = true;
                break;
            }
        }
        // An unaccepted language switches the locale field to German while keeping the country and
        // variant. If it is accepted, the locale keeps the value set during loadProperties.
        if (!isLanguageOK) {
            // fall back to German
            locale = theProperties.getLocale();
            locale = new Locale("de", locale.getCountry(), locale.getVariant());
        }

        // set the resource bundle
        if (pTextResourceFilename != null) {
            locale = ATextResource.setTextbundle(pTextResourceFilename, locale);
            theProperties.setLocale(locale);
        }

    }


    // set the member properties
    protected void setProperties(ALibPropertiesDAO theProperties, String pRegisteredBasisVersionKey, String pUnregisteredBasisVersionKey) {
        // With "-ap", only the bypass application and home directory are set; the access key,
        // flags and vendor address are skipped.
        if(platformBypassApplication != null) {
            theProperties.setPlatformBypassApplication(platformBypassApplication);
            theProperties.setHomeDir(applicationHomeDir);
            return;
        }

        ALibAccessManager.getInstance().setAccessKey(theProperties, keyString, pRegisteredBasisVersionKey, pUnregisteredBasisVersionKey);

        // Applicational properties
        theProperties.setHomeDir(applicationHomeDir);

        if (projectDir != null)
            theProperties.setProjectPath(projectDir);
        if (addressDir != null)
            theProperties.setAddressPathGlobal(addressDir);
        // "-reg" can only turn registration on; leaving it out does not clear a registered state
        // already stored in the properties.
        if (isRegistered)
            theProperties.setRegistered(isRegistered);

        theProperties.setPlatformStartup(platformStartup);
        theProperties.setProjectManagerActive(isProjectManagerActive);
        theProperties.setNewVersionDownloadable(isNewVersionDownloadable);

        // create a local instance of AInitialDb
        if(initialDB == null) {
            initialDB = AInitialDB.load(applicationHomeDir + "/../system/config");
        }
        theProperties.setAddressFileName(initialDB.getVendorAddressFileName());
        theProperties.setAddressOwner(initialDB.getVendorAddressOwner());
    }

    // Setup the logging
    // Set log file
    protected void setupLog(ALibPropertiesDAO theProperties, int pTraceLevel) throws Exception  {
        try {
            // Set the log path
            File logPath = new File(theProperties.getLogPath());
            if (!logPath.exists()) {
                if(!logPath.mkdir()) {
                    // Can't create log path --> use log path from default properties
                    theProperties.setLogPath(null);
                    String logPathString = theProperties.getLogPath();
                    logPath = new File(logPathString);
                    if (!logPath.mkdir()) {
                        String errMsg = "Can't create the log directory: " + logPath;
                        showDialog(errMsg, "Error");
                        throw new Exception("Cant't create the log path: " + logPath);
                    }
                }
            }

            // Set the log file
            String logFilename = logPath.toString() + "/" + application.trim() + version.trim() + ".log";
            // The log file name joins the trimmed title and version with no separator, for example
            // "Tool" and "2.1" give "<logPath>/Tool2.1.log".
            ATrace.init(pTraceLevel, application + " " + version, logFilename, theProperties.getPageFormat());

            // initialize addresses for log file
            if (theProperties.getAddressFileName() != null && theProperties.getAddressOwner() != null) {
                ATraceDocument.setAddresses(theProperties.getFirstVendorAddress(), theProperties.getHomeDir());
                theProperties.getSecondVendorAddress();
            }

            // register application
            initialDB.registerApplication(theProperties.getProgramName(), ALibGlobals.getFileExtension());

            // Redirect System.err messages to the log file
            FileOutputStream fs = new FileOutputStream(logFilename, theProperties.appendLogfile());
            PrintStream ps = new PrintStream(fs);
            System.setErr(ps);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Does nothing in this class, so the dialogs raised by the startup steps reach the user only
     * through an override.
     */
    public void showRegionChooserDialog() {
    }

    public void showDialog(String message, String msgType) {

    }

    /**
     * Returns null in this class; initialize calls it on the shared instance.
     */
    public ALibPropertiesDAO initApplication(String[] args, String pPropertiesFileName, Class<?> pProperiesClass, Class<?> pApplicationClass, String pTextResourceFilename,
                                                   String pRegisteredBasisVersionKey, String pUnregisteredBasisVersionKey, int pTraceLevel) throws Exception {
        return null;
    }

}
