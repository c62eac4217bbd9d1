/*
 * Builds the page setup panel: a read-only description at the top, a standard section whose button
 * runs the shared print setup command, and a special section that pairs document names with their
 * own page formats. The document list and the format list are filled by setDocuments and
 * setFormats, and the three special-section buttons send their command strings to the listener
 * given to addActionListener. Inserting, removing and editing a special format change the
 * properties object right away, which is why save only returns true. The constructor must run
 * initComponents before textInit, and every language change runs textInit again through update.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommandPrintSetup;
import ch.velrerex.jALib.print.ASpecialPageFormat;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the properties printsetup panel. It is to configure the printsetup.
 */
public class ALibPropertiesPrintSetup extends JPanel implements ALibPropertiesPanel, ListSelectionListener, Observer {
  /**
   * Text keys that textInit resolves through ATextResource each time the language changes.
   */
  private static final String LABEL_DESCRIPTION_KEY = "LABEL_PROPERTIES_PRINTSETUP_DESCRIPTION";
	private static final String LABEL_STANDARD_TITLE_KEY = "LABEL_PROPERTIES_PRINTSETUP_STANDARD_TITLE";
  private static final String LABEL_SPECIAL_TITLE_KEY = "LABEL_PROPERTIES_PRINTSETUP_SPECIAL_TITLE";
  private static final String LABEL_DOCUMENTS_KEY = "LABEL_PROPERTIES_PRINTSETUP_DOCUMENTS";
  private static final String LABEL_FORMATS_KEY = "LABEL_PROPERTIES_PRINTSETUP_FORMATS";
  private static final String BUTTON_PRINT_SETUP_KEY = "BUTTON_PRINT_SETUP";
  private static final String ERROR_MEDIA_TRAY = "ERROR_PRINT_MEDIA_TRAY";
	private ALibPropertiesDAO mProperties = null;
	private JTextArea mPropertyDescription = new JTextArea();
  private TitledBorder mStandardTitledBorder = null;
  private JButton mButtonStandardPrintSetup = null;
  private TitledBorder mSpecialTitledBorder = null;
  private JLabel mLabelDocuments = new JLabel();
  private JLabel mLabelFormats = new JLabel();
  /**
   * The document model holds plain Strings from setDocuments, and the format model holds
   * ASpecialPageFormat objects. insertFormat and callPrintSetup cast the selected values to those
   * types.
   */
  private DefaultListModel mDocumentListModel = new DefaultListModel();
  private DefaultListModel mFormatListModel = new DefaultListModel();
  private JList mListDocuments = new JList(mDocumentListModel);
  private JList mListFormats = new JList(mFormatListModel);
  private JButton mButtonSpecialPrintSetup = null;
  private JButton mButtonDelete = new JButton();
  private JButton mButtonInsert = new JButton();
  private JFrame mFrame = null;
  /**
   * Constructor
   * @param pFrame frame
   * @param pProperties Properties
   */
  public ALibPropertiesPrintSetup(JFrame pFrame, ALibPropertiesDAO pProperties) {
    super();
    try {
      // Registering as an observer lets ATextResource call update, which re-reads all labels when
      // the language changes.
      ATextResource.addObserver(this);
      mFrame = pFrame;
      mProperties = pProperties;
      // The order matters: initComponents creates the titled borders and both print setup buttons
      // that textInit writes to. Any exception is only printed, so a failure can leave the panel
      // partly built.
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
    mPropertyDescription.setLineWrap(true);
    mPropertyDescription.setWrapStyleWord(true);
    mPropertyDescription.setEditable(false);
    // The control background and the disabled editing make the description look like a wrapped
    // label instead of an input field.
    mPropertyDescription.setBackground(SystemColor.control);
    this.setBorder(new EmptyBorder(0, 0, 0, 0));
    this.setLayout(new BorderLayout());
    this.add(mPropertyDescription, BorderLayout.NORTH);
    this.add(buildStandardPanel(), BorderLayout.CENTER);
    this.add(buildSpecialPanel(), BorderLayout.SOUTH);
  }  
  /**
   * This method builds the standard panel
   * @return standard panel
   */
  private JPanel buildStandardPanel() {
    // This button gets its action from the single ACommandPrintSetup instance, so it does not
    // depend on the listener passed to addActionListener.
    mButtonStandardPrintSetup = new JButton(ACommandPrintSetup.getInstance());
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(0, 15, 0, 0));
    buttonPanel.add(mButtonStandardPrintSetup);
    JPanel standardPanel = new JPanel();
    // The negative left inset moves the title and contents 5 pixels left, and the button panel's
    // own 15-pixel left border moves the button back in.
    Border emptyBorder = new EmptyBorder(20, -5, 20, 20);
    mStandardTitledBorder = new TitledBorder(emptyBorder);
    mStandardTitledBorder.setTitleColor(Color.black);
    standardPanel.setBorder(mStandardTitledBorder);
    standardPanel.setLayout(new BorderLayout(30, 10));
    standardPanel.add(buttonPanel, BorderLayout.WEST);
    return standardPanel;
  }
  /**
   * This method builds the special panel
   * @return special panel
   */  
  private JPanel buildSpecialPanel() {
    mButtonSpecialPrintSetup = new JButton();
    // Command ids for calling the print setup, removing and adding a special format
    mButtonSpecialPrintSetup.setActionCommand(String.valueOf(9033));
    mButtonDelete.setActionCommand(String.valueOf(9030));
    mButtonInsert.setActionCommand(String.valueOf(9032));
    PrintFormatCellRenderer cellRenderer = new PrintFormatCellRenderer();
    mListFormats.setCellRenderer(cellRenderer);
    mListDocuments.setCellRenderer(cellRenderer);
    // Only the format list has a selection listener, because only a selected format enables the
    // special print setup button through valueChanged.
    mListFormats.addListSelectionListener(this);
    
    JPanel documentPanel = new JPanel();
    documentPanel.setLayout(new BorderLayout(10, 10));
    documentPanel.setBorder(new EmptyBorder(10, 20, 0, 10));
    JScrollPane documentScrollPane = new JScrollPane(mListDocuments);
    documentScrollPane.setPreferredSize(new Dimension(200, 150));
    documentPanel.add(mLabelDocuments, BorderLayout.NORTH);
    documentPanel.add(documentScrollPane, BorderLayout.CENTER);
    // The strut fills the document column's SOUTH slot, where the format column holds the print
    // setup button.
    documentPanel.add(Box.createVerticalStrut(22), BorderLayout.SOUTH);
    
    JPanel buttonPanel = new JPanel();
    JToolBar buttonBar = new JToolBar();
    buttonBar.setOrientation(JToolBar.VERTICAL);
    buttonBar.setFloatable(false);
    buttonBar.setBorderPainted(false);
    buttonBar.add(Box.createVerticalStrut(50));
    buttonBar.add(mButtonInsert);
    buttonBar.add(Box.createVerticalStrut(20));
    buttonBar.add(mButtonDelete);
    buttonPanel.add(buttonBar);
    
    JPanel formatPanel = new JPanel();
    formatPanel.setLayout(new BorderLayout(10, 10));
    formatPanel.setBorder(new EmptyBorder(10, 20, 0, 10));
    JScrollPane formatScrollPane = new JScrollPane(mListFormats);
    formatScrollPane.setPreferredSize(new Dimension(200, 150));
    formatPanel.add(mLabelFormats, BorderLayout.NORTH);
    formatPanel.add(formatScrollPane, BorderLayout.CENTER);
    formatPanel.add(mButtonSpecialPrintSetup, BorderLayout.SOUTH);
    
    JPanel specialPanel = new JPanel();
    Border emptyBorder = new EmptyBorder(0, -5, 50, 20);
    mSpecialTitledBorder = new TitledBorder(emptyBorder);
    mSpecialTitledBorder.setTitleColor(Color.black);
    specialPanel.setBorder(mSpecialTitledBorder);
    specialPanel.setLayout(new BorderLayout(30, 10));
    specialPanel.add(documentPanel, BorderLayout.WEST);
    specialPanel.add(buttonPanel, BorderLayout.CENTER);
    specialPanel.add(formatPanel, BorderLayout.EAST);

    return specialPanel;
  }
  /**
   * This method sets the document names
   * @param pDocumentList document names
   */
  public void setDocuments(String[] pDocumentList) {
    // Entries are added after the existing ones and nothing is cleared first. Passing {"A","B"}
    // and then {"B"} leaves A, B, B in the list. A null or empty array changes nothing.
    if (pDocumentList != null && pDocumentList.length > 0) {
      for (int ii = 0; ii < pDocumentList.length; ii++) {
        mDocumentListModel.addElement(pDocumentList[ii]);
      }
      mListDocuments.clearSelection();
    }
  }
  /**
   * This method sets the special format list
   */
  public void setFormats() {
    // The formats come from the properties object and are added after any existing entries, the
    // same way setDocuments adds documents. The selection is cleared so that no format is
    // preselected.
    ASpecialPageFormat[] pageFormats = mProperties.getAllSpecialPageFormat();
    if (pageFormats != null && pageFormats.length > 0) {
      for (int ii = 0; ii < pageFormats.length; ii++) {
        mFormatListModel.addElement(pageFormats[ii]);
      }
      mListFormats.clearSelection();
    } 
  }
	/**
	 * This method inits the text
	 */
	public void textInit() {
    mPropertyDescription.setText(ATextResource.getText(LABEL_DESCRIPTION_KEY));
    mStandardTitledBorder.setTitle(ATextResource.getText(LABEL_STANDARD_TITLE_KEY));
    mSpecialTitledBorder.setTitle(ATextResource.getText(LABEL_SPECIAL_TITLE_KEY));
    mLabelDocuments.setText(ATextResource.getText(LABEL_DOCUMENTS_KEY));
    mLabelFormats.setText(ATextResource.getText(LABEL_FORMATS_KEY));
    mButtonStandardPrintSetup.setText(ATextResource.getText(BUTTON_PRINT_SETUP_KEY));
    mButtonSpecialPrintSetup.setText(ATextResource.getText(BUTTON_PRINT_SETUP_KEY));
    // The arrow captions are not looked up in the text resources. ">" carries a document over to
    // the format list and "<" takes a format back out of it.
    mButtonInsert.setText(">");
    mButtonDelete.setText("<");
	}
  /**
   * This method is called from ATextResource-Object if the language changes
   */
  public void update(Observable pObservable, Object pArg) {
    textInit();
  }
  /**
   * Adds the specified action listener to property panel only
   * @param pActionListener action listener
   */
  public void addActionListener(ALibPropertiesActionListener pActionListener) {
    // Only the three special-section buttons report to the listener. It tells them apart by the
    // command strings set in buildSpecialPanel.
    mButtonSpecialPrintSetup.addActionListener(pActionListener);
    mButtonDelete.addActionListener(pActionListener);
    mButtonInsert.addActionListener(pActionListener);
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
    // Each time the tab is shown, the selection is cleared and the button is disabled, so a print
    // setup can only start after the user picks a format.
    mButtonSpecialPrintSetup.setEnabled(false);
    mListFormats.clearSelection();
  }
  /**
   * This method is saving the data, if the Save-Button is clicked 
   * @return true, if the saving was ok
   */
  public boolean save() {
    // Nothing to do here. Data are saved when changed.
    return true;
  }
  /**
   * This method removes an entry from the special format list
   */
  public void removeFormat() {
    // With nothing selected this does nothing. Otherwise the entry leaves the list model and is
    // also removed from the properties by its document name, so both stay in step.
    Object value = mListFormats.getSelectedValue();
    if (value != null) {
      mFormatListModel.removeElement(value);
      ASpecialPageFormat specialPageFormat = (ASpecialPageFormat)value;
      mProperties.removeSpecialPageFormat(specialPageFormat.getDocumentName());
    }
  }
  /**
   * This method inserts an entry to the special format list
   */
  public void insertFormat() {
    // The duplicate check compares against the formats stored in the properties, not against the
    // list model. If "Invoice" already has a special format, selecting "Invoice" returns without
    // adding anything.
    String document = (String)mListDocuments.getSelectedValue();
    if (document != null) {
      ASpecialPageFormat[] pageFormats = mProperties.getAllSpecialPageFormat();
      if (pageFormats != null && pageFormats.length > 0) {
        for (int ii = 0; ii < pageFormats.length; ii++) {
          String docWithSpecialFormat = pageFormats[ii].getDocumentName();
          if (docWithSpecialFormat.equals(document)) 
            return;
        }
      }
      // A new special format starts as a copy of the current standard page format held by the
      // properties, and it is added to both the list and the properties.
      ASpecialPageFormat specialPageFormat = new ASpecialPageFormat(document, mProperties.getPageFormat());
      mFormatListModel.addElement(specialPageFormat);
      mProperties.addSpecialPageFormat(specialPageFormat);
    }
  }
  /**
   * This method does a platform dependent printsetup call
   */  
  public void callPrintSetup() {
    ASpecialPageFormat specialPageFormat = (ASpecialPageFormat)mListFormats.getSelectedValue();
    if (specialPageFormat != null) {
      PrinterJob printJob = PrinterJob.getPrinterJob();
      PageFormat pageFormat = specialPageFormat.getPageFormat();
      // PrinterJob.pageDialog returns the unchanged page format object if the user cancels. In
      // that case the entry keeps its previous settings.
      pageFormat = printJob.pageDialog(pageFormat);
      // The result is written back only into the selected list entry. This method makes no
      // separate properties call.
      specialPageFormat.setPageFormat(pageFormat);
    }
    // The selection is reset whether or not a format was selected. updateUI repaints the list so
    // that the renderer shows the changed format.
    mButtonSpecialPrintSetup.setEnabled(false);
    mListFormats.clearSelection();
    mListFormats.updateUI();
    updateUI();
  }
  /**
   * This method is called if new selected value in format list is changed
   * @param e list selection event
   */  
  public void valueChanged(ListSelectionEvent e) {
    // The button stays enabled only while a format is selected, so callPrintSetup normally has a
    // value to edit.
    mButtonSpecialPrintSetup.setEnabled(!mListFormats.isSelectionEmpty());
  }  
}
