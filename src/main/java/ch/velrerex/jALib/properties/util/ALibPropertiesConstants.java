/*
 * Shared keys for the properties dialog: the resource key for the user panel's title and the keys
 * of the print options.
 */
package ch.velrerex.jALib.properties.util;

public interface ALibPropertiesConstants {

  /**
   * Key under which addPropertiesPanel registers the user panel with the frame.
   */
  public static final String TITLE_USER_KEY = "TABBED_PROPERTIES_USER";

  //--- Printoptions
  public static final String PRINT_OPTION_TITELBLATT = "PRINT_TITELBLATT";
  public static final String PRINT_OPTION_BEMESSUNG = "PRINT_BEMESSUNG";
  public static final String PRINT_OPTION_SUBMISSION = "PRINT_SUBMISSION";
  public static final String PRINT_OPTION_BESTELLUNG = "PRINT_BESTELLUNG";
  public static final String PRINT_OPTION_DATEN = "PRINT_DATEN";
  public static final String PRINT_OPTION_ETIKETTE = "PRINT_ETIKETTE";

  /**
   * The default getPrintOptions passes this array, in this order, to the print-setup panel.
   */
  public static final String PRINT_OPTIONS[] = { PRINT_OPTION_TITELBLATT,
                                                 PRINT_OPTION_BEMESSUNG,
                                                 PRINT_OPTION_SUBMISSION,
                                                 PRINT_OPTION_BESTELLUNG,
                                                 PRINT_OPTION_DATEN,
                                                 PRINT_OPTION_ETIKETTE };
}
