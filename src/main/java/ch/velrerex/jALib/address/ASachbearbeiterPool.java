package ch.velrerex.jALib.address;

import ch.velrerex.jALib.address.dao.Sachbearbeiter;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import java.util.TreeMap;

/**
 *	Instances of this class hold a list of the Sachbearbeiter persons which are attached to 
 *	an address. This class adds some additional methods to handle experts to the address.
 **/
public class ASachbearbeiterPool<K, V> 
		extends TreeMap<Long, Sachbearbeiter> 
		implements Serializable {
	
	/**
	 * Saved .aca files carry this value. Changing it makes existing expert files unreadable, and
	 * load() then starts with an empty pool.
	 */
	static final long serialVersionUID = -8212961920145963890L;
		// current maximum record number
	private long mMaxRecordNumber = 0;

	/******************************************************************************************************************
	 **	Modifier Section
	 **/

	/**
	 * Adds a Sachbearbeiter <b>pExpert</b> to the local expert database. 
	 * The expert gets an unique new record number higher than all other entries.
	 * If an expert already exists the uniqueness of pExpert is checked. If both 
	 * are not equal the method throws an AAddressException with the existing 
	 * record number inside.
	 * 
	 *  @param pExpert expert to be saved
	 *  @return long unique record number of the saved expert.
	 *  @throws AAddressException if an expert with the same record number exists
	 */
	public long addExpert(Sachbearbeiter pExpert) throws AAddressException {
		// An expert with its own id is stored under that id. The counter is not raised, so later
		// generated ids may need the collision checks below.
		if (pExpert.getSachbearbeiterId() > 0) {
			if (containsKey(pExpert.getSachbearbeiterId())) {
				Sachbearbeiter oldExpert = get(pExpert.getSachbearbeiterId());
				// The same id with an equal expert is accepted without storing it again. A
				// different expert under that id is a conflict.
				if (!pExpert.equals(oldExpert)) {
					AAddressException exeption = new AAddressException("expert not unique");
					exeption.setRecordNumber(pExpert.getSachbearbeiterId());
					throw exeption;
				} else {
					return pExpert.getSachbearbeiterId();
				}
			}
		} else {
			// The counter is serialized with the pool, so it continues after a reload. For
			// example, keys {1,2,5} with counter 2 give id 3.
			mMaxRecordNumber++;
			if (containsKey(mMaxRecordNumber)) {
				// containsKey() succeeded, so the map is not empty and lastKey() cannot throw. For
				// example, keys {1,2,5} with counter 4 give 5 + 1 = 6.
				mMaxRecordNumber = lastKey().longValue() + 1;	// try 1st next id
			}
			if (containsKey(mMaxRecordNumber)) {
				mMaxRecordNumber = getNextFreeId();				// now take next free id
			}
			pExpert.setSachbearbeiterId(mMaxRecordNumber);
		}
		put(pExpert.getSachbearbeiterId(), pExpert);
		return pExpert.getSachbearbeiterId();
	}

	  //----- Access and manipulation of expert pool -------------------------------------
	
	/**
	 * Helper for determinig the next free id for local database.
	 */
	private long getNextFreeId() {
		
		long nextFreeId = 0;
		Set keySet = keySet();
		long id = 0;
		
		for (Object key : keySet) {
			id = ((Long)key).longValue();
			if (id > nextFreeId) {
				nextFreeId = id;
			}
		}
		// This returns the highest key + 1, or 1 for an empty pool. Gaps are never reused.
		return nextFreeId + 1;
	}
	
	/**
	 * Check if there exists an expert equal to <b>pExpert</b> for the firm address with record
	 * number <b>pAddressId</b>. If found <b>true</b> is returned else <b>false</b>
	 * 
	 * @param pExpert expert searched
	 * @param pAddressId record number of the firm address
	 * @return boolean <b>true</b> if found else <b>false</b>
	 */
	public boolean containsExpert(Sachbearbeiter pExpert, long pAddressId) {
		Collection<Sachbearbeiter> experts = values();
		for (Sachbearbeiter expert : experts) {
			// An expert only counts when both the address id matches and equals() holds. This is a
			// linear scan over all experts.
			if (expert.getAdressId() == pAddressId) {			// same firm address
				if (expert.equals(pExpert)) {					// full test
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Get the expert from database which has the record number <b>pExpertId</b>. If not found
	 * the method returns <b>null</b>.
	 * 
	 * @param pExpertId record number of the wanted expert.
	 * @return Sachbearbeiter expert found 
	 */
	public Sachbearbeiter getExpert(long pExpertId) {
		return get(pExpertId);
	}
	
	public int getPoolSize() {
		return size();
	}
}
