/*
 * Builds a lookup table of web help entries, each pairing a numeric help ID with a short key, an
 * application, a module and a description, and turns an entry into a help query path. create()
 * walks the static row table, builds one instance per row and stores it in a new HashMap under the
 * key, an underscore and the module. Callers then fetch an entry and call getPhpCommand with a
 * locale, which returns a query path when the locale's language is in the language list and null
 * otherwise. Instances are mutable holders, while the row table and the language list are shared
 * static constants.
 */
package ch.velrerex.jALib.help;

import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AWebHelpSystem implements ALibPropertiesKeys, Serializable {

  /**
   * Fixed version number for Java serialization, so serialized entries stay compatible as long as
   * this value is unchanged.
   */
  static final long serialVersionUID = 8924820586005337190L;

  /**
   * The position in this array serves as the language code that getPhpCommand searches for. The
   * search stops at the first match, so "en" resolves to index 1, never 10. Only whether a
   * language is found at all affects the result.
   */
  private static final String[] WEB_LANGUAGE_CODES = { "de", "en", "fr", "xx", "xx", "hu", "bg", "xx", "xx", "it", "en" };

  /**
   * Each row holds, in order, the numeric help ID, the key, the application, the module and the
   * description. The same key and ID recur under different modules, e.g. "Vser" with 174 under
   * both SIA262 and SIA262-2013, which is why create() joins key and module for the map key. Every
   * ID must parse as an int.
   */
  private static final String[][] DEFAULT_HELP_IDS = {
      // ancoSAN
      { "174", "Vser", "ancoSAN", "SIA262", "Servicelast" },
      { "173", "ae", "ancoSAN", "SIA262", "Ankerdistanz" },
      { "172", "type", "ancoSAN", "SIA262", "Typen" },
      { "171", "heff", "ancoSAN", "SIA262", "effektive Deckenstaerke" },
      { "269", "mounting", "ancoSAN", "SIA262", "Montagehilfe" },
      { "180", "ohAsSIA", "ancoSAN", "SIA262", "Online Hilfe" },
      { "174", "Vser", "ancoSAN", "SIA262-2013", "Servicelast" },
      { "173", "ae", "ancoSAN", "SIA262-2013", "Ankerdistanz" },
      { "172", "type", "ancoSAN", "SIA262-2013", "Typen" },
      { "171", "heff", "ancoSAN", "SIA262-2013", "effektive Deckenstaerke" },
      { "269", "mounting", "ancoSAN", "SIA262-2013", "Montagehilfe" },
      { "180", "ohAsSIA", "ancoSAN", "SIA262-2013", "Online Hilfe" },

      // ancoPLUS
      { "170", "hm", "ancoPLUS", "DIN1045-1", "statische Hoehe" },
      { "169", "stuetze", "ancoPLUS", "DIN1045-1", "Stuetzenmasse" },
      { "168", "VRd", "ancoPLUS", "DIN1045-1", "Durchstanzlast" },
      { "167", "Q", "ancoPLUS", "DIN1045-1", "Nutzlast" },
      { "166", "beta", "ancoPLUS", "DIN1045-1", "Lasterhoehung" },
      { "165", "beton", "ancoPLUS", "DIN1045-1", "Betonqualität" },
      { "164", "rho", "ancoPLUS", "DIN1045-1", "Bewehrung" },
      { "163", "LF", "ancoPLUS", "DIN1045-1", "Distanz bis Fundamentrand" },
      { "162", "anker", "ancoPLUS", "DIN1045-1", "Ankerdurchmesser" },
      { "161", "minimize", "ancoPLUS", "DIN1045-1", "erweiterte Eingabemöglichkeit" },
      { "160", "do", "ancoPLUS", "DIN1045-1", "Deckenstaerke" },
      { "179", "ohApDIN", "ancoPLUS", "DIN1045-1", "Online Hilfe" },
      { "159", "article03", "ancoPLUS", "SIA262", "Artikel 03" },
      { "158", "pc", "ancoPLUS", "SIA262", "Vorfabrizierte Stütze" },
      { "157", "msg", "ancoPLUS", "SIA262", "Spannung unter Stahlpilz" },
      { "156", "ke", "ancoPLUS", "SIA262", "Exzentrizitätsfaktor" },
      { "155", "qd", "ancoPLUS", "SIA262", "Nutzlast" },
      { "154", "d/e", "ancoPLUS", "SIA262", "Bewehrung" },
      { "153", "Lxy", "ancoPLUS", "SIA262", "Max. Spannweite" },
      { "152", "LFxy", "ancoPLUS", "SIA262", "Distanz bis Fundamentrand" },
      { "151", "cu/cup", "ancoPLUS", "SIA262", "Untere Betondeckung" },
      { "150", "cs", "ancoPLUS", "SIA262", "Eindringtiefe der Stütze" },
      { "273", "redAP", "ancoPLUS", "SIA262", "rote ancoPLUS ausserhalb Decke" },
      { "178", "ohApSIA", "ancoPLUS", "SIA262", "Online Hilfe" },
      { "289", "korn", "ancoPLUS", "SIA262", "Korndurchmesser" },
      { "159", "article03", "ancoPLUS", "SIA262-2013", "Artikel 03" },
      { "158", "pc", "ancoPLUS", "SIA262-2013", "Vorfabrizierte Stütze" },
      { "157", "msg", "ancoPLUS", "SIA262-2013", "Spannung unter Stahlpilz" },
      { "156", "ke", "ancoPLUS", "SIA262-2013", "Exzentrizitätsfaktor" },
      { "155", "qd", "ancoPLUS", "SIA262-2013", "Nutzlast" },
      { "154", "d/e", "ancoPLUS", "SIA262-2013", "Bewehrung" },
      { "153", "Lxy", "ancoPLUS", "SIA262-2013", "Max. Spannweite" },
      { "152", "LFxy", "ancoPLUS", "SIA262-2013", "Distanz bis Fundamentrand" },
      { "151", "cu/cup", "ancoPLUS", "SIA262-2013", "Untere Betondeckung" },
      { "150", "cs", "ancoPLUS", "SIA262-2013", "Eindringtiefe der Stütze" },
      { "149", "RSxy", "ancoPLUS", "SIA262-2013", "Dist. bis Biegemoment=0" },
      { "273", "redAP", "ancoPLUS", "SIA262-2013", "rote ancoPLUS ausserhalb Decke" },
      { "178", "ohApSIA", "ancoPLUS", "SIA262-2013", "Online Hilfe" },
      { "289", "korn", "ancoPLUS", "SIA262-2013", "Korndurchmesser" },
      { "306", "al", "ancoPLUS", "SIA262-2013", "Naeherungsstufe" },
      { "307", "md", "ancoPLUS", "SIA262-2013", "Stuetzenmoment" },
      { "308", "msd", "ancoPLUS", "SIA262-2013", "Vergleichsmoment" },

      // ancoPLUSSchub
      { "276", "ohApsSIA", "ancoPLUSSchub", "SIA262", "Online Hilfe" },
      { "277", "VdSchub", "ancoPLUSSchub", "SIA262", "Linienlast pro Laufmeter" },
      { "278", "qdSchub", "ancoPLUSSchub", "SIA262", "Nutzlast od. Bodenpressung" },
      { "279", "d/eSchub", "ancoPLUSSchub", "SIA262", "Biegebewehrung" },
      { "280", "alphaSchub", "ancoPLUSSchub", "SIA262", "Winkel der Betondruckdiagonalen" },
      { "281", "kvSchub", "ancoPLUSSchub", "SIA262", "Koeffizient Kv" },
      { "282", "LSchub", "ancoPLUSSchub", "SIA262", "verstaerkte Zone L" },
      { "283", "co/cuSchub", "ancoPLUSSchub", "SIA262", "Betondeckungen" },
      { "284", "csSchub", "ancoPLUSSchub", "SIA262", "Eindringtiefe der Mauer" },
      { "285", "eSchub", "ancoPLUSSchub", "SIA262", "Ankerabstand" },
      { "286", "sSchub", "ancoPLUSSchub", "SIA262", "ancoPLUS Abstand" },
      { "276", "ohApsSIA", "ancoPLUSSchub", "SIA262-2013", "Online Hilfe" },
      { "277", "VdSchub", "ancoPLUSSchub", "SIA262-2013", "Linienlast pro Laufmeter" },
      { "278", "qdSchub", "ancoPLUSSchub", "SIA262-2013", "Nutzlast od. Bodenpressung" },
      { "279", "d/eSchub", "ancoPLUSSchub", "SIA262-2013", "Biegebewehrung" },
      { "280", "alphaSchub", "ancoPLUSSchub", "SIA262-2013", "Winkel der Betondruckdiagonalen" },
      { "281", "evSchub", "ancoPLUSSchub", "SIA262-2013", "Koeffizient ev" },
      { "282", "LSchub", "ancoPLUSSchub", "SIA262-2013", "verstaerkte Zone L" },
      { "283", "co/cuSchub", "ancoPLUSSchub", "SIA262-2013", "Betondeckungen" },
      { "284", "csSchub", "ancoPLUSSchub", "SIA262-2013", "Eindringtiefe der Mauer" },
      { "285", "eSchub", "ancoPLUSSchub", "SIA262-2013", "Ankerabstand" },
      { "286", "sSchub", "ancoPLUSSchub", "SIA262-2013", "ancoPLUS Abstand" },
      { "292", "VdSchub", "ancoPLUSSchub", "EC2", "Linienlast pro Laufmeter" },
      { "293", "qdSchub", "ancoPLUSSchub", "EC2", "Nutzlast od. Bodenpressung" },
      { "294", "d/eSchub", "ancoPLUSSchub", "EC2", "Biegebewehrung" },
      { "295", "alphaSchub", "ancoPLUSSchub", "EC2", "Winkel der Betondruckdiagonalen" },
      { "297", "LSchub", "ancoPLUSSchub", "EC2", "verstaerkte Zone L" },
      { "298", "co/cuSchub", "ancoPLUSSchub", "EC2", "Betondeckungen" },
      { "299", "csSchub", "ancoPLUSSchub", "EC2", "Eindringtiefe der Mauer" },
      { "300", "eSchub", "ancoPLUSSchub", "EC2", "Ankerabstand" },
      { "301", "sSchub", "ancoPLUSSchub", "EC2", "ancoPLUS Abstand" },

      // ancoPLUS
      { "170", "hm", "ancoPLUS", "ETA", "statische Hoehe" },
      { "169", "stuetze", "ancoPLUS", "ETA", "Stuetzenmasse" },
      { "168", "VRd", "ancoPLUS", "ETA", "Durchstanzlast" },
      { "167", "Q", "ancoPLUS", "ETA", "Nutzlast" },
      { "166", "beta", "ancoPLUS", "ETA", "Lasterhoehung" },
      { "165", "beton", "ancoPLUS", "ETA", "Betonqualität" },
      { "164", "rho", "ancoPLUS", "ETA", "Bewehrung" },
      { "163", "LF", "ancoPLUS", "ETA", "Distanz bis Fundamentrand" },
      { "162", "anker", "ancoPLUS", "ETA", "Ankerdurchmesser" },
      { "161", "minimize", "ancoPLUS", "ETA", "erweiterte Eingabemöglichkeit" },
      { "160", "do", "ancoPLUS", "ETA", "Deckenstaerke" },
      { "179", "ohApDIN", "ancoPLUS", "ETA", "Online Hilfe" },

      // eList
      { "570", "bcbTutorial", "eList", "ANCOTECH", "BARON-C-BOX Tutorial" },
      { "571", "genFitting", "eList", "ANCOTECH", "Anschlussstab generieren" },
  };

  /**
   * mKey and mModule together form the map key under which create() files this entry.
   */
  private String mKey;
  private int mID;
  private String mApplication;
  private String mModule;
  private String mDescription;

  /**
   * Takes the key before the ID, while the rows store the ID first, so create() passes column 1
   * and then column 0.
   */
  private AWebHelpSystem(String pKey, String pID, String pApplication, String pModule, String pDescription) {
    super();
    this.mKey = pKey;
    // Integer.parseInt throws NumberFormatException for a non-numeric ID, which would abort
    // create() with that exception.
    this.mID = Integer.parseInt(pID);
    this.mApplication = pApplication;
    this.mModule = pModule;
    this.mDescription = pDescription;
  }

  /**
   * Builds a fresh map on every call. It returns null if the duplicate check fires, so callers
   * must handle null.
   */
  public static Map<String, AWebHelpSystem> create() {
    Map<String, AWebHelpSystem> helpTable = new HashMap<>();

    for (int ii = 0; ii < DEFAULT_HELP_IDS.length; ++ii) {
      // For the row {"174", "Vser", "ancoSAN", "SIA262", "Servicelast"} this gives key "Vser", ID
      // 174, application "ancoSAN", module "SIA262" and description "Servicelast".
      final AWebHelpSystem helpInfo = new AWebHelpSystem(DEFAULT_HELP_IDS[ii][1], DEFAULT_HELP_IDS[ii][0],
          DEFAULT_HELP_IDS[ii][2], DEFAULT_HELP_IDS[ii][3], DEFAULT_HELP_IDS[ii][4]);

      // Looks up the bare key among the map's keys. On a hit it prints the stack trace of a new
      // exception, shows the error log through ATrace and abandons the whole table by returning
      // null rather than a partial one.
      if (helpTable.containsKey(helpInfo.getKey())) {
        final Exception ex = new Exception("Dublicate key:" + helpInfo.getKey());
        ex.printStackTrace();
        ATrace.showErrorLog();
        return null;
      }

      // Joining the key with the module keeps rows that share a key apart, e.g. "hm_DIN1045-1" and
      // "hm_ETA". The application is not part of the map key, so two rows with the same key and
      // module would leave only the later one, because put replaces the value.
      final String key = helpInfo.getKey() + "_" + helpInfo.getModule();
      helpTable.put(key, helpInfo);
    }

    return helpTable;
  }

  /**
   * Returns a relative query path for this entry, or null when the locale's language is not in
   * WEB_LANGUAGE_CODES.
   */
  public String getPhpCommand(Locale pLocale) {
    // 999 is above any valid index, so it marks "not found" for the check after the loop.
    int language_code = 999;
    // Locale.getLanguage gives the lowercase language code, e.g. "de" for a German locale, and
    // that code is matched exactly against the array entries.
    final String language = pLocale.getLanguage();

    for (int ii = 0; ii < WEB_LANGUAGE_CODES.length; ++ii) {
      if (WEB_LANGUAGE_CODES[ii].equals(language)) {
        language_code = ii;
        break;
      }
    }
    // This is true only when no entry matched. For example, "es" leaves the value at 999, and
    // since 999 >= 11 the method returns null.
    if (language_code >= WEB_LANGUAGE_CODES.length) {
      return null;
    }

    // The path is built from mID alone, so an entry with ID 174 gives "/?help=174" for every
    // listed language.
    return String.format("/?help=%d", this.mID);
  }

  /**
   * @return Returns the application.
   */
  public String getApplication() {
    return this.mApplication;
  }

  /**
   * @param application
   *          The application to set.
   */
  public void setApplication(String application) {
    this.mApplication = application;
  }

  /**
   * @return Returns the description.
   */
  public String getDescription() {
    return this.mDescription;
  }

  /**
   * @param description
   *          The description to set.
   */
  public void setDescription(String description) {
    this.mDescription = description;
  }

  /**
   * @return Returns the ID.
   */
  public int getID() {
    return this.mID;
  }

  /**
   * @param mid
   *          The ID to set.
   */
  public void setID(int mid) {
    // Changes the number that getPhpCommand puts into the query path.
    this.mID = mid;
  }

  /**
   * @return Returns the key.
   */
  public String getKey() {
    return this.mKey;
  }

  /**
   * @param key
   *          The key to set.
   */
  public void setKey(String key) {
    // The map key was fixed when create() stored the entry, so changing the key here does not
    // re-file the entry in the map.
    this.mKey = key;
  }

  /**
   * @return Returns the module.
   */
  public String getModule() {
    return this.mModule;
  }

  /**
   * @param module
   *          The module to set.
   */
  public void setModule(String module) {
    // Changing the module leaves the entry filed under its old key-and-module map key.
    this.mModule = module;
  }
}
