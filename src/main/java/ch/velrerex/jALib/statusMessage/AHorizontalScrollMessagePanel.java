package ch.velrerex.jALib.statusMessage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.Map;

/**
 * User interface class to support the horizontal display of all status messages on a panel.
 * 
 */
public class AHorizontalScrollMessagePanel
	extends Panel
	implements Runnable
{

	// ------------------------------------------------------------- Properties

	/** List containing references to all status messages. */
	private Map<String, ABaseMessage> mMessageList = null;

	/** Status message currently being processed. */
	private String mMessage = null;

	/** Status message colour. */
	private Color mMessageColor = null;

	/** Status message font. */
	private Font mMessageFont = null;

	/** x-offset for drawing the string. */
	private int mXOffset = 0;

	/** y-offset for drawing the string. */
	private int mYOffset = 0;

	// ---------------------------------------------------------- Constructors

	/**
	 * Creates a new panel for the scrolling of status messages.
	 * 
	 * @param pMessageList Map containing the status messages to be processed.
	 */
	public AHorizontalScrollMessagePanel (final Map<String, ABaseMessage> pMessageList)
	{
		mMessageList = pMessageList;
	}

	// --------------------------------------------------------- Public Methods

	/**
	 * Paint current messages on the panel.
	 * 
	 * @param g Graphics reference to be used.
	 */
	public void paint (final Graphics g)
	{
		// Zero means the layouts are not measured yet. run resets it to zero, so the next paint
		// measures all current messages again.
		if (mYOffset == 0)
		{
			analyseTextLayout(g);
		}
		if (mMessage != null)
		{
			g.setFont(mMessageFont);
			g.setColor(mMessageColor);
			g.drawString(mMessage, mXOffset, mYOffset);
		}
	}

	/**
	 * Defines the y position to be used for drawing the string.
	 * 
	 * @param g Graphics reference to be used.
	 */
	private void analyseTextLayout (final Graphics g)
	{
		try
		{
			final Graphics2D g2d = (Graphics2D)g;
			final FontRenderContext context = g2d.getFontRenderContext();
			// Each message gets its own layout. mYOffset keeps the baseline from the last entry,
			// which centres the text vertically: for height 20, ascent 10 and descent 3,
			// (20+10-3)/2 = 13.
			for (final Map.Entry<String, ABaseMessage> entrySet : mMessageList.entrySet())
			{
				final ABaseMessage statusMessage = entrySet.getValue();
				try
				{
					final TextLayout layout = new TextLayout(statusMessage.getMessageText(),
														   ABaseMessage.MESSAGE_FONT,
														   context);
					statusMessage.setTextLayout(layout);
					mYOffset = (int)((getHeight() + layout.getAscent() - layout.getDescent()) / 2.0f);
				}
				catch (final Exception ex)
				{
					mYOffset = (int)((getHeight() + ABaseMessage.MESSAGE_FONT.getSize()) / 2.0);
				}
			}
		}
		catch (final Exception ex)
		{
			// If the layout cannot be built, for example because the text is empty, the font size
			// is used instead: for height 20 and size 10 the baseline is 15. Only the failing
			// message keeps no layout.
			mYOffset = (int)((getHeight() + ABaseMessage.MESSAGE_FONT.getSize()) / 2.0);
		}
	}

	/** Run status message thread. */
	public void run ()
	{
		mYOffset = 0;
		repaint();
		// The width is read once, so resizing the panel does not affect a run that has already
		// started.
		final int panelWidth = getWidth();
		while (mMessageList != null && !mMessageList.isEmpty())
		{
			for (final Map.Entry<String, ABaseMessage> entrySet : mMessageList.entrySet())
			{
				final ABaseMessage statusMessage = entrySet.getValue();
				mMessage = statusMessage.getMessageText();
				mMessageColor = statusMessage.getTextColor();
				mMessageFont = statusMessage.getTextFont();
				final TextLayout textLayout = statusMessage.getTextLayout();
				// Messages without a layout (not painted yet, or the layout failed) are not
				// scrolled.
				if (textLayout == null)
				{
					try
					{
						Thread.sleep(50);
					}
					catch (final InterruptedException iex)
					{
						return;
					}
					continue;
				}
				// The text starts at the right edge and moves one pixel every 50 ms until it has
				// fully left on the left side: for width 200 and advance 80 that is 281 steps,
				// about 14 s.
				final float leftMargin = -textLayout.getAdvance();
				for (int ii = panelWidth; ii >= leftMargin; ii--)
				{
					mXOffset = ii;
					repaint();
					try
					{
						Thread.sleep(50);
					}
					catch (final InterruptedException iex)
					{
						// An interrupt ends this thread; the manager interrupts the old thread
						// before starting a new one.
						return;
					}
				}
				// This catches an interrupt that arrived outside the sleep, once the current
				// message has fully passed.
				if (Thread.interrupted())
				{
					return;
				}
			}
		}
	}

}
