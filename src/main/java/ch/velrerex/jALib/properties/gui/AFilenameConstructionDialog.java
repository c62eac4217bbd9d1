/*
 * A modal dialog that lets the user choose file-name parts and put them in order. The parts come
 * from the ALibProjectKeys constant PROJECTFILE_CONSTRUCTION_SOURCE, and the current choice is the
 * part list read from an ALibPropertiesDAO. showDialog creates one shared instance and calls open.
 * open loads the part list, fills both lists and blocks while the dialog is visible. The insert
 * and delete buttons move parts between the two list models through actionPerformed. OK writes the
 * destination order back into the same part list object, and the stored return flag tells the
 * caller whether OK was used.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.project.util.ALibProjectKeys;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Definition dialog for file name construction. Move parts to the destination
 * list in the order of use.
 *
 */
public class AFilenameConstructionDialog
    extends JDialog
    implements ActionListener, ALibProjectKeys, Observer {

    /**
     * Each command string is used both as a button's action command and as a key in that button's
     * action map, and actionPerformed dispatches by comparing against it.
     */
    private static final String ACTION_OK = "OK";

    private static final String ACTION_CANCEL = "CANCEL";

    private static final String ACTION_INSERT = "INSERT";

    private static final String ACTION_DELETE = "DELETE";

    // Controls
    private JButton mButtonOK = new JButton();
    private JButton mButtonCancel = new JButton();
    private JButton mButtonDelete = new JButton();
    private JButton mButtonInsert = new JButton();
    private JTextArea mTextAreaComment = new JTextArea();
    private JLabel mLabelSource = new JLabel();
    private JLabel mLabelDestination = new JLabel();
    // ListModels
    private DefaultListModel mSourceListModel = new DefaultListModel();
    private DefaultListModel mDestinationListModel = new DefaultListModel();
    // Lists
    private JList mListSource = new JList(mSourceListModel);
    private JList mListDestination = new JList(mDestinationListModel);

    /**
     * Holds the list obtained from the properties in open; OK clears and refills this same object,
     * so that is where the chosen order is stored.
     */
    private ArrayList<String> mPartList = null;

    private Frame mFrame = null;

    /**
     * Shared instance created by the first showDialog call and reused afterwards, so its owner
     * frame is always the one found on that first call.
     */
    private static AFilenameConstructionDialog mInstance = null;

    /**
     * Set to false in open and on Cancel, and to true only on OK; closing the window any other way
     * leaves it false.
     */
    private boolean mReturnFlag = false;

    /**
     * Constructor initializes parent frame.
     * 
     * @param pFrame
     *            parent frame
     */
    private AFilenameConstructionDialog(Frame pFrame) {
        // Passing true makes the dialog modal, which is what lets open block in setVisible until
        // the dialog is hidden; the title stays empty until textInit sets it.
        super(pFrame, "", true);
        mFrame = pFrame;
        try {
            // Registering as an observer lets update reapply the localized texts whenever the text
            // resource notifies its observers.
            ATextResource.addObserver(this);
            initComponents();
        }
        catch (Exception e) {
            // If building the components fails, the stack trace is printed and the error log is
            // shown, but the dialog object is still created and returned to showDialog.
            e.printStackTrace();

            // show error log
            ATrace.showErrorLog();
        }
    }

    /**
     * Display dialog for constructing the project file name.
     * 
     * @param pParent
     *            parent window
     * @param pProperties
     *            properties holding the file name parts
     * @return true if OK button was clicked
     */
    public static boolean showDialog(Component pParent,
                                     ALibPropertiesDAO pProperties) {
        // The parent is looked up only when the instance is first created; later calls ignore
        // pParent when choosing the owner frame.
        if (mInstance == null) {
            Frame frame = null;
            if (pParent instanceof Frame) {
                frame = (Frame) pParent;
            }
            else {
                // getAncestorOfClass walks up the component hierarchy and returns null if no Frame
                // encloses pParent, in which case the dialog has no owner.
                frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
                                                                  pParent);
            }

            // create dialog
            mInstance = new AFilenameConstructionDialog(frame);
        }

        // show dialog
        return mInstance.open(pProperties);
    }

    /**
     * Initialize components.
     * 
     * @throws Exception
     */
    protected void initComponents()
        throws Exception {
        // prepare buttons
        mButtonOK.setPreferredSize(new Dimension(100, 27));
        mButtonOK.setActionCommand(ACTION_OK);
        mButtonOK.addActionListener(this);
        // Binding Enter with WHEN_IN_FOCUSED_WINDOW triggers OK from anywhere in the dialog, even
        // when another control has focus.
        mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                                                             0),
                                                                     ACTION_OK);
        mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
            public void actionPerformed(ActionEvent evt) {
                jButtonOK_actionPerformed(evt);
            }
        });

        mButtonCancel.setPreferredSize(new Dimension(100, 27));
        mButtonCancel.setActionCommand(ACTION_CANCEL);
        mButtonCancel.addActionListener(this);
        // Escape is bound the same way as Enter, so pressing it anywhere in the dialog cancels,
        // just like the Cancel button.
        mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                                                                                                 0),
                                                                         ACTION_CANCEL);
        mButtonCancel.getActionMap().put(ACTION_CANCEL,
                                         new AbstractAction(ACTION_CANCEL) {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancel_actionPerformed(evt);
            }
        });
        // Insert and delete have no key bindings and are reached only by button clicks routed
        // through actionPerformed.
        mButtonDelete.setActionCommand(ACTION_DELETE);
        mButtonInsert.setActionCommand(ACTION_INSERT);
        mButtonDelete.addActionListener(this);
        mButtonInsert.addActionListener(this);

        // prepare comment
        mTextAreaComment.setEditable(false);
        // Giving the read-only text area the system control colour makes it look like part of the
        // panel rather than an input field.
        mTextAreaComment.setBackground(SystemColor.control);
        JPanel commentPanel = new JPanel();
        Border commentBorder = BorderFactory.createEmptyBorder(10, 0, 10, 0);
        commentPanel.setBorder(commentBorder);
        commentPanel.add(mTextAreaComment);

        // cell renderer
        PartCellRenderer partCellRenderer = new PartCellRenderer();
        // One renderer instance is shared by both lists, so parts are drawn the same way on either
        // side.
        mListSource.setCellRenderer(partCellRenderer);
        mListDestination.setCellRenderer(partCellRenderer);

        // prepare source
        JPanel sourcePanel = new JPanel();
        BorderLayout sourceLayout = new BorderLayout(0, 2);
        sourcePanel.setLayout(sourceLayout);
        JScrollPane sourceScrollPane = new JScrollPane(mListSource);
        sourceScrollPane.setPreferredSize(new Dimension(200, 200));
        sourcePanel.add(mLabelSource, BorderLayout.NORTH);
        sourcePanel.add(sourceScrollPane, BorderLayout.SOUTH);

        // button bar
        JPanel buttonPanel = new JPanel();
        JToolBar buttonBar = new JToolBar();
        buttonBar.setOrientation(JToolBar.VERTICAL);
        buttonBar.setFloatable(false);
        buttonBar.setBorderPainted(false);
        // The 100-pixel strut pushes the arrow buttons down toward the middle of the lists, and
        // the 20-pixel strut separates them.
        buttonBar.add(Box.createVerticalStrut(100));
        buttonBar.add(mButtonInsert);
        buttonBar.add(Box.createVerticalStrut(20));
        buttonBar.add(mButtonDelete);
        buttonPanel.add(buttonBar);

        // prepare destination
        JPanel destinationPanel = new JPanel();
        BorderLayout destinationLayout = new BorderLayout(0, 2);
        destinationPanel.setLayout(destinationLayout);
        JScrollPane destinationScrollPane = new JScrollPane(mListDestination);
        destinationScrollPane.setPreferredSize(new Dimension(200, 200));
        destinationPanel.add(mLabelDestination, BorderLayout.NORTH);
        destinationPanel.add(destinationScrollPane, BorderLayout.SOUTH);

        // buttons
        JPanel okPanel = new JPanel();
        Border okBorder = BorderFactory.createEmptyBorder(20, 0, 20, 0);
        okPanel.setBorder(okBorder);
        okPanel.add(mButtonOK);
        okPanel.add(mButtonCancel);

        // main panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(10, 5));
        mainPanel.setBorder(new EmptyBorder(10, 20, 10, 20));
        // In the BorderLayout, the available parts are on the west, the arrow buttons in the
        // centre and the chosen parts on the east, with the comment above and OK/Cancel below.
        mainPanel.add(commentPanel, BorderLayout.NORTH);
        mainPanel.add(sourcePanel, BorderLayout.WEST);
        mainPanel.add(buttonPanel, BorderLayout.CENTER);
        mainPanel.add(destinationPanel, BorderLayout.EAST);
        mainPanel.add(okPanel, BorderLayout.SOUTH);

        // add components
        Container contentPane = getContentPane();
        contentPane.add(mainPanel);
    }

    /**
     * Sets the localized texts of the dialog.
     */
    private void textInit() {
        setTitle(ATextResource.getText("LABEL_PROPERTIES_FILENAME_DIALOG_TITLE"));
        mTextAreaComment.setText(ATextResource.getText("LABEL_PROPERTIES_FILENAME_DIALOG_COMMENT"));
        mLabelSource.setText(ATextResource.getText("LABEL_PROPERTIES_FILENAME_DIALOG_SOURCE"));
        mLabelDestination.setText(ATextResource.getText("LABEL_PROPERTIES_FILENAME_DIALOG_DESTINATION"));
        mButtonOK.setText(ATextResource.getText("BUTTON_OK"));
        mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
        // The arrow labels are fixed symbols, so they are set here without a resource lookup.
        mButtonDelete.setText("<");
        mButtonInsert.setText(">");
    }

    /**
     * Refreshes the texts when the text resource changes.
     * 
     * @param pObservable
     *            Observable
     * @param pData
     *            Object
     */
    public void update(Observable pObservable, Object pData) {
        // Any notification from the text resource re-reads all localized texts; the arguments are
        // not used.
        textInit();
    }

    /**
     * Method open.
     * 
     * @param pProperties
     *            properties holding the file name parts
     * @return true if OK button was clicked
     */
    private boolean open(ALibPropertiesDAO pProperties) {
        // Reading the list on each open means a reused dialog always starts from the current
        // properties and not from the last session.
        mPartList = pProperties.getProjectFilenameConstruction();
        // Resetting the flag before showing ensures a previous OK result is not returned when the
        // window is later closed without OK or Cancel.
        mReturnFlag = false;
        // prepare list
        setLists();
        textInit();
        pack();
        setResizable(false);
        setLocationRelativeTo(getParent());
        // Because the dialog is modal, this call does not return until OK or Cancel (or the window
        // close) hides it.
        setVisible(true);
        return mReturnFlag;
    }

    /**
     * Fills the source and destination lists from the current part list.
     */
    public void setLists() {
        // source
        mSourceListModel.clear();
        // The source list starts with every predefined part, and each part already chosen is then
        // removed from it. Example: source constants A, B, C and part list [C, A] give destination
        // C, A and source B.
        for (int ii = 0; ii < PROJECTFILE_CONSTRUCTION_SOURCE.length; ii++) {
            mSourceListModel.addElement(PROJECTFILE_CONSTRUCTION_SOURCE[ii]);
        }
        // destination
        mDestinationListModel.clear();
        for (int ii = 0; ii < mPartList.size(); ii++) {
            String filenamePart = mPartList.get(ii);
            mDestinationListModel.addElement(filenamePart);
            // removeElement drops only the first equal entry and does nothing if the part is not
            // among the constants, so such a part shows only in the destination.
            mSourceListModel.removeElement(filenamePart);
        }
        mListSource.clearSelection();
        mListDestination.clearSelection();
    }

    /**
     * Action event.
     * 
     * @param pEvent
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent pEvent) {
        // Only JButton sources are handled, and each button is identified by its action command
        // instead of by object identity.
        Object source = pEvent.getSource();
        if (source instanceof JButton) {
            JButton button = (JButton) source;
            String actionCommand = button.getActionCommand();
            if (actionCommand.equals(AFilenameConstructionDialog.ACTION_OK)) {
                jButtonOK_actionPerformed(pEvent);
            }
            else if (actionCommand.equals(AFilenameConstructionDialog.ACTION_CANCEL)) {
                jButtonCancel_actionPerformed(pEvent);
            }
            else if (actionCommand.equals(AFilenameConstructionDialog.ACTION_INSERT)) {
                // With no selection getSelectedValue returns null and nothing moves, but the
                // selection is still cleared.
                String sourcePart = (String) mListSource.getSelectedValue();
                if (sourcePart != null) {
                    // The part is appended at the end of the destination, so the order of insert
                    // clicks becomes the order of the file-name parts.
                    mDestinationListModel.addElement(sourcePart);
                    mSourceListModel.removeElement(sourcePart);
                }
                mListSource.clearSelection();
            }
            else if (actionCommand.equals(AFilenameConstructionDialog.ACTION_DELETE)) {
                String destinationPart = (String) mListDestination.getSelectedValue();
                if (destinationPart != null) {
                    // A removed part is appended at the end of the source list, so the source
                    // order can differ from the constant order until setLists runs again.
                    mSourceListModel.addElement(destinationPart);
                    mDestinationListModel.removeElement(destinationPart);
                }
                mListDestination.clearSelection();
            }
        }
    }

    /**
     * Button cancel - close dialog.
     * 
     * @param pEvent
     *            event
     */
    void jButtonCancel_actionPerformed(ActionEvent pEvent) {
        // The part list is left untouched, so Cancel keeps the properties as they were when the
        // dialog was opened.
        mReturnFlag = false;
        setVisible(false);
        // After dispose the same instance is still reused by showDialog; setVisible(true) in open
        // displays it again.
        this.dispose();
    }

    /**
     * Button OK - store the chosen parts and close dialog.
     * 
     * @param pEvent
     *            event
     */
    void jButtonOK_actionPerformed(ActionEvent pEvent) {
        // destination
        mPartList.clear();
        for (int ii = 0; ii < mDestinationListModel.getSize(); ii++) {
            // The parts are copied in display order, so index 0 of the destination becomes the
            // first element of the part list.
            String filenamePart = (String) mDestinationListModel.get(ii);
            if (filenamePart != null) {
                mPartList.add(filenamePart);
            }
        }
        // The flag is set before hiding, because setVisible(false) lets the blocked open call
        // return and read it.
        mReturnFlag = true;
        setVisible(false);
        this.dispose();
    }

}
