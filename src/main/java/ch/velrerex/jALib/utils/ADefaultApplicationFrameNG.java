package ch.velrerex.jALib.utils;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.commands.ACommandAbout;
import ch.velrerex.jALib.commands.ACommandDatas;
import ch.velrerex.jALib.commands.ACommandExit;
import ch.velrerex.jALib.commands.ACommandLanguage;
import ch.velrerex.jALib.commands.ACommandNew;
import ch.velrerex.jALib.commands.ACommandOpen;
import ch.velrerex.jALib.commands.ACommandOpenDefaultvalues;
import ch.velrerex.jALib.commands.ACommandReleasenotes;
import ch.velrerex.jALib.commands.ACommandSave;
import ch.velrerex.jALib.commands.ACommandSaveAndCopy;
import ch.velrerex.jALib.commands.ACommandSaveAs;
import ch.velrerex.jALib.project.control.ALibActionListener;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;
import ch.velrerex.jALib.swing.AButton;
import ch.velrerex.jALib.swing.AToolBarButton;

import com.ancotech.ancoGraphics.commands.AToolBarCommandDelete;
import com.ancotech.ancoGraphics.commands.AToolBarCommandGlue;
import com.ancotech.ancoGraphics.commands.AToolBarCommandGrid;
import com.ancotech.ancoGraphics.commands.AToolBarCommandMeasure;
import com.ancotech.ancoGraphics.commands.AToolBarCommandPlan3d;
import com.ancotech.ancoGraphics.commands.AToolBarCommandPlanXY;
import com.ancotech.ancoGraphics.commands.AToolBarCommandPlanXZ;
import com.ancotech.ancoGraphics.commands.AToolBarCommandPlanYZ;
import com.ancotech.ancoGraphics.commands.AToolBarCommandProperties;
import com.ancotech.ancoGraphics.commands.AToolBarCommandRotate;
import com.ancotech.ancoGraphics.commands.AToolBarCommandText;
import com.ancotech.ancoGraphics.commands.AToolBarCommandZoomDefault;
import com.ancotech.ancoGraphics.commands.AToolBarCommandZoomMinus;
import com.ancotech.ancoGraphics.commands.AToolBarCommandZoomMove;
import com.ancotech.ancoGraphics.commands.AToolBarCommandZoomPlus;
import com.ancotech.ancoGraphics.commands.AToolBarCommandZoomRegion;
import com.ancotech.ancoGraphics.gui.AToolBarPanelNG;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * Applikation standard Frame with toolbar and menus
 * 
 * Subclasses provide the main panel, the project tree panel and additional menus.
 */

public abstract class ADefaultApplicationFrameNG extends JFrame implements I_ApplicationFrame, ComponentListener, ALibPropertiesKeys, Observer {

	private static final long serialVersionUID = 1L;
	
	private static final String CREATED_KEY = "LABEL_STATUS_CREATED";
	private static final String MODIFIED_KEY = "LABEL_STATUS_MODIFIED";
	private static final String BUTTON_CONFIG_TOOLBAR_TOOLTIP_KEY = "TOOLTIP_BUTTON_CONFIG_TOOLBAR";

	/**
	 * Define minimal dimensions of the window screen in pixels
	 */
	protected static final int MINIMAL_WIDTH = 1024;
	/**
	 * Applied as the frame's minimum size in init(). setSize cannot go below it.
	 */
	protected static final int MINIMAL_HEIGHT = 740;
	
	/**
	 * Access to application properties
	 */
	protected ALibPropertiesDAO mProperties = null;

	/**
	 * Frame Components
	 */
	
	// menubar
	private JMenuBar mMenuBar = new JMenuBar();
		
	// toolbar
	private JToolBar mToolBar = null;
	/**
	 * When false, no toolbar is built and mToolBar remains null.
	 */
	private boolean mShowToolBar; 
	
	// status bar
	private JLabel mStatusLabel = null;
	private JLabel mCreatedLabel = null;
	private JLabel mModifiedLabel = null;

	// 1. menu
	private JMenu mMenuFile = new JMenu();

	// 2. menu
	private JMenu mMenuOption = new JMenu();
	
