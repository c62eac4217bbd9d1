/*
 * Holds the fixed forms of address and caches them in static fields. load() fills an id-keyed map
 * with four entries, and getAnrede and getAnredeList load it lazily on first use. getAnredeList
 * also copies the map values into a vector once and reuses it. toString shows either a stored text
 * or a text resource looked up by key.
 */
package ch.velrerex.jALib.address.dao;

import ch.velrerex.jALib.ATextResource;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * this class defines the forms of address (in german anrede) 
 *  
 */
public class Anrede implements Serializable
{
  private static final String ANREDE_FIRMA           = "ANREDE_FIRMA"; 
  private static final String ANREDE_HERR            = "ANREDE_HERR";
  private static final String ANREDE_FRAU            = "ANREDE_FRAU";
  private static final String ANREDE_INGENIEUR       = "ANREDE_INGENIEUR";
  
  public static final int DEFAULT_ANREDE_ID = 2; // ==  ANREDE_HERR;

  private int mAnredeId;
  private String mBezeichnung;
  private String mBezeichnungKey;
  private String mKurzbezeichnung;
  private String mLangbezeichung;
  private int mSprachcode;
  private boolean mIsFromChicco = false;

  /**
   * Both caches are static and transient, so they are shared by all instances and are not part of
   * serialized objects.
   */
  private static transient Map<Integer, Anrede> mAnredeList  = null;
  private static transient Vector<Anrede> mAnredeTable   = null;
  
  public Anrede(int pAnredeId, String pBezeichnungKey)
  {
    // Only the id and text key are set here, and the other description fields stay null until set.
    mAnredeId       = pAnredeId;
    mBezeichnungKey = pBezeichnungKey;
  }
  
  /**
   * load the fixed list of anredes with their text resource keys
   */
  public static void load()
  {
    mAnredeList = new HashMap<Integer, Anrede>();
    mAnredeList.put(1, new Anrede(1, ANREDE_FIRMA));
    mAnredeList.put(2, new Anrede(2, ANREDE_HERR));
    mAnredeList.put(3, new Anrede(3, ANREDE_FRAU));
    mAnredeList.put(4, new Anrede(4, ANREDE_INGENIEUR));
  }
  
  public static Vector<Anrede> getAnredeList()
  {
    if (mAnredeList==null)
      load();

    // The vector is built only on the first call and keeps the map contents of that moment, so a
    // later load() does not change it.
    if (mAnredeTable==null)
    {
      mAnredeTable = new Vector<Anrede>();
  
      Collection<Anrede> anreden = mAnredeList.values();
      for (Anrede anrede :anreden)
        mAnredeTable.add(anrede);
    }  
    
    return mAnredeTable;
  }
  
  public static Anrede getAnrede(int pAnredeId)
  {
    if (mAnredeList==null)
      load();
    
    // Returns null for an id outside 1 to 4.
    return mAnredeList.get(pAnredeId);
  }
  
  public int getAnredeId()
  {
    return mAnredeId;
  }
  public void setAnredeId(int anredeId) 
  {
    this.mAnredeId = anredeId;
  }
  public String getBezeichnung() 
  {
    return mBezeichnung;
  }
  public void setBezeichnung(String bezeichnung) 
  {
    this.mBezeichnung = bezeichnung;
  }
  public String getKurzbezeichnung() 
  {
    return mKurzbezeichnung;
  }
  public void setKurzbezeichnung(String kurzbezeichnung) 
  {
    this.mKurzbezeichnung = kurzbezeichnung;
  }
  public String getLangbezeichung() 
  {
    return mLangbezeichung;
  }
  public void setLangbezeichung(String langbezeichung) 
  {
    this.mLangbezeichung = langbezeichung;
  }
  public int getSprachcode() 
  {
    return mSprachcode;
  }
  public void setSprachcode(int sprachcode) 
  {
    this.mSprachcode = sprachcode;
  }
  public boolean isFromChicco()
  {
    return mIsFromChicco;
  }
  public void setFromChicco(boolean isFromChicco)
  {
    this.mIsFromChicco = isFromChicco;
  }
  @Override
  public String toString()
  {
    // With the fromChicco flag set, the stored Bezeichnung is shown (possibly null); otherwise the
    // key such as ANREDE_HERR is translated through ATextResource.
    if (mIsFromChicco)
      return mBezeichnung;
    else
      return (ATextResource.getText(mBezeichnungKey));
  }
}
