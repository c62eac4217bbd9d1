/*
 * A tab-header panel that shows a label, whose text is looked up from a text key on each call, and
 * optional close and expand buttons that are created on first show and then removed or re-added.
 * The close button removes this component's tab from the owning pane. The expand button moves the
 * tab's content into its own window and puts it back as the last tab when that window closes. The
 * button picks a screen configuration once and keeps the window bounds in the shared properties.
 * Registration with ATextResource makes update refresh the tooltips of the buttons that exist.
 */
package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * used for the component placed in the tab of a tabbed pane
 * 
 */
@SuppressWarnings("serial")
public class ATabComponent extends JPanel implements Observer
{
	/**
	 * text key for tooltip
	 * 
	 */
	private static final String CLOSE_BUTTON_TOOLTIP_KEY = "TOOLTIP_TABBED_PANE_CLOSE_BUTTON";
	/**
	 * text key for tooltip
	 * 
	 */
	private static final String EXPAND_BUTTON_TOOLTIP_KEY = "TOOLTIP_TABBED_PANE_EXPAND_BUTTON";
	/**
	 * owner pane
	 * 
	 */
	private final JTabbedPane mPane;
	/**
	 * title key for tab
	 * 
	 */
	private final String mTitleKey;
	/**
	 * icon placed on tab
	 * 
	 */
	private final Icon mIcon;
	/**
	 * close tab button
	 * 
	 */
	private CloseButton mCloseButton;
	/**
	 * expand tab button
	 * 
	 */
	private ExpandButton mExpandButton;
	/**
	 * Constructor
	 * 
	 * @param pPane
	 * @param pTitleKey
	 * @param pIcon
	 */
	public ATabComponent(JTabbedPane pPane, String pTitleKey, Icon pIcon)
	{
		// Left-aligned FlowLayout with zero gaps keeps the label and buttons in one row; spacing
		// comes only from the empty borders set below.
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Both button actions look up this component's tab index through the pane, so a pane is
		// required from the start.
		if (pPane == null) {
			throw new NullPointerException("TabbedPane is null");
		}
		mPane = pPane;
		mTitleKey = pTitleKey;
		mIcon = pIcon;

		// After this call the text resource can call update, which sets the button tooltips.
		ATextResource.addObserver(this);

		setOpaque(false);
		// Overriding getText and getIcon means the label reads its text from the key whenever it
		// is painted or measured, so a text change shows without calling setText.
		JLabel label = new JLabel()
		{
			public String getText()
			{
				return ATextResource.getText(mTitleKey);
			}
			public Icon getIcon()
			{
				return mIcon;
			}
		};
		add(label);
		// The 5 px right inset separates the title from the buttons, and the 2 px top inset on the
		// panel shifts the whole row down.
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));

	}
	/**
	 * show / hide the close button
	 * 
	 * @param pShowButton
	 */
	public void showCloseButton(boolean pShowButton)
	{
		// A non-null button was created earlier; scanning the children by identity tells whether
		// it is still attached or was hidden.
		if (mCloseButton != null) {
			Component[] components = getComponents();
			if (components != null  &&  components.length > 0) {
				for (int ii=0; ii<components.length; ++ii) {
					// Showing a button that is already attached does nothing, and hiding removes
					// it by its child index.
					if (components[ii] == mCloseButton) {
						if (pShowButton) {
							return;
						}
						remove(ii);
						return;
					}
				}
			}
			// button was hidden before, add it again
			if (pShowButton) {
				// Only reached when the button exists but is not a child. It is appended at the
				// end, so with label, close and expand, hiding and showing close gives label,
				// expand, close.
				add(mCloseButton);
			}
		}
		else  if (pShowButton) {
			// The button is created on the first request to show it; hiding a button that was
			// never created does nothing.
			mCloseButton = new CloseButton();
			add(mCloseButton);
		}
	}
	/**
	 * show / hide the expand button
	 * 
	 * @param pShowButton
	 */
	public void showExpandButton(boolean pShowButton)
	{
		// Same show and hide rules as the close button, applied to the expand button.
		if (mExpandButton != null) {
			Component[] components = getComponents();
			if (components != null  &&  components.length > 0) {
				for (int ii=0; ii<components.length; ++ii) {
					if (components[ii] == mExpandButton) {
						if (pShowButton) {
							return;
						}
						remove(ii);
						return;
					}
				}
			}
			// button was hidden before, add it again
			if (pShowButton) {
				add(mExpandButton);
			}
		}
		else  if (pShowButton) {
			mExpandButton = new ExpandButton();
			add(mExpandButton);
		}
	}
	/**
	 * button for closing the tab
	 * 
	 */
	private class CloseButton extends JButton implements ActionListener
	{
		/**
		 * Constructor
		 * 
		 */
		public CloseButton()
		{
			int size = 17;
			setPreferredSize(new Dimension(size, size));
			// A fixed BasicButtonUI together with the empty updateUI override keeps look-and-feel
			// changes from replacing this UI and its flat, unfilled look.
			setUI(new BasicButtonUI());
			setContentAreaFilled(false);
			setFocusable(false);
			setBorder(BorderFactory.createEtchedBorder());
			// The border stays hidden until the mouse enters; the shared listener turns it on and
			// off.
			setBorderPainted(false);
			addMouseListener(buttonMouseListener);
			setRolloverEnabled(true);
			addActionListener(this);
		}
		/**
		 * actionPerformed
		 * 
		 * @param pEvent
		 */
		public void actionPerformed(ActionEvent pEvent)
		{
			// The index is looked up at click time because tabs may have moved. -1 means this
			// component is no longer a tab component of the pane.
			int ii = mPane.indexOfTabComponent(ATabComponent.this);
			if (ii != -1) {
				mPane.remove(ii);
			}
		}
		/**
		 * updateUI
		 * 
		 */
		public void updateUI()
		{
		}
		/**
		 * paintComponent
		 * 
		 * @param pGraphics
		 */
		protected void paintComponent(Graphics pGraphics)
		{
			super.paintComponent(pGraphics);
			// Drawing uses a copy of the graphics so that the translate, stroke and color do not
			// affect later painting; the copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) pGraphics.create();
			if (getModel().isPressed()) {
				g2.translate(1, 1);
			}
			g2.setStroke(new BasicStroke(2.0f));
			g2.setColor(Color.RED);
			if (getModel().isRollover()) {
				g2.setColor(Color.MAGENTA);
			}
			// The cross is inset by delta on each side. On a 17x17 button the lines run from (6,6)
			// to (10,10) and from (10,6) to (6,10).
			int delta = 6;
			g2.drawLine(delta            , delta             , getWidth() - delta - 1, getHeight() - delta - 1);
			g2.drawLine(getWidth() - delta - 1, delta             , delta                , getHeight() - delta - 1);
			g2.dispose();
		}
	}
	/**
	 * button for expanding the tab content in a separate window
	 * 
	 */
	private class ExpandButton extends JButton implements ActionListener
	{
		/**
		 * graphics configuration for the expanded window
		 * 
		 */
	    private GraphicsConfiguration mGC = null;
		/**
		 * Constructor
		 * 
		 */
		public ExpandButton()
		{
			int size = 17;
			setPreferredSize(new Dimension(size, size));
			setIcon(new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/expandWindow.gif")));
			setUI(new BasicButtonUI());
			setContentAreaFilled(false);
			setFocusable(false);
			setBorder(BorderFactory.createEtchedBorder());
			setBorderPainted(false);
			addMouseListener(buttonMouseListener);
			setRolloverEnabled(true);
			addActionListener(this);
			// Screen selection runs later on the event thread and leaves mGC for actionPerformed.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// Stays 1 unless a device other than the first yields a configuration.
					int numberOfScreenDevices = 1;
					GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
					GraphicsDevice[] devices = ge.getScreenDevices();
					if (devices.length == 0) {
						return;
					}
					GraphicsDevice device = null;
					// With several screens, the devices after index 0 are searched first for a
					// configuration that suits the Java 3D template; getBestConfiguration returns
					// null when none fits.
					if (devices.length != 1) {
	                    GraphicsConfigTemplate3D gct = new GraphicsConfigTemplate3D();
	                    for (int jj=1; jj<devices.length; ++jj) {
	                        GraphicsConfiguration gc = gct.getBestConfiguration(devices[jj].getConfigurations());
	                        if (gc != null) {
	            				device = devices[jj];
	            				numberOfScreenDevices = 2;
	            				mGC = gc;
	            				System.err.println("ATabComponent.run() second graphics configuration for Java3D: " + mGC);
	                            break;
	                        }
	                    }
	                    // If none suits Java 3D, the first raster screen after index 0 is taken
	                    // with its default configuration.
	                    if (mGC == null) {
		                    for (int jj=1; jj<devices.length; ++jj) {
		                        if (devices[jj].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
		                			device = devices[jj];
		                			numberOfScreenDevices = 2;
		                			mGC = device.getDefaultConfiguration();
		            				System.err.println("ATabComponent.run() second default graphics configuration: " + mGC);
		                            break;
		                        }
		                    }
	                    }
					}
					else {
						// With one screen the device is set but mGC stays null, so the frame opens
						// on the default configuration and the properties block below is skipped.
						device = devices[0];
					}
					// Several screens but no usable second one: the first screen's default
					// configuration is used, and the count stays 1.
					if (device == null) {
						device = devices[0];
						mGC = device.getDefaultConfiguration();
	    				System.err.println("ATabComponent.run() first default graphics configuration: " + mGC);
					}
					ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
					// Stored bounds are rewritten only when the screen count differs from the
					// saved one. Bounds (1920,0,1920,1080) become (1930,10,1900,1060), a 10 px
					// margin on each side.
					if (mGC != null  &&  properties.getNumberOfScreenDevices() != numberOfScreenDevices) {
						// there are changes to the screen configuration
		                Rectangle bounds = mGC.getBounds();
		    			properties.setExpandedScreenBounds(bounds.x + 10, bounds.y + 10, bounds.width - 20, bounds.height - 20);
		    			properties.setNumberOfScreenDevices(numberOfScreenDevices);
		    			properties.saveProperties();
					}
				}
			});
		}
		/**
		 * actionPerformed
		 * 
		 * @param pEvent
		 */
		public void actionPerformed(ActionEvent pEvent)
		{
			int tabIndex = mPane.indexOfTabComponent(ATabComponent.this);
			if (tabIndex != -1) {
				// The content is fetched before removeTabAt, which detaches it from the pane so
				// the frame can take it.
				final Component comp = mPane.getComponentAt(tabIndex);
				mPane.removeTabAt(tabIndex);
				// A null mGC makes JFrame use the default screen configuration. The title is read
				// once, so later text changes do not reach it.
				final JFrame frame = new JFrame(ATextResource.getText(mTitleKey), mGC)
				{
					protected void processWindowEvent(WindowEvent pEvent)
					{
						// Only WINDOW_CLOSING is handled here and the super method is not called,
						// so the window is disposed explicitly.
						if (pEvent.getID() == WindowEvent.WINDOW_CLOSING) {
							ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
							// Saving the current bounds lets the next expand reopen the window at
							// the same place and size.
							Rectangle bounds = getBounds();
							properties.setExpandedScreenBounds(bounds.x, bounds.y, bounds.width, bounds.height);
							properties.saveProperties();
							dispose();
							// The content goes back as the last tab, not at its former index, with
							// this component as its header, and that tab is selected.
							int ii = mPane.getTabCount();
							mPane.add(comp, ii);
							mPane.setTabComponentAt(ii, ATabComponent.this);
							mPane.setSelectedIndex(ii);
						}
					}
				};
				frame.add(comp);
				ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
				// Without stored bounds the window opens at 1000x750 at (50,50); pack then applies
				// the preferred size.
				Rectangle bounds = properties.getExpandedScreenBounds();
				if (bounds != null) {
					frame.setPreferredSize(new Dimension(bounds.width, bounds.height));
					frame.setLocation(bounds.x, bounds.y);
				}
				else {
					frame.setPreferredSize(new Dimension(1000, 750));
					frame.setLocation(50, 50);
				}
				frame.pack();
				frame.setVisible(true);
			}
		}
		/**
		 * updateUI
		 * 
		 */
		public void updateUI()
		{
		}
	}
	/**
	 * A single static listener is shared by every button of every tab component and works on
	 * whichever button fired the event.
	 */
	private static final MouseListener buttonMouseListener = new MouseAdapter()
	{
		/**
		 * mouseEntered
		 * 
		 * @param pEvent
		 */
		public void mouseEntered(MouseEvent pEvent)
		{
			Component component = pEvent.getComponent();
			// The check skips any component that is not an AbstractButton.
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				button.setBorderPainted(true);
			}
		}
		/**
		 * mouseExited
		 * 
		 * @param pEvent
		 */
		public void mouseExited(MouseEvent pEvent)
		{
			Component component = pEvent.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				button.setBorderPainted(false);
			}
		}
	};
	/**
	 * update
	 * 
	 * @param pObservable
	 * @param pArgument
	 */
	public void update(Observable pObservable, Object pArgument)
	{
		// Only buttons that already exist get tooltips; this runs when the text resource notifies
		// its observers.
		if (mCloseButton != null) {
			mCloseButton.setToolTipText(ATextResource.getText(CLOSE_BUTTON_TOOLTIP_KEY));
		}
		if (mExpandButton != null) {
			mExpandButton.setToolTipText(ATextResource.getText(EXPAND_BUTTON_TOOLTIP_KEY));
		}
	}
}
