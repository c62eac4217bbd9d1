package ch.velrerex.jALib.statusMessage;

import java.awt.Color;

/**
 * User interface class to support the display of a warning status message.
 * 
 */
public class AWarningMessage extends ABaseMessage
{

	// ---------------------------------------------------------- Constructors

	/**
	 * Creates a new warning status message with the passed status message but no url.
	 * 
	 * @param pWarning String containing the status message text.
	 */
	public AWarningMessage (final String pWarning)
	{
		super(pWarning);
		// Red marks warnings and errors; information messages use blue.
		super.setTextColor(Color.red);
	}

	/**
	 * Creates a new warning status message with the passed status message and url.
	 * 
	 * @param pMessage String containing the status message text.
	 * @param pHelpString String containing the url to be associated with this status message.
	 */
	public AWarningMessage (final String pMessage, final String pHelpString)
	{
		super(pMessage, pHelpString);
		// This uses the same red as the single-argument constructor.
		super.setTextColor(Color.red);
	}

}
