package ch.velrerex.jALib.sqlConnect;

import static org.junit.Assert.fail;

import ch.velrerex.jALib.sqlConnect.dao.AbaMandant;

import java.sql.Connection;
import java.sql.DriverManager;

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
}