	// 3. menu
	private JMenu mMenuLanguage = new JMenu();
	
	// 4. menu
	private JMenu mMenuHelp = new JMenu();
	
	// bugtracker button
	private AButton mButtonBugTracker = null;

	// project menu section
	private boolean mShowProjectMenuItems; 

	// defaultvalues menu section
	private JMenuItem mMenuOptionDefaults = new JMenuItem();
	
	// window state information
	private boolean mScreenShown = false;
	private boolean mScreenChanged = false;
	
	// button to configure toolbar
	private AButton mButtonConfigToolbars = null;
	
	// Panel with all buttons of toolbar
	private AToolBarPanelNG mToolBarPanel = new AToolBarPanelNG();
	

	/**
	 * Constructs a new instance of <em>ADefaultApplicationFrameNG</em>.
	 *
	 * @param pProperties ALibProperties to use
	 */
	protected ADefaultApplicationFrameNG(ALibPropertiesDAO pProperties) {
		// All three fields must be assigned before init(), because init() reads them to decide
		// which toolbar and File menu items to build.
		mProperties = pProperties;
		mShowToolBar = true;
		mShowProjectMenuItems = true;

		// init() runs inside the constructor, so the subclass overrides buildMenus, buildMainPanel
		// and getProjectTreePanel are called before the subclass's own field initializers and
		// constructor body have run. These overrides must not rely on subclass fields.
		init();
	}
	
	/**
	 * Constructs a new instance of <em>ADefaultApplicationFrameNG</em>.
	 *
	 * @param pProperties ALibProperties to use
	 * @param pShowToolBar Indicates if toolbar is to be displayed or not
	 */
	protected ADefaultApplicationFrameNG(ALibPropertiesDAO pProperties, boolean pShowToolBar) {
		mProperties = pProperties;
		mShowToolBar = pShowToolBar;
		mShowProjectMenuItems = true;

		init();
	}

