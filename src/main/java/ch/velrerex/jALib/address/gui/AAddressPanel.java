/*
 * Swing form that shows and edits one address, either a local AAddress or an AbaAddress, together
 * with a list of its contact persons, using one of several layouts chosen by the display mode
 * given at construction. Each constructor registers the panel as a text observer, builds the
 * layout for mDisplayMode in initComponents and then fills the label texts in textInit. setFields
 * copies an address into the input fields and rebuilds the expert list, and getFields and
 * fillAddress copy the field texts back. Focus, key, mouse and button events keep the change flag
 * up to date, derive values such as KZ, ZIP and location, and publish searches and changes as
 * property change events through mChangeSupport. mAddress, the expert list model and the boolean
 * flags are state shared by all of these paths.
 */
package ch.velrerex.jALib.address.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.address.commands.CommandDeleteExpert;
import ch.velrerex.jALib.address.commands.CommandNewExpert;
import ch.velrerex.jALib.address.commands.CommandSaveExpert;
import ch.velrerex.jALib.address.dao.Anrede;
import ch.velrerex.jALib.address.dao.Land;
import ch.velrerex.jALib.address.dao.PLZVerzeichnis;
import ch.velrerex.jALib.address.dao.Sachbearbeiter;
import ch.velrerex.jALib.address.renderer.AExpertListCellRenderer;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.commands.ACommandOpenCountryList;
import ch.velrerex.jALib.gui.ACountryListDialog;
import ch.velrerex.jALib.gui.AFastSearchPane;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.sqlConnect.dao.AbaContact;
import ch.velrerex.jALib.swing.AButton;
import ch.velrerex.jALib.swing.ATitleBar;
import ch.velrerex.jALib.utils.AUtil;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Panel for displaying, editing and saving address and expert data.<br>
 * The following modes are supported:<br>
 * MODE_DEFAULT: Complete address and expert data.<br>
 * MODE_REGISTRATION: Reduced address data without expert data.<br>
 * MODE_INTERN: Address and expert data without search panel.<br>
 * USER_DATA: Reduced address data without title bar.<br>
 * MODE_DISPLAY_ONLY: Reduced address data without title bar and focus handling.<br>
 * 
 */
