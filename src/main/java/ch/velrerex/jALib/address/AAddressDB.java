package ch.velrerex.jALib.address;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.dao.Sachbearbeiter;
import ch.velrerex.jALib.sqlConnect.AbaAddressComparator;
import ch.velrerex.jALib.sqlConnect.I_SqlConnectServer;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.sqlConnect.dao.AbaContact;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlAddress;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlContact;
import ch.velrerex.jALib.utils.AUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 *	AAddressDB is an address-database, which allows the synchronisation of address-pools to a 
 *	database and the searching for address.<p>
 *	
 *	In addition this database is able to maintain a list of all employees connected to a firm.
 **/
public class AAddressDB implements AConstants {
	
		// criteria for sorting the list
	public static final int SORT_FIRM = 0;
	public static final int SORT_ZIP = 1;
	public static final int SORT_LOCATION = 2;
	public static final int SORT_SALUTATION = 3;

	public static final int SORT_ORDER_ASCENDING = 1;
	public static final int SORT_ORDER_DESCENDING = -1;
	
	// The address list
	private static AddressPool<AAddress> mLocalAddressList = null;
	
		// Contains the experts, keys are the expert ids
	private static ASachbearbeiterPool<Long, Sachbearbeiter> mLocalExpertList = null;
	
	private static String mAddressPath = "";
	private static String mAddressFilename = "";
	private static String mExpertFilename = "";
	private static int mSortCriterion = SORT_FIRM;
	private static int mSortOrder = SORT_ORDER_ASCENDING;
	private static String mOwner = "";
	private static String mOldFilename = "";
	// Set by load() when an existing address or expert file could not be read; save() then refuses
	// to write the empty pool that load() put in its place.
	private static boolean mUnreadFile = false;

	  //----- SQL database address definitions

		// SqlServer connection
	private static I_SqlConnectServer mSqlServer = null;
	
		// list containing the addresses found by the last search
	private static ArrayList<AbaAddress> mAbacusAddressList = null;
	
		// list containing all experts to one selected address 
	private static List<AbaContact> mAbacusExpertList = null;

		// comparator for sorting address lists
	private static AbaAddressComparator mAbacusAddressComparator = null;

	private static boolean mUseLocalDatabase = false;
	
		//----- end of SQL database address definitions
	
		/********************************************************************************************
		 **	Initialization section.
		 **/
	
	/**	
	 *	This initialization for using Abacus database
	 *	
	 *	@param pSqlDatabaseServer SQL database server for accessing the Abacus database
	 **/
	public static void init(I_SqlConnectServer pSqlDatabaseServer) {
		// The server and the empty result list are set together, so the result list exists
		// whenever mSqlServer is non-null. Local pools, owner and path are left as they are.
		mSqlServer = pSqlDatabaseServer;
		mAbacusAddressList = new ArrayList<AbaAddress>();
		mAbacusAddressComparator = new AbaAddressComparator();
	}
	
	/**
	 * Initialization of the address data base. The root directory of the projekt and the 
	 * owners name are needed. 
	 * The file for loading is "userAddresses.aca".<p>
	 * 
	 * This method must be called before any other method from the AAddressDB class!
	 * 
	 * @param String: pAddressPath path of the address file
	 */
	public static void init(String pAddressPath) {
		// The leading slash matters because save() joins path and name with no separator. load()
		// inserts File.separator itself.
		init("", pAddressPath, "/userAddresses", "/userExperts");
	}
	
	/**
	 * Initialization of the address data base. The root directory of the projekt and the 
	 * owners name are needed. 
	 * The file for loading is "userAddresses.aca".<p>
	 * 
	 * This method must be called before any other method from the AAddressDB class!
	 * 
	 * @param String: pOwner owner of the addresses\n
	 * @param String: pAddressPath path of the address file
	 */
	public static void init(String pOwner, String pAddressPath) {
		init(pOwner, pAddressPath, "/userAddresses", "/userExperts");
	}
	
	/**
	 * Initialization of the address data base. The root directory of the projekt and the 
	 * owners name are needed. 
	 * The file for loading the experts is "/userExperts.aca".<p>
	 * 
	 * This method must be called before any other method from the AAddressDB class!
	 * 
	 * @param String: pOwner owner of the addresses\n
	 * @param String: pAddressPath path of the address file\n
	 * @param String: pAddressFilename filename for addresses
	 * 
	 */
	public static void init(String pOwner, String pAddressPath, String pAddressFilename) {
		init(pOwner, pAddressPath, pAddressFilename, "/userExperts");
	}
	
