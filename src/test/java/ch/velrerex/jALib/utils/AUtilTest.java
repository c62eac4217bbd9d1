/*
 * Checks that AUtil.URLToFile turns the URL of an absolute path holding a space and a plus sign
 * back into that same File.
 */
package ch.velrerex.jALib.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class AUtilTest {

    @Test
    public void fileUrlWithEscapesGivesItsFile() throws Exception {
        File file = new File("target/price list+2.txt").getAbsoluteFile();
        assertEquals(file, AUtil.URLToFile(file.toURI().toURL()));
    }
}
