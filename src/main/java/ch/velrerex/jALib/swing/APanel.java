package ch.velrerex.jALib.swing;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * In this class is implemented the feature that a help button is shown when
 * the mouse enter a JPanel.
 */
public class APanel
				extends
				javax.swing.JPanel
				implements
				java.awt.event.MouseListener
	{
	/** Reference to the AHelpButton. */
	private AHelpButton		mHelpButton								= null;

	/** The help buttons of all components added with help, keyed by component. */
	private final Map<Component, AHelpButton> mHelpButtons = new HashMap<Component, AHelpButton>();

	/**
	 * The bounds of this panel.
	 */
	private Rectangle		mMenuRegion								= null;

	/**
	 * Is the help button currently showing.
	 */
	private boolean
	mIsHelpShowing								= false;

	/**
	 * Create the help button (invisible) and register the mouse listeners.
	 *
	 * @param pParent
	 *            The component which is selectable for help.
	 * @param pHelpDocument
	 *            The help document for this component.
	 * @param pHelpLink
	 *            The help anchor in the specified document.
	 */
	private void initHelpButton(final Component
								pParent,
								final String
								pHelpDocument,
								final String
								pHelpLink)
		{
		// Each component gets its own button. The one added last is current until another
		// component added with help is entered.
		if (mHelpButtons.isEmpty())
			addMouseListener(this);
		mHelpButton = new AHelpButton(pParent, pHelpDocument, pHelpLink);
		mHelpButtons.put(pParent, mHelpButton);
		// Listens on both the component and this panel, so entering either one shows the button.
		pParent.addMouseListener(this);
		}

	/**
	 * Add method, create the help button (invisible).
	 *
	 * @param pComponent
	 *            The JComponent to be added.
	 * @param pIndex
	 *            An int specifying the position in this panel.
	 * @param pHelpDocument
	 *            The help document for this component.
	 * @param pHelpLink
	 *            The help anchor in the specified document.
	 * @return The component added.
	 */
	public Component add(final Component
							pComponent,
							final int
							pIndex,
							final String
							pHelpDocument,
							final String
							pHelpLink)
		{
		// The help button is created before the component is added.
		initHelpButton(pComponent, pHelpDocument, pHelpLink);
		return super.add(pComponent, pIndex);
		}

	/**
	 * Make the helpButton visible.
	 */
	private void showHelpButton()
		{
		// Checked when the deferred call runs, since the panel may have been hidden meanwhile.
		if (isShowing())
			{
			mHelpButton.showButton();
			}
		}

	/**
	 * Make the helpButton invisible.
	 */
	private void hideHelpButton()
		{
		mHelpButton.hideButton();
		}

	/**
	 * The mouse enter a component which should show the helpButton. Save the
	 * region of the panel and show the button.
	 *
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(final MouseEvent
								pEvent)
		{
		// Saved for mouseExited. An exit before any enter would find it null.
		mMenuRegion = getBounds();
		final AHelpButton entered = mHelpButtons.get(pEvent.getComponent());
		if ((entered != null) && (entered != mHelpButton))
			{
			mHelpButton.hideButton();
			mHelpButton = entered;
			}

		if ((!mIsHelpShowing) && (mHelpButton != null))
			{
			// Deferred to the event queue.
			SwingUtilities.invokeLater(new Runnable()
				{
				public void run()
					{
					showHelpButton();
					}
				});
			}
		}

	/**
	 * The mouse leave a component which should show the helpButton. If the
	 * mouse is not in the region of the component of the button, hide the
	 * button.
	 *
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(final MouseEvent
								pEvent)
		{
		// Shifting the point by the panel origin and testing it against the panel bounds is the
		// same as testing the panel-relative point against the panel size. With bounds (50,20,200,100), the
		// point (30,40) becomes (80,60), which is inside.
		final Point
		point = SwingUtilities.convertPoint(pEvent.getComponent(), pEvent.getPoint(), this);

		final int
		mousePointX = point.x + mMenuRegion.x;

		final int
		mousePointY = point.y + mMenuRegion.y;

		if ((!mMenuRegion.contains(mousePointX, mousePointY)) && (mHelpButton != null))
			{
			hideHelpButton();
			mIsHelpShowing = false;
			}
		}

	/**
	 * Mouse clicked (empty).
	 *
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(final MouseEvent
								pEvent)
		{
		}

	/**
	 * Mouse pressed (empty).
	 *
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(final MouseEvent
								pEvent)
		{
		}

	/**
	 * Mouse released (empty).
	 *
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(final MouseEvent
								pEvent)
		{
		}
	}
