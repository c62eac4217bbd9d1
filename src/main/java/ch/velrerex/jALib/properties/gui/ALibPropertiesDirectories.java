/*
 * A settings panel for six storage paths: project, export, import, address, database and log file,
 * plus a flag to append to the log file. For most paths a radio pair picks the default path, shown
 * as a label, or a user path typed into a field or picked with a browse dialog; the address path
 * has a field only. The panel is built in order: the constructor creates the components, textInit
 * sets the texts and lays out the form, and it runs again whenever ATextResource notifies this
 * observer. select copies the DAO values into the controls and save writes them back. Both select
 * and the browse dialogs use the focus listener, so addFocusListener has to run before them.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.AUtil;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;

/**
 * <p>Description: File Directory Properties</p>
 *
 * <p>Die Datei Directories stellt Verzeichnis-Einstellungen dar.</p>
 *
 */
public class ALibPropertiesDirectories extends JPanel implements ALibPropertiesPanel,
        ActionListener, Observer {

  /**
   * Text resource keys passed to ATextResource.getText in textInit; each result becomes a
   * separator title, radio button text, checkbox text or info text.
   */
  private static final String   LABEL_PROPERTIES_FILES_PATH_PROJECT_KEY  =
          "LABEL_PROPERTIES_FILES_PATH_PROJECT";
  private static final String   LABEL_PROPERTIES_FILES_PATH_EXPORT_KEY   =
          "LABEL_PROPERTIES_FILES_PATH_EXPORT";
  private static final String   LABEL_PROPERTIES_FILES_PATH_IMPORT_KEY   =
          "LABEL_PROPERTIES_FILES_PATH_IMPORT";
  private static final String   LABEL_PROPERTIES_FILES_PATH_ADDRESS_KEY  =
          "LABEL_PROPERTIES_FILES_PATH_ADDRESS";
  private static final String   LABEL_PROPERTIES_FILES_ADDRESS_INFO_KEY  =
          "LABEL_PROPERTIES_FILES_PATH_ADDRESS_INFO";
  private static final String   LABEL_PROPERTIES_FILES_PATH_DATABASE_KEY =
          "LABEL_PROPERTIES_FILES_PATH_DATABASE";
  private static final String   LABEL_PROPERTIES_FILES_PATH_LOGFILE_KEY  =
          "LABEL_PROPERTIES_FILES_PATH_LOGFILE";
  private static final String   LABEL_PROPERTIES_FILES_APPEND_LOGFILE_KEY=
          "LABEL_PROPERTIES_FILES_APPEND_LOGFILE";
  /**
   * The text from this key and the next is shared by all five default and user radio button pairs.
   */
  private static final String   LABEL_PROPERTIES_FILES_DEFAULT_SETTING    =
          "LABEL_PROPERTIES_FILES_DEFAULT_SETTING";
  private static final String   LABEL_PROPERTIES_FILES_USER_SETTING     =
          "LABEL_PROPERTIES_FILES_USER_SETTING";

  /**
   * Dialog title for callDirectoryChooser; callFileChooser passes its own title key inline.
   */
  private static final String   FILE_CHOOSER_DIALOG_TITLE_KEY            =
          "DIALOG_TITLE_OPEN_PATH";

  /**
   * Passed as the second constructor argument to every AInputField built in initComponents.
   */
  private static final int      INPUT_FIELD_LENGTH = 20;


  /**
   * DAO that select reads from and save writes to; it is set once in the constructor.
   */
  private ALibPropertiesDAO mProperties = null;

  private JLabel mLabelProject = new JLabel();
  private AInputField mInputFieldProject = null;
  private JLabel mLabelDefaultProject = new JLabel();
  private JButton jButtonProject = new JButton();
  private JRadioButton mRadioButtonDefaultProject = new JRadioButton();
  private JRadioButton mRadioButtonUserProject = new JRadioButton();
  private JLabel jLabelExport = new JLabel();
  private AInputField inputFieldExport = null;
  private JLabel labelDefaultExport = new JLabel();
  private JButton jButtonExport = new JButton();
  private JRadioButton mRadioButtonDefaultExport = new JRadioButton();
  private JRadioButton mRadioButtonUserExport = new JRadioButton();
  private JLabel jLabelImport = new JLabel();
  private AInputField inputFieldImport = null;
  private JLabel labelDefaultImport = new JLabel();
  private JButton jButtonImport = new JButton();
  private JRadioButton mRadioButtonDefaultImport = new JRadioButton();
  private JRadioButton mRadioButtonUserImport = new JRadioButton();

  private JLabel jLabelAddress = new JLabel();
  private AInputField inputFieldAddress = null;
  private JButton jButtonAddress = new JButton();
  private JTextArea jTextAreaAddressInformation = new JTextArea();

  private JLabel jLabelDatabase = new JLabel();
  private AInputField inputFieldDatabase = null;
  private JLabel labelDefaultDatabase = new JLabel();
  private JButton jButtonDatabase = new JButton();
  private JRadioButton mRadioButtonDefaultDatabase = new JRadioButton();
  private JRadioButton mRadioButtonUserDatabase = new JRadioButton();
  private JLabel jLabelLogfile = new JLabel();
  private AInputField inputFieldLogfile = null;
  private JLabel labelDefaultLogfile = new JLabel();
  private JButton jButtonLogfile = new JButton();
  private JRadioButton mRadioButtonDefaultLogfile = new JRadioButton();
  private JRadioButton mRadioButtonUserLogfile = new JRadioButton();
  private JCheckBox mCheckBoxAppendLogfile = new JCheckBox();


  /**
   * Null until addFocusListener runs. select, callDirectoryChooser and callFileChooser call it
   * without a null check.
   */
  private ALibPropertiesFocusListener mFocusListener = null;

  /**
   * Creates the directory settings panel for the given properties.
   */
  public ALibPropertiesDirectories(ALibPropertiesDAO pProperties) {
    // On an exception from registration or initComponents, only the stack trace is printed, so the
    // panel can be left partly built. Nothing is placed in the panel until textInit runs
    // buildMainPanel.
    super();

    try {
      // Registers before the components exist, so a notification arriving this early would run
      // textInit against fields that are still null.
      ATextResource.addObserver(this);
      mProperties = pProperties;
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Creates the path fields from the DAO's current values and wires buttons and radio pairs, but
   * does no layout. The layout is left to buildMainPanel because the separators need the
   * translated texts.
   */
  private void initComponents() throws Exception {
    setLayout(new BorderLayout());

    // The address info text wraps at word boundaries inside its cell and cannot be edited; it is
    // placed only when a global address path exists.
    jTextAreaAddressInformation.setWrapStyleWord(true);
    jTextAreaAddressInformation.setLineWrap(true);
    jTextAreaAddressInformation.setEditable(false);

    mInputFieldProject = new AInputField(mProperties.getProjectPath(),
            INPUT_FIELD_LENGTH);
    inputFieldExport = new AInputField(mProperties.getExportPath(),
            INPUT_FIELD_LENGTH);
    inputFieldImport = new AInputField(mProperties.getImportPath(),
            INPUT_FIELD_LENGTH);
    inputFieldAddress = new AInputField(mProperties.getAddressPath(),
            INPUT_FIELD_LENGTH);
    inputFieldDatabase = new AInputField(mProperties.getDatabasePath(),
            INPUT_FIELD_LENGTH);
    inputFieldLogfile = new AInputField(mProperties.getLogPath(),
            INPUT_FIELD_LENGTH);

    // Each path field gets its own fixed ID, set through AInputField.setFieldID.
    mInputFieldProject.setFieldID(117);
    inputFieldExport.setFieldID(118);
    inputFieldImport.setFieldID(119);
    inputFieldAddress.setFieldID(120);
    inputFieldDatabase.setFieldID(121);
    inputFieldLogfile.setFieldID(122);

    // Every browse button carries a distinct action command, so a single outside listener
    // registered through addActionListener can tell the six buttons apart.
    jButtonProject.setActionCommand(String.valueOf(9010));
    jButtonExport.setActionCommand(String.valueOf(9012));
    jButtonImport.setActionCommand(String.valueOf(9013));
    jButtonAddress.setActionCommand(String.valueOf(9014));
    jButtonDatabase.setActionCommand(String.valueOf(9015));
    jButtonLogfile.setActionCommand(String.valueOf(9016));

    // One icon instance is shared by all six browse buttons.
    ImageIcon openIcon = AUtil.getOpenIcon();
    jButtonProject.setIcon(openIcon);
    jButtonExport.setIcon(openIcon);
    jButtonImport.setIcon(openIcon);
    jButtonAddress.setIcon(openIcon);
    jButtonDatabase.setIcon(openIcon);
    jButtonLogfile.setIcon(openIcon);

    // With the text placed left of the button, the radio text sits next to the right-aligned
    // button in column 3.
    mRadioButtonDefaultProject.setHorizontalTextPosition(SwingConstants.LEFT);
    mRadioButtonUserProject.setHorizontalTextPosition(SwingConstants.LEFT);
    // This panel listens to both buttons of each pair so actionPerformed can enable or disable the
    // matching field and browse button.
    mRadioButtonDefaultProject.addActionListener(this);
    mRadioButtonUserProject.addActionListener(this);
    // The ButtonGroup keeps each pair exclusive, so at most one button of the pair is selected;
    // select sets exactly one.
    ButtonGroup projectButtonGroup = new ButtonGroup();
    projectButtonGroup.add(mRadioButtonDefaultProject);
    projectButtonGroup.add(mRadioButtonUserProject);

    mRadioButtonDefaultExport.setHorizontalTextPosition(SwingConstants.LEFT);
    mRadioButtonUserExport.setHorizontalTextPosition(SwingConstants.LEFT);
    mRadioButtonDefaultExport.addActionListener(this);
    mRadioButtonUserExport.addActionListener(this);
    ButtonGroup exportButtonGroup = new ButtonGroup();
    exportButtonGroup.add(mRadioButtonDefaultExport);
    exportButtonGroup.add(mRadioButtonUserExport);

    mRadioButtonDefaultImport.setHorizontalTextPosition(SwingConstants.LEFT);
    mRadioButtonUserImport.setHorizontalTextPosition(SwingConstants.LEFT);
    mRadioButtonDefaultImport.addActionListener(this);
    mRadioButtonUserImport.addActionListener(this);
    ButtonGroup importButtonGroup = new ButtonGroup();
    importButtonGroup.add(mRadioButtonDefaultImport);
    importButtonGroup.add(mRadioButtonUserImport);

    mRadioButtonDefaultDatabase.setHorizontalTextPosition(SwingConstants.LEFT);
    mRadioButtonUserDatabase.setHorizontalTextPosition(SwingConstants.LEFT);
    mRadioButtonDefaultDatabase.addActionListener(this);
    mRadioButtonUserDatabase.addActionListener(this);
    ButtonGroup databaseButtonGroup = new ButtonGroup();
    databaseButtonGroup.add(mRadioButtonDefaultDatabase);
    databaseButtonGroup.add(mRadioButtonUserDatabase);

    mRadioButtonDefaultLogfile.setHorizontalTextPosition(SwingConstants.LEFT);
    mRadioButtonUserLogfile.setHorizontalTextPosition(SwingConstants.LEFT);
    mRadioButtonDefaultLogfile.addActionListener(this);
    mRadioButtonUserLogfile.addActionListener(this);
    ButtonGroup logfileButtonGroup = new ButtonGroup();
    logfileButtonGroup.add(mRadioButtonDefaultLogfile);
    logfileButtonGroup.add(mRadioButtonUserLogfile);

    mCheckBoxAppendLogfile.setHorizontalTextPosition(SwingConstants.LEFT);
  }

  /**
   * Lays out the form from scratch each time it is called. Columns: 1 is an indent, 3 holds the
   * radio buttons, 5 is the growing column with default labels and fields, and 7 holds the browse
   * button. Each section uses six rows: separator, gap, default row, gap, user row, 20dlu spacer.
   * The sections start at rows 1, 7, 13, 19, 25 and 31, and the append checkbox lands at 31 + 6 =
   * 37, the last row in the spec. A new section must add six row specs to keep this arithmetic.
   */
  private void buildMainPanel() {
    FormLayout layout = new FormLayout(
            "20dlu, 1dlu, pref, 4dlu, pref:grow, 1dlu, 20px",
            "pref, 1dlu, pref, 1dlu, pref, 20dlu, "
            + "pref, 1dlu, pref, 1dlu, pref, 20dlu, "
            + "pref, 1dlu, pref, 1dlu, pref, 20dlu, "
            + "pref, 1dlu, pref, 1dlu, pref, 20dlu, "
            + "pref, 1dlu, pref, 1dlu, pref, 20dlu, "
            + "pref, 1dlu, pref, 1dlu, pref, 1dlu, pref");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(new EmptyBorder(10, 10, 10, 10));
    CellConstraints cc = new CellConstraints();

    int row = 1;
    // The separator copies the label text at build time, so after a language change the form must
    // be rebuilt, which textInit does.
    builder.addSeparator(mLabelProject.getText(), cc.xywh(1, row, 7, 1));
    builder.add(mRadioButtonDefaultProject, cc.xy(3, row + 2,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(mLabelDefaultProject, cc.xy(5, row + 2));
    builder.add(mRadioButtonUserProject, cc.xy(3, row + 4,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(mInputFieldProject, cc.xy(5, row + 4));
    builder.add(jButtonProject, cc.xy(7, row + 4));

    row += 6;
    builder.addSeparator(jLabelExport.getText(), cc.xywh(1, row, 7, 1));
    builder.add(mRadioButtonDefaultExport, cc.xy(3, row + 2,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(labelDefaultExport, cc.xy(5, row + 2));
    builder.add(mRadioButtonUserExport, cc.xy(3, row + 4,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(inputFieldExport, cc.xy(5, row + 4));
    builder.add(jButtonExport, cc.xy(7, row + 4));

    row += 6;
    builder.addSeparator(jLabelImport.getText(), cc.xywh(1, row, 7, 1));
    builder.add(mRadioButtonDefaultImport, cc.xy(3, row + 2,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(labelDefaultImport, cc.xy(5, row + 2));
    builder.add(mRadioButtonUserImport, cc.xy(3, row + 4,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(inputFieldImport, cc.xy(5, row + 4));
    builder.add(jButtonImport, cc.xy(7, row + 4));

    row += 6;
    // The address section has no radio pair: its field sits on the default row (19 + 2 = 21), and
    // the info text can appear on the user row (23).
    builder.addSeparator(jLabelAddress.getText(), cc.xywh(1, row, 7, 1));
    builder.add(inputFieldAddress, cc.xy(5, row + 2));
    builder.add(jButtonAddress, cc.xy(7, row + 2));
    // The info text is added only when a global address path is non-empty, the same condition
    // under which select makes the address field read-only.
    String addressPathGlobal = mProperties.getAddressPathGlobal();
    if (addressPathGlobal != null && addressPathGlobal.length() > 0) {
      builder.add(jTextAreaAddressInformation, cc.xy(5, row + 4));
    }

    row += 6;
    builder.addSeparator(jLabelDatabase.getText(), cc.xywh(1, row, 7, 1));
    builder.add(mRadioButtonDefaultDatabase, cc.xy(3, row + 2,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(labelDefaultDatabase, cc.xy(5, row + 2));
    builder.add(mRadioButtonUserDatabase, cc.xy(3, row + 4,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(inputFieldDatabase, cc.xy(5, row + 4));
    builder.add(jButtonDatabase, cc.xy(7, row + 4));

    row += 6;
    builder.addSeparator(jLabelLogfile.getText(), cc.xywh(1, row, 7, 1));
    builder.add(mRadioButtonDefaultLogfile, cc.xy(3, row + 2,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(labelDefaultLogfile, cc.xy(5, row + 2));
    builder.add(mRadioButtonUserLogfile, cc.xy(3, row + 4,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));
    builder.add(inputFieldLogfile, cc.xy(5, row + 4));
    builder.add(jButtonLogfile, cc.xy(7, row + 4));

    // The checkbox sits at row 31 + 6 = 37, in the spacer slot after the log file section.
    builder.add(mCheckBoxAppendLogfile, cc.xy(3, row + 6,
            CellConstraints.RIGHT,
            CellConstraints.BOTTOM));

    // Clears the earlier scroll pane first, so repeated builds from update do not stack panels
    // inside the BorderLayout.
    removeAll();
    JScrollPane scrollPane = new JScrollPane(builder.getPanel());
    add(scrollPane, BorderLayout.CENTER);
  }

  /* (non-Javadoc)
   * @see ch.velrerex.jALib.properties.gui.ALibPropertiesPanel#textInit()
   */
  @Override
  public void textInit() {
    // Sets every text before buildMainPanel because the separators take the label text when they
    // are built.
    mLabelProject.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_PATH_PROJECT_KEY));
    jLabelExport.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_PATH_EXPORT_KEY));
    jLabelImport.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_PATH_IMPORT_KEY));
    jLabelAddress.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_PATH_ADDRESS_KEY));
    jTextAreaAddressInformation.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_ADDRESS_INFO_KEY));
    jLabelDatabase.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_PATH_DATABASE_KEY));
    jLabelLogfile.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_PATH_LOGFILE_KEY));

    mRadioButtonUserProject.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_USER_SETTING));
    mRadioButtonDefaultProject.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_DEFAULT_SETTING));
    mRadioButtonUserExport.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_USER_SETTING));
    mRadioButtonDefaultExport.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_DEFAULT_SETTING));
    mRadioButtonUserImport.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_USER_SETTING));
    mRadioButtonDefaultImport.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_DEFAULT_SETTING));
    mRadioButtonUserDatabase.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_USER_SETTING));
    mRadioButtonDefaultDatabase.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_DEFAULT_SETTING));
    mRadioButtonUserLogfile.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_USER_SETTING));
    mRadioButtonDefaultLogfile.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_DEFAULT_SETTING));
    mCheckBoxAppendLogfile.setText(ATextResource.getText(LABEL_PROPERTIES_FILES_APPEND_LOGFILE_KEY));

    buildMainPanel();
  }

  /* (non-Javadoc)
   * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
   */
  @Override
  public void update(Observable observable, Object data) {
    // Ignores the Observable and its data; any notification sets all texts again and rebuilds the
    // layout.
    textInit();
  }

  /**
   * Shows a Swing chooser that accepts files and directories and returns a directory path, or
   * null. Picking a directory returns it unchanged; picking a file returns its parent directory.
   * If the chosen entry is neither an existing directory nor an existing file, or the dialog is
   * cancelled, the result is null. The focus listener checks the chosen path against the field
   * before any of these branches.
   */
  private String callDirectoryChooser(AInputField pInputField) {
    String currentPath = pInputField.getText();
    // An empty field becomes null so JFileChooser opens in its default directory instead of a path
    // built from an empty string.
    if (currentPath != null && currentPath.length() == 0) {
      currentPath = null;
    }
    JFileChooser fileChooser = new JFileChooser(currentPath, FileSystemView.getFileSystemView());
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    fileChooser.setDialogTitle(ATextResource.getText(FILE_CHOOSER_DIALOG_TITLE_KEY));

    // process path input
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      File path = fileChooser.getSelectedFile();
      mFocusListener.testPath(pInputField, path);
      if (path.isDirectory()) {
        return path.toString();
      } else if (path.isFile()) {
        return path.getParent().toString();
      }
    }
    return null;
  }

  /**
   * Shows an AWT load dialog filtered by the given extensions and returns the full path of the
   * chosen file, or null on cancel. For the extensions {"txt", "csv"} the loop builds "*.txt;
   * *.csv". With an empty array, setFile receives null. The focus listener checks the chosen file
   * against the field before the path is returned.
   */
  private String callFileChooser(AInputField pInputField,
                                 String[] pFileExtension) {
    String currentFile = pInputField.getText();
    if (currentFile != null && currentFile.length() == 0) {
      currentFile = null;
    }

    FileDialog fd = new FileDialog(ALibGlobals.getFrame(),
            ATextResource.getText("DIALOG_TITLE_OPEN_FILE"),
            FileDialog.LOAD);
    String extensions = null;
    boolean firstExtension = true;
    for (String ext : pFileExtension) {
      if (firstExtension) {
        extensions = "*." + ext;
        firstExtension = false;
      } else {
        extensions += "; *." + ext;
      }
    }
    fd.setFile(extensions);
    // The current field text is used as the dialog's starting directory.
    if (currentFile != null) {
      File file = new File(currentFile);
      fd.setDirectory(file.getPath());
    }
    fd.setVisible(true);
    // abgebrochen?
    if (fd.getFile() == null) {
      return null;
    }

    // The chosen name is joined to the chosen directory to get the full path.
    File selectedFile = new File(fd.getDirectory(), fd.getFile());
    mFocusListener.testFile(pInputField, selectedFile);
    return selectedFile.toString();
  }


  /**
   * Verzeichnis-Auswahl für Project Pfad anzeigen.
   */
  public void getProjectPath() {
    // Despite the name, this opens the directory chooser and writes the result into the project
    // field; a null result (cancel or invalid choice) leaves the field text as it was. The five
    // methods below follow the same pattern for their own fields.
    String projectPath = null;
    if ((projectPath = callDirectoryChooser(mInputFieldProject)) != null) {
      mInputFieldProject.setText(projectPath);
    }
  }

  public void getExportPath() {
    String exportPath = null;
    if ((exportPath = callDirectoryChooser(inputFieldExport)) != null) {
      inputFieldExport.setText(exportPath);
    }
  }

  public void getImportPath() {
    String importPath = null;
    if ((importPath = callDirectoryChooser(inputFieldImport)) != null) {
      inputFieldImport.setText(importPath);
    }
  }

  public void getAddressPath() {
    String addressPath = null;
    if ((addressPath = callDirectoryChooser(inputFieldAddress)) != null) {
      inputFieldAddress.setText(addressPath);
    }
  }

  public void getDatabasePath() {
    String databasePath = null;
    if ((databasePath = callDirectoryChooser(inputFieldDatabase)) != null) {
      inputFieldDatabase.setText(databasePath);
    }
  }

  public void getLogPath() {
    String logPath = null;
    if ((logPath = callDirectoryChooser(inputFieldLogfile)) != null) {
      inputFieldLogfile.setText(logPath);
    }
  }

  /**
   * Switches the field's editability and enabled state together with its browse button, so a
   * default choice blocks both typing and browsing. The five sibling methods do the same for their
   * own sections.
   */
  private void setProjectPathEnabled(boolean pEnabled) {
    mInputFieldProject.setEditable(pEnabled);
    mInputFieldProject.setEnabled(pEnabled);
    jButtonProject.setEnabled(pEnabled);
  }

  private void setExportPathEnabled(boolean pEnabled) {
    inputFieldExport.setEditable(pEnabled);
    inputFieldExport.setEnabled(pEnabled);
    jButtonExport.setEnabled(pEnabled);
  }

  private void setImportPathEnabled(boolean pEnabled) {
    inputFieldImport.setEditable(pEnabled);
    inputFieldImport.setEnabled(pEnabled);
    jButtonImport.setEnabled(pEnabled);
  }

  private void setLogPathEnabled(boolean pEnabled) {
    inputFieldLogfile.setEditable(pEnabled);
    inputFieldLogfile.setEnabled(pEnabled);
    jButtonLogfile.setEnabled(pEnabled);
  }

  private void setDatabasePathEnabled(boolean pEnabled) {
    inputFieldDatabase.setEditable(pEnabled);
    inputFieldDatabase.setEnabled(pEnabled);
    jButtonDatabase.setEnabled(pEnabled);
  }

  private void setAddressPathEnabled(boolean pEnabled) {
    inputFieldAddress.setEditable(pEnabled);
    inputFieldAddress.setEnabled(pEnabled);
    jButtonAddress.setEnabled(pEnabled);
  }

  /**
   * Registers the outside listener only on the browse buttons; the radio buttons stay wired to
   * this panel alone. The action commands set in initComponents let that listener tell which
   * button fired.
   */
  @Override
  public void addActionListener(ALibPropertiesActionListener pActionListener) {
    jButtonProject.addActionListener(pActionListener);
    jButtonExport.addActionListener(pActionListener);
    jButtonImport.addActionListener(pActionListener);
    jButtonAddress.addActionListener(pActionListener);
    jButtonDatabase.addActionListener(pActionListener);
    jButtonLogfile.addActionListener(pActionListener);
  }

  @Override
  public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
    // Kept for select and the choosers, which call testPath and testFile on it; this must run
    // before either of them.
    mFocusListener = pFocusListener;

    // Each path field is handed to the listener. A failure prints the trace and opens the error
    // log, but mFocusListener has already been stored.
    try {
      pFocusListener.addComponent(mInputFieldProject);
      pFocusListener.addComponent(inputFieldExport);
      pFocusListener.addComponent(inputFieldImport);
      pFocusListener.addComponent(inputFieldAddress);
      pFocusListener.addComponent(inputFieldDatabase);
      pFocusListener.addComponent(inputFieldLogfile);
    } catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  @Override
  public void select() {
    // Loads each section from the DAO in the same order: default label, field value, path test,
    // radio pair, then enabled state. Because exactly one button of each pair is selected here,
    // save can treat a pair with neither button selected as a page that was never loaded.
    boolean isUserDefined = mProperties.isProjectPathUserDefined();
    mLabelDefaultProject.setText(mProperties.getDefaultProjectPath());
    mInputFieldProject.setValue(mProperties.getProjectPath());
    // Tests the stored path, not the field text, right after setting the value; this needs
    // addFocusListener to have run.
    mFocusListener.testPath(mInputFieldProject, mProperties.getProjectPath());
    mRadioButtonUserProject.setSelected(isUserDefined);
    mRadioButtonDefaultProject.setSelected(!isUserDefined);
    setProjectPathEnabled(isUserDefined);

    isUserDefined = mProperties.isExportPathUserDefined();
    labelDefaultExport.setText(mProperties.getDefaultExportPath());
    inputFieldExport.setValue(mProperties.getExportPath());
    mFocusListener.testPath(inputFieldExport, mProperties.getExportPath());
    mRadioButtonUserExport.setSelected(isUserDefined);
    mRadioButtonDefaultExport.setSelected(!isUserDefined);
    setExportPathEnabled(isUserDefined);

    isUserDefined = mProperties.isImportPathUserDefined();
    labelDefaultImport.setText(mProperties.getDefaultImportPath());
    inputFieldImport.setValue(mProperties.getImportPath());
    mFocusListener.testPath(inputFieldImport, mProperties.getImportPath());
    mRadioButtonUserImport.setSelected(isUserDefined);
    mRadioButtonDefaultImport.setSelected(!isUserDefined);
    setImportPathEnabled(isUserDefined);

    // The address section has no user flag: the field is editable only when no global address path
    // is set, which save later uses to decide whether to store it.
    inputFieldAddress.setValue(mProperties.getAddressPath());
    mFocusListener.testPath(inputFieldAddress, mProperties.getAddressPath());
    String addressPathGlobal = mProperties.getAddressPathGlobal();
    setAddressPathEnabled(addressPathGlobal == null || addressPathGlobal.isEmpty());

    isUserDefined = mProperties.isDatabasePathUserDefined();
    labelDefaultDatabase.setText(mProperties.getDefaultDatabasePath());
    inputFieldDatabase.setValue(mProperties.getDatabasePath());
    mFocusListener.testPath(inputFieldDatabase, mProperties.getDatabasePath());
    mRadioButtonUserDatabase.setSelected(isUserDefined);
    mRadioButtonDefaultDatabase.setSelected(!isUserDefined);
    setDatabasePathEnabled(isUserDefined);

    isUserDefined = mProperties.isLogPathUserDefined();
    labelDefaultLogfile.setText(mProperties.getDefaultLogPath());
    inputFieldLogfile.setValue(mProperties.getLogPath());
    mFocusListener.testPath(inputFieldLogfile, mProperties.getLogPath());
    mRadioButtonUserLogfile.setSelected(isUserDefined);
    mRadioButtonDefaultLogfile.setSelected(!isUserDefined);
    setLogPathEnabled(isUserDefined);
    // The append flag is loaded on its own and does not depend on the log path choice.
    mCheckBoxAppendLogfile.setSelected(mProperties.appendLogfile());
  }

  /**
   * A default choice stores a null path for that section, and a user choice stores the field text
   * as it is. The flag is written before the path. The address path, which has no choice, is
   * stored when it can be edited. This method always returns true.
   */
  @Override
  public boolean save() {
    // select() sets one button of each pair; a page never opened keeps the stored paths
    if (!mRadioButtonUserProject.isSelected() && !mRadioButtonDefaultProject.isSelected()) {
      return true;
    }
    // Only the user button is read; because the ButtonGroup is exclusive and the check above
    // passed, an unselected user button means the default button is selected.
    boolean isUserDefined = mRadioButtonUserProject.isSelected();
    mProperties.setProjectPathUserDefined(isUserDefined);
    if (isUserDefined) {
      mProperties.setProjectPath(mInputFieldProject.getText());
    } else {
      mProperties.setProjectPath(null);
    }

    // The export, import, database and log sections below follow the project pattern; their pairs
    // are not checked separately, because select sets every pair at once.
    isUserDefined = mRadioButtonUserExport.isSelected();
    mProperties.setExportPathUserDefined(isUserDefined);
    if (isUserDefined) {
      mProperties.setExportPath(inputFieldExport.getText());
    } else {
      mProperties.setExportPath(null);
    }

    isUserDefined = mRadioButtonUserImport.isSelected();
    mProperties.setImportPathUserDefined(isUserDefined);
    if (isUserDefined) {
      mProperties.setImportPath(inputFieldImport.getText());
    } else {
      mProperties.setImportPath(null);
    }

    // editable only without a global address path (select())
    if (inputFieldAddress.isEditable()) {
      mProperties.setAddressPath(inputFieldAddress.getText());
    }

    isUserDefined = mRadioButtonUserDatabase.isSelected();
    mProperties.setDatabasePathUserDefined(isUserDefined);
    if (isUserDefined) {
      mProperties.setDatabasePath(inputFieldDatabase.getText());
    } else {
      mProperties.setDatabasePath(null);
    }

    isUserDefined = mRadioButtonUserLogfile.isSelected();
    // The log flag setter is named setLogUserDefined, unlike the other sections'
    // set...PathUserDefined.
    mProperties.setLogUserDefined(isUserDefined);
    if (isUserDefined) {
      mProperties.setLogPath(inputFieldLogfile.getText());
    } else {
      mProperties.setLogPath(null);
    }

    // Written whatever the log path choice, so the checkbox state is stored even when the default
    // log path is in use.
    mProperties.setAppendLogfile(mCheckBoxAppendLogfile.isSelected());
    return true;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // Compares the event source by identity; either button of a pair enables or disables the
    // section according to the user button's new state. Events from other sources fall through and
    // change nothing.
    Object src = event.getSource();
    if (src == mRadioButtonUserProject || src == mRadioButtonDefaultProject) {
      setProjectPathEnabled(mRadioButtonUserProject.isSelected());
    } else if (src == mRadioButtonUserExport || src == mRadioButtonDefaultExport) {
      setExportPathEnabled(mRadioButtonUserExport.isSelected());
    } else if (src == mRadioButtonUserImport || src == mRadioButtonDefaultImport) {
      setImportPathEnabled(mRadioButtonUserImport.isSelected());
    } else if (src == mRadioButtonUserDatabase || src == mRadioButtonDefaultDatabase) {
      setDatabasePathEnabled(mRadioButtonUserDatabase.isSelected());
    } else if (src == mRadioButtonUserLogfile || src == mRadioButtonDefaultLogfile) {
      setLogPathEnabled(mRadioButtonUserLogfile.isSelected());
    }
  }

}
