/*
 * Abstract Swing main window that builds a menu bar with File, Options, Language and Help menus,
 * an optional toolbar, a main panel supplied by a subclass and a status bar. It then applies the
 * locale, window size and window position stored in the properties object. Every constructor that
 * takes properties runs init. init registers the frame globally, builds the components and
 * subscribes the frame to text-resource notifications, so that update reruns textInit and relabels
 * the menus. Closing the window goes through programExit, which closes only when exit() returns
 * true. The component listener records whether the window was moved or resized after it was first
 * shown.
 */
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
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;
import ch.velrerex.jALib.swing.AButton;
import ch.velrerex.jALib.swing.AToolBarButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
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
import javax.swing.JToolBar;

/**
 * init runs from the constructors, so the subclass's buildMainPanel and buildMenus run before the
 * subclass's own field initializers and constructor body; they must not rely on subclass fields
 * set there.
 */
public abstract class ADefaultApplicationFrame extends JFrame implements I_ApplicationFrame,
                                                                         ComponentListener,
                                                                         ALibPropertiesKeys,
																		 Observer{
	
	/**
	 * Text-resource keys for the prefixes that writeCreated and writeModified put in front of
	 * their values.
	 */
	private static final String CREATED_KEY = "LABEL_STATUS_CREATED";
	private static final String MODIFIED_KEY = "LABEL_STATUS_MODIFIED";
	
	/**
	 * Applied with setMinimumSize in init; Window.setSize enlarges smaller requests, so
	 * screen-size code 1 (800 x 600) ends up 1024 x 740.
	 */
	protected static final int MINIMAL_WIDTH = 1024;
	protected static final int MINIMAL_HEIGHT = 740;
	
	/**
	 * les donnees par defaut de l'application
	 */
    protected ALibPropertiesDAO mProperties=null;
	
	private JMenuBar mMenuBar = new JMenuBar();
	
	/**
	 * Stays null when the toolbar flag is false, so addToToolBar and addButtonSaveAndCopy may only
	 * be used when a toolbar is shown.
	 */
	private JToolBar mToolBar = null;
    private boolean mShowToolBar;
	
	/**
	 * Created by buildStatusBar during init; all write and clear methods need init to have built
	 * it first.
	 */
	protected JLabel mStatusLabel = null;
	private JLabel mCreatedLabel  = null;
	private JLabel mModifiedLabel = null;

	private JMenu mMenuFile     = new JMenu();
	private JMenu mMenuOption   = new JMenu();
	private JMenu mMenuLanguage = new JMenu();
	private JMenu mMenuHelp     = new JMenu();
	
	/**
	 * Created once by addBugTrackerButton; while it is non-null, further calls do nothing.
	 */
	private AButton mButtonBugTracker = null;
  
    // indique si les menus de la gestion de projet doivent etre montre ou pas
    private boolean mShowProjectMenuItems;

    /**
     * Creates the frame without properties and without calling {@link #init()}.
     */
    protected ADefaultApplicationFrame(){
		// mProperties stays null here, so a subclass must assign it before calling init, because
		// init reads the locale and the screen settings from it.
		mShowToolBar = true;
        mShowProjectMenuItems = true;
    }

    /**
     * The flags are assigned before init because initComponents and buildContentPane read them
     * while building the menus and the toolbar.
     */
    protected ADefaultApplicationFrame(ALibPropertiesDAO pProperties, boolean pShowToolBar, boolean pShowProjectMenuItems){
        mProperties = pProperties;
		mShowToolBar = pShowToolBar;
        mShowProjectMenuItems = pShowProjectMenuItems;
        
        init();
    }

    protected ADefaultApplicationFrame(ALibPropertiesDAO pProperties, boolean pShowToolBar){
        mProperties = pProperties;
		mShowToolBar = pShowToolBar;
        mShowProjectMenuItems = true;
        
        init();
    }

	protected ADefaultApplicationFrame(ALibPropertiesDAO pProperties){
		mProperties = pProperties;
		mShowToolBar = true;
        mShowProjectMenuItems = true;
		
        init();
	}
    
	 public void finalize()
	 throws Throwable{
	 }
	
	/**
	 * The component listener is added before the frame is shown, so componentShown sees the first
	 * display. Size and location are set here while mScreenShown is still false, so they do not
	 * count as changes.
	 */
	protected void init(){
		ALibGlobals.setFrame(this);
		
		addComponentListener(this);
		setMinimumSize(new Dimension(MINIMAL_WIDTH,MINIMAL_HEIGHT));
		
        // Any exception while building, including a null main panel or null properties, is caught
        // here. The constructor then returns normally with a partly built frame, after printing
        // the trace and showing the error log.
        try {
            initComponents();
            setContentPane(buildContentPane());
			
			// The frame is registered as an observer before setLanguage calls
			// ATextResource.refresh, so any notification sent from there reaches update and
			// textInit.
			ATextResource.addObserver(this);
			
			// Sprache aktualisieren
			Locale locale = mProperties.getLocale();
			ATextResource.setTextbundle(locale);
			setLocale(locale);
			
			// Bildschirmeinstellungen setzen
			setScreenSize(mProperties.getScreenSize());
            
			// sprache aktualisieren
			setLanguage(locale.getLanguage());		
            
		}
        catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
        }
	}


    /**
     * Builds one radio item per language that ATextResource offers, all in one ButtonGroup so at
     * most one is selected. setLanguage casts every item of this menu to JRadioButtonMenuItem with
     * an ACommandLanguage action, so anything else added through getLanguageMenu breaks that cast.
     */
    private void initComponents() throws Exception {
		ButtonGroup languageGroup = new ButtonGroup();

		// -- Menu und Menuitems erzeugen -- //
		String[] languages = ATextResource.getPossibleLanguages();

		for (String language : languages) {
            JRadioButtonMenuItem languageMenuItem = new JRadioButtonMenuItem(new ACommandLanguage(language));
			mMenuLanguage.add(languageMenuItem);
			languageGroup.add(languageMenuItem);
		}

        // Menu items use the getMenuItemInstance commands, while the toolbar uses getInstance.
        // Each command is given its menu item through setComponent.
        if (mShowProjectMenuItems){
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
            
            JMenuItem menuItemDatas = createProjetUpdateMenuItem();

            mMenuFile.add(menuItemNew);
            mMenuFile.add(menuItemOpen);
            mMenuFile.add(menuItemSave);
            mMenuFile.add(menuItemSaveAs);
            mMenuFile.add(menuItemDatas);
            mMenuFile.addSeparator();
        }

		// JMenu.add(Action) creates the menu item from the action; Exit is added even when the
		// project items are hidden.
		mMenuFile.add(ACommandExit.getInstance());
		
		mMenuOption.add(ACommandOpenDefaultvalues.getInstance());

		mMenuHelp.add(ACommandReleasenotes.getInstance());
		mMenuHelp.addSeparator();
		mMenuHelp.add(ACommandAbout.getInstance());

		// Menueinträge ins Menu einfügen und Hauptmenu stellen
		mMenuBar.add(mMenuFile);
		mMenuBar.add(mMenuOption);
		mMenuBar.add(mMenuLanguage);
		mMenuBar.add(mMenuHelp);
		
		// Menu setzen
		buildMenus();
		setJMenuBar(mMenuBar);
	}
    
    /**
     * method to create menuitem for login and datas
     * to update. This method may be overridden
     * by the application
     * @return a new JMenuItem
     */
    protected JMenuItem createProjetUpdateMenuItem(){
        ACommandDatas cmdDatas = ACommandDatas.getMenuItemInstance();
        JMenuItem menuItemDatas = new JMenuItem(cmdDatas);
        cmdDatas.setComponent(menuItemDatas);
        
        return menuItemDatas;
    }


    /**
     * Places the toolbar (only when its flag is set) at the north, the main panel in the centre
     * and the status bar at the south. A null main panel throws, and init catches that throw.
     */
    protected JComponent buildContentPane(){
		JPanel panel = new JPanel( new BorderLayout());
        
        if (mShowToolBar){
            mToolBar = buildToolBar();
            panel.add(mToolBar, BorderLayout.NORTH);
        }
        
        Component mainPanel = buildMainPanel();
        
        if (mainPanel == null){
            throw new RuntimeException("main panel isn't implemented, see method buildMainPanel()");
        }
        
        panel.add(mainPanel, BorderLayout.CENTER);
		panel.add(buildStatusBar(), BorderLayout.SOUTH);
        
		return panel;
	}

	 /**
	  * Not floatable; four command buttons followed by a separator, so components appended later
	  * with addToToolBar appear after that separator.
	  */
	 private JToolBar buildToolBar(){
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);

		AToolBarButton buttonNew = new AToolBarButton(ACommandNew.getInstance());
		buttonNew.setMargin(new Insets(2,2,2,2));
		buttonNew.setBorderPainted( false );

		AToolBarButton buttonOpen = new AToolBarButton(ACommandOpen.getInstance());
		buttonOpen.setMargin(new Insets(2,2,2,2));
		buttonOpen.setBorderPainted( false );

		AToolBarButton buttonSave = new AToolBarButton(ACommandSave.getInstance());
		buttonSave.setMargin(new Insets(2,2,2,2));
		buttonSave.setBorderPainted( false );
        
        AToolBarButton buttonDatas = new AToolBarButton(ACommandDatas.getInstance());
		buttonDatas.setMargin(new Insets(2,2,2,2));
		buttonDatas.setBorderPainted( false );

		toolBar.add(buttonNew);
		toolBar.add(buttonOpen);
		toolBar.add(buttonSave);
		toolBar.add(buttonDatas);
		toolBar.add(AUtil.getToolBarSeparator24());		

		return toolBar;
	}

	/**
	 * pIndex counts the toolbar's components (New, Open, Save, Datas, separator). For example,
	 * index 3 puts the button between Save and Datas, and index 5 puts it at the end.
	 */
	public void addButtonSaveAndCopy(int pIndex){
		AToolBarButton buttonSaveAndCopy = new AToolBarButton(ACommandSaveAndCopy.getInstance());
		buttonSaveAndCopy.setMargin(new Insets(2,2,2,2));
		buttonSaveAndCopy.setBorderPainted( false );
		
		mToolBar.add(buttonSaveAndCopy, pIndex);
	}
	
	
	/**
	 * Appends at the end, after the separator and any button inserted earlier.
	 */
	protected void addToToolBar(Component pComponent){
		mToolBar.add(pComponent);
	}
	
	protected JToolBar getToolBar(){
		return mToolBar;
	}
	
	 /**
	  * Reports the constructor flag, not whether the toolbar component is currently visible.
	  */
	 public boolean isToolBarVisible(){
		return mShowToolBar;
	}
	
	/**
	 * Replaces only the field; the toolbar already placed in the content pane stays there.
	 */
	protected void setToolBar(JToolBar toolBar){
		mToolBar = toolBar;
	}	
	
	/**
	 * The message label fills the centre and stretches; the preferred width -1 leaves its width to
	 * the layout. The created and modified labels are 120 pixels wide, at the west and east of the
	 * date panel on the right.
	 */
	protected Component buildStatusBar(){
		mStatusLabel = new JLabel();
		mCreatedLabel = new JLabel();
		mModifiedLabel = new JLabel();
		
		mStatusLabel.setBorder( BorderFactory.createLoweredBevelBorder());
		mStatusLabel.setPreferredSize( new Dimension(-1, 20));
		
		mCreatedLabel.setBorder( BorderFactory.createLoweredBevelBorder());
		mCreatedLabel.setPreferredSize(new Dimension(120, 20));
		
		mModifiedLabel.setBorder( BorderFactory.createLoweredBevelBorder());
		mModifiedLabel.setPreferredSize(new Dimension(120, 20));
		
		JPanel datePanel = new JPanel();
		datePanel.setLayout(new BorderLayout());
		
		datePanel.add(mCreatedLabel, BorderLayout.WEST);
		datePanel.add(mModifiedLabel, BorderLayout.EAST);
		
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BorderLayout());
		statusPanel.add( mStatusLabel, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout());
		panel.add(statusPanel, BorderLayout.CENTER);
		panel.add(datePanel, BorderLayout.EAST);
		
		return panel;
	}

	/**
	 * implementation of GUI
	 */
	protected abstract Component buildMainPanel();

	/**
     * implementation of GUI menu
     */
	protected abstract void buildMenus();

	 protected void addToMenuBar(Component pComponent){
		mMenuBar.add(pComponent);
		mMenuBar.updateUI();
	}

	/**
	 * pIndex is the position among the menu-bar components; 0 places the component before File.
	 */
	protected void addToMenuBar(Component pComponent, int pIndex){
		mMenuBar.add(pComponent, pIndex);
		mMenuBar.updateUI();
	}

	/**
	 * The listener receives the action command string "9035". A second call is ignored, including
	 * its listener.
	 */
	protected void addBugTrackerButton(ALibActionListener pActionListener){
		if (mButtonBugTracker == null){
			mButtonBugTracker = new AButton();
			ImageIcon imageBug = AUtil.getBugTrackerIcon();
			mButtonBugTracker.setIcon(imageBug);
			mButtonBugTracker.setPreferredSize(new Dimension(26,20));
			mButtonBugTracker.setBorderPainted( false );
			mButtonBugTracker.setToolTipText(ATextResource.getText("TOOLTIP_BUTTON_BUGTRACKER"));
			mButtonBugTracker.setActionCommand(String.valueOf(9035));
			mButtonBugTracker.addActionListener(pActionListener);

			mMenuBar.add(mButtonBugTracker);
		}

	}

    /**
     *
     * Cette méthode détermine la taille d'écran le PC.
     */
	public void setScreenSize(int pScreenSize){
        setResizable(true);

        // Durch die gewünschte Auflösung zwischen 800 x 600 und 1024 x 745 setzen
        if (pScreenSize == 1){
            setSize(800, 600);
        }
        else if (pScreenSize == 2){
            setSize(1024, 745);
        }

        // Auf die Bildschirmgrösse dieser Plattform setzen.
        else if (pScreenSize == 3){
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setSize(screenSize.width, screenSize.height);            
        }
        // Auf die Bildschirmposition und Bildschirmauflösung, die man
        // von der vorherigen Session behalten hat, verwenden.
        else if (pScreenSize == 4){
            setSize(mProperties.getScreenWidth(), mProperties.getScreenHeight());
            
        }
        // Ansonsten wird das Fenster in der grösst möglichen Auflösung angezeigt.
        else{
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setSize(screenSize.width, screenSize.height);            
        }
        
        //Position bestimmen
        Dimension currentScreen = Toolkit.getDefaultToolkit().getScreenSize();
        int width = currentScreen.width;
        int height = currentScreen.height;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        
        // Falls es mehere Bildschirme gibt, die Dimension der weiteren Bildschirme addieren um zur richtige
        // Position zu kommen.
        GraphicsDevice[] gs = ge.getScreenDevices();
        if (gs.length > 1){
            for(int j = 0; j < gs.length; j++){
                GraphicsDevice gd = gs[j];
                if (gs[j].getType() == GraphicsDevice.TYPE_RASTER_SCREEN){
                    Rectangle screenBounds = gd.getDefaultConfiguration().getBounds();
                    if(screenBounds.x >= width){
                        width += screenBounds.width;
                    }
                    if(screenBounds.y >= height){
                        height += screenBounds.height;
                    }
                }
            }
        }
        
        // gespeicherte Position aus den Einstellungen lesen
        Point location = mProperties.getScreenLocation();
        // Wenn die gespeicherte Position ausserhalb des heutigen Bildschirmsbereichs liegt,
        // wird die einfach auf (0,0) gelegt, ansonsten geht es.
        if (location.x > width){
            setLocation(0, 0);
            
        }else if (location.y > height){
            setLocation(0, 0);
            
        }else{
            setLocation(location);
            repaint();
        }   
	}
	
	/**
	 * Selects the first radio item whose command language equals pLanguage and selects nothing if
	 * none match. It then refreshes the text resources in either case; pLanguage must not be null.
	 */
	public void setLanguage(String pLanguage){
		for (int ii = 0, menuItemCount = mMenuLanguage.getItemCount(); ii < menuItemCount; ii++){
			final JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem)mMenuLanguage.getItem(ii);
			final ACommandLanguage command = (ACommandLanguage)menuItem.getAction();

			if (pLanguage.equals(command.getLanguage()))
			{
				menuItem.setSelected(true);
				break;
			}
		}

		ATextResource.refresh();
	}

	/**
	 * Relabels the four standard menus and their mnemonics from the current bundle; it runs
	 * whenever the text resources notify this observer.
	 */
	public void textInit(){
		// textinit GUI-texte erzeugen
		setLocale(ATextResource.getLocale());
		
		mMenuFile.setText(ATextResource.getText("MENU_FILE"));
		mMenuOption.setText(ATextResource.getText("MENU_OPTIONS"));
		mMenuLanguage.setText(ATextResource.getText("MENU_LANGUAGE"));
		mMenuHelp.setText(ATextResource.getText("MENU_HELP"));
		
		mMenuFile.setMnemonic(ATextResource.getChar("MNEMONIC_FILE"));
		mMenuOption.setMnemonic(ATextResource.getChar("MNEMONIC_OPTIONS"));
		mMenuLanguage.setMnemonic(ATextResource.getChar("MNEMONIC_LANGUAGE"));
		mMenuHelp.setMnemonic(ATextResource.getChar("MNEMONIC_HELP"));
		
	}

	/**
	 * Returns true only when exit() agrees and the exit command has run; otherwise the window
	 * stays open.
	 */
	public boolean programExit(){
        if (exit()){
            doExit();
            return true;
        }
        return false;
        
	}
	
	/**
     * Called after user has confirmed exit request. Closes the application.
     */
	 private void doExit(){
		ACommandExit.getInstance().doIt();
	}
    
	 /**
	  * super.processWindowEvent is not called, so registered window listeners get no events and
	  * the default close operation is not applied. Closing depends only on programExit.
	  */
	 protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING){
		      programExit();
		}
    }
	
	protected JMenu getFileMenu(){
		return mMenuFile;
	}
	
	protected JMenu getOptionMenu(){
		return mMenuOption;
	}
	
	protected JMenu getLanguageMenu(){
		return mMenuLanguage;
	}
	
	protected JMenu getHelpMenu(){
		return mMenuHelp;
	}
	
	/**
	 * Ignores both arguments; any notification relabels the menus.
	 */
	public void update(Observable observable, Object data){
		textInit();
	}
	
	/**
	 * Messages and errors share one label and differ only in colour, so either clear method clears
	 * both.
	 */
	public void writeStatusMessage(String pMessageKey){
		mStatusLabel.setForeground( Color.black);
		mStatusLabel.setText(ATextResource.getText(pMessageKey));
	}
	
	public void clearStatusMessage(){
		mStatusLabel.setText("");
	}
	
	public void writeErrorMessage(String pErrorMessageKey){
		mStatusLabel.setForeground( Color.red);
		mStatusLabel.setText(ATextResource.getText(pErrorMessageKey));
	}
	
	public void clearErrorMessage(){
		mStatusLabel.setText("");
	}
	
	/**
	 * Builds a space, the localized prefix, a space and the value; for example, writeCreated("x")
	 * gives " " + prefix + " x".
	 */
	public void writeCreated(String pCreated){
		mCreatedLabel.setText(" " + ATextResource.getText(CREATED_KEY) + " " + pCreated);
	}
	
	public void clearCreated(){
		mCreatedLabel.setText("");
	}
	
	public void writeModified(String pModified){
		mModifiedLabel.setText(" " +  ATextResource.getText(MODIFIED_KEY) + " " + pModified);
	}
	
	public void clearModified(){
		mModifiedLabel.setText("");
	}
    
    //Komponentenlistener implementieren
    /**
     * Indique si le screen a été affiché
     */
    private boolean mScreenShown = false;
    
    /**
     * Indique si le screen a changé sa taille ou position
     */
    private boolean mScreenChanged = false;

	/**
	 * Becomes true on the first move or resize after the window was shown and is never reset here.
	 */
	public boolean isScreenChanged(){
        return mScreenChanged;
    }
    
	public void componentHidden(ComponentEvent e){
	}
	
    /**
     * Moves that happen before the first componentShown, such as setLocation in init, are ignored
     * because mScreenShown is still false.
     */
    public void componentMoved(ComponentEvent e){
        if (e.getID() == ComponentEvent.COMPONENT_MOVED && mScreenShown){
            mScreenChanged = true;
        }
	}
	
    public void componentResized(ComponentEvent e ){
        if (e.getID() == ComponentEvent.COMPONENT_RESIZED && mScreenShown){
            mScreenChanged = true;
        }
	}
	
    /**
     * The first display enables change tracking in componentMoved and componentResized.
     */
    public void componentShown(ComponentEvent e ){
        if (e.getID() == ComponentEvent.COMPONENT_SHOWN){
            mScreenShown = true;
        }        
	}
    
}
