package ch.velrerex.jALib.project.util;

/**
 * Defines constant values for the project-package
 * 
 */
public interface ADefines
{

	// --- definitions for the focus-control ---
	// focus position for the first txt-field
	public static final int FOCUS_POSITION_NAME = 0;
	
	// focus position for the second txt-field
	public static final int FOCUS_POSITION_NAME_CUSTOMER = 1;
	
	// focus position for the third txt-field
	public static final int FOCUS_SUPPORT_NUMBER = 2;
	
	// load the recent quantaties
	public static final int FOCUS_LOAD_QR = 10;
	
	// load the basic quantaties
	public static final int FOCUS_LOAD_Q = 11;
	
	// represents the name for a default position in 
	// the extended project control concept
	public static final String DEFAULT_POSITION_NAME = "DEFAULT_POSITION_NAME";
	
	// initial characters marking the type of result-strings
	public static final String  RESULT_TYPE_WARNING = "W:",
								RESULT_TYPE_ERROR   = "E:",
								RESULT_TYPE_INFO    = "I:",
								RESULT_TYPE_OTHER   = "O:";

}
