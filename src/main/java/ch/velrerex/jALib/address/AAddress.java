package ch.velrerex.jALib.address;

import ch.velrerex.jALib.address.dao.Land;
import ch.velrerex.jALib.coding.CodeManager;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Beschreibt eine Adresse.
 * 
 * Entität 
 */
public class AAddress implements Comparable<AAddress>, Cloneable, Serializable {

	/**
	 * Changing this breaks deserialization of previously serialized addresses.
	 */
	static final long serialVersionUID = 2910751014427774115L;
	
	private long mRecordNumber;
	private boolean mInactive;
	private String mCodeName;
	
	private int mChiccoAdressid;
	private String mChiccoAdressnummer;
	
	private String mKey;
	
	private String mFirmSalutation;
	private String mFirm;
	private String mFirstFirmExtension;
	private String mSecondFirmExtension;
	private String mFirmLogo;
	
	private String mName;
	private String mSurname;
	private String mNameExtension;
	private String mExpert;
	private String mKZ;
	
	private String mAddress;
	
	private String mZIP;
	private String mLocation;
	private String mCountry;
	/**
	 * 0 means no Land id, and getCountryISO() then returns mCountryISO as stored.
	 */
	private int mCountryId;
	private String mCountryISO;
	private String mPhone;
	private String mHandy;
	private String mFax;
	private String mFirstMail;
	private String mSecondMail;
	private String mThirdMail;
	private String mSMTPServer;
	
	private String mInternet;
	private String mLanguage;
	
	private String mInternetLink1;
	private String mInternetLink2;
	
	// Chicco specific
	private boolean mChiccoVerified = false;
	
	// Abacus specific
	private boolean mAbacusAddress = false;
	/**
	 * Transient, so it is not serialized and is null after deserialization.
	 */
	private transient String mAbacusBookmark;
	

	/**
	 * Konstruktor einer neuen Adresse.
	 */
	public AAddress() {
		super();
		System.out.println("jALib..AAddress()");
	}
	
	/**
	 * Sets only the code name; all other fields keep their defaults.
	 */
	public AAddress(String pCodeName) {
		mCodeName = pCodeName;
	}
	
	public void setAbacusAddress(boolean pAbacusAddress) {
		mAbacusAddress = pAbacusAddress;
	}
	
	public boolean isAbacusAddress() {
		return mAbacusAddress;
	}
	
	//Start Codierungsbereich
	/**
	 * Fuegt den Adressinhalt in den Code
	 * 
	 * @param pAddressType Typ der Adresse
	 */
	public void addCode(char pAddressType) {
		
		// Writes only these nine fields, each under a one-character tag. The letters must match
		// the cases in parseCode or the round trip loses data. Other fields are not encoded.
		CodeManager.addCodeBlockStart(pAddressType);
		
		CodeManager.addCodeTag('o', mFirm);
		CodeManager.addCodeTag('p', mFirstFirmExtension);
		CodeManager.addCodeTag('q', mAddress);
		// Takes the raw mCountryISO field, not getCountryISO(), which would prefer the code looked
		// up from mCountryId.
		CodeManager.addCodeTag('r', mCountryISO);
		CodeManager.addCodeTag('s', mZIP);
		CodeManager.addCodeTag('t', mLocation);
		CodeManager.addCodeTag('u', mName);
		CodeManager.addCodeTag('v', mSurname);
		CodeManager.addCodeTag('w', mPhone);
		
	}
	
