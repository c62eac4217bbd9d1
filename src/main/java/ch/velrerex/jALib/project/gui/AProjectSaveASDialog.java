/*
 * A modal dialog that shows a project's directory and file name, lets the user change them, and
 * tells the caller whether to save. saveAs finds the owning Frame, gives it to the project, and
 * creates a new dialog. The constructor builds, labels, packs and shows it, and because the dialog
 * is modal, setVisible(true) blocks until a button hides it. saveAs therefore reads mSaveIt only
 * after the user has finished. The directory comes from a chooser and is written into the project
 * only on Save; the file name is changed through the project's own save dialog.
 */
package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.project.dao.ADefaultProject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A simple dialog to choose a path and a project name.
 */
public class AProjectSaveASDialog extends JDialog {
  ///////////////////////////////////////////////////////////////////////////////
  // Member Variables                                                          //
  ///////////////////////////////////////////////////////////////////////////////

  private JLabel mLabelPathName;
  /**
   * Read-only. It holds either the project's path or a chosen directory with a trailing separator,
   * and is copied into the project when Save is pressed.
   */
  private JTextField mFieldPathName;
  private JButton mButtonPathName;

  private JLabel mLabelFileName;
  /**
   * Read-only display of the project's toString(). It is refreshed only after the project's own
   * save dialog reports success.
   */
  private JTextField mFieldFileName;
  private JButton mButtonFileName;

  private JButton mButtonCancel;
  private JButton mButtonSave;

  private Frame mFrame;
  private String mDirectory;
  private ADefaultProject mProject;

  /**
   * Result of saveAs. It stays false unless Save passes the name test, so closing the window by
   * its frame also yields false.
   */
  private boolean mSaveIt;