	/**
	 * Constructs a new instance of <em>ADefaultApplicationFrameNG</em>.
	 *
	 * @param pProperties ALibProperties to use
	 * @param pShowToolBar Indicates if toolbar is to be displayed or not
	 * @param pShowProjectMenuItems Indicates if menuItems for file menu are to be displayed or not
	 */
	protected ADefaultApplicationFrameNG(ALibPropertiesDAO pProperties, boolean pShowToolBar, boolean pShowProjectMenuItems) {
		mProperties = pProperties;
		mShowToolBar = pShowToolBar;
		mShowProjectMenuItems = pShowProjectMenuItems;

		init();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public void finalize() throws Throwable {
	}
	
	/**
	 * Initializes the frame.
	 */
	protected void init() {

		ALibGlobals.setFrame(this);
		
		addComponentListener(this);
		
		setMinimumSize(new Dimension(MINIMAL_WIDTH, MINIMAL_HEIGHT));

		// Any exception during setup, including the RuntimeException for a missing main panel, is
		// only printed and the error log shown. The constructor still returns, possibly with a
		// partly built frame.
		try {
			setScreenSize(mProperties.getScreenSize());
			
			initializeMenus();
			setContentPane(buildContentPane());

			// init language
			ATextResource.addObserver(this);
			// Menus must already be filled here, because setLanguage selects the matching item in
			// mMenuLanguage.
			Locale locale = mProperties.getLocale();
			ATextResource.setTextbundle(locale);
			setLocale(locale);
			setLanguage(locale.getLanguage());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Initializes the menu.
	 */
	private void initializeMenus() throws Exception {

		ButtonGroup languageGroup = new ButtonGroup();

		// The ButtonGroup makes the language items mutually exclusive, so selecting one in
		// setLanguage deselects the others.
		String[] languages = ATextResource.getPossibleLanguages();
		for (String language : languages) {
			JRadioButtonMenuItem languageMenuItem = new JRadioButtonMenuItem(new ACommandLanguage(language));
			mMenuLanguage.add(languageMenuItem);
			languageGroup.add(languageMenuItem);
		}

// *** File Menu (General Section) ***
		if (mShowProjectMenuItems) {
			// The File menu obtains its commands through getMenuItemInstance, while the toolbar
			// uses getInstance. Each command is linked to the menu item it drives.
			ACommandNew cmdNew = ACommandNew.getMenuItemInstance();
			JMenuItem menuItemNew = new JMenuItem(cmdNew);
			cmdNew.setComponent(menuItemNew);
			
			ACommandOpen cmdOpen = ACommandOpen.getMenuItemInstance();
			JMenuItem menuItemOpen = new JMenuItem(cmdOpen);
			cmdOpen.setComponent(menuItemOpen);
			
			ACommandSave cmdSave = ACommandSave.getMenuItemInstance();
			JMenuItem menuItemSave = new JMenuItem(cmdSave);
			cmdSave.setComponent(menuItemSave);
			
			ACommandSaveAs cmdSaveAs = new ACommandSaveAs();
			JMenuItem menuItemSaveAs = new JMenuItem(cmdSaveAs);
			cmdSaveAs.setComponent(menuItemSaveAs);
			
			ACommandDatas cmdDatas = ACommandDatas.getMenuItemInstance();
			JMenuItem menuItemDatas = new JMenuItem(cmdDatas);
			cmdDatas.setComponent(menuItemDatas);
			
			mMenuFile.add(menuItemNew);
			mMenuFile.add(menuItemOpen);
			mMenuFile.add(menuItemSave);
			mMenuFile.add(menuItemSaveAs);
			mMenuFile.add(menuItemDatas);
			mMenuFile.addSeparator();
		}
		// Exit is always added, even when the project items are hidden.
		mMenuFile.add(ACommandExit.getInstance());
// *** Option Menu (General Section) ***
		mMenuOption.add(ACommandOpenDefaultvalues.getInstance());
// *** Help Menu (General Section) ***
		mMenuHelp.add(ACommandReleasenotes.getInstance());
		mMenuHelp.addSeparator();
		mMenuHelp.add(ACommandAbout.getInstance());
		
		mMenuBar.add(mMenuFile);
		mMenuBar.add(mMenuOption);
		mMenuBar.add(mMenuLanguage);
		mMenuBar.add(mMenuHelp);
		
		// Subclass menus are built after the four general menus, so they appear to their right
		// unless inserted by index.
		buildMenus();
		setJMenuBar(mMenuBar);
	}

	/**
	 * Creates a horizontal <code>JSplitPane</code> containing
	 * the left and the center component.
	 *
	 * @param left Left component, a placeholder panel is used if null
	 * @param center Center component, a placeholder panel is used if null
	 * @return Split pane with left and center component
	 */
	private Component createSplitPanes(Component left, Component center) {
		Component leftPanel = null;
		Component centerPanel = null;
		Dimension minimumSize = null;
		Dimension preferredSize = null;

		// The 72 pixels subtracted match the fixed width of the tools panel on the east side.
		// Example: screen width 1280 gives 1208, so the left minimum is 121 and preferred 362, and
		// the center minimum is 604 and preferred 846.
		Integer width = mProperties.getScreenWidth() - 72;
		Integer minLeftWidth = (int)Math.round(0.1 * width);
		Integer prefLeftWidth = (int)Math.round(0.3 * width);
		Integer minCenterWidth = (int)Math.round(0.5 * width);
		Integer prefCenterWidth = (int)Math.round(0.7 * width);
		
		// left panel
		if (left == null) { // panel for development
			leftPanel = new JPanel();
			leftPanel.setBackground(Color.BLUE);
		}
		else {
			leftPanel = left;
		}
		// Only the widths matter in a horizontal split. The height of 0 is overridden by the
		// BorderLayout center stretch.
		minimumSize = new Dimension(minLeftWidth, 0);
		preferredSize = new Dimension(prefLeftWidth, 0);
		leftPanel.setMinimumSize(minimumSize);
		leftPanel.setPreferredSize(preferredSize);

		// center panel
		if (center == null) { // panel for development
			centerPanel = new JPanel();
			centerPanel.setBackground(Color.CYAN);
		}
		else {
			centerPanel = center;
		}
		minimumSize = new Dimension(minCenterWidth, 0);
		preferredSize= new Dimension(prefCenterWidth, 0);
		centerPanel.setMinimumSize(minimumSize);
		centerPanel.setPreferredSize(preferredSize);

		// create split panes
		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, centerPanel);
		sp.setOneTouchExpandable(true);
		// With weight 0.0, all extra width from resizing goes to the center component, and the
		// left tree keeps its width.
		sp.setResizeWeight(0.0);

		return sp;
	}

	/**
	 * Builds the JPanel with all content for this frame used as contentpane.
	 *
	 * @return Content panel for the frame
	 */
	private JComponent buildContentPane() {
		
		JPanel panel = new JPanel(new BorderLayout());

		// ToolBar
		if (mShowToolBar) {
			mToolBar = buildToolBar();
			panel.add(mToolBar, BorderLayout.NORTH);
		}
		
		// Main area
		Component mainPanel = buildMainPanel();
		if (mainPanel == null) {
			throw new RuntimeException("Main panel isn't implemented, see method buildMainPanel()");
		}

		// project tree and tools panel
		AProjectTreePanel pp = getProjectTreePanel();
		JPanel tp = createToolsPanel();
		
		panel.add(createSplitPanes(pp, mainPanel), BorderLayout.CENTER);
		panel.add(tp, BorderLayout.EAST);
		panel.add(buildStatusBar(), BorderLayout.SOUTH);
		
		return panel;
	}
	
	/**
	 * Creates the tools panel shown on the east side of the frame
	 * @return JPanel
	 */
	public JPanel createToolsPanel(){
		
		JPanel toolsPanel = new JPanel();
		toolsPanel.setBorder(BorderFactory.createLineBorder(Color.blue, 2, false));
		toolsPanel.setMinimumSize(new Dimension(72, 168));
		// Width 72 must stay equal to the amount subtracted in createSplitPanes, otherwise the
		// split widths no longer add up to the screen.
		toolsPanel.setPreferredSize(new Dimension(72, 740));
		toolsPanel.setLayout(new BoxLayout(toolsPanel, BoxLayout.Y_AXIS));

		// top and bottom tool grids, separated by vertical glue
		JPanel top = createTopGridTools();
		JPanel bottom = createBottomGridTools();
		toolsPanel.add(top);
		// The glue takes all free height, pushing the plane view grid to the bottom edge.
		toolsPanel.add(Box.createVerticalGlue());
		toolsPanel.add(bottom);
		
		return toolsPanel;
	}
	
	/**
	 * Creates the grid with the drawing and zoom tools
	 * @return JPanel
	 */
	private JPanel createTopGridTools(){
		
		JPanel top = new JPanel();
		top.setBorder(BorderFactory.createLineBorder(Color.red, 2, false));
		// With GridLayout(5, 3), 72x120 gives 24x24 cells. The bottom grid's 72x48 with 2x3 gives
		// the same cell size.
		top.setMinimumSize(new Dimension(72, 120));
		top.setPreferredSize(new Dimension(72, 120));
		top.setMaximumSize(new Dimension(72, 120));
		// GridLayout fills row by row, so the add order fixes each button's position. The empty
		// labels keep the three-column layout.
		top.setLayout(new GridLayout(5, 3));
		
		//5 rows with two tools and one empty label (for format only)
		//row 1 
		top.add(AToolBarCommandProperties.getInstance().getComponent()); 
		top.add(new JLabel(""));
		top.add(AToolBarCommandMeasure.getInstance().getComponent()); 
		
		//row 2
		top.add(AToolBarCommandZoomPlus.getInstance().getComponent()); 
		top.add(new JLabel(""));
		top.add(AToolBarCommandText.getInstance().getComponent());
		
		//row 3
		top.add(AToolBarCommandZoomMinus.getInstance().getComponent()); 
		top.add(new JLabel(""));
		top.add(AToolBarCommandGrid.getInstance().getComponent()); 
		
		//row 4
		top.add(AToolBarCommandZoomRegion.getInstance().getComponent()); 
		top.add(new JLabel(""));
		top.add(AToolBarCommandGlue.getInstance().getComponent()); 
		
		//row 5
		top.add(AToolBarCommandZoomDefault.getInstance().getComponent()); 
		top.add(new JLabel(""));
		top.add(AToolBarCommandDelete.getInstance().getComponent()); 
				
				
		return top;
	}
	
	/**
	 * Create JPanel for the plane views
	 * @return JPanel
	 */
	private JPanel createBottomGridTools(){
		
		JPanel bottom = new JPanel();
		bottom.setBorder(BorderFactory.createLineBorder(Color.green, 2, false));
		bottom.setMinimumSize(new Dimension(72, 48));
		bottom.setPreferredSize(new Dimension(72, 48));
		bottom.setMaximumSize(new Dimension(72, 48));
		bottom.setLayout(new GridLayout(2, 3));
		
		//two rows with two buttons and one empty label (for format only)
		//row 1
		bottom.add(AToolBarCommandPlanXY.getInstance().getComponent()); 
		bottom.add(AToolBarCommandPlanYZ.getInstance().getComponent()); 
		bottom.add(new JLabel(""));
		
		//row 2
		bottom.add(AToolBarCommandPlanXZ.getInstance().getComponent()); 
		bottom.add(AToolBarCommandPlan3d.getInstance().getComponent()); 
		bottom.add(new JLabel(""));
		
		return bottom;
	}
	
	/**
	 * Enables rotate button
	 * @param pIsEnabled
	 *  
	 */
	public void setActionRotateEnabled(boolean pIsEnabled) {
		AToolBarCommandRotate command = AToolBarCommandRotate.getInstance();
		command.setEnabled(pIsEnabled);	
	}
	
	/**
	 * Enables delete button
	 * @param pIsEnabled
	 *  
	 */
	public void setActionDeleteEnabled(boolean pIsEnabled) {
		AToolBarCommandDelete command = AToolBarCommandDelete.getInstance();
		command.setEnabled(pIsEnabled);
	}

	/**
	 * Enables move button
	 * @param pIsEnabled
	 *  
	 */
	public void setActionMoveEnabled(boolean pIsEnabled) {
		AToolBarCommandZoomMove command = AToolBarCommandZoomMove.getInstance();
		command.setActionMoveEnabled(pIsEnabled);	
	}
	
	/**
	 * Called to retrieve the ProjectTreePanel.
	 *
	 * @return Panel with projecttree
	 */
	protected abstract AProjectTreePanel getProjectTreePanel();
	
	/**
	 * Builds the ToolBar.
	 *
	 * @return ToolBar of the frame
	 */
	private JToolBar buildToolBar() {
		
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);

		AToolBarButton buttonNew = new AToolBarButton(ACommandNew.getInstance());
		buttonNew.setMargin(new Insets(2, 2, 2, 2));
		buttonNew.setBorderPainted(false);
			
		AToolBarButton buttonOpen = new AToolBarButton(ACommandOpen.getInstance());
		buttonOpen.setMargin(new Insets(2, 2, 2, 2));
		buttonOpen.setBorderPainted(false);
			
		AToolBarButton buttonSave = new AToolBarButton(ACommandSave.getInstance());
		buttonSave.setMargin(new Insets(2, 2, 2, 2));
		buttonSave.setBorderPainted(false);
		
		AToolBarButton buttonDatas = new AToolBarButton(ACommandDatas.getInstance());
		buttonDatas.setMargin(new Insets(2, 2, 2, 2));
		buttonDatas.setBorderPainted(false);

		toolBar.add(buttonNew);
		toolBar.add(buttonOpen);
		toolBar.add(buttonSave);
		toolBar.add(buttonDatas);
		toolBar.add(AUtil.getToolBarSeparator24());
		
		return toolBar;
	}

	/**
	 * Adds ButtonSaveAndCopy to ToolBar.
	 *
	 * @param pIndex Position in the toolbar
	 */
	public void addButtonSaveAndCopy(int pIndex) {
	
		AToolBarButton buttonSaveAndCopy = new AToolBarButton(ACommandSaveAndCopy.getInstance());
		buttonSaveAndCopy.setMargin(new Insets(2, 2, 2, 2));
		buttonSaveAndCopy.setBorderPainted(false);
		
		// Requires the toolbar to exist. With pShowToolBar false, mToolBar stays null and this
		// throws. pIndex must lie within the current component count (five after buildToolBar).
		mToolBar.add(buttonSaveAndCopy, pIndex);
	}
	
	/**
	 * Add Component to end of toolbar
	 *
	 * @param pComponent
	 */
	protected void addToToolBar(Component pComponent) { 
		// Same precondition: mToolBar is null when the frame was built without a toolbar.
		mToolBar.add(pComponent);
	}
	
	/**
	 * Returns ToolBar
	 *
	 * @return JToolBar
	 */
	protected JToolBar getToolBar() { 
		return mToolBar;
	}
	
	/**
	 * Constructs the statusbar.
	 *
	 * @return Statusbar
	 */
	private Component buildStatusBar() {

		mStatusLabel = new JLabel();
		mCreatedLabel = new JLabel();
		mModifiedLabel = new JLabel();

		mStatusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		// The width of -1 is irrelevant in the BorderLayout center. Only the height of 20 sets the
		// status bar height.
		mStatusLabel.setPreferredSize(new Dimension(-1, 20));

		mCreatedLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		mCreatedLabel.setPreferredSize(new Dimension(120, 20));

		mModifiedLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		mModifiedLabel.setPreferredSize(new Dimension(120, 20));

		JPanel datePanel = new JPanel();
		datePanel.setLayout(new BorderLayout());
		datePanel.add(mCreatedLabel, BorderLayout.WEST);
		datePanel.add(mModifiedLabel, BorderLayout.EAST);

		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BorderLayout());
		statusPanel.add(mStatusLabel, BorderLayout.CENTER);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(statusPanel, BorderLayout.CENTER);
		mainPanel.add(datePanel, BorderLayout.EAST);
		
		return mainPanel;
	}

