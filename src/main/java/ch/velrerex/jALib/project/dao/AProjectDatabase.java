/*
 * Loads and saves the project tree as one serialized DefaultTreeModel, optionally packed in a ZIP
 * together with the node files of the temporary directory, and manages a ".lck" lock file beside
 * each project. Loading first unpacks a ZIP into the temporary directory and takes the filename
 * prefix from that directory's name. It then deserializes the tree, patching serialVersionUIDs in
 * the file and retrying when a stored class version does not match. Saving with ZIP writes the
 * tree into the temporary directory and then zips that whole directory to the original path. The
 * methods share state through AProjectNodeFileLink's static filename prefix and the temporary path
 * built from it.
 */
package ch.velrerex.jALib.project.dao;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.gui.AWaitDialog;
import ch.velrerex.jALib.project.util.ALibProjectmanagerUtils;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.Component;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Diese Klasse bearbeitet die Datenbank, in der alle Projekte gespeichert sind.
 * 
 */
public class AProjectDatabase
{
    /**
     * Keys looked up through ATextResource.getText for the lock and recovery dialogs.
     */
    private static final String ERROR_PROJECT_LOCKED  = "ERROR_PROJECT_LOCKED";
    private static final String ERROR_PROJECT_RECOVER = "ERROR_PROJECT_RECOVER";
    private static final String OPTION_CANCEL         = "OPTION_CANCEL";
    private static final String OPTION_UNLOCK         = "OPTION_UNLOCK";
    private static final String OPTION_RECOVER        = "OPTION_RECOVER";
    
