/*
 * Serializable bean for a salutation: its number, title and phrase plus the set of AbaAddress
 * objects linked to it, with a getter and setter for each field.
 */
package ch.velrerex.jALib.sqlConnect.dao;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AbaSalutation implements Serializable {

    private int salutationNumber;
    private String title;
    private String salutationPhrase;
    /**
     * Starts as an empty set, so the no-argument and one-argument constructors never leave it
     * null. The four-argument constructor and setAbaAddresses store the given set itself, which
     * may be null, and getAbaAddresses hands out that same set for the caller to change.
     */
    private Set<AbaAddress> abaAddresses = new HashSet<AbaAddress>(0);

    public AbaSalutation() {}

    public AbaSalutation(int pSalutationNumber) {
        salutationNumber = pSalutationNumber;
    }

    public AbaSalutation(int pSalutationNumber, String pTitle, String pSalutationPhrase, Set<AbaAddress> pAbaAddresses) {
        salutationNumber = pSalutationNumber;
        title = pTitle;
        salutationPhrase = pSalutationPhrase;
        abaAddresses = pAbaAddresses;
    }

    public int getSalutationNumber() {
        return salutationNumber;
    }

    public void setSalutationNumber(int pSalutationNumber) {
        salutationNumber = pSalutationNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String pTitle) {
        title = pTitle;
    }

    public String getSalutationPhrase() {
        return salutationPhrase;
    }

    public void setSalutationPhrase(String pSalutationPhrase) {
        salutationPhrase = pSalutationPhrase;
    }

    public Set<AbaAddress> getAbaAddresses() {
        return abaAddresses;
    }

    public void setAbaAddresses(Set<AbaAddress> pAbaAddresses) {
        abaAddresses = pAbaAddresses;
    }
}
