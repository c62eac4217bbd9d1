/*
 * Holds one mandant row as a serializable bean, with a no-argument constructor and a getter and
 * setter for each field that apply no checks. Equality covers every field except the modification
 * date. equals and hashCode use the same six fields, so instances work in hash sets and maps, and
 * toString supplies the combo box text.
 */
package ch.velrerex.jALib.sqlConnect.dao;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

/**
 * A mandant of the central database: its number, the access key bit that grants it and the
 * connection data of its database. Identified by number.
 */
public class AbaMandant implements Serializable {

    private static final long serialVersionUID = 1L;

    private int number;
    private int accessKeyBit;
    private String databaseHost;
    private String databaseName;
    private String databaseUserName;
    private String databasePassword;
    /**
     * The only field left out of equals and hashCode, so a changed modification date alone does
     * not make two mandants differ.
     */
    private Timestamp modificationDate;

    public AbaMandant() {}

    public int getNumber() {
        return number;
    }

    public void setNumber(int pNumber) {
        number = pNumber;
    }

    public int getAccessKeyBit() {
        return accessKeyBit;
    }

    public void setAccessKeyBit(int pAccessKeyBit) {
        accessKeyBit = pAccessKeyBit;
    }

    public String getDatabaseHost() {
        return databaseHost;
    }

    public void setDatabaseHost(String pDatabaseHost) {
        databaseHost = pDatabaseHost;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String pDatabaseName) {
        databaseName = pDatabaseName;
    }

    public String getDatabaseUserName() {
        return databaseUserName;
    }

    public void setDatabaseUserName(String pDatabaseUserName) {
        databaseUserName = pDatabaseUserName;
    }

    public String getDatabasePassword() {
        return databasePassword;
    }

    public void setDatabasePassword(String pDatabasePassword) {
        databasePassword = pDatabasePassword;
    }

    public Timestamp getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Timestamp pModificationDate) {
        modificationDate = pModificationDate;
    }

    /**
     * Equal when number, access key bit and all connection data are equal; the modification date
     * is not compared.
     */
    @Override
    public boolean equals(Object pObject) {
        if (this == pObject) {
            return true;
        }
        // instanceof also rejects null and accepts subclasses of AbaMandant.
        if (!(pObject instanceof AbaMandant)) {
            return false;
        }
        AbaMandant other = (AbaMandant) pObject;
        // Objects.equals counts two null strings as equal, so mandants with unset connection data
        // compare equal when their numbers and bits match.
        return number == other.number && accessKeyBit == other.accessKeyBit
                && Objects.equals(databaseHost, other.databaseHost) && Objects.equals(databaseName, other.databaseName)
                && Objects.equals(databaseUserName, other.databaseUserName)
                && Objects.equals(databasePassword, other.databasePassword);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal mandants always hash alike;
        // changing any of these fields while the instance sits in a hash set or map loses it
        // there.
        return Objects.hash(number, accessKeyBit, databaseHost, databaseName, databaseUserName, databasePassword);
    }

    /**
     * Shown in the mandant combo box, e.g. "3 adrdb@127.0.0.1".
     */
    @Override
    public String toString() {
        // A null host or database name appears as the text "null".
        return number + " " + databaseName + "@" + databaseHost;
    }
}
