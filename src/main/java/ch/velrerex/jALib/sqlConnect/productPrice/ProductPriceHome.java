package ch.velrerex.jALib.sqlConnect.productPrice;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;

/**
 * Home object (DAO) for ProductPrice. Every method works on the current session of the factory that
 * the subclass supplies through getSessionFactory(); the caller binds and commits that session.
 */
public abstract class ProductPriceHome {

    private static final Log LOG = LogFactory.getLog(ProductPriceHome.class);

    private final SessionFactory sessionFactory = getSessionFactory();

    /**
     * @return the factory whose current session the methods use
     */
    protected abstract SessionFactory getSessionFactory();

    /**
     * Saves a new or updates a detached instance (saveOrUpdate).
     */
    public void attachDirty(ProductPrice pInstance) {
        try {
            getSessionFactory().getCurrentSession().saveOrUpdate(pInstance);
        } catch (RuntimeException re) {
            LOG.error("attach dirty failed", re);
            throw re;
        }
    }

    public void delete(ProductPrice pInstance) {
        try {
            getSessionFactory().getCurrentSession().delete(pInstance);
        } catch (RuntimeException re) {
            LOG.error("delete failed", re);
            throw re;
        }
    }

    /**
     * @return the instance with the given id, or null if there is none
     */
    public ProductPrice findById(ProductPriceId pId) {
        try {
            return (ProductPrice) getSessionFactory().getCurrentSession().get(ProductPrice.class, pId);
        } catch (RuntimeException re) {
            LOG.error("find by id failed", re);
            throw re;
        }
    }
}
