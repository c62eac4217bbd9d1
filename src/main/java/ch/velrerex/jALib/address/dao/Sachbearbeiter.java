/*
 * Holds one contact person's details (names, phone numbers, email, birth date, remark) together
 * with the numeric ids that link it to an address, a function and a salutation. Instances are
 * plain data carriers filled through setters. Besides the getters and setters, the class can make
 * a shallow copy of itself, compare two instances by last and first name, and format one as a
 * fixed-width text line for display.
 */
package ch.velrerex.jALib.address.dao;

import java.io.Serializable;

public class Sachbearbeiter  implements Cloneable, Serializable
{
    /**
     * A fixed value keeps serialized instances readable after recompiling; changing it makes
     * previously serialized instances fail to deserialize.
     */
    final static long serialVersionUID = 7544399995862348775L;
    // die Basisinformationen
    private long mSachbearbeiterId;
    private int mChiccoSachbearbeiterId;
    private String mMatchcode;
    private String mName;
    private String mVorname;
    private String mTitel;
    private String mTelefon;
    private String mTelefax;
    private String mHandy;
    private String mEmail;
    private String mGeburtsdatum;
    private String mBemerkung;

    private long mAdressId;
    private int mFunktionId;
    private int mAnredeId;

    /**
     * Read and written only through isInactive and setInactive; the false default makes every new
     * instance count as active.
     */
    private boolean mDeleted = false ;      // Sachbearbeiter gelöscht

    public Sachbearbeiter()
    {
    }

    public long getSachbearbeiterId()
    {
        return mSachbearbeiterId;
    }

    public void setSachbearbeiterId(long sachbearbeiterId)
    {
        mSachbearbeiterId = sachbearbeiterId;
    }

    public int getChiccoSachbearbeiterId()
    {
        return mChiccoSachbearbeiterId;
    }

    public void setChiccoSachbearbeiterId(int chiccoSachbearbeiterId)
    {
        mChiccoSachbearbeiterId = chiccoSachbearbeiterId;
    }

    public long getAdressId()
    {
        return mAdressId;
    }

    public void setAdressId(long adressId)
    {
        mAdressId = adressId;
    }

    public int getAnredeId()
    {
        return mAnredeId;
    }

    public void setAnredeId(int anredeId) {
        mAnredeId = anredeId;
    }

    public int getFunktionId() {
        return mFunktionId;
    }

    public void setFunktionId(int funktionId)  {
        mFunktionId = funktionId;
    }


    public String getBemerkung() {
        return mBemerkung;
    }

    public void setBemerkung(String bemerkung) {
        this.mBemerkung = bemerkung;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public void setEmail(String email)
    {
        this.mEmail = email;
    }

    public String getGeburtsdatum()
    {
        return mGeburtsdatum;
    }

    public void setGeburtsdatum(String geburtsdatum)
    {
        this.mGeburtsdatum = geburtsdatum;
    }

    public String getHandy()
    {
        return mHandy;
    }

    public void setHandy(String handy)
    {
        this.mHandy = handy;
    }

    public String getMatchcode()
    {
        return mMatchcode;
    }

    public void setMatchcode(String matchcode)
    {
        this.mMatchcode = matchcode;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        this.mName = name;
    }

    public String getTelefax()
    {
        return mTelefax;
    }

    public void setTelefax(String telefax)
    {
        this.mTelefax = telefax;
    }

    public String getTelefon()
    {
        return mTelefon;
    }

    public void setTelefon(String telefon)
    {
        this.mTelefon = telefon;
    }

    public String getTitel()
    {
        return mTitel;
    }

    public void setTitel(String titel)
    {
        this.mTitel = titel;
    }

    public String getVorname()
    {
        return mVorname;
    }

    public void setVorname(String vorname)
    {
        this.mVorname = vorname;
    }

    public boolean isInactive() 
    {
        return mDeleted;
    }
    
    public void setInactive(boolean isInactive)
    {
        mDeleted = isInactive;
    }
    
    /**
     * Klone einen Experten
     * 
     * @exception CloneNotSupportedException
     */
    public Sachbearbeiter clone() throws CloneNotSupportedException
    {
		// Object.clone copies field by field; because every field is a primitive or a String, the
		// copy shares only immutable String instances with the original.
		return (Sachbearbeiter)super.clone();
    }

    /**
     * Vergleiche mit einem anderen Experten
     * @param pExpert , Experte, mit dem verglichen werden soll
     * @return true, wenn übereinstimmend
     */
    public boolean equals( Sachbearbeiter pExpert)
    {
        // Only last and first name count; the ids and other fields are ignored. A null or empty
        // name on this side gives false even when both sides match. A null pExpert throws
        // NullPointerException once this name is non-empty. The parameter type makes this an
        // overload, so calls through an Object reference still use Object.equals.
        if(mName == null || mName.length()<=0 || ! mName.equals(pExpert.mName) )
            return false;
        if( mVorname == null || mVorname.length()<=0 || ! mVorname.equals(pExpert.mVorname) )
            return false;
        return true;
    }

    /**
     * Diese Methode erstellt aus den relevanten Experten-Informationen
     * einen String der in der Auswahl eines Experten erscheint.
     *
     * @return Expertenname.
     */
    public String toString()
    {
        // Widths are minimums and nothing is truncated: id 7 becomes " 7", "Meier" is padded to 12
        // characters, and a null field prints as "null".
        return String.format("%2d %-12s %-10s %-10s",  mSachbearbeiterId, mName,  mVorname, mTelefon );
    }
}