    /**
     * Copy buffer of 0xffff bytes for extractZipEntry; being static, it is shared by every call.
     */
    private static final byte[] BUFFER  = new byte[ 0xffff ];

    
	/**
	 * 
	 * @param pProjectFile
	 * @return
	 * @throws IOException
	 */
    @SuppressWarnings({"resource" })
    public static DefaultTreeModel getProjectTreeModel( File pProjectFile ) 
    		throws IOException, ClassNotFoundException, InvalidClassException
    {
    	// A ZIP is unpacked and the path switched to the extracted project file in the temporary
    	// directory; a file that is not a ZIP comes back unchanged.
    	pProjectFile = extractZIP( pProjectFile );

        // Limits how many serialVersionUID patches are tried: each successful patch decrements it
        // and retries the read, and at zero the InvalidClassException is rethrown.
        int maxLoops = 10; 
        while( true )
        {
	    	// Streams are reopened on every pass because the previous pass may have rewritten the
	    	// file.
	    	FileInputStream   fs = null;
	    	ObjectInputStream is = null;
	        try
	        {
	        	fs = new FileInputStream( pProjectFile );
	        	is = new ObjectInputStream( fs );
	        	
	        	// The file holds the tree model as its single object; the root's user object must
	        	// be an ADefaultProject, otherwise the cast fails and the generic catch rethrows.
	        	DefaultTreeModel projectTree  = (DefaultTreeModel) is.readObject();

        		DefaultMutableTreeNode root = (DefaultMutableTreeNode) projectTree.getRoot();
        		ADefaultProject        project = (ADefaultProject) root.getUserObject();
        		// The project-manager flag comes from the current runtime, not from the stored
        		// value.
        		project.setProjectManagerActive( ALibProjectmanagerUtils.isProjectmanagerActive() );

        		is.close();
        		fs.close();
	        	
	        	return projectTree;
	        } 
	        catch( EOFException eof )
	        {
				System.out.println( "jALib..AProjectDatabase.getProjectTreeModel() eof exception" );
	        	// The ObjectInputStream constructor reads the stream header, so an empty file
	        	// throws EOF before is is assigned; hence the null check.
	        	if( is != null )
	        	{
	        		is.close();
	        	}
	        	fs.close();
	        	throw eof;
	        }
	        catch( ClassNotFoundException ex )
	        {
				System.err.println( "ClassNotFoundEx: " + ex.toString() );
	        	is.close();
	        	fs.close();
	        	throw ex;
	        }
	        catch( InvalidClassException ex )
	        {
	        	try
	        	{
		        	is.close();
		        	
		        	fs.close();
		        	
		        	// Each recognised class name has its own fixed pair of stream and local UIDs,
		        	// passed to AUtil.replaceSerialVersionUID, which rewrites the file; when it
		        	// returns true the loop reads the file again.
		        	long streamClassSerialVersionUID  = 0L;
		            long localClassSerialVersionUID   = 0L;
		            int  positionOfSerialVersionUID = 0;

		            System.out.println( "loadProject() loop=" + maxLoops );
		            // For the tree model class a fixed byte position is passed instead of the
		            // class name used in the other branches.
		            if( ex.classname.equals("javax.swing.tree.DefaultTreeModel") && maxLoops > 0 )
					{
                        streamClassSerialVersionUID = -2621068368932566998L;
                        localClassSerialVersionUID  = -6359486030956599847L;
                        positionOfSerialVersionUID  = 41;

			            if( AUtil.replaceSerialVersionUID( pProjectFile, streamClassSerialVersionUID, localClassSerialVersionUID, positionOfSerialVersionUID ) )
			            {
			            	maxLoops--;
			            	continue;
			            }
					}
		            else if( ex.classname.equals("javax.swing.ImageIcon") && maxLoops > 0 )
		            {

						System.out.println( "loadProject() class=" + ex.classname );
						
                        streamClassSerialVersionUID = 532615968316031794L;
                        localClassSerialVersionUID  = -962022720109015502L;

			            if( AUtil.replaceSerialVersionUID( pProjectFile, streamClassSerialVersionUID, localClassSerialVersionUID, ex.classname ) )
			            {
			            	maxLoops--;
			            	continue;
			            }
		            }
		            else if( ex.classname.equals("com.ancotech.ultra10.graphics.ADrawList") && maxLoops > 0 )
		            {

						System.out.println( "loadProject() class=" + ex.classname );
						
                        streamClassSerialVersionUID = -4066752528766776079L;
                        localClassSerialVersionUID  = 3497621509189689067L;

			            if( AUtil.replaceSerialVersionUID( pProjectFile, streamClassSerialVersionUID, localClassSerialVersionUID, ex.classname ) )
			            {
			            	maxLoops--;
			            	continue;
			            }
		            }
		            else if( ex.classname.equals("com.ancotech.anco2002.AGraphics.AShapeStahlpilzGroundPlanInnen") && maxLoops > 0 )
		            {

						System.out.println( "loadProject() class=" + ex.classname );
						
                        streamClassSerialVersionUID = 7356871612302286112L;
                        localClassSerialVersionUID  = 1776490193431417023L;

			            if( AUtil.replaceSerialVersionUID( pProjectFile, streamClassSerialVersionUID, localClassSerialVersionUID, ex.classname ) )
			            {
			            	maxLoops--;
			            	continue;
			            }
		            }
	        	}
	        	catch( IOException iox )
	        	{
	        	}
	        	// Reached when the class is not handled, maxLoops is zero, the patch returns false
	        	// or closing throws; the original exception then propagates.
	        	throw ex;
	        }
	        catch( IOException ex )
	        {
	        	// closeQuietly keeps a close failure from replacing the exception being rethrown.
	        	AUtil.closeQuietly( is );
	        	AUtil.closeQuietly( fs );
	        	throw ex;
	        }
	        catch( Exception ex )
	        {
	        	// Catches runtime failures such as a ClassCastException from the casts above,
	        	// closes the streams and rethrows.
	        	AUtil.closeQuietly( is );
	        	AUtil.closeQuietly( fs );
	        	throw ex;
	        }
        }
        
	}
	
