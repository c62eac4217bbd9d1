/*
 * Stands in the project tree for a real ADefaultProjectNode: saveProjectNode serializes the node
 * into the shared temporary directory, deletes it and drops the reference, keeping only its
 * position fields and a file name, and restoreFromFile reads back a fresh copy. The directory is
 * "<default project path>/tmp_<prefix>", where the static prefix is a millisecond timestamp made
 * on first use or set by AProjectDatabase after extracting or recovering. The serialized link
 * stores its file name, which begins with the prefix, so the prefix must match before
 * restoreFromFile can find the file.
 */
package ch.velrerex.jALib.project.dao;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.AUtil;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.SwingUtilities;

/**
 * This node is used instead of a real node to reduce memory consumption.
 *
 */
public class AProjectNodeFileLink extends ADefaultProjectNode implements Serializable
{

	//***************************************************************************
	// Constants
	//***************************************************************************

    static final long   serialVersionUID  = -1L;
	
	/** Temporay directory to store the nodes. */
	static final String TEMPORARY_PATH = "/tmp";
	
	//***************************************************************************
	// Internal members
	//***************************************************************************
	
	private String             mFileName              = null;
	/**
	 * Static and not serialized: one value for every link in the running program.
	 */
	private static String      mFilenamePrefix        = null;
	
	/**
	 * Transient, so after saving only the file on disk holds the node.
	 */
	private transient ADefaultProjectNode mProjectNode = null;
	
	//***************************************************************************
	// Contructors and Destructors
	//***************************************************************************
	
	/**
	 * 
	 * @param pProjectNode
	 */
	public AProjectNodeFileLink( ADefaultProjectNode pProjectNode )
	{
		mProjectNode = pProjectNode;
		ALibGlobals.setProjectNode( pProjectNode );
		
		// Copies the fields the tree needs, so the link can still show and identify the node once
		// it is released.
		setPositionName( pProjectNode.getPositionName() );
		setNewPositionName( pProjectNode.getNewPositionName() );
		setSubpositionName( pProjectNode.getSubpositionName() );
		setNumberOfPositions( pProjectNode.getNumberOfPositions() );
		setProgramVersion( pProjectNode.getProgramVersion() );
	}
	
	//***************************************************************************
	// Methods
	//***************************************************************************
	
	/**
	 * 
	 * @return true if node was successfully stored to file
	 */
	public boolean saveProjectNode()
	{
		String filenamePrefix = getFilenamePrefix();
		File   tmpDir = createTemporaryPath();
		if( tmpDir == null )
		{
			return false;
		}
		
		// E.g. prefix "123", position "A1", subposition "b" give "123_A1b"; nodes with the same
		// names overwrite each other's file.
		mFileName = filenamePrefix + "_" + mProjectNode.getPositionName();
		if( mProjectNode.getSubpositionName() != null )
		{
			mFileName += mProjectNode.getSubpositionName();
		}
		
		FileOutputStream   fs = null;
		ObjectOutputStream os = null;
        try
        {
        	fs = new FileOutputStream( tmpDir + "/" + mFileName );
        	os = new ObjectOutputStream( fs );
        	// Writes the node with its whole object graph.
        	os.writeObject( mProjectNode );
        }
        catch( Exception ex )
        {
        	ex.printStackTrace();
        	return false;
        }
        finally
        {
        	try
        	{
        		if( os != null )
        		{
        			os.flush();
        			os.close();
        		}
        		if( fs != null )
        		{
        			fs.close();
        		}
	        }
        	catch( IOException iox )
        	{
        		iox.printStackTrace();
        		return false;
        	}
        }
        
        // The original project entry must be deleted !
        mProjectNode.delete();
        // Dropping the reference lets the node be collected; getProjectNode returns null from now
        // on.
        mProjectNode = null;
        
        // Asks for a collection once the heap is tight.
        invokeGC();
        
        return true;
	}
		
	/**
	 * Restore the node from file.
	 * 
	 * @return project node restored from file
	 */
	public ADefaultProjectNode restoreFromFile()
	{
		// Uses the current prefix, so the file must lie in this session's directory.
		File tmpDir = createTemporaryPath();
		if( tmpDir == null )
		{
			return null;
		}
		
		ADefaultProjectNode projectNode = null;
		
		FileInputStream   fs = null;
		ObjectInputStream is = null;
        try
        {
        	fs = new FileInputStream( tmpDir + "/" + mFileName );
        	is = new ObjectInputStream( fs );
        	
        	// Every call deserializes a new copy; any failure is printed and null returned.
        	projectNode = (ADefaultProjectNode) is.readObject();
        }
        catch( Exception ex )
        {
        	ex.printStackTrace();
        }
        finally
        {
        	AUtil.closeQuietly( is );
        	AUtil.closeQuietly( fs );
        }
        
        return projectNode;

	}
	
