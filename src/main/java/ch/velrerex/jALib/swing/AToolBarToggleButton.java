package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommand;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/** A tool bar toggle button that can draw its own rollover decoration
  * and marks its selected state with border and background.
  */
public class AToolBarToggleButton extends JToggleButton implements MouseListener {

    /**
     * Light gray background that marks the selected state; deselected buttons use
     * SystemColor.control.
     */
    private static final Color SELECTED_BACKGROUND_COLOR = new Color(230, 230, 230);

    /** Is the button focus traversable ? */
    private boolean              mFocusTraversable = false;
    /** Text message key. */
    private String               mTextKey;
    /** Tool tip text message key. */
    private String               mToolTipTextKey;
    /** Description message key. */
    private String               mDescriptionKey;
    /** Is this button member of a <code>AButtonGroup</code> ? */
    private boolean              mIsButtonGroupMember;

    /** Command object. */
    private ACommand             mCommand = null;
    /** Mouse is over this component. */
    private boolean              mIsOver = false;
    /** Is the mouse pressed ? */
    private boolean              mIsPressed = false;
    /** Icon width used for the decoration. */
    private int                 mIconWidth;
    /** Icon height used for the decoration. */
    private int                 mIconHeight;

    /** Button dimension, set by setIcon, which the parent constructor already calls. */
    private Dimension mButtonDimension;

    /** Is the rollover decoration enabled ? */
    private boolean              mDecorationsEnabled;

    public AToolBarToggleButton() {
    }

/** Creates a button with the given command. This button will be
  * <b>rollover decorated</b>.
  *
  * @param pCommand command of this button
  */
    public AToolBarToggleButton(ACommand pCommand) {
        // pCommand must not be null; its small icon, tool tip key and name are read here.
        super(pCommand.getSmallIcon());
        setToolTipTextKey(pCommand.getShortDescription());
        addActionListener(pCommand);
        pCommand.setComponent(this);
        setDecorationsEnabled(true, pCommand);
    }

    /** Sets the icon.
      *
      * @param pIcon icon
      */
    public void setIcon(Icon pIcon) {
        super.setIcon(pIcon);
        if (pIcon != null) {
            // Any non-null icon turns decorations on, which also blocks setRolloverEnabled(false)
            // from then on.
            mDecorationsEnabled = true;
            mIconWidth = pIcon.getIconWidth();
            mIconHeight = pIcon.getIconHeight();

            setRolloverEnabled(true);
            // Each non-null icon adds this as a mouse listener again.
            addMouseListener(this);

            // calculate the fixed size of this button
            mButtonDimension = new Dimension(mIconWidth + 2, mIconHeight + 2);
        }
    }

/** Overrides the method from <code>AbstractButton</code>. Rollover
  * cannot be disabled, if <code>AToolBarToggleButton</code> had been
  * <b>rollover decorated</b>.
  */
    public void setRolloverEnabled(boolean pFlag) {
        if ((pFlag == false) && mDecorationsEnabled)
            return;
        super.setRolloverEnabled(pFlag);
    }

    /** Enables or disables the rollover decoration, using the size of the
      * command's small icon.
      *
      * @param pEnabled true = decorated, false = undecorated
      * @param pCommand command object
      * @see #setIcon
      */
    public void setDecorationsEnabled(boolean pEnabled, ACommand pCommand) {
        mDecorationsEnabled = pEnabled;
        // The command is kept even when decorations are disabled, so getCommand still returns it.
        mCommand = pCommand;
        if (pEnabled) {
            Icon    icon = pCommand.getSmallIcon();

            // Without an icon the earlier icon size and rollover state stay as they were.
            if (icon != null)
                setDecorationsEnabled(pEnabled, pCommand,
                    icon.getIconWidth(), icon.getIconHeight());
        } else {
            setRolloverEnabled(false);
        }
    }

    /** Enables or disables the rollover decoration. While decorations are
      * enabled, rollover cannot be disabled by
      * <code>setRolloverEnabled(false)</code>.
      *
      * @param pEnabled true = decorated, false = undecorated
      * @param pCommand command object
      * @param pWidth width value
      * @param pHeight height value
      * @see #setIcon
      * @see javax.swing.ImageIcon#getIconHeight
      * @see javax.swing.ImageIcon#getIconWidth
      */
    public void setDecorationsEnabled(boolean pEnabled, ACommand pCommand,
            int pWidth, int pHeight) {
        // Cleared before setRolloverEnabled(false) below, which would otherwise be ignored.
        mDecorationsEnabled = pEnabled;
        mCommand = pCommand;
        if (pEnabled) {
            mIconWidth = pWidth;
            mIconHeight = pHeight;

            setRolloverEnabled(true);
            addMouseListener(this);
        } else {
            setRolloverEnabled(false);
        }
    }

    /** Sets the preferred size.
      *
      * @param pPreferredSize preferred dimension
      */
    public void setPreferredSize(Dimension pPreferredSize) {
        super.setPreferredSize(pPreferredSize);
    }

    /** Gets the preferred size. If a fixed size was calculated from the
      * icon, that size is returned.
      *
      * @return preferred dimension
      */
    public Dimension getPreferredSize() {
        // Once an icon fixed the size, text, insets and any value given to setPreferredSize are
        // ignored.
        if (mButtonDimension == null)
            return super.getPreferredSize();
        else
            return mButtonDimension;
    }

/** Defines how focus will be traverse to the button.
  *
  * @param pFocusTraversable true = can be reached by traversion, false = cannot
  * be reached by traversion
  */
    public void setFocusTraversable(boolean pFocusTraversable) {
        mFocusTraversable = pFocusTraversable;
    }

