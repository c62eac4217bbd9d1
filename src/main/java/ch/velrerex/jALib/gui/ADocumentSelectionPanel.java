package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ABrowserControl;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel with a directory tree on the left and a list of document names on the right. Picking a
 * name opens that file through ABrowserControl and disposes the owning window.
 */
public class ADocumentSelectionPanel extends JPanel implements ActionListener,
        ListSelectionListener, PropertyChangeListener
{
  private static final String ACTION_DOCUMENT_FILTER = "FILTER";

  private JList mDocuList = null;

  private DefaultListModel mDocuListModel = new DefaultListModel();

  private JLabel mLabelDocumentFilter = new JLabel();

  private JComboBox mComboBoxDocumentFilter = new JComboBox();

  /**
   * Stays null until a filter is set or chosen. File.list with a null filter returns every entry.
   */
  private ADocumentFileFilter mCurrentDocumentFilter = null;

  /**
   * Maps a bare file name to the directory that holds it. Names from different directories share
   * one key space, so the directory put last wins.
   */
  private Map<String, File> mDocumentList = new HashMap<String, File>();

  private Window mWindow = null;

  private boolean mDirectoriesOnly = false;

  private ADirectoryTreePane mDirectoryTreePane = null;

  private JComponent mDirectoryScrollPane = null;

  /*
  **
  ** public member functions
  **
  **/

  /**
   * Creates the document selection panel. The panel contains a directory tree
   * on the left hand side, which is loaded from the given path. The documents
   * of a selected directory are shown in a list on the right hand side.
   * 
   * @param pWindow        the window in which this panel is shown
   * @param pPath          the root path of the directory tree
   * @param pDirectoriesOnly <code>true</code>when only
   *            directories should be loaded
   */
  public ADocumentSelectionPanel(Window pWindow, String pPath,
      boolean pDirectoriesOnly)
  {
    mWindow = pWindow;

    try
    {
      File rootPath = new File(pPath);
      File documentRootPath = rootPath.getCanonicalFile();

      mDirectoriesOnly = pDirectoriesOnly;

      // Initializes GUI components
      initComponents();
      textInit();

      // mDirectoryTreePane only exists after initComponents has built the panel, so this load must
      // come after it.
      mDirectoryTreePane.loadDirectoryTree(documentRootPath, mDirectoriesOnly);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      
      ATrace.showErrorLog();
    }
  }
  /** 
   * Creates a document selection panel. In order to work the call operation 
   * "setDocumentPath(String[] pDocumentPathStrings)" must be made.
   * The panel contains a document tree on the left hand side. All documents in
   * the tree are loaded into a list and shown in the right hand side.
   * 
   * @param pWindow
   *          the window in which this panel is shown
   * @param pDirectoriesOnly
   *          <code>true</code> when only directories should be loaded
   */
  public ADocumentSelectionPanel(Window pWindow, boolean pDirectoriesOnly)
  {
    mWindow = pWindow;
    try
    {
      mDirectoriesOnly = pDirectoriesOnly;
      // Initializes GUI components
      initComponents();
      textInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      
      ATrace.showErrorLog();
    }
  }

  /*
  **
  ** private member functions
  **
  **/

  private void initComponents() throws Exception
  {
    mDocuList = new JList(mDocuListModel);
    mDocuList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mDocuList.addListSelectionListener(this);

    this.setLayout(new BorderLayout());

    // Create the GUI
    add(buildPanel(), BorderLayout.CENTER);
  }

  /* Builds the panel containing the directory tree and the document list */
  private JComponent buildPanel()
  {
    // Create the tree pane containing the document tree
    mDirectoryTreePane = new ADirectoryTreePane();
    // The empty tree pane is built for mWindow, so mWindow must be assigned before initComponents
    // runs.
    mDirectoryScrollPane = mDirectoryTreePane.createEmptyDirectoryTreePane(mWindow);
    mDirectoryScrollPane.setPreferredSize(new Dimension(250, 300));
    mDirectoryTreePane.addPropertyChangeListener(this);

    // Create the list pane containing the document list
    JScrollPane documentListScrollPane = new JScrollPane(mDocuList);
    documentListScrollPane.setPreferredSize(new Dimension(350, 300));

    // Create a builder to organize the two panels
    FormLayout layout = new FormLayout("pref, pref, 5dlu, pref:grow",
        "pref, 2dlu, pref");

    PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(new EmptyBorder(5, 5, 5, 5));

    // Create a cell constraints used to constraint components added to a
    // cell in a form layout
    CellConstraints cc = new CellConstraints();

    // Add the two scroll panes to the panel
    builder.add(mDirectoryScrollPane, cc.xy(1, 1));
    // The list spans columns 2 to 4 so that the filter label (column 2) and the combo box (column
    // 4) sit beneath it. Column 3 is the 5dlu gap between them.
    builder.add(documentListScrollPane, cc.xywh(2, 1, 3, 1));
    builder.add(mLabelDocumentFilter, cc.xy(2, 3));
    builder.add(mComboBoxDocumentFilter, cc.xy(4, 3));

    return (builder.getPanel());
  }

  /**
   * initializes the panel's texts. can be triggered to react on text resource
   * file reload by observer pattern.
   */
  public void textInit()
  {
    mLabelDocumentFilter.setText(ATextResource.getText("LABEL_LISTINGS_FILTER"));
  }

  private void loadDocumentList()
  {
    loadDocumentListModel(null, null);
  }

  /**
   * A null path means every directory known in mDocumentList; the Set holds each one once. A null
   * filter keeps the current one. If no directory is known, the method returns and the list keeps
   * its old contents.
   */
  private void loadDocumentListModel(File pPath, ADocumentFileFilter pFileFilter)
  {
    Set<File> pathList = new HashSet<File>();

    if (pPath == null)
    {
      for (File path : mDocumentList.values())
      {
        pathList.add(path);
      }
    }
    else
    {
      pathList.add(pPath);
    }

    if (pathList.isEmpty())
    {
      return;
    }

    if (pFileFilter != null)
    {
      mCurrentDocumentFilter = pFileFilter;
    }
    mDocuListModel.clear();
    for (File path : pathList)
    {
      String[] docuList = path.list(mCurrentDocumentFilter);
      for (int ii = 0; docuList != null && ii < docuList.length; ii++)
      {
        mDocuListModel.addElement(docuList[ii]);
      }
    }
  }

  /**
   * sets the document paths from which all the documents are to be loaded
   * 
   * @param pDocumentPathStrings
   *          the document paths from which the documents are loaded
   */
  public void setDocumentPath(String[] pDocumentPathStrings)
  {
    try
    {
      mDocumentList.clear();
      // Detached while the trees load, so a change the tree pane reports during loading cannot
      // refill the list or add entries to mDocumentList.
      mDirectoryTreePane.removePropertyChangeListener(this);
      for (String path : pDocumentPathStrings)
      {
        File rootPath = new File(path);
        File documentRootPath = rootPath.getCanonicalFile();
        int numberOfDirectories = mDirectoryTreePane.loadDirectoryTree(documentRootPath, mDirectoriesOnly);
        // A path without subdirectories contributes its entries directly, unfiltered at this
        // stage. The filter is applied later, when the list model is filled.
        if (numberOfDirectories == 0)
        {
          String[] docuList = documentRootPath.list(null);
          for (int ii = 0; docuList != null && ii < docuList.length; ii++)
          {
            mDocumentList.put(docuList[ii], documentRootPath);
          }
        }

      }

      mDirectoryTreePane.addPropertyChangeListener(this);

      // If any such entries were collected, only the flat list is shown and the tree is hidden.
      // Otherwise the list is emptied and the tree stays visible until a directory is selected.
      if (!mDocumentList.isEmpty())
      {
        loadDocumentList();
        mDirectoryScrollPane.setVisible(false);
      }
      else
      {
        mDocuListModel.clear();
        mDirectoryScrollPane.setVisible(true);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      
      ATrace.showErrorLog();
    }
  }

  /**
   * filters the listed documents to be loaded for those with the defined
   * extension
   * 
   * @param pDocumentFileFilter
   *          the extension for which the documents are filtered. if the given
   *          filter is null, a default filter is determined based on statically
   *          selected known filters.
   */
  public void setDocumentFileFilter(String pDocumentFileFilter)
  {
    if (pDocumentFileFilter == null)
    {
      Vector<ADocumentFileFilter> filterList = new Vector<ADocumentFileFilter>();

      // The first entry, with a null extension, becomes the current filter and the initial combo
      // selection.
      filterList.add(new ADocumentFileFilter(null));
      filterList.add(new ADocumentFileFilter(".pdf"));
      filterList.add(new ADocumentFileFilter(".xls"));
      filterList.add(new ADocumentFileFilter(".dwg",".dxf"));
      
      mCurrentDocumentFilter = filterList.firstElement();

      // The listener is removed while the combo box is refilled, so that removeAllItems, addItem
      // and setSelectedIndex do not call actionPerformed and reload the list.
      mComboBoxDocumentFilter.removeActionListener(this);
      mComboBoxDocumentFilter.removeAllItems();
      for (ADocumentFileFilter fileFilter : filterList)
      {
        mComboBoxDocumentFilter.addItem(fileFilter);
      }
      mComboBoxDocumentFilter.setSelectedIndex(0);
      mComboBoxDocumentFilter.setActionCommand(ACTION_DOCUMENT_FILTER);
      mComboBoxDocumentFilter.addActionListener(this);
      mComboBoxDocumentFilter.setVisible(true);
      mLabelDocumentFilter.setVisible(true);
    }
    else
    {
      // A fixed filter hides the chooser, so the user cannot change it.
      mComboBoxDocumentFilter.setVisible(false);
      mLabelDocumentFilter.setVisible(false);

      // Exactly one comma gives a two-extension filter, e.g. ".dwg,.dxf" becomes (".dwg", ".dxf").
      // Parts are not trimmed. Any other count passes the whole string as one extension.
      String[] filters = pDocumentFileFilter.split(",");
      
      if (filters.length == 2)
      {
        mCurrentDocumentFilter = new ADocumentFileFilter(filters[0],filters[1]);
      }
      else
      {
        mCurrentDocumentFilter = new ADocumentFileFilter(pDocumentFileFilter);
      }
    }
  }

  /*
  **
  ** implementation of listener interfaces
  **
  **/

  /*
   * ( non-Javadoc )
   * 
   * @see
   * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.
   * ListSelectionEvent)
   */
  public void valueChanged(ListSelectionEvent pEvent)
  {
    // Only selections made while the value is still adjusting, such as during a mouse press, open
    // a document. Changes reported with the flag false are ignored.
    if (pEvent.getValueIsAdjusting())
    {
      String docName = (String) mDocuList.getSelectedValue();

      if (docName != null)
      {
        // The directory is looked up by name. If the name is unknown, the parent is null and the
        // name resolves against the working directory.
        File document = new File(mDocumentList.get(docName), docName);

        if (document.exists())
        {
          try
          {
            ABrowserControl.openApplication(document.toString());

            // Clearing first lets the same name be picked again if the window is shown once more.
            mDocuList.clearSelection();

            // Dispose the dialog
            mWindow.dispose();
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
            
            ATrace.showErrorLog();
          }
        }
      }
    }
  }

  /*
   * ( non-Javadoc )
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event .ActionEvent)
   */
  public void actionPerformed(ActionEvent pEvent)
  {
    Object source = pEvent.getSource();

    if (source instanceof JComboBox)
    {
      JComboBox filterComboBox = (JComboBox) source;

      // The combo box always supplies a filter object, so it replaces the current filter. The list
      // is rebuilt from all known directories.
      loadDocumentListModel(null, (ADocumentFileFilter) filterComboBox.getSelectedItem());
    }
  }

  /*
   * ( non-Javadoc )
   * 
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent pEvent)
  {
    // The new value is expected to be a File. Its entries replace those in mDocumentList, so
    // entries from earlier selections are dropped. Only this directory is then
    // listed, with the current filter.
    if (pEvent.getPropertyName().equals("selDir"))
    {
      File selectedDocumentPath = (File) pEvent.getNewValue();
      String[] docuList = selectedDocumentPath.list();
      mDocumentList.clear();
      for (int ii = 0; docuList != null && ii < docuList.length; ii++)
      {
        mDocumentList.put(docuList[ii], selectedDocumentPath);
      }

      loadDocumentListModel(selectedDocumentPath, null);
    }
  }

  /**
   * sets whether the directory tree shows its root handles
   * 
   * @param pShowsRootHandles
   *          <code>true</code> when the root handles should be shown
   */
  public void setShowsRootHandles(boolean pShowsRootHandles)
  {
    mDirectoryTreePane.setShowsRootHandles(pShowsRootHandles);
  }

}
