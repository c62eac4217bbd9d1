package ch.velrerex.jALib.sqlConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.sqlConnect.dao.AbaContact;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlAddress;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlContact;

import java.util.List;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Searches of the central address database (SqlAddress, SqlContact) against the local MariaDB,
 * reached as the licence server's mandant would be, through SqlDatabaseModel.getInstance.
 */
public class SqlAddressSearchTest {

    private static SqlDatabaseModel sqlDB;

    @BeforeClass
    public static void fillDatabase() throws Exception {
        TestDatabase.assumeReachable();
        sqlDB = SqlDatabaseModel.getInstance(TestDatabase.mandant());
        assertTrue(sqlDB.isConnected());

        SqlAddress sqlAddress = sqlDB.getSqlAddress();
        sqlAddress.deleteAllAddresses();
        new SqlContact().deleteAllContacts();
        Session session = sqlDB.getSessionFactory().getCurrentSession();
        session.save(address(1, 501, "MUELLER", "Müller AG", "8000", "Zürich"));
        session.save(address(2, 502, "MEIER", "Meier GmbH", "3000", "Bern"));
        session.save(address(3, 503, "MUSTER", "Muster & Co", "8400", "Winterthur"));
        session.save(contact(11, 1, 1, "Huber"));
        session.save(contact(12, 1, 2, "Keller"));
        session.save(contact(13, 3, 1, "Frei"));
        sqlDB.commit();
    }

    private static AbaAddress address(long pNumber, long pClientNumber, String pCodeName, String pLastName,
            String pPostcode, String pCity) {
        AbaAddress address = new AbaAddress();
        address.setAddressNumber(pNumber);
        address.setClientNumber(pClientNumber);
        address.setCodeName(pCodeName);
        address.setLastName(pLastName);
        address.setPostcode(pPostcode);
        address.setCity(pCity);
        return address;
    }

    private static AbaContact contact(long pId, long pAddressNumber, int pContactNumber, String pName) {
        AbaContact contact = new AbaContact();
        contact.setContactId(pId);
        contact.setAddressNumber(pAddressNumber);
        contact.setContactNumber(pContactNumber);
        contact.setName(pName);
        return contact;
    }

    @Test
    public void searchByNameZipAndTown() {
        List<AbaAddress> list = sqlDB.getSqlAddress().findAddresses("üll", "Zür", "80", 20);
        sqlDB.commit();
        assertEquals(1, list.size());
        assertEquals("Müller AG", list.get(0).getLastName());
    }

    @Test
    public void searchWithAllFiltersEmptyGivesTheFirstAddresses() {
        List<AbaAddress> list = sqlDB.getSqlAddress().findAddresses("", "", "", 2);
        sqlDB.commit();
        assertEquals(2, list.size());
    }

    @Test
    public void searchByAddressNumberAndClientNumber() {
        SqlAddress sqlAddress = sqlDB.getSqlAddress();
        AbaAddress byNumber = sqlAddress.findById(2);
        AbaAddress byClient = sqlAddress.findAddressByClientNr(503);
        AbaAddress unknownClient = sqlAddress.findAddressByClientNr(999);
        sqlDB.commit();
        assertEquals("Meier GmbH", byNumber.getLastName());
        assertEquals(3, byClient.getAddressNumber());
        assertNull(unknownClient);
    }

    @Test
    public void searchByCodeNameIsAnUpperCasePrefixSearch() {
        List<AbaAddress> list = sqlDB.getSqlAddress().findAddresses("mu", 20);
        sqlDB.commit();
        assertEquals(2, list.size());
        for (AbaAddress address : list) {
            assertTrue(address.getCodeName().startsWith("MU"));
        }
    }

    @Test
    public void contactsOfAnAddress() {
        SqlContact sqlContact = sqlDB.getSqlContact();
        List<AbaContact> contacts = sqlContact.findContacts(1);
        List<AbaContact> none = sqlContact.findContacts(2);
        sqlDB.commit();
        assertEquals(2, contacts.size());
        for (AbaContact contact : contacts) {
            assertEquals(1, contact.getAddressNumber());
        }
        assertNull(none);
    }
}
