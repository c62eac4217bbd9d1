package ch.velrerex.jALib.project.control;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.project.gui.I_ProjectTreePanel;
import ch.velrerex.jALib.project.model.ALibModel;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Wird verwendet um den Fokus für Druckfelder, Eingabe-, Auswahlfelder, etc. zu setzen.
 */
public abstract class ALibFocusListener implements FocusListener, KeyListener
{
	private static final int INITIAL_CAPACITY = 30;
	
	// focus action
	public static final int FOCUS_ACTION_CURRENT  = 1;
	public static final int FOCUS_ACTION_FIRST	  = 2;
	public static final int FOCUS_ACTION_LAST	  = 3;
	public static final int FOCUS_ACTION_NEXT	  = 4;
	public static final int FOCUS_ACTION_PREVIOUS = 5;
	
	private boolean mChanged = false;
	protected AInputField mCurrentFocus = null;
	/**
	 * Indexed by field ID: the entry at index i is the field whose getFieldID() is i. IDs that
	 * were never registered leave null gaps.
	 */
	private ArrayList<AInputField> mFieldList = new ArrayList<AInputField> (INITIAL_CAPACITY);
	private boolean mIsShiftKeyDown = false;
	private boolean mIsFunctionKeyPressed = false;
	
	// Uebersetzungsfunktion
	private String mOriginalLanguage = null;

	/**
	 * The event source must be an AInputField, otherwise the cast throws.
	 */
	public void focusLost (FocusEvent pEvent)
	{
		evaluateField ((AInputField) pEvent.getSource ());
	}	// focusLost
	
	/**
	 * Lets callers evaluate the current field without waiting for a focusLost event.
	 */
	public void lastFieldLosesFocus ()
	{
		if (mCurrentFocus != null)
		{
			evaluateField (mCurrentFocus);
		}	// if
	}
	/**
	 * @param pActiveField the field whose input is evaluated
	 */
	protected abstract void evaluateField (AInputField pActiveField);

	/**
	 * Handles the delete key; returns true if the key event is to be consumed.
	 */
	protected abstract boolean actionDelete ();

	/**
	 * Handles the escape key; returns true if the key event is to be consumed.
	 */
	protected abstract boolean actionEscape ();
	
	public void focusGained (FocusEvent pEvent)
	{
		AInputField theField = (AInputField) pEvent.getSource ();
		
		// The field is told the listener's changed flag before it becomes the current focus.
		theField.focusGained (mChanged);
		mCurrentFocus = theField;
	}// focusGained
	
	public void focusGained ()
	{
		if (mCurrentFocus != null)
		{
			mCurrentFocus.focusGained (mChanged);
		}	// if
	}	// focusGained
	
	/**
	 * Does nothing when no registered field has the ID.
	 */
	public void setFocusToField (int pFocusID)
	{
		int theSize = mFieldList.size ();
		for (int ii = 0; ii < theSize; ii++)
		{
			AInputField theFocusField = mFieldList.get (ii);
			if ((theFocusField != null) && (theFocusField.getFieldID () == pFocusID))
			{
				theFocusField.requestFocus ();
				return;
			}	// if
		}	// for
	}	// setFocusToField
	
