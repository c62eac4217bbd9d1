package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.commands.ACommandCloseWindow;
import ch.velrerex.jALib.commands.ACommandResizeWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * This class encapsulate the standard parts of all aLib dialog objects. The
 * user creating new dialogs in the application, should inherit from this
 * class to gain the unified look&feel of the aLib.
 * 
 * @see JDialog
 * @see Dialog
 */
public class ADialog extends JDialog {

    /** The <code>JPanel</code> which contains the main content pane. */
    private JPanel mMainPanel = new JPanel();

    /** The aLib title bar replacing the native window decoration. */
    private ATitleBar mTitleBar = null;

    // ####################################################################
    // CONSTRUCTORS
    // ####################################################################
    
    /** The callback constructor must not provide any functionality. */
    protected ADialog() {
        // No title bar is built here, so mTitleBar stays null. setTitleKey must not be called on
        // dialogs created this way.
        super();
    }

    /**
     * Constructor for a modal dialog box without title text and with "close"
     * button.
     * 
     * @see JDialog
     */
    protected ADialog(
            Frame pOwnerFrame,
            Icon pDialogIcon) {
        // Always modal, with a close button and no resize button.
        super(pOwnerFrame, true);
        initComponents(null, pDialogIcon, true, false);
    }

    /**
     * Constructor for a modal dialog box with "close" button.
     * 
     * @param pTitleKey
     *            The key of the text in the title bar
     */
    protected ADialog(
            Frame pOwnerFrame,
            String pTitleKey,
            Icon pDialogIcon) {
        super(pOwnerFrame, true);
        initComponents(pTitleKey, pDialogIcon, true, false);
    }

    /**
     * Constructor which creates a modal dialog box
     * 
     * @param pFrame
     *            The owner frame of the dialog
     * @param pTitleKey
     *            The key of the text in the title bar
     * @param pDialogIcon
     *            The icon in the title bar
     * @param pHasCloseBox
     *            if set (=true), a close button is displayed in the title bar
     */
    protected ADialog(
            Frame pFrame,
            String pTitleKey,
            Icon pDialogIcon,
            boolean pHasCloseBox) {
        super(pFrame, true);
        initComponents(pTitleKey, pDialogIcon, pHasCloseBox, false);
    }

    /**
     * Same as the previous constructor, except that modality is chosen by the caller.
     */
    protected ADialog(
            Frame pOwnerFrame,
            String pTitleKey,
            Icon pDialogIcon,
            boolean pHasCloseBox,
            boolean pModal) {
        super(pOwnerFrame, pModal);
        initComponents(pTitleKey, pDialogIcon, pHasCloseBox, false);
    }

    /**
     * The only constructor that can add a resize button.
     */
    protected ADialog(
            Frame pOwnerFrame,
            String pTitleKey,
            Icon pDialogIcon,
            boolean pHasCloseBox,
            boolean pHasResizeBox,
            boolean pModal) {
        super(pOwnerFrame, pModal);
        initComponents(pTitleKey, pDialogIcon, pHasCloseBox, pHasResizeBox);
    }

    /**
     * Constructor for a modal dialog with title text and with "close" button
     * for a dialog box.
     * 
     * @see JDialog
     */
    protected ADialog(
            Dialog pOwnerDialog,
            String pTitleKey,
            Icon pDialogIcon) {
        super(pOwnerDialog, true);
        initComponents(pTitleKey, pDialogIcon, true, false);
    }

    /**
     * Constructor for a modal dialog without title text and with "close" button
     * for a dialog box.
     * 
     * @see JDialog
     */
    protected ADialog(
            Dialog pOwnerDialog,
            Icon pDialogIcon) {
        super(pOwnerDialog, true);
        initComponents(null, pDialogIcon, true, false);
    }
    
    /**
     * Builds the undecorated dialog. As the original decoration has been
     * stripped off, an aLib title bar is inserted instead:
     * <ul>
     * <li>Window moving: The dialog can be positioned using the mouse by
     * dragging the title bar.</li>
     * <li>Close Window: An optional aLib specific close button.</li>
     * <li>Resize window: An optional aLib specific resize button.</li>
     * </ul>
     * 
     * @param pTitleKey
     *            The key of the title text, or <code>null</code> for none.
     * @param pDialogIcon
     *            The icon in the title bar.
     * @param pHasCloseBox
     *            Whether a close button is added.
     * @param pHasResizeBox
     *            Whether a resize button is added.
     */
    private void initComponents(
            String pTitleKey,
            Icon pDialogIcon,
            boolean pHasCloseBox,
            boolean pHasResizeBox) {

        // Configure the title bar
        setUndecorated(true);
        // A null key gives a title bar without text.
        if (pTitleKey != null)
            mTitleBar = new ATitleBar(pTitleKey);
        else
            mTitleBar = new ATitleBar();
        // The resize command is added before the close command.
        if (pHasResizeBox)
            mTitleBar.addCommand(new ACommandResizeWindow(this));
        if (pHasCloseBox)
            mTitleBar.addCommand(new ACommandCloseWindow(this));

        mTitleBar.setBackground(AConstants.COLOR_TITLE_FRAME_BACKGROUND);
        mTitleBar.paintTitleInverse(true);
        mTitleBar.setIcon(pDialogIcon);
        mTitleBar.setOpaque(false);

        // The dialog is undecorated, so dragging the title bar is the only way to move it. The
        // adapter needs both press events and motion events.
        AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
        mTitleBar.addMouseListener(mouseDragAdapter);
        mTitleBar.addMouseMotionListener(mouseDragAdapter);

        // Build the main gui
        JPanel dialogPanel = new JPanel();
        dialogPanel.setLayout(new BorderLayout());
        // The raised bevel takes the place of the native frame removed by setUndecorated.
        dialogPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));

        dialogPanel.add(mTitleBar, BorderLayout.NORTH);
        // Subclasses put their content into the panel from getMainPanel, not into the content
        // pane.
        dialogPanel.add(mMainPanel, BorderLayout.CENTER);

        Container contentPane = getContentPane();
        contentPane.add(dialogPanel);
    }

    // ####################################################################
    // PUBLIC METHODS
    // ####################################################################
    
    /**
     * Returns the main <code>JPanel</code> which contains the dialogs main
     * content.
     * 
     * @return main <code>JPanel</code>.
     */
    public JPanel getMainPanel() {
        return mMainPanel;
    }

    /**
     * Sets the text key of the <code>aTitleBar</code> to a new one.
     * 
     * @param pTitleKey
     *            The key of the new text displayed on the <code>aTitleBar</code>.
     */
    public void setTitleKey(
            String pTitleKey) {
        mTitleBar.setTitleKey(pTitleKey);
    }

    /**
     * Display or hide the dialog box.
     */
    @Override
    public void setVisible(
            boolean pIsVisible) {
        // This only delegates to JDialog.
        super.setVisible(pIsVisible);
    }

}
