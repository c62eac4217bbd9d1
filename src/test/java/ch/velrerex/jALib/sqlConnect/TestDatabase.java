package ch.velrerex.jALib.sqlConnect;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.sqlConnect.dao.AbaContact;
import ch.velrerex.jALib.sqlConnect.dao.AbaMandant;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlContact;

import java.sql.Connection;
import java.sql.DriverManager;

import org.hibernate.Session;
import org.junit.Assume;

/**
 * The local MariaDB of the tests (database, user and password "jalib" on 127.0.0.1, tables from
 * schema.sql; .ci/run and the README set it up). Without it the tests are skipped, unless
 * JALIB_TEST_DB is set (as .ci/run does), where they fail.
 */
public final class TestDatabase {

    public static final String HOST = "127.0.0.1";
    public static final String NAME = "jalib";
    public static final String USER = "jalib";
    public static final String PASSWORD = "jalib";

    private TestDatabase() {}

    /**
     * The mandant the licence server would hand out, pointing at the test database.
     */
    public static AbaMandant mandant() {
        AbaMandant mandant = new AbaMandant();
        mandant.setNumber(1);
        mandant.setDatabaseHost(HOST);
        mandant.setDatabaseName(NAME);
        mandant.setDatabaseUserName(USER);
        mandant.setDatabasePassword(PASSWORD);
        return mandant;
    }

    public static void assumeReachable() throws Exception {
        Class.forName("org.gjt.mm.mysql.Driver");
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + HOST + "/" + NAME, USER, PASSWORD)) {
            connection.getMetaData();
        } catch (Exception ex) {
            if (System.getenv("JALIB_TEST_DB") != null) {
                fail("test database not reachable: " + ex);
            }
            Assume.assumeNoException("test database not reachable", ex);
        }
    }

    /**
     * Connects through SqlDatabaseModel.getInstance and replaces all addresses and contacts by:
     * 1 Müller AG (client 501, code MUELLER, 8000 Zürich, contacts Huber and Keller),
     * 2 Meier GmbH (502, MEIER, 3000 Bern, no contacts), 3 Muster & Co (503, MUSTER, 8400
     * Winterthur, contact Frei).
     */
    public static SqlDatabaseModel addressDatabase() throws Exception {
        assumeReachable();
        SqlDatabaseModel sqlDB = SqlDatabaseModel.getInstance(mandant());
        assertTrue(sqlDB.isConnected());

        sqlDB.getSqlAddress().deleteAllAddresses();
        new SqlContact().deleteAllContacts();
        Session session = sqlDB.getSessionFactory().getCurrentSession();
        session.save(address(1, 501, "MUELLER", "Müller AG", "8000", "Zürich"));
        session.save(address(2, 502, "MEIER", "Meier GmbH", "3000", "Bern"));
        session.save(address(3, 503, "MUSTER", "Muster & Co", "8400", "Winterthur"));
        session.save(contact(11, 1, 1, "Huber"));
        session.save(contact(12, 1, 2, "Keller"));
        session.save(contact(13, 3, 1, "Frei"));
        sqlDB.commit();
        return sqlDB;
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
}
