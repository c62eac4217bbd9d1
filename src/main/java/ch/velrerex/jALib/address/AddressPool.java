package ch.velrerex.jALib.address;

import java.io.Serializable;
import java.util.Vector;

/**
 *	Instances of this class hold a list of reference to addresses. Each address is identified 
 *	by its record number, which is assigned by the pool if the address has none.
 *	<p>
 *	
 *	Elements stored in an address pool must implement the methods compareTo() and equals() 
 *	which are for example implemented inside the AAddress class.
 **/
public class AddressPool<T> extends Vector<AAddress>  
		implements Serializable {
	
	/**
	 * Saved .aca files carry this value. Changing it makes existing address files unreadable, and
	 * load() then starts with an empty pool.
	 */
	static final long serialVersionUID = 6641855744172414577L;
		// current maximum record number
	private long mMaxRecordNumber = 0;
	private String mOwner = "";
	
	// Constants for the initial capacity and block increment.
	private static final int INITIAL_CAPACITY = 50;
	private static final int CAPACITY_INCREMENT = 10;

	/**************************************************************************************
	 ** Constructor section
	 */

	/**
	 * Constructs an address pool and lets it inherit the properties of the Vector class.
	 * The initial capacity is set to 50 addresses and a block increment to 10 is used.
	 * 
	 */
	public AddressPool() {
		
		// Capacity grows in steps of 10: 50, then 60, then 70.
		super(INITIAL_CAPACITY, CAPACITY_INCREMENT);
	}

	/******************************************************************************************************************
	 **	Modifier Section
	 **/

	  //----- Access and manipulation of address pool -------------------------------------
	
	/**
	 * Adds an address <b>pAddress</b> to the local database. 
	 * The address gets a unique new record number higher than all other entries.
	 * If an address already exists the uniqueness of pAddress is checked. If both are not 
	 * equal the method throws an AAddressException with the existing record number inside.
	 * 
	 *  @param pAddress address to be saved
	 *  @return long unique record number of the saved address.
	 *  @throws AAddressException if an address with the same record number exists
	 */
	public long addAddress(AAddress pAddress) throws AAddressException {
		// A positive number is kept. If an equal address already has it, its number is returned
		// without adding a duplicate. If no address has it, the address is added under that
		// number.
		if (pAddress.getRecordNumber() > 0) {
			for (AAddress address : this) {
				if (address.getRecordNumber() == pAddress.getRecordNumber()) {
					if (!address.equals(pAddress)) {
						AAddressException exeption = new AAddressException("address not unique");
						exeption.setRecordNumber(address.getRecordNumber());
						throw exeption;
					} else {
						return address.getRecordNumber();
					}
				}
			}
		} else {
			// mMaxRecordNumber is only ever written here. A number once given is never given again,
			// so a deleted address's number (kept by projects and contact persons) is not reused.
			mMaxRecordNumber = Math.max(getNextFreeRecordNumber(), mMaxRecordNumber + 1);
			while (getAddress(mMaxRecordNumber) != null) {
				mMaxRecordNumber++;
			}
			pAddress.setRecordNumber(mMaxRecordNumber);
		}
		add(pAddress);
		return pAddress.getRecordNumber();
	}

	/**
	 * Get the address from database which has the record number <b>pAddressRecord</b>. If not found
	 * the method returns <b>null</b>.
	 * 
	 * @param pAddressRecord record number of the wanted address.
	 * @return AAddress address found 
	 */
	public AAddress getAddress(long pAddressRecord) {
		AAddress theAddress = null;
		for (AAddress address : this) {
			if (address.getRecordNumber() == pAddressRecord) {
				theAddress = address;
				break;
			}
		}
		return theAddress;
	}
	
	/**
	 * Determines the next free record number available for this address pool.
	 * 
	 * @return long next record number available
	 */
	private long getNextFreeRecordNumber() {
		
		if (size() == 0) {
			return 1;
		}
		// This takes the last element, not the highest number, as the starting guess. After
		// sorting, that may not be the maximum. For example, numbers [3,7,5] give 6.
		int lastRecord = size() - 1;
		AAddress address = get(lastRecord);
		long nextFreeNumber = address.getRecordNumber() + 1;
		// If the guess is taken, the highest number + 1 is used. For example, [6,5] gives 7.
		if (getAddress(nextFreeNumber) == null) {
			return nextFreeNumber;
		} else {
			long recordNumber = 0;
			nextFreeNumber = 0;
			for (AAddress theAddress : this) {
				recordNumber = theAddress.getRecordNumber();
				if (recordNumber > nextFreeNumber) {
					nextFreeNumber = recordNumber;
				}
			}
			return nextFreeNumber + 1;
		}
	}
	
	public void setOwner(String pOwner) {
		mOwner = pOwner;
	}
	
	public String getOwner() {
		return mOwner;
	}
	
	public boolean testOwner(String pOwner) {
		return true;
	}
	
	public int getPoolSize() {
		return size();
	}
}
