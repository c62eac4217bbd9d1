package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommand;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;

/** A tool bar button that can draw its own rollover decoration
  * around its icon.
  *
  * @see javax.swing.JButton
  * @see javax.swing.ImageIcon
  * @see javax.swing.Icon
  * @see AToolBar
  */
public class AToolBarButton extends JButton implements MouseListener {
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

    /** Mouse is over this component. */
    private boolean              mIsOver = false;
    /** Is the mouse pressed ? */
    private boolean              mIsPressed = false;
    /** X position of the decoration; NaN means derived from the left inset. */
    private double              mX;
    /** Y position of the decoration; NaN means derived from the top inset. */
    private double              mY;
    /** Icon width used for the decoration. */
    private int                 mIconWidth;
    /** Icon height used for the decoration. */
    private int                 mIconHeight;

    /** Is the rollover decoration enabled ? Default is <code>false</code>. */
    private boolean              mDecorationsEnabled;

    public AToolBarButton() {
    }

/** Creates a button with the given command. This button will be
  * <b>rollover decorated</b>.
  *
  * @param pCommand command of this button
  */
    public AToolBarButton(ACommand pCommand) {
        // pCommand must not be null; its small icon, tool tip key and name are read here.
        super(pCommand.getSmallIcon());
        setToolTipTextKey(pCommand.getShortDescription());
        addActionListener(pCommand);
        pCommand.setComponent(this);
        // Called last, after the command is wired, so the command's icon size sets the decoration.
        setDecorationsEnabled(true, pCommand);
    }

    /** Constructor with icon and tool tip text.
      *
      * @param pCommand command of this button
      * @param pShowText show command's text ?
      */
    public AToolBarButton(ACommand pCommand, boolean pShowText) {
        super(pCommand.getSmallIcon());
        setToolTipTextKey(pCommand.getShortDescription());
        addActionListener(pCommand);
        if (pShowText)
            setTextKey(pCommand.getNameKey());
        pCommand.setComponent(this);
        // Takes effect because this constructor never enables decorations, so setRolloverEnabled
        // does not block it.
        setRolloverEnabled(false);
    }

/** Overrides the method from <code>AbstractButton</code>. Rollover
  * cannot be disabled, if <code>AToolBarButton</code> had been
  * <b>rollover decorated</b>.
  */
    public void setRolloverEnabled(boolean pFlag) {
        // While decorated, a request to turn rollover off is ignored, so the hover frame keeps
        // being drawn.
        if ((pFlag == false) && mDecorationsEnabled)
            return;
        super.setRolloverEnabled(pFlag);
    }


    /** Enables or disables the rollover decoration, using the size of the
      * command's small icon and a position derived from the insets.
      * Without an icon, rollover is disabled.
      *
      * @param pEnabled true = decorated, false = undecorated
      * @param pCommand command object
      */
    public void setDecorationsEnabled(boolean pEnabled, ACommand pCommand) {
        if (pEnabled) {
            // The icon's width and height set the frame size; NaN for both positions means the
            // frame is placed from the insets.
            Icon    icon = pCommand.getSmallIcon();

            if (icon != null)
                setDecorationsEnabled(pEnabled, pCommand,
                    Double.NaN, Double.NaN,
                    icon.getIconWidth(), icon.getIconHeight());
            else
                setRolloverEnabled(false);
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
      * @param pX x value, NaN to derive it from the left inset
      * @param pY y value, NaN to derive it from the top inset
      * @param pWidth width value
      * @param pHeight height value
      * @see javax.swing.ImageIcon#getIconHeight
      * @see javax.swing.ImageIcon#getIconWidth
      */
    public void setDecorationsEnabled(boolean pEnabled, ACommand pCommand,
            double pX, double pY, int pWidth, int pHeight) {
        // Set before the setRolloverEnabled calls below: false lets the disable through, true
        // locks rollover on.
        mDecorationsEnabled = pEnabled;
        if (pEnabled) {
            mX = pX;
            mY = pY;
            mIconWidth = pWidth;
            mIconHeight = pHeight;

            setRolloverEnabled(true);
            // Border and content area are hidden so that, when decorated, the frame drawn in paint
            // is the only outline.
            setBorderPainted(false);
            setContentAreaFilled(false);
            // Every enabling call adds this as a mouse listener again.
            addMouseListener(this);
        } else {
            setRolloverEnabled(false);
        }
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
        // Returns only the own flag, which starts false, so the button is not focusable until
        // setFocusTraversable(true).
        return mFocusTraversable;
    }

    public void setToolTipTextKey(String pToolTipTextKey) {
        mToolTipTextKey = pToolTipTextKey;
    }

    public void setTextKey(String pTextKey) {
        mTextKey = pTextKey;
    }

    public String getTextKey() {
        return mTextKey;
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
        // A null key leaves the current text untouched, so text set directly is kept.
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
        // No repaint here; the pressed colours appear at the next paint.
        mIsPressed = true;
    }

    public void mouseReleased(MouseEvent pMouseEvent) {
        mIsPressed = false;
    }

    /** Overridden to draw the rollover decoration. */
    public void paint(Graphics pGraphics) {
        // The frame is drawn after the button itself so it lies on top.
        super.paint(pGraphics);
        if (mIsOver && isRolloverEnabled()) {
            // The frame sits one pixel outside the icon: left inset 3 gives x1 = 2, and a 16-pixel
            // icon gives x2 = 2 + 16 + 1 = 19.
            int x1 = (int) (Double.isNaN(mX)?(getInsets().left - 1):mX);
            int y1 = (int) (Double.isNaN(mY)?(getInsets().top - 1):mY);
            int x2 = x1+mIconWidth + 1;
            int y2 = y1+mIconHeight + 1;

            // White top and left with gray bottom and right look raised; when pressed the colours
            // swap and look sunken.
            pGraphics.setColor(mIsPressed?Color.gray:Color.white);
            // Each line is shortened by one pixel at both ends, leaving the four corners
            // unpainted.
            pGraphics.drawLine(x1 + 1, y1, x2 - 1, y1);
            pGraphics.drawLine(x1, y1 + 1, x1, y2 - 1);
            pGraphics.setColor(mIsPressed?Color.white:Color.gray);
            pGraphics.drawLine(x1 + 1, y2, x2 - 1, y2);
            pGraphics.drawLine(x2, y1 + 1, x2, y2 - 1);
        }
    }
}
