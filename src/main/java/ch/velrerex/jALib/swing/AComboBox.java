package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * The aLib ComboBox component extends the <code>JComboBox</code> class.
 * Additionally, the AComboBox can be linked with a help button, which
 * displays the context sensitiv help data.
 * 
 * <p>
 * The component has the following attributes:
 * <ul>
 * <li>Focus traversable or not. In other words: Does the control accept the
 * focus or just reject it.</li>
 * <li>When focus traversable, the background color changes while the
 * component has the focus.</li>
 * <li>When editable, an {@link AInputField} is used as editor and an item
 * state change is fired on focus loss if the edited value has changed.</li>
 * </ul>
 * </p>
 * 
 * @see java.awt.event.FocusListener
 * @see ch.velrerex.jALib.AInputField
 * @see javax.swing.JComboBox
 */
public class AComboBox<E>
        extends JComboBox<E>
        implements FocusListener {
    /** Stores whether this component is traversable with the tab key. The default value is <code>false</code>. */
    private boolean mFocusTraversable = false;

    /**
     * Numeric identifier returned by getActionCommandId; it stays 0 until setActionCommandId is
     * called.
     */
    private int mActionCommand = 0;

    /** Stores the color of the component when it has the focus. */
    private Color mFocusedBackground = null;

    /** Stores the color of the component when it has not the focus. */
    private Color mDefaultBackground = null;

    /** The helpButton to display the related context sentstive help data. */
    private AHelpButton mHelpButton = null;

    // ########################################################################
    // Defines the constructor variations
    // ########################################################################

    /**
     * Default constructor for creating a ampty combobox.
     */
    public AComboBox() {
        super();
    }

    /**
     * Constructor for creating a new combobox with a list of items defined in a
     * <code>Vector</code>.
     * 
     * @param pItems
     *            The list of items in a vector.
     */
    public AComboBox(
            Vector<E> pItems) {
        super(pItems);
    }

    /**
     * Constructor for creating a new combobox with a linked help button and a
     * list of items defined in a <code>Vector</code>.
     * 
     * @param pItems
     *            The list of items in a vector.
     * @param pHelpDocument
     *            The name of the context sensitiv help document, without the
     *            file extension (i.e. <code>aServus</code>).
     * @param pHelpLink
     *            The bookmark name of the internal HTML link pointing to topic.
     *            A bookmark name uniquely identifies a topic within the help
     *            document.
     */
    public AComboBox(
            Vector<E> pItems,
            String pHelpDocument,
            String pHelpLink) {
        super(pItems);

        // Only the help constructors create a help button. The other constructors leave
        // mHelpButton null, and the focus handlers check for that.
        initHelpButton(pHelpDocument, pHelpLink);
    }

    /**
     * Constructor for creating a new combobox with a linked help button.
     * 
     * @param pHelpDocument
     *            The name of the context sensitiv help document, without the
     *            file extension (i.e. <code>aServus</code>).
     * @param pHelpLink
     *            The bookmark name of the internal HTML link pointing to topic.
     *            A bookmark name uniquely identifies a topic within the help
     *            document.
     */
    public AComboBox(
            String pHelpDocument,
            String pHelpLink) {
        super();

        initHelpButton(pHelpDocument, pHelpLink);
    }

    /**
     * Constructor which uses an array of objects.
     * 
     * @param pItems
     *            An array of options
     */
    public AComboBox(
            E[] pItems) {
        super(pItems);
    }

    /**
     * Constructor for creating a new combobox with a linked help button and a
     * list of items defined in an array.
     * 
     * @param pItems
     *            An array of options
     * @param pHelpDocument
     *            The name of the context sensitiv help document, without the
     *            file extension (i.e. <code>aServus</code>).
     * @param pHelpLink
     *            The bookmark name of the internal HTML link pointing to topic.
     *            A bookmark name uniquely identifies a topic within the help
     *            document.
     */
    public AComboBox(
            E[] pItems,
            String pHelpDocument,
            String pHelpLink) {
        super(pItems);

        initHelpButton(pHelpDocument, pHelpLink);
    }

    // ########################################################################
    // The most important method to paint the component
    // ########################################################################

    /**
     * Paints the component. If the component is focus traversable, its
     * background is switched to the focused background color from the aLib
     * properties while it has the focus, and back to its default color
     * otherwise.
     * 
     * @see java.awt.Component#paint
     */
    @Override
    public void paint(
            Graphics g) {
        // The background is changed after the superclass has painted, so a new colour shows from
        // the next paint on.
        super.paint(g);
        if (mFocusTraversable) {
            // The unfocused colour is captured on the first paint. Any background set before that
            // point becomes the default. Later setBackground calls are overwritten by the next
            // paint.
            if (mDefaultBackground == null)
                mDefaultBackground = getBackground();
            if (mFocusedBackground == null) {
                // The cast assumes the global properties are an ALibPropertiesDAO. The focused
                // colour is read once and then cached for the lifetime of the box.
                ALibPropertiesDAO props = (ALibPropertiesDAO) ALibGlobals.getProperties();
                mFocusedBackground = props.getFocusedBackground();
            }
            if (hasFocus()) {
                setBackground(mFocusedBackground);
            } else {
                setBackground(mDefaultBackground);
            }
        }
    }

    // ########################################################################
    // Settings
    // ########################################################################

    /**
     * Indicates whether this component can be selected by mouseclicking or by
     * pressing the tab key
     * 
     * @param pFocusTraversable
     *            flag indicating if this component is traversable or not
     */
    public void setFocusTraversable(
            boolean pFocusTraversable) {
        mFocusTraversable = pFocusTraversable;
    }

    /**
     * Returns if the component accepts focus or not.
     */
    @Override
    public boolean isFocusable() {
        // Only setFocusTraversable decides this, so the box refuses focus by default.
        return mFocusTraversable;
    }

    // ########################################################################
    // "Help" functionality
    // ########################################################################

    /**
     * This methodes links the help button with the component.
     * 
     * @param pHelpDocument
     *            The name of the context sensitiv help document, without the
     *            file extension (i.e. <code>aServus</code>).
     * @param pHelpLink
     *            The bookmark name of the internal HTML link pointing to topic.
     *            A bookmark name uniquely identifies a topic within the help
     *            document.
     */
    private void initHelpButton(
            String pHelpDocument,
            String pHelpLink) {
        // The combo box listens to its own focus only when a help button is linked. Without one,
        // only the editor installed by setEditable reports focus changes.
        mHelpButton = new AHelpButton(this, pHelpDocument, pHelpLink);
        addFocusListener(this);
    }

    /**
     * Sets the <code>editable</code> flag and installs an {@link AInputField}
     * as the editor of the combobox.
     * 
     * @param aFlag
     *            default is false, not editable.
     */
    @Override
    public void setEditable(
            boolean aFlag) {
        // A new AInputField is installed on every call, even when aFlag is false. The focus
        // handlers cast the editor to AInputField, so installing an editor of another type
        // afterwards breaks them.
        super.setEditable(aFlag);
        AInputField editor = new AInputField();
        // Editor focus changes are routed to focusGained and focusLost of this box.
        editor.addFocusListener(this);
        setEditor(editor);
    }

    private void showHelpButton() {
        // This runs later through invokeLater, and the box may have been hidden in the meantime.
        // showButton needs the parent on screen, because getLocationOnScreen fails otherwise.
        if (isShowing()) {
            mHelpButton.showButton();
        }
    }

    private void hideHelpButton() {
        mHelpButton.hideButton();
    }

    // ########################################################################
    // Listener methods
    // ########################################################################

    // FocusListener
    /**
     * This method is called every time the <code>AComboBox</code> component
     * <i>receives</i> the focus. The help button, if any, is shown
     * asynchronously in the AWT event loop using
     * {@link SwingUtilities SwingUtilities.invokeLater}.
     * 
     * @param arg0
     *            The {@link FocusEvent} focus event
     */
    @Override
    public void focusGained(
            FocusEvent arg0) {
        if (mHelpButton != null) {
            // Showing is deferred to a later turn of the event loop, while hiding in focusLost
            // happens at once.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showHelpButton();
                }
            });
        }
        if (isEditable()) {
            AInputField editor = (AInputField) getEditor();
            editor.focusGained(false);
        }
    }

    /**
     * This method is called every time the <code>AComboBox</code> component
     * <i>loses</i> the focus. The help button, if any, is hidden. If the
     * combobox is editable and the edited value has changed, an item state
     * change is fired.
     * 
     * @param arg0
     *            The {@link FocusEvent} focus event
     */
    @Override
    public void focusLost(
            FocusEvent arg0) {
        if (mHelpButton != null)
            hideHelpButton();
        if (isEditable()) {
            AInputField editor = (AInputField) getEditor();
            // The item is fired only when the editor reports a change. The change flag is not
            // reset here.
            Object item = editor.getItem();
            if (editor.getChangedFlag()) {
                // Listeners always receive SELECTED with the edited item, even if that item is not
                // in the list.
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
            }
        }
    }

    /**
     * Returns the identifier of this button.
     * 
     * @return Returns the associated value.
     */
    public int getActionCommandId() {
        return mActionCommand;
    }

    /**
     * Sets the identifier of this button. This identifier is used in an
     * {@link ActionListener} to determine the source of an action.
     * 
     * @param pActionCommand
     *            The value associated with this button.
     */
    public void setActionCommandId(
            int pActionCommand) {
        mActionCommand = pActionCommand;
    }

}
