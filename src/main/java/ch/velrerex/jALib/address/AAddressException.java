package ch.velrerex.jALib.address;

/**
 *	AAddressException executed by adding or removing an AAddress to an AddressPool 
 **/

public class AAddressException extends Exception {

		/**************************************************************************************
		 **	Member section
		 **/

	private long mRecordNumber;	// save the record number of the expert collision
	
/******************************************************************************************************************
 **	Constructor Section
 **/

	/**
	 * Constructor for AAddressException with the <b>pMessage</b> to send.
	 * 
	 * @param pMessage to send by the exception.
	 */
	public AAddressException(String pMessage) {
		super(pMessage);
	}
	
	/**
	 * Constructor for AAddressException with the <b>pMessage</b> to send and the <b>pRecordNumber</b>
	 *  which has the same record number as the object trying to add to the pool.
	 * 
	 * @param pMessage to send by the exception.
	 * @param pRecordNumber record number of the conflict
	 */
	public AAddressException(String pMessage, long pRecordNumber) {
		super(pMessage);
		// The single-argument constructor leaves the record number at 0.
		mRecordNumber = pRecordNumber;
	}
	
/******************************************************************************************************************
 **	Modifier Section
 **/

	/**
	 * Returns the record number of th entry which made the conflict in the pool. 
	 * 
	 * @return long record number of conflict
	 */
	public long getRecordNumber() {
		return mRecordNumber;
	}
	
	/**
	 * Setting the record number <b>recordNumber</b> of the entry in the pool, so a collision with 
	 * an entry with the same record number exists.
	 * 
	 * @param recordNumber related to the conflict
	 */
	public void setRecordNumber(long recordNumber) {
		this.mRecordNumber = recordNumber;
	}
}
