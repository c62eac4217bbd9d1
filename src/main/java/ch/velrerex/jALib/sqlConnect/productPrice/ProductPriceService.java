/*
 * Connects the inherited product-price data access to the shared SessionFactory from SimpleConnect
 * and adds explicit transaction control. beginTransaction opens a session, binds it to the current
 * thread and starts a transaction, so inherited calls made on that thread use it. commit must come
 * later on the same thread: it unbinds, flushes, commits or rolls back, and closes.
 * getAllProductPrices is independent of this pair because it opens and closes its own short
 * session.
 */
package ch.velrerex.jALib.sqlConnect.productPrice;

import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.hibernate.context.ManagedSessionContext;

public class ProductPriceService extends ProductPriceHome {

    @Override
    protected SessionFactory getSessionFactory() {
        // Static factory, which stays null until SimpleConnect.getInstance() has run once.
        return SimpleConnect.getSessionFactory();
    }

    /**
     * Start a new Hibernate Transaction
     */
    public void beginTransaction() {
        Session session = getSessionFactory().openSession();
        // With MANUAL flush, changes go to the database only at the explicit flush in commit.
        session.setFlushMode(FlushMode.MANUAL);
        ManagedSessionContext.bind(session);

        session.beginTransaction();
    }

    /**
     * Commit a Hibernate Transaction
     */
    public void commit() {
        Session session = getSessionFactory().getCurrentSession();

        // Unbinding first means the thread is released from the session even if the flush or
        // commit below throws; the finally block then closes it.
        ManagedSessionContext.unbind(getSessionFactory());
        try {
            session.flush();
            session.getTransaction().commit();
        } catch (RuntimeException re) {
            session.getTransaction().rollback();
            throw re;
        } finally {
            session.close();
        }
    }

    @SuppressWarnings("unchecked")
    public List<ProductPrice> getAllProductPrices() {
        List<ProductPrice> result;
        Session session = getSessionFactory().openSession();
        try {
            session.beginTransaction();
            // HQL names the mapped entity ProductPrice, not a table, and returns every row.
            Query query = session.createQuery("FROM ProductPrice");

            result = query.list();
            session.getTransaction().commit();
            System.out.println("anz ProductPrices: " + result.size());

        } catch (RuntimeException re) {
            System.err.println("getAllProductPrices" + re.getMessage());
            throw re;
        } finally {
            session.close();
        }

        return result;
    }
}
