/*
 * Switches the shared project and position panel to its expanded layout and persists that choice,
 * mirroring the compress command. A single lazily created instance keeps the panel and properties
 * from the first getInstance call.
 */
package ch.velrerex.jALib.project.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.project.gui.AProjectAndPositionPanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

public class ACommandExpandProjectPanel extends ACommand
{
	private static final String COMMAND_KEY = "expand";
	private static final String TOOLTIP_MAXIMIZED_KEY = "TOOLTIP_BUTTON_EXPAND_PROJECT_PANEL";

	private AProjectAndPositionPanel mProjectAndPositionPanel = null;
	private ALibPropertiesDAO mProperties = null;
	/**
	 * One instance per run; getInstance creates it without synchronization.
	 */
	private static ACommandExpandProjectPanel mInstance = null;
	
	private ACommandExpandProjectPanel (AProjectAndPositionPanel pProjectAndPositionPanel, ALibPropertiesDAO pProperties)
	{
		super (ATextResource.getText (COMMAND_KEY), COMMAND_KEY);
		this.setNameKey (COMMAND_KEY);
		this.setShortDescription (TOOLTIP_MAXIMIZED_KEY);
	
		mProjectAndPositionPanel = pProjectAndPositionPanel;
		mProperties = pProperties;
	}
	
	/**
	 * Parameters are used only when no instance exists yet; afterwards they are ignored.
	 */
	public static ACommandExpandProjectPanel getInstance (AProjectAndPositionPanel pProjectAndPositionPanel, ALibPropertiesDAO pProperties)
	{
		if (mInstance == null)
		{
			mInstance = new ACommandExpandProjectPanel (pProjectAndPositionPanel, pProperties);
		}
		return mInstance;
	}

	public void doIt ()
	{
		// Rebuild the panel, then clear the compressed flag and save, so the next start opens
		// expanded.
		mProjectAndPositionPanel.buildExpandedPanel ();
		mProperties.setProjectManagementCompressed (false);
		mProperties.saveProperties ();
	}
	
	/**
	 * No undo: the compressed layout is not restored.
	 */
	public void undoIt ()
	{
	}
}