	/**
	 * Parst die Tags des Codes aus einem Tokenizer.
	 * 
	 * @param pST Tokenizer, dessen Tags geparst werden sollen
	 * @return Der erste nicht zur Adresse gehoerende Tag, null wenn keiner mehr folgt
	 * @throws Exception Fehler beim parsen des Blocks
	 */
	public String parseCode(StringTokenizer pST) throws Exception {
		
		String tag;
		
		// Each token is a tag letter followed by its value, e.g. "s8000" sets the ZIP to "8000".
		// StringTokenizer never yields empty tokens, so charAt(0) cannot fail.
		while (pST.hasMoreTokens()){
			
			tag = pST.nextToken();
				
			switch (tag.charAt(0)) {
			case 'o':
				mFirm = tag.substring(1);
				break;
				
			case 'p':
				mFirstFirmExtension = tag.substring(1);
				break;
				
			case 'q':
				mAddress = tag.substring(1);
				break;
				
			case 'r':
				// Goes through setCountryISO, so mCountryId is looked up again from the decoded code.
				setCountryISO(tag.substring(1));
				break;
				
			case 's':
				mZIP = tag.substring(1);
				break;
				
			case 't':
				mLocation = tag.substring(1);
				break;
				
			case 'u':
				mName = tag.substring(1);
				break;
				
			case 'v':
				mSurname = tag.substring(1);
				break;
				
			case 'w':
				mPhone = tag.substring(1);
				break;
				
			default:
				// Stops at the first unknown tag and returns it already consumed, so the caller
				// continues the next block from there.
				return tag;
				
			}
		}
		// Reached only when the tokens run out inside the address block.
		return null;
	}
	
	/**
	 * Setzt die Datensatznummer.
	 * 
	 * @param pRecordNumber Datensatznummer
	 */
	public void setRecordNumber(long pRecordNumber) {
		mRecordNumber = pRecordNumber;
	}
	
	/**
	 * Liefert die Datensatznummer.
	 * 
	 * @return Datensatznummer
	 */
	public long getRecordNumber() {
		return mRecordNumber;
	}
	
	/**
	 * Adresse inaktiv?
	 * 
	 * @return Adresse inaktiv?
	 */
	public boolean isInactive() {
		return mInactive;
	}
	
	/**
	 * Adresse inaktiv setzen.
	 * 
	 * @param pInactive Inaktiv
	 */
	public void setInactive(boolean pInactive) {
		mInactive = pInactive;
	}
	
	/**
	 * Code Name liefern.
	 * 
	 * @return CodeName
	 */
	public String getCodeName() {
		return mCodeName;
	}
	
	/**
	 * Code Name setzen.
	 * 
	 * @param pCodeName CodeName
	 */
	public void setCodeName(String pCodeName) {
		mCodeName = pCodeName;
	}
	
	
	/**
	 * ChiccoAdressid ermitteln.
	 * 
	 * @return Chicco Adressid
	 */
	public int getChiccoAdressid() {
		return mChiccoAdressid;
	}
	
	/**
	 * ChiccoAdressid setzen.
	 * 
	 * @param pChiccoAdressid Chicco Adressid
	 */
	public void setChiccoAdressid(int pChiccoAdressid) {
		mChiccoAdressid = pChiccoAdressid;
	}
	
	/**
	 * ChiccoAdressnummer ermitteln.
	 * 
	 * @return Chicco Adressnummer
	 */
	public String getChiccoAdressnummer() {
		return mChiccoAdressnummer;
	}
	
	/**
	 * ChiccoAdressnummer setzen.
	 * 
	 * @param pChiccoAdressnummer Chicco Adressnummer
	 */
	public void setChiccoAdressnummer(String pChiccoAdressnummer) {
		mChiccoAdressnummer = pChiccoAdressnummer;
	}
	
	/**
	 * Adressidentifikation.
	 * 
	 * @param pKey Identifikation
	 */
	public void setKey(String pKey) {
		mKey = pKey;
	}
	
	/**
	 * Adressidentifikation.
	 * 
	 * @return Identifikation
	 */
	public String getKey() {
		return mKey;
	}
	
	/**
	 * Anrede der Firma.
	 * 
	 * @param pFirmSalutation Firmaanrede
	 */
	public void setFirmSalutation(String pFirmSalutation) {
		mFirmSalutation = pFirmSalutation;
	}
	
	/**
	 * Anrede der Firma.
	 * 
	 * @return Firmaanrede
	 */
	public String getFirmSalutation() {
		// Null becomes the empty string here and in getFirm, getZIP and getLocation, and compareTo
		// relies on that.
		if (mFirmSalutation == null) return "";
		return mFirmSalutation;
	}
	
	/**
	 * Firmenname.
	 * 
	 * @param pFirm Firmenname
	 */
	public void setFirm(String pFirm) {
		mFirm = pFirm;
	}
	
	/**
	 * Firmenname.
	 * 
	 * @return Firmenname
	 */
	public String getFirm() {
		if (mFirm == null) return "";
		return mFirm;
	}
	
