package ch.velrerex.jALib.swing;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * A menu bar which can attach a context sensitive help button to a menu or a
 * label. The menu bar implements a mouse listener and displays a
 * <i>?</i>-popup help button once the mouse enters the associated component,
 * and hides it once the mouse leaves the menu bar region.
 */
public class AMenuBar extends JMenuBar implements MouseListener {

	/** The helpButton to display the related context sentstive help data. */
	private AHelpButton mHelpButton = null;

	/** The help buttons of all associated components, keyed by component. */
	private final Map<Component, AHelpButton> mHelpButtons = new HashMap<Component, AHelpButton>();

	/** The x-position of the mouse pointer relative to the menu region origin (pixels). */
	private int mMousePointX;

	/** The y-position of the mouse pointer relative to the menu region origin (pixels). */
	private int mMousePointY;

	/** The bounds of the menu-bar in term of (pixels). */
	private Rectangle mMenuRegion = null;

	/** Indicates the current state of the help button: true -> help button is displayed */
	private boolean mIsHelpShowing = false;

	/**
	 * This methodes links the help button with the component.
	 * 
	 * @param pParent
	 *            The component from where the button / document invocation is
	 *            associated with. The button is then interactively displayed at
	 *            the immediate right of the components area.
	 * @param pHelpDocument
	 *            The name of the context sensitiv help document, without the
	 *            file extension (i.e. <code>aServus</code>).
	 * @param pHelpLink
	 *            The bookmark name of the internal HTML link pointing to topic.
	 *            A bookmark name uniquely identifies a topic within the help
	 *            document.
	 */
	private void initHelpButton(Component pParent,
			String pHelpDocument, String pHelpLink) {
		// Each component gets its own help button. The one added last is current until
		// another associated component is entered.
		if (mHelpButtons.isEmpty())
			addMouseListener(this);
		mHelpButton = new AHelpButton(pParent, pHelpDocument, pHelpLink);
		mHelpButtons.put(pParent, mHelpButton);
		// Both the associated component and the bar report to this listener, so entering either
		// shows the button.
		pParent.addMouseListener(this);
	}

	/**
	 * This method adds the menu and associates the helpbutton with it.
	 * 
	 * @param pMenu
	 * @param pHelpDocument
	 * @param pHelpLink
	 * @return the added menu
	 */
	public JMenu add(JMenu pMenu, String pHelpDocument,
			String pHelpLink) {
		initHelpButton(pMenu, pHelpDocument, pHelpLink);
		// The help button is linked before the menu is added to the bar.
		return super.add(pMenu);
	}

	/**
	 * This method adds the label and associates the helpbutton with it.
	 * 
	 * @param pLabel
	 * @param pHelpDocument
	 * @param pHelpLink
	 * @return the added component
	 */
	public Component add(JLabel pLabel,
			String pHelpDocument, String pHelpLink) {
		initHelpButton(pLabel, pHelpDocument, pHelpLink);
		return super.add(pLabel);
	}

	/**
	 * This method shows the help button.
	 */
	private void showHelpButton() {
		// This runs later through invokeLater, and the bar may have been hidden by then.
		// showButton needs its parent on screen.
		if (isShowing())
			mHelpButton.showButton();
	}

	/**
	 * This methode hides the help button.
	 */
	private void hideHelpButton() {
		mHelpButton.hideButton();
	}

	// MouseListener

	/**
	 * This method is called every time the mouse enters the menu bar or the
	 * associated component. The help button is shown asynchronously in the
	 * AWT event loop using {@link SwingUtilities SwingUtilities.invokeLater}.
	 * 
	 * @param pEvent
	 *            The {@link MouseEvent} mouse event
	 */
	@Override
	public void mouseEntered(MouseEvent pEvent) {

		// The bounds are captured on every entry. mouseExited depends on them having been captured
		// here first.
		mMenuRegion = getBounds();
		AHelpButton lEntered = mHelpButtons.get(pEvent.getComponent());
		if (lEntered != null && lEntered != mHelpButton) {
			mHelpButton.hideButton();
			mHelpButton = lEntered;
		}
		if (!mIsHelpShowing && mHelpButton != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showHelpButton();
				}
			});
		}
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		// The bar origin is added so the point can be tested against bounds given in parent
		// coordinates. Example: a bar at (0, 30), 22 pixels high, with an exit at (10, -2) gives
		// (10, 28). That point is outside the bar, so the button hides.
		Point lPoint = SwingUtilities.convertPoint(arg0.getComponent(), arg0.getPoint(), this);
		mMousePointX = lPoint.x + mMenuRegion.x;
		mMousePointY = lPoint.y + mMenuRegion.y;
		if (!mMenuRegion.contains(mMousePointX, mMousePointY)
				&& mHelpButton != null) {
			hideHelpButton();
			mIsHelpShowing = false;
		}
	}

}