	/**
	 * Builds and returns the main panel for the frame.
	 *
	 * @return Main panel for the frame
	 */
	protected abstract Component buildMainPanel();
	
	/**
	 * Builds the rest of the menus (besides the first four general ones).
	 */
	protected abstract void buildMenus();

	/**
	 * Add Component to MenuBar
	 *
	 * @param pComponent
	 */
	protected void addToMenuBar(Component pComponent) { 
		mMenuBar.add(pComponent);
		// Called after each insertion so the new component gets the current look and feel's UI
		// delegate.
		mMenuBar.updateUI();
	}

	/**
	 * Inserts component in MenuBar
	 * @param pComponent
	 * @param pIndex
	 */
	protected void addToMenuBar(Component pComponent, int pIndex) { 
		mMenuBar.add(pComponent, pIndex);
		mMenuBar.updateUI();
	}

 
	
	/**
	 * Add button to menubar for bugtrackerpage
	 */
	protected void addBugTrackerButton(ALibActionListener pActionListener) {
	
		// Only the first call creates and adds the button. Later calls, and their listeners, have
		// no effect.
		if (mButtonBugTracker == null) {
			mButtonBugTracker = new AButton();
			ImageIcon imageBug = AUtil.getBugTrackerIcon();
			mButtonBugTracker.setIcon(imageBug);
			mButtonBugTracker.setPreferredSize(new Dimension(26, 20));
			mButtonBugTracker.setBorderPainted(false);
			mButtonBugTracker.setToolTipText(ATextResource.getText("TOOLTIP_BUTTON_BUGTRACKER"));
			// The listener receives the action command as a decimal string.
			mButtonBugTracker.setActionCommand(String.valueOf(9035));
			mButtonBugTracker.addActionListener(pActionListener);
			mMenuBar.add(mButtonBugTracker);
		}
	}