	/**
	 * Initialization of the address data base. The root directory of the projekt and the 
	 * owners name are needed. Initialization is done only if <b>pOwner</b> or 
	 * <b>pAddressPath</b> differs from the previously loadet database.
	 * 
	 * @param String: pOwner owner of the addresses\n
	 * @param String: pAddressPath path of the address file\n
	 * @param String: pAddressFilename filename for addresses\n
	 * @param String: pExpertFilename filename for experts
	 */
	public static void init(String pOwner, String pAddressPath, 
								String pAddressFilename, String pExpertFilename) {
		// Pools are dropped only when a non-null owner or path differs from the current one. A
		// null owner and a null path never reset anything. Dropped pools are reloaded lazily by
		// the next accessor that finds them null.
		if ((pOwner != null && !pOwner.equals(mOwner) || 
				(pAddressPath != null && !pAddressPath.equals(mAddressPath)))) {
			mOwner = pOwner;
			mAddressPath = pAddressPath;
			mLocalAddressList = null;
			mLocalExpertList = null;
		}
		// Filenames are replaced on every call, even when the pools are kept. load() detects a
		// changed address filename through mOldFilename, but only when it is actually called.
		mAddressFilename = pAddressFilename;
		mExpertFilename = pExpertFilename;
	}
	
		//-----	End of initialization section.
	
		/********************************************************************************************
		 **	Writing section.
		 **/
	
	/**
	 *	Save the address and expert pool into the previously set address and expert files.
	 *	These files are stored under the previously set address path.
	 *	
	 *	@return boolean 
	 *		- <b>true</b> if saving was successful
	 *		- <b>false</b> if an error occurs 
	 **/
	public static boolean save() {
		// This returns false if the pools were never loaded or set, because the private save()
		// rejects null pools, and if a file could not be read, which is then kept.
		if (mUnreadFile) {
			IOException iex = new IOException("the address or expert file could not be read, so it is not overwritten");
			iex.printStackTrace();
			ATrace.showErrorLog();
			return false;
		}
		return save(mLocalAddressList, mLocalExpertList, mAddressPath, 
						mAddressFilename, mExpertFilename);
	}
		
	/**
	 *	Save the <b>pAddressPool</b> and <b>pExpertPool</b> into the file "userAddresses.aca" and 
	 *	"userExperts.aca". These files are stored under the <b>pAddressPath</b>.
	 *	
	 *	@param pAddressPool pool contains the address list
	 *	@param pExpertPool pool contains the expert list for firms
	 *	@param pAddressPath path under this the files are saved
	 *	@return boolean 
	 *		- <b>true</b> if saving was successful
	 *		- <b>false</b> if an error occurs 
	 **/
	public static boolean save(AddressPool<AAddress>pAddressPool, 
								ASachbearbeiterPool<Long, Sachbearbeiter> pExpertPool, 
								String pAddressPath) {
		return save(pAddressPool, pExpertPool, pAddressPath, "/userAddresses", "/userExperts");
	}
	
	/**
	 *	Save the <b>pAddressPool</b> and <b>pExpertPool</b> into the files named 
	 *	<b>pAddressDBName</b> and <b>pExpertDBName</b>. These files are stored 
	 *	under the <b>pAddressPath</b>.
	 *	
	 *	@param pAddressPool pool of addresses
	 *	@param pExpertPool pool of experts
	 *	@param pAddressPath path under this the file is saved
	 *	@param pAddressDBName file name of the saved address list
	 *	@param pExpertDBName file name of the saved expert list
	 *	@return boolean 
	 *		- <b>true</b> if saving was successful
	 *		- <b>false</b> if an error occurs 
	 **/
	private static boolean save(AddressPool<AAddress>pAddressPool, 
								ASachbearbeiterPool<Long, Sachbearbeiter> pExpertPool, 
								String pAddressPath, String pAddressDBName, String pExpertDBName) {
		// A null pool is reported and refused, so an empty file is never written in its place.
		if (pAddressPool == null) {
			NullPointerException nex = new NullPointerException("AddressPool is null");
			nex.printStackTrace();
			ATrace.showErrorLog();
			return false;
		}
		if (pExpertPool == null) {
			NullPointerException nex = new NullPointerException("ExpertPool is null");
			nex.printStackTrace();
			ATrace.showErrorLog();
			return false;
		}
		System.out.println("jALib..AAddressDB.save() AddressPoolSize="
							+ pAddressPool.size() + " ExpertPoolSize=" + pExpertPool.size());
		FileOutputStream fs = null;
		ObjectOutputStream os = null;
		try {
			String addressFilename = pAddressPath + pAddressDBName + ".aca";
			// Double quotes are removed before opening. For example, path "\"C:\\data\"" with name
			// "/userAddresses" gives C:\data/userAddresses.aca.
			File addressFile = new File(addressFilename.replaceAll("\"", ""));
			
			fs = new FileOutputStream(addressFile);
			os = new ObjectOutputStream(fs);
			os.writeObject(pAddressPool);
			os.close();
			fs.close();
			
			// The address file is already overwritten at this point. If writing the experts fails,
			// false is returned, but the new address file stays on disk.
			String expertFilename = pAddressPath + pExpertDBName  + ".aca";
			File expertFile = new File(expertFilename.replaceAll("\"", ""));
			
			fs = new FileOutputStream(expertFile);
			os = new ObjectOutputStream(fs);
			os.writeObject(pExpertPool);
			os.close();
			fs.close();
		} catch (IOException ex) {
			System.err.println(ex.toString());
			ex.printStackTrace();
			AUtil.closeQuietly(os);
			AUtil.closeQuietly(fs);
			return false;
		}
		return true;
	}
	
