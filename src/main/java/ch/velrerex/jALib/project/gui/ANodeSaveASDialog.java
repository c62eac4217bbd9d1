package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A simple dialog to ask a new node name.
 */
public class ANodeSaveASDialog extends JDialog
    implements ActionListener, KeyListener {
  /**
  * See {@linkplain ActionListener} and {@linkplain ActionEvent}
  **/
  private static final String ACTION_OK = "OK";
  private static final String ACTION_CANCEL = "CANCEL";

  ///////////////////////////////////////////////////////////////////////////////
  // Member Variables                                                          //
  ///////////////////////////////////////////////////////////////////////////////
  private JLabel mLabelNodeName;
  private JTextField mFieldNodeName;
  private JButton mButtonCancel;
  private JButton mButtonOK;

  private Frame mFrame;
  private String mNodeName;
  /**
   * One dialog is shared by all saveAs() calls. The frame of the first call stays its owner for
   * every later call.
   */
  private static ANodeSaveASDialog mInstance;

  /**
   * constructor
   * Creates a dialog to ask a new node name.
   *
   * @param   pFrame - the parent frame
   */
  private ANodeSaveASDialog(Frame pFrame) {
    // Modal, so setVisible(true) in open() blocks until OK or Cancel hides the dialog, and
    // saveAs() reads the result only after that.
    super(pFrame, "", true);

    mLabelNodeName = new JLabel();
    mFieldNodeName = new JTextField("", 8);
    mButtonCancel = new JButton();
    mButtonOK = new JButton();

    mFrame = null;
    mNodeName = null;

    mFrame = pFrame;

    //----------------+
    // Initialisation -|---------------------------------------------------------
    //----------------+
    try {
      initComponents();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  } // Konstruktor()


  /**
   * Creates a dialog to ask a new node name.
   *
   * @param   pParent - the parent component
   */
  public static String saveAs(Component pParent) {
    //-------------------------------+
    // Create the shared dialog once -|------------------------------------------
    //-------------------------------+
    if (mInstance == null) {
      Frame frame;
      if (pParent instanceof Frame) {
        frame = (Frame) pParent;
      }
      else {
        frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
      }

      // getAncestorOfClass yields null if pParent has no Frame ancestor, so the dialog can then be
      // created without an owner.
      mInstance = new ANodeSaveASDialog(frame);
    }

    // An empty field is shown for a fresh name. The call returns only after the dialog has been
    // hidden.
    mInstance.open("");

    return mInstance.getNodeName();
  } // saveAs()


  /**
   * Creates a dialog to ask a new node name.
   *
   * @param   pParent - the parent component
   */
  public static String saveAs(Component pParent, String pNodeName) {
    //-------------------------------+
    // Create the shared dialog once -|------------------------------------------
    //-------------------------------+
    if (mInstance == null) {
      Frame frame;
      if (pParent instanceof Frame) {
        frame = (Frame) pParent;
      }
      else {
        frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
      }

      mInstance = new ANodeSaveASDialog(frame);
    }

    // The field is prefilled with the given name. The call returns only after the dialog has been
    // hidden.
    mInstance.open(pNodeName);

    return mInstance.getNodeName();
  } // saveAs()


  /**
   * initialize all components
   */
  protected void initComponents() throws Exception {
    // Checks the length after each key release to enforce the 15 character limit in keyReleased().
    mFieldNodeName.addKeyListener(this);

    JPanel fieldPanel = new JPanel();
    fieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
    fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    fieldPanel.add(mLabelNodeName);
    fieldPanel.add(mFieldNodeName);

    //--------------+
    // OK-Button    -|------------------------------------------------------
    //--------------+
    mButtonOK.setPreferredSize(new Dimension(100, 27));
    mButtonOK.setActionCommand(ACTION_OK);
    mButtonOK.addActionListener(this);
    // Enter anywhere in the window triggers OK through this input map, not only when the button
    // has focus.
    mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.
      getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
    mButtonOK.getActionMap().put(ACTION_OK,
                                 new AbstractAction(ACTION_OK) {
                                   public void actionPerformed(
                                     ActionEvent evt) {
                                     jButtonOK_actionPerformed(evt);
                                   }
                                 });


    //--------------------+
    // CANCEL-Button      -|---------------------------------------------------
    //--------------------+
    mButtonCancel.setPreferredSize(new Dimension(100, 27));
    mButtonCancel.setActionCommand(ACTION_CANCEL);
    mButtonCancel.addActionListener(this);
    // Escape anywhere in the window cancels the dialog, mirroring Enter for OK.
    mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.
      getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
    mButtonCancel.getActionMap().put(ACTION_CANCEL,
                                     new AbstractAction(ACTION_CANCEL) {
                                       public void actionPerformed(
                                         ActionEvent evt) {
                                         jButtonCancel_actionPerformed(evt);
                                       }
                                     });


    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
    buttonPanel.add(mButtonOK);
    buttonPanel.add(mButtonCancel);

    //-----------------+
    // add components  -|------------------------------------------------------
    //-----------------+
    Container contentPane = getContentPane();
    contentPane.add(fieldPanel, BorderLayout.NORTH);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

  } // initComponents()


  /**
   * Initialize all text components.
   */
  private void textInit() {
    setTitle(ATextResource.getText("LABEL_NODE_SAVE_AS"));
    mLabelNodeName.setText(ATextResource.getText("LABEL_NODE_NAME"));
    mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
    mButtonOK.setText(ATextResource.getText("BUTTON_OK"));
  } // textInit()


  /**
   * Initialize and open the dialog.
   */
  private void open(String pNodeName) {
    // The instance is reused, so the field must be reset on every open. Otherwise the previous
    // name would remain.
    mNodeName = null;
    mFieldNodeName.setText(pNodeName);
    mFieldNodeName.requestFocus();

    //-----------+
    // pack it   -|---------------------------------------------------------------
    //-----------+
    textInit();

    // pack() runs after textInit() so the sizes fit the actual label and button texts.
    pack();
    setResizable(false);
    setLocationRelativeTo(getParent());
    setVisible(true);
  } // open()


  /**
   * get the selected node name
   *
   * @return the selected node name or null. If null then the user pressed
   * ESCAPE or CANCEL.
   */
  private String getNodeName() {
    return mNodeName;
  } // getNodeName()


  /**
   * The CANCEL button has been pressed.
   *
   * @param   pEvent - the ActionEvent object
   */
  void jButtonCancel_actionPerformed(ActionEvent pEvent) {
    // null tells the caller that the user pressed Cancel or Escape.
    mNodeName = null;
    this.setVisible(false);
    this.dispose();
  } // jButtonCancel_actionPerformed()


  /**
   * The OK button has been pressed.
   *
   * @param   pEvent - the ActionEvent object
   */
  void jButtonOK_actionPerformed(ActionEvent pEvent) {
    mNodeName = mFieldNodeName.getText();
    // An empty name keeps the dialog open. The user must enter something or cancel.
    if ( (mNodeName == null) ||
        (mNodeName.length() <= 0)) {
      return;
    }

    this.setVisible(false);
    this.dispose();
  } // jButtonOK_actionPerformed()


  ///////////////////////////////////////////////////////////////////////////////
  // Implements                                                                //
  ///////////////////////////////////////////////////////////////////////////////

  /**
   * button action
   *
   * @param   pEvent - the ActionEvent object
   */
  public void actionPerformed(ActionEvent pEvent) {
    // Only the two buttons register this listener, so the source is always a JButton.
    JButton button = (JButton) pEvent.getSource();
    String actionCommand = button.getActionCommand();

    if (actionCommand.equals(ACTION_OK)) {
      jButtonOK_actionPerformed(pEvent);
    }
    else if (actionCommand.equals(ACTION_CANCEL)) {
      jButtonCancel_actionPerformed(pEvent);
    }
  } // actionPerformed()


  ///////////////////////////////////////////////////////////////////////////////
  // KeyListener                                                               //
  ///////////////////////////////////////////////////////////////////////////////
  public void keyPressed(KeyEvent e) {
  }


  /**
   * keyReleased: limits the node name to 15 characters
   */
  public void keyReleased(KeyEvent pKeyEvent) {
    String nodeName = mFieldNodeName.getText();
    // Above 15 characters the dialog beeps and cuts the name to 15. For example, 16 characters
    // become 15.
    if ( nodeName.length() > 15) {
      Toolkit.getDefaultToolkit().beep();
      mFieldNodeName.setText(nodeName.substring(0, 15));
    }
  }

  public void keyTyped(KeyEvent e) {
  }

} // class ANodeSaveASDialog
