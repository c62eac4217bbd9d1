package ch.velrerex.jALib.sqlConnect;

import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;

import java.util.Comparator;

/**
 * Sorting class for AbaAddress object. Objects are sorted by last name, postcode or city,
 * depending on the sort criterion and sort order of AAddressDB.
 * 
 */
public class AbaAddressComparator implements Comparator<AbaAddress> {
    public AbaAddressComparator() {}

    /**
     * Compare the two given objects.
     * 
     * @param pAdr0
     *            Object 0
     * @param pAdr1
     *            Object 1
     * @return Sort order
     */
    @Override
    public int compare(AbaAddress pAdr0, AbaAddress pAdr1) {
        // Criterion 0 sorts by last name ignoring case, 1 by postcode, and any other value by
        // city, case-sensitive. The sort order multiplies the result, so -1 reverses it. A null
        // field throws.
        if (AAddressDB.getSortCriterion() == 0) {
            return AAddressDB.getSortOrder() * pAdr0.getLastName().toLowerCase().compareTo(pAdr1.getLastName().toLowerCase());
        } else if (AAddressDB.getSortCriterion() == 1) {
            return AAddressDB.getSortOrder() * pAdr0.getPostcode().compareTo(pAdr1.getPostcode());
        } else {
            return AAddressDB.getSortOrder() * pAdr0.getCity().compareTo(pAdr1.getCity());
        }
    }
}
