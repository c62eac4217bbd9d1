/*
 * An undecorated, single-instance settings window: a command tree on the left, a card-layout
 * content area in the centre and a Save/Cancel row at the bottom. Each panel passed to
 * addPropertyPanel becomes a card keyed by its hashCode string, and the same key goes to the
 * command tree; setPropertiesPanelVisible shows a card by that key. The add*Panel methods build
 * the standard panels once each, and only after both addActionListener and addFocusListener have
 * supplied listeners. Saving asks each ALibPropertiesPanel card to save, writes the DAO and
 * disposes the frame, while cancel or close only disposes it. Texts are reloaded whenever
 * ATextResource notifies its observers.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.commands.ACommandCloseWindow;
import ch.velrerex.jALib.module.ModuleManager;
import ch.velrerex.jALib.project.control.ALibActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.AMouseDragAdapter;
import ch.velrerex.jALib.swing.ATitleBar;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class ALibPropertiesFrame extends JFrame implements ActionListener, Observer
{


    public static final String TITLE_KEY = "LABEL_PROPERTIES_TITLE";
    public static final String SYSTEM_TITLE_KEY = "LABEL_PROPERTIES_SYSTEM_TITLE";

    private static final String FILES_TITLE_KEY = "LABEL_PROPERTIES_FILES_TITLE";
    private static final String FILES_PATH_TITLE_KEY = "LABEL_PROPERTIES_FILES_PATH_TITLE";
    private static final String FILES_DATA_TITLE_KEY = "LABEL_PROPERTIES_FILES_DATA_TITLE";

    private static final String USER_DATAS_TITLE_KEY = "LABEL_PROPERTIES_USER_DATAS_TITLE";
    private static final String DESKTOP_TITLE_KEY = "LABEL_PROPERTIES_DESKTOP_TITLE";

    private static final String SECURITY_TITLE_KEY = "LABEL_PROPERTIES_SECURITY_TITLE";
    private static final String VENDOR_TITLE_KEY = "LABEL_PROPERTIES_VENDOR_TITLE";

    private static final String MODULES_TITLE_KEY = "LABEL_PROPERTIES_MODULES_TITLE";

    private static final String PRINTSETUP_TITLE_KEY = "LABEL_PROPERTIES_PRINTSETUP_TITLE";

    private static final String APPLICATIONCENTER_TITLE_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_TITLE";



    /**
     * Text-resource key for the introduction shown on the root card; textInit reloads it.
     */
    private static final String ROOT_PROPERTY_TEXT_KEY = "LABEL_PROPERTIES_ROOT_TEXT";
    // card key of the root panel
    public static final String ROOT_PROPERTY_KEY = "0";


    private static final int WIDTH = 880;
    private static final int HEIGHT = 680;




// buttons
//  button save
    public static final int ACTION_BUTTON_SAVE = 10001;
    /**
     * The action command is the numeric id as text, for example 10001 becomes "10001", and the
     * same string names the Enter binding in the InputMap and ActionMap.
     */
    private static final String ACTION_SAVE = String.valueOf(ACTION_BUTTON_SAVE);