	/**
	 * Firmenzusatz 1.
	 * 
	 * @param pFirmExtension Firmenzusatz
	 */
	public void setFirstFirmExtension(String pFirmExtension) {
		mFirstFirmExtension = pFirmExtension;
	}
	
	/**
	 * Firmenzusatz 1.
	 * 
	 * @return Firmenzusatz
	 */
	public String getFirstFirmExtension() {
		if (mFirstFirmExtension == null) return "";
		return mFirstFirmExtension;
	}
	
	/**
	 * Firmenzusatz 2.
	 * 
	 * @param pFirmExtension Firmenzusatz
	 */
	public void setSecondFirmExtension(String pFirmExtension) {
		mSecondFirmExtension = pFirmExtension;
	}
	
	/**
	 * Firmenzusatz 2.
	 * 
	 * @return Firmenzusatz
	 */
	public String getSecondFirmExtension() {
		return mSecondFirmExtension;
	}
	
	/**
	 * Pfadname zum Logo der Firma.
	 * 
	 * @return Logo
	 */
	public String getFirmLogo() {
		return mFirmLogo;
	}
	
	/**
	 * Pfadname zum Logo der Firma.
	 * 
	 * @param pFirmLogo Logo
	 */
	public void setFirmLogo(String pFirmLogo){
		mFirmLogo = pFirmLogo;
	}
	/**
	 * Vorname der Person.
	 * 
	 * @param pName Vorname
	 */
	public void setName(String pName) {
		mName = pName;
	}
	
	/**
	 * Vorname der Person.
	 * 
	 * @return Vorname
	 */
	public String getName() {
		if (mName == null) return "";
		return mName;
	}
	
	/**
	 * Nachnamen der Person.
	 * 
	 * @param pSurname Nachname
	 */
	public void setSurname(String pSurname) {
		mSurname = pSurname;
	}
	
	/**
	 * Nachnamen der Person.
	 * 
	 * @return Nachname
	 */
	public String getSurname() {
		if (mSurname == null) return "";
		return mSurname;
	}
	
	/**
	 * Namenszusatz.
	 * 
	 * @param pNameExtension Namenszusatz
	 */
	public void setNameExtension(String pNameExtension) {
		mNameExtension = pNameExtension;
	}
	
	/**
	 * Namenszusatz
	 * 
	 * @return Namenszusatz
	 */
	public String getNameExtension() {
		return mNameExtension;
	}
	
	/**
	 * @param pExpert Experte
	 */
	public void setExpert(String pExpert) {
		mExpert = pExpert;
	}
	
	/**
	 * @return Experte
	 */
	public String getExpert(){
		return mExpert;
	}
	
	/**
	 * @param pKZ Kurzzeichen
	 */
	public void setKZ(String pKZ) {
		mKZ = pKZ;
	}
	
	/**
	 * @return Kurzzeichen
	 */
	public String getKZ(){
		return mKZ;
	}
	
	/**
	 * Strasse.
	 * 
	 * @param pAddress Strasse
	 */
	public void setAddress(String pAddress) {
		mAddress = pAddress;
	}
	
	/**
	 * Strasse.
	 * 
	 * @return Strasse
	 */
	public String getAddress() {
		return mAddress;
	}
	
	/**
	 * Postleitzahl.
	 * 
	 * @param pZIP Postleitzahl
	 */
	public void setZIP(String pZIP) {
		mZIP = pZIP;
	}
	
	/**
	 * Postleitzahl.
	 * 
	 * @return Postleitzahl
	 */
	public String getZIP() {
		if (mZIP == null) return "";
		return mZIP;
	}
	
	/**
	 * Stadt.
	 * 
	 * @param pLocation Stadt
	 */
	public void setLocation(String pLocation) {
		mLocation = pLocation;
	}
	
	/**
	 * Stadt.
	 * 
	 * @return Stadt
	 */
	public String getLocation() {
		if (mLocation == null) return "";
		return mLocation;
	}
	
	/**
	 * Land.
	 * 
	 * @param pCountry Land
	 */
	public void setCountry(String pCountry) {
		mCountry = pCountry;
	}
	
	/**
	 * Land.
	 * 
	 * @return Land
	 */
	public String getCountry() {
		if (mCountry == null || mCountry.length() == 0) return "";
		return mCountry;
	}
	