	/**
	 * Sets the Screen Size.
	 *
	 * @param pScreenSize receives the size
	 */
	public void setScreenSize(int pScreenSize) {

		setResizable(true);

		// Size codes: 1 is 800x600, 2 is 1024x740, 3 is the full screen, and 4 is the stored width
		// and height. Any other value falls back to the full screen.
		if (pScreenSize == 1) {
			setSize(800, 600);
		}
		else if (pScreenSize == 2) {
			// The minimum size 1024x740 set in init() is enforced by Window.setSize, so option 1
			// (800x600) also ends up as 1024x740.
			setSize(1024, 740);
		}
		else if (pScreenSize == 3) { // fullscreen
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setSize(screenSize.width, screenSize.height);
		}
		else if (pScreenSize == 4) { // last setting
			setSize(mProperties.getScreenWidth(), mProperties.getScreenHeight());
		}
		else { // default: fullscreen
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setSize(screenSize.width, screenSize.height);
		}

		Dimension currentScreen = Toolkit.getDefaultToolkit().getScreenSize();
		int width = currentScreen.width;
		int height = currentScreen.height;

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		if (gs.length > 1) {
			// check sizes with all screens
			for (int j = 0; j < gs.length; j++) {
				GraphicsDevice gd = gs[j];
				if (gs[j].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
					Rectangle screenBounds = gd.getDefaultConfiguration().getBounds();
					if (screenBounds.x >= width) {
						width += screenBounds.width;
					}
					if (screenBounds.y >= height) {
						height += screenBounds.height;
					}
				}
			}
		}

		// fall back to the origin if the stored location lies outside the screens
		Point location = mProperties.getScreenLocation();
		if (location.x > width) {
			setLocation(0 , 0 );
			return;
		}
		if (location.y > height) {
			setLocation(0 , 0 );
			return;
		}
		setLocation(location);
		
		repaint();
	}

