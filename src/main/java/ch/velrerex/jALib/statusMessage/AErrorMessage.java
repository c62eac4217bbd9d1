package ch.velrerex.jALib.statusMessage;

import java.awt.Color;

/**
 * User interface class to support the display of an error status message.
 * 
 */
public class AErrorMessage extends ABaseMessage
{

	// ---------------------------------------------------------- Constructors

	/**
	 * Creates a new error status message with the passed status message but with no url.
	 * 
	 * @param pError String containing the status message text.
	 */
	public AErrorMessage (final String pError)
	{
		// Red, as the main window writes its error messages.
		super(pError);
		super.setTextColor(Color.red);
	}

	/**
	 * Creates a new error status message with the passed status message and url.
	 * 
	 * @param pMessage String containing the status message text.
	 * @param pHelpString String containing the url to be associated with this status message.
	 */
	public AErrorMessage (final String pMessage, final String pHelpString)
	{
		super(pMessage, pHelpString);
		super.setTextColor(Color.red);
	}

}