	/**
	 * Landkuerzel.
	 * 
	 * @return Landkuerzel
	 */
	public String getCountryISO() {
		// A non-zero id takes precedence over the stored code.
		if (mCountryId == 0)
			return mCountryISO;
		else
			return Land.getCountryCode(mCountryId);
	}
	
	public void setCountryISO(String pCountryCode) {
		// Stores both the looked-up id and the raw code. Which of them getCountryISO() returns
		// depends on whether the lookup gave a non-zero id.
		int id = Land.getLandId(pCountryCode);
		mCountryId = id;
		mCountryISO = pCountryCode;
	}
	
	/**
	 * Telefon.
	 * 
	 * @param pPhone Telefonnummer
	 */
	public void setPhone(String pPhone) {
		mPhone = pPhone;
	}
	
	/**
	 * Telefon.
	 * 
	 * @return Telefonnummer
	 */
	public String getPhone(){
		return mPhone;
	}
	
	/**
	 * Handynummer.
	 * 
	 * @param pHandy Handynummer
	 */
	public void setHandy(String pHandy) {
		mHandy = pHandy;
	}
	
	/**
	 * Handynummer.
	 * 
	 * @return Handynummer
	 */
	public String getHandy() {
		return mHandy;
	}
	
	/**
	 * Faxnummer.
	 * 
	 * @param pFax Faxnummer
	 */
	public void setFax(String pFax) {
		mFax = pFax;
	}
	
	/**
	 * Faxnummer.
	 * 
	 * @return Faxnummer
	 */
	public String getFax() {
		return mFax;
	}
	
	/**
	 * Emailadresse 1.
	 * 
	 * @param pFirstMail Emailadresse
	 */
	public void setFirstMail(String pFirstMail) {
		mFirstMail = pFirstMail;
	}
	
	/**
	 * Emailadresse 1.
	 * 
	 * @return Emailadresse
	 */
	public String getFirstMail() {
		return mFirstMail;
	}
	
	/**
	 * Emailadresse 2.
	 * 
	 * @param pSecondMail Emailadresse
	 */
	public void setSecondMail(String pSecondMail) {
		mSecondMail = pSecondMail;
	}
	
	/**
	 * Emailadresse 2.
	 * 
	 * @return Emailadresse
	 */
	public String getSecondMail() {
		return mSecondMail;
	}
	
	/**
	 * Emailadresse 3.
	 * 
	 * @param pThirdMail Emailadresse 3
	 */
	public void setThirdMail(String pThirdMail) {
		mThirdMail = pThirdMail;
	}
	
	/**
	 * @return Emailadresse
	 */
	public String getThirdMail(){
		return mThirdMail;
	}
	
	/**
	 * Adresse des SMTP Servers
	 * 
	 * @param pSMTPServer
	 */
	public void setSMTPServer(String pSMTPServer) {
		mSMTPServer = pSMTPServer;
	}
	
	/**
	 * Adresse des SMTP Servers
	 * 
	 * @return Adresse des SMTP Servers
	 */
	public String getSMTPServer(){
		return mSMTPServer;
	}
	
	/**
	 * Internetadresse.
	 * 
	 * @param pInternet Internetadresse
	 */
	public void setInternet(String pInternet) {
		mInternet = pInternet;
	}
	
	/**
	 * Internetadresse.
	 * 
	 * @return Internetadresse
	 */
	public String getInternet() {
		return mInternet;
	}
	
	/**
	 * bevorzugte Sprache der Korrespondenz.
	 * 
	 * @param pLanguage Sprache
	 */
	public void setLanguage(String pLanguage) {
		mLanguage = pLanguage;
	}
	
	/**
	 * bevorzugte Sprache der Korrespondenz.
	 * 
	 * @return Sprache
	 */
	public String getLanguage(){
		return mLanguage;
	}
	
	/**
	 * Internetadresse Link 1.
	 * 
	 * @param pInternetLink1 Internetadresse
	 */
	public void setInternetLink1(String pInternetLink1) {
		mInternetLink1 = pInternetLink1;
	}
	
	/**
	 * Internetadresse Link 1.
	 * 
	 * @return Internetadresse
	 */
	public String getInternetLink1() {
		return mInternetLink1;
	}
	
