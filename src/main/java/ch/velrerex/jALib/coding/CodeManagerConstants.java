/*
 * Defines the one-character tags and the part header and footer formats for the newline-separated
 * code text that CodeManager builds, splits into QR-code parts and joins again. Each data line
 * starts with a tag character followed by its value.
 */
package ch.velrerex.jALib.coding;

public interface CodeManagerConstants
{
	// Indicator
	public static final String CODE_HEADER_INDEX = "?%1d\n";
	/**
	 * Appended to each part except the last, holding the index of the next part; decoding takes
	 * the last '$' in a part as the end of that part's body.
	 */
	public static final String CODE_FOOTER_INDEX = "$%1d";
	public static final char CODE_VERSION = '&';
	public static final char CODE_APPLICATION = '#';
	public static final char CODE_MODULE = '/';
	public static final char CODE_PRODUCT = '*';
	public static final char CODE_MAIL = '@';
	/**
	 * Ends every tag line; filtering tokenizes on it, and the decoded-part sort reads the second
	 * line between the first two of these.
	 */
	public static final char CODE_NEWLINE = (char)0x0A;
	
	public static final char CODE_FILTER = '*'; // Filter for QR-code generating from entire code
	public static final char CODE_START_PROJECT = '-';
	public static final char CODE_START_POSITION = '+';
	public static final char CODE_INGENIEUR = '.';
	public static final char CODE_DELIVERY_ADDRESS = ';';
	public static final char CODE_CONTRACTOR_ADDRESS = ':';
	
	public static final char CODE_COORDINATES = '=';
	
	/**
	 * testBlockEnd accepts a text only when its trimmed last character is this one.
	 */
	public static final char CODE_BLOCK_END = '~';
	
	public static final char CODE_PROJECT_NAME = '0';
	public static final char CODE_BUILDING_PART = '1';
	public static final char CODE_PROJECT_NUMBER = '2';
	public static final char CODE_LIST_NUMBER = '3';
	public static final char CODE_PLAN_NUMBER = '4';
	public static final char CODE_DELIVERY_DATE = '5';
	public static final char CODE_TERMINOLOGY = '6';
	public static final char CODE_EXPERT = '7';
	public static final char CODE_NUMBER_OF_POSITIONS = '8';
	public static final char CODE_ORDER_DATE = '9';
	
	/**
	 * The sort of separately decoded parts orders them by the integer after this tag, for example
	 * "a12" before "a3" is swapped.
	 */
	public static final char CODE_POSITION_ORDER_NUMBER = 'a';
	public static final char CODE_POSITION_NAME = 'b';
	public static final char CODE_POSITION_SURNAME = 'c';
	public static final char CODE_POSITION_COUNT = 'd';
	
	// Address Tags (ingineering office, contractor, delivery adresse)
	public static final char CODE_ADDRESS_FIRM = 'o';
	public static final char CODE_ADDRESS_FIRM_EXTENSION = 'p';
	public static final char CODE_ADDRESS_STREET = 'q';
	public static final char CODE_ADDRESS_COUNTRY = 'r';
	public static final char CODE_ADDRESS_PLZ = 's';
	public static final char CODE_ADDRESS_LOCATION = 't';
	public static final char CODE_ADDRESS_NAME = 'u';
	public static final char CODE_ADDRESS_FIRSTNAME = 'v';
	public static final char CODE_ADDRESS_PHONE = 'w';
	
	// Coordinates
	public static final char CODE_COORDINATE_X = 'x';
	public static final char CODE_COORDINATE_Y = 'y';
	
	public static final char CODE_PAGE_NUMBER = 'z';
	
	
	public static final char[] controlCodes =
	{CODE_START_PROJECT,CODE_START_POSITION,CODE_BLOCK_END,'<','>','[',']','|'};
	
	/**
	 * Linear scan over controlCodes; any other character, including '*', returns false.
	 */
	public static boolean isControlChar(char ch)
	{
		for (char ch1 : controlCodes)
		{
			if (ch == ch1) return true;
		}
		return false;
	}
	
	public static final String ABACUS_DATA_MATRIX_ORDERNUMBER = "ADI3001111O110ABA10000%s/00";
	public static final String ABACUS_DATA_MATRIX_FENUMBER = "ADI3001111U001ABAC%s";
	
}
