/*
 * Keeps a most-recent-first list of up to ten project file paths and mirrors it as menu items in a
 * JMenu, starting at the position the menu had reached when loadMenu was called. The list contents
 * are serialized, but the menu, listener and offset are transient, so menu items appear only after
 * loadMenu. Choosing an item opens the project through ACommandOpen, offers to drop entries that
 * are missing or fail to open, and then saves the properties.
 */
package ch.velrerex.jALib.project.dao;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommandOpen;
import ch.velrerex.jALib.project.util.ALibProjectActionKeys;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * This object holds the files of the last opened projects.
 *
 */
public class AProjectHistory extends ArrayList<String> implements Serializable, ALibProjectActionKeys, ActionListener
{

	//***************************************************************************
	// Constants
	//***************************************************************************

    static final long serialVersionUID = -5282150028664170848L;
	
	/**
	 * Maximum number of entries kept in the list and the menu.
	 */
	private static final int HISTORY_SIZE = 10;
	
	//***************************************************************************
	// Constructors and Destructors
	//***************************************************************************
	
	public AProjectHistory()
	{
		// Only the initial capacity; the limit is enforced in addProjectFilename.
		super( HISTORY_SIZE );
	}

	//***************************************************************************
	// internal members
	//***************************************************************************
	
	private transient JMenu        jMenuHistory   = null;
	private transient ActionListener  mActionListener = null;
	/**
	 * Menu index of the first history item; list index i matches menu index i + mFirstEntry.
	 */
	private transient int          mFirstEntry   = 0;
	
	//***************************************************************************
	// Methods
	//***************************************************************************
	
	/**
	 * 
	 * @param pMenu
	 */
	public void loadMenu( JMenu pMenu )
	{
		jMenuHistory = pMenu;
		// Components already in the menu stay ahead of the history items.
		mFirstEntry = pMenu.getMenuComponentCount();
		for( int ii = 0; ii < size(); ii++ )
		{
			String fileName = get( ii );		
			addMenuItem( fileName );
		}
	}
	
	/**
	 * 
	 * @param pProject
	 */
	public void addProject( ADefaultProject pProject )
	{
		addProjectFile( pProject.getEffectiveFile() );
	}
	
	/**
	 * 
	 * @param pFile
	 */
	public void addProjectFile( File pFile )
	{
		addProjectFilename( pFile.getPath() );
	}
	
	/**
	 * 
	 * @param pFileName
	 */
	public void addProjectFilename( String pFileName )
	{
		// Any existing copy of the path is removed from list and menu, so each path appears once
		// and moves to the top.
		for( int i = 0; i < size(); i++ )
		{
			String fileName = get( i );
			if( fileName.equals( pFileName ) )
			{
				removeCorrespondingMenuIten( pFileName );
			}
		}

		// A full list drops its last, oldest entry before the insert.
		if( size() >= HISTORY_SIZE )
		{
			removeOldestProject();
		}
		
		this.add( 0, pFileName );
		
		addMenuItem( mFirstEntry, pFileName );		
		
	}
	
	/**
	 * 
	 */
	private void removeOldestProject()
	{
		// Project history full -> delete oldest entry
		remove( HISTORY_SIZE - 1 );
		
		if( jMenuHistory != null )
		{
			// The history items are taken to be the last components of the menu.
			jMenuHistory.remove( jMenuHistory.getMenuComponentCount() - 1 );
		}
	}

	/**
	 * 
	 * @param pFileName
	 */
	private void addMenuItem( String pFileName )
	{
		// An index of -1 makes addMenuItem append.
		addMenuItem( -1, pFileName );		
	}

	/**
	 * 
	 * @param pIndex
	 * @param pFileName
	 */
	private void addMenuItem( int pIndex, String pFileName )
	{
		
		if( jMenuHistory == null )
		{
			// History was not loaded, so we can't add a menu item
			return;
		}
		
		// The label is the file name without directory and extension: "/p/bridge.prj" shows
		// "bridge".
		int beginIndex = pFileName.lastIndexOf( File.separator ) + 1;
		int endIndex   = pFileName.lastIndexOf( '.' );
		if( beginIndex < 0 )
		{
			beginIndex = 0;
		}
		// A name without an extension keeps everything after the separator.
		if( endIndex < beginIndex )
		{
			endIndex = pFileName.length();
		}
		
		String projectName = pFileName.substring( beginIndex, endIndex );
		JMenuItem menuItem = new JMenuItem( projectName );
		// The item's name holds the full path, which actionPerformed reads back.
		menuItem.setName( pFileName );
		menuItem.setIcon( AUtil.getProjectIcon() );
		menuItem.setActionCommand( String.valueOf( ACTION_OPEN_PROJECT_FROM_HISTORY ) );
		
		// The listener is bound when the item is made, so items created before addActionListener
		// keep this object as listener.
		if( mActionListener == null )
		{
			menuItem.addActionListener( this );
		}
		else
		{
			menuItem.addActionListener( mActionListener );
		}
		
		// Indices outside the menu's range append the item.
		if( pIndex >= 0 && pIndex < jMenuHistory.getMenuComponentCount() )
		{
			jMenuHistory.add( menuItem, pIndex );
		}
		else
		{
			jMenuHistory.add( menuItem );
		}
		
	}

	/**
	 * Add an action listener.
	 * 
	 * @param pActionListener
	 */
	public void addActionListener( ActionListener pActionListener )
	{
		mActionListener = pActionListener;
	}
	
	/**
	 * Handle action performed events occuring in this object.
	 * 
	 * @param pEvent
	 */
	public void actionPerformed( ActionEvent pEvent )
	{
		Object source = pEvent.getSource();
		if( source instanceof JMenuItem )
		{
			JMenuItem menuItem = (JMenuItem) source;
			
			// The same message serves a missing file and a failed open.
			final String FILE_NOT_EXISTS = ATextResource.getText( "ERROR_FILE_NOT_EXISTS" );
			final String ERROR           = ATextResource.getText( "ERROR_TITLE" );
			
			String message = String.format( FILE_NOT_EXISTS, menuItem.getName() );
			String title   = ERROR;
			
			File file = new File( menuItem.getName() );
			if( file.exists() )
			{
				ACommandOpen commandOpen = ACommandOpen.getInstance();
				// openProject returns false on failure, and the user is then offered removal of
				// the entry.
				if( !commandOpen.openProject( menuItem.getName() ))
				{
					int answer = JOptionPane.showConfirmDialog( ALibGlobals.getFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
					if( answer == JOptionPane.YES_OPTION )
					{
						removeCorrespondingMenuIten( menuItem.getName() );
					}
				}
			}
			else
			{
				int answer = JOptionPane.showConfirmDialog( ALibGlobals.getFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
				if( answer == JOptionPane.YES_OPTION )
				{
					removeCorrespondingMenuIten( menuItem.getName() );
				}
			}
			
			// The properties are saved after every selection, whatever the outcome.
			ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
			properties.saveProperties();
		}
	}
	
	/**
	 * 
	 * @param pFileName
	 */
	private void removeCorrespondingMenuIten( String pFileName )
	{
		// Runs backwards so removals do not shift indices still to be visited.
		for( int i = size() - 1; i >= 0; i-- )
		{
			String fileName = get( i );
			if( fileName.equals( pFileName ) )
			{
				remove( i );
				if( jMenuHistory != null )
				{
					jMenuHistory.remove( i + mFirstEntry );
				}
			}
		}
	}
	
}
