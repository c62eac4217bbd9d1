package ch.velrerex.jALib.statusMessage;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Creates an area on a JPanel for the display of different types of status messages.
 * 
 */
public class AStatusMessageManager
{

	// ------------------------------------------------------------- Constants

	/** Constant for vertical scrolling message window. */
	public static final int SCROLLING_MODE_VERTICAL = 1;

	/** Constant for horizontal scrolling message window. */
	public static final int SCROLLING_MODE_HORIZONTAL = 2;

	// ------------------------------------------------------------ Properties

	/** Reference to the application status panel. */
	private JPanel mApplicationStatusPanel = null;

	/** Reference to this object's status message panel. */
	private Runnable mMessagePanel = null;

	/** List containing references to all status messages. */
	private Map<String, ABaseMessage> mStatusMessageList = new Hashtable<String, ABaseMessage>();

	/** Reference to this object's message thread. */
	private Thread mMessageThread = null;

	/** Defines how messages are to be scrolled. */
	private int mScrollingMode = 0;

	// --------------------------------------------------------- globale Felder

	/** Reference to the single (Singleton) instance of this object. */
	private static AStatusMessageManager mInstance = null;

	// ---------------------------------------------------------- Konstruktoren

	/**
	 * Creates a new object for displaying status messages.
	 * 
	 * @param pStatusPanel Reference to the JPanel to be used for the display of status messages.
	 * @param pScrollingMode Parameter defining the scrolling mode (vertical or horizontal).
	 */
	private AStatusMessageManager (final JPanel pStatusPanel, final int pScrollingMode)
	{
		// Save reference to the application status panel
		mApplicationStatusPanel = pStatusPanel;
		// BorderLayout lets the message panel, which is added at CENTER, fill the whole status
		// panel.
		mApplicationStatusPanel.setLayout(new BorderLayout());
		mScrollingMode = pScrollingMode;
	}

	// ---------------------------------------------- Operationen mit globalen
	// Feldern

	/**
	 * Opens a window for the display of status messages.
	 * The method must be called to provide the mandatory status message panel for messages.
	 * 
	 * @param pStatusPanel Reference to the JPanel to be used for the display of status messages.
	 */
	public static void create (final JPanel pStatusPanel)
	{
		// Only the first create call has any effect; later calls with another panel are ignored.
		if (mInstance == null)
		{
			mInstance = new AStatusMessageManager(pStatusPanel, SCROLLING_MODE_VERTICAL);
		}
	}

	/**
	 * Opens a window for the display of a single line status messages.
	 * The method must be called to provide a reference to the mandatory status message panel for messages.
	 * 
	 * @param pStatusPanel Reference to the JPanel to be used for the display of status messages.
	 * @param pScrollingMode Parameter defining the scrolling mode (vertical or horizontal).
	 */
	public static void create (final JPanel pStatusPanel, final int pScrollingMode)
	{
		if (mInstance == null)
		{
			// Only the first create call has any effect. A mode other than SCROLLING_MODE_VERTICAL
			// selects horizontal scrolling.
			mInstance = new AStatusMessageManager(pStatusPanel, pScrollingMode);
		}
	}

	/**
	 * Adds an information status message to the display window.
	 * 
	 * @param pKey String containing the key to be used to access the message in the list.
	 * @param pMessage String containing the informational message.
	 */
	public static void addMessage (final String pKey, final String pMessage)
	{
		// Before create has been called, messages are dropped without any error.
		if (mInstance != null)
		{
			// A message added under an existing key replaces the old one. Hashtable throws
			// NullPointerException for a null key.
			mInstance.mStatusMessageList.put(pKey, new AInfoMessage(pMessage));
			mInstance.refresh();
		}
	}

	/**
	 * Adds a warning status message to the display window.
	 * 
	 * @param pKey String containing the key to be used to access the message in the list.
	 * @param pWarning String containing the warning message.
	 */
	public static void addWarning (final String pKey, final String pWarning)
	{
		if (mInstance != null)
		{
			mInstance.mStatusMessageList.put(pKey, new AWarningMessage(pWarning));
			mInstance.refresh();
		}
	}

	/**
	 * Adds an error status message to the display window.
	 * 
	 * @param pKey String containing the key to be used to access the message in the list.
	 * @param pError String containing the error message.
	 */
	public static void addError (final String pKey, final String pError)
	{
		if (mInstance != null)
		{
			mInstance.mStatusMessageList.put(pKey, new AErrorMessage(pError));
			mInstance.refresh();
		}
	}

	/**
	 * Removes a status message from the display window.
	 * 
	 * @param pKey String containing the key for the message to be removed.
	 */
	public static void removeMessage (final String pKey)
	{
		if (mInstance != null)
		{
			// Removing a key that is not present still restarts the display thread.
			mInstance.mStatusMessageList.remove(pKey);
			mInstance.refresh();
		}
	}

	/** Removes all status messages from the display window. */
	public static void clearAllMessages ()
	{
		if (mInstance != null)
		{
			mInstance.mStatusMessageList.clear();
			mInstance.refresh();
		}
	}

	// ---------------------------------------------- Operationen mit Instanzen

	/** Refresh the message display window. */
	private void refresh ()
	{
		// The panel is built on the first change and then reused. It shares mStatusMessageList, so
		// it sees later changes without being rebuilt.
		if (mMessagePanel == null)
		{
			if (mScrollingMode == SCROLLING_MODE_VERTICAL)
			{
				final AVerticalScrollMessagePanel vPanel =
					new AVerticalScrollMessagePanel(mStatusMessageList);
				// The size is copied once; later the layout manager controls it.
				vPanel.setSize(mApplicationStatusPanel.getSize());
				mApplicationStatusPanel.add(vPanel, BorderLayout.CENTER);
				// Set reference to the message panel
				mMessagePanel = vPanel;
			}
			else
			{
				final AHorizontalScrollMessagePanel hPanel =
					new AHorizontalScrollMessagePanel(mStatusMessageList);
				hPanel.setSize(mApplicationStatusPanel.getSize());
				mApplicationStatusPanel.add(hPanel, BorderLayout.CENTER);
				// Set reference to the message panel
				mMessagePanel = hPanel;
			}
		}
		// The old thread is interrupted but not waited for, so the new thread may start while the
		// old one is still running.
		if (mMessageThread != null)
		{
			mMessageThread.interrupt();
		}
		// Every change restarts the animation from the start of the map.
		mMessageThread = new Thread(mMessagePanel);
		mMessageThread.start();
	}

}
