package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

/**
 * This class implements a menu with different Screen-entries.
 *
 * Used ATextResource keys:
 * - MENU_OPTION_SCREEN
 * - MENU_OPTION_SCREEN_MNEMONIC
 * - MENU_OPTION_SCREEN_SMALL
 * - MENU_OPTION_SCREEN_BIG
 * - MENU_OPTION_SCREEN_FULLSIZE
 *
 */
public class AMenuScreenSize
				extends
				javax.swing.JMenu
				implements
				java.awt.event.ActionListener,
				ALibPropertiesKeys,
				java.util.Observer
	{

	/** Constant key of the Screen-menu. */
	private static final String		MENU_OPTION_SCREEN_KEY					= "MENU_OPTION_SCREEN";

	/**
	 * Constant key of the mnemonic character of the Screen-menu.
	 */
	private static final String		MENU_OPTION_SCREEN_MNEMONIC_KEY			= "MENU_OPTION_SCREEN_MNEMONIC";

	/** Constant key of the small Screen-item. */
	private static final String		MENU_OPTION_SCREEN_SMALL_KEY			= "MENU_OPTION_SCREEN_SMALL";

	/** Constant key of the big Screen-item. */
	private static final String		MENU_OPTION_SCREEN_BIG_KEY				= "MENU_OPTION_SCREEN_BIG";

	/** Constant key of the fullsize Screen-item. */
	private static final String		MENU_OPTION_SCREEN_FULLSIZE_KEY			= "MENU_OPTION_SCREEN_FULLSIZE";

	/** Dimension of small screen: (800x600). */
	private static final Dimension	DIMENSION_SCREEN_SMALL					= new Dimension(
																					800,
																					600);

	/** Dimension of big screen: (1024x745). */
	private static final Dimension	DIMENSION_SCREEN_BIG					= new Dimension(
																					1024,
																					745);

	/** Dimension of the full screen. */
	private static final Dimension	DIMENSION_SCREEN_FULLSIZE				= java.awt.Toolkit.getDefaultToolkit().getScreenSize();

	/** Constant key under which this menu is stored in its action. */
	public static final String			SCREENSIZE_MENU_KEY						= "actionMenuScreenSize";

	/** Radio button small screen. */
	private javax.swing.JRadioButtonMenuItem	mRadioButtonMenuOptionScreenSmall		= null;

	/** Radio button big screen. */
	private javax.swing.JRadioButtonMenuItem	mRadioButtonMenuOptionScreenBig			= null;

	/** Radio button fullsize screen. */
	private javax.swing.JRadioButtonMenuItem	mRadioButtonMenuOptionScreenFullsize	= null;

	/** The Dimension of the currently selected screen-size. */
	private Dimension				mScreenDimension						= null;

	/** The ID of the currently selected screen-size. */
	private int						mScreenDimensionID						= 0;

	/**
	 * Create a Screen menu with a radio button for each screen-size.
	 *
	 * @param pInitialValue
	 *            Defines which screen item should be initially selected
	 *            (1 small, 2 big, 3 fullsize).
	 */
	public AMenuScreenSize(final int pInitialValue)
		{
		super();
		// Registered as observer so that update() rewrites the menu and item texts whenever
		// ATextResource notifies its observers.
		ATextResource.addObserver(this);
		// The items must exist before textInit, which sets their labels.
		initMenuItems(pInitialValue);
		textInit();
		}

	/**
	 * Create a Screen menu with a radio button for each screen-size.
	 *
	 * @param pAction
	 *            The action of the Screen menu.
	 * @param pInitialValue
	 *            Defines which screen item should be initially selected
	 *            (1 small, 2 big, 3 fullsize).
	 */
	public AMenuScreenSize(final Action
							pAction,
							final int
							pInitialValue)
		{
		super(pAction);
		ATextResource.addObserver(this);
		initMenuItems(pInitialValue);
		textInit();
		// Stores this menu in the action under SCREENSIZE_MENU_KEY, so holders of the action can
		// reach the menu and its selection.
		pAction.putValue(SCREENSIZE_MENU_KEY, this);
		}

	/**
	 * Create the Screen items and add it to the Screen menu.
	 *
	 * @param pInitialValue
	 *            Defines which screen item should be initially selected
	 *            (1 small, 2 big, 3 fullsize).
	 */
	private void initMenuItems(final int pInitialValue)
		{
		// Kept as given even outside 1..3. For example, 0 shows fullsize, but getScreenDimensionID
		// returns 0 until an item is chosen.
		mScreenDimensionID = pInitialValue;

		mRadioButtonMenuOptionScreenSmall = new javax.swing.JRadioButtonMenuItem();
		mRadioButtonMenuOptionScreenBig = new javax.swing.JRadioButtonMenuItem();
		mRadioButtonMenuOptionScreenFullsize = new javax.swing.JRadioButtonMenuItem();

		// add the listeners
		mRadioButtonMenuOptionScreenSmall.addActionListener(this);
		mRadioButtonMenuOptionScreenBig.addActionListener(this);
		mRadioButtonMenuOptionScreenFullsize.addActionListener(this);

		final ButtonGroup
		languageGroup = new ButtonGroup();
		languageGroup.add(mRadioButtonMenuOptionScreenSmall);
		languageGroup.add(mRadioButtonMenuOptionScreenBig);
		languageGroup.add(mRadioButtonMenuOptionScreenFullsize);

		add(mRadioButtonMenuOptionScreenSmall);
		add(mRadioButtonMenuOptionScreenBig);
		add(mRadioButtonMenuOptionScreenFullsize);

		// IDs 1, 2 and 3 map to small, big and fullsize. Any other value falls back to fullsize.
		switch (pInitialValue)
			{
			case 1:
				mRadioButtonMenuOptionScreenSmall.setSelected(true);
				mScreenDimension = DIMENSION_SCREEN_SMALL;
				break;

			case 2:
				mRadioButtonMenuOptionScreenBig.setSelected(true);
				mScreenDimension = DIMENSION_SCREEN_BIG;
				break;

			case 3:
				mRadioButtonMenuOptionScreenFullsize.setSelected(true);
				mScreenDimension = DIMENSION_SCREEN_FULLSIZE;
				break;

			default:
				// Fullsize
				mRadioButtonMenuOptionScreenFullsize.setSelected(true);
				mScreenDimension = DIMENSION_SCREEN_FULLSIZE;
				break;
			}
		}

	/**
	 * Static method, get the dimension for the specific screen size ID.
	 *
	 * @param pScreenSizeID
	 *            The ID of the screen-size (1 small, 2 big, 3 fullsize).
	 * @return The Dimension of the specific screen-size.
	 */
	public static Dimension getScreenDimension(final int pScreenSizeID)
		{
		// Every branch overwrites this start value, so IDs outside 1..3 give fullsize, not small.
		Dimension screenSize = DIMENSION_SCREEN_SMALL;

		switch (pScreenSizeID)
			{
			case 1:
				screenSize = DIMENSION_SCREEN_SMALL;
				break;

			case 2:
				screenSize = DIMENSION_SCREEN_BIG;
				break;

			case 3:
				// The fullsize dimension is read from the default toolkit once, when the class
				// loads. A later change of the screen size is not reflected.
				screenSize = DIMENSION_SCREEN_FULLSIZE;
				break;

			default:
				// Fullsize
				screenSize = DIMENSION_SCREEN_FULLSIZE;
				break;
			}

		// Returns one of the shared static Dimension objects. Callers must not modify it, or every
		// later lookup of that size changes.
		return screenSize;
		}

	/**
	 * Get the Dimension of the currently selected screen-size.
	 *
	 * @return The currently selected screen-size.
	 */
	public Dimension getScreenDimension()
		{
		// The same shared Dimension object as getScreenDimension(int), so it must not be modified.
		return mScreenDimension;
		}

	/**
	 * Get the ID of the currently selected screen-size.
	 *
	 * @return The currently selected screen-size.
	 */
	public int getScreenDimensionID()
		{
		return mScreenDimensionID;
		}

	/**
	 * Initialize all needed text fields.
	 */
	private void textInit()
		{
		setText(ATextResource.getText(MENU_OPTION_SCREEN_KEY));
		setMnemonic(ATextResource.getChar(MENU_OPTION_SCREEN_MNEMONIC_KEY));

		mRadioButtonMenuOptionScreenSmall.setText(ATextResource
						.getText(MENU_OPTION_SCREEN_SMALL_KEY));
		mRadioButtonMenuOptionScreenBig.setText(ATextResource
						.getText(MENU_OPTION_SCREEN_BIG_KEY));
		mRadioButtonMenuOptionScreenFullsize.setText(ATextResource
						.getText(MENU_OPTION_SCREEN_FULLSIZE_KEY));
		}

	/**
	 * Listen for changes in the ATextResources and reset all text fields.
	 *
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(final Observable
						pObservable,
						final Object
						pObject)
		{
		textInit();
		}

	/**
	 * A screen-item has been selected, set the Dimension and the ID for this
	 * screen-item.
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent pEvent)
		{
		final JRadioButtonMenuItem
		menuItem = (JRadioButtonMenuItem)pEvent.getSource();

		// Compared by identity against the three items, the only sources registered.
		if (menuItem == mRadioButtonMenuOptionScreenSmall)
			{
			mScreenDimension = DIMENSION_SCREEN_SMALL;
			mScreenDimensionID = 1;
			}
		else
			{
			if (menuItem == mRadioButtonMenuOptionScreenBig)
				{
				mScreenDimension = DIMENSION_SCREEN_BIG;
				mScreenDimensionID = 2;
				}
			else
				{
				// Any source other than small or big counts as fullsize, ID 3.
				mScreenDimension = DIMENSION_SCREEN_FULLSIZE;
				mScreenDimensionID = 3;
				}
			}

		// Fired after dimension and ID are set, so listeners read the new selection.
		fireActionPerformed(pEvent);
		}
	}
