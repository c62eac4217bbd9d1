package ch.velrerex.jALib.properties.dao;

import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.print.ASpecialPageFormat;
import ch.velrerex.jALib.project.dao.AProjectHistory;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface ALibPropertiesDAO
{
	/**
	 * the default focus color for all input fields
	 */
	public static final Color	DEFAULT_COLOR_FOCUS	= new Color(250,250,150);

	/**
	 * Persist all properties.
	 */
	public void saveProperties();

	/**
	 * Read values from initial database.
	 */
	public void initFromInitialDatabase();

	/**
	 * Set the terminology for the country.
	 */
	public void setTerminology(String pTerminology);

	/**
	 * Give out the terminology for the country.
	 */
	public String getTerminology();

	/**
	 * Return the icon assigned to a specific terminology.
	 * 
	 * @param pTerminology
	 *           a name of a terminology.
	 * @return an icon assigned to this terminology.
	 */
	public ImageIcon getTerminologyIcon(String pTerminology);

	/**
	 * Set the name of the expert for the Applicant Project Module.
	 */
	public void setExpert(String pExpert);

	/**
	 * Give out the name of the expert for the Applicant Project Module.
	 */
	public String getExpert();

	/**
	 * Set the locale for the country.
	 */
	public void setLocale(Locale pLocale);

	/**
	 * Get the locale for the country.
	 */
	public Locale getLocale();

	/**
	 * Set the boolean value indicating if the vendor copy is registered.
	 */
	public void setRegistered(boolean pRegistered);

	/**
	 * Get the value indicating if the vendor copy is registered.
	 */
	public boolean isRegistered();

	/**
	 * Get the first address of the vendor.
	 */
	public AAddress getFirstVendorAddress();

	/**
	 * Get the second address of the vendor.
	 */
	public AAddress getSecondVendorAddress();

	/**
	 * Set the name of the address store file.
	 */
	public void setAddressFileName(String pFileName);

	/**
	 * Get the name of the address store file.
	 */
	public String getAddressFileName();

	/**
	 * Set the Customer ID of the address store file.
	 */
	public void setAddressOwner(String pOwner);

	/**
	 * Get the Customer ID of the address store file.
	 */
	public String getAddressOwner();

	/**
	 * Set the full path of the address store file.
	 */
	public void setAddressPath(String pPath);

	/**
	 * Get the full path of the address store file.
	 */
	public String getAddressPath();

	/**
	 * Set the default address path.
	 */
	public void setDefaultAddressPath(String pPath);

	/**
	 * Get the default address path.
	 */
	public String getDefaultAddressPath();

	/**
	 * Set the global address path.
	 */
	public void setAddressPathGlobal(String pPath);

	/**
	 * Get the global address path.
	 */
	public String getAddressPathGlobal();

	/**
	 * Set the boolean if the path is user defined or default.
	 */
	public void setAddressPathGlobalUserDefined(boolean pUserDefined);

	/**
	 * Get the boolean if the path is user defined or default.
	 */
	public boolean isAddressPathGlobalUserDefined();

	/**
	 * Set the full path of the project store cabinet.
	 */
	public void setProjectPath(String pPath);

	/**
	 * Get the full default path of the project store cabinet.
	 */
	public String getProjectPath();

	/**
	 * Set the boolean if the path is user defined or default.
	 */
	public void setProjectPathUserDefined(boolean pUserDefined);

	/**
	 * Get the boolean if the path is user defined or default.
	 */
	public boolean isProjectPathUserDefined();

	/**
	 * Set the default project path.
	 */
	public void setDefaultProjectPath(String pPath);

	/**
	 * Get the default project path.
	 */
	public String getDefaultProjectPath();

	/**
	 * Set the full path of the common project database.
	 */
	public void setProjectDatabasePath(String pPath);

	/**
	 * Get the full default path of the common project database.
	 */
	public String getProjectDatabasePath();

	/**
	 * Set the boolean if the path is user defined or default.
	 */
	public void setProjectDatabasePathUserDefined(boolean pUserDefined);

	/**
	 * Get the boolean if the path is user defined or default.
	 */
	public boolean isProjectDatabasePathUserDefined();

	/**
	 * Set the default project database path.
	 */
	public void setDefaultProjectDatabasePath(String pPath);

	/**
	 * Get the default project database path.
	 */
	public String getDefaultProjectDatabasePath();

	/**
	 * Give out the project filename construction elements.
	 *
	 * @return the elements from which the filename could be construct
	 */
	public ArrayList<String> getProjectFilenameConstruction();

	/**
	 * Give out the project file extension.
	 *
	 * @return the project filename extension
	 */
	public String getProjectFileExtension();

	/**
	 * Set the full path of the data.
	 */
	public void setDataPath(String pPath);

	/**
	 * Get the full default path of the data.
	 */
	public String getDataPath();

	/**
	 * Set the boolean if the path is user defined or default.
	 */
	public void setDataPathUserDefined(boolean pUserDefined);

	/**
	 * Get the boolean if the path is user defined or default.
	 */
	public boolean isDataPathUserDefined();

	/**
	 * Set the default data path.
	 */
	public void setDefaultDataPath(String pPath);

	/**
	 * Get the default data path.
	 */
	public String getDefaultDataPath();

	/**
	 * Set the full path of the database.
	 */
	public void setDatabasePath(String pPath);

	/**
	 * Get the full default path of the database.
	 */
	public String getDatabasePath();

	/**
	 * Set the boolean if the path is user defined or default.
	 */
	public void setDatabasePathUserDefined(boolean pUserDefined);

	/**
	 * Get the boolean if the path is user defined or default.
	 */
	public boolean isDatabasePathUserDefined();

	/**
	 * Set the default database path.
	 */
	public void setDefaultDatabasePath(String pPath);

	/**
	 * Get the default database path.
	 */
	public String getDefaultDatabasePath();

	/**
	 * Set the full path of the export directory.
	 */
	public void setExportPath(String pPath);

	/**
	 * Get the full default path of the export directory.
	 */
	public String getExportPath();

	/**
	 * Set the boolean if the path is user defined or default.
	 */
	public void setExportPathUserDefined(boolean pUserDefined);

	/**
	 * Get the boolean if the path is user defined or default.
	 */
	public boolean isExportPathUserDefined();

	/**
	 * Set the default export path.
	 */
	public void setDefaultExportPath(String pPath);

	/**
	 * Get the default export path.
	 */
	public String getDefaultExportPath();

	/**
	 * Set the full path of the import directory.
	 */
	public void setImportPath(String pPath);

	/**
	 * Get the full default path of the import directory.
	 */
	public String getImportPath();

	/**
	 * Set the boolean if the path is user defined or default.
	 */
	public void setImportPathUserDefined(boolean pUserDefined);

	/**
	 * Get the boolean if the path is user defined or default.
	 */
	public boolean isImportPathUserDefined();

	/**
	 * Set the default import path.
	 */
	public void setDefaultImportPath(String pPath);

	/**
	 * Get the default import path.
	 */
	public String getDefaultImportPath();

	/**
	 * Set the full path of the log directory.
	 */
	public void setLogPath(String pPath);

	/**
	 * Get the full default path of the log directory.
	 */
	public String getLogPath();

	/**
	 * Set the boolean if the path is user defined or default.
	 */
	public void setLogUserDefined(boolean pUserDefined);

	/**
	 * Get the boolean if the path is user defined or default.
	 */
	public boolean isLogPathUserDefined();

	/**
	 * Set the default log path.
	 */
	public void setDefaultLogPath(String pPath);

	/**
	 * Get the default log path.
	 */
	public String getDefaultLogPath();

	/**
	 * Set the boolean if the log files should be appended.
	 */
	public void setAppendLogfile(boolean pAppend);

	/**
	 * Get the boolean if the log files should be appended.
	 */
	public boolean appendLogfile();

	/**
	 * Set the file name of the customer's logo.
	 */
	public void setCustomerLogoFileName(String pFileName);

	/**
	 * Get the file name of the customer's logo.
	 */
	public String getCustomerLogoFileName();

	/**
	 * Get the customer's logo.
	 *
	 * @param pWidth
	 *           the max logo width
	 * @param pHeight
	 *           the max logo height
	 */
	public Image getCustomerLogo(int pWidth, int pHeight);

	/**
	 * Get the customer's logo.
	 */
	public BufferedImage getCustomerLogo();

	/**
	 * Get the customer's logo from the system. This is the default for the customer logo when there
	 * isn't defined one but also used for splash screens.
	 *
	 * @return the default image for the customer's logo
	 */
	public File getSystemCustomerLogoFile() throws Exception;

	/**
	 * Set the last used mail address.
	 */
	public void setLastMailAddress(String pAddress);

	/**
	 * Get the last used mail address.
	 */
	public String getLastMailAddress();

	/**
	 * Set the size of the screen.
	 */
	public void setScreenSize(int pSize);

	/**
	 * Get the size of the screen.
	 */
	public int getScreenSize();

	/**
	 * Set the width of the screen.
	 */
	public void setScreenWidth(int pWidth);

	/**
	 * Get the width of the screen.
	 */
	public int getScreenWidth();

	/**
	 * Set the height of the screen.
	 */
	public void setScreenHeight(int pHeight);

	/**
	 * Get the height of the screen.
	 */
	public int getScreenHeight();

	/**
	 * Set the upper left corner of the screen.
	 */
	public void setScreenLocation(int pX, int pY);

	/**
	 * Get the upper left corner of the screen.
	 */
	public Point getScreenLocation();

	/**
	 * Set the number of screen devices.
	 */
	public void setNumberOfScreenDevices(int pNumber);

	/**
	 * Get the number of screen devices.
	 */
	public int getNumberOfScreenDevices();

	/**
	 * Set the maximal bounds of all screen devices.
	 */
	public void setExpandedScreenBounds(int pX, int pY, int pWidth, int pHeight);

	/**
	 * Get the maximal bounds of all screen devices.
	 */
	public Rectangle getExpandedScreenBounds();

	/**
	 * Set the width and height of the paper.
	 */
	public void setPaperSize(double pWidth, double pHeight);

	/**
	 * Get the width of the paper.
	 */
	public double getPaperWidth();

	/**
	 * Get the height of the paper.
	 */
	public double getPaperHeight();

	/**
	 * Set the printable area.
	 */
	public void setImageableArea(double pX, double pY, double pWidth, double pHeight);

	/**
	 * Get the X position of the printable area.
	 */
	public double getImageableX();

	/**
	 * Get the Y position of the printable area.
	 */
	public double getImageableY();

	/**
	 * Get the width of the printable area.
	 */
	public double getImageableWidth();

	/**
	 * Get the height of the printable area.
	 */
	public double getImageableHeight();

	/**
	 * Set the page format.
	 */
	public void setPageFormat(PageFormat pPageFormat);

	/**
	 * Get the page format.
	 */
	public PageFormat getPageFormat();

	/**
	 * Get a page format.
	 */
	public PageFormat getPageFormat(String pName);

	/**
	 * Initialize the page format.
	 */
	public void initPageFormat(String pName);

	/**
	 * Initialize the page format.
	 */
	public void initPageFormat();

	/**
	 * Add a special page format.
	 */
	public void addSpecialPageFormat(ASpecialPageFormat pPageFormat);

	/**
	 * Get a special page format.
	 */
	public ASpecialPageFormat getSpecialPageFormat(String pName);

	/**
	 * Remove a special page format.
	 */
	public void removeSpecialPageFormat(String pName);

	/**
	 * Get all special page formats.
	 */
	public ASpecialPageFormat[] getAllSpecialPageFormat();

	/**
	 * Get the program home directory.
	 */
	public String getHomeDir();

	/**
	 * Set the program home directory.
	 */
	public void setHomeDir(String pHomeDir);

	/**
	 * Get the user home directory.
	 */
	public String getUserHomeDir();

	/**
	 * Set the user home directory.
	 */
	public void setUserHomeDir(String pHomeDir);
	/**
	 * Set the properties file name for the user's property storage.
	 */
	public void setPropertiesFileName(String pFileName);

	/**
	 * Set the name of the application for the properties.
	 *
	 * @param pApplication
	 *           the name of the application
	 */
	public void setApplication(String pApplication);

	/**
	 * Get the name of the application for the properties.
	 *
	 * @return the name of the application
	 */
	public String getApplication();

	/**
	 * Get the version information of the platform.
	 */
	public String getProgramVersion();

	/**
	 * Get the external name of the platform.
	 *
	 * @return the name of the application
	 */
	public String getProgramName();

	/**
	 * The directory for the application files (stored local in the user's home directory) .
	 *
	 * @return the directory name
	 */
	public String getConfigDir();

	/**
	 * Set the license of this program for using over the Internet (HTTP).
	 */
	public void setLicenseString(String pLicenseString);

	/**
	 * Get the license of this program for using over the Internet (HTTP).
	 */
	public String getLicenseString();

	/**
	 * Set the previously opened projects in the vendors system.
	 */
	public void setProjectHistory(AProjectHistory pProjectHistory);

	/**
	 * Get the previously opened projects in the vendors system.
	 */
	public AProjectHistory getProjectHistory();

	/**
	 * Get all entries of the document favourites.
	 */
	public Set<String> getDocumentFavourites();

	/**
	 * Set the stored counter of the program starts.
	 */
	public void setProgramCount(int pCount);

	/**
	 * Get the stored counter of the program starts.
	 */
	public int getProgramCount();

	/**
	 * Set the stored date of the news which was accepted last time.
	 */
	public void setWhenLastNews(long pWhen);

	/**
	 * Get the stored date of the news which was accepted last time.
	 */
	public long getWhenLastNews();

	/**
	 * Set the expire date of the program for signing there will expire.
	 */
	public void setExpiryDate(int pDate);

	/**
	 * Get the expire date of the program for signing there will expire.
	 */
	public int getExpiryDate();

	/**
	 * set the access key of the user.
	 */
	public void setAccessKey(long pAccessKey);

	/**
	 * get the access key of the user.
	 */
	public long getAccessKey();

	/**
	 * Get the stored offline license string.
	 */
	public String getOfflineLicenseString();

	/**
	 * Set the offline license string.
	 */
	public void setOfflineLicenseString(String pLicenseString);

	/**
	 * Get the stored offline start date of this program.
	 */
	public Date getOfflineStartDate();

	/**
	 * Set the current offline start date of this program.
	 */
	public void setOfflineStartDate();

	/**
	 * Set the number of offline starts.
	 */
	public void setOfflineStarts(int pStarts);

	/**
	 * Get the number of offline starts.
	 */
	public int getOfflineStarts();

	/**
	 * Set the offline remaining time of this program.
	 */
	public void setOfflineTime(int pTime);

	/**
	 * Get the offline remaining time of this program.
	 */
	public int getOfflineTime();

	/**
	 * set the boolean if the application should start online or offline.
	 */
	public void setOnline(boolean pOnline);

	/**
	 * Get the boolean if the application should start online or offline.
	 */
	public boolean isOnline();

	/**
	 * Set the boolean if the application should start up with a platform suggestion.
	 */
	public void setPlatformStartup(boolean pStartup);

	/**
	 * Get the boolean if the application should start up with a platform suggestion.
	 */
	public boolean isPlatformStartup();

	/**
	 * Set the application which should be bypassed by platform decision.
	 */
	public void setPlatformBypassApplication(String pApplication);

	/**
	 * Give out the application which shall be bypassed.
	 */
	public String getPlatformBypassApplication();

	/**
	 * Set the boolean if the project manager should activate on application start.
	 */
	public void setProjectManagerActive(boolean pActive);

	/**
	 * Give out the boolean if the project manager should activate on application start.
	 */
	public boolean isProjectManagerActive();

	/**
	 * Set the boolean if there exist a new version of this application which could be downloaded from the
	 * Internet.
	 */
	public void setNewVersionDownloadable(boolean pDownloadable);

	/**
	 * Get the boolean if there exist a new version of this application which could be downloaded from
	 * the Internet.
	 */
	public boolean isNewVersionDownloadable();

	/**
	 * set the current showed document. when saving this information could be restarted; only use in the base
	 * application. when there is more then one document, the document name should be null to call the project
	 * manager.
	 * @param pName the document name to store
	 */
	public void setDocumentName(String pName);

	/**
	 * Give out the current showing document name.
	 */
	public String isDocumentName();

	/**
	 * Give out a hash map to suppress dialogs.
	 */
	public HashMap<String, Object> getHintSupressList();

	/**
	 * Clear the list with all dialogs which will be suppressed.
	 */
	public void clearHintSupressList();

	/**
	 * Store the default module.
	 */
	public void setDefaultModule(final String pModule, final String pDefault);

	/**
	 * Get the default module.
	 */
	public String getDefaultModule(final String pModule);

	/**
	 * Get the map with all default modules.
	 */
	public Map<String, String> getDefaultModuleList();

	/**
	 * Set the module to be activated after startup.
	 */
	public void setModul(String pModul);

	/**
	 * Get the module to be activated after startup.
	 */
	public String getModul();

	/**
	 * Set the access key of the module to be activated after startup.
	 */
	public void setModulKey(String pKey);

	/**
	 * Get the access key of the module to be activated after startup.
	 */
	public String getModulKey();

	/**
	 * Get the URL of the developer's homepage.
	 */
	public String getDeveloperHomepage();

	/**
	 * Set the URL of the developer's homepage.
	 */
	public void setDeveloperHomepage(String pHomepage);

	/**
	 * Get the name of the developer.
	 */
	public String getDeveloperName();

	/**
	 * Set the name of the developer.
	 */
	public void setDeveloperName(String pDeveloper);

	/**
	 * Set the reference version for the application center.
	 */
	public void setApplicationCenterVersion(int pVersion);

	/**
	 * Get the reference version for the application center.
	 */
	public int getApplicationCenterVersion();

	/**
	 * Set the debug state for the application center.
	 */
	public void setApplicationCenterDebug(boolean pDebug);

	/**
	 * Get the debug state for the application center.
	 */
	public boolean getApplicationCenterDebug();

	/**
	 * Get the value for internal access.
	 */
	public long getAccessBitUserIntern();

	/**
	 * Get the value for development access.
	 */
	public long getAccessBitUserDevelopment();

	/**
	 * Get the general graphic properties for the program.
	 */
	public ALibViewableGraphicProperties getViewableGraphicProperties();

	/**
	 * Set the general graphic properties for the program.
	 */
	public void setViewableGraphicProperties(ALibViewableGraphicProperties pGraphicProperties);

	/**
	 * Get the graphic properties for any special drawings.
	 */
	public ALibViewableGraphicProperties getSpecialViewableGraphicProperties(String pName);

	/**
	 * Add graphic properties for any special drawings.
	 */
	public void addSpecialViewableGraphicProperties(String pName,
																	ALibViewableGraphicProperties pProperties);

	/**
	 * Get the graphic properties for printing.
	 */
	public ALibPrintableGraphicProperties getPrintableGraphicProperties();

	/**
	 * Set the graphic properties for printing.
	 */
	public void setPrintableGraphicProperties(ALibPrintableGraphicProperties pProperties);

	/**
	 * Get the graphic properties for printing some special drawings.
	 */
	public ALibPrintableGraphicProperties getSpecialPrintableGraphicProperties(String pName);

	/**
	 * Add graphic properties for printing some special drawings.
	 */
	public void addSpecialPrintableGraphicProperties(String pName,
																	ALibPrintableGraphicProperties pProperties);

	/**
	 * Get the measuring factor.
	 */
	public double getMeasuringFactor();

	/**
	 * Set the measuring factor.
	 */
	public void setMeasuringFactor(double pFactor);

	/**
	 * Get the application arguments for starting the application by the ApplicationHandler.
	 */
	public Map<String, String> getApplicationArguments();

	/**
	 * Set the application arguments for starting the application by the ApplicationHandler.
	 */
	public void setApplicationArguments(Map<String, String> pArguments);

	/**
	 * Give out the class of this application.
	 */
	public Class getApplicationClass();

	/**
	 * Set the class of this application.
	 */
	public void setApplicationClass(Class pClass);

	/**
	 * Get the list of all shipment modes.
	 */
	public Vector<String> getShipmentModeList();

	/**
	 * Set the list of all shipment modes.
	 */
	public void setShipmentModeList(Vector<String> pList);

	/**
	 * Give out the timeout value for socket connections in msecs.
	 */
	public int getSocketConnectionTimeout();

	/**
	 * Set the timeout value for socket connections in msecs.
	 */
	public void setSocketConnectionTimeout(int pTimeout);

	/**
	 * Give out the boolean wether the project shall be compressed on store.
	 */
	public boolean isProjectManagementCompressed();

	/**
	 * Set the boolean wether the project shall be compressed on store.
	 */
	public void setProjectManagementCompressed(boolean pCompress);

	/**
	 * Set the color of the focused field of the platform.
	 */
	public void setFocusedBackground(Color pColor);

	/**
	 * Get the color of the focused field of the platform.
	 */
	public Color getFocusedBackground();

	/**
	 * Set the icon for the applications for the start by the application handler.
	 */
	public void setApplicationIcon(Icon pIcon);

	/**
	 * Give out the icon for the applications for the start by the application handler.
	 */
	public Icon getApplicationIcon();

	/**
	 * Set the image for the applications for the start by the application handler.
	 */
	public void setApplicationImage(BufferedImage pImage);

	/**
	 * Give out the image for the applications for the start by the application handler.
	 */
	public BufferedImage getApplicationImage();

	/**
	 * Get the for this application preferred zoom factor for the screen.
	 */
	public String getPreferedZoomFactor();

	/**
	 * Set the for this application preferred zoom factor for the screen.
	 */
	public void setPreferedZoomFactor(String pZoomFactor);

	/**
	 * Give out all properties in a string list.
	 *
	 * @return all properties in string format
	 */
	public String toString();
}
