package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.ATextResource;

import javax.swing.JToggleButton;

/**
 * AToggleButton with titlekeys
 *         
 */
@SuppressWarnings("serial")
public class AToggleButton extends JToggleButton
{
	/**
	 * needed to traverse button bars when true
	 * 
	 */
	private boolean mFocusTraversable = false;
	/**
	 * title key for button text
	 * 
	 */
	private String mTextKey;
	/**
	 * title key for tooltip text 
	 * 
	 */
	private String mToolTipTextKey;
	/**
	 * title key for general description text 
	 * 
	 */
	private String mDescriptionKey;
	/**
	 * if true, the button is a member of a button group (like radio buttons)
	 * 
	 */
	private boolean mIsButtonGroupMember;
	/**
	 * setFocusTraversable, necessary to traverse button toolbars 
	 * 
	 * @param pFocusTraversable
	 */
	public void setFocusTraversable(boolean pFocusTraversable)
	{
		mFocusTraversable = pFocusTraversable;
	}
	/**
	 * isFocusable
	 * 
	 * @return boolean
	 */
	public boolean isFocusable()
	{
		// The button takes focus only after setFocusTraversable(true). Calls to setFocusable have
		// no effect on this result.
		return mFocusTraversable;
	}
	/**
	 * setToolTipTextKey
	 * 
	 * @param pToolTipTextKey
	 */
	public void setToolTipTextKey(String pToolTipTextKey)
	{
		// Keys are only stored here. The texts change only when refreshTextStrings is called.
		mToolTipTextKey = pToolTipTextKey;
	}
	/**
	 * setTextKey
	 * 
	 * @param pTextKey
	 */
	public void setTextKey(String pTextKey)
	{
		mTextKey = pTextKey;
	}
	/**
	 * setDescriptionKey
	 * 
	 * @param pDescriptionKey
	 */
	public void setDescriptionKey(String pDescriptionKey)
	{
		mDescriptionKey = pDescriptionKey;
	}
	/**
	 * getDescription
	 * 
	 * @return String
	 */
	public String getDescription()
	{
		// The description is looked up on every call and nothing is cached.
		return ATextResource.getText(mDescriptionKey);
	}
	/**
	 * set button group membership
	 * 
	 * @param pIsButtonGroupMember
	 */
	public void setButtonGroupMember(boolean pIsButtonGroupMember)
	{
	    // This only stores the flag. It does not add the button to any group.
	    mIsButtonGroupMember = pIsButtonGroupMember;
	}
	/**
	 * check if the button is a member of a button group
	 * 
	 * @return boolean
	 */
	public boolean isButtonGroupMember()
	{
	    return mIsButtonGroupMember;
	}
	/**
	 * refresh text
	 * 
	 */
	public void refreshTextStrings()
	{
		// A null key leaves the current tooltip or text unchanged.
		if (mToolTipTextKey != null) {
			setToolTipText(ATextResource.getText(mToolTipTextKey));
		}
		if (mTextKey != null) {
			setText(ATextResource.getText(mTextKey));
		}
	}
}
