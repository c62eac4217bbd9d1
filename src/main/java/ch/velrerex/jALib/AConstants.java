package ch.velrerex.jALib;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Application Constants
 * 
 */
public interface AConstants {
	
	String JALIB_VERSION = "2.4.14";
	String COPYRIGHT_DATE = "\u00A9 2002-2020";
	
	// file names
	String FILE_TEXT_RESOURCE = "resources.ALibResource"; // Programm-Texte
	String FILE_ICONS = "icons/";
	String ADDRESS_FILE_EXTENSION = ".aca";
	String LOCKFILE_EXTENSION = ".lck";
	String FILE_ADDRESS_DB = "/userAddresses"; // Nutzer-Adressen
	String FILE_EXPERT_DB = "/userExperts";
	String FILE_INITIAL_DB = "/init.cfg"; // erstes Startup
	String FILE_INITIAL_PROPERTIES = "/init.props"; // Application-Propeties
	String FILE_PEB_PARAMETERS = "/.pbep";
	String FILE_RELEASENOTES = "/releasenotes.rnt";
	
	/** verbotene Zeichen in Dateinamen */
	char[] FILE_ILLEGAL_CHARACTERS = { '/', '\n', '\r', '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':'};
	
	/** Test-Methode */
	static public char testFilename(File pFile) {
		// Only getName() is checked, so separators in the parent path never count. The result is
		// the first hit in array order, not in name order: "a:b?" returns '?'. If no character
		// matches, the result is char 0.
		for (int ii= 0; ii < FILE_ILLEGAL_CHARACTERS.length; ii++) {
			if ( ( pFile.getName().indexOf(FILE_ILLEGAL_CHARACTERS[ii]) ) >= 0) {
				return FILE_ILLEGAL_CHARACTERS[ii];
			}
		}
		return 0;
	}
	
	String DEFAULT_PROJECT_NAME = "DEFAULT_PROJECT_NAME";
	String DEFAULT_POSITION_NAME = "DEFAULT_POSITION_NAME";
	String DEFAULT_POSITION_NAME_START = "<";
	String DEFAULT_POSITION_NAME_END = ">";

	// formatters
	Class<?> RESOURCE_CLASS = AConstants.class;
	/**
	 * SimpleDateFormat and DecimalFormat keep internal state. These shared instances must be used
	 * from one thread or with external synchronization.
	 */
	SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy");
	SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	/**
	 * The output uses the default locale's decimal separator: 3.14159 gives "3.14" and 0.5 gives
	 * "0.50". FORMAT_000 gives "3.142".
	 */
	DecimalFormat FORMAT_00 = new DecimalFormat("#0.00");
	DecimalFormat FORMAT_000 = new DecimalFormat("#0.000");

	// fonts
	Font FONT_DIALOG_BOLD_10 = new Font("Dialog", Font.BOLD, 10);
	Font FONT_DIALOG_BOLD_11 = new Font("Dialog", Font.BOLD, 11);
	Font FONT_DIALOG_BOLD_12 = new Font("Dialog", Font.BOLD, 12);
	
	// cursors
	Cursor CURSOR_WAIT = new Cursor(Cursor.WAIT_CURSOR);
	Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	
	// colors
	Color COLOR_SELECTION_BACKGROUND = new Color(0, 0, 150);
	Color COLOR_LIST_SELECTION_BACKGROUND = new Color(200, 220, 255);
	Color COLOR_TITLE_BAR_BACKGROUND = new Color(212, 227, 255);
	Color COLOR_TITLE_FRAME_BACKGROUND = new Color(70, 115, 255);
	Color COLOR_DISABLED_BACKGROUND = new Color(235, 235, 235);
	
	// Titlebar
	int TITLE_BAR_HEIGHT = 20;

	// icons
	int IMAGE_FAX = 0;
	/**
	 * The path is resolved relative to this interface's package. Both images load when the
	 * interface is initialised, so the files must be on the classpath.
	 */
	Icon SELECTABLE_ICON = new ImageIcon(RESOURCE_CLASS.getResource(FILE_ICONS + "selectable.gif"));
	Icon TOOLBAR_SEPARATOR = new ImageIcon(RESOURCE_CLASS.getResource(FILE_ICONS + "toolBarSeparator.gif"));

	// predefinierte User
	String USER_ABACUS = "abacus";
	String USER_ANCOTECH = "ancotech";
	String USER_DEFAULT = "default";
	
	// bei der Application bzw. pdfModule registrierte Keys und Properties
	String APPLICATION_NAME_KEY = "applicationName";
	/** Folder mit neuen Adressen */
	String ADDRESS_PATHNAME_KEY = "addressPathname";
	/** jALibProjectManager-Key fuer Projekt-ID */
	String PROJECT_ID_KEY = "projectId";
	/** jALibProjectManager-Key fuer gesetzten Pfad */
	String PROJECT_PATHNAME_KEY = "projectPathname";
	/** jALibProjectManager-Key fuer Extension */
	String PROJECT_FILEEXTENSION_KEY = "fileExtension";
	/** Projekt-Key fuer Projekt-Name */
	String PROJECT_NAME_KEY = "projectName";
	/** Projekt-Key fuer Projekt-Nummer */
	String PROJECT_NUMBER_KEY = "projectNumber";
	/** Projekt-Key fuer Projekt-Datum */
	String PROJECT_DATE_KEY = "projectDate";
	/** Key fuer ausgewaehlten Teil des Objektes */
	String PROJECT_BUILDINGPART_KEY = "projectBuildingPart";
	/** Projekt-Key fuer Projekt-Experte */
	String PROJECT_EXPERT_KEY = "projectExpert";
	/** Projekt-Fremdschluessel fuer Lieferdatum */
	String PROJECT_DELIVERY_DATE_KEY = "projectDeliveryDate";
	/** Projekt-Fremdschluessel fuer Lieferadresse */
	String DELIVERY_ADDRESS_KEY = "deliveryAddress";
	/** Projekt-Fremdschluessel fuer Auftragnehmeradresse */
	String CONTRACTOR_ADDRESS_KEY = "contractorAddress";
	/** Flag fuer Registrierung */
	String USER_REGISTERED_KEY = "isRegistered";
	
	/** Projektmanager bereit, aber nicht gestartet */
	int PROJECT_MANAGER_NOT_ACTIVE = 0; 
	/** Projektmanager nicht bereit */
	int PROJECT_MANAGER_NOT_INIT = 1;
	/** Projektcphooser canceled */
	int PROJECT_CHOOSER_CANCELED = 2;
	/** Projekt geoeffnet */
	int PROJECT_OPEN = 3;
	/** Projekt gespeichert */
	int PROJECT_SAVE = 4;
	
	// obersvable
	String OBSERVABLE_TEXT_RESOURCE = "textResource";
	String OBSERVABLE_ACCESS_MANAGER = "accessManager";

	// Type der Application 
	int APPLICATION_CENTER_PRODUCTIV = 0; // Produktiv-System
	int APPLICATION_CENTER_TEST = 1; // Test-Systems
	int APPLICATION_CENTER_DEVELOPMENT = 2; // Entwicklungs-Systems
	int APPLICATION_CENTER_BACKUP = 3; // Backup-Systems

	// Zugriffsrechte
	long ACCESS_EXTERN_USER = 0x1000;
	/**
	 * Each access level is a separate bit, so rights can be combined with OR: 0x1000 | 0x4000 =
	 * 0x5000.
	 */
	long ACCESS_INTERN_USER = 0x4000;
	long ACCESS_DEVELOPER = 0x100000;
	
	// Application-Server-Center
	String APPLICATION_CENTER = "applicationCenter";
	String APPLICATION_CENTER_PAGE = "/applicationCenter/";
	String PRODUCTION_SERVER_PAGE = "/applicationCenter/PPSLight/client/";
	String DEFAULT_BUGTRACKER_URL = "bugs.devhouse.example/report.php";
	// Format: host:port#user#password
	String DEFAULT_SMTP_SERVER = "asmtp.mail.hostpoint.ch:587#mail@devhouse.example#PASSWORD_PLACEHOLDER";
	String DEVELOPER_HOMEPAGE = "www.devhouse.example";
	String DEVELOPER = "Devhouse Corp";
	
	int DEFAULT_ABACUS_REGISTRY_PORT = 1099;
	
	String COMMAND_CHANGE_ADDRESS_DATASOURCE = "changeAdrDS";

	int DEFAULT_WORKING_DAYS_OF_WEEK = 5;

	// Command-Line-Arguments
	String APL_ARGUMENT = "-spf";
	String APL_TYPE_ERGUMENT = "-spt";
	String PRM_ARGUMENT = "-prm";
	String NEW_VERSION_ARGUMENT = "-nv";
	String LANGUAGE_ARGUMENT = "-l";
	String LANGUAGES_ARGUMENT = "-L";
	String COUNTRY_ARGUMENT = "-c"; // inklusive Bundesland
	String HOMEDIR_ARGUMENT = "-hd";
	String USERDIR_ARGUMENT = "-ud";
	String PROJECTDIR_ARGUMENT = "-pd";
	String ADDRESSDIR_ARGUMENT = "-ad";
	String REGISTRATION_ARGUMENT = "-reg";
	String BYPASS_APPLICATION_ARGUMENT = "-ap";
	String FILE_FILTER_ARGUMENT = "-ff";
	String DOWNLOAD_PAGE_ARGUMENT = "-dp";
	String DIALOG_TITLE_ARGUMENT = "-t";
	String ARCHIVE_ARGUMENT = "-lib";
	String TESTING_ARGUMENT = "-test";
	String NEW_TEST_VERSION_ARGUMENT = "-ntv";
	
	// os-Parameter
	String WIN_ID = "Windows";
    /**
     * ABrowserControl joins WIN_PATH, WIN_FLAG and the URL with single spaces into one command
     * line.
     */
    String WIN_PATH = "rundll32";
    String WIN_FLAG = "url.dll,FileProtocolHandler";
    String UNIX_ID = "UNIX";
    /**
     * The desktop's opener of files and URLs (xdg-utils). It refuses ABrowserControl's first
     * "-remote openURL(...)" call, so ABrowserControl then starts it with the URL alone.
     */
    String UNIX_PATH = "xdg-open";
    String UNIX_FLAG = "-remote openURL";
    String MAC_ID = "Mac";

}
