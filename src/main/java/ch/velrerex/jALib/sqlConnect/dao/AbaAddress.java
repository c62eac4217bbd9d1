/*
 * Holds one row of the address table as a serializable bean, with a no-argument constructor and a
 * getter and setter for each field that apply no checks to the values. Its toString builds the
 * display text from the last name and the supplement. AbaAddressHome.findById returns instances of
 * it loaded through the current Hibernate session.
 */
package ch.velrerex.jALib.sqlConnect.dao;

import java.io.Serializable;

/**
 * An address of the central database (the aba_address table). Identified by addressNumber.
 */
public class AbaAddress implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The identifier that findById looks up; as a primitive it is 0 until set and never null.
     */
    private long addressNumber;
    private long clientNumber;
    private String codeName;
    /**
     * Read and written as isIsInactive and setIsInactive, the bean prefix put in front of the
     * field name.
     */
    private boolean isInactive;
    private String lastName;
    private String firstName;
    private String supplement;
    private String street;
    private String postcode;
    private String city;
    private String country;
    private String phone;
    private String mobile;
    private String fax;
    private String email;

    /**
     * Hibernate creates loaded instances through a no-argument constructor, so this one must
     * remain.
     */
    public AbaAddress() {}

    public long getAddressNumber() {
        return addressNumber;
    }

    public void setAddressNumber(long pAddressNumber) {
        addressNumber = pAddressNumber;
    }

    public long getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(long pClientNumber) {
        clientNumber = pClientNumber;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String pCodeName) {
        codeName = pCodeName;
    }

    public boolean isIsInactive() {
        return isInactive;
    }

    public void setIsInactive(boolean pIsInactive) {
        isInactive = pIsInactive;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String pLastName) {
        lastName = pLastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String pFirstName) {
        firstName = pFirstName;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String pSupplement) {
        supplement = pSupplement;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String pStreet) {
        street = pStreet;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String pPostcode) {
        postcode = pPostcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String pCity) {
        city = pCity;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String pCountry) {
        country = pCountry;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String pPhone) {
        phone = pPhone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String pMobile) {
        mobile = pMobile;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String pFax) {
        fax = pFax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String pEmail) {
        email = pEmail;
    }

    /**
     * Last name, followed by ", supplement" when there is one (as the address table shows it).
     */
    @Override
    public String toString() {
        // An empty or null supplement adds nothing. For example, lastName "Alpha" with supplement
        // "Branch" gives "Alpha, Branch", and with "" gives "Alpha". A null last name comes out as
        // null, or as "null, Branch".
        if (supplement == null || supplement.isEmpty()) {
            return lastName;
        }
        return lastName + ", " + supplement;
    }
}
