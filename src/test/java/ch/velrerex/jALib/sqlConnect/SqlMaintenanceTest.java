/*
 * Two independent checks. The first writes a mandant row, a branch, a customer class and a
 * salutation through the central database's accessors, stamps the mandant's modification date and
 * reads everything back. Each write is committed before the next call. The second builds an
 * AbaMandantDB in memory only and needs no database.
 */
package ch.velrerex.jALib.sqlConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import ch.velrerex.jALib.abaConnect.AbaMandantDB;
import ch.velrerex.jALib.sqlConnect.dao.AbaBranch;
import ch.velrerex.jALib.sqlConnect.dao.AbaCustomerClass;
import ch.velrerex.jALib.sqlConnect.dao.AbaMandant;
import ch.velrerex.jALib.sqlConnect.dao.AbaSalutation;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The maintenance calls of the central database and the mandant list.
 */
public class SqlMaintenanceTest {

    @Test
    public void saveAllFindAllAndModificationDate() throws Exception {
        // Only this test needs the database; the mandant list test runs without it.
        TestDatabase.assumeReachable();
        SqlDatabaseModel sqlDB = SqlDatabaseModel.getInstance(TestDatabase.mandant());
        AbaMandant row = TestDatabase.mandant();
        sqlDB.getSqlMandant();
        // saveOrUpdate inserts mandant 1, or updates it when an earlier run left the row, so the
        // test can be run again.
        sqlDB.getSessionFactory().getCurrentSession().saveOrUpdate(row);
        sqlDB.commit();

        sqlDB.getSqlBranch().saveAll(Arrays.asList(new AbaBranch(7, "BRANCH_WOOD", "wood")));
        sqlDB.commit();
        sqlDB.getSqlCustomerClass().saveAll(Arrays.asList(new AbaCustomerClass('A', "Top", 30)));
        sqlDB.commit();
        sqlDB.getSqlSalutation().saveAll(Arrays.asList(new AbaSalutation(2, "Herr", "Sehr geehrter Herr", null)));
        sqlDB.commit();
        // A new mandant object with number 1 identifies the row whose date is stamped.
        sqlDB.getSqlMandant().setModificationDate(TestDatabase.mandant());
        sqlDB.commit();

        List<AbaBranch> branches = sqlDB.getSqlBranch().findAll();
        List<AbaCustomerClass> classes = sqlDB.getSqlCustomerClass().findAll();
        List<AbaSalutation> salutations = sqlDB.getSqlSalutation().findAll();
        AbaMandant mandant = (AbaMandant) sqlDB.findByQuery("from AbaMandant where number = 1").get(0);
        sqlDB.commit();
        // Each list is read through its first element, so each table must hold the saved row
        // first.
        assertEquals("wood", branches.get(0).getIcon());
        assertEquals('A', classes.get(0).getCustomerClass());
        assertEquals("Herr", salutations.get(0).getTitle());
        assertNotNull(mandant.getModificationDate());
    }

    /**
     * The first mandant is number 1 with access bit 3, the second is number 2 with bit 5.
     */
    @Test
    public void mandantListRejectsEqualMandantsAndPicksByAccessKeyBit() {
        AbaMandantDB list = new AbaMandantDB();
        AbaMandant first = TestDatabase.mandant();
        first.setAccessKeyBit(3);
        AbaMandant second = TestDatabase.mandant();
        second.setNumber(2);
        second.setAccessKeyBit(5);
        list.add(first);
        list.add(second);
        AbaMandant copy = TestDatabase.mandant();
        copy.setAccessKeyBit(3);
        // A third mandant with the same number and bit as the first is refused, and add returns
        // false.
        assertFalse(list.add(copy));
        // 0x20 is 1 << 5, the bit of mandant 2, so the extra bit 0x4000 does not matter; 0x4000
        // alone (bit 14) matches neither bit 3 nor bit 5 and gives -1.
        assertEquals(2, list.getMandantNumber(0x20 | 0x4000));
        assertEquals(-1, list.getMandantNumber(0x4000));
    }
}
