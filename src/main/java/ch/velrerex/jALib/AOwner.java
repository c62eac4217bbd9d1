package ch.velrerex.jALib;

import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *  Verwaltet die Adresse des Besitzers dieses Programms.
 */
public class AOwner implements Serializable {

    /**
     * Keep this value fixed: owner.act files are Java-serialized. A changed value makes existing
     * files fail to deserialize, and loadOwner then falls back to the old file or to an empty
     * owner.
     */
    static final long serialVersionUID = 2009399522003023290L;
    /**
     * Appended to a directory path, so the leading "/.." resolves to that directory's parent.
     */
    public static final String OWNER_FILENAME = "/../owner.act";
    public static final String OWNER_FILENAME_OLD = "/../addresses/owner.act";
    private static final String OWNER_FILENAME_OLD_OLD = "/../ancoPLUS4/data/owner.act";
    /** Die Adresse */
    private AAddress mAddress;
    /** Registriert? */
    private boolean mRegistered;
    /**
     * Set only by saveInstance. Once set, loadOwner returns it without reading any file.
     */
    private static AOwner mInstance = null;

    /**
     *  Konstruktor.
     */
    public AOwner() {
        mAddress = new AAddress();
        mRegistered = false;
    }
    
    public void saveInstance(){
    	AOwner.mInstance  = this;
    }
    
    /**
     *  Speichert diesen Besitzer in die owner.act Datei im Benutzerverzeichnis.
     *  Der Parameter wird nicht verwendet.
     *  @exception  Exception Falls beim Speichern ein Fehler auftritt
     */
    public void saveOwner(String pUserHomeDir) throws Exception {
    	saveOwner();
    }

    /**
     *  Speichert diesen Besitzer in die owner.act Datei im Benutzerverzeichnis.
     *  @exception  Exception Falls beim Speichern ein Fehler auftritt
     */
    public void saveOwner() throws Exception{
    	// Requires ALibGlobals properties to be an ALibPropertiesDAO; otherwise a
    	// ClassCastException is thrown.
    	ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
        String fileName = properties.getUserHomeDir()+AOwner.OWNER_FILENAME;
        try {
            // Overwrites any existing owner file. IOExceptions reach the caller unchanged.
            try (FileOutputStream fs = new FileOutputStream(fileName);
                 ObjectOutputStream os = new ObjectOutputStream(fs)) {
                os.writeObject(this);
            }
        }
        catch (IOException ex) {
            throw ex;
        }
    }

    /**
     *  Lädt die Adresse des Besitzers aus der owner.act Datei. Wird die
     *  Datei nicht gefunden, so wird ein neues AOwner Objekt angelegt und
     *  zurückgegeben. Der Parameter wird nicht verwendet.
     *  @return     Ein AOwner Objekt
     */
    public static AOwner loadOwner(String pUserHomeDir) {
		return AOwner.loadOwner();
	}

    /**
     *  Lädt die Adresse des Besitzers aus der owner.act Datei. Wird die
     *  Datei nicht gefunden, so wird die alte Datei gelesen und ins
     *  Benutzerverzeichnis kopiert; fehlt auch diese, so wird ein neues
     *  AOwner Objekt angelegt und zurückgegeben.
     *  @return     Ein AOwner Objekt
     */
    public static AOwner loadOwner() {
    	
    	if (mInstance!=null){
    		return mInstance;
    	}
    	
    	AOwner myOwner;
        ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();

        String userHomeDir = properties.getUserHomeDir();
        
        String fileName = userHomeDir + AOwner.OWNER_FILENAME;

        try {
            try (FileInputStream fs = new FileInputStream(fileName);
                 ObjectInputStream is = new ObjectInputStream(fs)) {
                myOwner = (AOwner) is.readObject();
            }
        }
        catch(ClassNotFoundException nfx) {
        	System.err.println("ClassNotCompatible, create new owner object: " + nfx.toString());
            return new AOwner();
        }
        catch (IOException IOex) {
        
        	try {
		        try (FileInputStream fs = new FileInputStream(properties.getHomeDir()+AOwner.OWNER_FILENAME_OLD);
		             ObjectInputStream is = new ObjectInputStream(fs)) {
		            myOwner = (AOwner) is.readObject();
		        }
		        
		        // now write a copy to user.home dir
		        try (FileOutputStream fos = new FileOutputStream(userHomeDir+AOwner.OWNER_FILENAME);
		             ObjectOutputStream os = new ObjectOutputStream(fos)) {
		            os.writeObject(myOwner);
		        }
		        catch (IOException copyIOex) {
		            // copy not written; the loaded owner is still returned
		            System.err.println("Could not copy owner file: " + copyIOex.toString());
		        }
        	
        	}
        	catch(ClassNotFoundException nfx) {
	        	System.err.println("ClassNotCompatible, create new owner object: " + nfx.toString());
	            return new AOwner();
	        }
	        catch (IOException oldIOex) {
	            return new AOwner();
	        }
        	
        }
               
        return myOwner;
    }

