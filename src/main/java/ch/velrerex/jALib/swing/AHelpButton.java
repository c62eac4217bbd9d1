package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.commands.ACommandHelpLink;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * A help button linked with the {@link ACommandHelpLink} command, which shows
 * the context sensitive help data once clicked. The following table explains
 * the meaning of the arguments passed to the constructors.
 * 
 * <table>
 * <tr>
 * <td><code>helpDocument</code></td>
 * <td>is the name of the document with the context sensitive help
 * information.</td>
 * </tr>
 * <tr>
 * <td><code>helpLink</code></td>
 * <td>is the bookmark inside the document.</td>
 * </tr>
 * </table>
 * </p>
 * <p>
 * A regular help button is shown as a popup next to its parent component. An
 * <i>autonomous</i> help button is not displayed as a popup; it draws its icon
 * itself and reacts on clicks within its selector area.
 * </p>
 */

public class AHelpButton
        extends AButton {

    /** The parent component from where the button is associated with. */
    private Component mParent = null;

    /** The {@link Popup} helpButton displaying the <i>?</i>. */
    private Popup mHelpPopupButton = null;

    /** Means the help button is not shown as a popup of mParent */
    private boolean isAutonom = false;

    /** The icon of the button, which is drawn if the button is autonomous. */
    private BufferedImage mButtonIcon = null;

    /** The clickable area of the autonomous button. */
    private Rectangle2D.Double mSelector = null;

    // ########################################################################
    // Constructor
    // ########################################################################

    /**
     * The constructor for creating a help button.
     * 
     * @param pParent
     *            The component from where the button / document invocation is
     *            associated with. The button is then interactively displayed at
     *            the immediate right of the components area.
     * @param pHelpDocument
     *            The name of the context sensitive help document, without the
     *            file extension (i.e. <code>aServus</code>).
     * @param pHelpLink
     *            The bookmark name of the internal HTML link pointing to topic.
     *            A bookmark name uniquely identifies a topic within the help
     *            document.
     */
    public AHelpButton(
            Component pParent,
            String pHelpDocument,
            String pHelpLink) {
        // The command carries the document and the bookmark, and clicks are carried out through
        // it.
        super(new ACommandHelpLink(pHelpDocument, pHelpLink));
        mParent = pParent;
        refreshTextStrings();

        // Fixed size of 16 by 15 pixels, without a border, for the small help button.
        setPreferredSize(new Dimension(16, 15));
        setBorderPainted(false);
    }

    /**
     * Constructor
     * 
     * @param pParent
     * @param isAutonom whether the button draws itself instead of being shown as a popup
     * @param pHelpDocument
     * @param pHelpLink
     */
    public AHelpButton(
            Component pParent,
            boolean isAutonom,
            String pHelpDocument,
            String pHelpLink) {
        super(new ACommandHelpLink(pHelpDocument, pHelpLink));
        mParent = pParent;
        this.isAutonom = isAutonom;
        refreshTextStrings();

        setPreferredSize(new Dimension(16, 15));
        setBorderPainted(false);
        // Unlike the first constructor, this one never fills the content area.
        setContentAreaFilled(false);
        if (isAutonom) {
            try {
                // If the icon fails to load, the exception is swallowed and mButtonIcon and
                // mSelector stay null. contains then always returns false. setSelectorLocation
                // requires both fields to be set.
                mButtonIcon = ImageIO.read(AConstants.RESOURCE_CLASS.getResource("icons/helpLink.gif"));
                mSelector = new Rectangle2D.Double();
            } catch (Exception e) {
            }
        }
    }

    // ########################################################################
    // Show the help button (independent of any component)
    // ########################################################################

    /**
     * Shows the help button at the right edge of its parent component, slightly
     * below the parent's top. The method {@link #hideButton hideButton}
     * hides the button again.
     */
    public void showButton() {
        // The parent must be showing on screen. Example: a parent at (100, 200) that is 80 pixels
        // wide places the button at (180, 203).
        Point loc = mParent.getLocationOnScreen();
        showButton(loc.x + mParent.getWidth(), loc.y + 3);
    }

    /**
     * Shows the help button at an absolutely defined location.
     * 
     * @param pX
     *            The absolute X-coordinate in units of <code>int</code> of the
     *            screen.
     * @param pY
     *            The absolute Y-coordinate in units of <code>int</code> of the
     *            screen.
     */
    public void showButton(
            int pX,
            int pY) {
        if (isAutonom) {
            // An autonomous button is not a popup. It is positioned and shown like a plain
            // component and registered globally.
            setLocation(pX, pY);
            setVisible(true);
            ALibGlobals.addVisibleAutonomHelpButton(this);
        } else {
            // A hidden Popup cannot be shown again or moved, so a new one is obtained on every
            // show. The previous one is hidden first.
            if (mHelpPopupButton != null)
                mHelpPopupButton.hide();
            ALibGlobals.hideVisibleHelpButton();
            PopupFactory factory = PopupFactory.getSharedInstance();
            mHelpPopupButton = factory.getPopup(mParent, this, pX, pY);
            // The new popup is registered globally after the earlier registration has been hidden.
            ALibGlobals.setVisibleHelpButton(mHelpPopupButton);
            mHelpPopupButton.show();
        }
    }

    public void setSelectorLocation(
            double pX,
            double pY,
            double scale) {
        mSelector.x = pX;
        mSelector.y = pY;
        // The selector is the icon size divided by the scale. Example: a 16 by 16 icon at scale 2
        // gives an 8 by 8 selector at (pX, pY).
        mSelector.width = mButtonIcon.getWidth() / scale;
        mSelector.height = mButtonIcon.getHeight() / scale;
    }

    /**
     * Hides the help button.
     */
    public void hideButton() {
        // Any failure while hiding is swallowed, so hideButton never throws.
        try {
            if (isAutonom) {
                ALibGlobals.hideVisibleAutonomHelpButton(this);
            } else {
                if (mHelpPopupButton != null)
                    mHelpPopupButton.hide();
                ALibGlobals.hideVisibleHelpButton();
            }
        } catch (Exception e) {
        }
    }

    // ########################################################################
    // paintComponent method
    // ########################################################################

    /**
     * An autonomous button draws its icon at its own location; otherwise the
     * default painting is used.
     * 
     * @param g
     *            The graphics object on which the button is drawn.
     */
    @Override
    public void paintComponent(
            Graphics g) {
        if (isAutonom) {
            try {
                // The icon is drawn at the button's own location, and failures are swallowed.
                g.drawImage(mButtonIcon, this.getX(), this.getY(), null);
            } catch (Exception e) {
            }
        } else {
            super.paintComponent(g);
        }
    }

    /**
     * For an autonomous button, only the selector counts as the button's area. Without a selector,
     * nothing is inside it.
     */
    @Override
    public boolean contains(int x, int y) {
        if (isAutonom) {
            if (mSelector != null) {
                if (mSelector.contains(x, y)) {
                    // Every call that lands inside the selector performs a click as a side effect.
                    // Any caller of contains therefore fires the help command, not only a mouse
                    // click.
                    doClick();
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } else {
            return super.contains(x, y);
        }
    }
}
