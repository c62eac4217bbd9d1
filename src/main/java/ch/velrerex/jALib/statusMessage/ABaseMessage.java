package ch.velrerex.jALib.statusMessage;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextLayout;

/**
 * Base class for all specialisations of a status message.
 * 
 */
public abstract class ABaseMessage
{

	// ------------------------------------------------------------- Constants

	/** Font to use for status messages. */
	public static final Font MESSAGE_FONT = new Font(Font.DIALOG, Font.PLAIN, 10);

	// ------------------------------------------------------------- Properties

	/** String representing the status message. */
	private String mMessageText;

	/** String containing a help link (url) to be associated with the status message. */
	private String mHelpString;

	/** Font to be used to draw the status message. */
	private Font mTextFont;

	/** Colour of the text representing the status message. */
	private Color mTextColor;

	/** TextLayout object for this status message. */
	private TextLayout mTextLayout;

	// ---------------------------------------------------------- Constructors

	/**
	 * Creates a new base status message with the passed status message but no url.
	 * 
	 * @param pMessageText String containing the status message text.
	 */
	public ABaseMessage (final String pMessageText)
	{
		// The text colour is not set here, so it stays null unless a subclass or caller sets one.
		mMessageText = pMessageText;
		// Every message starts with the shared MESSAGE_FONT; setTextFont can replace it for this
		// message only.
		mTextFont = MESSAGE_FONT;
	}

	/**
	 * Creates a new base status message with the passed status message and url.
	 * 
	 * @param pMessageText String containing the status message text.
	 * @param pHelpString String containing the helpstring to be associated with this status message.
	 */
	public ABaseMessage (final String pMessageText, final String pHelpString)
	{
		mMessageText = pMessageText;
		mHelpString = pHelpString;
		mTextFont = MESSAGE_FONT;
	}

	// --------------------------------------------------------- Public Methods

	/**
	 * Returns the helpstring associated with this status message.
	 * 
	 * @return String containing the helpstring associated with this status message.
	 */
	public String getHelpString ()
	{
		// This is null when the single-argument constructor was used and no help string was set
		// later.
		return mHelpString;
	}

	/**
	 * Sets the helpstring associated with this status message.
	 * 
	 * @param helpString String containing the helpstring to be associated with this status message.
	 */
	public void setHelpString (final String helpString)
	{
		mHelpString = helpString;
	}

	/**
	 * Returns the text representing this status message.
	 * 
	 * @return String containing the text for this status message.
	 */
	public String getMessageText ()
	{
		return mMessageText;
	}

	/**
	 * Sets the text representing this status message.
	 * 
	 * @param messageText String containing the message text.
	 */
	public void setMessageText (final String messageText)
	{
		// A text layout that is already stored is not rebuilt here, so it keeps measuring the
		// previous text until the panel lays out again.
		mMessageText = messageText;
	}

	/**
	 * Returns a reference to the text colour for this status message.
	 * 
	 * @return reference to the text colour for this status message.
	 */
	public Color getTextColor ()
	{
		// Info, warning and error messages set a colour in their constructors.
		return mTextColor;
	}

	/**
	 * Sets the text colour of this status message.
	 * 
	 * @param textColor Color object representing the text colour.
	 */
	public void setTextColor (final Color textColor)
	{
		mTextColor = textColor;
	}

	/**
	 * Returns a reference to the text font used for this status message.
	 * 
	 * @return reference to the text font used for this status message.
	 */
	public Font getTextFont ()
	{
		return mTextFont;
	}

	/**
	 * Sets the text font of this status message.
	 * 
	 * @param textFont Font object representing the text font.
	 */
	public void setTextFont (final Font textFont)
	{
		mTextFont = textFont;
	}

	/**
	 * Returns a reference to the TextLayout object for this status message.
	 * 
	 * @return reference to the TextLayout object for this status message.
	 */
	public TextLayout getTextLayout ()
	{
		// This is null until the horizontal panel's layout pass stores one. That panel skips
		// messages whose layout is null.
		return mTextLayout;
	}

	/**
	 * Saves a reference to the TextLayout object for this message.
	 * 
	 * @param textLayout TextLayout object to be saved.
	 */
	public void setTextLayout (final TextLayout textLayout)
	{
		// The horizontal panel builds this layout with MESSAGE_FONT, not with this message's own
		// font, so a changed font does not change the measured width.
		mTextLayout = textLayout;
	}

}
