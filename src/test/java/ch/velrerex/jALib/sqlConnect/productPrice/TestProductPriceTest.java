/*
 * Seeds the ProductPrice table with two CH rows carrying an old modification date, using a session
 * from SimpleConnect's factory. It then runs TestProductPrice.main and opens a new session to
 * check its effects. The kept row's date has moved later, row 558/CH exists with the expected
 * prices, and row 900 is gone. The seeding transaction is committed and its session closed before
 * main runs.
 */
package ch.velrerex.jALib.sqlConnect.productPrice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.sqlConnect.TestDatabase;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.hibernate.Session;
import org.junit.Test;

/**
 * TestProductPrice.main (read all, update the modification dates, insert 558/CH, delete the last
 * row, find it by id) against the local MariaDB that its hibernate.cfg.xml names.
 */
public class TestProductPriceTest {

    /**
     * Only the key and the modification date matter to the checks; the prices are fixed filler.
     */
    private static ProductPrice price(String pArticleNumber, Timestamp pModificationDate) {
        return new ProductPrice(new ProductPriceId(pArticleNumber, "CH"), pModificationDate, "Test", pArticleNumber,
                BigDecimal.ONE, BigDecimal.TEN, BigDecimal.ZERO, BigDecimal.ZERO);
    }

    @Test
    public void readUpdateInsertDeleteFind() throws Exception {
        TestDatabase.assumeReachable();
        Timestamp old = Timestamp.valueOf("2000-01-01 00:00:00");
        // Called for its effect on SimpleConnect before the static getSessionFactory is used.
        SimpleConnect.getInstance();
        Session session = SimpleConnect.getSessionFactory().openSession();
        session.beginTransaction();
        // Empties the table first, so the two seeded rows are the only rows and 900 is the last
        // one main meets.
        session.createQuery("delete from ProductPrice").executeUpdate();
        session.save(price("100", old));
        // sorts last by key, so main deletes it
        session.save(price("900", old));
        session.getTransaction().commit();
        session.close();

        TestProductPrice.main(new String[0]);

        session = SimpleConnect.getSessionFactory().openSession();
        try {
            ProductPrice kept = (ProductPrice) session.get(ProductPrice.class, new ProductPriceId("100", "CH"));
            assertTrue(kept.getModificationDate().after(old));
            ProductPrice inserted = (ProductPrice) session.get(ProductPrice.class, new ProductPriceId("558", "CH"));
            // compareTo is used because BigDecimal.equals also compares scale, so 663.210 and
            // 663.21 would not be equal.
            assertEquals(0, new BigDecimal("663.210").compareTo(inserted.getEp()));
            assertEquals(0, new BigDecimal("456.123").compareTo(inserted.getVp()));
            assertNull(session.get(ProductPrice.class, new ProductPriceId("900", "CH")));
        } finally {
            // Closed in finally so that a failed assertion does not leave the session open.
            session.close();
        }
    }
}
