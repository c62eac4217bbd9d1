package ch.velrerex.jALib;

import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Fresh program settings for a test, loaded as the program loads them, from a home inside
 * target/; they become ALibGlobals.getProperties().
 */
public final class TestProperties {

    private TestProperties() {}

    public static ALibPropertiesDAO fresh(String pHome) throws Exception {
        File home = new File("target/" + pHome + "/home");
        home.mkdirs();
        AInitialDB.load(new File(home, "../system/config").getPath());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(home, "properties.tst")))) {
            out.writeObject(new ALibProperties());
        }
        return (ALibPropertiesDAO) ALibProperties.loadProperties(home.getPath(), "/properties.tst");
    }
}
