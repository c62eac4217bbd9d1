/*
 * Holds one contact person row as a serializable bean, with a no-argument constructor and a getter
 * and setter for each field that apply no checks to the values.
 */
package ch.velrerex.jALib.sqlConnect.dao;

import java.io.Serializable;

/**
 * A contact person of an address of the central database (the aba_contact table). Identified by
 * contactId; addressNumber is the number of the address it belongs to.
 */
public class AbaContact implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private long contactId;
    /**
     * Holds the same kind of number as AbaAddress.addressNumber; nothing here loads or checks that
     * address.
     */
    private long addressNumber;
    private int contactNumber;
    private String name;
    private String firstName;
    private String phone1;
    private String mobile;
    private String fax;
    private String email;

    /**
     * The bean has no equals, hashCode or toString of its own, so two instances with the same
     * contactId are still different objects, and a list shows them by Object.toString.
     */
    public AbaContact() {}

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long pContactId) {
        contactId = pContactId;
    }

    public long getAddressNumber() {
        return addressNumber;
    }

    public void setAddressNumber(long pAddressNumber) {
        addressNumber = pAddressNumber;
    }

    public int getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(int pContactNumber) {
        contactNumber = pContactNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String pName) {
        name = pName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String pFirstName) {
        firstName = pFirstName;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String pPhone1) {
        phone1 = pPhone1;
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

}