	/**
	 *
	 * @param pTreeModel
	 * @param pProjectFile
	 * @param pOldLockfile 
	 * @return new lock file
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static File saveProjectTreeModel( DefaultTreeModel pTreeModel, File pProjectFile, File pOldLockfile, boolean pSaveAsZIP ) 
			throws IOException
	{
		// The lock file is always derived from the caller's path, even when the tree itself is
		// written into the temporary directory.
		String originalProjectFilename = pProjectFile.toString();
		String zipFilename  = null;
		if( pSaveAsZIP )
		{
			zipFilename = pProjectFile.toString();
			// For a ZIP save the tree is serialized under the project's file name into the
			// temporary directory, beside the node files written by AProjectNodeFileLink, so
			// createZIP packs them together.
			File tmpPath = AProjectNodeFileLink.createTemporaryPath();
			pProjectFile = new File( tmpPath + "/" + pProjectFile.getName() );
		}
		
		FileOutputStream   fs = null;
		ObjectOutputStream os = null;
		File   lockFile = null;
        try
        {
        	lockFile = getLockFile( originalProjectFilename );
        	// When the project is saved under a new name, the old name's lock is released;
        	// deleteProjectLocking ignores null.
        	if( !lockFile.equals( pOldLockfile ) )
			{
				deleteProjectLocking( pOldLockfile );
			}
        	if( !lockFile.exists() )
			{
	        	lockFile.createNewFile();
	        	
	        	// deleteOnExit removes the lock when the JVM ends normally.
	        	lockFile.deleteOnExit();
			}
        	
        	Object frame = ALibGlobals.getFrameObject();
        	Component parentComponent = null;
        	// The wait dialog needs a parent, so a new JFrame is used when the global frame object
        	// is not a Component.
        	if( frame != null && frame instanceof Component )
        	{
        		parentComponent = (Component) frame;
        	}
        	else
        	{
        		parentComponent = new JFrame();
        	}
        	
        	fs = new FileOutputStream( pProjectFile );
        	os = new ObjectOutputStream( fs );
			// Shown after the streams open; the finally block closes it even if writing fails.
			AWaitDialog.showDialog( parentComponent, "MESSAGE_WAIT_WHILE_SAVING" );
			// the project is stored with the day of this save as its changed date
			Object project = ((DefaultMutableTreeNode) pTreeModel.getRoot()).getUserObject();
			if( project instanceof ASimpleProject )
			{
				((ASimpleProject) project).setChangedDate( AConstants.DATE_FORMATTER.format( new Date() ) );
			}
        	// Writes the whole tree including every node's user object, the same single object
        	// getProjectTreeModel reads back.
        	os.writeObject( pTreeModel );
        }
        finally
        {
        	// Flushing and closing come before zipping, so the archive gets the complete file.
        	if( os != null )
        	{
        		os.flush();
        		os.close();
        	}
        	if( fs != null )
        	{
        		fs.close();
        	}
        	AWaitDialog.closeDialog();
        }
        
        // zipFilename is set only for ZIP saves; the archive is written to the caller's original
        // path.
        if( zipFilename != null )
        {
        	createZIP( zipFilename );
        }
		
		// Callers pass this lock file back as pOldLockfile on the next save so a rename releases
		// it.
		return lockFile;
	}

	/**
	 * 
	 * @param pZipFilename
	 */
	private static void createZIP( String pZipFilename ) throws IOException
	{
        ZipOutputStream     projectZIP = null;
        FileInputStream     in = null;
        try 
        {
            projectZIP = new ZipOutputStream( new FileOutputStream( pZipFilename ) );
            int                 read;
            byte[]              data = new byte[ 1024 ];
            
            projectZIP.setMethod( ZipOutputStream.DEFLATED );

            File tmpDir = AProjectNodeFileLink.createTemporaryPath();
            String[] fileList = tmpDir.list();
            for( int i = 0; i < fileList.length; i++ )
            {
                String filename = fileList[ i ];
                ZipEntry entry = new ZipEntry( tmpDir.getName() + "/" + filename );
                in = new FileInputStream( tmpDir + "/" + filename );
                
                projectZIP.putNextEntry( entry );
                // Copies in chunks of 1024 bytes until read returns -1 at end of file.
                while( (read = in.read( data, 0, 1024 )) != -1 )
                {
                    projectZIP.write( data, 0, read );
                }
                
                projectZIP.closeEntry();
                in.close();
            }
            
            projectZIP.close();
       }
       catch( Exception e )
       {
            // Any failure is wrapped in an IOException after the open streams are closed quietly.
            e.printStackTrace();
            AUtil.closeQuietly( in );
            AUtil.closeQuietly( projectZIP );
            throw new IOException( e );
       }
	}

	/**
	 * 
	 * @param pZipFile
	 * @return
	 * @throws IOException 
	 */
	@SuppressWarnings("resource")
	private static File extractZIP( File pZipFile ) throws IOException
	{
        // A file that is not a ZIP makes the ZipFile constructor throw ZipException, caught below
        // to return the input unchanged, so plain serialized project files load directly.
        ZipFile zipFile = null;
        try 
        {
        	zipFile = new ZipFile( pZipFile );
        	// An empty archive has nothing to extract.
        	if( zipFile.size() <= 0 )
        	{
        		return pZipFile;
        	}
        	
        	File tmpPath = new File( AProjectNodeFileLink.getTemporaryPathPrefix() );
        	// Entries are extracted under the parent of the temporary prefix, the default project
        	// path, so "tmp_123/p.prj" lands in the temporary directory for prefix "123".
        	String  localProjectDir = tmpPath.getParent();
        	
        	ZipEntry entry = null;
			for( Enumeration<?> e = zipFile.entries(); e.hasMoreElements(); )
            {
                entry = (ZipEntry) e.nextElement();
                extractZipEntry( zipFile, entry, localProjectDir );
            }
			// entry holds the last entry read; its parent directory is taken as the directory of
			// the whole archive.
			if( entry == null )
			{
				return pZipFile;
			}
			else
			{
				// untangle the prefix from the directory name
				File   file = new File( localProjectDir, entry.getName() );
				String tmpDir = file.getParent();
				// E.g. parent ".../tmp_123" gives timestamp "123", which becomes the filename
				// prefix so the node links find their files.
				int index = tmpDir.lastIndexOf( "_" );
				String timeStamp = tmpDir.substring( index + 1 );
				AProjectNodeFileLink.setFilenamePrefix( timeStamp );
				
				// The project file inside carries the archive's own name, as saveProjectTreeModel
				// stored it under that name.
				return new File( tmpDir, pZipFile.getName() );
			}
        }
        catch( ZipException zip )
        {
    		return pZipFile;
        }
        catch( IOException ioex )
        {
    		throw ioex;
        }
        finally
        {
        	// Closes the archive on every path, including the early returns.
        	AUtil.closeQuietly( zipFile );
        }
	}
	
