/*
 * Builds a modal, undecorated Swing dialog for browsing, searching, selecting, creating, saving
 * and deleting addresses, taken either from a local address database or from a remote SQL source.
 * Both sources are reached through the static AAddressDB. Each constructor sets up AAddressDB,
 * then builds either a read-only single-address view or the editable view with toolbar, search
 * pane, address panel and table, and finally calls textInit and pack. Edits in AAddressPanel
 * arrive as property-change events that enable saving, save at once or start remote searches,
 * while the toolbar commands call back into newAddress, saveAddress, deleteAddress and
 * changeDataSource. Table reloads are queued on the event thread through run(), and openDialog
 * reuses a single static instance.
 */
package ch.velrerex.jALib.address.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.address.AAddressException;
import ch.velrerex.jALib.address.commands.CommandAddressDialogOK;
import ch.velrerex.jALib.address.commands.CommandChangeDataSource;
import ch.velrerex.jALib.address.commands.CommandDeleteAddress;
import ch.velrerex.jALib.address.commands.CommandNewAddress;
import ch.velrerex.jALib.address.commands.CommandSaveAddress;
import ch.velrerex.jALib.address.commands.CommandSearchLocalAddress;
import ch.velrerex.jALib.address.commands.CommandSearchSqlAddress;
import ch.velrerex.jALib.address.dao.Sachbearbeiter;
import ch.velrerex.jALib.commands.ACommandCloseWindow;
import ch.velrerex.jALib.gui.AFastSearchPane;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.sqlConnect.I_SqlConnectServer;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.sqlConnect.dao.AbaContact;
import ch.velrerex.jALib.swing.AMouseDragAdapter;
import ch.velrerex.jALib.swing.ATitleBar;
import ch.velrerex.jALib.swing.AToolBarButton;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * Diese Klasse visualisiert den AddressView, wahlweise mit lokaler Adressdatenbank
 * oder mit Abacus als Datenquelle.
 */