		//-----	End of writing section.
	
		/********************************************************************************************
		 **	Loading section.
		 **/
	
	/**
	 * Loading the address list. The path to the address list is the same as the root of the 
	 * persistency package in the application. The files for loading are the previously set 
	 * address and expert files (".aca") which are the user defined addresses and contacts.
	 * 
	 */
	public static void load() {
		
		  //----- address loading
	
			// check for already loadet data
		String filename = mAddressPath + File.separator + mAddressFilename + ".aca";
		// A reload is skipped only when a pool is present and the address file path is unchanged.
		// The expert file name is not part of this check.
		if (mLocalAddressList != null && filename.equals(mOldFilename)) {return;}
		
		// This is recorded before reading, so a failed read still counts as loaded for this path.
		// The empty pool set below is then kept until the path changes, and is not saved.
		mOldFilename = filename;
		mUnreadFile = false;
		
		  //----- loading file
		
		FileInputStream fs = null;
		ObjectInputStream is = null;
		try {
			fs = new FileInputStream(filename.replace("\"",""));
			is = new ObjectInputStream(fs);
			// The cast cannot check the generic types. A file holding another kind of object only
			// fails later, when its elements are used.
			mLocalAddressList = (AddressPool<AAddress>) is.readObject();
			System.out.println("jALib..AAddressDB.load(): poolSize=" + mLocalAddressList.size());
		} catch (ClassNotFoundException ex) {
			// Every failure leaves an empty pool rather than null. The null checks at the end
			// therefore only fire if the file held a null object. A file that exists but cannot
			// be read is kept by save().
			mLocalAddressList = new AddressPool<AAddress>();
			mUnreadFile = true;
			System.err.println("ClassNotFoundEx: " + ex.toString());
		} catch (FileNotFoundException fex) {
			mLocalAddressList = new AddressPool<AAddress>();
			System.err.println("FileNotFoundException: " + fex.toString());
		} catch (IOException ex) {
			mLocalAddressList = new AddressPool<AAddress>();
			mUnreadFile = true;
			System.err.println("IOException: " + ex.toString());
		} catch (Exception ex) {
			mLocalAddressList = new AddressPool<AAddress>();
			mUnreadFile = true;
			System.err.println("Exception: " + ex.toString());
		}
		// When opening failed, a stream is still null here. The resulting exception is swallowed
		// so that expert loading still runs.
		try {
			if (is != null) is.close();
			fs.close();
		} catch (Exception ee) {}
		
		  //----- expert loading
		
		filename = mAddressPath + File.separator + mExpertFilename + ".aca";
		try {
			fs = new FileInputStream(filename.replace("\"",""));
			is = new ObjectInputStream(fs);
			mLocalExpertList = (ASachbearbeiterPool<Long, Sachbearbeiter>) is.readObject();
			System.out.println("jALib..AAddressDB.load(): expertSize=" + mLocalExpertList.size());
		} catch (ClassNotFoundException ex) {
			mLocalExpertList = new ASachbearbeiterPool<Long, Sachbearbeiter>();
			mUnreadFile = true;
			System.err.println("ClassNotFoundEx: " + ex.toString());
		} catch (FileNotFoundException fex) {
			mLocalExpertList = new ASachbearbeiterPool<Long, Sachbearbeiter>();
		} catch (IOException ex) {
			mLocalExpertList = new ASachbearbeiterPool<Long, Sachbearbeiter>();
			mUnreadFile = true;
			System.err.println("IOException: " + ex.toString());
		} catch (Exception ex) {
			mLocalExpertList = new ASachbearbeiterPool<Long, Sachbearbeiter>();
			mUnreadFile = true;
			System.err.println("Exception: " + ex.toString());
		}
		try {
			if (is != null) is.close();
			fs.close();
		} catch (Exception ee) {}
		
		if (mLocalAddressList == null) {
			NullPointerException nex = new NullPointerException("mAddressList is null");
			nex.printStackTrace();
			ATrace.showErrorLog();
		}
		
		if (mLocalExpertList == null) {
			NullPointerException nex = new NullPointerException("mExpertList is null");
			nex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	/**
	 * Loading the address list from external directory. The path is given by the parameter 
	 * <b>pPath</b>. 
	 * 
	 * @param pPath path of the address file
	 */
	public static void load(String pPath) {
		// Only the path changes. Because the resulting filename differs, load() reads again even
		// when a pool is already present.
		mAddressPath = pPath;
		load();
	}
	
		//-----	End of loading section.
	
		/********************************************************************************************
		 **	Access section.
		 **/
	
	/**
	 *	Returns the current address pool.
	 *	@return AddressPool current address pool
	 **/
	public static AddressPool<AAddress> getAddressPool() {
		return mLocalAddressList;
	}
	
	/**
	 *	Returns the current expert pool.
	 *	@return ASachbearbeiterPool current expert pool
	 **/
	public static ASachbearbeiterPool<Long, Sachbearbeiter> getExpertPool() {
		return mLocalExpertList;
	}

	/**
	 * Searching for an address with the name <b>pCodeName</b>. At most 20 hits are returned.
	 * <p>
	 * 
	 * The addresses found can be requested by calling getAddressTable(). 
	 * 
	 *  @param pCodeName name of address searched 
	 *  @throws RemoteException exception by database connection
	 */
	public static void search(String pCodeName) throws RemoteException {
		if (mSqlServer != null) {
			SqlAddress adr = mSqlServer.getSqlAddress();
			// This replaces the previous results with at most 20 hits. Without a server the old
			// list stays untouched.
			mAbacusAddressList = adr.findAddresses(pCodeName, 20);
			mSqlServer.commit();
		}
	}
	
	/**
	 * Finding Abacus addresses matching the given <b>pLastName</b>, <b>pCity</b>, <b>pZIP</b>
	 * parameters and set the private list for later access by getAddressTable().
	 * Any parameter could be empty or null.<br><br>
	 * 
	 * The requested database is set by earlier calling of init() method.
	 * 
	 *  @param pLastName name or part of address
	 *  @param pCity city of address
	 *  @param pZIP ZIP code
	 */
	public static void search(String pLastName, String pCity, String pZIP) throws Exception {
		if (mSqlServer != null) {
			SqlAddress adr = mSqlServer.getSqlAddress();
			mAbacusAddressList = adr.findAddresses(pLastName, pCity, pZIP, 20);
			mSqlServer.commit();
		}
	}
	
	/**
	 * Finding an Abacus address matching the given <b>pClientNr</b> parameter and set the private 
	 * lists for later access by getAddressTable() and containsExpert(). The address with this 
	 * client number is returned if found.<br><br>
	 * 
	 * The requested database is set by earlier calling of init() method.
	 * 
	 *  @param pClientNr client number of the requested address
	 *  @return Object Entry of related Abacus address if found, else null.
	 */
	public static Object searchByClientNr(long pClientNr) {
		if (mSqlServer != null) {
			SqlAddress sqlAdr = mSqlServer.getSqlAddress();
			AbaAddress address = sqlAdr.findAddressByClientNr(pClientNr);
			if (address != null) {
				// On a hit, the result list holds exactly this address, and the contact cache is
				// replaced. On a miss, the previous results and contacts stay, and null is
				// returned.
				mAbacusAddressList.clear(); 
				mAbacusAddressList.add(address);
				SqlContact sqlContact = mSqlServer.getSqlContact();
				mAbacusExpertList = sqlContact.findContacts(address.getAddressNumber());
			}
			mSqlServer.commit();
			System.out.println("AAddress.searchByClientNr() end");
			return address;
		}
		return null;
	}
	
	/**
	 * Finding an Abacus address matching the given <b>pAddressRecord</b> parameter.
	 * The address found is added to the search list to allow access to it using 
	 * getAddressTable() method. Without Abacus database the local database is searched.<br><br>
	 * 
	 * The requested database is set by earlier calling of init() method. If pAddressRecord equal 0
	 * then the local search returns null.
	 * 
	 *  @param pAddressRecord primary key or local record number of address
	 *  @return Object Entry of related address
	 */
	public static Object search(long pAddressRecord) {
		if (mSqlServer != null) {
			SqlAddress sqlAdr = mSqlServer.getSqlAddress();
			AbaAddress address = sqlAdr.findById(pAddressRecord);
			if (address != null) {
				mAbacusAddressList.clear(); 
				mAbacusAddressList.add(address);
				SqlContact sqlContact = mSqlServer.getSqlContact();
				// Contacts are looked up by the record key passed in. searchByClientNr uses the
				// address number of the found address instead.
				mAbacusExpertList = sqlContact.findContacts(pAddressRecord);
			}
			mSqlServer.commit();
			System.out.println("AAddress.search() end");
			return address;
		}
		// Without a server this returns an AAddress from the local pool, not an AbaAddress.
		return searchLocalAddress(pAddressRecord);
	}
	
	/**
	 * Finds the address with <b>pAddressRecord</b> record number in the local database.
	 * 
	 *  @param pAddressRecord unique record number of address
	 *  @return AAddress address found
	 */
	public static AAddress searchLocalAddress(long pAddressRecord) {
		// Only 0 is rejected here. Negative numbers are still searched, unlike getAddress(), which
		// rejects all values of 0 or below.
		if (pAddressRecord == 0) {
			return null;
		}
		if (mLocalAddressList == null) {
			load();
		}
		for (AAddress address : mLocalAddressList) {
			if (address.getRecordNumber() == pAddressRecord) {
				return address;
			}
		}
		return null;
	}
	
	/**
	 * Loading the address with a given record number. The number was get by the addAddress()
	 * method. If pAddressRecord is lower or equal 0 then null is returned.
	 * <p>
	 * 
	 * If there is no address with the given record 
	 * number in the database, the method returns <b>null</b>.
	 * 
	 *  @param pAddressRecord unique record number of address
	 *  @return AAddress address with the given record number
	 */
	public static AAddress getAddress(long pAddressRecord) {

		AAddress theAddress = null;
		
		if (pAddressRecord <= 0) {
			return null;
		}
		if (mLocalAddressList == null) {
			load();
		}
		if (mLocalAddressList != null) {
			return mLocalAddressList.getAddress(pAddressRecord);
		}
		return null;
	}
	
	/**
	 * Adds an address <b>pAddress</b> to the local database. 
	 * The address gets a unique new record number if its record number is not greater than 0.
	 * If an address already exists the uniqueness of pAddress is checked. If both are not equal the
	 * method throws an AAddressException with the existing record number inside.
	 * 
	 *  @param pAddress address to be saved
	 *  @return long unique record number of the saved address.
	 *  @throws AAddressException if an address with the same record id exists
	 */
	public static long addAddress(AAddress pAddress) throws AAddressException {
		if (mLocalAddressList == null) {
			load();
		}
		try {
			return mLocalAddressList.addAddress(pAddress);
		} catch (AAddressException aex) {
			throw aex;
		}
	}
	
	/**
	 * Removes the <b>pAddress</b> from the local address list. 
	 * 
	 *  @param pAddress address to be removed
	 *  @return boolean <b>true</b> if removing was successful else <b>false</b>
	 */
	public static boolean removeAddress(AAddress pAddress) {
		if (mLocalAddressList == null) {
			load();
		}
		if (mLocalAddressList != null) {
			return mLocalAddressList.remove(pAddress);
		} else {
			return false;
		}
	}
	
	/**
	 *	Returns the base address list sorted by the selected criterion.
	 *	
	 *	@see #getAddressTable()
	 *	@return AddressPool Actual local address list
	 **/
	public static AddressPool<AAddress> getAddressList() {
		
			// check for already loadet data
		if (mLocalAddressList == null) {
			load();
		}
			// sorting the table
		Collections.sort(mLocalAddressList);
		
		return mLocalAddressList;
	}
	
	/**
	 *	Helper for creating the address table.
	 *	
	 *	@see #getAddressTable()
	 *	@return Object[][] Actual base address list sorted by the selected criterion
	 **/
	private static Object[][] createAddressTable(Vector<AAddress> pAddressList) {
		
		if (pAddressList == null || pAddressList.isEmpty()) {
			// With no entries, a table with zero rows is returned, not null. Callers can use its
			// length directly.
			return new Object[0][4];
		}
		int listSize = pAddressList.size();
		Object[][] addressTable = new Object[listSize][4];
		AAddress address = null;
		
			// sorting the table
		Collections.sort(pAddressList);
		
		for (int ii = 0; ii < listSize; ii++) {
			address = pAddressList.get(ii);
			// Column layout: 0 firm salutation, 1 the address object itself, 2 ZIP, 3 location.
			addressTable[ii][0] = address.getFirmSalutation();
			addressTable[ii][1] = address;
			addressTable[ii][2] = address.getZIP();
			addressTable[ii][3] = address.getLocation();
		}
		return addressTable;
	}
	
	/**
	 *	Helper for creating the address table.
	 *	
	 *	@see #getAddressTable()
	 *	@return Object[][] Actual base address list sorted by the selected criterion
	 **/
	private static Object[][] createAddressTable(AddressPool<AAddress> pAddressList) {
		
		if (pAddressList == null || pAddressList.isEmpty()) {
			return new Object[0][4];
		}
		int listSize = pAddressList.size();
		Object[][] addressTable = new Object[listSize][4];
		AAddress address = null;
		
			// sorting the table
		Collections.sort(pAddressList);
		
		for (int ii = 0; ii < listSize; ii++) {
			address = pAddressList.get(ii);
			addressTable[ii][0] = address.getFirmSalutation();
			addressTable[ii][1] = address;
			addressTable[ii][2] = address.getZIP();
			addressTable[ii][3] = address.getLocation();
		}
		return addressTable;
	}
	
	
	/**
	 *	Helper for creating the address table.
	 *	
	 *	@see #getAddressTable()
	 *	@return Object[][] Actual Abacus list sorted by the Abacus address comparator
	 **/
	private static Object[][] createAddressTable(ArrayList<AbaAddress> pAddressList) {
		
		if (pAddressList == null || pAddressList.isEmpty()) {
			return new Object[0][4];
		}
		int listSize = pAddressList.size();
		Object[][] addressTable = new Object[listSize][4];
		AbaAddress address = null;
		
			// sorting the table
		Collections.sort(pAddressList, mAbacusAddressComparator);
		
		for (int ii = 0; ii < listSize; ii++) {
			address = pAddressList.get(ii);
			// Abacus addresses have no salutation column. An empty string keeps the cell non-null.
			addressTable[ii][0] = "";
			addressTable[ii][1] = address;
			addressTable[ii][2] = address.getPostcode();
			addressTable[ii][3] = address.getCity();
		}
		return addressTable;
	}
	
	/**
	 *	Returns the base address list sorted by the selected criterion. The entry number one 
	 *	corresponds to the object address and the entry number four to the location of it. 
	 *	<p>
	 *	
	 *	<b>ATTENTION</b>: An entry in the address table is NEVER interchangeable with an entry in 
	 *	in the experts table!
	 *	
	 *	@return Object[][] Sorted address table
	 **/
	public static Object[][] getAddressTable() {
		// With a server, the table always shows the last search result, never the local pool.
		// Before any search it has zero rows.
		if (mSqlServer != null) {
			return createAddressTable(mAbacusAddressList);
		}
			// check for already loadet data
		if (mLocalAddressList == null) {
			load();
		}
		if (mLocalAddressList == null) {
			return (Object[][]) null;
		}
		return createAddressTable(mLocalAddressList);
	}
	
	/**
	 *	Returns the base address list, sliced by the given salutation, firm, ZIP and location and
	 *	sorted by the selected criterion. The entry number one corresponds to the object address
	 * 	and the entry number four to its location. Not used condition are represented by <b>null</b>.
	 *	<p>
	 *	
	 *	<b>ATTENTION</b>: An entry in the address table is NEVER interchangeable with an entry in 
	 *	in the experts table!
	 *	
	 *	@param pFirmSalutation leading part of the firmSalutation
	 *	@param pFirm leading part of the firm
	 *	@param pZIP leading part of the ZIP-code
	 *	@param pLocation leading part of the location
	 *	@see #getAddressTable(String)
	 *	@return Object[][] Sliced and sorted address table
	 **/
	public static Object[][] getAddressTable(String pFirmSalutation, String pFirm,
														String pZIP, String pLocation) {
			// check for already loadet data
		if (mLocalAddressList == null) {
			load();
		}
		if (mLocalAddressList == null) {
			return (Object[][]) null;
		}
		boolean isConditionValid = false;
		// A null condition becomes "", which every field starts with. For example, (null, null,
		// "80", null) keeps only ZIP codes starting with "80".
		if (pFirmSalutation == null) {pFirmSalutation = "";} else {isConditionValid = true;}
		if (pFirm == null) {pFirm = "";} else {isConditionValid = true;}
		if (pZIP == null) {pZIP = "";} else {isConditionValid = true;}
		if (pLocation == null) {pLocation = "";} else {isConditionValid = true;}
		// When all conditions are null, the full pool is returned unfiltered.
		if (!isConditionValid) {return createAddressTable(mLocalAddressList);}
		
		int listSize = mLocalAddressList.size();
		Vector<AAddress> searchList = new Vector<AAddress>(listSize);
		AAddress address = null;
		for (int ii = 0; ii < listSize; ii++) {
			address = mLocalAddressList.get(ii);
			// All four conditions must hold, and matching is case-sensitive. Every address field
			// must be non-null, or startsWith() fails.
			if (address.getFirmSalutation().startsWith(pFirmSalutation) && 
				address.getFirm().startsWith(pFirm) &&
				address.getZIP().startsWith(pZIP) &&
				address.getLocation().startsWith(pLocation)) {
				searchList.add(address);
			}
		}
		return createAddressTable(searchList);
	}
	
	/**
	 *	Returns the base address list sliced for all addresses where the firm salutation, firm,
	 *	ZIP or location starts with the given pSearchString, ignoring case. All entries are 
	 *	sorted by the selected criterion. The entry number one corresponds to the object address 
	 *	and the entry number four to its location. A not used condition is represented by 
	 *	<b>null</b>.
	 *	<p>
	 *	
	 *	<b>ATTENTION</b>: An entry in the address table is NEVER interchangeable with an entry in 
	 *	in the experts table!
	 *	
	 *	@param pSearchString leading part of the searched fields
	 *	@see #getAddressTable(String, String, String, String)
	 *	@return Object[][] Sliced and sorted address table
	 **/
	public static Object[][] getAddressTable(String pSearchString) {
			// check for already loadet data
		if (mLocalAddressList == null) {
			load();
		}
		if (mLocalAddressList == null) {
			return (Object[][]) null;
		}
		boolean isConditionValid = false;
		// An empty search string counts as a condition, yet it matches every address, so the
		// result equals the full table.
		if (pSearchString == null) {pSearchString = "";} else {isConditionValid = true;}
		if (!isConditionValid) {return createAddressTable(mLocalAddressList);}
		
		// Lowercasing both sides makes the prefix test case-insensitive. For example, "zü" matches
		// "Zürich". Any one of the four fields is enough for a match.
		pSearchString = pSearchString.toLowerCase();
		
		int listSize = mLocalAddressList.size();
		Vector<AAddress> searchList = new Vector<AAddress>(listSize);
		for (AAddress address : mLocalAddressList) {
			if (address.getFirmSalutation().toLowerCase().startsWith(pSearchString) || 
				address.getFirm().toLowerCase().startsWith(pSearchString) ||
				address.getZIP().toLowerCase().startsWith(pSearchString) ||
				address.getLocation().toLowerCase().startsWith(pSearchString)) {
				searchList.add(address);
			}
		}
		return createAddressTable(searchList);
	}
	
	/**
	 * Adds a <b>pExpert</b> to the database which belongs to the firm <b>pAddress</b><p>
	 * 
	 * If an expert with the same record number already exists and differs from pExpert,
	 * the expert is not added and 0 is returned. An expert without record number gets 
	 * the next free record number.
	 * 
	 * @param pAddress firm address, where the expert has to be saved
	 * @param pExpert the expert saved
	 * @return long record number of the expert if saving was successfull, 0 on a conflict,
	 *         -1 if pAddress is null or has no record number
	 */
	public static long addExpert(AAddress pAddress, Sachbearbeiter pExpert) {
		// -1 is returned for a missing or unnumbered address. pExpert itself must be non-null.
		if (pAddress != null && pAddress.getRecordNumber() > 0) {
			if (mLocalAddressList == null || mLocalExpertList == null) {
				load();
			}
			try {
				// The expert is tied to the address before adding. This change remains on pExpert
				// even when the add fails with a conflict.
				pExpert.setAdressId(pAddress.getRecordNumber());
				return mLocalExpertList.addExpert(pExpert);
			} catch (AAddressException aex) {
				aex.printStackTrace();
				ATrace.showErrorLog();;
				// 0 means an id conflict. It cannot be a valid id, because ids start at 1.
				return 0;
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * Check for a contain of the given pExpert in the database for the 
	 * firm address with the given <b>pAddressId</b> record number. If found 
	 * <b>true</b> else <b>false</b>. The <b>pExpert</b> type depends on the 
	 * current database. For local database it is an instance of type Sachbearbeiter 
	 * else Abacus type AbaContact.
	 * 
	 * @param pExpert Sachbearbeiter which should be a member of AddressPool
	 * @param pAddressId firm address id
	 * @return boolean <b>true</b> if found else <b>false</b>
	 */
	public static boolean containsExpert(Object pExpert, long pAddressId) {
		// An AbaContact is matched by contact id against the contacts of the last lookup only.
		// pAddressId is not used in this branch.
		if (pExpert instanceof AbaContact && mSqlServer != null) {
			if (mAbacusExpertList != null) {
				long id = ((AbaContact)pExpert).getContactId();
				for (AbaContact contact : mAbacusExpertList) {
					if (contact.getContactId() == id) {
						return true; 
					}
				}
			}
			return false;
		} else {
			// Here pExpert must be a Sachbearbeiter, or null, for the cast below. This includes an
			// AbaContact passed while no server is set.
			if (mLocalAddressList == null || mLocalExpertList == null) {
				load();
			}
			return mLocalExpertList.containsExpert((Sachbearbeiter) pExpert, pAddressId);
		}
	}
	
	/**
	 * Loads the expert from the database which has the <b>pSachbearbeiterId</b>. 
	 * 
	 * @param pSachbearbeiterId record number of the wanted expert
	 * @return Sachbearbeiter expert wanted if is in the database, else null
	 */
	public static Sachbearbeiter getExpert(long pSachbearbeiterId) {
		
		// Only 0 is rejected. Other ids go straight to the pool lookup.
		if (pSachbearbeiterId == 0) {
			return null;
		}
		
		if (mLocalExpertList == null) {
			load();
		}
		
		return mLocalExpertList.getExpert(pSachbearbeiterId);
	}
	
	/**
	 * Sets the <b>pExpertList</b> as new ExpertList.
	 * 
	 * @param pExpertList expert list which replaces the old one
	 */
	public static void setExpertList(ASachbearbeiterPool<Long, Sachbearbeiter> pExpertList) {
		mLocalExpertList = pExpertList;
	}
	
	/**
	 * Get all experts of the local expert pool.<p>
	 * 
	 * @param pAddressId address id 
	 * @return Collection collection of all experts in the local expert pool, or null if 
	 *         no pool is loaded
	 */
	public static Collection<Sachbearbeiter> getSachbearbeiter(long pAddressId) {
		if (mLocalExpertList != null) {
			// pAddressId is not used. This returns every expert in ascending id order as a live
			// view of the pool.
			return mLocalExpertList.values();
		} else {
			return null;
		}
	}
	
	/**
	 * Get all experts referred to the firm address with <b>pAddressId</b> from the Abacus 
	 * database. Without Abacus database null is returned.<p>
	 * 
	 * @param pAddressId address id 
	 * @return List list of experts ot this firm address
	 */
	public static List<AbaContact> getContacts(long pAddressId) {
		
		if (mSqlServer != null) {
			try {
				SqlContact sqlContact = mSqlServer.getSqlContact();
				// This replaces the cached contacts that containsExpert() checks against. If the
				// lookup throws, the cache keeps its old value.
				mAbacusExpertList = sqlContact.findContacts(pAddressId);
				mSqlServer.commit();
				return mAbacusExpertList;
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 *	Sets the criterion to sort the address table.
	 *	
	 *	@param pSortCriterion sort criterion
	 **/
	public static void setSortCriterion(int pSortCriterion) {
		mSortCriterion = pSortCriterion;
	}

	/**
	 *	Returns the criterion for sorting.
	 *	
	 *	@see #setSortCriterion(int) 
	 **/
	public static int getSortCriterion() {
		return mSortCriterion;
	}

	/**
	 *	Sets the order to sort the address table.
	 *	
	 *	@param pSortOrder sort order
	 **/
	public static void setSortOrder(int pSortOrder) {
		mSortOrder = pSortOrder;
	}

	/**
	 *	Returns the actual sort order.
	 *	
	 *	@see #setSortOrder(int) 
	 **/
	public static int getSortOrder() {
		return mSortOrder;
	}
	
	/**
	 * Get the name of the database owner. 
	 * 
	 * @return name of the database owner
	 */
	public static String getDatabaseOwner() {
		return mOwner;
	} 
	
	/**
	 * Check if the Abacus server is used. The method returns <b>true</b> if the server 
	 * instance is not null.
	 * 
	 * @return boolean <b>true</b> if Abacus is used else <b>false</b>
	 */
	public static boolean isAbacusRunning() {
		if (mSqlServer != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns <b>true</b> if the local address and expert databases shall used.
	 * 
	 * @return boolean <b>true</b> if local databases shall used else <b>false</b>.
	 */
	public static boolean useLocalDatabase() {
		return mUseLocalDatabase;
	}
	
	/**
	 * Set the local database used flag to <b>true</b> or <b>false</b>.
	 * 
	 * @param useLocalDatabase new value of the flag
	 */
	public static void setUseLocalDatabase(boolean useLocalDatabase) {
		mUseLocalDatabase = useLocalDatabase;
	}
	
	  //----	Validation section -----------------------------------------------------------------
	
	/**
	  *	Testing the OwnerName
	  *	
	  *	@return boolean <b>true</b> if owner is the same else <b>false</b>
	 **/
	public static boolean testOwner() {
		// With a server no owner check is made. Without one, the result comes from the pool, and
		// it is false when no pool is loaded.
		if (mSqlServer != null) {
			return true;
		} else {
			if (mLocalAddressList != null) {
				return mLocalAddressList.testOwner(mOwner);
			} else {
				return false;
			}
		}
	}
}
