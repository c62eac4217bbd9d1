/*
 * Sets the English test bundle, then checks a key found there, a key only the German bundle has,
 * an unknown key returned unchanged, and null giving an empty string.
 */
package ch.velrerex.jALib;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class ATextResourceTest
{
    @Test
    public void looksUpCurrentBundleThenGermanThenKey()
      { ATextResource.setTextbundle("testres.TestText", Locale.ENGLISH);
	assertEquals("Hello", ATextResource.getText("hello"));
	assertEquals("Nur deutsch", ATextResource.getText("onlyGerman"));
	assertEquals("noSuchKey", ATextResource.getText("noSuchKey"));
	assertEquals("", ATextResource.getText(null));
      }
}