	/**
     * Extract the given entry to a file in some directory.
     * <li> If the entry is a directory name, a directory is created.
     * <li> If the entry is a file name, the file is created.
     *
     * @param zipFile      The source zip file.
     * @param pEntry       The entry information.
     * @param destDir      The destination directory.
     */
    private static void extractZipEntry( ZipFile zipFile, ZipEntry pEntry, String destDir )
        throws java.io.IOException {

        File    file = new File( destDir, pEntry.getName() );

        // Canonical paths resolve "." and ".." segments, so an entry such as "../x" that would
        // land outside destDir is rejected before anything is written; a null destDir resolves
        // against the working directory.
        File baseDir = new File( destDir == null ? "" : destDir ).getCanonicalFile();
        if( !file.getCanonicalFile().toPath().startsWith( baseDir.toPath() ) )
        {
            throw new IOException( "Zip entry is outside of the target directory: " + pEntry.getName() );
        }

        if( pEntry.isDirectory() ) 
        {
            // Directory entries only create directories; no data is copied.
            file.mkdirs();
        } 
        else 
        {
            // Check if parent directory exists
            File tmpDir = file.getParentFile();
            // mkdir creates only the immediate parent, and createZIP writes entries one directory
            // level deep.
            if( !tmpDir.exists() )
            {
            	tmpDir.mkdir();
            }

            // Read from zipfile and write to file
            InputStream    is = null;
            OutputStream   os = null;
            try 
            {
                int    len;

                is = zipFile.getInputStream( pEntry );
                os = new FileOutputStream( file );

                // Copies through the shared static BUFFER until read returns -1.
                while( (len = is.read( BUFFER )) != -1 ) 
                {
                    os.write( BUFFER, 0, len );
                }
            }
            finally 
            {
                // Both streams are closed in finally, output first, even when copying fails.
                if( os != null ) 
                {
                    os.close();
                }
                if( is != null ) 
                {
                    is.close();
                }
            }
        }

    } 
	
	/**
	 * 
	 * @param pProjectFileName
	 * @return
	 */
	public static File getLockFile( String pProjectFileName )
	{
		// Lock file: project file name with the extension replaced by ".lck"
		int index = pProjectFileName.lastIndexOf( '.' );
		// A dot before the last separator belongs to a directory name, so ".lck" is appended
		// instead: "/p/proj.zip" gives "/p/proj.lck", "/a.b/proj" gives "/a.b/proj.lck".
		if( index <= pProjectFileName.lastIndexOf( File.separatorChar ) ) index = pProjectFileName.length();
		String lockFileName = pProjectFileName.substring( 0, index ) + ".lck";
		
		return new File( lockFileName );
	}
	
	/**
	 * 
	 * @param pOldLockfile
	 * @param pFileName
	 * @param pTestIt
	 * @return lock file, or null if the user cancelled
	 */
	public static File createProjectLocking( File pOldLockfile, String pFileName, boolean pTestIt )
			throws IOException
	{
		File lockFile = getLockFile( pFileName );
		// This instance already holds this lock, so it is reused without asking.
		if( lockFile.equals( pOldLockfile ) && lockFile.exists() )
		{
			return lockFile;
		}
		
		try
		{
			// createNewFile returns false when the lock already exists; the dialog appears only
			// when pTestIt is set, otherwise the existing lock is simply taken over.
			if( !lockFile.createNewFile() && pTestIt )
			{
				// Other jALib instance has already locked this file
				Object[] options = { ATextResource.getText( OPTION_CANCEL ), ATextResource.getText( OPTION_UNLOCK ) };

				// Index 0 is cancel and 1 is unlock; closing the dialog returns -1, which counts
				// as cancel.
				int option = JOptionPane.showOptionDialog( ALibGlobals.getFrame(), ATextResource.getText( ERROR_PROJECT_LOCKED ), "",
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
							null, options, options[0] );
				
				if( option != 1 )
				{
					return null;
				}
				
				// On unlock the lock file is recreated so this instance holds it.
				lockFile.delete();
				lockFile.createNewFile();
			}
			
			// The old lock is released only after the new one is secured.
			if( !lockFile.equals( pOldLockfile ) ) deleteProjectLocking( pOldLockfile );
			
			lockFile.deleteOnExit();
			
			return lockFile;
		}
		catch( IOException ex )
		{
        	throw ex;
		}
	}
	
