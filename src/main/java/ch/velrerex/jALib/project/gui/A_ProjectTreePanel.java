/*
 * Shows a project as a Swing tree and manages that tree for an input mask that talks to it through
 * property change events. The root holds the project object, optionally followed by address nodes,
 * with a folder of position nodes as its last child. Projects are read and written through
 * AProjectDatabase, guarded by a lock file that is swapped whenever another project is loaded or
 * built. Positions are named, inserted, replaced, renamed, copied, deleted and reordered here,
 * with JOptionPane confirmations whose texts come from ATextResource. The panel reacts to tree
 * selection, mouse clicks, its popup menu and language changes, and announces results as
 * "newNode", "delNode", "renNode", "cpNode", "unselNode", "selProject" and "selAddress" events.
 * Most lookups assume the root's last child is the positions folder; insertNode creates that
 * folder, and deleting the last position removes it again.
 */
package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.ADefaultProjectChild;
import ch.velrerex.jALib.project.dao.ADefaultProjectNode;
import ch.velrerex.jALib.project.dao.AProjectDatabase;
import ch.velrerex.jALib.project.dao.AProjectNodeFileLink;
import ch.velrerex.jALib.project.dao.AddressNode;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.project.util.ALibProjectActionKeys;
import ch.velrerex.jALib.project.util.ALibProjectmanagerUtils;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.tree.NodeMoveTransferHandler;
import ch.velrerex.jALib.swing.tree.TreeDropTarget;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Abstract, so a concrete subclass supplies the panel. It is its own listener for tree mouse
 * clicks and popup commands, and an Observer of ATextResource so that menu labels follow language
 * changes.
 */
