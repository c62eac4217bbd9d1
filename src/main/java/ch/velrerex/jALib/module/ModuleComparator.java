package ch.velrerex.jALib.module;

import java.util.Comparator;
import java.util.Map;

/**
 * Either orders module keys by the module's order number or orders country codes with the user's
 * country first. Which one depends on the constructor used.
 */
public class ModuleComparator implements Comparator<String> {

    private Map<String, ApplicationModule> baseMap = null;
    private String mUserCountry = null;


    public ModuleComparator(Map<String, ApplicationModule> base) {
        this.baseMap = base;
    }

    public ModuleComparator(String pUserCountry) {
        mUserCountry = pUserCountry;
    }

    // Note: this comparator imposes orderings that are consistent with equals.
    @Override
    public int compare(String a, String b) {
        if (baseMap != null) {
            // Both keys must be in baseMap, or this throws NullPointerException. Equal order
            // numbers are ordered by key, so only a key compared with itself gives 0.
            if (baseMap.get(a).getOrderNumber() < baseMap.get(b).getOrderNumber()) {
                return -1;
            } else if (baseMap.get(a).getOrderNumber() > baseMap.get(b).getOrderNumber()) {
                return 1;
            } else {
                return a.compareTo(b);
            } // ordering ties by key keeps distinct keys apart
        } else {
            // Example with user country "DE": DE, AT, CH.
            if (a.equals(mUserCountry)) {
                return b.equals(mUserCountry) ? 0 : -1;
            } else if (b.equals(mUserCountry)) {
                return 1;
            } else {
                return a.compareTo(b);
            }
        }
    }
}
