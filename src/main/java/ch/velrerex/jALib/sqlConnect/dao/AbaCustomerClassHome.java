package ch.velrerex.jALib.sqlConnect.dao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;

/**
 * Home object (DAO) for AbaCustomerClass. Every method works on the current session of the factory that
 * the subclass supplies through getSessionFactory(); the caller binds and commits that session.
 */
public abstract class AbaCustomerClassHome {

    private static final Log LOG = LogFactory.getLog(AbaCustomerClassHome.class);

    private final SessionFactory sessionFactory = getSessionFactory();

    /**
     * @return the factory whose current session the methods use
     */
    protected abstract SessionFactory getSessionFactory();

    /**
     * Saves a new or updates a detached instance (saveOrUpdate).
     */
    public void attachDirty(AbaCustomerClass pInstance) {
        try {
            getSessionFactory().getCurrentSession().saveOrUpdate(pInstance);
        } catch (RuntimeException re) {
            LOG.error("attach dirty failed", re);
            throw re;
        }
    }
}