public abstract class A_ProjectTreePanel extends JPanel implements MouseListener, ActionListener,
                                                                   ALibProjectActionKeys, Observer
{

	/**
	 * Resource keys for the popup item labels, resolved through ATextResource whenever update
	 * runs, so the labels follow the current text bundle.
	 */
	private static final String LABEL_PROJECT_POPUP_DELETE_KEY = "LABEL_PROJECT_POPUP_DELETE";
	private static final String LABEL_PROJECT_POPUP_RENAME_KEY = "LABEL_PROJECT_POPUP_RENAME";
	private static final String LABEL_PROJECT_POPUP_COPY_KEY = "LABEL_PROJECT_POPUP_COPY";
	private static final String LABEL_PROJECT_POPUP_MOVE_UP_KEY = "LABEL_PROJECT_POPUP_MOVE_UP";
	private static final String LABEL_PROJECT_POPUP_MOVE_DOWN_KEY = "LABEL_PROJECT_POPUP_MOVE_DOWN";

	/**
	 * Resource keys for message, question, error and button texts of the dialogs; each is looked
	 * up at the moment its dialog is shown.
	 */
	private static final String MESSAGE_NODE_INSERTED_KEY = "MESSAGE_NODE_INSERTED";
	private static final String QUESTION_TITLE_KEY = "QUESTION_TITLE";
	private static final String QUESTION_POSITION_CHANGED_KEY = "QUESTION_POSITION_CHANGED";
	private static final String QUESTION_DELETE_POSITION_KEY = "QUESTION_DELETE_POSITION";
	private static final String QUESTION_DELETE_POSITIONS_KEY = "QUESTION_DELETE_POSITIONS";
	private static final String QUESTION_POSITION_OVERWRITE_KEY = "QUESTION_POSITION_OVERWRITE";
	private static final String DIALOG_TITLE_OPEN_PROJECT_KEY = "DIALOG_TITLE_OPEN_PROJECT";

	private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
	private static final String ERROR_LOAD_PROJECT_KEY = "ERROR_LOAD_PROJECT";
	private static final String ERROR_POSITION_NOT_CALCULATED_KEY = "ERROR_POSITION_NOT_CALCULATED";
	private static final String ERROR_POSITION_NAME_EXISTS_KEY = "ERROR_POSITION_NAME_EXISTS";
	private static final String OPTION_YES_KEY = "OPTION_YES";
	private static final String OPTION_NO_KEY = "OPTION_NO";
	private static final String OPTION_OK_KEY = "OPTION_OK";
	private static final String OPTION_CANCEL_KEY = "OPTION_CANCEL";
	private static final String OPTION_UPDATE_KEY = "OPTION_UPDATE";
	private static final String OPTION_SAVE_AS_KEY = "OPTION_SAVE_AS";

	private static final DecimalFormat FORMAT_000 = new DecimalFormat("#0.000");


	/**
	 * Address IDs of the address nodes in the project tree
	 */
	public static final String DEFAULT_DELIVERY_ADDRESS = "DEFAULT_LIEFERADRESSE";
	public static final String DEFAULT_CONTRACTOR_ADDRESS = "DEFAULT_BAUUNTERNEHMER";

	/**
	 * Text held as the user object of the positions folder node; insertNode creates the folder
	 * with it, and the same value is handed to NodeMoveTransferHandler.
	 */
	public static String POSITION_NODE_NAME = "Position";

	public static final int SAVED = 1;
	public static final int ERROR = 2;
	public static final int CANCELED = 3;

	// ACTION KEYS:
	private static final String ACTION_UP = "UP";
	private static final String ACTION_POPUP_DELETE = "DELETE";
	private static final String ACTION_POPUP_RENAME = "RENAME";
	private static final String ACTION_POPUP_COPY = "COPY";
	private static final String ACTION_POPUP_MOVE_UP = "MOVE_UP";
	private static final String ACTION_POPUP_MOVE_DOWN = "MOVE_DOWN";

	/**
	 * Model of the tree shown in jTree. initDefaultTree builds a fresh one and loadProject
	 * replaces it with the model read from file, so every lookup here reads whichever model is
	 * current.
	 */
	private DefaultTreeModel mProjectTree = null;
	/**
	 * Lead path of the last selected leaf, recorded by the selection handler.
	 */
	private TreePath mSelectedPath = null;
	private DefaultMutableTreeNode mPositionNode = null;
	private TreeSelectionListener mTreeSelectionListener = null;
	private ADefaultProjectDialog mProjectDialog = null;
	/**
	 * Tree component; initDefaultTree creates a new one each time it runs and puts it into the
	 * scroll pane's viewport.
	 */
	private AProjectTree jTree = null;
	/**
	 * Lock file of the open project. loadProject sets it only after a lock was created, and
	 * buildNewProjectTree and deleteProjectLocking hand it back to AProjectDatabase for removal.
	 */
	private File mProjectLockFile = null;
	private JFrame mFrame = null;
	/**
	 * Template that buildNewProjectTree hands to makeNewProjectNode; while it is null, listeners
	 * receive a "newNode" event with a null value instead of a cloned position.
	 */
	private ADefaultProjectNode mDefaultPosition = null;
	/**
	 * Carries every event this panel sends; listeners registered through addPropertyChangeListener
	 * end up here.
	 */
	private PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);

	private BorderLayout borderLayout = new BorderLayout();
	private JScrollPane jScrollPane = new JScrollPane();

	/**
	 * Built on first use by buildPopupMenu and set back to null by textInit, so the next popup is
	 * built with fresh texts; the item fields below are only valid while it is non-null.
	 */
	private JPopupMenu mPopupMenu = null;
	private JMenuItem mPopupMenuItemDelete = null;
	private JMenuItem mPopupMenuItemRename = null;
	private JMenuItem mPopupMenuItemCopy = null;
	private JMenuItem mPopupMenuItemMoveUp = null;
	private JMenuItem mPopupMenuItemMoveDown = null;

	/**
	 * Read once in the constructor and passed on to every project and to the cell renderer.
	 */
	private boolean mIsProjectManagerActive = false;


	/**
	 * Construct a new project tree panel showing the project,
	 * its address nodes (delivery, contractor) and its positions.
	 *
	 * @param pDefaultProject project shown as root of the tree
	 * @param pUseDeliveryAddress add delivery address node in the project tree
	 * @param pUseBuildingContractor add contractor address node in the project tree
	 * @see #DEFAULT_DELIVERY_ADDRESS
	 * @see #DEFAULT_CONTRACTOR_ADDRESS
	 */
	public A_ProjectTreePanel(ADefaultProject pDefaultProject,
	                          boolean pUseDeliveryAddress, boolean pUseBuildingContractor)
	{
		// The frame must be fetched first because its locale selects the text bundle. initPanel
		// must also run before initDefaultTree, since it creates the selection listener that
		// initDefaultTree attaches to the new tree.
		this.mFrame = ALibGlobals.getFrame();
		this.mIsProjectManagerActive = ALibProjectmanagerUtils.isProjectmanagerActive();
		ATextResource.setTextbundle("resources.ALibResource", mFrame.getLocale());
		initPanel();
		initDefaultTree(pDefaultProject, pUseDeliveryAddress, pUseBuildingContractor);
		// Publishes this panel globally and subscribes to text changes only after the tree is
		// fully built.
		ALibGlobals.setProjectTreePanel(this);
		ATextResource.addObserver(this);
	}


	/**
	 * @see #A_ProjectTreePanel(ADefaultProject, boolean, boolean)
	 */
	public A_ProjectTreePanel(ADefaultProject pDefaultProject)
	{
		this(pDefaultProject, true, true);
	}


	/**
	 *  Component initialization
	 */
	private void initPanel()
	{
		// Projektbaum
		this.setLayout(borderLayout);
		// Forwards selection changes to jTree_valueChanged; it is kept in a field so that every
		// tree created later by initDefaultTree gets the same listener.
		mTreeSelectionListener = new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				jTree_valueChanged(e);
			}
		};
		this.add(jScrollPane, BorderLayout.CENTER);
	}


	/**
	 * Ressource-Sprache gesetzt Icons und
	 * Beschriftungen zurücksetzen
	 */
	public void textInit()
	{
		// Popupmenü wird beim nächsten Aufruf neu aufgebaut
		mPopupMenu = null;
	}


	/**
	 *
	 * @param pDefaultProject
	 * @see #buildNewProjectTree(ADefaultProject, boolean, boolean)
	 */
	public void buildNewProjectTree(ADefaultProject pDefaultProject)
	{
		buildNewProjectTree(pDefaultProject, true, true);
	}


	/**
	 * Build a new project tree freeing the lock file of an earlier project
	 * @param pDefaultProject
	 * @see #deleteProjectLocking()
	 */
	public void buildNewProjectTree(ADefaultProject pDefaultProject,
	                                boolean pUseDeliveryAddress, boolean pUseBuildingContractor)
	{
		// The lock of the project shown so far is released before the tree is replaced, so
		// switching to a new project leaves no stale lock behind.
		AProjectDatabase.deleteProjectLocking(mProjectLockFile);
		initDefaultTree(pDefaultProject, pUseDeliveryAddress, pUseBuildingContractor);
		// Lets listeners prepare the input mask for the first position of the new project.
		makeNewProjectNode(mDefaultPosition);
	}


	public void buildNewProjectTree()
	{
	}


	/**
	 * Intialize project with addresses node
	 */
	private void initDefaultTree(ADefaultProject pDefaultProject,
	                             boolean pUseDeliveryAddress, boolean pUseBuildingContractor)
	{
		// The project receives the frame and the project-manager flag before it becomes the root's
		// user object.
		pDefaultProject.setFrame(mFrame);
		pDefaultProject.setProjectManagerActive(mIsProjectManagerActive);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(pDefaultProject);
		// Address nodes are appended only after the model exists, because addAddressNode inserts
		// through mProjectTree.
		mProjectTree = new DefaultTreeModel(root);
		if (pUseDeliveryAddress)
		{
			addAddressNode(DEFAULT_DELIVERY_ADDRESS);
		}
		if (pUseBuildingContractor)
		{
			addAddressNode(DEFAULT_CONTRACTOR_ADDRESS);
		}
		jTree = new AProjectTree(mProjectTree);
		TreeSelectionModel tsm = new DefaultTreeSelectionModel();
		// Discontiguous selection lets the user mark several positions at once, which the popup
		// delete command then handles as a group.
		tsm.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		jTree.setSelectionModel(tsm);
		jTree.setRootVisible(true);
		jTree.setDragEnabled(true);
		// Drag and drop moves nodes through one transfer handler shared with the drop target; the
		// handler receives the positions folder name.
		NodeMoveTransferHandler th = new NodeMoveTransferHandler(POSITION_NODE_NAME);
		jTree.setTransferHandler(th);
		TreeDropTarget td = new TreeDropTarget(th);
		jTree.setDropTarget(td);

		AProjectTreeCellRenderer cellRenderer =
		  new AProjectTreeCellRenderer(mIsProjectManagerActive);
		jTree.setCellRenderer(cellRenderer);
		// When address nodes were added, the path to the last of them is expanded; an empty root
		// is left as it is.
		if (root.getChildCount() > 0)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getLastChild();
			TreeNode[] path = mProjectTree.getPathToRoot(node);
			jTree.expandPath(new TreePath(path));
		}
		// The new tree replaces the viewport content; the listeners are attached last, after the
		// model and renderer are in place.
		jScrollPane.getViewport().add(jTree, null);
		jTree.addTreeSelectionListener(mTreeSelectionListener);
		jTree.addMouseListener(this);
	}


	/**
	 * Hängt einen Adressknoten mit der angegebenen Adress-ID
	 * an den Projektknoten an.
	 */
	public void addAddressNode(String pAddressID)
	{
		System.out.println("jALib..A_ProjectTreePanel.addAddressNode() addressID=" + pAddressID);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mProjectTree.getRoot();
		AddressNode address = new AddressNode();
		address.setAddressID(pAddressID);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(address);
		// Appends at the end, so with both flags set the delivery node comes before the contractor
		// node, and a positions folder created later by insertNode follows both.
		mProjectTree.insertNodeInto(node, root, root.getChildCount());
	}


	/**
	 * Ein Nodeelement anhängen
	 * @param pParentNode
	 * @param pNode
	 * @return  pParentNode für weitere Operationen
	 */
	public DefaultMutableTreeNode addNode(DefaultMutableTreeNode pParentNode, Object pNode)
	{
		// A null parent inserts nothing and returns null; otherwise the parent is returned so that
		// further calls can be chained on it.
		if (pParentNode == null) return null;
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(pNode);
		mProjectTree.insertNodeInto(child, pParentNode, pParentNode.getChildCount());
		// Expands the parent so the appended child becomes visible.
		TreePath childPath = new TreePath(mProjectTree.getPathToRoot(pParentNode));
		jTree.expandPath(childPath);
		return pParentNode;
	}


	/**
	 * Ablauf:
	 * <ol>
	 * <li>Nach einer wiederherstellbaren Projektdatei suchen
	 * <li>Wenn eine gefunden wurde, dann das Projekt in den Baum laden
	 * </ol>
	 * @return true wenn ein Projekt aus einer gefundenen Datei geladen wurde
	 */
	public boolean testRecovering(String pProgramName, ALibPropertiesDAO pProperties,
	                              String pFileExtension)
	{
		// Only a file reported by AProjectDatabase.recoverProject is loaded; without one nothing
		// changes and false is returned.
		File projectFile = AProjectDatabase.recoverProject();
		if (projectFile == null)
		{
			return false;
		}
		return loadProject(projectFile, pProgramName, pProperties, pFileExtension);
	}


	/**
	 * Load a project from file system, chosen by a file dialog.
	 */
	public boolean loadProject(String pProgramName,
	                           ALibPropertiesDAO pProperties, String pFileExtension)
	{
		// The dialog starts in the configured project folder with a wildcard filter built from the
		// extension; for example, ".xyz" gives "*.xyz".
		File path = new File(pProperties.getProjectPath());
		FileDialog fd = new FileDialog(mFrame,
									   ATextResource.getText(DIALOG_TITLE_OPEN_PROJECT_KEY),
									   FileDialog.LOAD);
		fd.setFile("*" + pFileExtension);
		fd.setDirectory(path.getPath());
		// The dialog is modal, so setVisible returns only after the user has chosen or cancelled,
		// and the chosen name stays readable after dispose.
		fd.setVisible(true);
		fd.dispose();
		// A null file name means the dialog was cancelled.
		if (fd.getFile() == null)
		{
			return false;
		}
		File projectFile =  new File(fd.getDirectory(), fd.getFile());
		return loadProject(projectFile, pProgramName, pProperties, pFileExtension);
	}


	/**
	 * Load a project from file system ...
	 * @param pProjectFile filename
	 */
	public boolean loadProject(File pProjectFile, String pProgramName,
	                           ALibPropertiesDAO pProperties, String pFileExtension)
	{
		ALibModel model = ALibGlobals.getModel();
		// The model is told about the file before anything is read.
		model.preOpenProject(pProjectFile);
		try
		{
			// The tree is read before the lock is taken, and both results are kept in locals. A
			// read failure or a refused lock therefore returns false, while the tree and lock of
			// the open project stay unchanged.
			DefaultTreeModel projectTree = AProjectDatabase.getProjectTreeModel(pProjectFile);
			File lockFile =
			  AProjectDatabase.createProjectLocking(mProjectLockFile, pProjectFile.toString(), true);
			if (lockFile == null)
			{
				return false;
			}
			// Only now, with both tree and lock obtained, is the panel switched to the new
			// project.
			mProjectLockFile = lockFile;
			mProjectTree = projectTree;
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class while reading is only written to the error stream, with no dialog,
			// unlike an IOException.
			System.err.println("ClassNotFoundEx: " + ex.toString());
			return false;
		}
		catch (IOException ex)
		{
			showMessageNotLoaded(ex, pProjectFile);
			return false;
		}
		// The root's user object becomes the global project. It receives the properties, program
		// name, extension and the file it was loaded from; saveProjectAs later reads that file
		// back through getEffectiveFile.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mProjectTree.getRoot();
		Object rootObject = root.getUserObject();
		ALibGlobals.setProject(rootObject);
		ADefaultProject project = (ADefaultProject) rootObject;
		project.setProperties(pProperties);
		project.setProgramName(pProgramName);
		project.setFileExtension(pFileExtension);
		project.setEffectiveFile(pProjectFile);
		jTree.setModel(mProjectTree);
		jTree.expandRow(3);
		// If no position can be selected, listeners get a "newNode" event with null, so the input
		// mask starts empty.
		if (!selectionHome())
		{
			makeNewProjectNode(null);
		}
		return true;
	}


	/**
	 * call this method, if a projectfile couldn't loaded successfully
	 */
	private void showMessageNotLoaded(IOException ex, File pProjectFile)
	{
		// The localized message is a format pattern that receives the file as its argument.
		String msg =
		  String.format(ATextResource.getText(ERROR_LOAD_PROJECT_KEY), pProjectFile);
		JOptionPane.showMessageDialog(this, msg, ATextResource.getText(ERROR_TITLE_KEY),
									  JOptionPane.ERROR_MESSAGE);
		System.err.println("IOException: " + ex.toString());
	}


	/**
	 * Jobprojekt Sperrdatei löschen
	 */
	public void deleteProjectLocking()
	{
		AProjectDatabase.deleteProjectLocking(mProjectLockFile);
	}


	/**
	 * Speichert das Projekt
	 *
	 * @return true, wenn das Projekt ohne Fehler oder ohne Abbruch gespeichert wurde
	 * @throws IOException
	 * @see #saveProjectAs(java.io.File)
	 */
	public boolean saveProject() throws IOException
	{
		// Passing null means no file is suggested to the save dialog.
		return saveProjectAs(null);
	}


	/**
	 * Speichert mit Dialog - frei wählbarer Dateiname
	 *
	 * @param pSelectedFile vorgeschlagene Datei oder <em>null</em>
	 * @return true, wenn das Projekt ohne Fehler oder ohne Abbruch gespeichert wurde
	 * @throws IOException
	 */
	public boolean saveProjectAs(File pSelectedFile) throws IOException
	{
		ADefaultProject theProject = (ADefaultProject) ALibGlobals.getProject();
		// Loops as long as the project's save dialog confirms a target. A successful write ends
		// with true, and a declined dialog ends the loop with false.
		while (theProject.openProjectSaveDialog(pSelectedFile))
		{
			File projectFile = theProject.getEffectiveFile();
			try
			{
				AProjectDatabase.saveProjectTreeModel(mProjectTree,
													  projectFile, mProjectLockFile,
													  theProject.saveAsZIP());
				return true;
			}
			catch (Exception nfex)
			{
				nfex.printStackTrace();
				Object[] options = new Object[] {
				  ATextResource.getText(OPTION_OK_KEY),
				  ATextResource.getText(OPTION_CANCEL_KEY)
				};
				int option = JOptionPane.showOptionDialog(mFrame, nfex.getMessage(),
														  ATextResource.getText(ERROR_TITLE_KEY),
														  JOptionPane.YES_NO_OPTION,
														  JOptionPane.ERROR_MESSAGE,
														  null, options, options[0]);
				// OK sits at index 0, which equals OK_OPTION; Cancel or closing the dialog aborts
				// the save with false.
				if (option != JOptionPane.OK_OPTION)
				{
					return false;
				}
				// Clearing the file before the next round lets the save dialog ask for a new
				// target instead of retrying the one that failed.
				theProject.setEffectiveFile(null);
			}
		}
		return false;
	}


	/**
	 * Löst die Speicherung des aktuellen Dokuments aus
	 * und die Vorbereitung, die Eingabemaske
	 * mit neuen Daten zu belegen
	 */
	public boolean insertAndNewPosition(ADefaultProjectNode pProjectNode)
	{
		// An unchanged position is not saved. A changed one is saved without the confirmation
		// question, and a failed or refused save stops before a new position is prepared.
		if (pProjectNode.isChanged())
		{
			if (!saveNode(pProjectNode, false))
			{
				return false;
			}
		}
		// A clone of the current position becomes the next new one, and clearing the selection
		// detaches the tree from the position just saved.
		makeNewProjectNode(pProjectNode);
		jTree.setSelectionPath(null);
		return true;
	}


	/**
	 * Ausgelöst von der Eingabemaske.
	 *
	 * @return true - wenn kein Fehler passierte
	 */
	public boolean saveNode(ADefaultProjectNode pProjectNode)
	{
		return saveNode(pProjectNode, true);
	}


	/**
	 * Ausgelöst von der Eingabemaske.
	 *
	 * @param pProjectNode
	 * @param pAskForInserting vor dem Einfügen einer neuen Position beim User nachfragen
	 * @return false, wenn das Speichern abgebrochen wurde
	 * @see ch.velrerex.jALib.project.dao.ADefaultProjectNode#setLastAnswer(int)
	 */
	public boolean saveNode(ADefaultProjectNode pProjectNode,
	                        boolean pAskForInserting)
	{
		// Integer.MIN_VALUE is not a value any JOptionPane answer takes, so it marks "no dialog
		// answered" until one of the dialogs below records its result.
		pProjectNode.setLastAnswer(Integer.MIN_VALUE);
		// True means a name was generated, so the position is new and is inserted directly; false
		// leads to the checks for an existing name.
		if (createDefaultProjectNodeName(pProjectNode))
		{
			insertNode(pProjectNode, pAskForInserting);
		}
		else
		{
			String newPositionName = pProjectNode.getNewPositionName();
			// The name is already in use. An unchanged position needs nothing; a changed and
			// calculated one offers update, save as or cancel; a changed but uncalculated one
			// offers to abandon the edit.
			if (positionNameExists(newPositionName))
			{
				System.out.println("saveNode() nameExists, changed=" + pProjectNode.isChanged()
				  + " calcOK=" + pProjectNode.isCalculationOK());

				if (pProjectNode.isChanged())
				{
					if (pProjectNode.isCalculationOK())
					{
						// The answer is the index into these options: Update returns YES_OPTION,
						// Save As returns NO_OPTION, and Cancel or closing the dialog falls into
						// the last branch.
						Object[] options = {
							ATextResource.getText(OPTION_UPDATE_KEY),
							ATextResource.getText(OPTION_SAVE_AS_KEY),
							ATextResource.getText(OPTION_CANCEL_KEY)
						};
						int option =
							JOptionPane.showOptionDialog(mFrame,
							  ATextResource.getText(QUESTION_POSITION_OVERWRITE_KEY),
							  "Pos.: " + newPositionName,
							  JOptionPane.YES_NO_CANCEL_OPTION,
							  JOptionPane.QUESTION_MESSAGE,
							  null, options, options[0]);
						pProjectNode.setLastAnswer(option);
						if (option == JOptionPane.YES_OPTION)
						{
							// Overwrites the same-named position in the tree; the user has
							// confirmed, so no further question is asked.
							replaceNode(pProjectNode);
							return true;
						}
						else if (option == JOptionPane.NO_OPTION)
						{
							String newNodeName;
							// Keeps asking until the user enters an unused name; an empty or null
							// answer cancels the whole save with false.
							while (true)
							{
								newNodeName = ANodeSaveASDialog.saveAs(mFrame);
								if (newNodeName == null || newNodeName.length() <= 0)
								{
									return false;
								}
								if (!positionNameExists(newNodeName))
								{
									break;
								}
								JOptionPane.showMessageDialog(mFrame,
								  ATextResource.getText(ERROR_POSITION_NAME_EXISTS_KEY),
								  ATextResource.getText(ERROR_TITLE_KEY),
								  JOptionPane.ERROR_MESSAGE);
							}
							// unter neuem Namen einfügen
							pProjectNode.setNewPositionName(newNodeName);
							// Inserted without a further question, because the user has just
							// chosen the name.
							insertNode(pProjectNode, false);
							return true;
						}
						else
						{
							 // Bearbeiten fortsetzen
							pProjectNode.setChanged(false);
							// Clearing the changed flag keeps the next save from asking again
							// about the same edit.
							return true;
						}
					}
					else
					{
						// Yes is index 0 and equals YES_OPTION: the edit is abandoned, the
						// selection is cleared and false is returned. No, or closing the dialog,
						// returns true so editing goes on.
						Object[] options =
						{
							ATextResource.getText(OPTION_YES_KEY),
							ATextResource.getText(OPTION_NO_KEY)
						};
						int option = JOptionPane.showOptionDialog(mFrame,
						  ATextResource.getText(ERROR_POSITION_NOT_CALCULATED_KEY),
						  "Dialog",
						  JOptionPane.YES_NO_OPTION,
						  JOptionPane.ERROR_MESSAGE,
						  null, options, options[0]);
						pProjectNode.setLastAnswer(option);
						if (option == JOptionPane.YES_OPTION)
						{
							jTree.setSelectionPath(null);
							return false;
						}
						else
						{
							 // Bearbeiten fortfahren
							return true;
						}
					}
				}
				else
				{
					// Same name and nothing changed, so there is nothing to save.
					return true;
				}
			}

			// Reached when the name is not yet used. The position is inserted, after a question
			// when pAskForInserting is set; a refusal or a failed calculation returns false before
			// the confirmation message.
			if (!insertNode(pProjectNode, pAskForInserting))
			{
				return false;
			}

			JOptionPane.showMessageDialog(mFrame,
										  ATextResource.getText(MESSAGE_NODE_INSERTED_KEY),
										  "Information", JOptionPane.INFORMATION_MESSAGE);
		}
		return true;
	}


	/**
	 * Benennt eine neue Position und informiert andere Objekte über "newNode"
	 * @param pNewNode
	 */
	public void registerNewProjectNode(ADefaultProjectNode pNewNode)
	{
		// Unlike makeNewProjectNode, the given object itself is registered rather than a clone.
		createDefaultProjectNodeName(pNewNode);
		pNewNode.setOldPosition(false);
		pNewNode.setChanged(false);
		// PropertyChangeSupport fires here because the old value is null, so listeners always
		// learn about the new position.
		mChangeSupport.firePropertyChange("newNode", null, pNewNode);
	}


	/**
	 * Erzeugt Default Position und informiert andere Objekte über "newNode"
	 * oder, bei null, Initialisierung der Eingabemaske
	 * @param pProjectNode
	 */
	private void makeNewProjectNode(ADefaultProjectNode pProjectNode)
	{
		// With no template, listeners receive "newNode" with both values null.
		// PropertyChangeSupport still fires in that case, because it only suppresses equal
		// non-null values.
		if (pProjectNode == null)
		{
			mChangeSupport.firePropertyChange("newNode", null, null);
			return;
		}
		Object newNode = null;
		try
		{
			pProjectNode.setLocked(false);
			// The template is unlocked before being cloned. The clone then gets a fresh name and
			// is marked as new and unchanged before it is announced.
			newNode = pProjectNode.clone();
			ADefaultProjectNode newProjectNode = (ADefaultProjectNode) newNode;
			createDefaultProjectNodeName(newProjectNode);
			newProjectNode.setOldPosition(false);
			newProjectNode.setChanged(false);

			mChangeSupport.firePropertyChange("newNode", null, newNode);
		}
		catch (CloneNotSupportedException cloneEx)
		{
			// A clone failure sends no event; the trace is printed and the error log is shown.
			cloneEx.printStackTrace();
			ATrace.showErrorLog();
		}
	}


	/**
	 * @param pProjectNode
	 */
	public void selectProjectNode(ADefaultProjectNode pProjectNode)
	{
		// Searches only the direct children of the positions folder and selects the first one
		// whose position name equals the given one; with no match, the selection stays as it was.
		String nodeName = pProjectNode.getPositionName();
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTree.getRoot();
		DefaultMutableTreeNode positionFolder =
		  (DefaultMutableTreeNode) project.getLastChild();
		DefaultMutableTreeNode leaf;
		ADefaultProjectNode thePosition;
		TreeNode[] path;
		int childCount = positionFolder.getChildCount();
		for (int ii = 0; ii < childCount; ii++)
		{
			leaf = (DefaultMutableTreeNode)positionFolder.getChildAt(ii);
			if (leaf.getUserObject() instanceof ADefaultProjectNode)
			{
				thePosition = (ADefaultProjectNode) leaf.getUserObject();
				if (nodeName.equals(thePosition.getPositionName()))
				{
					path = leaf.getPath();
					jTree.setSelectionPath(new TreePath(path));
					return;
				}
			}
		}
	}


	/**
	 * Belegt, wenn bisher kein Name existiert
	 * @return false, wenn ein neuer Name aktiviert wird, der schon existierte
	 */
	public boolean createDefaultProjectNodeName()
	{
		// Works on the position currently held by ALibGlobals.
		return createDefaultProjectNodeName((ADefaultProjectNode) ALibGlobals.getProjectNode());
	}


	/**
	 * Belegt, wenn bisher kein Name existiert
	 *
	 * @return false, wenn ein neuer Name aktiviert wird, der schon existierte
	 * @param pProjectNode
	 */
	public boolean createDefaultProjectNodeName(ADefaultProjectNode pProjectNode)
	{
		// Traced with positions "1" and "2" in the tree: a null or "DEFAULT_PROJECT_NODE_NAME"
		// name becomes "<3>" and true is returned. A name "<3>" loses its brackets and becomes
		// "3", also with true. An existing own name is copied into the new-name field and false is
		// returned, and a typed new name replaces the position name, again with false.
		String newPositionName = pProjectNode.getNewPositionName();
		if (newPositionName != null)
		{
			newPositionName = newPositionName.trim();
		}
		// A new name that another position already uses is left untouched and false is returned;
		// with a null new name, this happens when a position named "DEFAULT_PROJECT_NODE_NAME" is
		// present.
		if (positionNameExists(newPositionName))
		{
			return false;
		}

		String positionName;
		if (newPositionName == null || newPositionName.length() == 0)
		{
			positionName = pProjectNode.getPositionName();
		}
		else
		{
			positionName = newPositionName;
		}
		// An empty new name falls back to the stored position name, so a position keeps its name
		// unless a different one was typed.
		if (positionName == null
		  || positionName.length() == 0
		  || positionName.equals("DEFAULT_PROJECT_NODE_NAME"))
		{
			// neuen nummerischen Namen erzeugen
			pProjectNode.setPositionName(generateNewNodeName());
			pProjectNode.setNewPositionName(pProjectNode.getPositionName());
			return true;
		}
		else if  (positionName.startsWith("<") && positionName.endsWith(">"))
		{
			// generierter Name, z. B. <1>
			pProjectNode.setPositionName(positionName.substring(1, positionName.length() - 1));
			// Both name fields are kept equal, so later existence checks and the insert use the
			// same text.
			pProjectNode.setNewPositionName(pProjectNode.getPositionName());
			return true;
		}
		else
		{
			// es existierte schon ein Name
			if (newPositionName != null && newPositionName.length() != 0)
			{
				// es wurde ein neuer Name aktiviert
				pProjectNode.setPositionName(pProjectNode.getNewPositionName());
				// The typed name takes over; false tells saveNode that the name was not generated.
				return false;
			}

			// No new name was typed, so the current name is copied into the new-name field.
			pProjectNode.setNewPositionName(positionName);
			return false;
		}
	}


	/**
	 * Belegt, wenn bisher kein Name existiert
	 *
	 * @return false, wenn ein neuer Name aktiviert wird, der schon existierte
	 */
	public boolean createDefaultProjectChildName()
	{
		// Mirrors createDefaultProjectNodeName for the child held by ALibGlobals. Names are
		// checked only among the children of the current position, and no special default-name
		// text is recognized.
		ADefaultProjectChild projectChild =
		  (ADefaultProjectChild) ALibGlobals.getProjectChild();

		String newChildName = null;
		if (projectChild.getNewChildName() != null)
		{
			newChildName = projectChild.getNewChildName().trim();
		}
		// childNameExists treats null as not existing, so a missing new name always reaches the
		// fallback below.
		if (childNameExists(newChildName))
		{
			return false;
		}
		String childName;
		if (newChildName == null || newChildName.length() == 0)
		{
			childName = projectChild.getChildName();
		}
		else
		{
			childName = newChildName;
		}
		if (childName == null || childName.length() == 0)
		{
			projectChild.setChildName(generateNewChildName());
			projectChild.setNewChildName(projectChild.getChildName());
			return true;
		}
		else if  (childName.startsWith("<") && childName.endsWith(">"))
		{
			// generierter Name, z. B. <1>
			projectChild.setChildName(childName.substring(1, childName.length() - 1));
			projectChild.setNewChildName(projectChild.getChildName());
			return true;
		}
		else
		{
			// es existierte schon ein Name
			if (newChildName == null || newChildName.length() == 0)
			{
				// es wurde kein neuer Name aktiviert
				projectChild.setNewChildName(childName);
				return false;
			}

			// A typed new child name replaces the stored one.
			projectChild.setChildName(projectChild.getNewChildName());
			return false;
		}

	}


	/**
	 * Nummerische Positionsnamen erzeugen
	 *
	 * @return nummerischen Positionsnamen
	 */
	private String generateNewNodeName()
	{
		String generatedName;
		// Counts up from 1 and returns the first number not used as a position name, wrapped in
		// angle brackets; with "1" and "3" present, the result is "<2>". The brackets mark the
		// name as generated, so createDefaultProjectNodeName strips them later.
		int ii = 1;
		while (true)
		{
			generatedName = String.valueOf(ii);
			if (!positionNameExists(generatedName))
			{
				return "<" + generatedName + ">";
			}
			ii++;
		}
	}


	/**
	 * Nummerische ChildNamen erzeugen
	 *
	 * @return nummerischen ChildNamen
	 */
	private String generateNewChildName()
	{
		// Same search as generateNewNodeName, but against the child names of the current position.
		String generatedName;
		int ii = 1;
		while (true)
		{
			generatedName = String.valueOf(ii);
			if (!childNameExists(generatedName))
			{
				return "<" + generatedName + ">";
			}
			ii++;
		}
	}


	/**
	 * "(1)", "(2)", ... anhängen, aber max. 15 Zeichen
	 *
	 * @param pNodeName
	 * @return noch nicht vorhandener Positionsname
	 */
	private String generateCopyNodeName(String pNodeName)
	{
		// wenn negativ oder gleich Null, dann unbegrenzte Länge,
		// wenn positiv, dann maximale Länge
		String postfix;
		int maxOldNodenameLength;
		String generatedName;
		int ii = 1;
		while (true)
		{
			// For "ABCDEFGHIJKLMNOPQ" (17 characters) and the suffix "(1)", at most 12 original
			// characters remain, giving "ABCDEFGHIJKL(1)"; a short name "A" gives "A(1)". If the
			// result exists, the counter rises and the next suffix is tried.
			postfix = "(" + String.valueOf(ii) + ")";
			maxOldNodenameLength = 15 - postfix.length();
			if (maxOldNodenameLength > 0 && pNodeName.length() > maxOldNodenameLength)
			{
				generatedName = pNodeName.substring(0, maxOldNodenameLength) + postfix;
			}
			else
			{
				generatedName = pNodeName + postfix;
			}
			if (!positionNameExists(generatedName))
			{
				return generatedName;
			}
			ii++;
		}
	}


	/**
	 * Entfernt die ausgewählte Projekt-Position aus dem Baum
	 *
	 * @see #deleteProjectNode(ADefaultProjectNode)
	 */
	public boolean deleteProjectNode()
	{
		// Delegates with the position held by ALibGlobals; the node that is actually removed comes
		// from the tree's lead selection.
		ADefaultProjectNode projectNode = (ADefaultProjectNode) ALibGlobals.getProjectNode();
		return deleteProjectNode(projectNode);
	}


	/**
	 * Entfernt die im Baum ausgewählte Projekt-Position nach Rückfrage
	 *
	 * @param pPosition
	 * @return false, wenn keine Position entfernt wurde
	 * @see #deleteProjectNode(DefaultMutableTreeNode, boolean)
	 */
	public boolean deleteProjectNode(ADefaultProjectNode pPosition)
	{
		// Only the lead selection counts, and the user is always asked; without a selection,
		// nothing happens and false is returned.
		TreePath tp = jTree.getLeadSelectionPath();
		if (tp != null)
		{
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode) tp.getLastPathComponent();
			return deleteProjectNode(node, true);
		}
		return false;
	}


	/**
	 * @param pNode
	 * @param pAskForDeleting vor dem Löschen beim User nachfragen
	 * @return true wenn erfolgreich abgeschlossen
	 */
	private boolean deleteProjectNode(DefaultMutableTreeNode pNode, boolean pAskForDeleting)
	{
		// Only nodes holding a position are deleted; the project, address nodes and the folder
		// return false.
		if (pNode != null && pNode.getUserObject() instanceof ADefaultProjectNode)
		{
			// When no question is asked, YES_OPTION is assumed so the delete goes ahead.
			int option = JOptionPane.YES_OPTION;
			if (pAskForDeleting)
			{
				Object[] options =
				{
				  ATextResource.getText(OPTION_YES_KEY),
				  ATextResource.getText(OPTION_NO_KEY)
				};
				option = JOptionPane.showOptionDialog(mFrame,
				  ATextResource.getText(QUESTION_DELETE_POSITION_KEY),
				  ATextResource.getText(QUESTION_TITLE_KEY),
				  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				  null, options, options[0]);
			}
			if (option == JOptionPane.YES_OPTION)
			{
				mProjectTree.removeNodeFromParent(pNode);
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) mProjectTree.getRoot();
				// Once the last position is removed, the folder becomes a leaf holding only its
				// name text, and as the root's last leaf it is removed too; insertNode creates it
				// again on the next insert.
				DefaultMutableTreeNode node = root.getLastLeaf();
				Object nodeObject = node.getUserObject();
				if (nodeObject instanceof String)
				{
					// Leerknoten
					mProjectTree.removeNodeFromParent(node);
				}
				ADefaultProjectNode projectNode =
					 (ADefaultProjectNode) pNode.getUserObject();
				// The position's own file is removed after the position has left the tree, and
				// "delNode" carries the removed position as its old value.
				projectNode.deleteFile();
				getProject().setProjectChanged(true);
				// mitteilen, dass eine Position gelöscht wurde
				mChangeSupport.firePropertyChange("delNode", projectNode, null);
				return true;
			}
		}
		return false;
	}


	/**
	 * Positionsnamen ändern
	 * @param pProjectNode
	 * @return true, wenn die Position umbenannt wurde
	 */
	private boolean renameProjectNode(ADefaultProjectNode pProjectNode)
	{
		// The dialog suggests the current name; an empty or null answer changes nothing and
		// returns false.
		String newNodeName = ANodeSaveASDialog.saveAs(mFrame, pProjectNode.getPositionName());
		if (newNodeName != null && newNodeName.length() > 0)
		{
			if (positionNameExists(newNodeName))
			{
				JOptionPane.showMessageDialog(mFrame,
				  ATextResource.getText(ERROR_POSITION_NAME_EXISTS_KEY),
				  ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// A position kept as a file link has its old file deleted. The globally current
			// position is then saved again under the new name before the link takes over the new
			// file name.
			if (pProjectNode instanceof AProjectNodeFileLink)
			{
				AProjectNodeFileLink link = (AProjectNodeFileLink) pProjectNode;
				link.deleteFile();

				// speichern mit neuem Namen (auch neuer Dateiname)
				ADefaultProjectNode currentNode =
				  (ADefaultProjectNode) ALibGlobals.getProjectNode();
				currentNode.setPositionName(newNodeName);
				currentNode.setNewPositionName(newNodeName);

				AProjectNodeFileLink newLink = currentNode.saveAsFile();
				newLink.saveProjectNode();

				link.setFileName(newLink.getFileName());
				pProjectNode.setNewPositionName(newNodeName);
				pProjectNode.setPositionName(newNodeName);

				ADefaultProject theProject = (ADefaultProject) ALibGlobals.getProject();
				File projectFile = theProject.getEffectiveFile();
				// A project that already has a file is saved at once so that it points at the
				// renamed file; otherwise it is only marked changed. An IOException here is
				// printed, and the rename still counts as done.
				if (projectFile != null)
				{
					try
					{
						saveProject();
					}
					catch (IOException ioex)
					{
						ioex.printStackTrace();
					}
				}
				else
				{
					getProject().setProjectChanged(true);
				}
			}
			else
			{
				// Plain positions are only renamed in memory, and the project is marked changed.
				pProjectNode.setNewPositionName(newNodeName);
				pProjectNode.setPositionName(newNodeName);
				getProject().setProjectChanged(true);
			}
			// mitteilen, dass eine Position umbenannt wurde
			mChangeSupport.firePropertyChange("renNode", pProjectNode, null);
			return true;
		}
		return false;
	}


	/**
	 * Fügt eine Kopie der Position unter neuem Namen ein
	 * @param pProjectNode
	 * @return true, wenn erfolgreich
	 */
	public boolean insertCopy(ADefaultProjectNode pProjectNode)
	{
		// The given object itself gets an unused copy name, is flagged as new and calculated, and
		// is inserted without a question.
		String nodeName = pProjectNode.getPositionName();
		String copyNodeName = generateCopyNodeName(nodeName);
		pProjectNode.setNewPositionName(copyNodeName);
		pProjectNode.setOldPosition(false);
		pProjectNode.setCalculated(true);
		return insertNode(pProjectNode, false);
	}


	/**
	 * Hebt die Auswahl im Baum auf und meldet "unselNode"
	 */
	public void clearSelection()
	{
		// The user object of the last selected node is captured before clearing, so "unselNode"
		// can name what was unselected; with nothing selected, the event carries null.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)
		  jTree.getLastSelectedPathComponent();
		Object nodeInfo = null;
		if (node != null)
		{
			nodeInfo = node.getUserObject();
		}
		jTree.clearSelection();
		mChangeSupport.firePropertyChange("unselNode", nodeInfo, null);
	}


	/**
	 * Für Speichern
	 *
	 * @return DefaultTreeModel
	 */
	public DefaultTreeModel getProjectTree()
	{
		return mProjectTree;
	}


	/**
	 * @return aktuelles Projekt
	 */
	public ADefaultProject getProject()
	{
		return (ADefaultProject) ALibGlobals.getProject();
	}


	/**
	 * @return null wenn keine Adresse existiert
	 * @see #getAddress(String)
	 */
	public Object getContractorAddress()
	{
		return getAddress(DEFAULT_CONTRACTOR_ADDRESS);
	}


	/**
	 * @return null wenn keine Adresse existiert
	 * @see #getAddress(String)
	 */
	public Object getDeliveryAddress()
	{
		return getAddress(DEFAULT_DELIVERY_ADDRESS);
	}


	/**
	 * @return null wenn keine Adresse mit dieser Adress-ID existiert
	 */
	public Object getAddress(String pAddressKey)
	{
		// Looks only at the root's direct children and returns the address object of the first
		// AddressNode whose ID matches, such as DEFAULT_DELIVERY_ADDRESS.
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTree.getRoot();
		DefaultMutableTreeNode leaf;
		AddressNode adr = null;
		int childCount = project.getChildCount();
		for (int ii = 0; ii < childCount; ii++)
		{
			leaf = (DefaultMutableTreeNode) project.getChildAt(ii);
			if (leaf.getUserObject() instanceof AddressNode)
			{
				adr = (AddressNode) leaf.getUserObject();
				if (adr.getAddressID().equals(pAddressKey))
				{
					return adr.getAddress();
				}
			}
		}
		return null;
	}


	/**
	 * ermittelt die Anzahl der enthaltenen Projektknoten
	 *
	 * @return die Anzahl der enthaltenen Projektknoten
	 */
	public int getPositionCount()
	{
		// Counts the children of the root's last child, which is the positions folder once a
		// position exists.
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTree.getRoot();
		DefaultMutableTreeNode positionFolder =
		  (DefaultMutableTreeNode) project.getLastChild();
		return positionFolder.getChildCount();
	}


	/**
	 * @param pPositionName
	 * @return true wenn Name existiert
	 */
	private boolean positionNameExists(String pPositionName)
	{
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTree.getRoot();
		DefaultMutableTreeNode leaf;
		ADefaultProjectNode thePosition;
		// An empty root has no folder, so no name exists. With a null name, true means a position
		// still carries "DEFAULT_PROJECT_NODE_NAME"; otherwise the given name is matched against
		// each position's toString, not its getPositionName.
		if (project.getChildCount() > 0)
		{
			DefaultMutableTreeNode positionFolder =
			  (DefaultMutableTreeNode) project.getLastChild();
			int childCount = positionFolder.getChildCount();
			for (int ii = 0; ii < childCount; ii++)
			{
				leaf = (DefaultMutableTreeNode) positionFolder.getChildAt(ii);
				if (leaf.getUserObject() instanceof ADefaultProjectNode)
				{
					thePosition = (ADefaultProjectNode) leaf.getUserObject();
					if (pPositionName == null
					  && thePosition.getPositionName().
					  equals("DEFAULT_PROJECT_NODE_NAME"))
					{
						 return true;
					}
					if (pPositionName != null
					  && thePosition.toString().equals(pPositionName))
					{
						 return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 * @param pChildName
	 * @return true wenn Name existiert
	 */
	private boolean childNameExists(String pChildName)
	{
		// A null name is never reported as existing.
		if (pChildName == null)
		{
			return false;
		}
		Object projectNode = ALibGlobals.getProjectNode();
		DefaultMutableTreeNode node;
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTree.getRoot();
		int nodeCount = project.getChildCount();
		for (int ii = 0; ii < nodeCount; ii++)
		{
			node = (DefaultMutableTreeNode) project.getChildAt(ii);
			// The current position's node is found by identity among the root's direct children,
			// and only that node's own children are compared; no match gives false.
			if (node.getUserObject() == projectNode)
			{
				int childCount = node.getChildCount();
				DefaultMutableTreeNode leaf;
				ADefaultProjectChild projectChild;
				for (int jj = 0; jj < childCount; jj++)
				{
					leaf = (DefaultMutableTreeNode) node.getChildAt(jj);
					projectChild = (ADefaultProjectChild) leaf.getUserObject();
					if (pChildName != null
					  && projectChild.toString().equals(pChildName))
					{
						 return true;
					}
				}
				return false;
			}
		}
		return false;
	}


	/**
	 * Fügt die Position in den Positionsordner ein, ggf. nach Rückfrage
	 *
	 * @param pProjectNode
	 * @param pAskForInserting
	 * @return true - wenn Eingabe ohne Fehler
	 */
	private boolean insertNode(ADefaultProjectNode pProjectNode, boolean pAskForInserting)
	{
		String newNodeName = pProjectNode.getNewPositionName();
		// An uncalculated position is rejected at once with false, before any question is asked.
		if (!pProjectNode.isCalculationOK())
		{
			return false;
		}
		if (pAskForInserting)
		{
			// The answer is stored on the position. Only an explicit No stops the insert; closing
			// the dialog lets the insert go on.
			int option = JOptionPane.showConfirmDialog(mFrame,
			  ATextResource.getText(QUESTION_POSITION_CHANGED_KEY),
			  "Pos.: " + newNodeName, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			pProjectNode.setLastAnswer(option);
			if (option == JOptionPane.NO_OPTION)
			{
				return false;
			}
		}
		// The position takes its new name and is unlocked, with the changed flag cleared, before
		// it is saved, so the stored state is the settled one.
		pProjectNode.setPositionName(newNodeName);
		pProjectNode.setLocked(false);
		pProjectNode.setChanged(false);
		ADefaultProjectNode projectNode = pProjectNode;
		// If the position can be written to its own file, the tree holds the returned link instead
		// of the position itself.
		AProjectNodeFileLink link = pProjectNode.saveAsFile();
		if (link != null && link.saveProjectNode())
		{
			projectNode = link;
		}

		// Positionsordner suchen bzw. anlegen
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mProjectTree.getRoot();
		DefaultMutableTreeNode positionNode;
		// The root's last child is the folder unless it is an address node or there is no child;
		// in both of those cases a new folder is appended after the address nodes.
		if (root.getChildCount() > 0)
		{
			positionNode = (DefaultMutableTreeNode) root.getLastChild();
			if (positionNode.getUserObject() instanceof AddressNode)
			{
				positionNode = new DefaultMutableTreeNode(POSITION_NODE_NAME);
				mProjectTree.insertNodeInto(positionNode, root, root.getChildCount());
			}
		}
		else
		{
			positionNode = new DefaultMutableTreeNode(POSITION_NODE_NAME);
			mProjectTree.insertNodeInto(positionNode, root, root.getChildCount());
		}
		// New positions go to the end of the folder, the folder is expanded, and the project is
		// marked changed.
		DefaultMutableTreeNode position = new DefaultMutableTreeNode(projectNode);
		mProjectTree.insertNodeInto(position, positionNode, positionNode.getChildCount());
		TreePath childPath = new TreePath(mProjectTree.getPathToRoot(positionNode));
		jTree.expandPath(childPath);
		getProject().setProjectChanged(true);
		return true;
	}


	/**
	 * Ersetzt die gleichnamige Position im Positionsordner
	 * @see ADefaultProjectNode
	 * @param pNode
	 */
	private void replaceNode(ADefaultProjectNode pNode)
	{
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTree.getRoot();
		DefaultMutableTreeNode positionFolder =
		  (DefaultMutableTreeNode) project.getLastChild();
		DefaultMutableTreeNode leaf;
		ADefaultProjectNode thePosition;
		int childCount = positionFolder.getChildCount();
		for (int ii = 0; ii < childCount; ii++)
		{
			leaf = (DefaultMutableTreeNode) positionFolder.getChildAt(ii);
			if (leaf.getUserObject() instanceof ADefaultProjectNode)
			{
				thePosition = (ADefaultProjectNode) leaf.getUserObject();
				// Matches each stored position name against the node's new name; without a match,
				// nothing is replaced and nothing is marked changed.
				if (thePosition.getPositionName().equals(pNode.getNewPositionName()))
				{
					pNode.setPositionName(pNode.getNewPositionName());
					pNode.setLocked(false);
					pNode.setChanged(false);
					ADefaultProjectNode projectNode = pNode;
					AProjectNodeFileLink link = pNode.saveAsFile();
					if (link != null && link.saveProjectNode())
					{
						projectNode = link;
					}
					// The leaf keeps its place and only its user object changes; nodeChanged makes
					// the tree redraw it.
					leaf.setUserObject(projectNode);
					mProjectTree.nodeChanged(leaf);
					getProject().setProjectChanged(true);
					return;
				}
			}
		}
	}


	/**
	 * Projekt im Wurzelknoten ersetzen
	 * @param pProject
	 */
	public void changeProject(ADefaultProject pProject)
	{
		// Replaces the project object in place; the change flag is then set on the project held by
		// ALibGlobals.
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTree.getRoot();
		project.setUserObject(pProject);
		mProjectTree.nodeChanged(project);
		getProject().setProjectChanged(true);
	}


	/**
	 * Meldet die Auswahl eines Projekts, einer Position oder einer Adresse
	 * an die registrierten Listener
	 */
	void jTree_valueChanged(TreeSelectionEvent pEvent)
	{
		Object source = pEvent.getSource();
		// The source is cast to AProjectTree, matching the tree built in initDefaultTree.
		AProjectTree pt = (AProjectTree)source;
		if (!pt.isValid())
		{
			pt.validate();
		}
		ADefaultProject theProject = null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)
		  jTree.getLastSelectedPathComponent();
		// Nothing is selected, as happens after the clearSelection calls below, which fire this
		// handler again.
		if (node == null)
		{
			return;
		}
		Object nodeInfo = node.getUserObject();
		// Selecting the root announces the project with "selProject" and clears the selection, so
		// the root can be chosen again and fire once more.
		if (node.isRoot())
		{
			jTree.setEditable(false);
			theProject = (ADefaultProject) nodeInfo;
			theProject.setFrame(mFrame);
			mChangeSupport.firePropertyChange("selProject", null, nodeInfo);
			jTree.clearSelection();
		}
		else if (node.isLeaf())
		{
			mSelectedPath = pEvent.getNewLeadSelectionPath();
			if (nodeInfo instanceof ADefaultProjectNode)
			{
				ADefaultProjectNode selPos = (ADefaultProjectNode) nodeInfo;
				// A position leaf reports its own selection through the shared change support, so
				// listeners get whatever event the position defines.
				selPos.fireSelectNodeEvent(mChangeSupport);
			}
			else if (nodeInfo instanceof AddressNode)
			{
				AddressNode addressNode = (AddressNode) nodeInfo;
				addressNode.setFrame(mFrame);
				mChangeSupport.firePropertyChange("selAddress", null, addressNode);
				// An address leaf is announced with "selAddress" and deselected, and any other
				// leaf is just deselected; a folder that is not a leaf is deselected without an
				// event.
				jTree.setSelectionPath(null);
			}
			else
			{
				jTree.setSelectionPath(null);
			}
		}
		else
		{
			jTree.setSelectionPath(null);
		}
	}


	/**
	 * Sperr-Datei dieser Instanz
	 *
	 * @return Sperr-Datei dieser Instanz
	 */
	public File getLockfile()
	{
		return mProjectLockFile;
	}


	/**
	 * Registriert einen Listener für die Ereignisse des Projektbaums
	 *
	 * @param pListener
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pListener)
	{
		// The check matters because an overriding method called from the superclass constructor
		// runs before field initializers, while mChangeSupport is still null.
		if (mChangeSupport != null)
		{
			mChangeSupport.addPropertyChangeListener(pListener);
		}
	}


	/**
	 * Entfernt einen Listener für die Ereignisse des Projektbaums
	 * @param pListener
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener pListener)
	{
		if (mChangeSupport != null)
		{
			mChangeSupport.removePropertyChangeListener(pListener);
		}
	}


	/**
	 * @return lazily created popup menu
	 */
	private JPopupMenu buildPopupMenu()
	{
		// Icons come from resources beside ATextResource, and the rename item has none. Labels are
		// filled by update(null, null) at the end, because update does nothing while mPopupMenu is
		// null.
		if (mPopupMenu == null)
		{
			System.out.println("jALib..A_ProjectTreePanel.buildPopupMenu()");
			Class<?> theClass = ATextResource.class;
			ImageIcon deleteIcon = new ImageIcon(theClass.getResource("icons/delete.gif"));
			ImageIcon copyIcon = new ImageIcon(theClass.getResource("icons/copy.gif"));
			ImageIcon upIcon = new ImageIcon(theClass.getResource("icons/moveUp.gif"));
			ImageIcon downIcon = new ImageIcon(theClass.getResource("icons/moveDown.gif"));

			mPopupMenu = new JPopupMenu();

			mPopupMenuItemDelete = new JMenuItem();
			mPopupMenuItemDelete.setActionCommand(ACTION_POPUP_DELETE);
			mPopupMenuItemDelete.addActionListener(this);
			mPopupMenuItemDelete.setIcon(deleteIcon);

			mPopupMenuItemRename = new JMenuItem();
			mPopupMenuItemRename.setActionCommand(ACTION_POPUP_RENAME);
			mPopupMenuItemRename.addActionListener(this);

			mPopupMenuItemCopy = new JMenuItem();
			mPopupMenuItemCopy.setActionCommand(ACTION_POPUP_COPY);
			mPopupMenuItemCopy.addActionListener(this);
			mPopupMenuItemCopy.setIcon(copyIcon);

			mPopupMenuItemMoveUp = new JMenuItem();
			mPopupMenuItemMoveUp.setActionCommand(ACTION_POPUP_MOVE_UP);
			mPopupMenuItemMoveUp.addActionListener(this);
			// CTRL+Up and CTRL+Down are shown as accelerators for moving a position.
			mPopupMenuItemMoveUp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, Event.CTRL_MASK));
			mPopupMenuItemMoveUp.setIcon(upIcon);

			mPopupMenuItemMoveDown = new JMenuItem();
			mPopupMenuItemMoveDown.setActionCommand(ACTION_POPUP_MOVE_DOWN);
			mPopupMenuItemMoveDown.addActionListener(this);
			mPopupMenuItemMoveDown.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Event.CTRL_MASK));
			mPopupMenuItemMoveDown.setIcon(downIcon);

			mPopupMenu.add(mPopupMenuItemDelete);
			mPopupMenu.add(mPopupMenuItemRename);
			mPopupMenu.add(mPopupMenuItemCopy);
			mPopupMenu.add(mPopupMenuItemMoveUp);
			mPopupMenu.add(mPopupMenuItemMoveDown);

			// Beschriftungen setzen
			update(null, null);

		}
		return mPopupMenu;
	}


	/**
	 * trys to select the first leaf element of the last folder of the project
	 * @return true when success
	 */
	public boolean selectionHome()
	{
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTree.getRoot();
		try
		{
			// Selects the first leaf under the root's last child if it holds a position; an
			// address node or an empty folder returns false. A childless root makes getLastChild
			// throw NoSuchElementException, which is caught.
			DefaultMutableTreeNode positionFolder =
			  (DefaultMutableTreeNode) project.getLastChild();
			DefaultMutableTreeNode firstLeaf = positionFolder.getFirstLeaf();
			if (!(firstLeaf.getUserObject() instanceof ADefaultProjectNode))
			{
				return false;
			}
			TreeNode[] path = firstLeaf.getPath();
			jTree.setSelectionPath(new TreePath(path));
			return true;
		}
		catch (NoSuchElementException e)
		{
			return false;
		}
	}


	/**
	 * trys to select the last leaf element of the last folder of the project
	 * @return true when success
	 */
	public boolean selectionEnd()
	{
		// Mirrors selectionHome using the last leaf under the root's last child.
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) mProjectTree.getRoot();
		DefaultMutableTreeNode positionFolder =
		  (DefaultMutableTreeNode) project.getLastChild();
		try
		{
			DefaultMutableTreeNode lastLeaf = positionFolder.getLastLeaf();
			if (!(lastLeaf.getUserObject() instanceof ADefaultProjectNode))
			{
				return false;
			}
			TreeNode[] path = lastLeaf.getPath();
			jTree.setSelectionPath(new TreePath(path));
			return true;
		}
		catch (NoSuchElementException e)
		{
			return false;
		}
	}


	/**
	 * selects the previous position leaf
	 */
	public void selectionUp()
	{
		// Steps to the previous leaf in the whole tree but selects it only if it holds a position,
		// so an address node or folder before the first position stops the step.
		TreePath tp = jTree.getLeadSelectionPath();
		if (tp != null)
		{
			DefaultMutableTreeNode previousLeaf, selectedLeaf;
 			selectedLeaf = (DefaultMutableTreeNode) tp.getLastPathComponent();
			previousLeaf = selectedLeaf.getPreviousLeaf();
			if (previousLeaf != null && previousLeaf.getUserObject() instanceof ADefaultProjectNode)
			{
				TreeNode[] path = previousLeaf.getPath();
				jTree.setSelectionPath(new TreePath(path));
			}
		}
	}


	/**
	 * selects the next position leaf
	 */
	public void selectionDown()
	{
		TreePath tp = jTree.getLeadSelectionPath();
		if (tp != null)
		{
			DefaultMutableTreeNode nextLeaf, selectedLeaf;
 			selectedLeaf = (DefaultMutableTreeNode) tp.getLastPathComponent();
			// Same rule for the next leaf, so stepping down also stays on position leaves.
			nextLeaf = selectedLeaf.getNextLeaf();
			if (nextLeaf != null && nextLeaf.getUserObject() instanceof ADefaultProjectNode)
			{
				 TreeNode[] path = nextLeaf.getPath();
				 jTree.setSelectionPath(new TreePath(path));
			}
		}
	}


	/**
	 * @see #moveUp(DefaultMutableTreeNode)
	 */
	public void moveUp()
	{
		System.out.println("jALib..A_ProjectTreePanel.moveUp()");
		// Only a lead selection that holds a position is moved.
		TreePath tp = jTree.getLeadSelectionPath();
		if (tp != null)
		{
		  DefaultMutableTreeNode selectedLeaf =
		    (DefaultMutableTreeNode) tp.getLastPathComponent();
			if (selectedLeaf != null && selectedLeaf.getUserObject() instanceof ADefaultProjectNode)
			{
				moveUp(selectedLeaf);
			}
		}
	}

	/**
	 * node move
	 *
	 * @param pSelectedLeaf
	 */
	private void moveUp(DefaultMutableTreeNode pSelectedLeaf)
	{
		System.out.println("jALib..A_ProjectTreePanel.moveUp(DefaultMutableTreeNode)");
		// The neighbour comes from the leaf order of the whole tree, so the move happens only when
		// the preceding leaf is a position.
		DefaultMutableTreeNode previousLeaf = pSelectedLeaf.getPreviousLeaf();
		if (previousLeaf != null && previousLeaf.getUserObject() instanceof ADefaultProjectNode)
		{
			// Position entfernen
			mProjectTree.removeNodeFromParent(pSelectedLeaf);
			mProjectTree.nodeChanged(pSelectedLeaf);
			// Position vor vorheriger Position einfügen
			int index = mProjectTree.getIndexOfChild(previousLeaf.getParent(), previousLeaf);
			// The index is read after the removal, so inserting at the neighbour's index puts the
			// leaf right before it. For example, in [A, B, C], moving C leaves [A, B] with B at 1,
			// and C goes to 1, giving [A, C, B].
			mProjectTree.insertNodeInto(pSelectedLeaf,
			  (DefaultMutableTreeNode) previousLeaf.getParent(),
			   index);
			mProjectTree.nodeChanged(pSelectedLeaf);
			TreePath path = new TreePath(pSelectedLeaf.getPath());
			// The moved leaf is reselected and scrolled into view, and the project is marked
			// changed.
			jTree.setSelectionPath(path);
			jTree.scrollPathToVisible(path);
			ADefaultProject project = getProject();
			project.setProjectChanged(true);
		}
	}


	/**
	 * @see #moveDown(DefaultMutableTreeNode)
	 */
	public void moveDown()
	{
		TreePath tp = jTree.getLeadSelectionPath();
		if (tp != null)
		{
			DefaultMutableTreeNode selectedLeaf =
			  (DefaultMutableTreeNode) tp.getLastPathComponent();
			if (selectedLeaf != null && selectedLeaf.getUserObject() instanceof ADefaultProjectNode)
			{
				moveDown(selectedLeaf);
			}
		}
	}


	/**
	 * @param pSelectedLeaf
	 */
	public void moveDown(DefaultMutableTreeNode pSelectedLeaf)
	{
		System.out.println("jALib..A_ProjectTreePanel.moveDown()");
		// Moves the leaf behind the next position leaf; unlike moveUp(DefaultMutableTreeNode),
		// this variant is public.
		DefaultMutableTreeNode nextLeaf = pSelectedLeaf.getNextLeaf();
		if (nextLeaf != null && nextLeaf.getUserObject() instanceof ADefaultProjectNode)
		{
			// Position entfernen
			mProjectTree.removeNodeFromParent(pSelectedLeaf);
			mProjectTree.nodeChanged(pSelectedLeaf);
			// Position hinter nachfolgende Position einfügen
			int index = mProjectTree.getIndexOfChild(nextLeaf.getParent(), nextLeaf);
			// Inserting at the neighbour's index plus one puts the leaf right after it. For
			// example, in [A, B, C], moving A leaves [B, C] with B at 0, and A goes to 1, giving
			// [B, A, C].
			mProjectTree.insertNodeInto(pSelectedLeaf,
			  (DefaultMutableTreeNode) nextLeaf.getParent(),
			  index + 1);
			mProjectTree.nodeChanged(pSelectedLeaf);
			TreePath path = new TreePath(pSelectedLeaf.getPath());
			jTree.setSelectionPath(path);
			jTree.scrollPathToVisible(path);
			ADefaultProject project = getProject();
			project.setProjectChanged(true);
		}
	}


	/**
	 * Zeigt das Popupmenü auf einer ausgewählten Position,
	 * wenn nicht mit der ersten Maustaste geklickt wurde
	 */
	@Override
	public void mouseClicked(MouseEvent pEvent)
	{
		System.out.println("jALib..A_ProjectTreePanel.mouseClicked()");
		// Any button other than the primary one opens the popup, but only when the lead selection
		// is a position; the click point is relative to the component that received it.
		if (pEvent.getButton() != MouseEvent.BUTTON1)
		{
			TreePath tp = jTree.getLeadSelectionPath();
			if (tp != null)
			{
				DefaultMutableTreeNode selectedLeaf =
					(DefaultMutableTreeNode) tp.getLastPathComponent();
				if (selectedLeaf != null && selectedLeaf.getUserObject() instanceof ADefaultProjectNode)
				{
					JPopupMenu popupMenu = buildPopupMenu();
					popupMenu.show(pEvent.getComponent(), pEvent.getX(), pEvent.getY());
				}
			}
		}
	}


	@Override
	public void mouseEntered(MouseEvent e)
	{
	}


	@Override
	public void mouseExited(MouseEvent e)
	{
	}


	@Override
	public void mousePressed(MouseEvent e)
	{
	}


	@Override
	public void mouseReleased(MouseEvent e)
	{
	}


	/**
	 * Handles the commands of the popup menu
	 * @see #ACTION_POPUP_DELETE
	 * @see #ACTION_POPUP_RENAME ...
	 */
	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		String actionCommand = pEvent.getActionCommand();
		// Delete works on all selected paths; every other command works on the lead selection
		// only.
		if (actionCommand.equals(ACTION_POPUP_DELETE))
		{
			DefaultMutableTreeNode selectedLeaf = null;
			TreePath[] tps = jTree.getSelectionPaths();
			// A single selected path is deleted with the usual question.
			if (tps.length <= 1)
			{
				selectedLeaf = (DefaultMutableTreeNode) tps[0].getLastPathComponent();
				deleteProjectNode(selectedLeaf, true);
			}
			else
			{
				Object[] options =
				{
				  ATextResource.getText(OPTION_YES_KEY),
				  ATextResource.getText(OPTION_NO_KEY)
				};
				int option = JOptionPane.showOptionDialog(this,
				  ATextResource.getText(QUESTION_DELETE_POSITIONS_KEY),
				  ATextResource.getText(QUESTION_TITLE_KEY),
				  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				  null, options, options[0]);
				if (option == JOptionPane.YES_OPTION)
				{
					// After one shared confirmation, each selected node is deleted without asking;
					// deleteProjectNode skips nodes that are not positions.
					for (int ii = 0; ii < tps.length; ii++)
					{
						selectedLeaf = (DefaultMutableTreeNode) tps[ii].getLastPathComponent();
						deleteProjectNode(selectedLeaf, false);
					}
					// The last selected node's position serves as the template for the next new
					// position, and the selection is cleared.
					ADefaultProjectNode projectNode =
					  (ADefaultProjectNode) selectedLeaf.getUserObject();
					makeNewProjectNode(projectNode);
					jTree.setSelectionPath(null);
				}
			}
		}
		else
		{
			TreePath tp = jTree.getLeadSelectionPath();
			if (tp != null)
			{
				DefaultMutableTreeNode selectedLeaf =
				  (DefaultMutableTreeNode) tp.getLastPathComponent();
				if (selectedLeaf != null && selectedLeaf.getUserObject() instanceof ADefaultProjectNode)
				{
					ADefaultProjectNode projectNode =
					  (ADefaultProjectNode) selectedLeaf.getUserObject();
					if (actionCommand.equals(ACTION_POPUP_RENAME))
					{
						if (renameProjectNode(projectNode))
						{
							// nodeChanged makes the tree show the new name.
							mProjectTree.nodeChanged(selectedLeaf);
						}
					}
					else if (actionCommand.equals(ACTION_POPUP_COPY))
					{
						// Copying is left to listeners: "cpNode" carries the position as its old
						// value, and insertCopy is the method that can insert it.
						mChangeSupport.firePropertyChange("cpNode", projectNode, null);
					}
					else if (actionCommand.equals(ACTION_POPUP_MOVE_UP))
					{
						System.out.println("jALib..A_ProjectTreePanel.moveUp()");
						moveUp(selectedLeaf);
					}
					else if (actionCommand.equals(ACTION_POPUP_MOVE_DOWN))
					{
						System.out.println("jALib..A_ProjectTreePanel.moveDown()");
						moveDown(selectedLeaf);
					}
				}
			}
		}
	}


	/**
	 * Sets the localized labels of the popup menu
	 * @see #LABEL_PROJECT_POPUP_DELETE_KEY
	 * @see #LABEL_PROJECT_POPUP_RENAME_KEY ...
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		// Before the menu exists there is nothing to relabel; buildPopupMenu calls this method
		// itself after creating the items.
		if (mPopupMenu != null)
		{
			mPopupMenuItemDelete.setText(ATextResource.getText(LABEL_PROJECT_POPUP_DELETE_KEY));
			mPopupMenuItemRename.setText(ATextResource.getText(LABEL_PROJECT_POPUP_RENAME_KEY));
			mPopupMenuItemCopy.setText(ATextResource.getText(LABEL_PROJECT_POPUP_COPY_KEY));
			mPopupMenuItemMoveUp.setText(ATextResource.getText(LABEL_PROJECT_POPUP_MOVE_UP_KEY));
			mPopupMenuItemMoveDown.setText(ATextResource.getText(LABEL_PROJECT_POPUP_MOVE_DOWN_KEY));
		}
	}

}
