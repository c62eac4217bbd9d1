/*
 * Stores release notes for every application and version in one serialized file and renders them
 * as text, filtered by the caller's access key. loadDatabase must run first: it sets the static
 * file path from the global properties and returns either the instance read from disk or a fresh
 * one. addReleasenote files each note under the current program name and version and rewrites the
 * whole file at once. getReleasenotes walks the stored versions in insertion order and builds one
 * text block for each version that has visible entries.
 */
package ch.velrerex.jALib.releasenotes;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Releasenotes Database
 *
 */
public class AReleasenotesDatabase implements Serializable {
    /**
     * The value is kept fixed so existing files stay readable. A changed value makes stored files
     * fail with an IOException, which loadDatabase treats by starting empty.
     */
    static final long serialVersionUID = -1L;

    /**
     * Null until the first note is added; getReleasenotes reports that state by returning null.
     */
    private Vector<AReleasenotesDAO> mReleasenotes = null;

    /**
     * This field is static, so it is never part of the serialized object. Every instance writes to
     * whatever path loadDatabase last set.
     */
    private static transient String mDatabaseFile = null;

    private AReleasenotesDatabase(String pDatabaseFile) {
        mDatabaseFile = pDatabaseFile;
    }

    /**
     * Finds the entry for the current program name and version by equality on both strings, and
     * creates and appends one if none matches, so each pair appears at most once in the vector.
     * The date is reset to now on every call, which makes the header date that of the newest note.
     * The file is rewritten before returning.
     */
    public void addReleasenote(int pReadPermission, String pText) {
        if (mReleasenotes == null) {
            mReleasenotes = new Vector<AReleasenotesDAO>();
        }
        
        ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        String application = properties.getProgramName();
        String version = properties.getProgramVersion();

        AReleasenotesDAO notes = null;
        for (AReleasenotesDAO rn : mReleasenotes) {
            if (rn.getApplication().equals(application)
                    && rn.getVersion().equals(version)) {
                notes = rn;
                break;
            }
        }
        if (notes == null) {
            notes = new AReleasenotesDAO(application, version);
            mReleasenotes.add(notes);
        }
        notes.setLastDate(new Date());
        notes.addReleasenote(pReadPermission, pText);
        
        saveDatabase();
    }

    public String getReleasenotes() {
        if (mReleasenotes == null) {
            return null;
        }
        
        // Defaults to the narrowest view. The developer bit outranks the internal bit, so a key
        // with both 0x100000 and 0x4000 set yields READ_PERMISSION_DVLP.
        int permission = AReleasenotesDAO.READ_PERMISSION_EXTERN;
        ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        long accessKey = properties.getAccessKey();
        if ((accessKey & 0x100000L) != 0) {
            permission = AReleasenotesDAO.READ_PERMISSION_DVLP;
        } else if ((accessKey & 0x4000L) != 0) {
            permission = AReleasenotesDAO.READ_PERMISSION_INTERN;
        }

        String applicationOld = "";
        String versionOld = "";
        StringBuffer totalNotesBuffer = new StringBuffer();
        StringBuffer versionNotesBuffer = new StringBuffer();
        // Set once the current version contributes at least one visible entry. Only then are its
        // header and text moved into the total, so a version whose entries are all hidden leaves
        // no header behind.
        boolean lastVersionValid = false;
        
        for(AReleasenotesDAO rn : mReleasenotes) {
            String application = rn.getApplication();
            String version = rn.getVersion();
            if (!(application.equals(applicationOld) && version.equals(versionOld))) {
                // New Application and/or new version
                if (lastVersionValid) {
                    totalNotesBuffer.append(versionNotesBuffer);
                    lastVersionValid = false;
                }
                if (versionNotesBuffer.length() > 0) {
                    versionNotesBuffer.delete(0, versionNotesBuffer.length());
                }
                // Puts a blank line before every version block after the first. The test is
                // whether an earlier version was seen, not whether it was printed.
                if (applicationOld.length() > 0) {
                    versionNotesBuffer.append("\n");
                }
                applicationOld = application;
                versionOld = version;
                String date = AConstants.DATE_FORMATTER.format(rn.getLastDate());
                versionNotesBuffer.append("Version: " + version + " / " + date + "\n"); 
                versionNotesBuffer.append("---------------------------------------\n");
            }
            ArrayList<AReleasenotesDAO.NotesEntry> entries = rn.getEntries();
            for (AReleasenotesDAO.NotesEntry entry : entries) {
                // Example: an internal reader (2) gets entries of level 2 and 3 but not level 1.
                if (entry.getPermission() >= permission) {
                    versionNotesBuffer.append(entry.getText());
                    versionNotesBuffer.append('\n');
                    lastVersionValid = true;
                }
            }
        }
        // Flushes the last version, since no later header change would append it.
        if (lastVersionValid) {
            totalNotesBuffer.append(versionNotesBuffer);
            lastVersionValid = false;
        }

        // Empty when notes are stored but none is visible at this permission.
        return totalNotesBuffer.toString();
    }
    
    /**
     * Serializes the whole object graph, with all versions and their entries, over the existing
     * file. Failures are only printed to standard error, so callers cannot tell whether the write
     * succeeded.
     */
    private void saveDatabase() {
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(mDatabaseFile);
            ObjectOutputStream os = new ObjectOutputStream(fs);
            os.writeObject(this);
            os.close();
        } catch (IOException ex) {
            System.err.println(ex.toString());
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ex) {
                    System.err.println(ex.toString());
                }
            }
        }
    }
    
    /**
     * Returns null if the stored classes cannot be resolved. On any IOException it starts an
     * empty database, and writes it at once only if the file does not exist yet.
     */
    public static AReleasenotesDatabase loadDatabase() {
        ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        // The path is assigned before reading because deserialization does not restore the static
        // field, and saveDatabase depends on it.
        mDatabaseFile = properties.getDatabasePath() + "/releasenotes.rnt";
        AReleasenotesDatabase myDatabase = null;
        FileInputStream fs = null;
        try{
            fs = new FileInputStream(mDatabaseFile);
            ObjectInputStream is = new ObjectInputStream(fs);
            myDatabase = (AReleasenotesDatabase)is.readObject();
            is.close();
        }
        catch (ClassNotFoundException ex) {
            System.err.println("ClassNotFoundEx: " + ex.toString());
            return null;
        }
        catch (IOException ex) {
            System.err.println("IOException: " + ex.toString());
            myDatabase = new AReleasenotesDatabase(mDatabaseFile);
            if (!new File(mDatabaseFile).exists()) {
                myDatabase.saveDatabase();
            }
        }
        finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ex) {
                    System.err.println(ex.toString());
                }
            }
        }
        return myDatabase;
    }

}   // End of class AReleasenotesDatabase