	/**
	 * Searches the field for the given focus action (or field ID) and skips invisible
	 * fields until the current field is reached again.
	 */
	public AInputField setFocus (int pAction)
	{
		AInputField theFocusField = null;
		
		int ii = 0;
		// Every search below needs at least one registered field. It steps cyclically, skipping
		// invisible fields, and stops on a visible field, on a null gap, or back at the current
		// field. Stopping at the current field ends the loop once it comes round again.
		switch (pAction)
		{
			case FOCUS_ACTION_CURRENT:
			{
				theFocusField = mCurrentFocus;
				break;
			}
			case FOCUS_ACTION_FIRST:
			{
				// Starting at -1 makes the first step check index 0.
				ii = -1;
				do
				{
					if (ii >= mFieldList.size () - 1)
					{
						// Without a current field, a full round ends the search.
						if ((mCurrentFocus == null) && (ii >= 0))
						{
							theFocusField = null;
							break;
						}	// if
						ii = 0;
					}	// if
					else
					{
						ii = ii + 1;
					}	// else
					theFocusField = mFieldList.get (ii);
				}
				while ((theFocusField != null) && !theFocusField.isVisible () && (theFocusField != mCurrentFocus));
				break;
			}	// case ACTION_FIRST
			case FOCUS_ACTION_LAST:
			{
				// Starting at size makes the first step check the last index.
				ii = mFieldList.size ();
				do
				{
					if (ii <= 0)
					{
						ii = mFieldList.size () - 1;
					}	// if
					else
					{
						ii = ii - 1;
					}	// else
					theFocusField = mFieldList.get (ii);
				}
				while ((theFocusField != null) && !theFocusField.isVisible () && (theFocusField != mCurrentFocus));
				break;
			}	// case ACTION_LAST
			case FOCUS_ACTION_NEXT:
			{
				if (mCurrentFocus == null)
				{
					return null;
				}	// if
				
				// The current field's ID is used as its list index, which relies on the
				// ID-to-index rule kept by addComponent. Example: with 5 fields and current ID 4,
				// NEXT wraps to index 0.
				ii = mCurrentFocus.getFieldID ();
				do
				{
					if (ii >= mFieldList.size () - 1)
					{
						ii = 0;
					}	// if
					else
					{
						ii = ii + 1;
					}	// else
					theFocusField = mFieldList.get (ii);
				}
				while ((theFocusField != null) && !theFocusField.isVisible () && (theFocusField != mCurrentFocus));
				break;
			}	// case ACTION_NEXT
			case FOCUS_ACTION_PREVIOUS:
			{
				if (mCurrentFocus == null)
				{
					return null;
				}	// if
				
				ii = mCurrentFocus.getFieldID ();
				do
				{
					if (ii <= 0)
					{
						ii = mFieldList.size () - 1;
					}	// if
					else
					{
						ii = ii - 1;
					}	// else
					theFocusField = mFieldList.get (ii);
				}
				while ((theFocusField != null) && !theFocusField.isVisible () && (theFocusField != mCurrentFocus));
				break;
			}	// case ACTION_PREVIOUS
			default:
			{
				// pAction is taken as a field ID here, and starting one below makes the first step
				// land on it. Field IDs 1 to 5 equal the FOCUS_ACTION constants, so those fields
				// cannot be reached this way.
				ii = pAction - 1;
				do
				{
					if (ii >= mFieldList.size () - 1)
					{
						ii = 0;
					}	// if
					else
					{
						ii = ii + 1;
					}	// else
					theFocusField = mFieldList.get (ii);
				}
				while ((theFocusField != null) && !theFocusField.isVisible () && (theFocusField != mCurrentFocus));
				break;
			}	// default: field ID
		}	// switch pAction
		
		// Null means the search ended on a gap in the list.
		if (theFocusField != null)
		{
			theFocusField.requestFocus ();
			return theFocusField;
		}	// if
		else
		{
			return null;
		}	// else
	}	// setFocus
	
	/**
	 * Stores the field at the index equal to its ID. An existing null slot is filled, and an ID
	 * equal to the size is appended. A larger ID is padded with nulls first: size 2 and ID 5 puts
	 * nulls at 2, 3 and 4, then the field at 5. If the slot is already taken, the first field
	 * stays, but the new one still gets the listeners. A negative ID throws.
	 */
	public void addComponent (Component pComponent) throws Exception
	{
		AInputField theInputField = (AInputField) pComponent;
		theInputField.addFocusListener (this);
		theInputField.addKeyListener (this);
		try
		{
			if (mFieldList.get (theInputField.getFieldID ()) == null)
			{
				mFieldList.set (theInputField.getFieldID (), theInputField);
			}	// if
		}	// try
		catch (IndexOutOfBoundsException ex1)
		{
			try
			{
				mFieldList.add (theInputField.getFieldID (), theInputField);
			}	// try
			catch (IndexOutOfBoundsException ex2)
			{
				for (int ii = mFieldList.size (); ii < theInputField.getFieldID (); ii++)
				{
					mFieldList.add (ii, null);
				}	// for
				mFieldList.add (theInputField.getFieldID (), theInputField);
			}	// catch IndexOutOfBounds
		}	// catch IndexOutOfBounds
	}	// addComponent
	
	/**
	 * mFieldList is set at construction and never null. An ID beyond the list throws
	 * IndexOutOfBoundsException.
	 */
	public AInputField getField (int pFieldID)
	{
		if (mFieldList != null)
		{
			return mFieldList.get (pFieldID);
		}	// if
		else
		{
			return null;
		}	// else
	}	// getField
	