    /**
     *  Adds the code character '.' to the address.
     */
    public void addCode() {
        // Guards against an address set to null via setAddressObject. The getters below do not
        // guard and throw NullPointerException in that case.
        if (mAddress != null)
            mAddress.addCode('.');
    }

    /**
     *  Setzt dieses AAddress Objekt.
     *  @param  pAddress    Das betreffende AAddress Objekt
     */
    public void setAddressObject(AAddress pAddress) {
        mAddress = pAddress;
    }

    /**
     *  Gibt dieses AAddress Objekt zurück.
     *  @return     Das betreffende AAddress Objekt
     */
    public AAddress getAddressObject() {
        return mAddress;
    }

    /**
     *  Setzt ob registriert ist oder nicht.
     *  @param  pRegistered <code>true</code> falls registriert,
     *  <code>false</code> anderenfalls
     */
    public void setRegistered(boolean pRegistered) {
        mRegistered = pRegistered;
    }

    /**
     *  Return, ob registriert ist bzw. nicht.
     *  @return     <code>true</code> falls registriert,
     *  <code>false</code> anderenfalls
     */
    public boolean isRegistered() {
        return mRegistered;
    }

    /**
     *  @return FirmName
     */
    public String getFirm() {
        return mAddress.getFirm();
    }

    /**
     *  @return FirstFirmExtension
     */
    public String getFirstFirmExtension() {
        return mAddress.getFirstFirmExtension();
    }

    /**
     *  @return SecondFirmExtension
     */
    public String getSecondFirmExtension() {
        return mAddress.getSecondFirmExtension();
    }

    /**
     *  @return CustomerName
     */
    public String getCustomer() {
        return mAddress.getName();
    }

    /**
     *  @return CustomerSurname
     */
    public String getCustomerSurename() {
        return mAddress.getSurname();
    }

    /**
     *  @return KZ
     */
    public String getKZ() {
        return mAddress.getKZ();
    }

    /**
     *  @return Address
     */
    public String getAddress() {
        return mAddress.getAddress();
    }

    /**
     *  @return ZIP
     */
    public String getZIP() {
        return mAddress.getZIP();
    }

    /**
     *  @return Location
     */
    public String getLocation() {
        return mAddress.getLocation();
    }

    /**
     *  @return Country
     */
    public String getCountry() {
        return mAddress.getCountry();
    }

    /**
     *  @return PhoneNumber
     */
    public String getPhone() {
        return mAddress.getPhone();
    }

    /**
     *  @return Fax
     */
    public String getFax() {
        return mAddress.getFax();
    }

    /**
     *  @return Email
     */
    public String getEmail() {
        // Only the first mail address of the address is returned.
        return mAddress.getFirstMail();
    }

    /**
     *  @return Internet
     */
    public String getInternet() {
        return mAddress.getInternet();
    }

    /**
     * Gets the expert.
     *
     * @return Expert
     */
    public String getExpert() {
        return mAddress.getExpert();
    }
}
