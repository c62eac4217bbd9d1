package ch.velrerex.jALib.address.dao;

import java.io.Serializable;

/**
 * Plain bean without a declared serialVersionUID. The JVM derives one from the class structure, so
 * adding or renaming members changes it and breaks reading older serialized instances.
 */
public class Sprachcode implements Serializable
{
    /**
     * Die SQL-ID des Sprachcodes
     */
    private int mSprachcodeId;
    
    /**
     * Das Kurzzeichen des Sprachcodes
     */
    private String mKurzzeichen;
    
    /**
     * Die vollständige Bezeichnung des Sprachcodes
     */
    private String mBezeichnung;

    /**
     * 
     * @return Die Bezeichnung des Sprachcodes
     */
    public String getBezeichnung()
    {
        return mBezeichnung;
    }
    
    /**
     * 
     * @param bezeichnung,	Die Bezeichnung des Sprachcodes
     */
    public void setBezeichnung(String bezeichnung)
    {
        mBezeichnung = bezeichnung;
    }
    
    /**
     * 
     * @return Das Kurzzeichen des Sprachcodes
     */
    public String getKurzzeichen()
    {
        return mKurzzeichen;
    }

    /**
     * Speichert das Kurzzeichen des Sprachcodes
     * @param kurzzeichen,	Das Kurzzeichen des Sprachcodes
     */
    public void setKurzzeichen(String kurzzeichen)
    {
        mKurzzeichen = kurzzeichen;
    }

    /**
     * 
     * @return Liefert die SQL-Id des Sprachcodes;
     */
    public int getSprachcodeId()
    {
        return mSprachcodeId;
    }
    
    /**
     * 
     * @param sprachcodeId,	Die SQL-ID des Sprachcodes
     */
    public void setSprachcodeId(int sprachcodeId)
    {
        mSprachcodeId = sprachcodeId;
    }
}
