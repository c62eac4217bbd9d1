/*
 * Reads a number prefix for a project from a properties file, then turns each German properties
 * file in a resource folder into a sibling file with generated numbered values. main parses the
 * options and calls getNumberPrefix, then createResourceFiles. OrderedProperties keeps the keys in
 * file order, so the numbers follow the source layout. Once the DONT_TRANSLATE_TO_XX key is
 * reached, later keys keep their German text.
 */
package ch.velrerex.jALib.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
  Create Resource File with numbered strings based on a *_de.properties resource.
  All strings after a DONT_TRANSLATE_TO_XX key keep their original text.
  Keys starting with # are not copied.
 */
public class ACreateNumberedTextResource {

  private static final String OPTION_HELP = "-h";
  private static final String OPTION_PRJ = "-prj";
  private static final String OPTION_RP = "-rp";
  private static final String OPTION_PF = "-pf";

  private static final String LANG_TXT = "de";
  private static final String LANG_NUM = "xx";
  /**
   * The marker key itself is never written to the output file.
   */
  private static final String STOP = "DONT_TRANSLATE_TO_XX";

  /**
   * Entry point
   * @param args Application init parameters.
   */
  public static void main(String[] args) {
    String project = null;
    String resourcePath = null;
    String propertyFile = null;
    if (args.length > 0) {
      int ii=0;
      while (ii<args.length) {
        // -h, an option without its value or an unknown option ends with the usage text
        if (args[ii].equals(OPTION_HELP) || ii+1 == args.length) {
          showOptions();
          System.exit(1);
        }
        else if (args[ii].equals(OPTION_PRJ)) {
          project = args[ii+1];
          ii += 2;
        }
        else if (args[ii].equals(OPTION_RP)) {
          resourcePath = args[ii+1];
          ii += 2;
        }
        else if (args[ii].equals(OPTION_PF)) {
          propertyFile = args[ii+1];
          ii += 2;
        }
        else {
          showOptions();
          System.exit(1);
        }
      }
    }

    // All three options are required, in any order; a missing one prints the usage text and exits
    // with status 1.
    if (propertyFile==null || resourcePath==null || project==null){
      showOptions();
      System.exit(1);
    }

    // Zahlen-Präfix auslesen
    String numberPrefix = getNumberPrefix(project, propertyFile);
    if (numberPrefix == null) {
      System.out.println("ACreateNumberedTextResource: numberPrefix not found");
      System.exit(1);
    }
    // und Ressource-File erstellen
    try {
      createResourceFiles(numberPrefix, resourcePath);
    } catch (Exception ex){
      System.out.println("ACreateNumberedTextResource:" + ex.getMessage() + " (resourcePath=" + resourcePath + ")");
      System.exit(1);
    }
  }

  private static String getNumberPrefix(String pProject, String pPropertyFile) {
    try {
      Properties p = new Properties();
      FileInputStream in = new FileInputStream(pPropertyFile);
      try {
        p.load(in);
      } finally {
        in.close();
      }
      // Returns null when the project is not a key in the file, and main then exits.
      return p.getProperty(pProject);
    } catch (Exception ex) {
      System.out.println("ACreateNumberedTextResource.getNumberPrefix() ERROR:" + ex.getMessage());
      return null;
    }
   }

  private static void createResourceFiles(String pNumberPrefix, String pResourcePath) throws Exception{
    // De-Texte holen
    File path = new File(pResourcePath);
    File[] resourceFiles = path.listFiles(new ResourceFileFilter());

    // Alle Resourcen bearbeiten
    for (int ii=0; ii<resourceFiles.length; ii++) {
      // File-Namen ermitteln
      File resourceFile = resourceFiles[ii];
      String fileName = resourceFile.toString();
      String newFileName = null;
      if (fileName.contains("_" + LANG_TXT + ".")) {
        // The suffix is replaced wherever it occurs in the path, for example "texts_de.properties"
        // becomes "texts_xx.properties" and "texts_de_CH.properties" becomes
        // "texts_xx_CH.properties".
        newFileName = fileName.replace("_" + LANG_TXT + ".", "_" + LANG_NUM + ".");
      } else if (fileName.contains("_" + LANG_TXT + "_")) {
        newFileName = fileName.replace("_" + LANG_TXT + "_", "_" + LANG_NUM + "_");
      } else {
        throw new Exception("filename incorrect: " + fileName);
      }

      // The file's position in the listing is part of the prefix, so with prefix "P" the second
      // file gets values "P1-1", "P1-2" and so on. File.listFiles gives no guaranteed order.
      String numberPrefix = pNumberPrefix + String.valueOf(ii) + "-";
      boolean translate = true;

      // Zahlenressource erstellen
      Properties deProps = new OrderedProperties();
      FileInputStream in = new FileInputStream(resourceFile);
      try {
        deProps.load(in);
      } finally {
        in.close();
      }
      Properties xxProps = new Properties();
      int numValue = 1;
      for (Enumeration<?> e = deProps.propertyNames(); e.hasMoreElements(); ) {
        // Neuen Wert erzeugen
        String key = (String) e.nextElement();
        if (!key.startsWith("#")) {
          if (key.equals(STOP)) {
            // The switch holds for all following keys of this file and is reset for the next file.
            translate = false;
          } else {
            String value = null;
            if (translate) {
              value = numberPrefix + String.valueOf(numValue);
            } else {
              // Keys after the marker keep their original text.
              value = deProps.getProperty(key);
            }
            xxProps.setProperty(key, value);
          }
        }
        // Runs for skipped and marker keys too, so the numbers keep each key's position: keys A,
        // #B, C give A "…1" and C "…3".
        numValue++;
      }
      // und unter neuem Filenamen abspeichern
      FileOutputStream out = new FileOutputStream(newFileName);
      try {
        xxProps.store(out, "resource file with generated numeric strings");
      } finally {
        out.close();
      }

      // Protokollieren
      System.out.println("numeric resource created: " + newFileName);
    }
  }

  private static void showOptions() {
    System.out.println("Use the following options to start the server:");
    System.out.println(OPTION_HELP + "\t\t\t: show the options");
    System.out.println(OPTION_PRJ + " <project>");
    System.out.println(OPTION_RP + " <resource path>");
    System.out.println(OPTION_PF + " <property file>");
  }

  private static class ResourceFileFilter implements FileFilter {
    public boolean accept(File pFile) {
      String fileName = pFile.getName();
      // Only file names ending in "properties" that contain "_de." or "_de_" pass, the same two
      // patterns the renaming step handles.
      return (fileName.endsWith("properties")
              && (fileName.contains("_de." ) || fileName.contains("_de_" )));
    }
  }

  private static class OrderedProperties extends Properties {

    /**
     * Keys in insertion order, because the inherited table does not keep order.
     */
    private Vector _names = new Vector();

    public OrderedProperties() {
    }


    public Enumeration propertyNames() {
      return _names.elements();
    }

    /**
     * Properties.load adds entries through put, so this records each key. A key that appears again
     * moves to the end.
     */
    public Object put(Object key, Object value) {
      if (_names.contains(key)) {
        _names.remove(key);
      }
      _names.add(key);
      return super.put(key, value);
    }

    /**
     * Keeps the order list matching the table when an entry is removed.
     */
    public Object remove(Object key) {
      _names.remove(key);
      return super.remove(key);
    }

  }

}