public class AAddressPanel extends JPanel implements FocusListener,
                                                     ActionListener,
                                                     MouseListener,
                                                     KeyListener,
                                                     Observer {
    /**
     * Resource keys resolved through ATextResource.getText; showAbacusMessage picks one of these
     * three for the yellow banner label, depending on the address type it is given.
     */
    private static final String MESSAGE_NO_ABACUS_KEY = "LABEL_ADR_MESSAGE_NO_ABACUS";
    private static final String MESSAGE_ABACUS_WITHOUT_SERVER_KEY = "LABEL_ADR_MESSAGE_ABACUS_WITHOUT_SERVER";
    private static final String MESSAGE_INVALID_ABACUS_KEY = "LABEL_ADR_MESSAGE_INVALID_ABACUS";
    /**
     * Keys for title bars and field labels; textInit reads most of them again on every text
     * update, so changing a key here changes the label on the next language refresh too.
     */
    private static final String ADDRESS_TITLE_KEY = "LABEL_ADR_INPUT_TITLE";
    private static final String LABEL_CLIENT_NR_KEY = "LABEL_ADR_CLIENT_NR";
    private static final String LABEL_ADDRESS_NR_KEY = "LABEL_ADR_ADDRESS_NR";
    private static final String LABEL_ADDRESS_INACTIVE_KEY = "LABEL_ADR_ADDRESS_INACTIVE";
    private static final String LABEL_SHORT_NAME_KEY = "LABEL_ADR_SHORT_NAME";
    private static final String LABEL_FIRM_SALUTATION_KEY = "LABEL_ADR_FIRM_SALUTATION";
    private static final String LABEL_FIRM_KEY = "LABEL_ADR_FIRM";
    private static final String LABEL_FIRST_FIRMEXTENSION_KEY = "LABEL_ADR_FIRST_FIRMEXTENSION";
    private static final String LABEL_SECOND_FIRMEXTENSION_KEY = "LABEL_ADR_SECOND_FIRMEXTENSION";
    private static final String LABEL_ADDRESS_KEY = "LABEL_ADR_ADDRESS";
    private static final String LABEL_LOCATION_KEY = "LABEL_ADR_LOCATION";
    private static final String LABEL_ZIP_LOCATION_KEY = "LABEL_ADR_ZIP_LOCATION";
    /**
     * One label key shared by all three AFastSearchPane instances built in buildAddressPanel.
     */
    private static final String LABEL_ADR_SEARCH_SQL_KEY = "LABEL_ADR_SEARCH_SHORT_SQL"; 
    private static final String EXPERT_TITLE_KEY = "LABEL_ADR_EXPERT_TITLE";
    private static final String EXPERT_LIST_TITLE_KEY = "LABEL_ADR_EXPERT_LIST_TITLE";
    private static final String LABEL_SALUTATION_KEY = "LABEL_ADR_SALUTATION";
    private static final String LABEL_EXPERT_KEY = "LABEL_ADR_EXPERT";
    private static final String LABEL_NAME_KEY = "LABEL_ADR_NAME";
    private static final String LABEL_SURNAME_KEY = "LABEL_ADR_SURNAME";
    private static final String LABEL_NAMEEXTENSION_KEY = "LABEL_ADR_NAMEEXTENSION";
    private static final String LABEL_KZ_KEY = "LABEL_ADR_KZ";
    private static final String LABEL_COUNTRY_KEY = "LABEL_ADR_COUNTRY";
    private static final String LABEL_PHONE_KEY = "LABEL_ADR_PHONE";
    private static final String LABEL_HANDY_KEY = "LABEL_ADR_HANDY";
    private static final String LABEL_FAX_KEY = "LABEL_ADR_FAX";
    private static final String LABEL_FIRST_EMAIL_KEY = "LABEL_ADR_FIRST_EMAIL";
    private static final String LABEL_SECOND_EMAIL_KEY = "LABEL_ADR_SECOND_EMAIL";
    private static final String LABEL_THIRD_EMAIL_KEY = "LABEL_ADR_THIRD_EMAIL";
    private static final String LABEL_COMMENT_KEY = "LABEL_ADR_COMMENT";
    private static final String LABEL_EXPERT_LEGEND_KEY = "LABEL_ADR_EXPERT_LEGEND";
    private static final String LABEL_SMTPSERVER_KEY = "LABEL_ADR_SMTPSERVER";
    private static final String LABEL_INTERNET_KEY = "LABEL_ADR_INTERNET";
    private static final String LABEL_INTERNET_LINK1_KEY = "LABEL_ADR_INTERNET_LINK1";
    private static final String LABEL_INTERNET_LINK2_KEY = "LABEL_ADR_INTERNET_LINK2";
    private static final String LABEL_LANGUAGE_KEY = "LABEL_ADR_LANGUAGE";
    /**
     * Title and message keys for the error dialog that isAddressValid shows when a mandatory field
     * is empty.
     */
    private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
    private static final String ERROR_FILL_MANDATORY_FIELDS_KEY = "ERROR_FILL_MANDATORY_FIELDS";
    /**
     * Display modes read by initComponents, setFocusListener, textInit, setFields and fillAddress;
     * a value other than 1 to 4 takes the default branch everywhere and so gets the full address
     * layout.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_REGISTRATION = 1;
    public static final int MODE_INTERN = 2;
    public static final int USER_DATA = 3;
    public static final int MODE_DISPLAY_ONLY = 4;
    /**
     * Argument values for showAbacusMessage: 0 hides the banner, 1 and 2 show their own messages,
     * and 3 or any other value shows the LABEL_ADR_MESSAGE_NO_ABACUS text.
     */
    public static final int ADDRESS_TYPE_ABACUS_VALID = 0;
    public static final int ADDRESS_TYPE_ABACUS_WITHOUT_SERVER = 1;
    public static final int ADDRESS_TYPE_ABACUS_INVALID = 2;
    public static final int ADDRESS_TYPE_LOCAL = 3;
    /**
     * Preferred pixel height given to the three search text fields, and the initial column count
     * passed to every AInputField created below.
     */
    private static final int FIELD_HEIGTH = 21;
    private static final int FIELD_COLUMNS = 20;
    /**
     * Property names fired through mChangeSupport with null as old and new value;
     * PropertyChangeSupport only suppresses an event when both values are non-null and equal, so
     * each of these calls reaches the listeners.
     */
    public static final String ADDRESS_CHANGED = "addressChanged";
    public static final String EXPERT_CHANGED = "expertChanged";
    /**
     * Component name set on the expert input fields so that focusLost can tell them apart and
     * leave the address change flag alone when one of them loses focus.
     */
    public static final String FIELD_NAMES_EXPERT = "expertField";
    /**
     * Search event names; the number searches carry an Integer as new value and the code name
     * search carries the entered String.
     */
    public static final String SEARCH_ABACUS_ADDRESS_WITH_NR = "searchAbaWithNr";
    public static final String SEARCH_ABACUS_ADDRESS_WITH_CLIENTNR = "searchAbaWithClientNr";
    public static final String SEARCH_ABACUS_ADDRESS_WITH_CODENAME = "searchAbaWithCodeName";
    public static final String SEARCH_ABACUS_ADDRESS_WITH_STRING = "searchAbaWithString";
    /**
     * Widgets are created when the panel is instantiated and kept package-private, so every layout
     * builder and setter can use them even when the chosen mode never places them; jTextExpert,
     * for one, is in no layout yet still carries the contact text between setFields, focusLost and
     * fillAddress.
     */
    AInputField jTextAddressNumber = new AInputField("", FIELD_COLUMNS);
    AButton mButtonSearchAddressNumber = new AButton();
    JCheckBox jCheckBoxAddressInactive = new JCheckBox();
    AInputField jTextClientNumber = new AInputField("", FIELD_COLUMNS);
    AButton mButtonSearchClientNumber = new AButton();
    AInputField jTextCodeName = new AInputField("", FIELD_COLUMNS);
    AButton mButtonSearchCodeName = new AButton();
    AInputField jTextFirmSalutation = new AInputField("", FIELD_COLUMNS);
    AInputField jTextFirm = new AInputField("", FIELD_COLUMNS);
    AInputField jTextFirstFirmExtension = new AInputField("", FIELD_COLUMNS);
    AInputField jTextSecondFirmExtension = new AInputField("", FIELD_COLUMNS);
    AInputField jTextName = new AInputField("", FIELD_COLUMNS);
    AInputField jTextSurname = new AInputField("", FIELD_COLUMNS);
    AInputField jTextNameExtension = new AInputField("", FIELD_COLUMNS);
    AInputField jTextExpert = new AInputField("", FIELD_COLUMNS);
    AInputField jTextKZ = new AInputField("", FIELD_COLUMNS);
    AInputField jTextAddress = new AInputField("", FIELD_COLUMNS);
    AInputField jTextZIP = new AInputField("", FIELD_COLUMNS);
    AInputField jTextLocation = new AInputField("", FIELD_COLUMNS);
    AInputField jTextCountryString = new AInputField("", FIELD_COLUMNS);
    AInputField jTextCountryCode = new AInputField("", FIELD_COLUMNS);
    /**
     * Created only in buildPlzPanel, which only the default layout calls, so it stays null in the
     * other modes and setAddressFieldAttributes checks it before use.
     */
    AButton jButtonCountry = null;
    AInputField jTextPhone = new AInputField("", FIELD_COLUMNS);
    AInputField jTextHandy = new AInputField("", FIELD_COLUMNS);
    AInputField jTextFax = new AInputField("", FIELD_COLUMNS);
    AInputField jTextFirstMail = new AInputField("", FIELD_COLUMNS);
    AInputField jTextSecondMail = new AInputField("", FIELD_COLUMNS);
    AInputField jTextThirdMail = new AInputField("", FIELD_COLUMNS);
    AInputField jTextSMTPServer = new AInputField("", FIELD_COLUMNS);
    AInputField jTextInternet = new AInputField("", FIELD_COLUMNS);
    AInputField jTextInternetLink1 = new AInputField("", FIELD_COLUMNS);
    AInputField jTextInternetLink2 = new AInputField("", FIELD_COLUMNS);
    /**
     * Created in buildExpertPanel, so it is filled only in the default mode and MODE_INTERN; in
     * the registration-style modes it stays null, which is why setExpertFieldAttributes tests it.
     */
    JComboBox jComboBoxExpertSalutation = null;
    AInputField jTextExpertName = new AInputField("", FIELD_COLUMNS);
    AInputField jTextExpertSurname = new AInputField("", FIELD_COLUMNS);
    AInputField jTextExpertPhone = new AInputField("", FIELD_COLUMNS);
    AInputField jTextExpertMobile = new AInputField("", FIELD_COLUMNS);
    AInputField jTextExpertFax = new AInputField("", FIELD_COLUMNS);
    AInputField jTextExpertEMail = new AInputField("", FIELD_COLUMNS);
    AInputField jTextExpertComment = new AInputField("", FIELD_COLUMNS);
    /**
     * Banner label placed only in the default layout; showAbacusMessage sets its text and shows
     * it, and both setFields variants hide it again.
     */
    JLabel jLabelMessage = new JLabel();
    JLabel jLabelAddressNumber = new JLabel();
    JLabel jLabelClientNumber = new JLabel();
    JLabel jLabelCodeName = new JLabel();
    JLabel jLabelAddressInactive = new JLabel();
    JLabel jLabelFirmSalutation = new JLabel();
    JLabel jLabelFirm = new JLabel();
    JLabel jLabelFirstFirmExtension = new JLabel();
    JLabel jLabelSecondFirmExtension = new JLabel();
    JLabel jLabelName = new JLabel();
    JLabel jLabelSurname = new JLabel();
    JLabel jLabelNameExtension = new JLabel();
    JLabel jLabelKZ = new JLabel();
    JLabel jLabelAddress = new JLabel();
    JLabel jLabelZIP = new JLabel();
    JLabel jLabelLocation = new JLabel();
    JLabel jLabelCountry = new JLabel();
    JLabel jLabelPhone = new JLabel();
    JLabel jLabelHandy = new JLabel();
    JLabel jLabelFax = new JLabel();
    JLabel jLabelFirstMail = new JLabel();
    JLabel jLabelSecondMail = new JLabel();
    JLabel jLabelThirdMail = new JLabel();
    JLabel jLabelSMTPServer = new JLabel();
    JLabel jLabelInternet = new JLabel();
    JLabel jLabelInternetLink1 = new JLabel();
    JLabel jLabelInternetLink2 = new JLabel();
    JLabel jLabelLanguage = new JLabel();
    JLabel jLabelExpert = new JLabel();
    JLabel jLabelExpertSalutation = new JLabel();
    JLabel jLabelExpertName = new JLabel();
    JLabel jLabelExpertSurname = new JLabel();
    JLabel jLabelExpertPhone = new JLabel();
    JLabel jLabelExpertMobile = new JLabel();
    JLabel jLabelExpertFax = new JLabel();
    JLabel jLabelExpertEMail = new JLabel();
    JLabel jLabelExpertComment = new JLabel();
    JLabel jLabelExpertLegend = new JLabel();
    /**
     * The three search panes exist only after buildAddressPanel, so every method touching them
     * checks for null to work in the other modes.
     */
    private AFastSearchPane mSearchPaneAddressNumber = null;
    private AFastSearchPane mSearchPaneClientNumber = null;
    private AFastSearchPane mSearchPaneCodeName = null;
    /**
     * Non-null only when buildExpertPanel ran with a title bar, which happens in the default mode
     * alone; initComponents attaches the new, delete and save commands only then, so both button
     * fields below stay null in MODE_INTERN as well.
     */
    private ATitleBar mExpertTitleBar = null;
    private JButton mButtonDeleteExpert = null;
    private JButton mButtonSaveExpert = null;
    /**
     * Set up in buildPlzPanel; the down-arrow key listener on jTextCountryCode is also only added
     * there, so keyPressed reaches doIt only when this command exists.
     */
    private ACommandOpenCountryList mCommandOpenCountryList = null;
    /**
     * Model and list of the expert overview, built only in the default layout; elements are
     * Sachbearbeiter or AbaContact objects, depending on which setFields variant loaded them.
     */
    private DefaultListModel mExpertListModel = null;
    private JList mExpertList = null;
    /**
     * Own listener registry for the events this panel fires; addPropertyChangeListener and
     * removePropertyChangeListener route listeners here instead of to the inherited component
     * support.
     */
    private PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);
    /**
     * Last object passed to a setFields variant, an AAddress or an AbaAddress; getFields and
     * getAddress create an empty AAddress when it is still null, and mouseClicked uses its type to
     * decide whether the expert buttons become enabled.
     */
    private Object mAddress = null;
    /**
     * Must be assigned before initComponents runs, because the layout choice, the focus listeners
     * and the label texts all depend on it.
     */
    private int mDisplayMode = MODE_DEFAULT;
    /**
     * True after construction and after clearExpert, meaning the expert form holds no listed
     * expert; setExpertFields sets it to false when an existing entry is shown.
     */
    private boolean mIsNewExpert = false;
    /**
     * When false, focusLost rebuilds jTextExpert from name and surname; setFields for an
     * AbaAddress resets it to false, while setFields for an AAddress only ever sets it to true
     * when the address carries non-empty expert text, so otherwise the previous value remains.
     */
    private boolean mIsExpertValid = false;
    /**
     * Panel-wide change flag; setValueChanged writes it and fires ADDRESS_CHANGED when it becomes
     * true, and focusGained hands it to each field that gains focus.
     */
    private boolean mIsValueChanged = false;
    private String mOldValue;
    /**
     * Field that lost focus most recently, recorded at the end of focusLost; null until the first
     * focus loss, in which case setFocusToLastField and requestNextFocus do nothing.
     */
    private AInputField mLastFocusedField = null;

    /**
    * Default constructor.
    *
    */
    public AAddressPanel() {
        // Registering as observer first means a later text resource change calls update and
        // relabels the panel; any exception from building, including from PLZVerzeichnis.load, is
        // only printed, so the constructor can return a partly built panel.
        try {
            ATextResource.addObserver(this);
            initComponents();
            textInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
    * Constructor with locale.
    *
    * @param pLocale the locale
    *
    */
    public AAddressPanel(Locale pLocale) {
        // Runs the same steps as the default constructor, so the panel keeps MODE_DEFAULT and the
        // full address layout.
        try {
            ATextResource.addObserver(this);
            initComponents();
            textInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
    * Constructor with display mode.
    *
    * @param pDisplayMode the display mode
    * @see AAddressPanel#MODE_DEFAULT
    * @see AAddressPanel#MODE_REGISTRATION
    * @see AAddressPanel#MODE_INTERN
    *
    */
    public AAddressPanel(int pDisplayMode) {
        try {
            ATextResource.addObserver(this);
            // The mode is stored before initComponents because that method, setFocusListener and
            // textInit all branch on it.
            mDisplayMode = pDisplayMode;
            initComponents();
            textInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
    * Constructor with language and display mode.
    *
    * @param pLocale the locale
    * @param pDisplayMode the display mode
    * @see AAddressPanel#MODE_DEFAULT
    * @see AAddressPanel#MODE_REGISTRATION
    * @see AAddressPanel#MODE_INTERN
    *
    */
    public AAddressPanel(Locale pLocale, int pDisplayMode) {
        try {
            ATextResource.addObserver(this);
            // Same order as the mode-only constructor: mode first, then layout, then label texts.
            mDisplayMode = pDisplayMode;
            initComponents();
            textInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
    * Builds and returns the expert input panel.
    *
    * @param pWithTitleBar add title bar - true yes
    *                                        false no
    * @return JPanel expert panel
    *
    */
    private JPanel buildExpertPanel(boolean pWithTitleBar) {
        // Tagging the seven expert fields with FIELD_NAMES_EXPERT lets focusLost recognise them
        // and skip setValueChanged, so typing into the expert form does not mark the address
        // itself as changed.
        jTextExpertName.setName(FIELD_NAMES_EXPERT);
        jTextExpertSurname.setName(FIELD_NAMES_EXPERT);
        jTextExpertPhone.setName(FIELD_NAMES_EXPERT);
        jTextExpertMobile.setName(FIELD_NAMES_EXPERT);
        jTextExpertFax.setName(FIELD_NAMES_EXPERT);
        jTextExpertEMail.setName(FIELD_NAMES_EXPERT);
        jTextExpertComment.setName(FIELD_NAMES_EXPERT);
        // Key events from name and surname reach keyReleased, which enables the save button as
        // soon as both fields hold text.
        jTextExpertName.addKeyListener(this);
        jTextExpertSurname.addKeyListener(this);
        // The salutation combo is filled from Anrede.getAnredeList and preselects the entry
        // returned by Anrede.getAnrede(2), the same default that clearExpert restores.
        jComboBoxExpertSalutation = new JComboBox(Anrede.getAnredeList());
        jComboBoxExpertSalutation.setSelectedItem(Anrede.getAnrede(2));
        JLabel filler = new JLabel();
        filler.setPreferredSize(new Dimension(-1, 20));
        // Spaltenwerte: Label, spacePanel, Name, Spacer, Label, spacePanel, E-Mail
        // Zeilenwerte: Eingabezeilen + Spacer
        FormLayout layout = new FormLayout(
            "max(80dlu;pref), 4dlu, 80dlu, 6dlu, pref, 4dlu, pref:grow",
            "pref, 2px,pref, 1px, pref, 1px, pref, 1px,pref, 1px, pref, 1px,pref, 1px,pref");
        // The seven columns are label, gap, 80dlu field, gap, second label, gap and a growing
        // field; rows alternate content rows with 1 to 2 pixel spacers, so content sits on odd
        // rows and each step below uses row += 2.
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(0, 0, 0, 0));
        CellConstraints cc = new CellConstraints();
        int row = 1;
        int col = 1;
        // With a title bar it spans all seven columns in row 1 and the form starts at row 3,
        // giving rows 3 to 13 for the fields and 15 for the legend; without it the fields use rows
        // 1 to 11 and the legend row 13.
        if (pWithTitleBar) {
            mExpertTitleBar = new ATitleBar(EXPERT_TITLE_KEY);
            mExpertTitleBar.setIcon(AUtil.getContactIcon());
            builder.add(mExpertTitleBar, cc.xywh(col, row, 7, 1));
            row = 3;
        }
        // The label column and the field column are filled in two passes, so the start row is
        // saved to restart the second pass on the same row as the first label.
        int firstRow = row;
        builder.add(jLabelExpertSalutation, cc.xy(col, row));
        builder.add(jLabelExpertName, cc.xy(col, row += 2));
        builder.add(jLabelExpertSurname, cc.xy(col, row += 2));
        builder.add(jLabelExpertPhone, cc.xy(col, row += 2));
        // col + 4 puts the second label of a row into column 5, so phone and fax, and likewise
        // mobile and e-mail, share one row.
        builder.add(jLabelExpertFax, cc.xy(col + 4, row));
        builder.add(jLabelExpertMobile, cc.xy(col, row += 2));
        builder.add(jLabelExpertEMail, cc.xy(col + 4, row));
        builder.add(jLabelExpertComment, cc.xy(col, row += 2));
        row = firstRow;
        col = 3;
        builder.add(jComboBoxExpertSalutation, cc.xy(col, row));
        // Name, surname and comment span five columns, from column 3 to the growing column 7,
        // while phone and mobile occupy only column 3 so fax and e-mail fit in column 7 beside
        // them.
        builder.add(jTextExpertName, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextExpertSurname, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextExpertPhone, cc.xywh(col, row += 2, 1, 1));
        builder.add(jTextExpertFax, cc.xywh(col + 4, row, 1, 1));
        builder.add(jTextExpertMobile, cc.xywh(col, row += 2, 1, 1));
        builder.add(jTextExpertEMail, cc.xywh(col + 4, row, 1, 1));
        builder.add(jTextExpertComment, cc.xywh(col, row += 2, 5, 1));
        col = 1;
        // The legend spans all seven columns on the row after the comment, explaining the marker
        // that textInit appends to the name and surname labels.
        builder.add(jLabelExpertLegend, cc.xywh(col, row += 2, 7, 1));
        return builder.getPanel();
    }

    /**
    * Builds and returns the country and zip input panel.
    *
    * @return JPanel zip panel
    *
    */
    private JPanel buildPlzPanel() {
        // The country command is bound both to the code field it fills and to the small button
        // that opens it, and the code field starts with Land.getDefaultCountryCode so a new
        // address already has a country.
        mCommandOpenCountryList = new ACommandOpenCountryList();
        jButtonCountry = new AButton(mCommandOpenCountryList);
        jButtonCountry.refreshTextStrings();
        // A narrow 8 pixel button without border keeps the country selector compact between the
        // code and the ZIP field.
        jButtonCountry.setPreferredSize(new Dimension(8, 20));
        jButtonCountry.setBorderPainted(false);
        mCommandOpenCountryList.setCountryInputField(jTextCountryCode);
        mCommandOpenCountryList.setComponent(jButtonCountry);
        jTextCountryCode.setText(Land.getDefaultCountryCode());
        jTextCountryCode.addKeyListener(this);
        // Four columns: a fixed 20dlu country code, the selector button, a dash label and a ZIP
        // field that takes the remaining width.
        FormLayout layout = new FormLayout("20dlu, pref, pref, 0:grow", "pref");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(jTextCountryCode, cc.xy(1, 1)); // erste Spalte
        builder.add(jButtonCountry, cc.xy(2, 1));
        builder.addLabel("-", cc.xy(3, 1));
        builder.add(jTextZIP, cc.xy(4, 1));
        return builder.getPanel();
    }

    /**
    * Builds and returns the address panel.
    *
    * @return JPanel address panel
    *
    */
    private JPanel buildAddressPanel() {
        // Builds the full layout: banner, address form and expert form on the left, and the expert
        // overview in the last column.
        ATitleBar addressPanelTitle = new ATitleBar(ADDRESS_TITLE_KEY);
        addressPanelTitle.setIcon(AUtil.getAddressIcon());
        ATitleBar expertListTitle = new ATitleBar(EXPERT_LIST_TITLE_KEY);
        expertListTitle.setIcon(AUtil.getExpertIcon());
        // The overview list uses AExpertListCellRenderer and this panel as mouse listener, so a
        // click is handled by mouseClicked, which loads the clicked entry into the expert form.
        mExpertListModel = new DefaultListModel();
        mExpertList = new JList(mExpertListModel);
        mExpertList.addMouseListener(this);
        // The list takes the panel background so it does not stand out as a white box.
        mExpertList.setBackground(this.getBackground());
        mExpertList.setFont(new Font("Monospaced", Font.PLAIN, 12));
        mExpertList.setCellRenderer(new AExpertListCellRenderer());
        JScrollPane expertScrollPane = new JScrollPane(mExpertList);
        expertScrollPane.setPreferredSize(new Dimension(250, -1));
        jTextFirstMail.addKeyListener(this);
        jCheckBoxAddressInactive.setHorizontalTextPosition(SwingConstants.LEFT);
        // The banner must be opaque for the yellow background to be painted; it stays hidden until
        // showAbacusMessage is called.
        jLabelMessage.setOpaque(true);
        jLabelMessage.setBackground(Color.yellow);
        jLabelMessage.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelMessage.setVisible(false);
        // Each search field gets a wider column count and the shared field height, then is wrapped
        // with its search button in an AFastSearchPane whose disabled background is taken from the
        // matching label, so a non-editable search field blends with its label.
        jTextAddressNumber.setColumns(58);
        jTextAddressNumber.setPreferredSize(new Dimension(-1, FIELD_HEIGTH));
        mSearchPaneAddressNumber = new AFastSearchPane(jTextAddressNumber, mButtonSearchAddressNumber);
        mSearchPaneAddressNumber.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mSearchPaneAddressNumber.setLabelStringKey(LABEL_ADR_SEARCH_SQL_KEY);
        mSearchPaneAddressNumber.setDisabledBackgroundColor(jLabelAddressNumber.getBackground());
        jTextClientNumber.setColumns(58);
        jTextClientNumber.setPreferredSize(new Dimension(-1, FIELD_HEIGTH));
        mSearchPaneClientNumber = new AFastSearchPane(jTextClientNumber, mButtonSearchClientNumber);
        mSearchPaneClientNumber.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mSearchPaneClientNumber.setLabelStringKey(LABEL_ADR_SEARCH_SQL_KEY);
        mSearchPaneClientNumber.setDisabledBackgroundColor(jLabelClientNumber.getBackground());
        jTextCodeName.setColumns(98);
        jTextCodeName.setPreferredSize(new Dimension(-1, FIELD_HEIGTH));
        mSearchPaneCodeName = new AFastSearchPane(jTextCodeName, mButtonSearchCodeName);
        mSearchPaneCodeName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mSearchPaneCodeName.setLabelStringKey(LABEL_ADR_SEARCH_SQL_KEY);
        mSearchPaneCodeName.setDisabledBackgroundColor(jLabelCodeName.getBackground());
        // Spaltenwerte: Labels, spacePanel, Eingabefelder, Spacer, CheckBox (inaktiv), Titel Ansprechpartner, spacePanel, Bearbeiter, Scroller
        // Zeilenwerte: Eingabezeile + Spacer
        FormLayout layout = new FormLayout(
            "max(80dlu;pref), 4dlu, 80dlu, 6dlu, pref, 4dlu, 120dlu, 4dlu, max(50dlu;pref), 2dlu, 20px, 10dlu, pref:grow",
            "pref, 2px,pref, 2px,pref, 1px,pref, 1px,pref, 1px, pref, 1px, pref, 1px, pref, 1px,pref, 1px,pref, 1px,pref, 1px, pref,10dlu, pref:grow");
        // Thirteen columns, where the growing column 13 holds the expert overview, and 25 rows,
        // content on odd rows, a 10dlu gap at row 24 and a growing row 25 for the expert form.
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(5, 10, 5, 10));
        CellConstraints cc = new CellConstraints();
        int row = 1;
        int col = 1;
        // The banner spans all 13 columns in row 1, while the title bar spans only 11 so column 13
        // stays free for the overview title in row 3.
        builder.add(jLabelMessage, cc.xywh(col, row, 13, 1));
        row = 3;
        col = 1;
        builder.add(addressPanelTitle, cc.xywh(col, row, 11, 1));
        row = 5;
        // Labels go down column 1 from row 5: client number 5, address number 7, firm salutation
        // 9, extensions 11 and 13, address 15, location 17, phone 19, mobile 21, internet 23;
        // second labels share a row via col + 4 and col + 8.
        builder.add(jLabelClientNumber, cc.xy(col, row));
        row = 7;
        builder.add(jLabelAddressNumber, cc.xy(col, row));
        builder.add(jLabelCodeName, cc.xy(col + 4, row));
        builder.add(jLabelAddressInactive, cc.xy(col + 8, row));
        builder.add(jLabelFirmSalutation, cc.xy(col, row += 2)); // Firma
        builder.add(jLabelFirstFirmExtension, cc.xy(col, row += 2));
        builder.add(jLabelSecondFirmExtension, cc.xy(col, row += 2));
        builder.add(jLabelAddress, cc.xy(col, row += 2)); // Adresse
        builder.add(jLabelLocation, cc.xy(col, row += 2));
        builder.add(jLabelPhone, cc.xy(col, row += 2)); // Telkomm
        builder.add(jLabelFax, cc.xy(col + 4, row));
        builder.add(jLabelHandy, cc.xy(col, row += 2));
        builder.add(jLabelFirstMail, cc.xy(col + 4, row));
        builder.add(jLabelInternet, cc.xy(col, row += 2)); // Internet
        builder.addLabel(" ", cc.xy(col, row += 2)); // Filler
        row = 5;
        col = 3;
        // The second pass fills column 3 from row 5 again so each field lines up with the label
        // placed above for the same row.
        builder.add(mSearchPaneClientNumber, cc.xywh(col, row, 1, 1));
        row = 7;
        builder.add(mSearchPaneAddressNumber, cc.xywh(col, row, 1, 1));
        builder.add(mSearchPaneCodeName, cc.xywh(col + 4, row, 1, 1));
        builder.add(jCheckBoxAddressInactive, cc.xywh(col + 8, row, 1, 1));
        builder.add(jTextFirmSalutation, cc.xywh(col, row += 2, 1, 1));
        builder.addLabel("/", cc.xy(col + 1, row));
        // The firm field spans seven columns, from column 5 to 11, after a slash label in the 6dlu
        // spacer column 4; fields spanning nine columns from column 3 also end at column 11.
        builder.add(jTextFirm, cc.xywh(col + 2, row, 7, 1));
        builder.add(jTextFirstFirmExtension, cc.xywh(col, row += 2, 9, 1));
        builder.add(jTextSecondFirmExtension, cc.xywh(col, row += 2, 9, 1));
        builder.add(jTextAddress, cc.xywh(col, row += 2, 9, 1));
        // The combined country and ZIP panel occupies only column 3, and the location field fills
        // columns 5 to 11 on the same row.
        JPanel panel = buildPlzPanel(); // zusammengesetztes Feld mit 2 AInputFelds
        builder.add(panel, cc.xywh(col, row += 2, 1, 1));
        builder.addLabel("/", cc.xy(col + 1, row));
        builder.add(jTextLocation, cc.xywh(col + 2, row, 7, 1));
        builder.add(jTextPhone, cc.xywh(col, row += 2, 1, 1));
        builder.add(jTextFax, cc.xywh(col + 4, row, 5, 1));
        builder.add(jTextHandy, cc.xywh(col, row += 2, 1, 1));
        builder.add(jTextFirstMail, cc.xywh(col + 4, row, 5, 1));
        builder.add(jTextInternet, cc.xywh(col, row += 2, 9, 1));
        col = 1;

        // The expert form is placed in row 25, directly after the internet row, and spans the
        // eleven form columns.
        JPanel panel1 = buildExpertPanel(true);
        builder.add(panel1, cc.xywh(col, row += 2, 11, 1));

        // The overview title sits in column 13 at row 3 and the scroll pane spans 19 rows, from
        // row 5 to row 23, so the list runs alongside the address form.
        row = 3;
        col = 13;
        builder.add(expertListTitle, cc.xywh(col, row, 1, 1));
        builder.add(expertScrollPane, cc.xywh(col, row + 2, 1, 19));
        return builder.getPanel();
    }

    /**
    * Builds and returns the internal address panel.
    *
    * @return JPanel internal address panel
    *
    */
    private JPanel buildInternAddressPanel() {
        // Builds the MODE_INTERN layout without banner, search panes or expert overview, and
        // prints a trace line to standard output each time it is called.
        System.out.println("AAddressPanel.buildInternAddressPanel()");
        ATitleBar addressPanelTitle = new ATitleBar(ADDRESS_TITLE_KEY);
        addressPanelTitle.setIcon(AUtil.getAddressIcon());
        // No country panel is built in this layout, so the default country code is set here
        // directly.
        jTextCountryCode.setText(Land.getDefaultCountryCode());
        // Zeilenwerte: Eingabezeile + Spacer
        FormLayout layout = new FormLayout(
            "pref, 4dlu, 18dlu, pref, 35dlu, pref, pref, 15dlu, pref, 4dlu, pref, 1dlu, 20px",
            "pref, 10px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 0:grow");
        // Thirteen columns form two groups: labels in column 1 with fields from column 3, and
        // labels in column 9 with fields in column 11; 28 rows put content on odd rows from row 3
        // and end in a growing row.
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(5, 10, 5, 10));
        CellConstraints cc = new CellConstraints();
        int row = 1;
        int col = 1;
        builder.add(addressPanelTitle, cc.xywh(col, row, 13, 1));
        row = 3;
        col = 1;
        // Left labels run from row 3 to row 25: firm salutation, firm, two extensions, name,
        // surname, name extension, address, location, phone, mobile and fax.
        builder.add(jLabelFirmSalutation, cc.xy(col, row));
        builder.add(jLabelFirm, cc.xy(col, row += 2));
        builder.add(jLabelFirstFirmExtension, cc.xy(col, row += 2));
        builder.add(jLabelSecondFirmExtension, cc.xy(col, row += 2));
        builder.add(jLabelName, cc.xy(col, row += 2));
        builder.add(jLabelSurname, cc.xy(col, row += 2));
        builder.add(jLabelNameExtension, cc.xy(col, row += 2));
        builder.add(jLabelAddress, cc.xy(col, row += 2)); // Adresse
        builder.add(jLabelLocation, cc.xy(col, row += 2));
        builder.add(jLabelPhone, cc.xy(col, row += 2)); // Telkomm
        builder.add(jLabelHandy, cc.xy(col, row += 2));
        builder.add(jLabelFax, cc.xy(col, row += 2));
        row = 3;
        col = 3;
        builder.add(jTextFirmSalutation, cc.xywh(col, row, 5, 1));
        builder.add(jTextFirm, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextFirstFirmExtension, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextSecondFirmExtension, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextName, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextSurname, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextNameExtension, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextAddress, cc.xywh(col, row += 2, 5, 1));
        // The location row is split into five cells, country code in column 3, dash, ZIP in column
        // 5, slash and location in column 7, while the other left fields span columns 3 to 7.
        builder.add(jTextCountryCode, cc.xy(col, row += 2)); // Plz
        builder.addLabel("-", cc.xy(col + 1, row));
        builder.add(jTextZIP, cc.xy(col + 2, row));
        builder.addLabel(" / ", cc.xy(col + 3, row));
        builder.add(jTextLocation, cc.xy(col + 4, row));
        builder.add(jTextPhone, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextHandy, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextFax, cc.xywh(col, row += 2, 5, 1));
        row = 3;
        col = 9;
        // Right labels run from row 3 to row 15 for the three mails, SMTP server, internet and the
        // two links, and the expert form without title bar starts at row 17, spanning columns 9 to
        // 13 and twelve rows down to the growing last row.
        builder.add(jLabelFirstMail, cc.xy(col, row));
        builder.add(jLabelSecondMail, cc.xy(col, row += 2));
        builder.add(jLabelThirdMail, cc.xy(col, row += 2));
        builder.add(jLabelSMTPServer, cc.xy(col, row += 2));
        builder.add(jLabelInternet, cc.xy(col, row += 2)); // Internet
        builder.add(jLabelInternetLink1, cc.xy(col, row += 2));
        builder.add(jLabelInternetLink2, cc.xy(col, row += 2));
        JPanel panel = buildExpertPanel(false);
        builder.add(panel, cc.xywh(col, row += 2, 5, 12));
        row = 3;
        col = 11;
        builder.add(jTextFirstMail, cc.xy(col, row));
        builder.add(jTextSecondMail, cc.xy(col, row += 2));
        builder.add(jTextThirdMail, cc.xy(col, row += 2));
        builder.add(jTextSMTPServer, cc.xy(col, row += 2));
        builder.add(jTextInternet, cc.xy(col, row += 2));
        builder.add(jTextInternetLink1, cc.xy(col, row += 2));
        builder.add(jTextInternetLink2, cc.xy(col, row += 2));
        return builder.getPanel();
    }

    /**
    * Builds and returns the registration panel.
    *
    * @param pWithTitleBar add title bar - true yes
    *                                        false no
    * @return JPanel registration panel
    *
    */
    private JPanel buildRegistrationPanel(boolean pWithTitleBar) {
        // The title bar is optional so that USER_DATA and MODE_DISPLAY_ONLY can reuse this layout
        // without it.
        ATitleBar addressPanelTitle = null;
        if (pWithTitleBar) {
            addressPanelTitle = new ATitleBar(ADDRESS_TITLE_KEY);
            addressPanelTitle.setIcon(AUtil.getAddressIcon());
        }

        // The registration layout has no country panel either, so the default country code is
        // written to the code field here.
        jTextCountryCode.setText(Land.getDefaultCountryCode());

        // Spaltenwerte: Labels, spacePanel, Eingabefelder, Spacer, Labels, spacePanel, Eingabefelder
        // Zeilenwerte: Eingabezeile + Spacer
        FormLayout layout = new FormLayout(
            "pref, 4dlu, 18dlu, pref, 35dlu, pref, 0:grow, 15dlu, pref, 4dlu, min(80dlu;pref)",
            "pref, 10px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref, 1px, pref");
        // Eleven columns in two groups, labels in columns 1 and 9, fields in columns 3 and 11, and
        // 19 rows with content on odd rows; without a title bar row 1 simply stays empty.
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(5, 0, 5, 0));
        CellConstraints cc = new CellConstraints();
        int row = 1;
        int col = 1;
        if (pWithTitleBar) {
            builder.add(addressPanelTitle, cc.xywh(col, row, 11, 1));
        }
        row = 3;
        col = 1;
        // Left labels fill rows 3 to 19: firm, first extension, name, surname, KZ, first mail,
        // address, location and country.
        builder.add(jLabelFirm, cc.xy(col, row)); // Firma
        builder.add(jLabelFirstFirmExtension, cc.xy(col, row += 2));
        builder.add(jLabelName, cc.xy(col, row += 2));
        builder.add(jLabelSurname, cc.xy(col, row += 2));
        builder.add(jLabelKZ, cc.xy(col, row += 2));
        builder.add(jLabelFirstMail, cc.xy(col, row += 2));
        builder.add(jLabelAddress, cc.xy(col, row += 2)); // Adresse
        builder.add(jLabelLocation, cc.xy(col, row += 2));
        builder.add(jLabelCountry, cc.xy(col, row += 2));
        row = 3;
        col = 3;
        builder.add(jTextFirm, cc.xywh(col, row, 5, 1));
        builder.add(jTextFirstFirmExtension, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextName, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextSurname, cc.xywh(col, row += 2, 5, 1));
        // The KZ field spans only the narrow column 3, while the other left fields span columns 3
        // to 7 like the location row built from five cells.
        builder.add(jTextKZ, cc.xywh(col, row += 2, 1, 1));
        builder.add(jTextFirstMail, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextAddress, cc.xywh(col, row += 2, 5, 1));
        builder.add(jTextCountryCode, cc.xy(col, row += 2)); // Plz
        builder.addLabel("-", cc.xy(col + 1, row));
        builder.add(jTextZIP, cc.xy(col + 2, row));
        builder.addLabel(" / ", cc.xy(col + 3, row));
        builder.add(jTextLocation, cc.xy(col + 4, row));
        builder.add(jTextCountryString, cc.xywh(col, row += 2, 5, 1));
        row = 3;
        col = 9;
        // The right group holds phone, mobile and fax in rows 3, 5 and 7.
        builder.add(jLabelPhone, cc.xy(col, row)); // Telkomm
        builder.add(jLabelHandy, cc.xy(col, row += 2));
        builder.add(jLabelFax, cc.xy(col, row += 2));
        row = 3;
        col = 11;
        builder.add(jTextPhone, cc.xy(col, row));
        builder.add(jTextHandy, cc.xy(col, row += 2));
        builder.add(jTextFax, cc.xy(col, row += 2));
        return builder.getPanel();
    }

    /**
    * Initialize components.
    *
    * @throws Exception
    *
    */
    private void initComponents() throws Exception {
        // Focus listeners are attached before the layout is built, which works because all input
        // fields are created as field initializers.
        setFocusListener(this);
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(0, 5, 5, 5));

        // DisplayMode wird festgestellt
        switch (mDisplayMode) {
        // USER_DATA and MODE_DISPLAY_ONLY share the registration layout without title bar;
        // MODE_DEFAULT and any unknown value reach the default branch and get the full layout.
        case MODE_REGISTRATION:
            add(buildRegistrationPanel(true), BorderLayout.CENTER);
            break;
        case MODE_INTERN:
            add(buildInternAddressPanel(), BorderLayout.CENTER);
            break;
        case USER_DATA:
            add(buildRegistrationPanel(false), BorderLayout.CENTER);
            break;
        case MODE_DISPLAY_ONLY:
            add(buildRegistrationPanel(false), BorderLayout.CENTER);
            break;
        default:
            add(buildAddressPanel(), BorderLayout.CENTER);
            break;
        }

        // The ZIP directory is loaded once during construction; focusLost later loads the entry
        // for the entered country code.
        PLZVerzeichnis.load();
        // No listed expert is shown in the expert form yet, so the form starts in the new-expert
        // state.
        mIsNewExpert = true;
        // setze die Farbe bei Deaktivierung aller InputFields auf Schwarz
        // (nicht Standard "Grau")
        jTextAddressNumber.setDisabledTextColor(Color.black);
        jTextClientNumber.setDisabledTextColor(Color.black);
        jTextFirmSalutation.setDisabledTextColor(Color.black);
        jTextFirm.setDisabledTextColor(Color.black);
        jTextFirstFirmExtension.setDisabledTextColor(Color.black);
        jTextSecondFirmExtension.setDisabledTextColor(Color.black);
        jTextAddress.setDisabledTextColor(Color.black);
        jTextCountryCode.setDisabledTextColor(Color.black);
        jTextZIP.setDisabledTextColor(Color.black);
        jTextLocation.setDisabledTextColor(Color.black);
        jTextPhone.setDisabledTextColor(Color.black);
        jTextFax.setDisabledTextColor(Color.black);
        jTextHandy.setDisabledTextColor(Color.black);
        jTextFirstMail.setDisabledTextColor(Color.black);
        jTextSecondMail.setDisabledTextColor(Color.black);
        jTextThirdMail.setDisabledTextColor(Color.black);
        // The inactive checkbox is never editable; only the setFields variants change its
        // selection.
        jCheckBoxAddressInactive.setEnabled(false);
        // All three search buttons share this panel as ActionListener, and actionPerformed tells
        // them apart by reference.
        mButtonSearchAddressNumber.setIcon(AUtil.getSearchIcon());
        mButtonSearchAddressNumber.addActionListener(this);
        mButtonSearchAddressNumber.setBorderPainted(false);
        mButtonSearchClientNumber.setIcon(AUtil.getSearchIcon());
        mButtonSearchClientNumber.addActionListener(this);
        mButtonSearchClientNumber.setBorderPainted(false);
        mButtonSearchCodeName.setIcon(AUtil.getSearchIcon());
        mButtonSearchCodeName.addActionListener(this);
        mButtonSearchCodeName.setBorderPainted(false);
        // Key listeners on the three search fields let keyPressed start a search on F5.
        jTextAddressNumber.addKeyListener(this);
        jTextClientNumber.addKeyListener(this);
        jTextCodeName.addKeyListener(this);
        jTextExpertName.setDisabledTextColor(Color.black);
        jTextExpertSurname.setDisabledTextColor(Color.black);
        jTextExpertPhone.setDisabledTextColor(Color.black);
        jTextExpertFax.setDisabledTextColor(Color.black);
        jTextExpertMobile.setDisabledTextColor(Color.black);
        jTextExpertEMail.setDisabledTextColor(Color.black);
        jTextExpertComment.setDisabledTextColor(Color.black);
        // Commands are attached only when the expert title bar exists, that is in the default
        // mode; the delete and save buttons are taken from the commands' components so this panel
        // can enable and disable them later.
        if (mExpertTitleBar != null) {
            ACommand cmdDelete = new CommandDeleteExpert(this);
            ACommand cmdNew = new CommandNewExpert(this);
            ACommand cmdSave = new CommandSaveExpert(this);
            mExpertTitleBar.addCommand(cmdNew);
            mExpertTitleBar.addCommand(cmdDelete);
            mButtonDeleteExpert = (JButton)cmdDelete.getComponent();
            mExpertTitleBar.addCommand(cmdSave);
            mButtonSaveExpert = (JButton)cmdSave.getComponent();
        }
        // Starts as if a non-AbaAddress was shown, so the address fields are editable and the
        // search panes follow the current connection state.
        setAddressFieldAttributes(false);
    }

    /**
    * Enable/disable the address input fields is address comes from ABACUS.
    *
    * @param isAbacusAddress is address from ABACUS - true address from ABACUS (input fields disabled)
    *                                                 false address from local database (input fields enabled)
    *
    */
    public void setAddressFieldAttributes(boolean isAbacusAddress) {
        // Shortcut for the editable case; equivalent to passing false as read-only flag.
        setAddressFieldAttributes(isAbacusAddress, false);
    }

    /**
    * Enable/disable the address input fields
    *
    * @param isAbacusAddress is address from ABACUS - true address from ABACUS (input fields disabled)
    *                                                 false address from local database (input fields enabled)
    * @param isReadOnly true the input fields are disabled
    *
    */
    public void setAddressFieldAttributes(boolean isAbacusAddress, boolean isReadOnly) {
        // The search panes are editable only when AAddressDB.isAbacusRunning() is true and
        // useLocalDatabase() is false.
        boolean enabled = (AAddressDB.isAbacusRunning() &&
            !AAddressDB.useLocalDatabase());
        if (mSearchPaneAddressNumber != null) {
            mSearchPaneAddressNumber.setEditable(enabled);
        }
        if (mSearchPaneCodeName != null) {
            mSearchPaneCodeName.setEditable(enabled);
        }
        // Client number and code name are shown when the address is an AbaAddress or the search is
        // available; for a local address without search both labels and panes are hidden.
        enabled = isAbacusAddress || enabled;
        jLabelClientNumber.setVisible(enabled);
        if (mSearchPaneClientNumber != null) {
            mSearchPaneClientNumber.setVisible(enabled);
        }
        jLabelCodeName.setVisible(enabled);
        if (mSearchPaneCodeName != null) {
            mSearchPaneCodeName.setVisible(enabled);
        }
        // Address fields are editable only for a non-AbaAddress that is not read-only; for example
        // an AbaAddress gives false, so every field is disabled while the inactive label and
        // checkbox become visible.
        enabled = (!isAbacusAddress && !isReadOnly);
        jLabelAddressInactive.setVisible(!enabled);
        jCheckBoxAddressInactive.setVisible(!enabled);
        jTextFirmSalutation.setEnabled(enabled);
        jTextFirmSalutation.setEditable(enabled);
        jTextFirm.setEnabled(enabled);
        jTextFirm.setEditable(enabled);
        jTextFirstFirmExtension.setEnabled(enabled);
        jTextFirstFirmExtension.setEditable(enabled);
        jTextSecondFirmExtension.setEnabled(enabled);
        jTextSecondFirmExtension.setEditable(enabled);
        jTextName.setEnabled(enabled);
        jTextName.setEditable(enabled);
        jTextSurname.setEnabled(enabled);
        jTextSurname.setEditable(enabled);
        jTextKZ.setEnabled(enabled);
        jTextKZ.setEditable(enabled);
        jTextFirstMail.setEnabled(enabled);
        jTextFirstMail.setEditable(enabled);
        jTextAddress.setEnabled(enabled);
        jTextAddress.setEditable(enabled);
        jTextCountryCode.setEnabled(enabled);
        jTextCountryCode.setEditable(enabled);
        jTextCountryString.setEnabled(enabled);
        jTextCountryString.setEditable(enabled);
        // The country button exists only in the default layout, hence the null check.
        if (jButtonCountry != null) {
            jButtonCountry.setEnabled(enabled);
        }
        jTextZIP.setEnabled(enabled);
        jTextZIP.setEditable(enabled);
        jTextLocation.setEnabled(enabled);
        jTextLocation.setEditable(enabled);
        jTextPhone.setEnabled(enabled);
        jTextPhone.setEditable(enabled);
        jTextFax.setEnabled(enabled);
        jTextFax.setEditable(enabled);
        jTextHandy.setEnabled(enabled);
        jTextHandy.setEditable(enabled);
        jTextFirstMail.setEnabled(enabled);
        jTextFirstMail.setEditable(enabled);
        jTextSecondMail.setEnabled(enabled);
        jTextSecondMail.setEditable(enabled);
        jTextThirdMail.setEnabled(enabled);
        jTextThirdMail.setEditable(enabled);
        jTextInternet.setEnabled(enabled);
        jTextInternet.setEditable(enabled);
        // The expert form follows the same flag as the address fields, so an AbaAddress shows its
        // contacts read-only.
        setExpertFieldAttributes(enabled);
    }

    /**
    * Enable/disable the expert input fields
    *
    * @param enabled true input fields enabled
    *                false input fields disabled
    *
    */
    private void setExpertFieldAttributes(boolean enabled) {
        // The combo exists only where an expert form was built, so it is checked for null; the
        // text fields always exist.
        if (jComboBoxExpertSalutation != null) {
            jComboBoxExpertSalutation.setEnabled(enabled);
        }
        jTextExpertName.setEnabled(enabled);
        jTextExpertName.setEditable(enabled);
        jTextExpertSurname.setEnabled(enabled);
        jTextExpertSurname.setEditable(enabled);
        jTextExpertPhone.setEnabled(enabled);
        jTextExpertPhone.setEditable(enabled);
        jTextExpertFax.setEnabled(enabled);
        jTextExpertFax.setEditable(enabled);
        jTextExpertMobile.setEnabled(enabled);
        jTextExpertMobile.setEditable(enabled);
        jTextExpertEMail.setEnabled(enabled);
        jTextExpertEMail.setEditable(enabled);
        jTextExpertComment.setEnabled(enabled);
        jTextExpertComment.setEditable(enabled);
        // Enabling the form also enables delete and save with no expert selected; setFields then
        // disables delete and clearExpert disables save again.
        setDeleteExpertButtonEnabled(enabled);
        setSaveExpertButtonEnabled(enabled);
    }

    /**
    * Initialize texts.
    *
    */
    public void textInit() {
        // Three label sets: MODE_DISPLAY_ONLY gets plain texts, the registration modes get an
        // asterisk and bold font on firm, address, location and phone, and the default and
        // MODE_INTERN layouts get search labels, the ZIP-location text and the expert labels.
        if (mDisplayMode == MODE_DISPLAY_ONLY) {
            jLabelFirm.setText(ATextResource.getText(LABEL_FIRM_KEY));
            jLabelAddress.setText(ATextResource.getText(LABEL_ADDRESS_KEY));
            jLabelLocation.setText(ATextResource.getText(LABEL_LOCATION_KEY));
            jLabelPhone.setText(ATextResource.getText(LABEL_PHONE_KEY));
        } else if (mDisplayMode == MODE_REGISTRATION ||
            mDisplayMode == USER_DATA) {
            jLabelFirm.setText(ATextResource.getText(LABEL_FIRM_KEY) + "*");
            jLabelAddress.setText(ATextResource.getText(LABEL_ADDRESS_KEY) +
                "*");
            jLabelLocation.setText(ATextResource.getText(LABEL_LOCATION_KEY) +
                "*");
            jLabelPhone.setText(ATextResource.getText(LABEL_PHONE_KEY) + "*");
            jLabelFirm.setFont(AConstants.FONT_DIALOG_BOLD_11);
            jLabelAddress.setFont(AConstants.FONT_DIALOG_BOLD_11);
            jLabelLocation.setFont(AConstants.FONT_DIALOG_BOLD_11);
            jLabelPhone.setFont(AConstants.FONT_DIALOG_BOLD_11);
        } else {
            jLabelClientNumber.setText(ATextResource.getText(LABEL_CLIENT_NR_KEY));
            jLabelAddressNumber.setText(ATextResource.getText(LABEL_ADDRESS_NR_KEY));
            jLabelCodeName.setText(ATextResource.getText(LABEL_SHORT_NAME_KEY));
            jLabelAddressInactive.setText(ATextResource.getText(LABEL_ADDRESS_INACTIVE_KEY));
            jLabelFirm.setText(ATextResource.getText(LABEL_FIRM_KEY));
            jLabelAddress.setText(ATextResource.getText(LABEL_ADDRESS_KEY));
            jLabelFirmSalutation.setText(ATextResource.getText(LABEL_FIRM_SALUTATION_KEY));
            jLabelLocation.setText(ATextResource.getText(LABEL_ZIP_LOCATION_KEY));
            jLabelPhone.setText(ATextResource.getText(LABEL_PHONE_KEY));
            jLabelFirmSalutation.setFont(AConstants.FONT_DIALOG_BOLD_11);
            jLabelFirm.setFont(AConstants.FONT_DIALOG_BOLD_11);
            jLabelLocation.setFont(AConstants.FONT_DIALOG_BOLD_11);
            jLabelExpertSalutation.setText(ATextResource.getText(LABEL_SALUTATION_KEY));
            jLabelExpert.setText(ATextResource.getText(LABEL_EXPERT_KEY));
            // The marker appended to the expert name and surname labels matches the legend text
            // placed under the expert form.
            jLabelExpertName.setText(ATextResource.getText(LABEL_NAME_KEY) +
                "¹)");
            jLabelExpertSurname.setText(ATextResource.getText(LABEL_SURNAME_KEY) +
                "¹)");
            jLabelExpertPhone.setText(ATextResource.getText(LABEL_PHONE_KEY));
            jLabelExpertMobile.setText(ATextResource.getText(LABEL_HANDY_KEY));
            jLabelExpertFax.setText(ATextResource.getText(LABEL_FAX_KEY));
            jLabelExpertEMail.setText(ATextResource.getText(LABEL_FIRST_EMAIL_KEY));
            jLabelExpertComment.setText(ATextResource.getText(LABEL_COMMENT_KEY));
            jLabelExpertLegend.setText(ATextResource.getText(LABEL_EXPERT_LEGEND_KEY));
        }
        // These labels are set in every mode, whether or not the current layout shows them.
        jLabelFirstFirmExtension.setText(ATextResource.getText(LABEL_FIRST_FIRMEXTENSION_KEY));
        jLabelSecondFirmExtension.setText(ATextResource.getText(LABEL_SECOND_FIRMEXTENSION_KEY));
        jLabelName.setText(ATextResource.getText(LABEL_NAME_KEY));
        jLabelSurname.setText(ATextResource.getText(LABEL_SURNAME_KEY));
        jLabelNameExtension.setText(ATextResource.getText(LABEL_NAMEEXTENSION_KEY));
        jLabelKZ.setText(ATextResource.getText(LABEL_KZ_KEY));
        jLabelCountry.setText(ATextResource.getText(LABEL_COUNTRY_KEY));
        jLabelHandy.setText(ATextResource.getText(LABEL_HANDY_KEY));
        jLabelFax.setText(ATextResource.getText(LABEL_FAX_KEY));
        jLabelFirstMail.setText(ATextResource.getText(LABEL_FIRST_EMAIL_KEY));
        jLabelSecondMail.setText(ATextResource.getText(LABEL_SECOND_EMAIL_KEY));
        jLabelThirdMail.setText(ATextResource.getText(LABEL_THIRD_EMAIL_KEY));
        jLabelSMTPServer.setText(ATextResource.getText(LABEL_SMTPSERVER_KEY));
        jLabelInternet.setText(ATextResource.getText(LABEL_INTERNET_KEY));
        jLabelInternetLink1.setText(ATextResource.getText(LABEL_INTERNET_LINK1_KEY));
        jLabelInternetLink2.setText(ATextResource.getText(LABEL_INTERNET_LINK2_KEY));
        jLabelLanguage.setText(ATextResource.getText(LABEL_LANGUAGE_KEY));
    }

    /**
    * Observable update.
    *
    * @param pObservable Observable object
    * @param pArgument current text
    *
    */
    public void update(Observable pObservable, Object pArgument) {
        // Called by ATextResource when its texts change, so all labels set by textInit follow the
        // new text set.
        textInit();
    }

    /**
    * Add a focus listener to all input field components.
    *
    * @param pFocusListener focus listener
    *
    */
    private void setFocusListener(FocusListener pFocusListener) {
        // In MODE_DISPLAY_ONLY no focus listener is attached, so none of the focusLost logic such
        // as KZ or location lookup runs.
        if (mDisplayMode == MODE_DISPLAY_ONLY) {
            return;
        }
        jTextFirmSalutation.addFocusListener(pFocusListener);
        jTextFirm.addFocusListener(pFocusListener);
        jTextFirstFirmExtension.addFocusListener(pFocusListener);
        jTextSecondFirmExtension.addFocusListener(pFocusListener);
        jTextName.addFocusListener(pFocusListener);
        jTextSurname.addFocusListener(pFocusListener);
        jTextNameExtension.addFocusListener(pFocusListener);
        jTextKZ.addFocusListener(pFocusListener);
        jTextAddress.addFocusListener(pFocusListener);
        jTextZIP.addFocusListener(pFocusListener);
        jTextLocation.addFocusListener(pFocusListener);
        jTextCountryString.addFocusListener(pFocusListener);
        jTextCountryCode.addFocusListener(pFocusListener);
        jTextPhone.addFocusListener(pFocusListener);
        jTextHandy.addFocusListener(pFocusListener);
        jTextFax.addFocusListener(pFocusListener);
        jTextFirstMail.addFocusListener(pFocusListener);
        jTextSecondMail.addFocusListener(pFocusListener);
        jTextThirdMail.addFocusListener(pFocusListener);
        jTextSMTPServer.addFocusListener(pFocusListener);
        jTextInternet.addFocusListener(pFocusListener);
        jTextInternetLink1.addFocusListener(pFocusListener);
        jTextInternetLink2.addFocusListener(pFocusListener);
        // Expert fields get the listener in every mode except MODE_REGISTRATION, since USER_DATA
        // already satisfies the first test.
        if (mDisplayMode != MODE_REGISTRATION ||
            mDisplayMode == USER_DATA) {
            jTextExpertName.addFocusListener(pFocusListener);
            jTextExpertSurname.addFocusListener(pFocusListener);
            jTextExpertPhone.addFocusListener(pFocusListener);
            jTextExpertMobile.addFocusListener(pFocusListener);
            jTextExpertFax.addFocusListener(pFocusListener);
            jTextExpertEMail.addFocusListener(pFocusListener);
            jTextExpertComment.addFocusListener(pFocusListener);
        }
    }

    /**
    * Displays the ABACUS infomessage.
    *
    * @param pMessageOption message option
    * @see AAddressPanel#ADDRESS_TYPE_ABACUS_VALID
    * @see AAddressPanel#ADDRESS_TYPE_ABACUS_WITHOUT_SERVER
    * @see AAddressPanel#ADDRESS_TYPE_ABACUS_INVALID
    * @see AAddressPanel#ADDRESS_TYPE_LOCAL
    *
    */
    public void showAbacusMessage(int pMessageOption) {
        // Maps the type constant to the banner: 0 hides it, 1 and 2 show their own texts, and any
        // other value shows the no-connection text.
        if (pMessageOption == AAddressPanel.ADDRESS_TYPE_ABACUS_VALID) {
            jLabelMessage.setVisible(false);
        } else if (pMessageOption == AAddressPanel.ADDRESS_TYPE_ABACUS_WITHOUT_SERVER) {
            jLabelMessage.setText(ATextResource.getText(MESSAGE_ABACUS_WITHOUT_SERVER_KEY));
            jLabelMessage.setVisible(true);
        } else if (pMessageOption == AAddressPanel.ADDRESS_TYPE_ABACUS_INVALID) {
            jLabelMessage.setText(ATextResource.getText(MESSAGE_INVALID_ABACUS_KEY));
            jLabelMessage.setVisible(true);
        } else {
            jLabelMessage.setText(ATextResource.getText(MESSAGE_NO_ABACUS_KEY));
            jLabelMessage.setVisible(true);
        }
    }

    /**
    * Methode for setting input fields with the following types:<br>
    * AAddress, AbaAddress.<br>
    *
    * @param pAddress address
    *
    */
    public void setFields(Object pAddress) {
        // Dispatches by runtime type; null and any other type are ignored and leave the panel
        // unchanged.
        if (pAddress != null && pAddress instanceof AAddress) {
            setFields((AAddress)pAddress);
        } else if (pAddress != null && pAddress instanceof AbaAddress) {
            setFields((AbaAddress)pAddress);
        }
    }

    /**
    * Set the values of an AAddress in the panel.
    *
    * @param pAddress AAddress
    *
    */
    private void setFields(AAddress pAddress) {
        jLabelMessage.setVisible(false);
        if (pAddress != null) {
            // A local address makes the fields editable before they are filled.
            setAddressFieldAttributes(false); // false, da keine Abacusdaten
            mAddress = pAddress;
            String name = pAddress.getName();
            String surname = pAddress.getSurname();
            String nameExtension = pAddress.getNameExtension();
            // The record number is always written, so a new record shows 0, unlike the AbaAddress
            // variant, which leaves zero numbers empty.
            jTextAddressNumber.setText(String.valueOf(pAddress.getRecordNumber()));
            jCheckBoxAddressInactive.setSelected(pAddress.isInactive());
            jTextCodeName.setText(pAddress.getCodeName());
            jTextFirmSalutation.setText(pAddress.getFirmSalutation());
            jTextFirm.setText(pAddress.getFirm());
            jTextFirstFirmExtension.setText(pAddress.getFirstFirmExtension());
            jTextSecondFirmExtension.setText(pAddress.getSecondFirmExtension());
            jTextName.setText(name);
            jTextSurname.setText(surname);
            jTextNameExtension.setText(nameExtension);
            jTextExpert.setText(pAddress.getExpert());
            jTextKZ.setText(pAddress.getKZ());
            jTextAddress.setText(pAddress.getAddress());
            jTextZIP.setText(pAddress.getZIP());
            jTextLocation.setText(pAddress.getLocation());
            jTextCountryString.setText(pAddress.getCountry());
            jTextCountryCode.setText(pAddress.getCountryISO());
            jTextPhone.setText(pAddress.getPhone());
            jTextHandy.setText(pAddress.getHandy());
            jTextFax.setText(pAddress.getFax());
            jTextFirstMail.setText(pAddress.getFirstMail());
            jTextSecondMail.setText(pAddress.getSecondMail());
            jTextThirdMail.setText(pAddress.getThirdMail());
            jTextSMTPServer.setText(pAddress.getSMTPServer());
            jTextInternet.setText(pAddress.getInternet());
            jTextInternetLink1.setText(pAddress.getInternetLink1());
            jTextInternetLink2.setText(pAddress.getInternetLink2());
            // A non-empty expert text marks the expert as valid, which stops focusLost from
            // rebuilding jTextExpert from name and surname.
            if (pAddress.getExpert() != null &&
                pAddress.getExpert().length() > 0) {
                mIsExpertValid = true;
            }

            // The registration-style modes have no expert overview, so the list is neither cleared
            // nor filled for them.
            if (mDisplayMode == MODE_REGISTRATION ||
                mDisplayMode == USER_DATA ||
                mDisplayMode == MODE_DISPLAY_ONLY) {
                // Registrierung keine Expertliste
            } else {
                if (mExpertListModel != null) {
                    mExpertListModel.clear();
                    // lese die Experten aus der Datenbank
                    long addressId = pAddress.getRecordNumber();
                    // Only a stored address with a positive record number has experts to read;
                    // with 0 the list stays empty.
                    if (addressId > 0) {
                        // The result can hold both kinds of entries: a Sachbearbeiter is kept when
                        // its address id matches and it is active, an AbaContact when its address
                        // number matches, and other types are skipped.
                        Collection<?> experts = AAddressDB.getSachbearbeiter(addressId);
                        if (experts != null && !experts.isEmpty()) {
                            for (Object expert : experts) {
                                if (expert instanceof Sachbearbeiter) {
                                    Sachbearbeiter sb = (Sachbearbeiter)expert;
                                    if (addressId == sb.getAdressId() &&
                                        !sb.isInactive()) {
                                        mExpertListModel.addElement(sb);
                                    }
                                } else if (expert instanceof AbaContact) {
                                    AbaContact contact = (AbaContact)expert;
                                    if (addressId == contact.getAddressNumber()) {
                                        mExpertListModel.addElement(contact);
                                    }
                                }
                            }
                        }
                        // Falls aus der Datenbank kein Experte kommt, aber einer
                        // in der Adresse definiert wurde, wird dieser als Experte eingefügt.
                        if (mExpertListModel.size() == 0 && name != null &&
                            name.length() > 0 && surname != null &&
                            surname.length() > 0) {
                            // With no listed expert but a non-empty name and surname on the
                            // address, a new Sachbearbeiter is built from them, with salutation id
                            // 2, the surname as Vorname and the name extension as comment.
                            Sachbearbeiter contact = new Sachbearbeiter();
                            contact.setAnredeId(2); // Herr
                            contact.setName(name);
                            contact.setVorname(surname);
                            contact.setBemerkung(nameExtension);
                            // Only an expert not yet stored for this record is added; the address
                            // name fields are then cleared on the object and saved after addExpert
                            // returns more than 0, while the input fields still show the old
                            // values copied earlier, so a later getFields writes those texts back.
                            if (!AAddressDB.containsExpert(contact,
                                pAddress.getRecordNumber())) {
                                mExpertListModel.addElement(contact);
                                pAddress.setName(null);
                                pAddress.setSurname(null);
                                pAddress.setNameExtension(null);
                                if (AAddressDB.addExpert(pAddress, contact) > 0) {
                                    AAddressDB.save(); // Experte wurde der Liste beigefügt -> Adresse speichern
                                }
                            }
                        }
                    }
                }
                // After the rebuild nothing is selected, so delete is disabled and clearExpert
                // resets the form, clears the selection and disables save.
                setDeleteExpertButtonEnabled(false);
                clearExpert();
            }
        }
    }

    /**
    * Set the values of an AbaAddress in the panel.
    *
    * @param pAddress AbaAddress
    *
    */
    private void setFields(AbaAddress pAddress) {
        jLabelMessage.setVisible(false);
        if (pAddress != null) {
            // Fields become read-only before filling because AbaAddress values are not written
            // back.
            setAddressFieldAttributes(true); // true, da Abacusdaten
            mAddress = pAddress;
            String name = pAddress.getLastName();
            String surname = pAddress.getFirstName();
            String nameExtension = pAddress.getSupplement();
            // Zero numbers are shown as empty text; for example address number 0 leaves the field
            // blank instead of showing 0.
            jTextClientNumber.setText(pAddress.getClientNumber() == 0 ? "" : String.valueOf(pAddress.getClientNumber()));
            jTextAddressNumber.setText(pAddress.getAddressNumber() == 0 ? "" : String.valueOf(pAddress.getAddressNumber()));
            jCheckBoxAddressInactive.setSelected(pAddress.isIsInactive());
            jTextCodeName.setText(pAddress.getCodeName());
            // Values an AbaAddress does not provide are blanked so that text from a previously
            // shown address does not remain.
            jTextFirmSalutation.setText("");
            // The last name and supplement appear both in the firm rows and in the name rows.
            jTextFirm.setText(pAddress.getLastName());
            jTextFirstFirmExtension.setText(pAddress.getSupplement());
            jTextSecondFirmExtension.setText("");
            jTextName.setText(name);
            jTextSurname.setText(surname);
            jTextNameExtension.setText(nameExtension);
            jTextExpert.setText("");
            jTextAddress.setText(pAddress.getStreet());
            jTextZIP.setText(pAddress.getPostcode());
            jTextLocation.setText(pAddress.getCity());
            jTextCountryString.setText(pAddress.getCountry());
            // The same country value goes into both the country text and the country code field.
            jTextCountryCode.setText(pAddress.getCountry());
            jTextPhone.setText(pAddress.getPhone());
            jTextHandy.setText(pAddress.getMobile());
            jTextFax.setText(pAddress.getFax());
            jTextFirstMail.setText(pAddress.getEmail());
            jTextSecondMail.setText("");
            jTextThirdMail.setText("");
            jTextSMTPServer.setText("");
            jTextInternet.setText("");
            jTextInternetLink1.setText("");
            jTextInternetLink2.setText("");
            // Resetting the flag lets focusLost rebuild jTextExpert again for the next address.
            mIsExpertValid = false;

            if (mDisplayMode == MODE_REGISTRATION ||
                mDisplayMode == USER_DATA ||
                mDisplayMode == MODE_DISPLAY_ONLY) {
                // Registrierung keine Expertliste
            } else {
                if (mExpertListModel != null) {
                    mExpertListModel.clear();
                    // lese die Kontakte aus der Datenbank
                    long addressId = pAddress.getAddressNumber();
                    if (addressId > 0) {
                        // Only contacts whose address number equals the shown address are listed.
                        Collection<AbaContact> experts = AAddressDB.getContacts(addressId);
                        if (experts != null && !experts.isEmpty()) {
                            for (AbaContact contact : experts) {
                                if (addressId == contact.getAddressNumber()) {
                                    mExpertListModel.addElement(contact);
                                }
                            }
                        }
                    }
                }
                setDeleteExpertButtonEnabled(false);
                clearExpert();
            }
        }
    }

    /**
    * Returns the address filled with the values of the input fields.
    * A new AAddress is created if no address is set.
    *
    * @return Object address
    *
    */
    public Object getFields() {
        // Creates an empty AAddress on first use so callers always get an object back; for an
        // AbaAddress the object is returned unchanged because its fill step does nothing.
        if (mAddress == null) {
            mAddress = new AAddress();
        }
        fillAddress(mAddress);
        return mAddress;
    }

    /**
    * Fills the given address object with the values of the input fields.<br>
    * Supported types are AAddress and AbaAddress.<br>
    *
    * @param pAddress address
    *
    */
    public void fillAddress(Object pAddress) {
        // Dispatches by runtime type like setFields; null and other types are ignored.
        if (pAddress != null && pAddress instanceof AAddress) {
            fillAddress((AAddress)pAddress);
        } else if (pAddress != null && pAddress instanceof AbaAddress) {
            fillAddress((AbaAddress)pAddress);
        }
    }

    /**
    * ABACUS addresses are shown read-only in the panel, so no input field
    * values are written back to them.<br>
    *
    * @param pAddress AbaAddress
    *
    */
    private void fillAddress(AbaAddress pAddress) {
        // Fields are disabled for ABACUS data; nothing to transfer.
    }

    /**
    * Fills the given local address with the values of the input fields
    * and adds new experts of the expert list to it.<br>
    *
    * @param pAddress AAddress
    *
    */
    private void fillAddress(AAddress pAddress) {
        // Copies every text field, including fields not placed in the current layout, which carry
        // whatever setFields put there or stay empty.
        pAddress.setFirmSalutation(jTextFirmSalutation.getText());
        pAddress.setFirm(jTextFirm.getText());
        pAddress.setFirstFirmExtension(jTextFirstFirmExtension.getText());
        pAddress.setSecondFirmExtension(jTextSecondFirmExtension.getText());
        pAddress.setName(jTextName.getText());
        pAddress.setSurname(jTextSurname.getText());
        pAddress.setNameExtension(jTextNameExtension.getText());
        pAddress.setExpert(jTextExpert.getText());
        pAddress.setKZ(jTextKZ.getText());
        pAddress.setAddress(jTextAddress.getText());
        pAddress.setZIP(jTextZIP.getText());
        pAddress.setLocation(jTextLocation.getText());
        pAddress.setCountry(jTextCountryString.getText());
        pAddress.setCountryISO(jTextCountryCode.getText());
        pAddress.setPhone(jTextPhone.getText());
        pAddress.setHandy(jTextHandy.getText());
        pAddress.setFax(jTextFax.getText());
        pAddress.setFirstMail(jTextFirstMail.getText());
        pAddress.setSecondMail(jTextSecondMail.getText());
        pAddress.setThirdMail(jTextThirdMail.getText());
        pAddress.setSMTPServer(jTextSMTPServer.getText());
        pAddress.setInternet(jTextInternet.getText());
        pAddress.setInternetLink1(jTextInternetLink1.getText());
        pAddress.setInternetLink2(jTextInternetLink2.getText());
        // Only entries with expert id 0, such as those from insertNewExpert or the name migration
        // in setFields, are handed to addExpert; changes to other entries were already applied to
        // the list objects by modifyExpert.
        if (mDisplayMode == MODE_REGISTRATION ||
            mDisplayMode == USER_DATA ||
            mDisplayMode == MODE_DISPLAY_ONLY) {
            // Registrierung keine Expertliste
        } else if (mExpertListModel != null) {
            int size = mExpertListModel.getSize();
            for (int ii = 0; ii < size; ii++) {
                Sachbearbeiter expert = (Sachbearbeiter)mExpertListModel.getElementAt(ii);
                if (expert.getSachbearbeiterId() == 0) {
                    AAddressDB.addExpert(pAddress, expert); // neuer Experte wird dem Adressobjekt beigefügt
                }
            }
        }
    }

    /**
    * Returns the address object.
    *
    * @return Object address
    *
    */
    public Object getAddress() {
        // Unlike getFields this returns the stored object without copying the input fields into
        // it.
        if (mAddress == null) {
            mAddress = new AAddress();
        }
        return mAddress;
    }

    /**
    * Set the values of the expert object given as parameter.
    *
    * @param pExpert contact
    *
    */
    private void getExpertFields(Object pExpert) {
        // Copies the expert form into the given object; a Sachbearbeiter also takes the salutation
        // id and comment, while any other object is treated as an AbaContact and gets neither;
        // both paths then mark the panel as changed.
        if (pExpert != null) {
            if (pExpert instanceof Sachbearbeiter) {
                Sachbearbeiter sb = (Sachbearbeiter)pExpert;
                Anrede anrede = (Anrede)jComboBoxExpertSalutation.getSelectedItem();
                sb.setAnredeId(anrede.getAnredeId()); // Anrede id
                sb.setName(jTextExpertName.getText());
                sb.setVorname(jTextExpertSurname.getText());
                // Phone, mobile, fax and e-mail fall back to the address values when the expert
                // field is empty.
                sb.setTelefon(getExpertPhone());
                sb.setHandy(getExpertMobile());
                sb.setTelefax(getExpertFax());
                sb.setEmail(getExpertMail());
                sb.setBemerkung(jTextExpertComment.getText());
                setValueChanged(true);
            } else {
                AbaContact contact = (AbaContact)pExpert;
                contact.setName(jTextExpertName.getText());
                contact.setFirstName(jTextExpertSurname.getText());
                contact.setPhone1(getExpertPhone());
                contact.setMobile(getExpertMobile());
                contact.setFax(getExpertFax());
                contact.setEmail(getExpertMail());
                setValueChanged(true);
            }
        }
    }

    /**
    * Returns the Phone number of the expert. If the expert phone number
    * is null or an empty String the firm phone number is returned.
    *
    * @return String phone number
    *
    */
    private String getExpertPhone() {
        // For example, an empty expert phone with the address phone filled stores the address
        // phone on the expert.
        String value = jTextExpertPhone.getText();
        if (value == null || value.length() == 0) {
            value = jTextPhone.getText();
        }
        return value;
    }

    /**
    * Returns the mobile phone number of the expert. If the expert mobile
    * phone number is null or an empty String the firm mobile phone number is
    * returned.
    *
    * @return String mobile phone number
    *
    */
    private String getExpertMobile() {
        // Same fallback as getExpertPhone, using the address mobile field.
        String value = jTextExpertMobile.getText();
        if (value == null || value.length() == 0) {
            value = jTextHandy.getText();
        }
        return value;
    }

    /**
    * Returns the fax number of the expert. If the expert fax number
    * is null or an empty String the firm fax number is returned.
    *
    * @return String fax number
    *
    */
    private String getExpertFax() {
        // Same fallback as getExpertPhone, using the address fax field.
        String value = jTextExpertFax.getText();
        if (value == null || value.length() == 0) {
            value = jTextFax.getText();
        }
        return value;
    }

    /**
    * Returns the email of the expert. If the expert email
    * is null or an empty String the first firm email is returned.
    *
    * @return String email
    *
    */
    private String getExpertMail() {
        // Falls back to the first address mail, not the second or third one.
        String value = jTextExpertEMail.getText();
        if (value == null || value.length() == 0) {
            value = jTextFirstMail.getText();
        }
        return value;
    }

    /**
    * Sets the panel expert input fields with the expert object given as parameter.
    *
    * @param pExpert expert object
    *
    */
    private void setExpertFields(Object pExpert) {
        // For an AbaContact the salutation and comment are not set, so they keep the values from
        // the previous form contents; either kind switches mIsNewExpert to false.
        if (pExpert != null) {
            if (pExpert instanceof Sachbearbeiter) {
                Sachbearbeiter sb = (Sachbearbeiter)pExpert;
                jComboBoxExpertSalutation.setSelectedItem(Anrede.getAnrede(sb.getAnredeId()));
                jTextExpertName.setText(sb.getName());
                jTextExpertSurname.setText(sb.getVorname());
                jTextExpertPhone.setText(sb.getTelefon());
                jTextExpertMobile.setText(sb.getHandy());
                jTextExpertFax.setText(sb.getTelefax());
                jTextExpertEMail.setText(sb.getEmail());
                jTextExpertComment.setText(sb.getBemerkung());
                mIsNewExpert = false;
            } else if (pExpert instanceof AbaContact) {
                AbaContact contact = (AbaContact)pExpert;
                jTextExpertName.setText(contact.getName());
                jTextExpertSurname.setText(contact.getFirstName());
                jTextExpertPhone.setText(contact.getPhone1());
                jTextExpertMobile.setText(contact.getMobile());
                jTextExpertFax.setText(contact.getFax());
                jTextExpertEMail.setText(contact.getEmail());
                mIsNewExpert = false;
            }
        }
    }

    /**
    * Clears the expert input fields.
    *
    */
    public void clearExpert() {
        // Restores the salutation from Anrede.getAnrede(2), empties every expert field, clears the
        // list selection and disables save; the delete button is left as it was.
        jComboBoxExpertSalutation.setSelectedItem(Anrede.getAnrede(2)); // Herr
        jTextExpertName.setText("");
        jTextExpertSurname.setText("");
        jTextExpertPhone.setText("");
        jTextExpertMobile.setText("");
        jTextExpertFax.setText("");
        jTextExpertEMail.setText("");
        jTextExpertComment.setText("");
        mIsNewExpert = true;
        if (mExpertList != null) {
            mExpertList.clearSelection();
        }
        setSaveExpertButtonEnabled(false);
    }

    /**
    * Returns true if data in the address panel input fields have been changed.
    *
    * @return boolean changed - true yes
    *                           false no
    *
    */
    public boolean isValueChanged() {
        // Reports the flag last set by setValueChanged.
        return mIsValueChanged;
    }

    /**
    * Sets the address changed flag.
    *
    * @param pValueChanged changed - true yes
    *                                false no
    *
    */
    public void setValueChanged(boolean pValueChanged) {
        // Only true fires ADDRESS_CHANGED; false resets the flag without telling listeners.
        mIsValueChanged = pValueChanged;
        if (pValueChanged) {
            mChangeSupport.firePropertyChange(ADDRESS_CHANGED, null, null);
        }
    }

    /**
    * Set the expert delete button enabled.
    *
    * @param isEnabled enabled - true yes
    *                            false no
    *
    */
    private void setDeleteExpertButtonEnabled(boolean isEnabled) {
        // No-op in modes without the expert title bar, because the button is then null.
        if (mButtonDeleteExpert != null) {
            mButtonDeleteExpert.setEnabled(isEnabled);
        }
    }

    /**
    * Set the expert save button enabled.
    *
    * @param isEnabled enabled - true yes
    *                            false no
    *
    */
    private void setSaveExpertButtonEnabled(boolean isEnabled) {
        // No-op in modes without the expert title bar, because the button is then null.
        if (mButtonSaveExpert != null) {
            mButtonSaveExpert.setEnabled(isEnabled);
        }
    }

    /**
    * Clicks the expert save button when it is enabled, so that expert data typed but not yet
    * saved are kept.
    *
    */
    public void updateExpert() {
        // doClick runs the save command's action synchronously, and only when save is enabled, for
        // example after keyReleased found both names filled or mouseClicked selected an entry of
        // an AAddress.
        if (mButtonSaveExpert != null && mButtonSaveExpert.isEnabled()) {
            mButtonSaveExpert.doClick();
        }
    }

    /**
    * Selects the given expert in the expert list.
    *
    * @param pSachbearbeiter expert
    *
    */
    public void selectedExpert(Object pSachbearbeiter) {
        // Matching in the list uses equals; the form is filled from the given object whether or
        // not it was found in the list.
        mExpertList.setSelectedValue(pSachbearbeiter, true);
        setExpertFields(pSachbearbeiter);
    }

    /**
    * Returns the selected expert in the expert list.
    *
    * @return expert
    *
    */
    public Object getSelectedExpert() {
        // Returns null when nothing is selected.
        return mExpertList.getSelectedValue();
    }

    /**
    * Removes the given expert from the expert list.
    *
    * @param pExpert expert
    *
    */
    public void removeExpert(Sachbearbeiter pExpert) {
        // Removes the first entry equal to the given expert, empties the form and fires
        // ADDRESS_CHANGED.
        mExpertListModel.removeElement(pExpert);
        clearExpert();
        setValueChanged(true);
    }

    /**
    * Inserts a new expert with the input field values into the expert list.
    *
    */
    public void insertNewExpert() {
        // The new entry is appended at the end of the list from the current form contents, and the
        // form is then emptied for the next entry.
        Sachbearbeiter expert = new Sachbearbeiter();
        getExpertFields(expert);
        mExpertListModel.addElement(expert);
        clearExpert();
        setValueChanged(true);
    }

    /**
    * Changes the expert data.
    *
    */
    public void modifyExpert() {
        // Edits the selected entry in place; with nothing selected getExpertFields receives null
        // and does nothing, yet the form is still cleared and the change event still fires.
        Sachbearbeiter expert = (Sachbearbeiter)mExpertList.getSelectedValue();
        getExpertFields(expert);
        clearExpert();
        setValueChanged(true);
    }

    /**
    * Saves the expert data.
    *
    */
    public void saveExpert() {
        // Only fires EXPERT_CHANGED; what the save does is left to the listeners of that event.
        mChangeSupport.firePropertyChange(EXPERT_CHANGED, null, null);
    }

    /**
    * Checks if the expert inputs is valid.
    *
    * @return boolean valid - true yes
    *                        false no
    *
    */
    private boolean isExpertValid() {
        // Both name and surname must be non-empty; whitespace counts as content, so a single space
        // passes.
        String name = jTextExpertName.getText();
        String surname = jTextExpertSurname.getText();
        if (name == null || name.length() == 0) {
            return false;
        } else if (surname == null || surname.length() == 0) {
            return false;
        }
        return true;
    }

    /**
    * Returns true if the address data are valid.
    *
    * @return valid - true yes
    *               - false no
    *
    */
    public boolean isAddressValid() {
        // Returns true only when firm, ZIP and location are all non-empty; for example a filled
        // firm with an empty ZIP falls through to the error dialog.
        String firm = jTextFirm.getText();
        if (firm == null || firm.length() <= 0) {
            // continue
        } else {
            String zip = jTextZIP.getText();
            if (zip == null || zip.length() <= 0) {
                // continue
            } else {
                String location = jTextLocation.getText();
                if (location == null || location.length() <= 0) {
                    // continue
                } else {
                    return true;
                }
            }
        }
        // The dialog uses a new JFrame as owner; afterwards focus goes back to the last field that
        // lost focus, if any.
        JOptionPane.showMessageDialog(new JFrame(),
            ATextResource.getText(ERROR_FILL_MANDATORY_FIELDS_KEY),
            ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
        setFocusToLastField();
        return false;
    }

    /**
    * Returns true if a new expert was created by the address panel.
    *
    * @return boolean new expert - true yes
    *                              false no
    *
    */
    public boolean isNewExpert() {
        // True while the expert form does not show a listed expert.
        return mIsNewExpert;
    }

    /**
    * Sets the focus to the last focused input field.
    *
    */
    public void setFocusToLastField() {
        // Does nothing before the first focus loss has been recorded.
        if (mLastFocusedField != null) {
            mLastFocusedField.requestFocus();
        }
    }

    /**
    * Sets the focus to the first input field.
    *
    */
    public void setFocusToFirstField() {
        // The firm salutation field is only placed in the default and MODE_INTERN layouts.
        jTextFirmSalutation.requestFocus();
    }

    /**
    * focusGained
    *
    * @param pEvent the focus event
    * @see FocusEvent
    *
    */
    public void focusGained(FocusEvent pEvent) {
        // Every component this panel listens to for focus is an AInputField; the field gets the
        // current panel change flag.
        AInputField field = (AInputField)pEvent.getSource();
        field.focusGained(mIsValueChanged);
    }

    /**
    * focusLost
    *
    * @param pEvent the focus event
    * @see FocusEvent
    *
    */
    public void focusLost(FocusEvent pEvent) {
        // For the three search fields only the field's own value handling runs, and the method
        // returns before any derivation or change tracking.
        AInputField field = (AInputField)pEvent.getSource();
        if (field == jTextClientNumber ) {
            field.getIntegerValueWhenFocusLost();
            return;
        } else if (field == jTextAddressNumber ) {
            field.getIntegerValueWhenFocusLost();
            return;
        } else if (field == jTextCodeName ) {
            field.getStringValueWhenFocusLost();
            return;
        }
        // While the expert is not marked valid, leaving name or surname rebuilds jTextExpert as
        // name, space and surname; for example name Alpha and surname Beta give "Alpha Beta", only
        // name gives "Alpha " with a trailing space, and both empty leave the text as it was.
        if (!mIsExpertValid && (field == jTextName || field == jTextSurname)) {
            StringBuffer expert = new StringBuffer();
            if (jTextName.getText() != null && jTextName.getText().length() > 0) {
                expert.append(jTextName.getText());
                expert.append(" ");
            }
            if (jTextSurname.getText() != null && jTextSurname.getText().length() > 0) {
                expert.append(jTextSurname.getText());
            }
            if (expert.length() > 0) {
                jTextExpert.setText(expert.toString());
            }
        }
        // KZ is the first letter of the surname followed by the first letter of the name,
        // upper-cased; for example surname "alpha" and name "beta" give "AB". It is set when
        // leaving either field while both are non-empty.
        if (field == jTextName &&
            !jTextName.getText().isEmpty()) {
            if (!jTextSurname.getText().isEmpty()) { // only create KZ if name and surname is filled
                String kz = String.valueOf(jTextSurname.getText().charAt(0)) +
                    String.valueOf(jTextName.getText().charAt(0));
                jTextKZ.setValue(kz.toUpperCase());
            }
        } else if (field == jTextSurname &&
            !jTextSurname.getText().isEmpty() &&
            !jTextName.getText().isEmpty()) {
            String kz = String.valueOf(jTextSurname.getText().charAt(0)) +
                String.valueOf(jTextName.getText().charAt(0));
            jTextKZ.setValue(kz.toUpperCase());
        }
        // For non-expert fields the panel flag takes whatever the field reports, so it follows the
        // field left most recently; a true value also fires ADDRESS_CHANGED.
        field.getStringValueWhenFocusLost();
        String fieldName = field.getName();
        if (fieldName == null || !fieldName.equals(FIELD_NAMES_EXPERT)) {
            setValueChanged(field.getChangedFlag());
        }
        // Leaving the country code upper-cases it; leaving any other field loads the ZIP directory
        // for that code, and when one exists, ZIP fills location and location fills ZIP, with the
        // filled field's change flag copied to the panel.
        String country = jTextCountryCode.getText();
        if (field == jTextCountryCode) {
            jTextCountryCode.setText(country.toUpperCase());
        } else {
            PLZVerzeichnis plzDatabase = PLZVerzeichnis.load(country);
            if (plzDatabase != null) {
                if (field == jTextZIP) {
                    jTextLocation.focusGained(mIsValueChanged);
                    plzDatabase.searchLocation(jTextCountryCode.getText(), jTextZIP, jTextLocation);
                    jTextLocation.getStringValueWhenFocusLost();
                    setValueChanged(jTextLocation.getChangedFlag());
                    field.focusGained(mIsValueChanged);
                } else if (field == jTextLocation) {
                    jTextZIP.focusGained(mIsValueChanged);
                    plzDatabase.searchZIP(jTextCountryCode.getText(), jTextLocation, jTextZIP);
                    jTextZIP.getStringValueWhenFocusLost();
                    setValueChanged(jTextZIP.getChangedFlag());
                    field.focusGained(mIsValueChanged);
                }
                field.getStringValueWhenFocusLost(); // changed flag abfragen
            }
        }
        // Leaving the first mail field moves focus straight to the expert name.
        mLastFocusedField = field;
        if (mLastFocusedField == jTextFirstMail && jTextExpertName != null) {
            jTextExpertName.requestFocus();
        }
    }

    /**
    * Transfers the focus to next component.
    */
    public void requestNextFocus() {
        // Moves focus onward from the last field that lost focus, not from the current focus
        // owner.
        if (mLastFocusedField != null) {
            mLastFocusedField.transferFocus();
        }
    }
 
    /**
    * Expert selected.
    *
    * @param pEvent the mouse event
    * @see MouseEvent
    */
    public void mouseClicked(final MouseEvent pEvent) {
        // JList.locationToIndex returns the nearest cell, so a click below the last entry picks
        // that last entry.
        Object expert = null;
        int index = mExpertList.locationToIndex(pEvent.getPoint());
        // locationToIndex returns -1 for an empty list
        if (index >= 0) {
            expert = mExpertListModel.getElementAt(index);
        }
        if (expert != null) {
            setExpertFields(expert);
            // Delete and save are enabled only for entries of a local AAddress; AbaAddress
            // contacts stay read-only.
            if (mAddress != null && mAddress instanceof AAddress) {
                setDeleteExpertButtonEnabled(true);
                setSaveExpertButtonEnabled(true);
            }
        }
    }

    /**
    * mouseEntered
    *
    * @param pEvent the mouse event
    * @see MouseEvent
    */
    public void mouseEntered(final MouseEvent pEvent) {
    }

    /**
    * mouseExited
    *
    * @param pEvent the mouse event
    * @see MouseEvent
    */
    public void mouseExited(final MouseEvent pEvent) {
    }

    /**
    * mousePressed
    *
    * @param pEvent the mouse event
    * @see MouseEvent
    */
    public void mousePressed(MouseEvent pEvent) {
    }

    /**
    * mouseReleased
    *
    * @param pEvent the mouse event
    * @see MouseEvent
    */
    public void mouseReleased(final MouseEvent pEvent) {
    }

    /**
    * Opens the country list on arrow down in the country field and
    * starts the ABACUS search on F5 in the search fields.
    *
    * @param pKeyEvent current key event
    * @see KeyEvent
    *
    */
    public void keyPressed(KeyEvent pKeyEvent) {
        // Only AInputField sources are handled; down arrow in the country code opens the country
        // list and F5 in a search field starts that search.
        Object source = pKeyEvent.getSource();
        if (source instanceof AInputField) {
            AInputField field = (AInputField)source;
            if (field == jTextCountryCode &&
                pKeyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
                // open country dialog
                mCommandOpenCountryList.doIt();
            } else if (field == jTextAddressNumber &&
                pKeyEvent.getKeyCode() == KeyEvent.VK_F5) {
                // search by number
                int addNr = 0;
                // Empty or non-numeric text such as "12a" leaves 0, and no search is fired.
                try {
                    addNr = Integer.parseInt(jTextAddressNumber.getText());
                } catch (NumberFormatException e) {
                }
                if (addNr > 0) {
                    // The other two search fields are emptied so only the used criterion remains
                    // visible.
                    jTextClientNumber.setText("");
                    jTextCodeName.setText("");
                    mChangeSupport.firePropertyChange(SEARCH_ABACUS_ADDRESS_WITH_NR,
                        null, Integer.valueOf(addNr));
                }
            } else if (field == jTextClientNumber &&
                pKeyEvent.getKeyCode() == KeyEvent.VK_F5) {
                // search by client number
                int clientNr = 0;
                // Same parsing rule as the address number search: only a positive number fires the
                // event.
                try {
                    clientNr = Integer.parseInt(jTextClientNumber.getText());
                } catch (NumberFormatException e) {
                }
                if (clientNr > 0) {
                    jTextAddressNumber.setText("");
                    jTextCodeName.setText("");
                    mChangeSupport.firePropertyChange(SEARCH_ABACUS_ADDRESS_WITH_CLIENTNR,
                        null, Integer.valueOf(clientNr));
                }
            } else if (field == jTextCodeName &&
                pKeyEvent.getKeyCode() == KeyEvent.VK_F5) {
                // search by string
                jTextClientNumber.setText("");
                // The number fields are cleared even when the code name is empty and no search is
                // fired.
                jTextAddressNumber.setText("");
                String codeName = jTextCodeName.getText();
                if (codeName != null && codeName.length() > 0) {
                    mChangeSupport.firePropertyChange(SEARCH_ABACUS_ADDRESS_WITH_CODENAME,
                        null, codeName);
                }
            }
        }
    }

    /**
    * Overridden to enable save button if expert data is valid.
    * @see KeyEvent
    */
    public void keyReleased(KeyEvent pKeyEvent) {
        // Enables save once both expert names hold text; it never disables it here, that happens
        // in clearExpert.
        Object source = pKeyEvent.getSource();
        if (source instanceof AInputField) {
            AInputField field = (AInputField)source;
            if (field == jTextExpertName || field == jTextExpertSurname) {
                if (isExpertValid()) {
                    setSaveExpertButtonEnabled(true);
                }
            }
        }
    }

    /**
    * Invoked when a key has been typed.
    * @see KeyEvent
    */
    public void keyTyped(KeyEvent pKeyEvent) {
    }

    /**
    * Add PropertyChangeListener.
    *
    * @param pListener property change listener
    */
    public void addPropertyChangeListener(PropertyChangeListener pListener) {
        // The field is null while the superclass constructor runs, so it is created here if
        // needed; each listener is also registered with the shared ACountryListDialog so it
        // receives that dialog's events as well.
        if (mChangeSupport == null) {
            mChangeSupport = new PropertyChangeSupport(this);
        }
        mChangeSupport.addPropertyChangeListener(pListener);
        ACountryListDialog.getInstance().addPropertyChangeListener(pListener);
    }

    /**
    * Remove PropertyChangeListener.
    *
    * @param pListener property change listener
    */
    public void removePropertyChangeListener(PropertyChangeListener pListener) {
        // Removes the listener from both registries that addPropertyChangeListener used.
        mChangeSupport.removePropertyChangeListener(pListener);
        ACountryListDialog.getInstance().removePropertyChangeListener(pListener);
    }

    /**
    * ActionEvent.
    *
    * @param pEvent action event
    */
    public void actionPerformed(ActionEvent pEvent) {
        // Only AButton sources are handled; any other source returns at once.
        AButton button;
        Object source = pEvent.getSource();
        if (source instanceof AButton) {
            button = (AButton)source;
        } else {
            return;
        }

        // The three search buttons mirror the F5 behaviour of keyPressed: a positive number or a
        // non-empty code name fires its search event after emptying the other criteria.
        if (button == mButtonSearchClientNumber) {
            int clientNr = 0;
            try {
                clientNr = Integer.parseInt(jTextClientNumber.getText());
            } catch (NumberFormatException e) {
            }
            if (clientNr > 0) {
                jTextCodeName.setText("");
                jTextAddressNumber.setText("");
                mChangeSupport.firePropertyChange(SEARCH_ABACUS_ADDRESS_WITH_CLIENTNR,
                    null, Integer.valueOf(clientNr));
            }
        } else if (button == mButtonSearchAddressNumber) {
            int addNr = 0;
            try {
                addNr = Integer.parseInt(jTextAddressNumber.getText());
            } catch (NumberFormatException e) {
            }
            if (addNr > 0) {
                jTextClientNumber.setText("");
                jTextCodeName.setText("");
                mChangeSupport.firePropertyChange(SEARCH_ABACUS_ADDRESS_WITH_NR,
                    null, Integer.valueOf(addNr));
            }
        } else if (button == mButtonSearchCodeName) {
            // As with F5, the number fields are cleared before the code name is checked, even when
            // it turns out empty.
            jTextClientNumber.setText("");
            jTextAddressNumber.setText("");
            String codeName = jTextCodeName.getText();
            if (codeName != null && codeName.length() > 0) {
                mChangeSupport.firePropertyChange(SEARCH_ABACUS_ADDRESS_WITH_CODENAME,
                    null, codeName);
            }
        }
    }

}
