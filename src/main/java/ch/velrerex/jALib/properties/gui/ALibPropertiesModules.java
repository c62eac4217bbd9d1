package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.module.ModuleManager;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class is the properties modules panel. It is to configure the modules.
 */
public class ALibPropertiesModules extends JPanel implements ALibPropertiesPanel, Observer {
  /**
   * These indices are both the model column numbers and the positions where buildTableHeader
   * inserts the header texts. The header order and the switch in setTableList depend on them
   * matching.
   */
  public static final int COLUMN_NUMBER_NAME = 0;
  public static final int COLUMN_NUMBER_DEFAULT = 1;
  public static final int COLUMN_NUMBER_ACTIVE = 2;
  public static final int COLUMN_NUMBER_GROUP = 3;
  public static final int COLUMN_NUMBER_DESCRIPTION = 4;
  public static final int COLUMN_NUMBER_VERSION = 5;
  /**
   * setTableList configures exactly this many columns, so this must equal the number of header
   * entries.
   */
  public static final int NUMBER_OF_COLUMNS = 6;
  private static final String HEADER_NAME_KEY = "LABEL_PROPERTIES_MODULES_NAME";
  private static final String HEADER_DEFAULT_KEY = "LABEL_PROPERTIES_MODULES_DEFAULT";
  private static final String HEADER_ACTIVE_KEY = "LABEL_PROPERTIES_MODULES_ACTIVE";
  private static final String HEADER_GROUP_KEY = "LABEL_PROPERTIES_MODULES_GROUP";
  private static final String HEADER_DESCRIPTION_KEY = "LABEL_PROPERTIES_MODULES_DESCRIPTION";
  private static final String HEADER_VERSION_KEY = "LABEL_PROPERTIES_MODULES_VERSION";
  public static final Insets DEFAULT_CHECKBOX_MARGIN = new Insets(0, 20, 0, 0);
  private JTable mModuleTable;
  private TableModel mTableModel = null;
  private CheckBoxRenderer mCheckBoxRenderer = null;
  private CheckBoxEditor mCheckBoxEditor = null;
  private CellRenderer mCellRenderer = null;
  private ALibPropertiesDAO mProperties = null;
  private ModuleManager mModuleManager = null;
  private Vector<String> mListHeader = null;
  private Vector<Vector<Object>> mTableList = null;
  /**
   * Constructor
   * @param pProperties properties
   */
  public ALibPropertiesModules(ALibPropertiesDAO pProperties) {
    super();
    try {
      // Registered so that a language change calls update and rebuilds the header texts.
      ATextResource.addObserver(this);
      mProperties = pProperties;
      initComponents();
      textInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /** 
   * This method initialize all components
   * @throws Exception Exception
   */
  private void initComponents() throws Exception {
    // The renderer, editor and model must exist before setTableList runs at the end of this
    // method, because it uses all of them.
    mCheckBoxRenderer = new CheckBoxRenderer();
    mCheckBoxEditor = new CheckBoxEditor(new JCheckBox());
    mCellRenderer = new CellRenderer();
    mTableModel = new TableModel();
    mModuleTable = new JTable(mTableModel);
    // With reordering off, view column indices stay equal to the COLUMN_NUMBER constants used when
    // the columns are configured.
    mModuleTable.getTableHeader().setReorderingAllowed(false);
    mModuleTable.setRowSelectionAllowed(false);
    mModuleTable.setColumnSelectionAllowed(false);
    mModuleTable.setShowHorizontalLines(false);
    mModuleTable.setGridColor(Color.gray);
    mModuleTable.setDefaultRenderer(Object.class, mCellRenderer);
    mCheckBoxEditor.setTable(mModuleTable);
    JScrollPane scrollPane = new JScrollPane(mModuleTable);
    this.setLayout(new BorderLayout());
    this.setBorder(new EmptyBorder(5, 0, 0, 0));
    this.add(scrollPane, BorderLayout.CENTER);
    // Installs the header and an empty data vector, so the table has its columns before any module
    // manager is set.
    setTableList(null);
  }
  /**
   * This method builds the table header
   */
  private void buildTableHeader() {
    if (mListHeader == null)
      mListHeader = new Vector<String>();
    // Adding at indices 0 to 5 only works because the vector is empty first and the lines run in
    // ascending constant order. Keep that order.
    mListHeader.clear();
    mListHeader.add(COLUMN_NUMBER_NAME, ATextResource.getText(HEADER_NAME_KEY));
    mListHeader.add(COLUMN_NUMBER_DEFAULT, ATextResource.getText(HEADER_DEFAULT_KEY));
    mListHeader.add(COLUMN_NUMBER_ACTIVE, ATextResource.getText(HEADER_ACTIVE_KEY));
    mListHeader.add(COLUMN_NUMBER_GROUP, ATextResource.getText(HEADER_GROUP_KEY));
    mListHeader.add(COLUMN_NUMBER_DESCRIPTION, ATextResource.getText(HEADER_DESCRIPTION_KEY));
    mListHeader.add(COLUMN_NUMBER_VERSION, ATextResource.getText(HEADER_VERSION_KEY));
  }
  /**
   * This method builds the table list
   * @param pTableList table list
   */
  private void setTableList(Vector<Vector<Object>> pTableList) {
    mTableList = pTableList;
    buildTableHeader();
    // A null list becomes an empty one, so the model and renderer never receive null.
    if (mTableList == null)
      mTableList = new Vector<Vector<Object>>();
    mTableModel.setDataVector(mTableList, mListHeader);
    // The renderer gets the same vector instance that the model holds.
    mCheckBoxRenderer.setTableList(mTableList);
    TableColumnModel columnModel = mModuleTable.getColumnModel();
    // Runs after each setDataVector, so the settings apply to the columns present now. getColumn
    // fails if fewer than NUMBER_OF_COLUMNS columns exist.
    for (int ii = 0; ii < NUMBER_OF_COLUMNS; ii++) {
      TableColumn column = columnModel.getColumn(ii);
      switch (ii) {
        case COLUMN_NUMBER_NAME:
          column.setPreferredWidth(150);
          column.setMaxWidth(200);
          break;
        case COLUMN_NUMBER_DESCRIPTION:
          column.setPreferredWidth(150);
          break;
        case COLUMN_NUMBER_ACTIVE:
          column.setMaxWidth(45);
          break;
        case COLUMN_NUMBER_DEFAULT:
          // Only the default column uses the check box renderer and editor.
          column.setCellRenderer(mCheckBoxRenderer);
          column.setCellEditor(mCheckBoxEditor);
          column.setMaxWidth(45);
          break;
        case COLUMN_NUMBER_GROUP:
          column.setPreferredWidth(100);
          column.setMaxWidth(100);
          break;
        case COLUMN_NUMBER_VERSION:
          column.setResizable(true);
          break;
        default : break;
      }
    }
  }
  /**
   * Sets the module manager
   * @param pModuleManager module manager
   */
  public void setModuleManager(ModuleManager pModuleManager) {
    mModuleManager = pModuleManager;
    // The editor gets the manager before the table is rebuilt from it. pModuleManager must not be
    // null.
    mCheckBoxEditor.setModuleManager(pModuleManager);
    setTableList(pModuleManager.buildTableList());
  }
  /**
   * This method inits the text
   */
  public void textInit() {
    setTableList(mTableList);
  }
  /**
   * Adds the specified action listener to property panel only
   * @param pActionListener action listener
   */
  public void addActionListener(ALibPropertiesActionListener pActionListener) {
    // No action to catch
  }
  /**
   * Adds the specified focus listener to property panel only
   * @param pFocusListener listener
   */
  public void addFocusListener(ALibPropertiesFocusListener pFocusListener) {
    // Nothing to do here, no focus listener used
  }
  /**
   * This method is called, if the panel is selected in TabbedPane
   */
  public void select() {
    
  }
  /**
   * This method is saving the data, if the Save-Button is clicked 
   * @return true, if the saving was ok
   */
  public boolean save() {
    // Nothing is stored by this panel, so it always reports success.
    return true;
  }
  /**
   * This method is called from ATextResource-Object if the language changes
   */
  public void update(Observable pObservable, Object pArg) {
    textInit();
  }
}