  /**
   * constructor
   * Creates a dialog to ask a project's name.
   *
   * @param   pFrame - the parent frame
   * @param   pProject - the project to save
   */
  private AProjectSaveASDialog(Frame pFrame, ADefaultProject pProject) {
    // Modal with an empty title; the real title is set later by textInit().
    super(pFrame, "", true);

    mLabelPathName = new JLabel();
    mFieldPathName = new JTextField();
    mButtonPathName = new JButton();

    mLabelFileName = new JLabel();
    mFieldFileName = new JTextField();
    mButtonFileName = new JButton();

    mButtonCancel = new JButton();
    mButtonSave = new JButton();

    mFrame = null;
    mDirectory = null;
    mProject = null;

    mSaveIt = false;

    mFrame = pFrame;
    mProject = pProject;

    //----------------+
    // Initialisation -|---------------------------------------------------------
    //----------------+
    try {
      // Components are created and labelled before pack(), so the packed size accounts for the
      // label and button texts.
      initComponents();
      textInit();

      pack();
      this.setResizable(false);
      this.setLocationRelativeTo(getParent());
      // Blocks here until Save or Cancel hides the dialog, so the constructor returns only after
      // the user's choice.
      this.setVisible(true);
    }
    catch (Exception ex) {
      // If building fails, the error is printed and the log shown. The dialog may then never
      // appear, and mSaveIt stays false.
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  } // Konstruktor()


  /**
   * Creates a dialog to save a project.
   *
   * @param   pParent - the parent component
   */
  public static boolean saveAs(Component pParent, ADefaultProject pProject) {
    Frame frame;
    if (pParent instanceof Frame) {
      frame = (Frame) pParent;
    }
    else {
      // Climbs the component tree to the nearest Frame. If none is found, frame is null and the
      // dialog has no owner.
      frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
    }

    // The project receives the frame before the dialog opens and before any of its own dialogs can
    // be started from here.
    pProject.setFrame(frame);
    AProjectSaveASDialog chooser = new AProjectSaveASDialog(frame, pProject);
    // Read only after the modal dialog has closed, so it reflects the button the user chose.
    return chooser.saveIt();
  } // saveAs()


  /**
   * initialize all components
   */
  protected void initComponents() throws Exception {
    //------------+
    // Directory  -|---------------------------------------------------------------
    //------------+
    mLabelPathName.setPreferredSize(new Dimension(80, 25));
    // Starts from the path stored in the project, not from any directory chosen in an earlier
    // dialog.
    mFieldPathName.setText(mProject.getProjectPath());
    mFieldPathName.setEditable(false);
    mFieldPathName.setPreferredSize(new Dimension(300, 25));
    mButtonPathName.setPreferredSize(new Dimension(25, 25));
    mButtonPathName.setText("...");
    mButtonPathName.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonPathName_actionPerformed(e);
      }
    });

    //---------+
    // Project -|----------------------------------------------------------------
    //---------+
    mLabelFileName.setPreferredSize(new Dimension(80, 25));
    mFieldFileName.setText(mProject.toString());
    mFieldFileName.setEditable(false);
    mFieldFileName.setPreferredSize(new Dimension(300, 25));
    mButtonFileName.setPreferredSize(new Dimension(25, 25));
    mButtonFileName.setText("...");
    mButtonFileName.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonFileName_actionPerformed(e);
      }
    });


    JPanel pathnamePanel = new JPanel();
    pathnamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
    pathnamePanel.add(mLabelPathName);
    pathnamePanel.add(mFieldPathName);
    pathnamePanel.add(mButtonPathName);

    JPanel filenamePanel = new JPanel();
    filenamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
    filenamePanel.add(mLabelFileName);
    filenamePanel.add(mFieldFileName);
    filenamePanel.add(mButtonFileName);

    //---------------+
    // CANCEL button -|--------------------------------------------------------
    //---------------+
    mButtonSave.setPreferredSize(new Dimension(100, 27));
    mButtonCancel.setPreferredSize(new Dimension(100, 27));
    mButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancel_actionPerformed(e);
      }
    });

    //------------+
    // SAVE button -|-----------------------------------------------------------
    //------------+
    mButtonSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonSave_actionPerformed(e);
      }
    });

    JPanel buttonPanel = new JPanel();
    Border buttonBorder = BorderFactory.createEmptyBorder(20, 0, 20, 0);
    buttonPanel.setBorder(buttonBorder);
    buttonPanel.add(mButtonSave);
    buttonPanel.add(mButtonCancel);

    //-----------------+
    // add components  -|------------------------------------------------------
    //-----------------+
    Container contentPane = getContentPane();
    contentPane.add(pathnamePanel, BorderLayout.NORTH);
    contentPane.add(filenamePanel, BorderLayout.CENTER);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

  } // initComponents()


  /**
   * Initialize all text components.
   */
  public void textInit() {
    //--------+
    // Title  -|-----------------------------------------------------------------
    //--------+
    setTitle(ATextResource.getText("LABEL_PROJECT_SAVE_AS"));
    mLabelPathName.setText(ATextResource.getText("LABEL_PROJECT_PATHNAME"));
    mLabelFileName.setText(ATextResource.getText("LABEL_PROJECT_FILENAME"));
    mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
    mButtonSave.setText(ATextResource.getText("BUTTON_SAVE"));
  } // textInit()


  /**
   * Select directory button has been pressed.
   *
   * @param   pEvent - the ActionEvent object
   */
  void buttonPathName_actionPerformed(ActionEvent pEvent) {
    // The chooser opens at the project's stored path, not the field's text. So browsing twice
    // before Save restarts at the project's original path.
    JFileChooser fileChooser = new JFileChooser(mProject.getProjectPath());
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Only an approved result is taken. A trailing separator is appended, e.g. C:\proj becomes
    // C:\proj\.
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      mFieldPathName.setText(fileChooser.getSelectedFile().getPath() +
                             File.separatorChar);
    }
  } // buttonPathName_actionPerformed()


  /**
   * Save the project.
   *
   * @return true if the project must be saved. False if the user has pressed
   * CANCEL.
   */
  private boolean saveIt() {
    return mSaveIt;
  }


  /**
   * Select file name button has been pressed.
   *
   * @param   pEvent - the ActionEvent object
   */
  void buttonFileName_actionPerformed(ActionEvent pEvent) {
    // The project runs its own save dialog and decides the name. The field is updated only when
    // that dialog returns true.
    if (mProject.openProjectSaveDialog()) {
      mFieldFileName.setText(mProject.toString());
    }
  } // buttonFileName_actionPerformed()


  /**
   * The CANCEL button has been pressed.
   *
   * @param   pEvent - the ActionEvent object
   */
  void jButtonCancel_actionPerformed(ActionEvent pEvent) {
    mSaveIt = false;
    this.setVisible(false);
    this.dispose();
  } // jButtonCancel_actionPerformed()


  /**
   * The SAVE button has been pressed.
   *
   * @param   pEvent - the ActionEvent object
   */
  void jButtonSave_actionPerformed(ActionEvent pEvent) {
    // The path is written into the project before the name test. If the test fails, the project
    // already holds the new path, while the dialog stays open with mSaveIt still false.
    mProject.setProjectPath(mFieldPathName.getText());
    if (!mProject.testProjectName()) {
      return;
    }

    mSaveIt = true;
    this.setVisible(false);
    this.dispose();
  } // jButtonSave_actionPerformed()




} // class AProjectSaveASDialog
