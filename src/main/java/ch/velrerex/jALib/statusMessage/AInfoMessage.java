package ch.velrerex.jALib.statusMessage;

import java.awt.Color;

/**
 * User interface class to support the display of an information status message.
 * 
 */
public class AInfoMessage extends ABaseMessage
{

	// ---------------------------------------------------------- Constructors

	/**
	 * Creates a new info status message with the passed status message but no url.
	 * 
	 * @param pMessage String containing the status message text.
	 */
	public AInfoMessage (final String pMessage)
	{
		super(pMessage);
		// Blue marks information messages; warnings and errors use red.
		super.setTextColor(Color.blue);
	}

	/**
	 * Creates a new info status message with the passed status message and url.
	 * 
	 * @param pMessage String containing the status message text.
	 * @param pHelpString String containing the url to be associated with this status message.
	 */
	public AInfoMessage (final String pMessage, final String pHelpString)
	{
		super(pMessage, pHelpString);
		// This uses the same blue as the single-argument constructor.
		super.setTextColor(Color.blue);
	}

}
