/*
 * Receives action, property change and item events from the GUI and forwards each to a method of
 * the shared ALibModel. Subclasses get the first chance at action and item events and receive
 * property changes the base class does not recognise. setModel must be called before any event
 * arrives, since every handler uses the model, and after most handled events the model's
 * validateChanges runs.
 */
package ch.velrerex.jALib.project.control;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.project.util.ALibProjectActionKeys;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

/**
 * Der ActionListener verarbeitet alle eingehenden Nachrichten aus den GUI Panels. 
 */
public abstract class ALibActionListener implements ActionListener,
													PropertyChangeListener,
													ItemListener,
													ALibPropertiesKeys,
													ALibProjectActionKeys
{
	/**
	 * Set by setModel, which also registers this listener with the model, so the two refer to each
	 * other.
	 */
	private ALibModel mModel = null;
	
	public ALibActionListener ()
	{
		// Registers itself globally at construction, before any model is attached.
		ALibGlobals.setActionListener (this);
	}
	
	public void setModel (ALibModel pModel)
	{
		mModel = pModel;
		mModel.setListener (this);
	}
	
	public ALibModel getModel ()
	{
		return mModel;
	}
	
	/**
	 * The change flag lives in the model; these three methods only delegate to it.
	 */
	public void setChanged (boolean pChanged)
	{
		mModel.setChanged (pChanged);
	}
	
	public void resetChanged ()
	{
		mModel.resetChanged ();
	}
	
	public boolean isChanged ()
	{
		return mModel.isChanged ();
	}
	
	public void actionPerformed (ActionEvent pEvent)
	{
		// If the subclass handles the event, the switch below is skipped but changes are still
		// validated.
		if (extendedActionPerformed (pEvent))
		{
			mModel.validateChanges ();
			return;
		}
		
		// The action command must be a decimal integer string, e.g. "9035" selects the bug tracker
		// case; a non-numeric command throws NumberFormatException out of this method.
		int theCommand = Integer.parseInt (pEvent.getActionCommand ());
		switch (theCommand)
		{
			case ACTION_NEW_PROJECT:
			{
				mModel.actionNewProject (pEvent);
				break;
			}
			case ACTION_OPEN_PROJECT:
			{
				mModel.actionOpenProject (pEvent);
				break;
			}
			case ACTION_OPEN_PROJECT_FROM_HISTORY:
			{
				// The project is identified by the menu item's component name; other event sources
				// are ignored.
				Object theHistoryItem = pEvent.getSource ();
				if (theHistoryItem instanceof JMenuItem)
				{
					JMenuItem theItem = (JMenuItem) theHistoryItem;
					mModel.actionOpenProjectFromHistory (theItem.getName ());
				}
				break;
			}
			case ACTION_SAVE_PROJECT:
			{
				mModel.actionSaveProject (pEvent);
				break;
			}
			case ACTION_SAVE_PROJECT_AS:
			{
				mModel.actionSaveProjectAs (pEvent);
				break;
			}
			case ACTION_PROJECT_DATA:
			{
				mModel.actionUpdateProjectDatas (pEvent);
				break;
			}
			case ACTION_SEND_PROJECT:
			{
				mModel.actionSendProject (pEvent);
				break;
			}
			case ACTION_PRINT:
			{
				mModel.actionPrint (pEvent);
				break;
			}
			case ACTION_PRINT_SETUP:
			{
				mModel.actionPrintSetup (pEvent);
				break;
			}
			case ACTION_PREVIEW:
			{
				mModel.actionPreview (pEvent);
				break;
			}
			case ACTION_REGISTRATION:
			{
				mModel.actionRegistration (pEvent, this);
				break;
			}
			case ACTION_EXIT:
			{
				mModel.actionExit (pEvent);
				break;
			}
			case ACTION_DEFAULTS:
			{
				mModel.actionProperties (pEvent);
				break;
			}
			case ACTION_RECOMMEND:
			{
				mModel.actionRecommend (pEvent);
				break;
			}
			case ACTION_HINTS:
			{
				mModel.actionHints (pEvent);
				break;
			}
			// Language cases pass lowercase language codes to the model.
			case ACTION_LANGUAGE_D:
			{
				mModel.actionLanguage ("de");
				break;
			}
			case ACTION_LANGUAGE_F:
			{
				mModel.actionLanguage ("fr");
				break;
			}
			case ACTION_LANGUAGE_I:
			{
				mModel.actionLanguage ("it");
				break;
			}
			case ACTION_LANGUAGE_E:
			{
				mModel.actionLanguage ("en");
				break;
			}
			case ACTION_LANGUAGE_HU:
			{
				mModel.actionLanguage ("hu");
				break;
			}
			case ACTION_LANGUAGE_BG:
			{
				mModel.actionLanguage ("bg");
				break;
			}
			case ACTION_LANGUAGE_ES:
			{
				mModel.actionLanguage ("es");
				break;
			}
			case ACTION_LANGUAGE_NL:
			{
				mModel.actionLanguage ("nl");
				break;
			}
			case ACTION_LANGUAGE_PL:
			{
				mModel.actionLanguage ("pl");
				break;
			}
			// Terminology cases pass uppercase country codes instead.
			case ACTION_TERMINOLOGIE_CH:
			{
				mModel.actionTerminology ("CH");
				break;
			}
			case ACTION_TERMINOLOGIE_DE:
			{
				mModel.actionTerminology ("DE");
				break;
			}
			case ACTION_TERMINOLOGIE_GB:
			{
				mModel.actionTerminology ("GB");
				break;
			}
			case ACTION_TERMINOLOGIE_AT:
			{
				mModel.actionTerminology ("AT");
				break;
			}
			case ACTION_TERMINOLOGIE_IT:
			{
				mModel.actionTerminology ("IT");
				break;
			}
			case ACTION_TERMINOLOGIE_FR:
			{
				mModel.actionTerminology ("FR");
				break;
			}
			// Screen sizes are passed as 1 (small), 2 (big) and 3 (full size).
			case ACTION_SCREEN_SMALL:
			{
				mModel.actionScreenSize (1);
				break;
			}
			case ACTION_SCREEN_BIG:
			{
				mModel.actionScreenSize (2);
				break;
			}
			case ACTION_SCREEN_FULLSIZE:
			{
				mModel.actionScreenSize (3);
				break;
			}
			case ACTION_UPDATE:
			{
				mModel.actionUpdate (pEvent);
				break;
			}
			case ACTION_HELP:
			{
				mModel.actionHelp (pEvent);
				break;
			}
			case ACTION_FUNCTION_KEYS:
			{
				mModel.actionFunctionKeys (pEvent);
				break;
			}
			case ACTION_ABOUT:
			{
				mModel.actionAbout (pEvent);
				break;
			}
			case ACTION_DATA_SHEETS:
			{
				mModel.actionDataSheets (pEvent);
				break;
			}
			case ACTION_COMBO_PRINT_OPTION:
			{
				// Assumes the source is a JComboBox whose selected item is a String; otherwise the
				// casts throw ClassCastException.
				JComboBox theComboBox = (JComboBox) pEvent.getSource ();
				String theSelectedItem = (String) theComboBox.getSelectedItem ();
				mModel.actionComboPrintOption (theSelectedItem);
				break;
			}
			case ACTION_VERSION_UPGRADE:
			{
				mModel.actionVersionUpgrade (pEvent);
				break;
			}
			// The initial DB is loaded from the configuration directory on each click, and a
			// browser call is made only when a non-empty bug tracker URL is configured.
			case 9035:
			{
				ALibPropertiesDAO theProperties = (ALibPropertiesDAO) ALibGlobals.getProperties ();
				AInitialDB theDB = AInitialDB.load (theProperties.getConfigDir ());
				String theURL = theDB.getBugTrackerURL ();
				if ((theURL != null) && !theURL.isEmpty ())
				{
					theDB.callWeb (theURL);
				}	// if BugTracker URL
				break;
			}	// case bug tracker
			case 9036:
			{
				ALibPropertiesDAO theProperties = (ALibPropertiesDAO) ALibGlobals.getProperties ();
				AInitialDB theDB = AInitialDB.load (theProperties.getConfigDir ());
				// A language suffix is appended only for French and German: with language "fr" the
				// vendor's internet address X becomes X + "/fr"; every other language uses X
				// unchanged.
				String theLocale = "";
				
				if (theProperties.getLocale ().getLanguage ().equals ("fr") ||
					theProperties.getLocale ().getLanguage ().equals ("de"))
				{
					theLocale = "/" + theProperties.getLocale ().getLanguage ();
				}
				theDB.callWeb (theProperties.getFirstVendorAddress ().getInternet () + theLocale);
				break;
			}	// case vendor website
			// Unknown commands do nothing but still reach validateChanges.
			default:
			{
			}
		}	// switch theCommand
		// Runs once for every command handled by the switch.
		mModel.validateChanges ();
	}
	
	protected abstract boolean extendedActionPerformed (ActionEvent pEvent);
	
	/**
	 * Dispatches on the property name, which must be non-null because equals is called on it;
	 * unrecognised names go to the subclass, and validateChanges runs in every case.
	 */
	public void propertyChange (PropertyChangeEvent pEvent)
	{
		String theEvent = pEvent.getPropertyName ();
		if (theEvent.equals ("newNode"))
		{
			mModel.propertyChangeNewNode (pEvent);
		}
		else if (theEvent.equals ("selNode"))
		{
			mModel.propertyChangeSelectNode (pEvent);
		}
		else if (theEvent.equals ("unselNode"))
		{
			mModel.propertyChangeUnselectNode (pEvent);
		}
		else if (theEvent.equals ("delNode"))
		{
			mModel.propertyChangeDeleteNode (pEvent);
		}
		else if (theEvent.equals ("updNode"))
		{
			mModel.propertyChangeUpdateNode (pEvent);
		}
		else if (theEvent.equals ("renNode"))
		{
			mModel.propertyChangeRenameNode (pEvent);
		}
		else if (theEvent.equals ("cpNode"))
		{
			mModel.propertyChangeCopyNode (pEvent);
		}
		else if (theEvent.equals ("selAddress"))
		{
			mModel.propertyChangeSelectAddress (pEvent);
		}
		else if (theEvent.equals ("selProject"))
		{
			mModel.propertyChangeSelectProject (pEvent);
		}
		else if (theEvent.equals ("chgProperties"))
		{
			mModel.propertyChangeProperties (pEvent);
		}
		else if (theEvent.equals ("regEmail"))
		{
			mModel.propertyChangeEMailRegistration (pEvent);
		}
		else if (theEvent.equals ("regFax"))
		{
			mModel.propertyChangeFaxRegistration (pEvent);
		}
		else if (theEvent.equals ("regHttp"))
		{
			mModel.propertyChangeHttpRegistration (pEvent);
		}
		else
		{
			extendedPropertyChange (pEvent);
		}
		mModel.validateChanges ();
	}	// propertyChange
	
	/**
	 * Receives property changes whose names match none of the base cases.
	 */
	protected abstract void extendedPropertyChange (PropertyChangeEvent pEvent);
	
	/**
	 * Verarbeitet Auswahländerungen in Combolisten und anderen Listen.
	 */
	public void itemStateChanged (ItemEvent pEvent)
	{
		// Sources other than combo boxes go straight to the subclass, and changes are validated
		// only if it reports the event as handled.
		int theCommand = 0;
		Object theSource = null;
		
		theSource = pEvent.getSource ();
		try
		{
			if (!(theSource instanceof JComboBox))
			{
				if (extendedItemStateChanged (pEvent))
				{
					mModel.validateChanges ();
				}
				return;
			}
			else
			{
				JComboBox theComboBox = (JComboBox) theSource;
				// Combo boxes carry their numeric command in the action command string, parsed as
				// in actionPerformed.
				theCommand = Integer.parseInt (theComboBox.getActionCommand ());
				switch (theCommand)
				{
					case ACTION_COMBO_PRINT_OPTION:
					{
						// Only the SELECTED half of a selection change is forwarded, so the
						// accompanying DESELECTED event does not trigger a second update; this
						// case does not call validateChanges.
						if (pEvent.getStateChange () == ItemEvent.SELECTED)
						{
							String theItem = (String) pEvent.getItem ();
							mModel.actionComboPrintOption (theItem);
						}
						break;
					}
					// Other combo commands go to the subclass, with validation only when it
					// returns true.
					default:
					{
						if (extendedItemStateChanged (pEvent))
						{
							mModel.validateChanges ();
						}
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception, including a non-numeric command, is printed and the error log is
			// shown instead of propagating to Swing.
			ex.printStackTrace ();
			ATrace.showErrorLog ();
		}
	}	// itemStateChanged
	
	/**
	 * Returns true when the subclass handled the item event and changes should be validated.
	 */
	protected abstract boolean extendedItemStateChanged (ItemEvent pEvent);
}
