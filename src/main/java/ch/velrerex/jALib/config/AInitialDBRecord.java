/*
 * Holds one selectable entry of the initial setup data: a user country with its code, a module, a
 * terminology, an order number and an array of address record numbers. Records sort by order
 * number. The address array is read by position, with slot 0 for the first address and slot 1 for
 * the second.
 */
package ch.velrerex.jALib.config;

import ch.velrerex.jALib.address.AAddress;

import java.io.Serializable;

class AInitialDBRecord
	implements Comparable<AInitialDBRecord>, Serializable {

    static final long serialVersionUID = -8358158409864762171L;

    private String mUserCountry;
    private String mCountryCode;
    private String mModul;
    /**
     * Record numbers of addresses; the address setters write 0 when given a null address.
     */
    private long[] mAddresses;
    private String mTerminologie;
    private int mOrderNumber;

    public AInitialDBRecord() {
    }

    public void setAddresses(long[] pAddresses) {
	mAddresses = pAddresses;
    }

    /**
     * Positions at or past the array end give 0 instead of an exception; with a two-slot array,
     * index 2 returns 0.
     */
    public long getAddresse(int pAddressNumber) {
	if (pAddressNumber < mAddresses.length) {
	    return mAddresses[pAddressNumber];
	}

	return 0L;
    }

    public void setFirstAddress(AAddress pAddress) {
	// Without an array set, the call has no effect.
	if (mAddresses != null) {
	    if (pAddress != null) {
		mAddresses[0] = pAddress.getRecordNumber();
	    } else {
		mAddresses[0] = 0L;
	    }
	}
    }

    public void setSecondAddress(AAddress pAddress) {
	if (pAddress != null) {
	    mAddresses[1] = pAddress.getRecordNumber();
	} else {
	    mAddresses[1] = 0L;
	}
    }

    public void setModul(String pModul) {
	mModul = pModul;
    }

    public String getModul() {
	return mModul;
    }

    public void setTerminologie(String pTerminologie) {
	mTerminologie = pTerminologie;
    }

    public String getTerminologie() {
	return mTerminologie;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public String getUserCountry() {
        return mUserCountry;
    }

    public void setUserCountry(String userCountry) {
        this.mUserCountry = userCountry;
    }

    public int getOrderNumber() {
	return mOrderNumber;
    }

    public void setOrderNumber(int orderNumber) {
	mOrderNumber = orderNumber;
    }

    @Override
    public int compareTo(AInitialDBRecord o) {
	// Compares with branches rather than by subtraction, so extreme values such as
	// Integer.MIN_VALUE against 1 cannot overflow to a wrong sign.
	if (mOrderNumber < o.mOrderNumber) {
	    return -1;
	} else if (mOrderNumber > o.mOrderNumber) {
	    return 1;
	}

	return 0;
    }

    @Override
    public String toString() {
	// Missing slots print as -1, so a one-slot array [7] yields "addNr[0]=7 addNr[1]=-1".
	long adrNr[] = { -1, -1 };
	if (mAddresses != null && mAddresses.length > 0) {
	    adrNr[0] = mAddresses[0];
	}
	if (mAddresses != null && mAddresses.length > 1) {
	    adrNr[1] = mAddresses[1];
	}

	return mUserCountry + " (" + mCountryCode + ") addNr[0]=" + adrNr[0]
		+ " addNr[1]=" + adrNr[1];
    }

}
