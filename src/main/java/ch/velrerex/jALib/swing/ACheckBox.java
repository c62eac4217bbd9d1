package ch.velrerex.jALib.swing;

import javax.swing.JCheckBox;

/**
 * A check box whose focusability can be switched on and off and which carries
 * a numeric action command identifier.
 */
public class ACheckBox  extends JCheckBox {

    /** Stores whether this component is traversable with the tab key. The default value is <code>false</code>. */
    private boolean mFocusTraversable = false;

    /**
     * Numeric identifier returned by getActionCommandId; it stays 0 until setActionCommandId is
     * called.
     */
    private int mActionCommand = 0;

    /**
     * Indicates whether this component can be selected by mouseclicking or by
     * pressing the tab key
     * 
     * @param pFocusTraversable
     *            flag indicating if this component is traversable or not
     */
    public void setFocusTraversable(
            boolean pFocusTraversable) {
        mFocusTraversable = pFocusTraversable;
    }

    /**
     * Returns if this component accepts focus.
     */
    @Override
    public boolean isFocusable() {
        // This overrides Swing's own focusable flag. The result depends only on
        // setFocusTraversable, so a new check box refuses focus until that is called with true.
        return mFocusTraversable;
    }

    /**
     * Returns the identifier of this button.
     * 
     * @return Returns the associated value.
     */
    public int getActionCommandId() {
        return mActionCommand;
    }

    /**
     * Sets the identifier of this button. This identifier is used in an
     * {@link ActionListener} to determine the source of an action.
     * 
     * @param pActionCommand
     *            The value associated with this button.
     */
    public void setActionCommandId(
            int pActionCommand) {
        mActionCommand = pActionCommand;
    }

}
