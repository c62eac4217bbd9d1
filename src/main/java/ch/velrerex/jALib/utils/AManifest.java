/*
 * Reads the main attributes of a jar manifest and exposes selected keys through getters. A
 * manifest is either parsed from a given stream, or located next to a given class: the class
 * file's resource URL is cut back to its root and the standard manifest path is appended. Both
 * constructors store the main attributes in mAttributes, which every getter reads; a getter
 * returns null when its key is absent.
 */
package ch.velrerex.jALib.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 *  Access to keys of the jar manifest
 *  
 *
 */
public class AManifest extends Manifest
{
  // Path to the manifest file
  private static final String MANIFEST_PATH = "/META-INF/MANIFEST.MF";
  // Manifest keys
  public static final String MANIFEST_VERSION                   = "Manifest-Version";
  public static final String MANIFEST_CLASS_PATH                = "Class-Path";
  public static final String MANIFEST_MAIN_CLASS                = "Main-Class";
  public static final String MANIFEST_IMPLEMENTATION_TYPE       = "Implementation-Type";
  public static final String MANIFEST_IMPLEMENTATION_TITLE      = "Implementation-Title";
  public static final String MANIFEST_IMPLEMENTATION_VERSION    = "Implementation-Version";  
  public static final String MANIFEST_IMPLEMENTATION_VENDOR     = "Implementation-Vendor";  
  public static final String MANIFEST_IMPLEMENTATION_URL        = "Implementation-URL";
  public static final String MANIFEST_IMPLEMENTATION_ICON       = "Implementation-Icon";
  public static final String MANIFEST_IMPLEMENTATION_TITLE_ID   = "Implementation-Title-Id";
  public static final String MANIFEST_IMPLEMENTATION_DESCRIPTION_ID= "Implementation-Description-Id";
  public static final String MANIFEST_IMPLEMENTATION_PICTURE    = "Implementation-Picture";
  public static final String MANIFEST_IMPLEMENTATION_RESOURCES  = "Implementation-Resources";
  public static final String MANIFEST_IMPLEMENTATION_LANGUAGES  = "Implementation-Languages";
  public static final String MANIFEST_PLATFORM_STARTUP          = "Platform-Startup";
  
  /**
   * Set by each constructor; with the class-based constructor it holds the attributes of a
   * separately parsed manifest, while this object's own inherited manifest content stays empty.
   */
  private Attributes mAttributes = null;
  
  /** Creates a new instance of AManifest */
  public AManifest(InputStream pInputStream) throws IOException
  {
    super(pInputStream);
    mAttributes = getMainAttributes();
  }

  /** Creates a new instance of AManifest */
  public AManifest(Class pMainClass) throws IOException
  {
        // For a class named a.b.Main this gives "/a/b/Main.class", the absolute resource path of
        // its class file.
        String className = "/" + pMainClass.getName().replace('.', '/') + ".class";
        String pathToThisClass = pMainClass.getResource(className).toString();
        // Cutting at the last occurrence of the class path keeps the root, so
        // "jar:file:/app.jar!/a/b/Main.class" becomes "jar:file:/app.jar!/META-INF/MANIFEST.MF".
        String manifestPath = pathToThisClass.substring(0, pathToThisClass.lastIndexOf(className))
                + MANIFEST_PATH;
        InputStream manifestStream = new URL(manifestPath).openStream();
        AManifest manifest;
        try
        {
          // Parsing goes through the stream constructor; the finally block closes the stream
          // whether parsing succeeds or throws.
          manifest = new AManifest(manifestStream);
        }
        finally
        {
          manifestStream.close();
        }
        mAttributes = manifest.getMainAttributes();
  }

  // global getter methods
  public String getVersion()
  {
    return mAttributes.getValue(MANIFEST_VERSION);
  }
  public String getClassPath()
  {
    return mAttributes.getValue(MANIFEST_CLASS_PATH);
  }
  public String getMainClass()
  {
    return mAttributes.getValue(MANIFEST_MAIN_CLASS);
  }
  public String getImplementationType()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_TYPE);  
  }
  public String getImplementationTitle()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_TITLE);  
  }
  public String getImplementationVendor()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_VENDOR);
  }
  public String getImplementationVersion()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_VERSION);  
  }
  public String getImplementationURL()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_URL);  
  }
  public String getImplementationIcon()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_ICON);  
  }  
  public String getImplementationTitleKey()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_TITLE_ID);  
  }
  public String getImplementationDescriptionKey()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_DESCRIPTION_ID);  
  }
  public String getImplementationPicture()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_PICTURE);  
  }
  public String getImplementationResource()
  {
    return mAttributes.getValue(MANIFEST_IMPLEMENTATION_RESOURCES);  
  }
  public String[] getImplementationLanguages()
  {
    String languages = mAttributes.getValue(MANIFEST_IMPLEMENTATION_LANGUAGES); 
    if (languages != null) {
        // Splits on commas only, without trimming, so "en, de" yields "en" and " de".
        return languages.split(",");
    }
    return null;
  }
  public boolean isRunnableFromPlatform()
  {
    String startupString = mAttributes.getValue(MANIFEST_PLATFORM_STARTUP); 
    if (startupString != null)
    {
        // Boolean.valueOf ignores case, so "TRUE" gives true, while "yes" or any other text gives
        // false, as does a missing key.
        return Boolean.valueOf(startupString).booleanValue();
    }
    return false;
  }
}
