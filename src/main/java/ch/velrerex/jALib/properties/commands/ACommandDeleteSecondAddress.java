package ch.velrerex.jALib.properties.commands;

import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.properties.gui.ALibPropertiesVendor;

public class ACommandDeleteSecondAddress extends ACommand
{
	// parent component of this class instance
	private ALibPropertiesVendor mParent = null;

	private static ACommandDeleteSecondAddress mInstance = null;

	/**
	 * Command deleting the second address
	 * 
	 * @param pParent
	 *            the vendor properties component
	 */	
	public ACommandDeleteSecondAddress(ALibPropertiesVendor pParent)
	{
		super("", "delete");
		mParent = pParent;
	}
	
	/**
	 * rufe das delete des 2. Adressenfeldes auf
	 */
	@Override
	public void doIt()
	{
		// mParent comes straight from the constructor. A null parent makes this call throw a
		// NullPointerException.
		mParent.deleteSecondAddress();
	}
	
	@Override
	public void undoIt()
	{
	}
}
