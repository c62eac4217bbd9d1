/*
 * Holds shared identifiers for user actions: int IDs for menu entries and buttons, grouped in
 * numeric blocks from 8000 upward, and short string keys for tree node operations and dispatched
 * events. Because the values are plain constants, any code that matches actions by number or by
 * string must use these names rather than literals, or the two sides drift apart.
 */
package ch.velrerex.jALib.project.util;

public interface ALibProjectActionKeys
{
    // ACTION-IDs of the different MenuEntries and Buttons...
    public static final int ACTION_NEW_PROJECT = 8000;
    /**
     * Project and file actions form one block, numbered without gaps from 8000 to 8015, so a new
     * action of this kind fits at 8016 or above.
     */
    public static final int ACTION_OPEN_PROJECT = 8001;
    public static final int ACTION_SAVE_PROJECT = 8002;
    public static final int ACTION_SAVE_PROJECT_AS = 8003;
    public static final int ACTION_PROJECT_DATA = 8004;
    public static final int ACTION_EXPORT = 8005;
    public static final int ACTION_SEND_PROJECT = 8006;
    public static final int ACTION_PRINT = 8007;
    public static final int ACTION_PRINT_SETUP = 8008;
    public static final int ACTION_PREVIEW = 8009;
    public static final int ACTION_REGISTRATION = 8010;
    public static final int ACTION_EXIT = 8011;
    public static final int ACTION_OPEN_PROJECT_FROM_HISTORY = 8012;
    public static final int ACTION_DEFAULTS = 8013;
    public static final int ACTION_RECOMMEND = 8014;
    public static final int ACTION_HINTS = 8015;
    
    /**
     * The language IDs take 8020 to 8028, one per suffix. The gap up to 8034 leaves room for more
     * languages before the terminology block starts.
     */
    public static final int ACTION_LANGUAGE_D =	8020;
    public static final int ACTION_LANGUAGE_F =	8021;
    public static final int ACTION_LANGUAGE_I =	8022;
    public static final int ACTION_LANGUAGE_E =	8023;
    public static final int ACTION_LANGUAGE_HU =	8024;
    public static final int ACTION_LANGUAGE_BG =	8025;
    public static final int ACTION_LANGUAGE_ES =	8026;
    public static final int ACTION_LANGUAGE_NL =	8027;
    public static final int ACTION_LANGUAGE_PL =	8028;
    
    /**
     * The terminology IDs run 8034 to 8039, one per suffix, kept apart from the language block.
     */
    public static final int ACTION_TERMINOLOGIE_CH = 8034;
    public static final int ACTION_TERMINOLOGIE_DE = 8035;
    public static final int ACTION_TERMINOLOGIE_GB = 8036;
    public static final int ACTION_TERMINOLOGIE_AT = 8037;
    public static final int ACTION_TERMINOLOGIE_IT = 8038;
    public static final int ACTION_TERMINOLOGIE_FR = 8039;

    
    /**
     * The three screen-size IDs sit alone at 8045 to 8047.
     */
    public static final int ACTION_SCREEN_SMALL = 8045;
    public static final int ACTION_SCREEN_BIG = 8046;
    public static final int ACTION_SCREEN_FULLSIZE = 8047;
    
    /**
     * The update, help and information IDs start a separate block at 8080 and end at 8085.
     */
    public static final int ACTION_UPDATE = 8080;
    public static final int ACTION_HELP = 8081;
    public static final int ACTION_FUNCTION_KEYS = 8082;
    public static final int ACTION_DATA_SHEETS = 8083;
    public static final int ACTION_ABOUT = 8084;
    public static final int ACTION_VERSION_UPGRADE = 8085;

    //Key for ComboBoxPrintOption
    public static final int ACTION_COMBO_PRINT_OPTION = 8100;

    
    //allg. JTree opertaions
    public static final String NEW_NODE = "newNode";
    /**
     * Each tree operation key is a short string, so a receiver compares strings here, not ints.
     */
    public static final String UPDATE_NODE = "updNode";
    public static final String DELETE_NODE = "delNode";
    public static final String SELECT_NODE = "selNode";
    public static final String UNSELECT_NODE = "unselNode";
    public static final String RENAME_NODE = "renNode";
    public static final String COPY_NODE = "cpNode";
    
    // Dispatch-Keys
    public static final String SELECT_PROJECT = "selProject";
    /**
     * The registration keys differ only in their channel suffix, so each one names its own
     * dispatch event.
     */
    public static final String SELECT_ADDRESS = "selAddress";
    public static final String EMAIL_REGISTRATION = "regEmail";
    public static final String FAX_REGISTRATION = "regFax";
    public static final String HTTP_REGISTRATION = "regHttp";
    public static final String FIELD_VALIDATION = "fieldValidation";
    public static final String CHANGE_PROPERTIES = "chgProperties";


}
