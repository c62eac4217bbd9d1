/*
 * Switches the shared project and position panel to its compressed layout and stores that choice
 * in the library properties. One instance is created lazily and reused, so the panel and
 * properties passed on the first getInstance call are the ones used for the rest of the run.
 */
package ch.velrerex.jALib.project.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.project.gui.AProjectAndPositionPanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

public class ACommandCompressProjectPanel extends ACommand
{
	private static final String COMMAND_KEY = "compress";
	private static final String TOOLTIP_MINIMIZED_KEY = "TOOLTIP_BUTTON_COMPRESS_PROJECT_PANEL";
	
	private AProjectAndPositionPanel mProjectAndPositionPanel = null;
	private ALibPropertiesDAO mProperties = null;
	/**
	 * Shared single instance; creation in getInstance is not synchronized.
	 */
	private static ACommandCompressProjectPanel mInstance = null;
	
	private ACommandCompressProjectPanel (AProjectAndPositionPanel pProjectAndPositionPanel, ALibPropertiesDAO pProperties)
	{
		super (ATextResource.getText (COMMAND_KEY), COMMAND_KEY);
		this.setNameKey (COMMAND_KEY);
		this.setShortDescription (TOOLTIP_MINIMIZED_KEY);
	
		mProjectAndPositionPanel = pProjectAndPositionPanel;
		mProperties = pProperties;
	}
	
	/**
	 * Arguments only matter on the first call; later calls return the existing instance and ignore
	 * them.
	 */
	public static ACommandCompressProjectPanel getInstance (AProjectAndPositionPanel pProjectAndPositionPanel, ALibPropertiesDAO pProperties)
	{
		if (mInstance == null)
		{
			mInstance = new ACommandCompressProjectPanel (pProjectAndPositionPanel, pProperties);
		}
		return mInstance;
	}
	
	public void doIt ()
	{
		// The layout is rebuilt first, then the flag is stored and written out so the compressed
		// state survives a restart.
		mProjectAndPositionPanel.buildCompressedPanel ();
		mProperties.setProjectManagementCompressed (true);
		mProperties.saveProperties ();
	}
	
	/**
	 * Empty, so undoing this command does not restore the expanded layout.
	 */
	public void undoIt ()
	{
	}
}
