/*
 * Serializable bean for a customer class identified by a single char, with a description and a
 * visit interval, and a plain getter and setter for each field.
 */
package ch.velrerex.jALib.sqlConnect.dao;

import java.io.Serializable;

public class AbaCustomerClass implements Serializable {

    private char customerClass;
    private String description;
    private int visitIntervall;

    public AbaCustomerClass() {}

    /**
     * Sets only the char, so the description stays null and the interval 0.
     */
    public AbaCustomerClass(char pCustomerClass) {
        customerClass = pCustomerClass;
    }

    public AbaCustomerClass(char pCustomerClass, String pDescription, int pVisitIntervall) {
        customerClass = pCustomerClass;
        description = pDescription;
        visitIntervall = pVisitIntervall;
    }

    public char getCustomerClass() {
        return customerClass;
    }

    public void setCustomerClass(char pCustomerClass) {
        customerClass = pCustomerClass;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String pDescription) {
        description = pDescription;
    }

    public int getVisitIntervall() {
        return visitIntervall;
    }

    public void setVisitIntervall(int pVisitIntervall) {
        visitIntervall = pVisitIntervall;
    }
}
