/*
 * Keeps a postal code directory per country as a serialized object file and uses it to fill zip
 * and location input fields. Each import method reads a tab-separated text file chosen in a file
 * dialog, fills two sorted maps (zip key to entry, normalized location to entry) and serializes
 * the result under a fixed country code: "CH", "D" or "A". load reads such a file once per country
 * code and caches it in a static map. searchLocation looks up a range of zip keys and fills the
 * location field. searchZIP does a prefix search on normalized locations and fills the zip and
 * location fields, opening a choice dialog when several entries match.
 */
package ch.velrerex.jALib.address.dao;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.gui.AZipListDialog;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.AUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JFileChooser;

/**
 * ausführliches Postleitzahlenverzeichnis 
 * 
 */
public class PLZVerzeichnis implements Serializable
{
  static final long serialVersionUID = 8693700696762056022L;
  
  private static final String FILE_NAME                   = "database_";
  private static final String FILE_EXTENSION              = ".plz";
  private static final String UNUSED_ZIP_TYPE             = "80";
  private static final String MIN_SEARCH_PATTERN          = "000000000000000000000000000"; // 27 
  private static final String MAX_SEARCH_PATTERN          = "zzzzzzzzzzzzzzzzzzzzzzzzzzz"; // 27

  /**
   * Keyed by zip plus a two-character suffix; each value is the pair {zip, location}, and both
   * maps share the same value arrays.
   */
  private TreeMap<String, String[]> zipList       = null;
  /**
   * Keyed by the location as normalized by modifyKey; a location that appears with several zips
   * keeps only the last entry put.
   */
  private TreeMap<String, String[]> locationList  = null;
  private static transient String path            = null;

  /**
   * Static cache from country code to loaded directory, filled by load(String, boolean) on
   * successful reads only.
   */
  private static transient Map<String, PLZVerzeichnis> mDatabases = null;
  
  private PLZVerzeichnis()
  {
    locationList  = new TreeMap<String, String[]>();
    zipList       = new TreeMap<String, String[]>();
  }
  
  public static PLZVerzeichnis load()
  {
    // the importers save under the country code of the locale's land, e.g. "D" for "DE"
    String countryCode = Land.getDefaultCountryCode();
    return load(countryCode, false);
  }

  public static PLZVerzeichnis load(String pCountryCode)
  {
    return load(pCountryCode, false);
  }

  /**
   * reads the serialized database of the given country (cached per country)
   * 
   * @param pCountryCode
   * @param pImportIt
   * @return the database or null, if it could not be read
   */
  private static PLZVerzeichnis load(String pCountryCode, boolean pImportIt)
  {
    if (mDatabases==null)
      mDatabases = new HashMap<String, PLZVerzeichnis>(); 
    
    // A cached directory is returned without touching the file again, so an import made after the
    // first load is only seen in a new run.
    PLZVerzeichnis db = mDatabases.get(pCountryCode);
    if (db!=null)
      return db;
    
    ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    // save() writes to the same folder.
    String addressPath = properties.getHomeDir()+"/../system/data";
    FileInputStream fs = null;

    try 
    {
      String databaseFileName = addressPath + File.separator + FILE_NAME + pCountryCode +
                                FILE_EXTENSION;
      // E.g. database_CH.plz. The importers save under "CH", "D" and "A".
      fs = new FileInputStream(databaseFileName);
      ObjectInputStream is = new ObjectInputStream(fs);
      // The file must contain a serialized PLZVerzeichnis with a matching serialVersionUID,
      // otherwise the read fails.
      db = (PLZVerzeichnis)is.readObject();
      mDatabases.put(pCountryCode, db);

      is.close();
      fs.close();
      
      return db;
    } 
    catch(Exception ex) 
    {
    }
    finally
    {
      AUtil.closeQuietly(fs);
    }
    // Any exception, including a missing file, ends up here, and the caller only gets null.
    return null;
  }
  
