/*
 * Holds the release notes of one application version: its name, version string, the time of its
 * last change, and a list of text entries, each tagged with a read permission level.
 * AReleasenotesDatabase keeps a list of these objects and serializes them to disk, so every field,
 * including the nested entries, must stay Serializable.
 */
package ch.velrerex.jALib.releasenotes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Releasenotes Data Access Object.
 *
 */
public class AReleasenotesDAO implements Serializable {
    static final long serialVersionUID = -1L;

    // Read-Permissions notes
    static final int READ_PERMISSION_DVLP = 1;    // Access key (0x100000) Developer-Permission
    static final int READ_PERMISSION_INTERN = 2;  // Access key (0x4000)   Read permission
    static final int READ_PERMISSION_EXTERN = 3;
    
    private String mApplication = null;
    private String mVersion = null;
    /**
     * Stays null until the database stamps it with the current time on each added note.
     */
    private Date mLastDate = null;

    /**
     * The constructor creates this list empty, so addReleasenote can append without a null check.
     * getEntries hands out this same list.
     */
    private ArrayList<NotesEntry> mEntries = null;
    
    /**
     * As an inner class, each entry holds a reference to its owning AReleasenotesDAO, which Java
     * serialization writes along with it.
     */
    class NotesEntry implements Serializable {
        static final long serialVersionUID = -1L;
        
        private int mPermission = -1;
        private String mText = null;
        
        private NotesEntry(int pPermission, String pText) { 
            mPermission = pPermission;
            mText = pText;
        }
        
        public int getPermission() {
            return mPermission;
        }
        public void setPermission(int permission) {
            mPermission = permission;
        }
        public String getText() {
            return mText;
        }
        public void setText(String text) {
            mText = text;
        }
        
    }   // End of class NotesEntry

    public AReleasenotesDAO(String pApplication, String pVersion) {
        mApplication = pApplication;
        mVersion = pVersion;
        
        mEntries = new ArrayList<NotesEntry>();
    }
    
    public void addReleasenote(int pReadPermission, String pText) {
        NotesEntry ne = new NotesEntry(pReadPermission, pText);
        mEntries.add(ne);
    }
    
    public String getApplication() {
        return mApplication;
    }
    public void setApplication(String application) {
        mApplication = application;
    }
    public String getVersion() {
        return mVersion;
    }
    public void setVersion(String version) {
        mVersion = version;
    }
    public Date getLastDate() {
        return mLastDate;
    }
    public void setLastDate(Date lastDate) {
        mLastDate = lastDate;
    }
    public ArrayList<NotesEntry> getEntries() {
        return mEntries;
    }
    public void setEntries(ArrayList<NotesEntry> entries) {
        mEntries = entries;
    }

}   // End of class AReleasenotesDAO