// button cancel
    public static final int ACTION_BUTTON_CANCEL = 10002;
    /**
     * Cancel uses "10002" the same way, here as the name of the Escape binding.
     */
    private static final String ACTION_CANCEL = String.valueOf(ACTION_BUTTON_CANCEL);


    /**
     * The shared frame returned by getInstance; forceNewPropertiesFrame only clears this reference
     * and does not dispose the old frame.
     */
    private static ALibPropertiesFrame mInstance = null;



    /**
     * Handed to every panel as it is added; while either listener is null, the add*Panel methods
     * do nothing.
     */
    private ALibPropertiesActionListener mActionListener = null;
    private ALibPropertiesFocusListener mFocusListener = null;

    /**
     * Passed to each standard panel when that panel is built, so replacing it later through
     * getInstance does not affect panels that were built with the earlier value.
     */
    private ALibPropertiesDAO mProperties = null;

    /**
     * Standard panels, each created at most once; a non-null field means its add method has
     * already run.
     */
    private ALibPropertiesSystem mSystemDefaults = null;
    private ALibPropertiesDirectories mDirectoryDefaults = null;
    private ALibPropertiesFiles mFilesDefaults = null;
    private ALibPropertiesDesktop mDesktopDefaults = null;
    private ALibPropertiesUserDatas mUserDatas = null;

    private ALibPropertiesVendor mVendorDefaults = null;

    private ALibPropertiesModules mModuleDefaults = null;

    private ALibPropertiesPrintSetup mPrintSetup = null;

    private ALibPropertiesApplicationCenter mApplicationCenterDefaults = null;

    private ALibPropertiesSecurity mSecurityDefaults = null;


    // where all the panel components and command id/key 
    // can be cross-referenced
    private APropertiesCommandTreePanel mPropertiesCommandTreePanel = null;


    /**
     * Holds the root card under "0" and one card per added panel, named by that panel's hashCode.
     */
    private CardLayout mPropertiesPaneLayout = new CardLayout();
    private JPanel mPropertiesPane = new JPanel();


    private JButton mButtonSave = new JButton();
    private JButton mButtonCancel = new JButton();


    /**
     * Because the frame is undecorated, this bar takes the place of the system title bar; the
     * second bar shows the title key of the current card.
     */
    private ATitleBar mFrameTitleBar = null;
    private ATitleBar mPropertiesPaneTitleBar = null;




    private JTextArea mRootPropertyText = new JTextArea();






    /**
     * Protected so that callers get the frame through getInstance.
     */
    protected ALibPropertiesFrame(ALibPropertiesDAO pProperties)
    {
        // Any exception during construction is printed and the error log is shown, so the caller
        // gets back a possibly incomplete frame rather than an exception.
        try
        {
            setProperties(pProperties);

            // observe text resource changes to refresh the texts
            ATextResource.addObserver(this);

            initComponents();

            textInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }




    /**
     * The first call builds the frame; later calls reuse it and only swap the DAO, so the panels
     * and listeners added earlier stay in place.
     */
    public static ALibPropertiesFrame getInstance(ALibPropertiesDAO pProperties)
    {
        if (mInstance == null)
        {
            mInstance = new ALibPropertiesFrame(pProperties);
        }
        else
        {
            mInstance.setProperties(pProperties);
        }

        return mInstance;
    }




    /**
     *  Drops the current instance so that the next call to getInstance
     *  builds a new frame.
     *
     */
    public static void forceNewPropertiesFrame()
    {
        mInstance = null;
    }





    private void setProperties(ALibPropertiesDAO pProperties)
    {
        mProperties = pProperties;
    }



    
    /**
     * Builds the layout inside a raised bevel: frame title bar to the north, command tree to the
     * west, pane title bar plus card pane in the centre, buttons to the south.
     */
    private void initComponents()
    throws Exception
    {
        // Swing accepts setUndecorated only while the frame is not displayable, so it has to come
        // before anything shows the window.
        setUndecorated(true);

        mFrameTitleBar = new ATitleBar(TITLE_KEY);
        mFrameTitleBar.addCommand(new ACommandCloseWindow(this));
        mFrameTitleBar.setBackground(AConstants.COLOR_TITLE_FRAME_BACKGROUND);
        mFrameTitleBar.paintTitleInverse(true);
        mFrameTitleBar.setOpaque(false);

        // One adapter instance serves as both the mouse listener and the motion listener of the
        // title bar.
        AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
        mFrameTitleBar.addMouseListener(mouseDragAdapter);
        mFrameTitleBar.addMouseMotionListener(mouseDragAdapter);



        // The size is set first so that setLocationRelativeTo centres the frame using its final
        // dimensions.
        setSize(WIDTH, HEIGHT);
        setLocationRelativeTo(ALibGlobals.getFrame());


        mPropertiesPaneTitleBar = new ATitleBar();

        // initiate the command action tree pane
        mPropertiesCommandTreePanel = new APropertiesCommandTreePanel(this);


        // set the root panel
        mRootPropertyText.setLineWrap(true);
        mRootPropertyText.setWrapStyleWord(true);
        mRootPropertyText.setEditable(false);
        mRootPropertyText.setBackground(SystemColor.control);

        JPanel rootPropertyPanel = new JPanel();
        rootPropertyPanel.setLayout(new BorderLayout());

        rootPropertyPanel.add(mRootPropertyText, BorderLayout.CENTER);

        mPropertiesPane.setLayout(mPropertiesPaneLayout);
        // The root card is added first, and CardLayout shows the first card added, so the
        // introduction text appears until another card is chosen.
        mPropertiesPane.add(ROOT_PROPERTY_KEY, rootPropertyPanel);


        JPanel propertiesPanel = new JPanel();
        propertiesPanel.setLayout(new BorderLayout());
        propertiesPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        propertiesPanel.add(mPropertiesPaneTitleBar, BorderLayout.NORTH);
        propertiesPanel.add(mPropertiesPane, BorderLayout.CENTER);




        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
        mainPanel.add(mFrameTitleBar, BorderLayout.NORTH);
        mainPanel.add(mPropertiesCommandTreePanel, BorderLayout.WEST);
        mainPanel.add(propertiesPanel, BorderLayout.CENTER);
        mainPanel.add(buildButtonPanel(), BorderLayout.SOUTH);


        Container contentPane = getContentPane();
        contentPane.add(mainPanel);
    }




    /**
     * Enter and Escape are bound in the WHEN_IN_FOCUSED_WINDOW input maps and fire from anywhere
     * in the window; key presses go through the ActionMap entries straight to the handlers, while
     * clicks go through actionPerformed.
     */
    private JPanel buildButtonPanel()
    {
        mButtonSave.setPreferredSize(new Dimension(100, 27));
        mButtonSave.setActionCommand(ACTION_SAVE);

        mButtonSave.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_SAVE);
        mButtonSave.addActionListener(this);
        mButtonSave.getActionMap().put(ACTION_SAVE, new AbstractAction(ACTION_SAVE)
        {
            public void actionPerformed(ActionEvent evt)
            {
                buttonSave_actionPerformed(evt);
            }
        });



        mButtonCancel.setPreferredSize(new Dimension(100, 27));
        mButtonCancel.setActionCommand(ACTION_CANCEL);
        
        mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
        mButtonCancel.addActionListener(this);
        mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL)
        {
            public void actionPerformed(ActionEvent evt)
            {
                buttonCancel_actionPerformed(evt);
            }
        });


        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        buttonPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        buttonPanel.add(mButtonSave);
        buttonPanel.add(mButtonCancel);

        return buttonPanel;
    }


    /**
     * Rereads the window title, both button labels and the root text from ATextResource; the
     * constructor calls it and so does each update notification.
     */
    public void textInit()
    {
        setTitle(ATextResource.getText(TITLE_KEY));

        mButtonSave.setText(ATextResource.getText("BUTTON_SAVE"));
        mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));

        mRootPropertyText.setText(ATextResource.getText(ROOT_PROPERTY_TEXT_KEY));
    }




    /**
     * The key must name a registered card, either ROOT_PROPERTY_KEY or a panel's hashCode string;
     * CardLayout.show does nothing for an unknown name, but the title bar still changes.
     */
    public void setPropertiesPanelVisible(String pPropertiesPanelTitle, String pPropertiesPanelKey)
    {
        mPropertiesPaneTitleBar.setTitleKey(pPropertiesPanelTitle);

        // set the current panel
        mPropertiesPaneLayout.show(mPropertiesPane, pPropertiesPanelKey);
    }




    /**
     * Convenience overloads: the parent defaults to "root" and the password flag to false unless
     * it is given.
     */
    public void addPropertyPanel(String pTitle, ALibPropertiesPanel pPropertyPanel, boolean pNeedsPassword)
    {
        addPropertyPanel(pTitle, "root", pPropertyPanel, pNeedsPassword);
    }




    public void addPropertyPanel(String pTitle, ALibPropertiesPanel pPropertyPanel)
    {
        addPropertyPanel(pTitle, "root", pPropertyPanel, false);
    }




    public void addPropertyPanel(String pTitle, String pParent, ALibPropertiesPanel pPropertyPanel)
    {
        addPropertyPanel(pTitle, pParent, pPropertyPanel, false);
    }





    /**
     * The text is loaded and the current listeners are attached as the panel is added, so
     * listeners set later do not reach it. The card name is the hashCode in decimal, for example
     * 12345 becomes "12345". The panel must also be a Component, or the cast throws
     * ClassCastException.
     */
    public void addPropertyPanel(String pTitle, String pParent, ALibPropertiesPanel pPropertyPanel, boolean pNeedsPassword)
    {
        pPropertyPanel.textInit();
        
        // add listeners
        pPropertyPanel.addActionListener(mActionListener);
        pPropertyPanel.addFocusListener(mFocusListener);

        String key = String.valueOf(pPropertyPanel.hashCode());

        // add property panel and refer it as a menu item
        mPropertiesPane.add(key, (Component)pPropertyPanel);

        mPropertiesCommandTreePanel.addPropertiesPanel(pTitle, pParent, pPropertyPanel, key, pNeedsPassword);
    }




    /**
     * The title and password flag come from the panel itself. Each sub panel is added recursively
     * with this panel's title as its parent, so sub panels nest as deeply as getSubPanels goes.
     */
    public void addPropertyPanel(String pParent, A_PropertiesPanel pPropertyPanel)
    {
        pPropertyPanel.textInit();

        // add listeners
        pPropertyPanel.addActionListener(mActionListener);
        pPropertyPanel.addFocusListener(mFocusListener);

        // used in subpropertypanel
        pPropertyPanel.setParentComponent(this);

        String key = String.valueOf(pPropertyPanel.hashCode());

        // add property panel and refer it as a menu item
        mPropertiesPane.add(key, pPropertyPanel);

        mPropertiesCommandTreePanel.addPropertiesPanel(
            pPropertyPanel.getPanelTitle(), 
            pParent, 
            pPropertyPanel, 
            key,
            pPropertyPanel.needPassword());



        // may have some sub panels !!
        ArrayList<A_PropertiesPanel> subPanels = pPropertyPanel.getSubPanels();

        // A null or empty list means the panel has no children and the recursion stops here.
        if ( subPanels != null && !subPanels.isEmpty())
        {
            // several sub panels
            for (A_PropertiesPanel panel : subPanels)
            {
                // used in subpropertypanel
                panel.setParentComponent(this);
                
                // recursive
                addPropertyPanel(pPropertyPanel.getPanelTitle(), panel);
            }
        }
    }





    /**
     * Only the first listener is kept and later calls are ignored. That first listener also gets
     * the global project listener as a property-change listener, if ALibGlobals holds one at this
     * moment.
     */
    public void addActionListener(ALibPropertiesActionListener pPropertiesActionListener)
    {        
        // add property listeners
        if (mActionListener == null)
        {
            mActionListener = pPropertiesActionListener;

            // also register the global action listener for property changes
            ALibActionListener projectActionListener = ALibGlobals.getActionListener();
            
            if (projectActionListener != null)
            {
                mActionListener.addPropertyChangeListener(projectActionListener);
            }
        }
    }




    /**
     * Unlike the action listener, each call replaces the previous focus listener; panels that were
     * already added keep the one they were given.
     */
    public void addFocusListener(ALibPropertiesFocusListener pFocusListener)
    {
        // add property listeners
        mFocusListener = pFocusListener;
    }





    /**
     * Builds the system subtree: the system panel under the root, a files group below it with path
     * and data children, then user data and desktop panels below system. Parents are named by
     * their title keys, and each parent is added before its children.
     */
    public void addSystemPanel()
    {
        if (mFocusListener != null && mActionListener != null)
        {
            if (mSystemDefaults == null)
            {
// add system default panel
                mSystemDefaults = new ALibPropertiesSystem(mProperties);
                addPropertyPanel(SYSTEM_TITLE_KEY, mSystemDefaults);


// add directory and files panel
                ALibPropertiesDirectoriesAndFiles dfPanel = new ALibPropertiesDirectoriesAndFiles();
                // The grouping panel is not kept in a field, so only mSystemDefaults guards the
                // whole subtree against being built twice.
                addPropertyPanel(FILES_TITLE_KEY, SYSTEM_TITLE_KEY, dfPanel);

                mDirectoryDefaults = new ALibPropertiesDirectories(mProperties);
                addPropertyPanel(FILES_PATH_TITLE_KEY, FILES_TITLE_KEY, mDirectoryDefaults);

                mFilesDefaults = new ALibPropertiesFiles(mProperties);
                addPropertyPanel(FILES_DATA_TITLE_KEY, FILES_TITLE_KEY, mFilesDefaults);


// add user datas panel
                mUserDatas = new ALibPropertiesUserDatas(mProperties);
                addPropertyPanel(USER_DATAS_TITLE_KEY, SYSTEM_TITLE_KEY, mUserDatas);


// add desktop panel
                mDesktopDefaults = new ALibPropertiesDesktop(mProperties);
                addPropertyPanel(DESKTOP_TITLE_KEY, SYSTEM_TITLE_KEY, mDesktopDefaults);
            }
        }
    }





    /**
     * The module manager is set before the panel is added, so it is already present when
     * addPropertyPanel calls textInit.
     */
    public void addModulesPanel(ModuleManager pModuleManager)
    {
        if (mFocusListener != null && mActionListener != null)
        {
            if (mModuleDefaults == null)
            {
// add module default panel
                mModuleDefaults = new ALibPropertiesModules(mProperties);
                mModuleDefaults.setModuleManager(pModuleManager);
                addPropertyPanel(MODULES_TITLE_KEY, mModuleDefaults);
            }
        }
    }





    public void addVendorPanel()
    {
        if (mFocusListener != null && mActionListener != null)
        {
            if (mVendorDefaults == null)
            {
                // add vendor panel
                mVendorDefaults = new ALibPropertiesVendor(this, mProperties);
                // The only standard panel that is registered with the password flag set.
                addPropertyPanel(VENDOR_TITLE_KEY, mVendorDefaults, true);
            }
        }
    }




    public void addPrintSetupPanel()
    {
        if (mFocusListener != null && mActionListener != null)
        {
            if (mPrintSetup == null)
            {
                // add print setup panel
                mPrintSetup = new ALibPropertiesPrintSetup(this, mProperties);
                // Formats are set before the panel is added and before textInit runs on it.
                mPrintSetup.setFormats();
                addPropertyPanel(PRINTSETUP_TITLE_KEY, SYSTEM_TITLE_KEY, mPrintSetup);
            }
        }
    }




    public void addSecurityPanel()
    {
        if (mFocusListener != null && mActionListener != null)
        {
            if (mSecurityDefaults == null)
            {
                // add security panel
                mSecurityDefaults = new ALibPropertiesSecurity(mProperties);
                addPropertyPanel(SECURITY_TITLE_KEY, mSecurityDefaults);
            }
        }
    }




    public void addApplicationCenterPanel()
    {
        if (mFocusListener != null && mActionListener != null)
        {
            if (mApplicationCenterDefaults == null)
            {
                // add application center panel
                mApplicationCenterDefaults = new ALibPropertiesApplicationCenter(mProperties);
                addPropertyPanel(APPLICATIONCENTER_TITLE_KEY, mApplicationCenterDefaults);
            }
        }
    }




    /**
     * Each getter returns null until its matching add method has run with both listeners set.
     */
    public ALibPropertiesSystem getSystemProperyPanel()
    {
        return mSystemDefaults;
    }


    public ALibPropertiesFiles getFilesProperyPanel()
    {
        return mFilesDefaults;
    }



    public ALibPropertiesDirectories getDirectoryProperyPanel()
    {
        return mDirectoryDefaults;
    }



    public ALibPropertiesVendor getVendorProperyPanel()
    {
        return mVendorDefaults;
    }



    public ALibPropertiesPrintSetup getPrintSetupPanel()
    {
        return mPrintSetup;
    }




    public ALibPropertiesDAO getProperties()
    {
        return mProperties;
    }




    /**
     * Requires that addVendorPanel has built the vendor panel; otherwise this throws
     * NullPointerException.
     */
    public void calculateLicenseString()
    {
        mVendorDefaults.calculateLicenseString();
    }



    /**
     * Always open the properties frame with a collapsed tree
     */
    public void setVisible(boolean pShow)
    {
        // The tree is collapsed only when showing the frame; hiding it leaves the tree as it is.
        if (pShow)
        {
            if (mPropertiesCommandTreePanel != null)
            {
                mPropertiesCommandTreePanel.collapseTree();
            }
        }

        super.setVisible(pShow);
    }







    public void setTitleBarIcon(Icon pIcon)
    {
        mFrameTitleBar.setIcon(pIcon);
    }






    /**
     * Saves every ALibPropertiesPanel card in its current pane order, then writes the DAO once and
     * disposes the frame. Cards that are not ALibPropertiesPanel instances, such as the root text
     * panel, are skipped.
     */
    public void saveAndExit()
    {
        Component components[] = mPropertiesPane.getComponents();

        for (int ii = 0; ii < components.length; ii++)
        {
            Component comp = components[ii];

            if (comp instanceof ALibPropertiesPanel)
            {
                ALibPropertiesPanel propertiesPanel = (ALibPropertiesPanel)comp;

                propertiesPanel.save();
            }
        }


        // now save all propertiesFile
        mProperties.saveProperties();


        dispose();
    }





    /**
     * Exit from this frame, the properties won't be saved
     *
     */
    public void exitFromProperties()
    {
        dispose();
    }





    /**
     * The superclass runs first so registered window listeners still receive the event; closing
     * then disposes without saving.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);

        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            exitFromProperties();
        }
    }






    /** Calls back the save method */
    private void buttonSave_actionPerformed(ActionEvent e)
    {
        // When an action listener is registered, saving is delegated to its exit(); the frame
        // saves by itself only when no listener was set.
        if (mActionListener != null)
        {
            // let the action listener handle the exit
            mActionListener.exit();
        }
        else
        {
            // save !
            saveAndExit();
        }
    }




    
    private void buttonCancel_actionPerformed(ActionEvent e)
    {
        exitFromProperties();
    }







    /**
     * Only the two buttons register this listener, which makes the JButton cast hold; any other
     * source matches neither branch and is ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        JButton button = (JButton)e.getSource();

        if (button == mButtonSave)
        {
            buttonSave_actionPerformed(e);
        }
        else if (button == mButtonCancel)
        {
            buttonCancel_actionPerformed(e);
        }
    }







    /**
     * The frame is an observer, observing the text observable changes in order to reset the text in the panels.
     *
     * @param   pObservable Observable
     * @param   pData       Object
    */
    public void update(Observable pObservable, Object pData)
    {
        // The observable and its argument are ignored; any notification triggers a full text
        // reload.
        textInit();
    }


}
