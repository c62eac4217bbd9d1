package ch.velrerex.jALib.statusMessage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.Iterator;
import java.util.Map;

/**
 * User interface class to support the vertical display of all status messages on a panel.
 * 
 */
public class AVerticalScrollMessagePanel
	extends Panel
	implements Runnable
{

	// ------------------------------------------------------------ Properties

	/** List containing references to all status messages. */
	private Map<String, ABaseMessage> mMessageList = null;

	/** Last status message to be processed. */
	private String mMessageTextLast = null;

	/** Current status message being processed. */
	private String mMessageTextCenter = null;

	/** Next status message to be processed. */
	private String mMessageTextNext = null;

	/** Last status message colour. */
	private Color mMessageColorLast = null;

	/** Current status message colour. */
	private Color mMessageColorCenter = null;

	/** Next status message colour. */
	private Color mMessageColorNext = null;

	/** y-offset for last status message. */
	private int mYLast;

	/** y-offset for center status message. */
	private int mYCenter;

	/** y-offset for next status message. */
	private int mYNext;

	/** y-offset for drawing the string. */
	private int mYOffset = 0;

	// ----------------------------------------------------------- Constructors

	/**
	 * Creates a new panel for the scrolling of status messages.
	 * 
	 * @param pMessageList Map containing the status messages to be processed.
	 */
	public AVerticalScrollMessagePanel (final Map<String, ABaseMessage> pMessageList)
	{
		mMessageList = pMessageList;
	}

	// ---------------------------------------------------------- Public Methods

	/**
	 * Paint current messages on the panel.
	 * 
	 * @param g Graphics reference to be used.
	 */
	public void paint (final Graphics g)
	{
		// The baseline is measured only once. run does not reset it, so a change in panel height
		// is not measured again. A run started before this first paint took 0 for the centre.
		if (mYOffset == 0)
		{
			analyseTextLayout(g);
			mYCenter = mYOffset;
		}
		g.setFont(ABaseMessage.MESSAGE_FONT);
		final String textLast = mMessageTextLast;
		final String textCenter = mMessageTextCenter;
		final String textNext = mMessageTextNext;
		if (textLast != null)
		{
			g.setColor(mMessageColorLast);
			g.drawString(textLast, 0, mYLast);
		}
		if (textCenter != null)
		{
			g.setColor(mMessageColorCenter);
			g.drawString(textCenter, 0, mYCenter);
		}
		if (textNext != null)
		{
			g.setColor(mMessageColorNext);
			g.drawString(textNext, 0, mYNext);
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
			// "Gg" contains both a capital letter and a descender, so the ascent and descent fit
			// mixed text. The baseline centres the text: for height 20, ascent 10 and descent 3 it
			// is 13.
			final TextLayout layout = new TextLayout("Gg", ABaseMessage.MESSAGE_FONT, context);
			mYOffset = (int)((getHeight() + layout.getAscent() - layout.getDescent()) / 2.0f);
		}
		catch (final Exception ex)
		{
			// If the layout cannot be built, the font size is used instead: for height 20 and size
			// 10 the baseline is 15.
			mYOffset = (int)((getHeight() + ABaseMessage.MESSAGE_FONT.getSize()) / 2.0);
		}
	}

	/** Run status message thread. */
	public synchronized void run ()
	{
		// run is synchronized on the panel, so a restarted thread waits here until the previous
		// one has returned.
		repaint();
		final int panelHeight = getHeight();
		mYCenter = mYOffset;
		mMessageTextLast = null;
		mMessageTextCenter = null;
		mMessageTextNext = null;
		// With no messages, an empty centre text is drawn once and the thread ends.
		if (mMessageList == null || mMessageList.isEmpty())
		{
			mMessageTextCenter = "";
			repaint();
			return;
		}
		while (mMessageList != null && !mMessageList.isEmpty())
		{
			final Iterator<Map.Entry<String, ABaseMessage>> iterator = mMessageList.entrySet().iterator();
			synchronized (iterator)
			{
				while ((iterator.hasNext()))
				{
					final Map.Entry<String, ABaseMessage> entry = iterator.next();
					final ABaseMessage statusMessage = entry.getValue();
					// The first entry is only shown in the centre. Each later entry scrolls in
					// from below while the previous one scrolls out at the top.
					if (mMessageTextCenter != null)
					{
						mMessageTextLast = mMessageTextCenter;
						mMessageColorLast = mMessageColorCenter;
						mMessageTextCenter = null;
						mMessageTextNext = statusMessage.getMessageText();
						mMessageColorNext = statusMessage.getTextColor();
						// The text moves up one pixel every 50 ms over the full panel height: for
						// height 20 that is 21 steps, about 1 s. mYNext reaches mYOffset just as
						// the last text leaves the panel.
						for (int ii = mYOffset; ii >= mYOffset - panelHeight; ii--)
						{
							mYLast = ii;
							mYNext = ii + panelHeight;
							repaint();
							try
							{
								Thread.sleep(50);
							}
							catch (final InterruptedException iex)
							{
								return;
							}
						}
						// When the scroll ends, the incoming message becomes the centre text,
						// drawn at mYCenter.
						mMessageTextCenter = mMessageTextNext;
						mMessageColorCenter = mMessageColorNext;
						mMessageTextLast = null;
						mMessageTextNext = null;
					}
					else
					{
						mMessageTextCenter = statusMessage.getMessageText();
						mMessageColorCenter = statusMessage.getTextColor();
						repaint();
						// A single message is shown without moving and the thread ends.
						if (mMessageList.size() == 1)
						{
							return;
						}
					}
					try
					{
						// Each message stays in the centre for 3 s before the next one scrolls in.
						Thread.sleep(3000);
					}
					catch (final InterruptedException iex)
					{
						return;
					}
					if (Thread.interrupted())
					{
						return;
					}
				}
			}
		}
	}

}
