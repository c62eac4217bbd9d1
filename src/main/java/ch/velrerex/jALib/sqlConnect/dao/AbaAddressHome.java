package ch.velrerex.jALib.sqlConnect.dao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;

/**
 * Home object (DAO) for AbaAddress. Every method works on the current session of the factory that
 * the subclass supplies through getSessionFactory(); the caller binds and commits that session.
 */
public abstract class AbaAddressHome {

    private static final Log LOG = LogFactory.getLog(AbaAddressHome.class);

    private final SessionFactory sessionFactory = getSessionFactory();

    /**
     * @return the factory whose current session the methods use
     */
    protected abstract SessionFactory getSessionFactory();

    /**
     * @return the instance with the given id, or null if there is none
     */
    public AbaAddress findById(long pId) {
        try {
            return (AbaAddress) getSessionFactory().getCurrentSession().get(AbaAddress.class, pId);
        } catch (RuntimeException re) {
            LOG.error("find by id failed", re);
            throw re;
        }
    }
}