	/**
	 * Set the language icon to selected property.
	 *
	 * @param pLanguage Language string
	 */
	public void setLanguage(String pLanguage) {
		int menuItemCount = mMenuLanguage.getItemCount();
		
		for (int ii = 0; ii < menuItemCount; ii++) {
			// Every item in the language menu must be a JRadioButtonMenuItem carrying an
			// ACommandLanguage. A separator or any other item here makes this loop throw.
			JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem)mMenuLanguage.getItem(ii);
			ACommandLanguage command = (ACommandLanguage)menuItem.getAction();
			// If no language matches, no item is selected, but the text resource is still
			// refreshed.
			if (pLanguage.equals(command.getLanguage())) {
				menuItem.setSelected(true);
				break;
			}
		}

		ATextResource.refresh();
	}

	/**
	 * Called after changing language for homogenity of the frame.
	 */
	public void textInit() {
		setLocale(ATextResource.getLocale());

		mMenuFile.setText(ATextResource.getText("MENU_FILE"));
		mMenuOption.setText(ATextResource.getText("MENU_OPTIONS"));
		mMenuOptionDefaults.setText(ATextResource.getText("MENU_OPTIONS_DEFAULTS"));
		mMenuLanguage.setText(ATextResource.getText("MENU_LANGUAGE"));
		mMenuHelp.setText(ATextResource.getText("MENU_HELP"));

		mMenuFile.setMnemonic(ATextResource.getChar("MNEMONIC_FILE"));
		mMenuOption.setMnemonic(ATextResource.getChar("MNEMONIC_OPTIONS"));
		mMenuLanguage.setMnemonic(ATextResource.getChar("MNEMONIC_LANGUAGE"));
		mMenuHelp.setMnemonic(ATextResource.getChar("MNEMONIC_HELP"));
	}

	/**
	 * Check if exit and call exit() method before ending the program
	 * 
	 * @return boolean Indicates if exit is allowed
	 */
	
	public boolean programExit() {
		// Exit happens only when exit() returns true. Otherwise the frame stays open and false is
		// returned.
		if (exit()) {
			doExit();
			return true;
		}
		return false;
	}

	/**
	 * Do the exit via the ACommandExit command
	 */
	private void doExit() {
		ACommandExit.getInstance().doIt();
	}
	
	/**
	 * Handles the window events of the main frame.
	 * Closing the window triggers programExit().
	 *
	 * @param e window event argument
	 */
	protected void processWindowEvent(WindowEvent e) {
		// This override does not pass events on to JFrame's own handling, so the default close
		// operation does not act. Closing depends entirely on programExit(), and all other window
		// events are dropped.
		switch (e.getID()) {
			case WindowEvent.WINDOW_ACTIVATED :
				break;

			case WindowEvent.WINDOW_CLOSING :
				programExit();
				break;
		}
	}
	
	/**
	 * Get menu File
	 * @return JMenu File
	 */
	protected JMenu getFileMenu() {
		return mMenuFile;
	}
	
	/**
	 * Get menu Option
	 * @return JMenu Option
	 */
	protected JMenu getOptionMenu() {
		return mMenuOption;
	}
	
	/**
	 * Get menu Language
	 * @return JMenu Language
	 */
	protected JMenu getLanguageMenu() {
		return mMenuLanguage;
	}

	/**
	 * Get menu Help
	 * @return JMenu Help
	 */
	protected JMenu getHelpMenu() {
		return mMenuHelp;
	}
	
	/**
	 * Called to update text after a language change in the ATextResource class.
	 */
	public void update(Observable obs, Object arg) {
		// Every notification from ATextResource re-applies all menu texts and mnemonics for the
		// current locale.
		textInit();
	}

	/**
	 * Write normal status message.
	 *
	 * @param pMessageKey Index id for message in ResourceFile.
	 */
	public void writeStatusMessage(String pMessageKey) {
		// The colour is set on every write because the same label also shows errors in red.
		// Clearing leaves the colour unchanged.
		mStatusLabel.setForeground(Color.black);
		mStatusLabel.setText(ATextResource.getText(pMessageKey));
	}
	
	/**
	 * Clear the status message.
	 */
	public void clearStatusMessage() {
		mStatusLabel.setText("");
	}

	/**
	 * Write error status message.
	 *
	 * @param pErrorMessageKey Index id for error in ResourceFile.
	 */
	public void writeErrorMessage(String pErrorMessageKey) {
		mStatusLabel.setForeground(Color.red);
		mStatusLabel.setText(ATextResource.getText(pErrorMessageKey));
	}

	/**
	 * Clear the error status message.
	 */
	public void clearErrorMessage() {
		mStatusLabel.setText("");
	}
	
	/**
	 * Write created status message.
	 * 
	 * @param pCreated Created String
	 */
	public void writeCreated(String pCreated) {
		// Produces " <created text> <value>". The leading space keeps the text off the bevel
		// border.
		mCreatedLabel.setText(" " + ATextResource.getText(CREATED_KEY) + " " + pCreated);
	}

	/**
	 * Clear the create status message.
	 */
	public void clearCreated() {
		mCreatedLabel.setText("");
	}
	
	/**
	 * Write modified status message.
	 * 
	 * @param pModified Modified String
	 */
	public void writeModified(String pModified) {
		mModifiedLabel.setText(" " + ATextResource.getText(MODIFIED_KEY) + " " + pModified);
	}
	
	/**
	 * Clear modified status message.
	 */
	public void clearModified() {
		mModifiedLabel.setText("");
	}
	
	/**
	 * Checks, if position or size of the frame has been changed.
	 * 
	 * @return Boolean indicating if the frame was moved or resized after being shown
	 */
	public boolean isScreenChanged() {
		return mScreenChanged;
	}
	
	/**
	 * Called when component is hidden. Empty method to implement interface.
	 */
	public void componentHidden(ComponentEvent e) {
		// nothing to be done 
	}
	
	/**
	 * Called if component is moved. Marks the screen as changed once the frame has been shown. 
	 */
	public void componentMoved(ComponentEvent e) {
		// Moves and resizes before the first COMPONENT_SHOWN are ignored, such as those caused by
		// setScreenSize() during init(). Only changes the user makes afterwards set
		// mScreenChanged.
		if (e.getID() == ComponentEvent.COMPONENT_MOVED && mScreenShown) {
			mScreenChanged = true;
		}
	}
	
	/**
	 * Called if component is resized. Marks the screen as changed once the frame has been shown. 
	 */
	public void componentResized(ComponentEvent e) {
		if (e.getID() == ComponentEvent.COMPONENT_RESIZED && mScreenShown) {
			mScreenChanged = true;
		}
	}

	/**
	 * Called if component is shown. Used to recognize if mainframe is shown. 
	 */
	public void componentShown(ComponentEvent e) {
		if (e.getID() == ComponentEvent.COMPONENT_SHOWN) {
			// Once set, this flag stays true. It only enables change tracking in componentMoved
			// and componentResized.
			mScreenShown = true;
		}
	}
	
}
