package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;

import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

/**
 * This class implements a menu with different language-entries.
 *
 * Used ATextResource keys:
 * - MENU_OPTION_LANGUAGE
 * - MENU_OPTION_LANGUAGE_MNEMONIC
 * - MENU_OPTION_LANGUAGE_D
 * - MENU_OPTION_LANGUAGE_F
 * - MENU_OPTION_LANGUAGE_I
 * - MENU_OPTION_LANGUAGE_E
 *
 */
public class AMenuLanguage
				extends
				javax.swing.JMenu
				implements
				java.awt.event.ActionListener,
				ALibPropertiesKeys,
				java.util.Observer
	{
	/** Constant key of the language-menu. */
	private static final String		MENU_OPTION_LANGUAGE_KEY			= "MENU_OPTION_LANGUAGE";

	/**
	 * Constant key of the mnemonic character of the language-menu.
	 */
	private static final String		MENU_OPTION_LANGUAGE_MNEMONIC_KEY	= "MENU_OPTION_LANGUAGE_MNEMONIC";

	/** Constant key of the German language-item. */
	private static final String		MENU_OPTION_LANGUAGE_D_KEY			= "MENU_OPTION_LANGUAGE_D";

	/** Constant key of the French language-item. */
	private static final String		MENU_OPTION_LANGUAGE_F_KEY			= "MENU_OPTION_LANGUAGE_F";

	/** Constant key of the Italian language-item. */
	private static final String		MENU_OPTION_LANGUAGE_I_KEY			= "MENU_OPTION_LANGUAGE_I";

	/** Constant key of the English language-item. */
	private static final String		MENU_OPTION_LANGUAGE_E_KEY			= "MENU_OPTION_LANGUAGE_E";

	/** Constant key under which this menu is stored in its action. */
	public static final String		LANGUAGE_MENU_KEY					= "actionMenuLanguage";

	/** Radio button German. */
	private javax.swing.JRadioButtonMenuItem	mRadioButtonMenuLanguageGerman	= null;

	/** Radio button French. */
	private javax.swing.JRadioButtonMenuItem	mRadioButtonMenuLanguageFrench	= null;

	/** Radio button Italian. */
	private javax.swing.JRadioButtonMenuItem	mRadioButtonMenuLanguageItalien	= null;

	/** Radio button English. */
	private javax.swing.JRadioButtonMenuItem	mRadioButtonMenuLanguageEnglish	= null;

	/** The language id of the menu items. */
	private String					mLanguage									= null;

	/**
	 * Create a language menu with a radio button for each language.
	 *
	 * @param pInitialValue
	 *            Defines which language item should be initially selected
	 *            ("de", "fr", "it" or "en").
	 */
	public AMenuLanguage(final String pInitialValue)
		{
		// Registered as observer so that update() rewrites the menu and item texts whenever
		// ATextResource notifies its observers.
		ATextResource.addObserver(this);
		// The items must exist before textInit, which sets their labels.
		initMenuItems(pInitialValue);
		textInit();
		}

	/**
	 * Create a language menu with a radio button for each language.
	 *
	 * @param pAction
	 *            The action of the language menu.
	 * @param pInitialValue
	 *            Defines which language item should be initially selected
	 *            ("de", "fr", "it" or "en").
	 */
	public AMenuLanguage(final Action
							pAction,
							final String
							pInitialValue)
		{
		super(pAction);
		ATextResource.addObserver(this);
		initMenuItems(pInitialValue);
		textInit();
		// Stores this menu in the action under LANGUAGE_MENU_KEY, so holders of the action can
		// reach the menu and its selected id.
		pAction.putValue(LANGUAGE_MENU_KEY, this);
		}

	/**
	 * Create the language items and add it to the language menu.
	 *
	 * @param pInitialValue
	 *            Defines which language item should be initially selected
	 *            ("de", "fr", "it" or "en").
	 */
	private void initMenuItems(final String pInitialValue)
		{
		// Kept as given, so getLanguageID returns it even when it matches none of the four ids.
		mLanguage = pInitialValue;

		mRadioButtonMenuLanguageGerman = new javax.swing.JRadioButtonMenuItem();
		mRadioButtonMenuLanguageFrench = new javax.swing.JRadioButtonMenuItem();
		mRadioButtonMenuLanguageItalien = new javax.swing.JRadioButtonMenuItem();
		mRadioButtonMenuLanguageEnglish = new javax.swing.JRadioButtonMenuItem();

		// add the listeners
		mRadioButtonMenuLanguageGerman.addActionListener(this);
		mRadioButtonMenuLanguageFrench.addActionListener(this);
		mRadioButtonMenuLanguageItalien.addActionListener(this);
		mRadioButtonMenuLanguageEnglish.addActionListener(this);

		// The group keeps at most one item selected at a time.
		final ButtonGroup
		languageGroup = new ButtonGroup();
		languageGroup.add(mRadioButtonMenuLanguageGerman);
		languageGroup.add(mRadioButtonMenuLanguageFrench);
		languageGroup.add(mRadioButtonMenuLanguageItalien);
		languageGroup.add(mRadioButtonMenuLanguageEnglish);

		add(mRadioButtonMenuLanguageGerman);
		add(mRadioButtonMenuLanguageFrench);
		add(mRadioButtonMenuLanguageItalien);
		add(mRadioButtonMenuLanguageEnglish);

		// pInitialValue must not be null, or equals throws. An id other than "de", "fr", "it" or
		// "en" leaves no item selected.
		if (mLanguage.equals("de"))
			{
			mRadioButtonMenuLanguageGerman.setSelected(true);
			}
		else
			{
			if (mLanguage.equals("fr"))
				{
				mRadioButtonMenuLanguageFrench.setSelected(true);
				}
			else
				{
				if (mLanguage.equals("it"))
					{
					mRadioButtonMenuLanguageItalien.setSelected(true);
					}
				else
					{
					if (mLanguage.equals("en"))
						{
						mRadioButtonMenuLanguageEnglish.setSelected(true);
						}
					}
				}
			}
		}

	/**
	 * Return the ID of the currently selected language.
	 *
	 * @return The ID of the currently selected language.
	 */
	public String getLanguageID()
		{
		return mLanguage;
		}

	/**
	 * Initialize all needed text fields.
	 */
	private void textInit()
		{
		setText(ATextResource.getText(MENU_OPTION_LANGUAGE_KEY));
		setMnemonic(ATextResource.getChar(MENU_OPTION_LANGUAGE_MNEMONIC_KEY));

		mRadioButtonMenuLanguageGerman.setText(ATextResource.getText(MENU_OPTION_LANGUAGE_D_KEY));
		mRadioButtonMenuLanguageFrench.setText(ATextResource.getText(MENU_OPTION_LANGUAGE_F_KEY));
		mRadioButtonMenuLanguageItalien.setText(ATextResource.getText(MENU_OPTION_LANGUAGE_I_KEY));
		mRadioButtonMenuLanguageEnglish.setText(ATextResource.getText(MENU_OPTION_LANGUAGE_E_KEY));
		}

	/**
	 * A language-item has been selected, set the language id for this language.
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent pEvent)
		{
		// Only the four items register this listener, so the source is always one of them.
		final JRadioButtonMenuItem
		menuItem = (JRadioButtonMenuItem)pEvent.getSource();

		if (menuItem == mRadioButtonMenuLanguageGerman)
			{
			mLanguage = "de";
			}
		else
			{
			if (menuItem == mRadioButtonMenuLanguageFrench)
				{
				mLanguage = "fr";
				}
			else
				{
				if (menuItem == mRadioButtonMenuLanguageItalien)
					{
					mLanguage = "it";
					}
				else
					{
					// Any source other than German, French or Italian counts as English.
					mLanguage = "en";
					}
				}
			}

		// Fired after mLanguage is set, so listeners of this menu read the new id through
		// getLanguageID.
		fireActionPerformed(pEvent);
		}

	/**
	 * Listen for changes in the ATextResources and reset all text fields.
	 *
	 *
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(final Observable
						pObservable,
						final Object
						pObject)
		{
		// Reloads the menu text, the mnemonic and the item texts from the current resource.
		textInit();
		}
	} // AMenuLanguage