	/**
	 * Delete the node from file.
	 * 
	 */
	public void deleteFile()
	{
		File tmpDir = createTemporaryPath();
		if( tmpDir != null )
		{
			// A missing file is ignored; delete just returns false.
			File file = new File( tmpDir + "/" + mFileName );
			file.delete();
		}
	}
	
	/**
	 * a node was selected. Throw this information to the pursuer.
	 * 
	 * @param pPropertyChangeSupport
	 */
	public void fireSelectNodeEvent( PropertyChangeSupport pPropertyChangeSupport )
	{
		ADefaultProjectNode node = restoreFromFile();
		if( node != null )
		{
			// The restored copy gets this link's position name as its new position name, is marked
			// locked, unchanged and old, and is sent as the new value of "selNode" with this link
			// as the old value.
			node.setNewPositionName( getPositionName() ); // Add a new position name
			node.setLocked( true );
			node.setChanged( false );
			node.setOldPosition( true );
			
			pPropertyChangeSupport.firePropertyChange( "selNode", this, node );
		}
	}

	// *********************** static methods ***********************
	
	/**
	 * 
	 * @return
	 */
	public static String getFilenamePrefix ()
	{
		// Created lazily; the first call fixes the prefix until it is cleared or set.
		if( mFilenamePrefix == null )
		{
			mFilenamePrefix = String.valueOf( System.currentTimeMillis() );
		}
		return mFilenamePrefix;
	}

	public static void setFilenamePrefix ( String pFilenamePrefix)
	{
		mFilenamePrefix = pFilenamePrefix;
	}

	/**
	 * 
	 */
	public static void clearFilenamePrefix()
	{
		// The next getFilenamePrefix then makes a fresh timestamp and thus a new temporary
		// directory.
		mFilenamePrefix = null;
	}
	
	/**
	 * 
	 * @return
	 */
	public static String getTemporaryPathPrefix()
	{
		ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
		String projectPath = properties.getDefaultProjectPath();
		// E.g. "/proj" gives "/proj/tmp_", to which createTemporaryPath appends the prefix.
		return projectPath + TEMPORARY_PATH + "_";
	}
	
	/**
	 * 
	 * @return temporary directory, or null if it can't be created
	 */
	public static File createTemporaryPath()
	{
		File tmpDir = new File( getTemporaryPathPrefix() + getFilenamePrefix() );
		// mkdir creates only the last level, so the project path must already exist.
		if( !tmpDir.exists() && !tmpDir.mkdir() )
		{
	        Exception ex = new Exception( "Can't create project temporary directory " + tmpDir );
	        ex.printStackTrace();
	        return null;
		}
		
		return tmpDir;
	}
	
	/**
	 * Original project node, null after it was saved to file.
	 * 
	 * @return project node
	 */
	public ADefaultProjectNode getProjectNode()
	{
		return mProjectNode;
	}
	
	/**
	 * 
	 */
	private static void invokeGC()
	{
    	// Runs later on the Swing event thread and collects only when less than half of the
    	// allocated heap is free, e.g. 30 MB free of 100 MB total.
    	SwingUtilities.invokeLater(new Runnable() 
    	{
    	    public void run() 
    	    {
    	    	double totalMemory = Runtime.getRuntime().totalMemory();
    	    	double freeMemory = Runtime.getRuntime().freeMemory();
    	    	if( freeMemory / totalMemory < 0.5 )
    	    	{
    		    	System.err.println( "AProjectNodeFileLink.invokeGC()" );
    		    	System.err.println( "Total Memory         : " + totalMemory );
    		    	System.err.println( "Free Memory before gc: " + freeMemory );
    		    	System.gc();
    		    	System.err.println( "Free Memory after gc : " + (double) Runtime.getRuntime().freeMemory() );
    	    	}
    	    }
    	});
	}

	public String getFileName ()
	{
		return mFileName;
	}

	public void setFileName ( String fileName)
	{
		mFileName = fileName;
	}
	
}
