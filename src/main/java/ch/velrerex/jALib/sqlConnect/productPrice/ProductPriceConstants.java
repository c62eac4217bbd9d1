package ch.velrerex.jALib.sqlConnect.productPrice;

/**
 * A collection of constants used by this package
 */
public interface ProductPriceConstants {

    /**
     * Configuration file for use with hibernate
     */
    static final String HIBERNATE_CONFIG_FILE = "ch/velrerex/jALib/sqlConnect/productPrice/hibernate.cfg.xml";

    /**
     * Properties used by this package
     */
    static final String HIBERNATE_PROPERTY_FILE = "hibernate.properties";

}