	public void keyPressed (KeyEvent pKeyEvent)
	{
		ALibModel theModel = ALibGlobals.getModel ();
		
		I_ProjectTreePanel theProjectTree = null;
		
		// Cleared on every key press; only Alt+X, Alt+Y and Alt+Z set it again.
		mIsFunctionKeyPressed = false;
		
		// shift key pressed record
		mIsShiftKeyDown = pKeyEvent.isShiftDown ();
		// key handling
		switch (pKeyEvent.getKeyCode ())
		{
			case KeyEvent.VK_DELETE:
			{
				if (actionDelete ())
				{
					pKeyEvent.consume ();
				}	// if
				break;
			}	// case VK_DELETE
			case KeyEvent.VK_ESCAPE:
			{
				if (actionEscape ())
				{
					pKeyEvent.consume ();
				}	// if
				break;
			}
			case KeyEvent.VK_UP:
			{
				theProjectTree = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel ();
				if (theProjectTree != null)
				{
					// Only Ctrl alone moves the tree node. Any other modifier combination,
					// including Ctrl+Shift, moves the selection instead.
					if (pKeyEvent.getModifiers () == InputEvent.CTRL_MASK)
					{
						theProjectTree.moveUp ();
					}	// if
					else
					{
						theProjectTree.selectionUp ();
					}	// else
				}	// if
				break;
			}	// case VK_UP
			case KeyEvent.VK_DOWN:
			{
				theProjectTree = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel ();
				if (theProjectTree != null)
				{
					if (pKeyEvent.getModifiers () == InputEvent.CTRL_MASK)
					{
						theProjectTree.moveDown ();
					}	// if
					else
					{
						theProjectTree.selectionDown ();
					}	// else
				}	// if
				break;
			}	// case VK_DOWN
			case KeyEvent.VK_HOME:
			{
				theProjectTree = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel ();
				if (theProjectTree != null)
				{
					theProjectTree.selectionHome ();
				}	// if
				break;
			}	// case VK_HOME
			case KeyEvent.VK_END:
			{
				theProjectTree = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel ();
				if (theProjectTree != null)
				{
					theProjectTree.selectionEnd ();
				}	// if
				break;
			}	// case VK_END
			case KeyEvent.VK_F2:
			{
				if (theModel != null)
				{
					theModel.keyPressedF2 (pKeyEvent);
				}	// if model available
				break;
			}	// case VK_F2
			case KeyEvent.VK_F3:
			{
				if (theModel != null)
				{
					theModel.keyPressedF3 (pKeyEvent);
				}	// if model available
				break;
			}	// case VK_F3
			case KeyEvent.VK_F4:
			{
				if (theModel != null)
				{
					theModel.keyPressedF4 (pKeyEvent);
				}	// if model available
				break;
			}	// case VK_F4
			case KeyEvent.VK_F5:
			{
				if (theModel != null)
				{
					theModel.keyPressedF5 (pKeyEvent);
				}	// if model available
				break;
			}	// case VK_F5
			case KeyEvent.VK_X:
			{
				if (pKeyEvent.isAltDown ())
				{
					System.out.println (ATrace.getTraceLog ());
					ATrace.showTraceLog ();
					mIsFunctionKeyPressed = true;
				}
				break;
			}	// case VK_X
			case KeyEvent.VK_Y:
			{
				if (pKeyEvent.isAltDown ())
				{
					try {
						// Loaded by reflection so the class need not be present; if it is missing,
						// only a message is printed.
						Class theClass = Class.forName ("ch.mbh.scenemonitor.SceneMonitor");
						Method theMethod = theClass.getMethod ("showSceneGraph", (Class[]) null);
						theMethod.invoke (null, (Object[]) null);
					}
					catch (Exception ex)
					{
						System.out.println ("ALibFocusListener.keyPressed() scene monitor not found");
					}
					mIsFunctionKeyPressed = true;
				}
				break;
			}	// case VK_Y
			case KeyEvent.VK_Z:
			{
				if (pKeyEvent.isAltDown ())
				{
					try {
						// Any failure prints the stack trace, and the trace log is shown only when
						// the call succeeds.
						Class theClass = Class.forName ("ch.mbh.graphics3D.utils.MGraphics3dGlobals");
						Method theMethod = theClass.getMethod ("debugEnvironment", (Class[]) null);
						theMethod.invoke (null, (Object[]) null);
						
						ATrace.showTraceLog ();
					}
					catch (Exception ex)
					{
						ex.printStackTrace ();
					}
					mIsFunctionKeyPressed = true;
				}
				break;
			}	// case VK_Z
			case KeyEvent.VK_F12:
			{
				if (pKeyEvent.isAltDown ())
				{
					// Alt+F12 toggles between the current language and "xx", keeping the original
					// so the second press restores it. An empty language leaves the method without
					// switching.
					String theLocale = ATextResource.getLocale ().getLanguage ();
					if ((theLocale == null) || (theLocale.length () == 0))
					{
						return;
					}	// if
					if (theLocale.equals ("xx"))
					{
						// switch to original message strings
						theLocale = mOriginalLanguage;
					}	// if backup original message
					else
					{
						// switch to language key translation viewing format
						mOriginalLanguage = theLocale;
						theLocale = "xx";
					}	// else toggle
					// "xx" is no possible language, which would turn it into the default language
					String[] thePossibleLanguages = ATextResource.getPossibleLanguages ();
					ATextResource.setPossibleLanguages (null);
					ATextResource.setTextbundle (theLocale, ATextResource.getLocale ().getCountry ());					
					ATextResource.setPossibleLanguages (thePossibleLanguages);
				}
				break;
			}	// case VK_F12
			default:
			{
				break;
			}	// case default
		}	// switch pKeyEvent
	}	// keyPressed
	
	public void keyReleased (KeyEvent pKeyEvent)
	{
		mIsShiftKeyDown = pKeyEvent.isShiftDown ();
	}	// keyReleased
	
	public void keyTyped (KeyEvent pKeyEvent)
	{
	}	// keyTyped
		
	public boolean isShiftKeyDown ()
	{
		return mIsShiftKeyDown;
	}	// isShiftKeyDown
	
	public boolean isFunctionKeyPressed ()
	{
		return mIsFunctionKeyPressed;
	}	// isFunctionKeyPressed
	
	public final boolean isChanged ()
	{
		return mChanged;
	}
	
	public final void setChanged (boolean pFlag)
	{
		mChanged = pFlag;
	}

}	// ALibFocusListener