public class AAddressDialog
        extends JDialog
        implements  AConstants,
                    ActionListener,
                    FocusListener,
                    PropertyChangeListener,
                    Runnable {

    /**
     * Keys looked up in ATextResource when the text is shown, so labels follow the active bundle;
     * the title key is handed to ATitleBar, which resolves it itself.
     */
    private static final String LABEL_ADR_TITLE_KEY = ("LABEL_ADR_TITLE");

    private static final String LABEL_BUTTON_APPLY_KEY = ("BUTTON_APPLY");
    private static final String LABEL_BUTTON_CANCEL_KEY = ("BUTTON_CANCEL");
    private static final String LABEL_BUTTON_CLOSE_KEY = ("BUTTON_CLOSE");
    private static final String LABEL_ADR_SEARCH_SQL_KEY = ("LABEL_ADR_SEARCH_LONG_SQL");
    private static final String LABEL_ADR_SEARCH_LOCAL_KEY = ("LABEL_ADR_SEARCH_LOCAL");

    private static final String ERROR_TITLE_KEY = ("ERROR_TITLE");
    private static final String ERROR_FIRM_NOT_VALID_KEY = ("ERROR_FIRM_NOT_VALID");
    private static final String ERROR_USER_NOT_VALID_KEY = ("ERROR_USER_NOT_VALID");
    private static final String ERROR_FILL_MANDATORY_FIELDS_KEY = ("ERROR_FILL_MANDATORY_FIELDS");

    private static final String QUESTION_TITLE_KEY = ("QUESTION_TITLE");
    private static final String QUESTION_DELETE_ADDRESS_KEY = ("QUESTION_DELETE_ADDRESS");
    private static final String QUESTION_ADDRESS_CHANGED_KEY = ("QUESTION_ADDRESS_CHANGED");

    /**
     * Values for mMode. saveAddress stores into the local database only while mMode is
     * ADDRESS_SAVE; with any other value it validates and returns true without storing. The
     * editable constructors also pass ADDRESS_SAVE, that is 0, as the address-panel type mode.
     */
    public static final int ADDRESS_SAVE = 0;
    public static final int ADDRESS_NOT_SAVE = 1;

    /**
     * Action command strings. The same strings serve as input-map keys, so Enter in the window
     * maps to ACTION_APPLY and Escape to ACTION_CANCEL.
     */
    private static final String ACTION_APPLY = ("OK");
    private static final String ACTION_CANCEL = ("CANCEL");

    /**
     * The wait cursor is set around the remote searches in propertyChange and reset afterwards,
     * also on the exception path.
     */
    private static final Cursor CURSOR_WAIT = new Cursor(Cursor.WAIT_CURSOR);
    private static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);

    private AToolBarButton mButtonNew = null;
    private AToolBarButton mButtonSave = null;
    private AToolBarButton mButtonDelete = null;
    private AFastSearchPane mFastSearchPane = null;
    private JTextField mSearchField = null;
    /**
     * Static, so the data-source toggle is created once and then shared by every dialog built
     * later in the same JVM; buildToolBarPanel creates it only while it is still null.
     */
    private static AbstractButton mButtonChangeDataSource = null;

    // We don't use a toolBar to close a dialog
    private JButton mButtonCancel = new JButton();
    /**
     * Used only by the read-only view. Both buttons exist in every dialog, so textInit can label
     * them without null checks.
     */
    private JButton mButtonClose = new JButton();

    /**
     * Stay null until the local toolbar layout is built; setVisible and the enable helpers check
     * for null before touching them.
     */
    private CommandSaveAddress mCommandSaveAddress = null;
    private CommandDeleteAddress mCommandDeleteAddress = null;
    private CommandNewAddress mCommandNewAddress = null;

    private int mMode = ADDRESS_SAVE;
    /**
     * Set true whenever the form shows an address that is not a table selection (cleared, new or
     * search result), false when an existing address is selected.
     */
    private boolean mTestAddress = false;

    /**
     * Owner frame, used for the error box in run() and as parent of the expert-choice dialog.
     */
    private Frame mFrame = null;

    /**
     * Reused across calls to chooseSachbearbeiter and cleared at the start of each call, so
     * entries from an earlier address never carry over.
     */
    private Vector<Object> mExpertList = null;

    /**
     * Created once, then emptied and refilled by buildToolBarPanel on each data-source change, so
     * the toolbar keeps the same panel component.
     */
    private JPanel mToolBarPanel = null;

    private AAddressPanel mAddressPanel = null;

    /**
     * Stays null in the read-only view and whenever initComponents fails before creating it;
     * openDialog uses that null to detect a failed build.
     */
    private AAddressTablePane mAddressTablePane = null;

    /**
     * The shared dialog behind openDialog; assigned only after a build that produced a table pane.
     */
    private static AAddressDialog mInstance = null;

    /**
     * Initialisiert den GUI des Adressverzeichnis für die reine Anzeige von Adressen.
     */

    public AAddressDialog(final Frame pFrame) {
        // Exceptions during the build are printed and swallowed, so the constructor never throws;
        // any component not yet reached stays null.
        super(pFrame, "", true);

        try {
            mFrame = pFrame;

            // The read-only view has no toolbar and no table; textInit still works because it
            // null-checks the toolbar buttons.
            initReadOnlyComponents();
            textInit();
            pack();

        } catch(final Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Initialisiert den GUI des Adressverzeichnis für die Anzeige und die Editierung von Adressen.
     */

    public AAddressDialog(
            final Frame pFrame,
            final I_SqlConnectServer pSqlConnectServer) {

        super(pFrame, "", true);

        try {
            mFrame = pFrame;

            // Must come before initComponents, because buildToolBar and setAddress read
            // AAddressDB's state to choose between the remote and the local layout.
            AAddressDB.init(pSqlConnectServer);

            initComponents(ADDRESS_SAVE);
            textInit();
            pack();

        } catch(final Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Initialisiert den GUI des Adressverzeichnis für die Anzeige und die Editierung von Adressen.
     */

    public AAddressDialog(
            final Frame pFrame,
            final String pOwner,
            final String pAddressDBPath) {
        super(pFrame, "", true);

        try {
            mFrame = pFrame;

            // a local dialog: the database server of an earlier database dialog is dropped
            AAddressDB.init((I_SqlConnectServer)null);
            AAddressDB.init(pOwner, pAddressDBPath);

            initComponents(ADDRESS_SAVE);
            textInit();
            pack();

        } catch(final Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Initialisiert den GUI des Adressverzeichnis für die Anzeige und die Editierung von Adressen.
     */

    public AAddressDialog(
            final Frame pFrame,
            final String pOwnerInitials,
            final String pAddressDBPath,
            final String pAddressFilename) {
        super(pFrame, "", true);

        try {
            mFrame = pFrame;
            // Loads the text bundle for the owner frame's locale before any component asks
            // ATextResource for text. pFrame must not be null here; otherwise the exception is
            // caught and printed, and the dialog stays empty.
            ATextResource.setTextbundle("resources.ALibResource", pFrame.getLocale());

            AAddressDB.init((I_SqlConnectServer)null);
            AAddressDB.init(pOwnerInitials, pAddressDBPath, pAddressFilename);

            initComponents(ADDRESS_SAVE);
            textInit();
            pack();

        } catch(final Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Initialisiert den GUI des Adressverzeichnis für die Anzeige und die Editierung von Adressen.
     */

    public AAddressDialog(
            final Frame pFrame,
            final String pOwnerInitials,
            final String pAddressDBPath,
            final String pAddressFilename,
            final int pAddressTypeMode) {
        super(pFrame, "", true);

        try {
            mFrame = pFrame;
            ATextResource.setTextbundle("resources.ALibResource", pFrame.getLocale());

            AAddressDB.init((I_SqlConnectServer)null);
            AAddressDB.init(pOwnerInitials, pAddressDBPath, pAddressFilename);
            // pAddressTypeMode is forwarded to AAddressPanel; the other editable constructors pass
            // ADDRESS_SAVE, which is 0, in its place.
            initComponents(pAddressTypeMode);
            textInit();
            pack();

        } catch(final Exception ex) {
            ex.printStackTrace();
        }

    }

    // ***********************************************************************
    // static
    // ***********************************************************************

    public static AAddress openDialog(final Component pParent, final AAddress pSelectAddress) {
        // Only one dialog is kept for all callers. The first call builds it with the address owner
        // and path of the settings, as the project's address nodes use. Later calls reuse it and only reload the address
        // table on the event thread.
        if(mInstance == null) {
            // A Frame parent is used as is; otherwise the nearest Frame ancestor is used. That
            // ancestor is null when there is none or when pParent is null.
            final Frame frame = (pParent instanceof Frame)?(Frame)pParent:
                    (Frame)SwingUtilities.getAncestorOfClass(Frame.class, pParent);
            // The cast expects the global properties object to be an ALibPropertiesDAO; if it is
            // not, the ClassCastException leaves openDialog, since this line is outside the
            // constructor's try block.
            final ALibPropertiesDAO prop = (ALibPropertiesDAO)ALibGlobals.getProperties();

            final AAddressDialog dialog = new AAddressDialog(frame, prop.getAddressOwner(), prop.getAddressPath());
            // A null table pane means initComponents did not get that far and its exception was
            // swallowed. The half-built dialog is disposed, null is returned, and mInstance stays
            // null so the next call tries again.
            if(dialog.mAddressTablePane == null) {
                dialog.dispose();
                return null;
            }
            mInstance = dialog;

        } else {
            // Reuse only queues a table reload through run(), which also repeats the owner check.
            mInstance.loadDatabase();
        }
        // Because the dialog is modal, open returns only after the dialog is hidden, with whatever
        // the table then has selected.
        return mInstance.open(pSelectAddress);
    }

    /**
     * setVisible blocks until the modal dialog is hidden, so getAddress reads the selection the
     * user left. Cancel first clears it through setAddress(null, 0), giving null. The cast expects
     * an AAddress selection, as the local source provides.
     */
    private AAddress open(final AAddress pSelectAddress) {
        setAddress(pSelectAddress);
        setVisible(true);
        return (AAddress)getAddress();
    }

    /**
     * Same sequence for the remote address type; the selection is cast to AbaAddress.
     */
    private AbaAddress open(final AbaAddress pSelectAddress) {
        setAddress(pSelectAddress);
        setVisible(true);
        return (AbaAddress)getAddress();
    }

    /**
     * Also called from initComponents while the dialog is built, so the first load runs only once
     * the event queue reaches it.
     */
    private void loadDatabase() {
        // Every call queues run() on the event thread, so the table can still be loading when the
        // dialog becomes visible.
        SwingUtilities.invokeLater(this);
    }

    /**
     * Diese Funktion baut die Komponenten des editierbaren Adressverzeichnis auf.
     * @param pAddressTypeMode Modus, mit dem das Adress-Panel erzeugt wird.
     * @throws Exception
     */

    private void initComponents(final int pAddressTypeMode) throws Exception {

        // Without native decoration the dialog has no system title bar; the ATitleBar supplies the
        // close command, and AMouseDragAdapter lets the user drag the window by it.
        setUndecorated(true);

        //Create a title bar
        final ATitleBar titleBar = new ATitleBar(LABEL_ADR_TITLE_KEY);
        titleBar.addCommand(new ACommandCloseWindow(this));
        titleBar.setBackground(COLOR_TITLE_FRAME_BACKGROUND);
        titleBar.paintTitleInverse(true);
        titleBar.setOpaque(false);
        final AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
        titleBar.addMouseListener(mouseDragAdapter);
        titleBar.addMouseMotionListener(mouseDragAdapter);

        // Fixed position and a fixed size, which pack computes from the content.
        setLocation(50, 10);
        setResizable(false);

        // CommandAddressDialogOK is a shared instance. The dialog registers its button with it and
        // starts it disabled; setVisible later points it at this dialog.
        final CommandAddressDialogOK cmdApply = CommandAddressDialogOK.getInstance();
        final JButton buttonApply = new JButton(cmdApply);
        buttonApply.setPreferredSize(new Dimension(100, 27));
        buttonApply.setActionCommand(ACTION_APPLY);
        // WHEN_IN_FOCUSED_WINDOW makes Enter work wherever focus is inside the dialog, not only on
        // the button.
        buttonApply.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
        	put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_APPLY);
        cmdApply.setComponent(buttonApply);
        cmdApply.setEnabled(false);

        mButtonCancel.setPreferredSize(new Dimension(100, 27));
        mButtonCancel.setActionCommand(ACTION_CANCEL);
        mButtonCancel.addActionListener(this);
		// Escape goes through the action map to buttonCancel_actionPerformed, with the same effect
		// as a Cancel click routed through actionPerformed: the selection is cleared, then the
		// dialog is hidden.
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
	    mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
            public void actionPerformed(final ActionEvent evt) {
                buttonCancel_actionPerformed(evt);
            }
        });

        // This dialog listens to the panel's property changes; propertyChange reacts to address,
        // country and expert edits and to search requests.
        mAddressPanel = new AAddressPanel(pAddressTypeMode);
        mAddressPanel.addPropertyChangeListener(this);

        // The table pane receives both this dialog and the address panel.
        mAddressTablePane = new AAddressTablePane(this, mAddressPanel);

        // Address form on top, result table below.
        final JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BorderLayout());
        inputPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        inputPanel.add(mAddressPanel, BorderLayout.NORTH);
        inputPanel.add(mAddressTablePane, BorderLayout.SOUTH);

        final JPanel buttonPanel = new JPanel();
        buttonPanel.add(buttonApply);
        buttonPanel.add(mButtonCancel);

        // Must follow the creation of mAddressTablePane, because run() refreshes that table on the
        // event thread.
        loadDatabase();

        // buildToolBar reads AAddressDB's state, so it relies on the constructor having
        // initialised AAddressDB first.
        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        mainPanel.add(buildToolBar(), BorderLayout.NORTH);
        mainPanel.add(inputPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        final JPanel borderPanel = new JPanel();
        borderPanel.setLayout(new BorderLayout());
        borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
                Color.lightGray,
                Color.darkGray));
        borderPanel.add(titleBar, BorderLayout.NORTH);
        borderPanel.add(mainPanel, BorderLayout.CENTER);

        final Container contentPane = getContentPane();
        contentPane.add(borderPanel);
        // getFrameObject may return any object; the cursor is reset only when it is a JFrame, and
        // instanceof is already false for null.
        final Object frame = ALibGlobals.getFrameObject();
        if((frame != null) && (frame instanceof JFrame)) {
            ((JFrame)frame).setCursor(CURSOR_DEFAULT);
        }
    }

    /**
     * Diese Funktion enfernt alle Bearbeitungsmöglichkeiten von Adressen im View. Damit werden alle Buttons, 
     * Eingabefelder gesperrt.
     * @throws Exception
     */

    private void initReadOnlyComponents() throws Exception {

        // In the read-only view, Close and Escape only hide the dialog and never touch a
        // selection.
        mButtonClose.setPreferredSize(new Dimension(100, 27));

        mButtonClose.setActionCommand(ACTION_CANCEL);
        mButtonClose.addActionListener(this);
        mButtonClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
        	put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
        mButtonClose.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
            public void actionPerformed(final ActionEvent evt) {
                buttonClose_actionPerformed(evt);
            }
        });

        setLocation(50, 10);
        setResizable(false);

        // Panel built with type mode 4, and its fields locked through
        // setAddressFieldAttributes(false, true).
        mAddressPanel = new AAddressPanel(4);
        mAddressPanel.setAddressFieldAttributes(false, true);

        final JPanel buttonPanel = new JPanel();
        buttonPanel.add(mButtonClose);

        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        mainPanel.add(mAddressPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        final Container contentPane = getContentPane();
        contentPane.add(mainPanel);
        ALibGlobals.getFrame().setCursor(CURSOR_DEFAULT);

    }


    /**
     * Remote layout when the remote source runs and local use is not chosen: search pane and
     * toggle on the west, a connected icon on the east, toggle selected. Otherwise the local
     * layout is built, and the toggle is set deselected only when the remote source runs.
     */
    private Component buildToolBar() {

        final JToolBar toolBar = new JToolBar();
        toolBar.setPreferredSize(new Dimension(-1, 30));
        toolBar.setFloatable(false);
        toolBar.setOrientation(SwingConstants.HORIZONTAL);
        toolBar.setLayout(new BorderLayout());

        if(AAddressDB.isAbacusRunning() && (!AAddressDB.useLocalDatabase())) {

            buildToolBarPanel(true);

            final ImageIcon imageAbacus = new ImageIcon(
        			RESOURCE_CLASS.getResource("icons/abacusConnected.gif"));
            final JLabel abacusIconLabel = new JLabel(imageAbacus);

            toolBar.add(mToolBarPanel, BorderLayout.WEST);
            toolBar.add(abacusIconLabel, BorderLayout.EAST);
            // getInstance returns the shared command; its selected state mirrors which source is
            // active.
            CommandChangeDataSource.getInstance(this).setSelected(true);

        } else {
            buildToolBarPanel(false);
            toolBar.add(mToolBarPanel, BorderLayout.WEST);
            if(AAddressDB.isAbacusRunning()) {
                CommandChangeDataSource.getInstance(this).setSelected(false);
            }
        }
        return toolBar;
    }

    /**
     * Diese private Methode erzeugt das Panel mit Suchfeld und, je nach Datenquelle, den Symbolen
     * für neue Adresse, Loeschen (trash), Speichern (disc) und den Wechsel der Datenquelle.
     *
     * @param pUseSqlDatabase true, wenn das Adressverzeichnis auf die SQL-Datenbank zugreift,
     * false für die lokale Adressdatenbank.
     */
    private void buildToolBarPanel(final boolean pUseSqlDatabase) {
        // The first call creates the horizontal BoxLayout panel; later calls remove all children
        // and add them again in the order the chosen source needs.
        if(mToolBarPanel == null) {
            mToolBarPanel = new JPanel();
            mToolBarPanel.setLayout(new BoxLayout(mToolBarPanel, BoxLayout.LINE_AXIS));
            mToolBarPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        } else {
            mToolBarPanel.removeAll();
        }

        // The search field and pane are created once and kept across source changes; only the
        // search command and the label key are swapped.
        if(mFastSearchPane == null) {
            mSearchField = new JTextField();
            // The explicit 300x23 preferred size, not the column count, governs the layout size of
            // the field.
            mSearchField.setColumns(150);
            mSearchField.addFocusListener(this);
            mSearchField.setPreferredSize(new Dimension(300, 23));
            mFastSearchPane = new AFastSearchPane(mSearchField);
            mFastSearchPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }

        CommandChangeDataSource cmdChangeDataSource = null;

        if(pUseSqlDatabase) {
            // The remote search command receives this dialog; the local one receives the table
            // pane instead.
            mFastSearchPane.setSearchCommand(new CommandSearchSqlAddress(mSearchField, this));

            // Created at most once across all dialogs, because the field is static.
            if(mButtonChangeDataSource == null) {
                cmdChangeDataSource = CommandChangeDataSource.getInstance(this);
                mButtonChangeDataSource = new JToggleButton(cmdChangeDataSource);
                cmdChangeDataSource.setComponent(mButtonChangeDataSource);
            }

            mToolBarPanel.add(mFastSearchPane);
            mToolBarPanel.add(Box.createHorizontalStrut(50));
            mToolBarPanel.add(mButtonChangeDataSource);

            mFastSearchPane.setLabelStringKey(LABEL_ADR_SEARCH_SQL_KEY);

        } else {
            // The local search works on the table pane directly.
            mFastSearchPane.setSearchCommand(new CommandSearchLocalAddress(mSearchField, mAddressTablePane));

            // neue Adresse hinzufuegen
            if(mButtonNew == null) {
                mCommandNewAddress = CommandNewAddress.getInstance();
                mButtonNew = new AToolBarButton(mCommandNewAddress);
                mButtonNew.setMargin(new Insets(-2, 0, -2, 0));
                mButtonNew.setBorderPainted(false);
            }

            // achtung Loescher (trash) Symbol
            if(mButtonDelete == null) {
                mCommandDeleteAddress = CommandDeleteAddress.getInstance();
                mButtonDelete = new AToolBarButton(mCommandDeleteAddress);
                mButtonDelete.setMargin(new Insets(-2, 0, -2, 0));
                mButtonDelete.setBorderPainted(false);
                mCommandDeleteAddress.setComponent(mButtonDelete);
            }

            // Speicher (disc) Symbol
            if(mButtonSave == null) {
                mCommandSaveAddress = CommandSaveAddress.getInstance();
                mButtonSave = new AToolBarButton(mCommandSaveAddress);
                mButtonSave.setMargin(new Insets(-2, 0, -2, 0));
                mButtonSave.setBorderPainted(false);
                mCommandSaveAddress.setComponent(mButtonSave);
            }

            // Local order: New, Delete, Save, separator, search pane; the data-source toggle is
            // appended only while the remote source runs.
            mToolBarPanel.add(mButtonNew);
            mToolBarPanel.add(Box.createHorizontalStrut(5));
            mToolBarPanel.add(mButtonDelete);
            mToolBarPanel.add(Box.createHorizontalStrut(5));
            mToolBarPanel.add(mButtonSave);
            mToolBarPanel.add(AUtil.getToolBarSeparator24());
            mToolBarPanel.add(Box.createHorizontalStrut(5));
            mToolBarPanel.add(mFastSearchPane);
            mFastSearchPane.setLabelStringKey(LABEL_ADR_SEARCH_LOCAL_KEY);

            if(AAddressDB.isAbacusRunning()) {

                // Adressbuch Symbol
                if(mButtonChangeDataSource == null) {
                    cmdChangeDataSource = CommandChangeDataSource.getInstance(this);
                    mButtonChangeDataSource = new JToggleButton(cmdChangeDataSource);
                    cmdChangeDataSource.setComponent(mButtonChangeDataSource);
                }
                mToolBarPanel.add(Box.createHorizontalStrut(50));
                mToolBarPanel.add(mButtonChangeDataSource);
            }
        }
    }

    /**
     * Sets AAddressDB's local-database flag first, then refills the toolbar panel for the new
     * source. It then resets the search text, shows a blank new address and empties the table, so
     * no row from the previous source stays visible.
     */
    public void changeDataSource(final boolean pUseSqlDatabase) {
        if(pUseSqlDatabase) {
            AAddressDB.setUseLocalDatabase(false);
            buildToolBarPanel(true);
            mAddressPanel.setAddressFieldAttributes(true);
        } else {
            AAddressDB.setUseLocalDatabase(true);
            buildToolBarPanel(false);
            mAddressPanel.setAddressFieldAttributes(false);
        }
        mFastSearchPane.resetSearchString();
        newAddress();
        mAddressTablePane.clearTableList();
        mFastSearchPane.requestFocus();
    }

    /**
     * Diese private Methode setzt aktuelle Text in die Swing Buttons ein.
     */
    private void textInit() {

        // Toolbar buttons are null in the read-only view and in the remote layout, so only
        // existing ones are refreshed.
        if(mButtonNew != null) {
            mButtonNew.refreshTextStrings();
        }
        if(mButtonDelete != null) {
            mButtonDelete.refreshTextStrings();
        }
        if(mButtonSave != null) {
            mButtonSave.refreshTextStrings();
        }

        mButtonCancel.setText(ATextResource.getText(LABEL_BUTTON_CANCEL_KEY));
        mButtonClose.setText(ATextResource.getText(LABEL_BUTTON_CLOSE_KEY));
    }

    /**
     * Each call points the shared command instances at this dialog, since they may last have
     * served another dialog. It then refreshes the table before super.setVisible, which blocks for
     * this modal dialog. buttonCancel and buttonClose call super directly to skip these steps when
     * hiding.
     */
    public void setVisible(final boolean pIsVisible) {

        if(mCommandSaveAddress != null) {
            mCommandSaveAddress.setAAddressDialog(this);
        }

        if(mCommandDeleteAddress != null) {
            mCommandDeleteAddress.setAAddressDialog(this);
        }

        if(mCommandNewAddress != null) {
            mCommandNewAddress.setAAddressDialog(this);
        }

        final CommandAddressDialogOK cmdApply = CommandAddressDialogOK.getInstance();
        cmdApply.setAAddressDialog(this);

        if((mAddressTablePane != null)) {
            mAddressTablePane.refreshTable();
        }

        super.setVisible(pIsVisible);
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  /getter methods
    //
    ////////////////////////////////////////////////////////////////////////////

    public Object getAddress() {
        // Returns Object because the selection is an AAddress or an AbaAddress, depending on the
        // active source.
        return mAddressTablePane.getSelectedAddress();
    }



    /**
     * A selected local AAddress yields its record number, a remote AbaAddress its address number,
     * and no selection yields 0. saveAddress also treats record number 0 as an address not yet in
     * the database.
     */
    public long getRecordNumber() {
        final Object address = mAddressTablePane.getSelectedAddress();
        if((address != null) && (address instanceof AAddress)) {
            return(((AAddress)address).getRecordNumber());
        } else if((address != null) && (address instanceof AbaAddress)) {
            return(((AbaAddress)address).getAddressNumber());
        } else {
            return(0);
        }
    }


    ///////////////////////////////////////////////////////////////
    //  /setter methods
    ///////////////////////////////////////////////////////////////

    public void setAddress(final long pRecordNumber) {
        // Whatever AAddressDB.search returns is passed on, so a null result clears the form as
        // setAddress(Object, long) does.
        setAddress(AAddressDB.search(pRecordNumber), 0);
    }


    public void setAddress(final AAddress pAddress) {
        setAddress(pAddress, 0);
    }

    public void setAddress(final AbaAddress pAddress) {
        setAddress(pAddress, 0);
    }

    /**
     * Null shows a blank form of the type that matches the active source, with Delete and Save
     * disabled. Non-null selects the row and scrolls to it, passing the expert id along (0 from
     * the one-argument overloads). In both cases Save stays disabled until the panel reports a
     * change.
     */
    public void setAddress(final Object pAddress, final long pSachbearbeiterId) {

        if(pAddress == null) {
            mTestAddress = true;
            setDeleteAddressButtonEnabled(false);
            setSaveAddressButtonEnabled(false);
            mAddressTablePane.clearSelection();
            // Remote source running and not set to local gives a blank AbaAddress; every other
            // case gives a blank AAddress marked as not remote.
            if((AAddressDB.isAbacusRunning()) && (!AAddressDB.useLocalDatabase())) {
                final AbaAddress address = new AbaAddress();
                mAddressPanel.setFields(address);
            } else {
                final AAddress address = new AAddress();
                address.setAbacusAddress(false);
                mAddressPanel.setFields(address);
            }
            // Cleared after setFields, so the blank form does not count as an unsaved change in
            // askForSaving.
            mAddressPanel.setValueChanged(false);

        } else {
            mTestAddress = false;
            setDeleteAddressButtonEnabled(true);
            setSaveAddressButtonEnabled(false);
            mAddressTablePane.selectAddressAndScrollToVisible(pAddress, pSachbearbeiterId);
        }
    }

    /**
     * Diese Methode zeigt die Inhalte der Adressen.
     * @param pAddress Objekt AAddress oder AbaAddress.
     */
    public void showAddressDirectly(final Object pAddress, final boolean isAbacusRunning) {

        // Clears the table selection so the shown address is not tied to a row, then fills the
        // panel. A message is shown only on a mismatch: an AAddress while the remote source runs
        // gives message 3, an AbaAddress while it does not gives message 1. Null or other types
        // only clear the selection.
        if(mAddressTablePane != null) {
            mAddressTablePane.clearSelection();
        }
        if((pAddress != null) && (pAddress instanceof AAddress)) {
            final AAddress address = (AAddress)pAddress;
            mAddressPanel.setFields(address);
            if(isAbacusRunning) {
                mAddressPanel.showAbacusMessage(3);
            }
        } else if((pAddress != null) && (pAddress instanceof AbaAddress)) {
            final AbaAddress address = (AbaAddress)pAddress;
            mAddressPanel.setFields(address);
            if(!isAbacusRunning) {
                mAddressPanel.showAbacusMessage(1);
            }
        }
    }


    /**
     * Fills the panel, then locks its fields with the same call the read-only constructor uses.
     */
    public void showAddressReadOnly(final AAddress pAddress) {
        mAddressPanel.setFields(pAddress);
        mAddressPanel.setAddressFieldAttributes(false, true);
    }


    /**
     * Diese Methode wählt die Adresse mit der gegebenen Nummer und den gegebenen Sachbearbeiter aus.
     */
    public void selectAddressAndSachbearbeiter(final long pSachbearbeiterId, final long pAddressNumber) {
        // The parameter order is expert id first, address number second; both are forwarded to
        // setAddress in the opposite order.
        setAddress(AAddressDB.search(pAddressNumber), pSachbearbeiterId);
    }


    /**
     * This method selects the given sachbearbeiter in the address panel.
     */
    public void selectSachbearbeiter(final Object pSachbearbeiter) {
        // Delegated to the address panel.
        mAddressPanel.selectedExpert(pSachbearbeiter);
    }


    public Object getSelectedSachbearbeiter() {
        return(mAddressPanel.getSelectedExpert());
    }


    /**
     * This method asks user to choose a sachbearbeiter from the ABACUS or local database.
     * Choose address-types  pAddress:
     * ABACUS type  : AbaAddress
     * local db     : AAddress
     * Format for return object can be AbaContact or Sachbearbeiter
     */
    public Object chooseSachbearbeiter(final Object pAddress) {

        // Example: local address with record 12 whose collection holds three entries for address
        // 12, one of them inactive, plus one for address 7. The list then holds two, and the
        // choice dialog opens. Remote contacts are filtered only by matching address number.
        // Returns null for a null address, another type, id 0 or less, a null collection or an
        // empty list.
        long addressId = -1;
        // Cleared first, so entries from an earlier call never reach the dialog when this call
        // finds none.
        if(mExpertList != null) {
            mExpertList.clear();
        }

        if(pAddress == null) {
            return null;
        } else if(pAddress instanceof AAddress) {
            final AAddress localAddress = (AAddress)pAddress;
            addressId = localAddress.getRecordNumber();

            final Collection<Sachbearbeiter> expertList = AAddressDB.getSachbearbeiter(addressId);

            if((addressId > 0) && (expertList != null)) {
                if(mExpertList == null) {
                    mExpertList = new Vector<Object>();
                } else {
                    mExpertList.clear();
                }
                for (final Sachbearbeiter sb : expertList) {
                    // Keeps only entries that belong to this address id and are not inactive.
                    if(addressId == sb.getAdressId()) {
                        if(!sb.isInactive()) {
                            mExpertList.add(sb);
                        }
                    }
                }
            }
        } else if(pAddress instanceof AbaAddress) {
            final AbaAddress remoteAddress = (AbaAddress)pAddress;
            addressId = remoteAddress.getAddressNumber();

            final Collection<AbaContact> expertList = AAddressDB.getContacts(addressId);

            if((addressId > 0) && (expertList != null)) {
                if(mExpertList == null) {
                    mExpertList = new Vector<Object>();
                } else {
                    mExpertList.clear();
                }
                for (final AbaContact contact : expertList) {
                    if(addressId == contact.getAddressNumber()) {
                        mExpertList.add(contact);
                    }
                }
            }
        }

        if((mExpertList != null) && (!mExpertList.isEmpty())) {

            // Returns the user's choice, a Sachbearbeiter or an AbaContact depending on the
            // address type.
            final Object choosenExpert = AExpertListDialog.openDialog(mFrame, mExpertList);
            return(choosenExpert);
        }
        return null;
    }


    /**
     * Only ADDRESS_SAVE makes saveAddress store anything.
     */
    public void setMode(final int pMode) {
        mMode = pMode;
    }

    /**
     * Null-safe because the Delete and Save buttons exist only in the local toolbar layout.
     */
    public void setDeleteAddressButtonEnabled(final boolean isEnabled) {
        if(mButtonDelete != null) {
            mButtonDelete.setEnabled(isEnabled);
        }

    }

    public void setSaveAddressButtonEnabled(final boolean isEnabled) {
        if(mButtonSave != null) {
            mButtonSave.setEnabled(isEnabled);
        }

    }

    /**
     * Clears the selection first, so open() returns null after Cancel; super.setVisible skips the
     * overridden command binding and table refresh.
     */
    void buttonCancel_actionPerformed(final ActionEvent event) {
        setAddress(null, 0);
        super.setVisible(false);
    }


    /**
     * Leaves the selection as it is, so the caller of open() gets the selected address.
     */
    void buttonClose_actionPerformed(final ActionEvent event) {
        super.setVisible(false);
    }


    /**
     * Create new address
     */
    public void newAddress() {
        // Always a blank AAddress, whichever source is active. Save stays disabled until the panel
        // fires addressChanged or countryChanged.
        mAddressTablePane.clearSelection();
        mAddressPanel.setFields(new AAddress());
        mTestAddress = true;
        setDeleteAddressButtonEnabled(false);
        setSaveAddressButtonEnabled(false);
    }




    /**
     * Delete the selected address from AAddressDB, but not from ABACUS.
     * Only local addresses can be deleted.
     */
    public void deleteAddress() {

        // Acts only on a selected local AAddress; a remote selection or no selection does nothing
        // at all.
        final Object addressObject = mAddressTablePane.getSelectedAddress();
        if((addressObject != null) && (addressObject instanceof AAddress)) {

            final AAddress localAddress = (AAddress)addressObject;
            final Object[] options = {ATextResource.getText("OPTION_YES"), ATextResource.getText("OPTION_NO")};
            // showOptionDialog returns the index of the chosen option, so the first option
            // (OPTION_YES) gives 0, which equals YES_OPTION. Closing the box gives CLOSED_OPTION,
            // -1, and is treated like No.
            final int answer = JOptionPane.showOptionDialog(this,
        			ATextResource.getText(QUESTION_DELETE_ADDRESS_KEY),
        			ATextResource.getText(QUESTION_TITLE_KEY),
        			JOptionPane.YES_NO_OPTION,
        			JOptionPane.QUESTION_MESSAGE,
        			null,
        			options,
        			options[0]);

            if(answer == JOptionPane.YES_OPTION) {

                // The database is saved, the table refreshed and the form blanked only when
                // removeAddress reports success.
                if(AAddressDB.removeAddress(localAddress)) {
                    AAddressDB.save();
                    mAddressTablePane.refreshTable();
                    newAddress();
                }
            }
            // Runs on every answer, so the form counts as unchanged afterwards.
            mAddressPanel.setValueChanged(false);
        }
    }


    /**
     * Save address in AAddressDB, but not in ABACUS.
     * Only local addresses can be changed and saved.
     */
    public boolean saveAddress() {

        // Pushes the panel's expert selection into its data before validation and saving.
        mAddressPanel.updateExpert();

        // An invalid form returns false without storing; askForSaving passes that on, and
        // quitDialog then keeps the dialog open.
        if(!mAddressPanel.isAddressValid()) {
            return false;
        }

        if(mMode == ADDRESS_SAVE) {
            // In ADDRESS_SAVE mode the panel is expected to hold an AAddress; a null address skips
            // storing but still returns true.
            final AAddress address = (AAddress)mAddressPanel.getAddress();
            if(address != null) {

                // Record number 0 marks an address not yet in the database. If adding it fails,
                // the error log is shown and false is returned.
                if(address.getRecordNumber() == 0) {
                    try {
                        // The time taken by addAddress is printed to standard output in
                        // milliseconds.
                        final long timeStart = System.currentTimeMillis();
                        AAddressDB.addAddress(address);
                        final long timeEnd = System.currentTimeMillis();
                        final long time = timeEnd - timeStart;
                        System.out.println("jALib..AAdressDialog.newAddress(end): " + time);
                    } catch(final AAddressException aex) {
                        aex.printStackTrace();
                        ATrace.showErrorLog();
                        return false;
                    }
                }

                // Runs for new and existing addresses alike: the panel's field values are copied
                // into the address object, then AAddressDB.save writes the database.
                mAddressPanel.fillAddress(address);

                AAddressDB.save();
                mAddressPanel.requestNextFocus();
                mAddressPanel.setValueChanged(false);
                // Refreshes the table before reselecting, so the saved row is highlighted. Delete
                // becomes enabled because the address is now stored; Save stays off until the next
                // change.
                mAddressTablePane.refreshTable();
                mAddressTablePane.selectAddress(address, 0);
                setDeleteAddressButtonEnabled(true);
                setSaveAddressButtonEnabled(false);
            }
        }
        return true;
    }


    /**
     * This method tests if the data of the current address are changed.
     * If this is the case the user is asked whether to save them.
     */
    private boolean askForSaving() {

        // With no change it returns true at once. YES_NO_OPTION returns 0 for Yes, which equals
        // OK_OPTION, so only Yes saves; No or closing the box returns true and discards the edits.
        // A failed save returns false.
        if(mAddressPanel.isValueChanged()) {
            final int option = JOptionPane.showConfirmDialog(
        			this,
        			ATextResource.getText(QUESTION_ADDRESS_CHANGED_KEY),
        			ATextResource.getText(QUESTION_TITLE_KEY),
        			JOptionPane.YES_NO_OPTION,
        			JOptionPane.QUESTION_MESSAGE);
            if(option == JOptionPane.OK_OPTION) {
                return(saveAddress());
            }
        }
        return true;
    }

    /**
     * Schliesst den Dialog, nachdem allfällige Änderungen gespeichert wurden.
     */
    public void quitDialog() {
        // Disposes only when askForSaving returns true; after an invalid or failed save the dialog
        // stays open.
        if(askForSaving()) {
            dispose();
        }
    }


    /**
     * Window closing is routed through quitDialog, so unsaved edits are offered for saving first.
     */
    protected void processWindowEvent(final WindowEvent e) {
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            quitDialog();
        }
    }


    ////////////////////////////////////////////////////////////////
    //  intern event listener
    ////////////////////////////////////////////////////////////////

    public void actionPerformed(final ActionEvent pEvent) {

        // Only the Cancel and Close buttons register this listener; every other source is ignored.
        // Apply runs through CommandAddressDialogOK instead.
        final Object source = pEvent.getSource();
        if(source instanceof JButton) {
            final JButton button = (JButton)source;
            if(button == mButtonCancel) {
                buttonCancel_actionPerformed(pEvent);
            } else if(button == mButtonClose) {
                buttonClose_actionPerformed(pEvent);
            }
        }
    }

    /**
     * Runs on the event thread, queued by loadDatabase(). If the owner test fails, the form is cleared
     * with the overload matching the active source.
     */
    public void run() {
    	// The owner check runs on every queued reload, that is at build time and on each reuse
    	// through openDialog.
    	mAddressTablePane.refreshTable();

        if(!AAddressDB.testOwner()) {
            JOptionPane.showMessageDialog(mFrame, ATextResource.getText(ERROR_USER_NOT_VALID_KEY), ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
            if(AAddressDB.isAbacusRunning()) {
                setAddress((AbaAddress)null);
            } else {
                setAddress((AAddress)null);
            }
        }
    }


    /**
     * addressChanged and countryChanged enable Save, expertChanged saves at once, and the four
     * search events query the remote source. Any exception, for instance from an unexpected
     * new-value type, resets the cursor and shows its message in an error box.
     */
    public void propertyChange(final PropertyChangeEvent evt) {
        try {
            final String propertyName = evt.getPropertyName();
            if(propertyName.equals("addressChanged")) {
                setSaveAddressButtonEnabled(true);
            } else if(propertyName.equals("countryChanged")) {
                setSaveAddressButtonEnabled(true);
            } else if(propertyName.equals("expertChanged")) {
                // Changing the expert is stored without pressing Save; the boolean result is
                // ignored.
                saveAddress();
            } else if(propertyName.equals("searchAbaWithClientNr")) {
                // The new value must be an Integer. The lookup result fills the form, and
                // mTestAddress marks the form as not tied to a table selection.
                final int clientNr = ((Integer)evt.getNewValue()).intValue();
                setCursor(CURSOR_WAIT);
                final Object address = AAddressDB.searchByClientNr(clientNr);
                mAddressTablePane.refreshTable();
                mAddressPanel.setFields(address);
                mTestAddress = true;
                setCursor(CURSOR_DEFAULT);

            } else if(propertyName.equals("searchAbaWithNr")) {
                final int adrNr = ((Integer)evt.getNewValue()).intValue();
                setCursor(CURSOR_WAIT);
                final Object address = AAddressDB.search(adrNr);
                mAddressTablePane.refreshTable();
                mAddressPanel.setFields(address);
                mTestAddress = true;
                setCursor(CURSOR_DEFAULT);

            } else if(propertyName.equals("searchAbaWithCodeName")) {
                final String codeName = (String)evt.getNewValue();
                setCursor(CURSOR_WAIT);
                // The search result is not used here. The table is refreshed, and the form shows a
                // blank AbaAddress carrying only the upper-cased code name.
                AAddressDB.search(codeName);
                final AbaAddress abaAddress = new AbaAddress();
                abaAddress.setCodeName(codeName.toUpperCase());
                mAddressPanel.setFields(abaAddress);
                mAddressTablePane.refreshTable();
                mTestAddress = true;
                setCursor(CURSOR_DEFAULT);

            } else if(propertyName.equals("searchAbaWithString")) {
                final String searchString = (String)evt.getNewValue();
                setCursor(CURSOR_WAIT);
                String lastName = "";
                String city = "";
                String zip = "";
                // Comma separated search: a numeric part is taken as zip code
                final String[] searchComponents = searchString.split(",");
                if((searchComponents != null) && (searchComponents.length > 1)) {
                    if(searchComponents.length == 2) {
                        if(isNumeric(searchComponents[0])) {
                            zip = searchComponents[0];
                            lastName = searchComponents[1];
                        } else if(isNumeric(searchComponents[1])) {
                            lastName = searchComponents[0];
                            zip = searchComponents[1];
                        } else {
                            lastName = searchComponents[0];
                            city = searchComponents[1];
                        }
                    } else {
                        if(isNumeric(searchComponents[0])) {
                            zip = searchComponents[0];
                            lastName = searchComponents[1];
                            city = searchComponents[2];
                        } else if(isNumeric(searchComponents[1])) {
                            lastName = searchComponents[0];
                            zip = searchComponents[1];
                            city = searchComponents[2];
                        } else {
                            lastName = searchComponents[0];
                            city = searchComponents[1];
                            zip = searchComponents[2];
                        }
                    }
                } else {
                    if(isNumeric(searchString)) {
                        zip = searchString;
                    } else {
                        lastName = searchString;
                    }
                }
                // Unused parts stay empty strings; all three are trimmed, since split keeps the
                // spaces after commas.
                AAddressDB.search(lastName.trim(), city.trim(), zip.trim());
                final AbaAddress abaAddress = new AbaAddress();
                mAddressPanel.setFields(abaAddress);
                mAddressTablePane.refreshTable();
                mTestAddress = true;
                setCursor(CURSOR_DEFAULT);

            }
        } catch(final Exception ex) {
            setCursor(CURSOR_DEFAULT);
            handleAbacusRemoteException(ex);
        }
    }


    /**
     * True when the trimmed text parses as an int: " 8000 " and "-5" are numeric, while ten-digit
     * numbers exceed int range and count as text. A null argument throws NullPointerException,
     * which propagates to propertyChange's catch block.
     */
    private boolean isNumeric(final String pString) {
        try {
            Integer.parseInt(pString.trim());
            return true;
        } catch(final NumberFormatException e) {
            return false;
        }
    }


    /**
     * The search field registers this dialog as its focus listener, but both callbacks do nothing.
     */
    public void focusGained(final FocusEvent evt) {}

    public void focusLost(final FocusEvent evt) {}


    /**
     * Shows the exception message in a separate error box owned by this dialog.
     */
    private void handleAbacusRemoteException(final Exception re) {
        // The box title is fixed text rather than a resource key; the message is whatever
        // getMessage returns, which can be null.
        JOptionPane.showMessageDialog(this, re.getMessage(), "ABACUS connection error", JOptionPane.ERROR_MESSAGE);
    }

}
