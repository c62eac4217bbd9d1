/*
 * Serializable bean holding an industry code, a label key and an icon name, with a no-argument
 * constructor and a plain getter and setter for each field.
 */
package ch.velrerex.jALib.sqlConnect.dao;

import java.io.Serializable;

public class AbaBranch implements Serializable {

    private int industrieCode;
    private String labelKey;
    private String icon;

    public AbaBranch() {}

    /**
     * Leaves labelKey null; only the three-argument constructor sets every field.
     */
    public AbaBranch(int pIndustrieCode, String pIcon) {
        industrieCode = pIndustrieCode;
        icon = pIcon;
    }

    public AbaBranch(int pIndustrieCode, String pLabelKey, String pIcon) {
        industrieCode = pIndustrieCode;
        labelKey = pLabelKey;
        icon = pIcon;
    }

    public int getIndustrieCode() {
        return industrieCode;
    }

    public void setIndustrieCode(int pIndustrieCode) {
        industrieCode = pIndustrieCode;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public void setLabelKey(String pLabelKey) {
        labelKey = pLabelKey;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String pIcon) {
        icon = pIcon;
    }
}
