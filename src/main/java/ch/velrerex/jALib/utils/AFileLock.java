package ch.velrerex.jALib.utils;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *  Locks a file.<br>
 *  Implemented as a singleton. <br>
 */
public class AFileLock 
{
    /**
     * Set together by tryLock on success. createLock resets mFile to null whenever it gives up an
     * existing lock.
     */
    private File mFile;
    private FileChannel mFileChannel;
    private FileLock mFileLock;
    private static AFileLock mInstance = null;
    /**
     * Creates a new Instance of AFileLock
     */
    private AFileLock()
    {
        mFile = null;
        mFileChannel = null;
        mFileLock = null;
        // Registers this object so that the static release() and close() reach the instance
        // created by lock().
        mInstance = this;
    }

    /** Checks whether an external file is locked or not
     *
     * @param pFile the file to check
     * @return true when the file is locked outside of this jALib system
     */    
    public static boolean isLocked(File pFile) throws IOException
    {
        // Mode "rw" creates the file when it does not exist, so checking a missing path leaves an
        // empty file behind.
        FileChannel fc = new RandomAccessFile(pFile, "rw").getChannel();
        FileLock lock = null;
        try
        {
            // tryLock returns null when another process holds the lock, and throws
            // OverlappingFileLockException when this JVM does. Both cases end with lock == null.
            lock = fc.tryLock();
        }
        catch (OverlappingFileLockException e)
        {
            // File is already locked in this thread or virtual machine
        }
        
        if (lock == null)
        {
            AFileLock fl = ALibGlobals.getFileLock();
            // File.equals compares abstract path names, so the same file reached through another
            // path counts as foreign.
            if (fl != null && pFile.equals(fl.getFile()))
            {
                // file is locked by this jALib system
                if (fl.mFileLock != null)
                {
                    // Our own lock is dropped so the caller may use the file. The held channel
                    // stays open.
                    fl.mFileLock.close();
                }
                // free for this internal use 
                fc.close();
                return false;
            }
            // File is locked outside of this jALib system
            showLockedMessage();
            // make sure external lock isn't broken
            fc.close();
            return true;
        }
        else
        {
            // we were able to get a lock
            lock.release();
            // The probe lock is released before its channel is closed, so the file is left
            // unlocked.
            fc.close();
        }
        // File is not locked
        return false;        
    }

    
    /**
     * Locks the file.
     *
     * @param pFile the file to lock
     * @return true when the lock was successful
     *         false when the lock attempt failed
     */
    public static boolean lock(File pFile) throws IOException
    {
        // The singleton is created lazily and kept in ALibGlobals, and isLocked consults that same
        // object.
        AFileLock fl = ALibGlobals.getFileLock();
        if (fl == null)
        {
            // if the current active file lock is null,
            // create a singleton to attach this lock to
            fl = new AFileLock();
            ALibGlobals.setFileLock(fl);
        }
        return fl.createLock(pFile);
    }
    
    private boolean createLock(File pFile) throws IOException
    {
        // When relocking the held file, the old lock is closed first. Otherwise the new tryLock
        // would overlap it and fail.
        if (mFile != null && mFile.equals(pFile))
        {
            if (mFileLock != null)
            {
                // release the lock and close the file
                mFileLock.close();
                mFileLock = null;
                mFile = null;
            }
            if (mFileChannel != null)
            {
                mFileChannel.close();
            }
            return tryLock(pFile);
        }
        // Only one file is held at a time: the lock and channel of the previous file are let go
        // before the new one is tried.
        if (mFileLock != null)
        {
            // release the lock, since we are trying 
            // to lock another file
            mFileLock.close();
            mFileLock = null;
            mFile = null;
        }
        if (mFileChannel != null)
        {
            // close the file
            mFileChannel.close();
        }
        return tryLock(pFile);
    }

    private boolean tryLock(File pFile) throws IOException
    {
        FileChannel fc = new RandomAccessFile(pFile, "rw").getChannel();
        FileLock lock = null;
        try
        {
            lock = fc.tryLock();
        }
        catch (OverlappingFileLockException e)
        {
            // File is already locked in this thread or virtual machine
        }    
        // On failure the fields are not touched.
        if (lock == null)
        {
            fc.close();
            showLockedMessage();
            return false;
        }
        else
        {
            mFileChannel = fc;
            mFileLock = lock;
            mFile = pFile;
            return true;
        }        
    }

    /** 
     *  releases our lock 
     */  
    public static void release() throws IOException
    {
        if (mInstance != null)
        {
            // if we have a lock object, release it
            if (mInstance.mFileLock != null)
            {
                // Releases the lock; the channel is kept, so close() is still needed to free the
                // file handle. The file is no longer ours, so isLocked reports a lock on it.
                mInstance.mFileLock.release();
                mInstance.mFile = null;
            }
        }
    }
    
    /**
     * returns the file which is currently locked
     * by this file lock. 
     * @return a File or null when the file lock has been released.
     */ 
    private File getFile()
    {
        return mFile;
    }
    
    /**
     *  closes the file channel.
     *
     */    
    public static void close()
    {
        if (mInstance != null)
        {
            // close the file
            if (mInstance.mFileChannel != null)
            {
                try
                {
                    // Closing the channel also releases any lock still held on it. An IOException
                    // is only logged, and the field is cleared either way, so a second call does
                    // nothing.
                    mInstance.mFileChannel.close();
                }
                catch (IOException ex)
                {
                    System.out.println("AFileLock.close() IOException: " + ex.getLocalizedMessage());
                }
                mInstance.mFileChannel = null;
                // the lock went with the channel
                mInstance.mFileLock = null;
            }
        }
    }

    private static void showLockedMessage()
    {
            Stage stage = ALibGlobals.getStage();
            if (stage != null)
            {
                // With a JavaFX stage the alert is queued on the FX thread and this method returns
                // at once. The Swing dialog below blocks the calling thread until it is dismissed.
                Platform.runLater(new Runnable() 
                {
                        @Override
                        public void run() 
                        {
                                Alert alert = new Alert(Alert.AlertType.ERROR);
                                alert.setTitle(ATextResource.getText("ERROR_TITLE"));
                                alert.setHeaderText(null);
                                alert.setContentText(ATextResource.getText("ERROR_FILE_LOCKED"));

                                alert.showAndWait();
                        }
                });
            }
            else 
            {
                JOptionPane.showMessageDialog(new JFrame(), ATextResource.getText("ERROR_FILE_LOCKED"), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
            }
    }
}