	/**
	 * 
	 * @param pProjectLockFile
	 */
	public static void deleteProjectLocking( File pProjectLockFile )
	{
		// Null is ignored, so callers may pass no previous lock.
		if( pProjectLockFile != null )
		{
			pProjectLockFile.delete();
			pProjectLockFile = null;
		}
	}
	
	/**
	 * 
	 */
	public static File recoverProject()
	{
		// A temporary directory still present means the node files of an earlier session were left
		// behind.
		File oldTmpDir = searchTemporaryDirectory();
		if( oldTmpDir != null )
		{
			// There still exist project files
			String pathName = oldTmpDir.getName();
			// Same parsing as extractZIP: "tmp_123" gives "123".
			final String timeStamp = pathName.substring( pathName.lastIndexOf( "_" ) + 1 );
			
			File[] fileList = oldTmpDir.listFiles( new FilenameFilter()
			{
				public boolean accept( File f, String s )
				{
					// Node files are named "<prefix>_..." by saveProjectNode, so excluding names
					// that begin with the timestamp leaves the project file.
					return !s.startsWith( timeStamp );
				}
			} );
			
			if( fileList != null && fileList.length > 0 )
			{
				// When several files remain, only the first one listed is offered.
				File projectFile = fileList[ 0 ];
				
				String message = String.format( ATextResource.getText( ERROR_PROJECT_RECOVER ), projectFile.getName() );
				Object[] options = { ATextResource.getText( OPTION_RECOVER ), ATextResource.getText( OPTION_CANCEL ) };
				
				int option = JOptionPane.showOptionDialog( new JFrame(), message, "",
						JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
						null, options, options[0] );

				// Index 0 is recover; any other answer, including closing the dialog, discards the
				// leftovers.
				if( option == 0 )
				{
					// Yes, we can recover the project
					AProjectNodeFileLink.setFilenamePrefix( timeStamp );
					return projectFile;
				}
				else
				{
					// Files are deleted first because a directory can only be deleted once empty.
					fileList = oldTmpDir.listFiles();
					for( int ii = 0; ii < fileList.length; ii++ )
					{
						fileList[ ii ].delete();
					}
					oldTmpDir.delete();
					
					// Delete also the project file
					ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
					String projectPath = properties.getProjectPath();
					
					String projectFilename = projectFile.getName();
					
					// The project file of the same name in the project path and its lock are
					// deleted as well.
					File projectZipFile = new File( projectPath, projectFilename );
					projectZipFile.delete();
					
					File lockFile = getLockFile( projectZipFile.toString() );
					lockFile.delete();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 * @return
	 */
	private static File searchTemporaryDirectory()
	{
		// Looks in the default project path for entries starting with the prefix's last component,
		// "tmp_", and returns the first one that is a directory, or null.
		final File tmpDirPrefix = new File( AProjectNodeFileLink.getTemporaryPathPrefix() );
		File projectDir = tmpDirPrefix.getParentFile();
		
		File[] fileList = projectDir.listFiles( new FilenameFilter()
		{
			public boolean accept( File f, String s )
			{
				return s.startsWith( tmpDirPrefix.getName() );
			}
		} );

		// listFiles returns null when the directory cannot be listed.
		if( fileList != null && fileList.length > 0 )
		{
			for( int ii = 0; ii < fileList.length; ii++ )
			{
				if( fileList[ ii ].isDirectory() )
				{
					return fileList[ ii ];
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 */
	public static void removeTemporaryDirectory()
	{
		// Check, if any temporary directories still exists
		File tmpDir = searchTemporaryDirectory();
		// Deletes files, then the directory; only the first matching directory is removed per
		// call.
		if( tmpDir != null && tmpDir.exists() )
		{
			File[] fileList = tmpDir.listFiles();
			for( int ii = 0; ii < fileList.length; ii++ )
			{
				fileList[ ii ].delete();
			}
			tmpDir.delete();
		}
	}
	
}