	/**
	 * Internetadresse Link 2.
	 * 
	 * @param pInternetLink2 Internetadresse
	 */
	public void setInternetLink2(String pInternetLink2) {
		mInternetLink2 = pInternetLink2;
	}
	
	/**
	 * Internetadresse Link 2.
	 * 
	 * @return Internetadresse
	 */
	public String getInternetLink2() {
		return mInternetLink2;
	}

	/**
	 * Die Adresse wurde von Chicco verifiziert.
	 */
	public boolean isChiccoVerified() {
		return mChiccoVerified;
	}

	/**
	 * Die Adresse wurde von Chicco verifiziert.
	 */
	public void setChiccoVerified(boolean pChiccoVerified) {
		mChiccoVerified = pChiccoVerified;
	}

	/**
	 * Abacus Lesezeichen.
	 * 
	 * @return Lesezeichen
	 */
	public String getAbacusBookmark() {
		return mAbacusBookmark;
	}

	/**
	 * Lesezeichen aus der Abacus Datenbank.
	 * 
	 * @param pAbacusBookmark Lesezeichen
	 */
	public void setAbacusBookmark(String pAbacusBookmark){
		mAbacusBookmark = pAbacusBookmark;
	}
	
	/**
	 * Clones the address.
	 * 
	 * @return clone address
	 */
	public AAddress clone() throws CloneNotSupportedException {
		// Shallow copy. All fields are primitives or Strings, so the copy shares no mutable state.
		// The transient bookmark is copied too.
		return (AAddress)super.clone();
	}
	
	/**
	 * Vergleicht die aktuelle Adresse mit einer anderen anhand des
	 * aktuellen Sortierkriteriums.
	 * 
	 * @param pAddress Adresse zum vergleichen
	 */
	public final int compareTo(AAddress pAddress){
		
		// Criterion 3 sorts by salutation, 0 by firm ignoring case, 1 by ZIP and any other value
		// by location. All addresses share the static AAddressDB settings, and the sort order
		// scales the sign, so changing either during a sort gives an inconsistent ordering.
		if (AAddressDB.getSortCriterion() == 3)
			return AAddressDB.getSortOrder() * getFirmSalutation().compareTo(pAddress.getFirmSalutation());
        else if (AAddressDB.getSortCriterion() == 0)
        	return AAddressDB.getSortOrder() * getFirm().toLowerCase().compareTo(pAddress.getFirm().toLowerCase());
        else if (AAddressDB.getSortCriterion() == 1)
        	return AAddressDB.getSortOrder() * getZIP().compareTo(pAddress.getZIP());
        else
        	return AAddressDB.getSortOrder() * getLocation().compareTo(pAddress.getLocation());
	}
	
	/**
	 * Vergleicht zwei Adressen. Es werden nur die nicht-leeren Adressfelder
	 * beruecksichtigt.
	 * 
	 * @param pAddress Adresse, mit der verglichen wird.
	 * @return Gleichheit
	 */
	public boolean equals(AAddress pAddress) {
		
		// Only the non-empty fields of this address are checked, and empty ones match anything, so
		// a.equals(b) and b.equals(a) can differ. With all four fields empty the result is true
		// for any argument, even null. This overloads rather than overrides equals(Object), so
		// collections do not use it.
		if (mFirmSalutation != null && mFirmSalutation.length() > 0 && !mFirmSalutation.equals(pAddress.mFirmSalutation)) return false;
		if (mFirm != null && mFirm.length() > 0 && !mFirm.equals(pAddress.mFirm)) return false;
		if (mZIP != null && mZIP.length() > 0 && !mZIP.equals(pAddress.mZIP)) return false;
		if (mLocation != null && mLocation.length() > 0 && !mLocation.equals(pAddress.mLocation)) return false;

		return true;
	}
	
	/**
	 * Textdarstellung der Adresse.
	 * 
	 * @return Firma, optional mit Firmenzusatz 1
	 */
	 public String toString() {

		// mFirm is not null-checked, so a null firm returns null, or the text "null, " before the
		// extension.
		if (mFirstFirmExtension == null || mFirstFirmExtension.length() <= 0)
			return mFirm;
		else
			return mFirm + ", " + mFirstFirmExtension;
	}

}