  private void save(String pCountryCode)
  {
    try
    {
      ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
      String addressPath = properties.getHomeDir()+"/../system/data";
      // Creates the data folder if needed so the FileOutputStream can be opened; write errors are
      // printed and shown in the error log, and nothing is returned.
      new File(addressPath).mkdirs();
      String databaseFileName = addressPath+File.separator+FILE_NAME+pCountryCode+FILE_EXTENSION;
      FileOutputStream fs = new FileOutputStream(databaseFileName);
      ObjectOutputStream os = new ObjectOutputStream(fs);
      os.writeObject(this);
      os.close();
      fs.close();
    } 
    catch(IOException ex) 
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  
  private static FileInputStream getFileInputStream() throws IOException
  {
    ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    properties.getAddressPath();
    String importPath = properties.getImportPath();
    // An empty import path is turned into null so JFileChooser opens in its default directory.
    if (importPath!=null && importPath.length()==0)
      importPath = null;
    
    JFileChooser fileChooser = new JFileChooser(importPath);
    fileChooser.setDialogTitle(ATextResource.getText("LABEL_SELECT_PLZ_IMPORTFILE_TITLE"));
    fileChooser.setMultiSelectionEnabled(false);
    File importFile = null;
    if (fileChooser.showOpenDialog(ALibGlobals.getFrame())==JFileChooser.APPROVE_OPTION)
    {
      importFile = fileChooser.getSelectedFile();
      return new FileInputStream(importFile);
    }
    // Null means the user cancelled the dialog, and each import method then returns without
    // saving.
    return null;
  }
  
  public static void importDatabaseCH()
  {
    FileInputStream inputStream = null;
    try
    {
      inputStream = getFileInputStream();
      if (inputStream==null)
        return;
      // Reads with the platform default charset, unlike the German import, which reads UTF-8.
      BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

      PLZVerzeichnis db = new PLZVerzeichnis();
      String theInputLine = null;
      int zipCount = 0;
      while ((theInputLine = br.readLine()) != null)
      {
        StringTokenizer tokenizer = new StringTokenizer(theInputLine, "\t");
        try
        {
          // Each line needs at least seven tab-separated fields: the 2nd is the zip type, the 3rd
          // the zip, the 4th the zip extension and the 6th the long location name. A shorter line
          // throws NoSuchElementException and is logged and skipped.
          tokenizer.nextToken(); 
          String zipType = tokenizer.nextToken();
          if (zipType.equals(UNUSED_ZIP_TYPE))        // 80
            continue;
          String zip        = tokenizer.nextToken();
          String zipZZ      = tokenizer.nextToken();   // postleitzahlerweiterung
          tokenizer.nextToken();
          String locationLong = tokenizer.nextToken();
          tokenizer.nextToken();
          
          // The key is zip plus extension, e.g. "8001" and "00" give "800100"; a repeated key
          // replaces the earlier entry.
          String key = zip + zipZZ;
          String[] value = { zip, locationLong };

          db.zipList.put(key, value);

          key = db.modifyKey(locationLong);
          db.locationList.put(key, value);
          zipCount ++;
        }
        catch (NoSuchElementException nex)
        {
          nex.printStackTrace();
          ATrace.showErrorLog();
        }
      }
      // The directory is saved even if some lines failed, under "CH", the name load looks for.
      db.save("CH");
      System.out.println("Database created for switzerland: number of records="+zipCount);
    }
    catch(IOException ex) 
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
    finally
    {
      AUtil.closeQuietly(inputStream);
    }
  }

  public static void importDatabaseDE()
  {
    FileInputStream inputStream = null;
    try
    {
      inputStream = getFileInputStream();
      if (inputStream==null)
        return;
      BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

      PLZVerzeichnis db = new PLZVerzeichnis();
      String theInputLine = null;
      int zipCount = 0;
      while ((theInputLine=br.readLine()) != null)
      {
        StringTokenizer tokenizer = new StringTokenizer(theInputLine, "\t");
        try
        {
          // Each line needs at least a zip and a location separated by a tab.
          String zip = tokenizer.nextToken(); // 93199 Zandt
          String location = tokenizer.nextToken();
          
          // German zips can repeat with different locations, so each occurrence gets the next free
          // suffix from 00 to 99.
          String key = db.createKey(zip);
          if (key==null)
          {
            Exception ex = new Exception("max. zz is reached, to much zips!"); 
            ex.printStackTrace();
            ATrace.showErrorLog();
            // More than 100 entries for one zip ends the whole import without saving anything.
            return;
          }

          String[] value = { zip, location };
          db.zipList.put(key, value);

          key = db.modifyKey(location);
          db.locationList.put(key, value);
          zipCount ++;
        }
        catch (NoSuchElementException nex)
        {
          nex.printStackTrace();
          ATrace.showErrorLog();
        }
      }
      // Saved as "D", the country code of id 2, not the ISO code "DE".
      db.save("D");
      System.out.println("Database created for germany: number of records="+zipCount);
    }
    catch(IOException ex) 
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
    finally
    {
      AUtil.closeQuietly(inputStream);
    }
  }

  public static void importDatabaseAT()
  {
    FileInputStream inputStream = null;
    try
    {
      inputStream = getFileInputStream();
      if (inputStream==null)
        return;
      BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

      PLZVerzeichnis db = new PLZVerzeichnis();
      String theInputLine = null;
      int zipCount = 0;
      while ((theInputLine=br.readLine()) != null)
      {
        StringTokenizer tokenizer = new StringTokenizer(theInputLine, "\t");
        try
        {
          // Only lines with exactly five fields are used; the zip is the 4th field and the post
          // office the 5th.
          if (tokenizer.countTokens()!=5)
            continue;
          tokenizer.nextToken(); // platz
          tokenizer.nextToken(); // X
          tokenizer.nextToken(); // platz
          String zip = tokenizer.nextToken();
          String postOffice = tokenizer.nextToken();
          
          // The location passed here is normalized, the same form as the locationList keys.
          String key = db.createKey(zip, db.modifyKey(postOffice));
          if (key==null)
          {
            Exception ex = new Exception("max. zz is reached, to much zips! zip="+zip); 
            ex.printStackTrace();
            ATrace.showErrorLog();
            return;
          }

          // ignore existing double ZIPs (with different location)
          if (db.zipList.containsKey(key))
            continue;
          
          String[] value = { zip, postOffice };
          db.zipList.put(key, value);

          key = db.modifyKey(postOffice);
          db.locationList.put(key, value);
          zipCount ++;         
        }
        catch (NoSuchElementException nex)
        {
          nex.printStackTrace();
          ATrace.showErrorLog();
        }
      }
      db.save("A");
      System.out.println("Database created for austria: number of records="+zipCount);
    }
    catch(IOException ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
    finally
    {
      AUtil.closeQuietly(inputStream);
    }
  }
  
  /**
   * vergibt keys der form ZIP + „zz“,  zz = 2-stellige Zahl 
   * 
   * @param pZip
   */
  private String createKey(String pZip)
  {
    // Returns the first unused key, e.g. "93199" gives "9319900", then "9319901" for the next
    // entry with that zip, and null once "9319999" is taken.
    for (int ii=0; ii<100; ii++)
    {
      String zz = String.format("%02d", ii);
      
      String key = pZip + zz;
      if (!zipList.containsKey(key))
        return key;
    } 
    return null;
  }
  
  /**
   * vergibt keys der form ZIP + „zz“,  zz = 2-stellige Zahl 
   * 
   * @param pZip
   * @param pLocation
   */
  private String createKey(String pZip, String pLocation)
  {
    // Like createKey(String), but if the current key is taken and the location is already in
    // locationList, that taken key is returned. importDatabaseAT then sees it in zipList and skips
    // the line: a second "1010 Wien" line gets "101000" back and is dropped, while a new location
    // for the same zip moves on to the next suffix.
    for (int ii=0; ii<100; ii++)
    {
      String zz = String.format("%02d", ii);
      
      String key = pZip + zz;
      if (!zipList.containsKey(key))
        return key;

      if (locationList.containsKey(pLocation)==true)
        return key;

      System.out.println("createKey() zip="+pZip+" zz="+zz+" ort="+pLocation);
    } 
    return null;
  }
  
  /**
   * normalizes a location to a search key (lower case, without umlauts, accents, blanks and hyphens)
   * 
   * @param pKey
   * @return the normalized key or null for an empty input
   */
  private String modifyKey(String pKey)
  {
    // Null is returned for empty input; the search uses this to do nothing for an empty location
    // field.
    if (pKey==null || pKey.length()==0)
      return null;
    // Only the listed characters are folded, e.g. "Zürich-Höngg" becomes "zurichhongg" and "St.
    // Gallen" becomes "st.gallen"; other letters such as ß stay as they are.
    return pKey.toLowerCase()
            .replace('ä', 'a')
            .replace('ö', 'o')
            .replace('ü', 'u')
            .replace('é', 'e')
            .replace('è', 'e')
            .replace('â', 'a')
            .replace(" ", "")
            .replace("-", "");
  }
  
  /**
   * searches the first location based on the given ZIP for the given country  
   * 
   * @param pCountryCode
   * @param pZIP
   * @param pLocation
   */
  public void searchLocation(String pCountryCode, AInputField pZIP, AInputField pLocation)
  {
    if (zipList==null)
    {
      if (load(pCountryCode)==null)
        return;
    }

    // an already entered location leads to a choice dialog
    String location = pLocation.getText();
    
    if (zipList==null)
      return;
    // The entered text is used as a zip without the suffix, so the range below covers every suffix
    // of it, e.g. "8001" spans "800100" to "800199".
    String key = pZIP.getText();
    if (key!=null && key.length()>0)
    {
      String[] value = null;
      // Both bounds are included, so suffix 99 is found too. A partial zip like "80"
      // spans "8000" to "8099" and so matches many zips.
      String from = key+"00";
      String to   = key+"99";
      SortedMap<String,String[]> locationSubMap = zipList.subMap(from, true, to, true);
      // A single match is filled in directly only while the location field is empty; if the user
      // already typed a location, the dialog is shown even for one match.
      if (locationSubMap.size()==1)
      {
        // nur wenn die ort-Zeile leer ist, wird er gleich eingefüllt
        if (location!=null && location.length()>0)
        {
          Object[] values = locationSubMap.values().toArray();
          value = AZipListDialog.openDialog(pLocation, values);
        }
        else
        {
          key = locationSubMap.firstKey();
          value = zipList.get(key);
        }
      }
      else if (locationSubMap.size()>0)
      {
        Object[] values = locationSubMap.values().toArray();
        value = AZipListDialog.openDialog(pLocation, values);
      }
      // Only the location field is changed; with no match or a null dialog result, it keeps its
      // text.
      if (value!=null)
      {
        pLocation.setText(value[1]);
      }
    }
  }

  /**
   * searches the first ZIP based on the given locoation for the given country
   * 
   * @param pCountryCode - i.C. it is: ATextResource.getLocale().getCountry() 
   * @param pZIP - AInputField to take ZIP and to get the ZIP found
   * @param pLocation
   */
  public void searchZIP(String pCountryCode, AInputField pLocation, AInputField pZIP)
  {
    if (zipList==null)
    {
      if (load(pCountryCode)==null)
        return;
    }

    // Does nothing while the zip field has text, so a zip the user typed is never overwritten.
    String zip = pZIP.getText();
    if (zip!=null && zip.length()>0)
      return;

    if (locationList==null)
      return;
    
    // user hat ort eingegeben und will die PLZ
    String key = modifyKey(pLocation.getText());
    if (key!=null)
    {
      String[] value = null;
      String from = key;
      // The upper bound is the key plus the highest char value, so this is a prefix search: "bern"
      // also matches "berneck".
      String to   = key+Character.MAX_VALUE;
      SortedMap<String,String[]> zipSubMap = locationList.subMap(from, to);
      if (zipSubMap.size()==1)
      {
        key = zipSubMap.firstKey();
        value = locationList.get(key);
      }
      else if (zipSubMap.size()>1)
      {
        Object[] values = zipSubMap.values().toArray();
        value = AZipListDialog.openDialog(pZIP, values);
      }
      if (value!=null)
      {
        pZIP.setText(value[0]);
        pLocation.setText(value[1]);
      }
      else
      {
        // user has entered an invalid combination of ZIP and location and pressing the CopyZIP-Button
        pZIP.setText("");
      }
    }
  }
}
