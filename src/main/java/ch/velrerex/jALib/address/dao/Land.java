/*
 * Provides the fixed list of countries for addresses, each with a numeric id, a short country
 * code, an ISO code and a dial code. A static map keyed by id is filled lazily by load() and
 * serves lookups by id, by country code and by the locale's ISO country. getLandList returns the
 * countries sorted by their display text, which comes from ATextResource unless the fromChicco
 * flag is set. The default country follows the locale's country and falls back to id 1.
 */
package ch.velrerex.jALib.address.dao;

import ch.velrerex.jALib.ATextResource;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * this class defines the country list for addresses 
 *  
 */
public class Land implements Serializable, Comparable<Land>
{
  /** prefix for iso codes defined as text resources */
  private static final String ISOCODE_PREFIX = "COUNTRY_ISO_";
  /**
   * Id 1 is the "CH" entry, used when no country can be derived from the locale.
   */
  private static final int DEFAULT_LAND_ID   = 1;
  
  private int      landId;
  private String   countryCode; // an chicco
  private String   isoCode;     // entspricht ATextResource.getLocale().getCountry()
  private String   dialCode;
  private String   bezeichnung;
  private boolean  fromChicco = false;

  /**
   * Static, transient caches shared by all instances; the vector is built from the map on first
   * use of getLandList.
   */
  private static transient Map<Integer, Land>  mLandList     = null;
  private static transient Vector<Land>        mLandTable    = null;
  
  public Land(int pLandId, String pCountryCode, String pIsoCode, String pDialCode)
  {
    landId      = pLandId;
    countryCode = pCountryCode;
    isoCode     = pIsoCode;
    dialCode    = pDialCode;
  }
  
  /**
   * load country list  
   */
  public static void load()
  {
    // The ids are not contiguous (6, 7, 13 and others are absent), so lookups of such ids return
    // null. Country code and ISO code differ for some entries, e.g. id 2 has "D" and "DE".
    mLandList = new HashMap<Integer, Land>();
    mLandList.put(1, new Land(1, "CH", "CH", "+41"));
    mLandList.put(2, new Land(2, "D", "DE", "+49"));
    mLandList.put(3, new Land(3, "I", "IT", "+39"));
    mLandList.put(4, new Land(4, "FL", "LI", "+41"));
    mLandList.put(5, new Land(5, "L", "LU", "+352"));
    mLandList.put(8, new Land(8, "NL", "NL", "+31"));
    mLandList.put(9, new Land(9, "B", "BE", "+32"));
    mLandList.put(10, new Land(10, "F", "FR", "+33"));
    mLandList.put(11, new Land(11, "A", "AT", "+43"));
    mLandList.put(12, new Land(12, "DK", "DK", "+45"));
    mLandList.put(17, new Land(17, "SG", "SG", "+65"));
    mLandList.put(19, new Land(19, "UK", "GB", "+44"));
    mLandList.put(23, new Land(23, "TW", "TW", "+886"));
    mLandList.put(25, new Land(25, "E", "ES", "+34"));
    mLandList.put(27, new Land(27, "USA", "US", "+1"));
    mLandList.put(28, new Land(28, "PL", "PL", "+48"));
    mLandList.put(29, new Land(29, "SL", "LK", "+94"));
    mLandList.put(30, new Land(30, "S", "SE", "+46"));
    mLandList.put(32, new Land(32, "TH", "TH", "+66"));
    mLandList.put(34, new Land(34, "H", "HU", "+36"));
    mLandList.put(35, new Land(35, "SA", "ZA", "+27"));
    mLandList.put(37, new Land(37, "BG", "BG", "+359"));
  }
  
  public static Vector<Land> getLandList()
  {
    if (mLandList==null)
      load();

    if (mLandTable==null)
    {
      mLandTable = new Vector<Land>();
      Collection<Land> laender = mLandList.values();
      
      for (Land land :laender)
        mLandTable.add(land);
    }  

    // Sorting runs on every call, because the order depends on the current display texts and so on
    // the current text resources.
    Collections.sort(mLandTable);
    return mLandTable;
  }
  
  public static Land getLand(int pLandId)
  {
    if (mLandList==null)
      load();
    return mLandList.get(pLandId);
  }

