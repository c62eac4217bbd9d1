/*
 * Fills the local database once for the whole class with three addresses and their contacts
 * through TestDatabase.addressDatabase, points AAddressDB at that connection, and then checks
 * lookups by address number, client number and code name. One test also queries SqlAddress
 * directly with empty filters. Every test reads the same fixed rows through the shared static
 * sqlDB and writes nothing, so the tests do not depend on each other's order. After the class,
 * AAddressDB is given a null server again.
 */
package ch.velrerex.jALib.sqlConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.sqlConnect.dao.AbaContact;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Searches of the central address database through AAddressDB (and SqlAddress for the empty
 * filter) against the local MariaDB, reached as with the licence server's mandant.
 */
public class SqlAddressSearchTest {

    /**
     * Set once in fillDatabase and shared by every test of the class.
     */
    private static SqlDatabaseModel sqlDB;

    @BeforeClass
    public static void fillDatabase() throws Exception {
        // Skips the whole class, or fails it when JALIB_TEST_DB is set, if the database cannot be
        // reached.
        sqlDB = TestDatabase.addressDatabase();
        AAddressDB.init(sqlDB);
    }

    @AfterClass
    public static void useLocalStoreAgain() {
        // The cast selects the init overload that takes an I_SqlConnectServer, so the null
        // argument is not ambiguous.
        AAddressDB.init((I_SqlConnectServer) null);
    }

    @Test
    public void searchWithAllFiltersEmptyGivesTheFirstAddresses() {
        // Three rows are stored, yet only two come back, matching the last argument.
        List<AbaAddress> list = sqlDB.getSqlAddress().findAddresses("", "", "", 2);
        sqlDB.commit();
        assertEquals(2, list.size());
    }

    @Test
    public void searchByAddressNumberAndItsContacts() {
        AbaAddress address = (AbaAddress) AAddressDB.search(1L);
        assertEquals("Müller AG", address.getLastName());
        List<AbaContact> contacts = AAddressDB.getContacts(1);
        assertEquals(2, contacts.size());
        for (AbaContact contact : contacts) {
            assertEquals(1, contact.getAddressNumber());
        }
        // Address 2 has no contacts, and for that case getContacts answers null rather than an
        // empty list.
        assertNull(AAddressDB.getContacts(2));
    }

    @Test
    public void searchByClientNumber() {
        // Client number 503 belongs to address 3; client 999 matches no row and gives null.
        assertEquals(3, ((AbaAddress) AAddressDB.searchByClientNr(503)).getAddressNumber());
        assertNull(AAddressDB.searchByClientNr(999));
    }

    @Test
    public void searchByCodeNameIsAnUpperCasePrefixSearch() throws Exception {
        // The lower-case "mu" matches MUELLER and MUSTER but not MEIER, so two rows; column 1 of
        // each table row holds the address.
        AAddressDB.search("mu");
        Object[][] table = AAddressDB.getAddressTable();
        assertEquals(2, table.length);
        for (Object[] row : table) {
            assertTrue(((AbaAddress) row[1]).getCodeName().startsWith("MU"));
        }
    }
}