    /** Accepts traverable true or false.
      *
      * @return true = can be reached by pressing "TAB", false = cannot be
      * reached by pressing "TAB"
      * @see #setFocusTraversable
      */
    public boolean isFocusable() {
        return mFocusTraversable;
    }

    /** Sets the selection state and adjusts border and background.
      *
      * @param pSelected true = button is 'selected', false = button is 'deselected'
      */
    public void setSelected(boolean pSelected) {
        super.setSelected(pSelected);
        // Selected shows the border on the light gray background; deselected hides the border on
        // the system control colour.
        if (pSelected) {
            setBorderPainted(true);
            setBackground(SELECTED_BACKGROUND_COLOR);
        } else  {
            setBorderPainted(false);
            setBackground(SystemColor.control);
        }
    }

    /** Gets if this button is selected or not. Also adjusts border and
      * background to the selection state.
      *
      * @return true = 'selected', false = 'deselected'
      */
    public boolean isSelected() {
        // A click changes the model without passing through setSelected; reading the state here
        // brings border and background back in line with it.
        boolean selected = super.isSelected();

        if (selected) {
            setBorderPainted(true);
            setBackground(SELECTED_BACKGROUND_COLOR);
        } else  {
            setBorderPainted(false);
            setBackground(SystemColor.control);
        }

        return selected;
    }

    /** Gets the command of this tool bar toggle button.
      * @return command
      */
    public ACommand getCommand() {
        return mCommand;
    }


    public void setToolTipTextKey(String pToolTipTextKey) {
        mToolTipTextKey = pToolTipTextKey;
    }

    public void setTextKey(String pTextKey) {
        mTextKey = pTextKey;
    }

    /** Sets the description key.
      *
      * @param pDescriptionKey message key for the description
      */
    public void setDescriptionKey(String pDescriptionKey) {
        mDescriptionKey = pDescriptionKey;
    }

    /** Gets the description.
      *
      * @return description in the current language
      */
    public String getDescription() {
        return ATextResource.getText(mDescriptionKey);
    }

    /** Set <B>true</B> if this button is member of a <i>ButtonGroup</i>,
      * otherwise set <B>false</B>.
      *
      * @param pIsButtonGroupMember is this button member ?
      * @see javax.swing.ButtonGroup
      */
    public void setButtonGroupMember(boolean pIsButtonGroupMember) {
        mIsButtonGroupMember = pIsButtonGroupMember;
    }

    /** Accepts member state.
      *
      * @return <b>true</b> if this button is member of a <i>ButtonGroup</i>,
      * otherwise <b>false</b>.
      * @see javax.swing.ButtonGroup
      */
    public boolean isButtonGroupMember() {
        return mIsButtonGroupMember;
    }

    /** Refreshes texts of this button by using the key.
      * The key value will match the current language. This method have
      * to be used after you changed the language to all buttons.
      *
      * @see ATextResource
      */
    public void refreshTextStrings() {
        if (mToolTipTextKey != null)
            setToolTipText(ATextResource.getText(mToolTipTextKey));
        if (mTextKey != null)
            setText(ATextResource.getText(mTextKey));
    }

    public void mouseClicked(MouseEvent pMouseEvent) {
    }

    public void mouseEntered(MouseEvent pMouseEvent) {
        mIsOver = true;
        repaint();
    }

    public void mouseExited(MouseEvent pMouseEvent) {
        mIsOver = false;
        // Leaving clears the pressed state, so re-entering with the mouse still held shows the
        // raised frame.
        mIsPressed = false;
        repaint();
    }

    public void mousePressed(MouseEvent pMouseEvent) {
        mIsPressed = true;
    }

    public void mouseReleased(MouseEvent pMouseEvent) {
        mIsPressed = false;
    }

    /** Overridden to draw the rollover decoration. */
    public void paint(Graphics pGraphics) {
        super.paint(pGraphics);
        // super.isSelected is used so that painting does not change border and background, as
        // isSelected would.
        if (mIsOver && isRolloverEnabled() &&
                (super.isSelected() == false)) {
            // A size of -1 is replaced by the button's current size, and the replacement is kept
            // for later paints.
            if (mIconWidth == -1)
                mIconWidth = getWidth();
            if (mIconHeight == -1)
                mIconHeight = getHeight();

            // The frame starts at the origin, not at the insets: with a 16-pixel icon x2 = 17, the
            // last column of the 18-pixel fixed width.
            int x1 = 0;
            int y1 = 0;
            int x2 = x1+mIconWidth + 1;
            int y2 = y1+mIconHeight + 1;

            // White top and left with gray bottom and right look raised; when pressed the colours
            // swap. Corners are left unpainted.
            pGraphics.setColor(mIsPressed?Color.gray:Color.white);
            pGraphics.drawLine(x1 + 1, y1, x2 - 1, y1);
            pGraphics.drawLine(x1, y1 + 1, x1, y2 - 1);
            pGraphics.setColor(mIsPressed?Color.white:Color.gray);
            pGraphics.drawLine(x1 + 1, y2, x2 - 1, y2);
            pGraphics.drawLine(x2, y1 + 1, x2, y2 - 1);

        }
    }
}
