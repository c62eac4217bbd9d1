/*
 * A lazily created singleton that builds one Hibernate SessionFactory from the package's
 * configuration file and stores it in a static field. The static getSessionFactory returns null
 * until getInstance has run once. The instance also creates a single ProductPriceService on first
 * request and returns that same service after that.
 */
package ch.velrerex.jALib.sqlConnect.productPrice;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * This class creates a SessionFactory which can be used by every service/home
 * 
 */
public class SimpleConnect {
    private ProductPriceService productPriceService;

    private static SimpleConnect connection = null;
    private static SessionFactory sessionFactory;

    private SimpleConnect() {
        try {
            // Create the SessionFactory from hibernate.cfg.xml
            // loads the hibernate.cfg.xml from the classpath
            // ClassLoader.
            Configuration configuration = new Configuration();
            // Any failure is rethrown unchecked: Hibernate exceptions as they are, others wrapped
            // in RuntimeException. Because the constructor did not complete, connection stays null
            // and the next getInstance call tries again.
            configuration.configure(ProductPriceConstants.HIBERNATE_CONFIG_FILE);
            sessionFactory = configuration.buildSessionFactory();

        } catch (HibernateException hex) {
            System.err.println("failed " + hex.getMessage() + hex);
            throw hex;
        } catch (Exception ex) {
            System.err.println("failed " + ex.getMessage() + ex);
            throw new RuntimeException(ex);
        }
    }

    public ProductPriceService getProductPriceService() {
        if (productPriceService == null)
            productPriceService = new ProductPriceService();
        return productPriceService;
    }

    public static SimpleConnect getInstance() {
        if (connection == null)
            connection = new SimpleConnect();
        return connection;
    }

    public static SessionFactory getSessionFactory() {
        return sessionFactory;
    }
}
