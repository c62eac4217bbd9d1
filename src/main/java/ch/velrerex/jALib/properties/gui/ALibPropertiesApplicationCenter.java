/*
 * A properties page for the application center, made up of a localized comment, a database panel,
 * a debug-mode check box and a connection-timeout field. It reads its values from a shared
 * ALibPropertiesDAO. The constructor builds the controls and registers with ATextResource, which
 * later refreshes the labels through update. select loads the debug flag into the check box, while
 * save writes only the timeout back. Action listeners supplied by the caller are attached to the
 * debug check box only.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.gui.ApplicationCenterDatabasePanel;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Panel is displayed in the properties for the application center.
 * 
 *
 */
public class ALibPropertiesApplicationCenter
    extends JPanel
    implements ALibPropertiesPanel, Observer {

    /**
     * Each constant is a resource key that textInit passes to ATextResource.getText to fetch the
     * localized text.
     */
    private static final String LABEL_COMMENT_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_COMMENT";

    private static final String LABEL_DATABASE_VERSION_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_DATABASE";

    private static final String LABEL_DEBUG_MODE_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_DEBUG";

    private static final String LABEL_TIMEOUT_KEY = "LABEL_PROPERTIES_APPLICATIONCENTER_TIMEOUT";

    // properties for the content of this panel
    private ALibPropertiesDAO mProperties = null;

    // Controls
    private JTextArea mLabelComment = null;
    private JLabel mLabelDatabaseVersion = new JLabel();
    private JLabel mLabelConnectionTimeout = new JLabel();
    private ApplicationCenterDatabasePanel mDatabasePanel = null;
    private JLabel mLabelDebugMode = new JLabel();
    private JCheckBox mCheckBoxDebugMode = null;
    private AInputField mFieldConnectionTimeout = null;
    
    
    /**
     * Constructor.
     * 
     * @param pProperties
     *            initial set of properties
     */
    public ALibPropertiesApplicationCenter(ALibPropertiesDAO pProperties) {
        try {
            ATextResource.addObserver(this);
            // The properties must be assigned before initComponents, because that method reads and
            // may change the timeout.
            mProperties = pProperties;
            initComponents();
            textInit();
            build();
        }
        catch (Exception ex) {
            // A failure anywhere in the setup is only printed, so the panel can end up partly
            // built, for example without a layout if build was not reached.
            ex.printStackTrace();
        }
    }

    /**
     * Creates the controls; a connection timeout of 0 is replaced by 5.
     */
    private void initComponents() {
        mLabelComment = new JTextArea();
        mLabelComment.setLineWrap(true);
        mLabelComment.setWrapStyleWord(true);
        mLabelComment.setEditable(false);
        // Matching the panel background makes the read-only, word-wrapping text area look like a
        // multi-line label.
        mLabelComment.setBackground(this.getBackground());
        mDatabasePanel = new ApplicationCenterDatabasePanel(this);
        mDatabasePanel.setBackground(this.getBackground());
        mCheckBoxDebugMode = new JCheckBox();
        // This string is the action command that any listener added through addActionListener
        // receives when the box is toggled.
        mCheckBoxDebugMode.setActionCommand(String.valueOf(9034));
        int timeout = mProperties.getSocketConnectionTimeout();
        // A stored timeout of 0 is written back to the properties as 5 at construction time,
        // before the user saves anything.
        if(timeout == 0) {
            mProperties.setSocketConnectionTimeout(5);
        }
        // The field starts from the value just checked, so after the default is applied it shows 5
        // rather than 0.
        mFieldConnectionTimeout =
            new AInputField(mProperties.getSocketConnectionTimeout(), 5);
    }

    /**
     * Lays out the main panel.
     */
    private void build() {
        this.setLayout(new BorderLayout());
        this.add(buildMainPanel(), BorderLayout.CENTER);
    }

    /**
     * Builds the form with all controls.
     * 
     * @return a JComponent
     */
    private JComponent buildMainPanel() {
        // Column 1 holds the labels, column 3 the controls and column 4 takes up the extra width.
        // Rows 1, 3, 5 and 7 hold content, separated by a 5dlu gap after the comment and 2dlu gaps
        // after that.
        FormLayout layout =
            new FormLayout("pref, 5dlu, pref, 0:grow",
                           "pref, 5dlu, pref, 2dlu, pref, 2dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(5, 5, 0, 0));
        CellConstraints cc = new CellConstraints();

        // The comment spans all four columns of the first row, so it can wrap across the full
        // width.
        builder.add(mLabelComment, cc.xywh(1, 1, 4, 1));
        builder.add(mLabelDatabaseVersion, cc.xy(1, 3));
        builder.add(mDatabasePanel, cc.xy(3, 3));
        builder.add(mLabelDebugMode, cc.xy(1, 5));
        builder.add(mCheckBoxDebugMode, cc.xy(3, 5));
        builder.add(mLabelConnectionTimeout, cc.xy(1, 7));
        builder.add(mFieldConnectionTimeout, cc.xy(3, 7));
        return builder.getPanel();
    }

    /*
     * @see ALibPropertiesPanel#textInit()
     */
    public void textInit() {
        mLabelComment.setText(ATextResource.getText(LABEL_COMMENT_KEY));
        mLabelDatabaseVersion.setText(ATextResource.getText(LABEL_DATABASE_VERSION_KEY));
        mLabelDebugMode.setText(ATextResource.getText(LABEL_DEBUG_MODE_KEY));
        mLabelConnectionTimeout.setText(ATextResource.getText(LABEL_TIMEOUT_KEY));
        
    }

    /**
     * @param pObservable
     * @param pData
     */
    public void update(Observable pObservable, Object pData) {
        // The notification arguments are ignored; any change in the text resource reapplies all
        // four labels.
        this.textInit();
    }
    
    /**
     * add action listener
     * 
     * @param pActionListener
     */
    public void addActionListener(ALibPropertiesActionListener pActionListener) {
        // Only the debug check box is wired to the listener.
        mCheckBoxDebugMode.addActionListener(pActionListener);
    }

    /**
     * add focus listener
     * 
     * @param pFocusListener
     *            the FocusListener
     */
    public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
        // no control of this panel uses a focus listener
    }

    /*
     * @see ALibPropertiesPanel#select()
     */
    public void select() {
        // fill values
        mDatabasePanel.textInit();
        // The check box is refreshed from the properties each time the page is selected, so it
        // shows the stored value and not a previous unsaved toggle.
        mCheckBoxDebugMode.setSelected(mProperties.getApplicationCenterDebug());
    }

    /*
     * @see ALibPropertiesPanel#save()
     */
    public boolean save() {
        // Only the timeout is stored here, and the method returns true whatever value the field
        // holds.
        mProperties.setSocketConnectionTimeout(mFieldConnectionTimeout.getIntegerValue());
        return true;
    }

}
