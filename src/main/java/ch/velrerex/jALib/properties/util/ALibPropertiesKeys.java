package ch.velrerex.jALib.properties.util;

/**
 * Keys and default value lists of the library's properties, shared by the
 * types that implement or extend this interface.
 */
public interface ALibPropertiesKeys {

  /**
   * Possible user interface languages (lower-case ISO-639 codes), in the
   * order of the language actions 8020 to 8028.
   */
  public static final String LANGUAGES[] = { "de", "fr", "it", "en", "hu", "bg", "es", "nl", "pl" };

  /**
   * Possible locale countries (upper-case ISO-3166 codes), the countries of
   * the address country list (Land), in the order of their ids.
   */
  public static final String COUNTRY_CODES[] = { "CH", "DE", "IT", "LI", "LU", "NL", "BE", "FR", "AT", "DK", "SG",
                                                 "GB", "TW", "ES", "US", "PL", "LK", "SE", "TH", "HU", "ZA", "BG" };

  /** Default list of shipment modes; none is predefined. */
  public static final String DEFAULT_SHIPMENT_MODES[] = {};

  /** Class names of the JGoodies Plastic themes offered on the desktop page. */
  public static final String DEFAULT_LF_THEMES[] = { "com.jgoodies.looks.plastic.theme.BrownSugar",
                                                     "com.jgoodies.looks.plastic.theme.DarkStar",
                                                     "com.jgoodies.looks.plastic.theme.DesertBlue",
                                                     "com.jgoodies.looks.plastic.theme.DesertBluer",
                                                     "com.jgoodies.looks.plastic.theme.DesertGreen",
                                                     "com.jgoodies.looks.plastic.theme.DesertRed",
                                                     "com.jgoodies.looks.plastic.theme.DesertYellow",
                                                     "com.jgoodies.looks.plastic.theme.ExperienceBlue",
                                                     "com.jgoodies.looks.plastic.theme.ExperienceGreen",
                                                     "com.jgoodies.looks.plastic.theme.ExperienceRoyale",
                                                     "com.jgoodies.looks.plastic.theme.LightGray",
                                                     "com.jgoodies.looks.plastic.theme.Silver",
                                                     "com.jgoodies.looks.plastic.theme.SkyBlue",
                                                     "com.jgoodies.looks.plastic.theme.SkyBluer",
                                                     "com.jgoodies.looks.plastic.theme.SkyGreen",
                                                     "com.jgoodies.looks.plastic.theme.SkyKrupp",
                                                     "com.jgoodies.looks.plastic.theme.SkyPink",
                                                     "com.jgoodies.looks.plastic.theme.SkyRed",
                                                     "com.jgoodies.looks.plastic.theme.SkyYellow" };
}
