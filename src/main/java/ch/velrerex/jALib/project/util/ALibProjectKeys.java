package ch.velrerex.jALib.project.util;

/**
 * The type, art and status arrays below are indexed by id, with the undefined key always at index
 * 0. Each DEFAULT_*_ID is an index into its array, so reordering an array changes which key an id
 * or default selects.
 */
public interface ALibProjectKeys
{
	// standard-increment for the name of an nodeentry
	public static final int PROJECT_NODENAME_LENGTH = 15;

	/********************************************************************
	 *
	 *	Constants to define the source and format of the projectfilename
	 *	for saving in the projectarchive.
	 *
	 ********************************************************************/
	
	public static final String PROJECTFILE_ID_PROJECTNAME = "LABEL_PROJECT_NAME";
	/**
	 * These label keys name the filename parts. The default composition is project name then list
	 * number, joined by '_'. For example, parts "A" and "7" give "A_7". Characters forbidden on
	 * Windows are replaced by '~'.
	 */
	public static final String PROJECTFILE_ID_PROJECTNUMBER = "LABEL_PROJECT_NUMBER";
	public static final String PROJECTFILE_ID_BUILDINGPART = "LABEL_ORDER_BUILDING_PART";
	public static final String PROJECTFILE_ID_LISTNUMBER = "LABEL_ORDER_LIST_NUMBER";
	public static final String PROJECTFILE_ID_PLANNUMBER = "LABEL_ORDER_PLAN_NUMBER";
	
	// Array for accepted identifiers of the project/article/listnumber
	public static final String[] PROJECTFILE_CONSTRUCTION_SOURCE = new String[] {
															PROJECTFILE_ID_PROJECTNAME, 
															PROJECTFILE_ID_BUILDINGPART, 
															PROJECTFILE_ID_PROJECTNUMBER, 															
															PROJECTFILE_ID_LISTNUMBER,
															PROJECTFILE_ID_PLANNUMBER };

	// Default for the filename composition
	public static final String[] DEFAULT_PROJECTFILE_CONSTRUCTION = new String[] {
															PROJECTFILE_ID_PROJECTNAME,
															PROJECTFILE_ID_LISTNUMBER};

	// delimiter between the parts of the filename
	public static final char PROJECTFILE_PART_DELIMITER = '_';

	// markant characters which are forbidden within filenaming 
	// for Windows systems
	public final static char[] PROJECTFILE_FORBIDDEN_CHARS =
									new char[] { '/', '\\', ':', '*', '?', '\"', '<', '>', '|' };
									
	// replacement character for the markant character mentioned above
	public final static char PROJECTFILE_REPLACED_CHAR = '~';
	
	// source name keys for the project types
	public final static String PROJECT_TYPE_UNDEFINED_KEY = "PROJECT_TYPE_UNDEFINED";
	/**
	 * Keys 1 to 6 sit at indexes 1 to 6 of PROJECT_TYPES. DEFAULT_PROJECT_TYPE_ID 0 selects the
	 * undefined key.
	 */
	public final static String PROJECT_TYPE_KEY_1 = "PROJECT_TYPE_EINFAMILIENHAUS";
	public final static String PROJECT_TYPE_KEY_2 = "PROJECT_TYPE_MEHRFAMILIENHAUS";
	public final static String PROJECT_TYPE_KEY_3 = "PROJECT_TYPE_UEBERBAUUNG";
	public final static String PROJECT_TYPE_KEY_4 = "PROJECT_TYPE_BUEROGEBAEUDE";
	public final static String PROJECT_TYPE_KEY_5 = "PROJECT_TYPE_BRUECKE";
	public final static String PROJECT_TYPE_KEY_6 = "PROJECT_TYPE_TUNNEL";

	// 	label keys of the project types
	public static final String[] PROJECT_TYPES = new String[] {
											PROJECT_TYPE_UNDEFINED_KEY,
											PROJECT_TYPE_KEY_1,
											PROJECT_TYPE_KEY_2,
											PROJECT_TYPE_KEY_3,
											PROJECT_TYPE_KEY_4,
											PROJECT_TYPE_KEY_5,
											PROJECT_TYPE_KEY_6 };

	// definition of the default label identifieng number
	public static final int DEFAULT_PROJECT_TYPE_ID = 0;
	

	// source name keys for the project arts
	public final static String PROJECT_ART_UNDEFINED_KEY = "PROJECT_ART_UNDEFINED";
	/**
	 * Keys 1 to 3 sit at indexes 1 to 3 of PROJECT_ARTS. DEFAULT_PROJECT_ART_ID 1 selects
	 * PROJECT_ART_NEUBAU.
	 */
	public final static String PROJECT_ART_KEY_1 = "PROJECT_ART_NEUBAU";
	public final static String PROJECT_ART_KEY_2 = "PROJECT_ART_RENOVATION";
	public final static String PROJECT_ART_KEY_3 = "PROJECT_ART_UMBAU";

	// 	label keys of the project arts
	public static final String[] PROJECT_ARTS = new String[] {
											PROJECT_ART_UNDEFINED_KEY,
											PROJECT_ART_KEY_1,
											PROJECT_ART_KEY_2,
											PROJECT_ART_KEY_3 }; 
	
	// definition of the default label identifieng number
	public static final int DEFAULT_PROJECT_ART_ID = 1;

	// source name keys for the project status
	public final static String PROJECT_STATUS_UNDEFINED_KEY = "PROJECT_STATUS_UNDEFINED";
	/**
	 * Keys 1 to 4 sit at indexes 1 to 4 of PROJECT_STATUS. DEFAULT_PROJECT_STATUS_ID 3 selects
	 * PROJECT_STATUS_AUSFUEHRUNG.
	 */
	public final static String PROJECT_STATUS_KEY_1 = "PROJECT_STATUS_SUBMISSION";
	public final static String PROJECT_STATUS_KEY_2 = "PROJECT_STATUS_PLANUNG";
	public final static String PROJECT_STATUS_KEY_3 = "PROJECT_STATUS_AUSFUEHRUNG";
	public final static String PROJECT_STATUS_KEY_4 = "PROJECT_STATUS_ABGESCHLOSSEN";

	// 	label keys of the project status
	public static final String[] PROJECT_STATUS = new String[]
	{
			PROJECT_STATUS_UNDEFINED_KEY,
			PROJECT_STATUS_KEY_1,
			PROJECT_STATUS_KEY_2,
			PROJECT_STATUS_KEY_3,
			PROJECT_STATUS_KEY_4
	};
	
	// definition of the default label identifieng number
	public static final int DEFAULT_PROJECT_STATUS_ID = 3;
}