  public String getBezeichnung()
  {
    return bezeichnung;
  }
  public void setBezeichnung(String bezeichnung)
  {
    this.bezeichnung = bezeichnung;
  }
  public String getDialCode()
  {
    return dialCode;
  }
  public void setDialCode(String dialCode)
  {
    this.dialCode = dialCode;
  }
  public boolean isFromChicco()
  {
    return fromChicco;
  }
  public void setFromChicco(boolean fromChicco)
  {
    this.fromChicco = fromChicco;
  }
  public static String getDefaultCountryCode()
  {
    // Uses the locale-derived default land, so for a German locale this yields "D" rather than the
    // ISO "DE".
    return getDefaultLand().getCountryCode();
  }
  public String getCountryCode()
  {
    return countryCode;
  }
  public static String getCountryCode(int pLandId)
  {
    // Id 0 is treated as "no country" and mapped to 1, so getCountryCode(0) returns "CH".
    if (pLandId==0)
      pLandId = 1;
    if (mLandList==null)
      load();
    Land land = mLandList.get(pLandId);
    return land.getCountryCode();
  }
  public void setCountryCode(String countryCode)
  {
    this.countryCode = countryCode;
  }
  public String getIsoCode()
  {
    return isoCode;
  }
  public void setIsoCode(String isoCode)
  {
    this.isoCode = isoCode;
  }

  public static int getDefaultLandId()
  {
    return getDefaultLand().getLandId();
  }
  
  public int getLandId()
  {
    return landId;
  }
  /**
   * Two lookups are used: a non-empty argument is matched against the short country codes in upper
   * case (e.g. "d" becomes "D" and yields 2), while an empty or null argument falls back to
   * matching the locale's ISO country (e.g. locale country "LI" yields 4). It returns 0 when no
   * entry matches.
   */
  public static int getLandId(String pCountryCode)
  {
    if (pCountryCode==null || pCountryCode.length()==0)
    {
      // leeres Land, ev. ist noch eine Länderauswahl eingestellt im Locale (sprachabhängig)
      pCountryCode = ATextResource.getLocale().getCountry();
      // Only when the locale has no country at all is the default id 1 returned; an unknown locale
      // country returns 0 below.
      if (pCountryCode==null || pCountryCode.length()==0)
        return DEFAULT_LAND_ID;
      if (mLandList==null)
        load();
      String isoCode = pCountryCode.toUpperCase();
      for (Land land : mLandList.values())
      {
        if (land.getIsoCode().equals(isoCode))
          return land.getLandId();
      }
      return 0;
    }
    
    if (mLandList==null)
      load();
    
    Collection<Land> laender = mLandList.values();
    
    String countryCode = pCountryCode.toUpperCase();
    for (Land land :laender)
    {
      if (land.getCountryCode().equals(countryCode))
        return land.getLandId();
    }
    return 0;
  }
  public void setLandId(int landId)
  {
    this.landId = landId;
  }

  /**
   * provides a valid land instance defined by iso code
   */
  private static Land getDefaultLand()
  {
    if (mLandList==null)
      load();
    
    // Matches on the ISO code, so a locale with country "GB" finds id 19 although its country code
    // is "UK".
    String isoCode = ATextResource.getLocale().getCountry();

    Collection<Land> laender = mLandList.values();
    for (Land land :laender)
    {
      if (land.getIsoCode().equals(isoCode))
        return land;
    }
    // unknown country, thats why switzerland
    return mLandList.get(DEFAULT_LAND_ID);
  }

  @Override
  public String toString()
  {
    // The display text is looked up as COUNTRY_ISO_ plus the short country code (e.g.
    // COUNTRY_ISO_D), not the ISO code.
    if (fromChicco)
      return bezeichnung;
    else
      return (ATextResource.getText(ISOCODE_PREFIX+countryCode));
  }

  private String compareString()
  {
    String country = toString();
    // Lower-cases the display text and folds ä, ö and ü to a, o and u, so a name starting with "Ö"
    // sorts among the "o" names instead of after every name starting with "z".
    return country.toLowerCase().replace('ä','a').replace('ö','o').replace('ü','u');
  }

  @Override
  public int compareTo(Land land)
  {
    // The order depends on the display texts of both countries, so it changes with the text
    // resources and the fromChicco flag.
    return compareString().compareTo(land.compareString());   
  }
}
