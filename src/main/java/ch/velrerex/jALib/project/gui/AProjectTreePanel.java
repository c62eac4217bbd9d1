package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.AAddress;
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
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Enumeration;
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
import javax.swing.JTree;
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
 * Tree panel for one project. The root holds the ADefaultProject. Its first children are the
 * AddressNode entries, and the last child is a "Position" folder that holds the position nodes.
 * Lookups of positions (positionNameExists, replaceNode, selectionHome, getPositionCount) read
 * only the root's last child, so the folder must stay the last child of the root.
 */
public class AProjectTreePanel extends JPanel implements I_ProjectTreePanel,  
														 MouseListener,
														 ActionListener,
														 ALibProjectActionKeys,
														 Observer {

	/**
	 * text resource keys:
	 */
	private static final String LABEL_PROJECT_POPUP_DELETE_KEY 		= "LABEL_PROJECT_POPUP_DELETE";
	private static final String LABEL_PROJECT_POPUP_RENAME_KEY 		= "LABEL_PROJECT_POPUP_RENAME";
	private static final String LABEL_PROJECT_POPUP_COPY_KEY   		= "LABEL_PROJECT_POPUP_COPY";
	private static final String LABEL_PROJECT_POPUP_MOVE_UP_KEY		= "LABEL_PROJECT_POPUP_MOVE_UP";
	private static final String LABEL_PROJECT_POPUP_MOVE_DOWN_KEY	= "LABEL_PROJECT_POPUP_MOVE_DOWN";

	private static final String MESSAGE_NODE_INSERTED_KEY 			= "MESSAGE_NODE_INSERTED";
	private static final String QUESTION_TITLE_KEY 					= "QUESTION_TITLE";

	private static final String QUESTION_POSITION_CHANGED_KEY 		= "QUESTION_POSITION_CHANGED";
	private static final String QUESTION_DELETE_POSITION_KEY 		= "QUESTION_DELETE_POSITION";
	private static final String QUESTION_DELETE_POSITIONS_KEY 		= "QUESTION_DELETE_POSITIONS";
	private static final String QUESTION_POSITION_OVERWRITE_KEY 	= "QUESTION_POSITION_OVERWRITE";

	private static final String DIALOG_TITLE_OPEN_PROJECT_KEY 		= "DIALOG_TITLE_OPEN_PROJECT";

	private static final String ERROR_TITLE_KEY 					= "ERROR_TITLE";
	private static final String ERROR_LOAD_PROJECT_KEY 				= "ERROR_LOAD_PROJECT";
	private static final String ERROR_POSITION_NOT_CALCULATED_KEY 	= "ERROR_POSITION_NOT_CALCULATED";
	private static final String ERROR_POSITION_NAME_EXISTS_KEY 		= "ERROR_POSITION_NAME_EXISTS";

	private static final String OPTION_YES_KEY 		= "OPTION_YES";
	private static final String OPTION_NO_KEY  		= "OPTION_NO";
	private static final String OPTION_OK_KEY  		= "OPTION_OK";
	private static final String OPTION_CANCEL_KEY 	= "OPTION_CANCEL";
	private static final String OPTION_UPDATE_KEY 	= "OPTION_UPDATE";
	private static final String OPTION_SAVE_AS_KEY 	= "OPTION_SAVE_AS";

	private static final String DEFAULT_PROJECT_NAME = "DEFAULT_PROJECT_NAME";

	private static final DecimalFormat FORMAT_000 = new DecimalFormat("#0.000");

	/**
	 * result of operations
	 */
	public static final int SAVED    = 1;
	public static final int ERROR    = 2;
	public static final int CANCELED = 3;

	// actions commands
	private static final String  ACTION_UP = "UP";

	private static final String ACTION_POPUP_DELETE = "DELETE";
	private static final String ACTION_POPUP_RENAME = "RENAME";
	private static final String ACTION_POPUP_COPY   = "COPY";
	private static final String ACTION_POPUP_MOVE_UP = "MOVE_UP";
	private static final String ACTION_POPUP_MOVE_DOWN = "MOVE_DOWN";

	protected   DefaultTreeModel mProjectTree	  = null;
	
	private TreePath  mSelectedPath = null;	
	private TreeSelectionListener	   mTreeSelectionListener = null;	
	private AProjectTree                   jTree = null;
	private File                  mProjectLockFile 	 = null; // File object holding the locking information of the loaded project
	private JFrame			mFrame = null;				// The main application frame	
	private ADefaultProjectNode mDefaultPosition = null;			// Default project position for this kind of project
	
	// Change support
	private PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);

	private BorderLayout 	borderLayout = new BorderLayout();
	private JScrollPane 	jScrollPane = new JScrollPane();
	private JPopupMenu 		mPopupMenu = null; 
	
	private JMenuItem 		mPopupMenuItemDelete 	= null;
	private JMenuItem 		mPopupMenuItemRename 	= null;
	private JMenuItem 		mPopupMenuItemCopy   	= null;
	private JMenuItem 		mPopupMenuItemMoveUp   	= null;
	private JMenuItem 		mPopupMenuItemMoveDown  = null;

	private boolean mIsProjectManagerActive = false;

	/**
	 * Constructor with two switch (default values: true).
	 */
	public AProjectTreePanel(ADefaultProject pDefaultProject, boolean pUseDeliveryAddress, boolean pUseBuildingContractor) {
		
		mFrame = ALibGlobals.getFrame();
		mIsProjectManagerActive = ALibProjectmanagerUtils.isProjectmanagerActive();

		// Init text resource for language support
		ATextResource.setTextbundle("resources.ALibResource", mFrame.getLocale());
		
		// The scroll pane is added before initDefaultTree puts the tree into its viewport.
		initPanel();		
		initDefaultTree(pDefaultProject, pUseDeliveryAddress, pUseBuildingContractor);
		ALibGlobals.setProjectTreePanel(this);
		ATextResource.addObserver(this);
	}

	/**
	 * Constructor with delivery address and contractor (default values: true).
	 */
	public AProjectTreePanel(ADefaultProject pDefaultProject) {
		this(pDefaultProject, true, true);
	}

	/**
	 * Initialization of the panel ("GUI" builder method).
	 */
	private void initPanel() {
		
		this.setLayout(borderLayout);
		mTreeSelectionListener = new TreeSelectionListener() {
			
			/* (non-Javadoc)
			 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
			 */
			public void valueChanged(TreeSelectionEvent pE) {
				jTree_valueChanged(pE);				
			}
		};

		this.add(jScrollPane, BorderLayout.CENTER);		
	}
	
	public void textInit() {
		// Drops the menu so that the next right click rebuilds it with the current text bundle.
		mPopupMenu = null;		
	}
	
	/**
	 * Build a new empty project tree.
	 * @see ch.velrerex.jALib.project.gui.I_ProjectTreePanel#buildNewProjectTree(ch.velrerex.jALib.project.dao.ADefaultProject)
	 */
	public void buildNewProjectTree(ADefaultProject pDefaultProject) {
		buildNewProjectTree(pDefaultProject, true, true);
	}

	/* (non-Javadoc)
	 * @see ch.velrerex.jALib.project.gui.I_ProjectTreePanel#buildNewProjectTree(ch.velrerex.jALib.project.dao.ADefaultProject, boolean, boolean)
	 */
	public void buildNewProjectTree(ADefaultProject pDefaultProject, boolean pUseDeliveryAddress, boolean pUseBuildingContractor) {
		
		// The lock of the current project is released before the tree is rebuilt for the new
		// project.
		AProjectDatabase.deleteProjectLocking(mProjectLockFile);
	
		initDefaultTree(pDefaultProject, pUseDeliveryAddress, pUseBuildingContractor);
		// mDefaultPosition may still be null here, in which case "newNode" is fired with no
		// position.
		makeNewProjectNode(mDefaultPosition);
	}

	public void buildNewProjectTree() {
		// Do nothing
	}

	/**
	 * add address nodes (delivery address and contractor) to the default position node
	 */
	private void initDefaultTree(ADefaultProject pDefaultProject, boolean pUseDeliveryAddress, boolean pUseBuildingContractor) {

		pDefaultProject.setFrame(mFrame);
		pDefaultProject.setProjectManagerActive(mIsProjectManagerActive);

		// Create the nodes.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(pDefaultProject);
		mProjectTree = new DefaultTreeModel(root);

		
		if (pUseDeliveryAddress) {
			// The same ID is looked up by getDeliveryAddress, so both strings must match.
			addAddressNode("DEFAULT_LIEFERADRESSE");
		}

		if (pUseBuildingContractor) {
			// The same ID is looked up by getContractorAddress, so both strings must match.
			addAddressNode("DEFAULT_BAUUNTERNEHMER");
		}

		jTree = new AProjectTree(mProjectTree);
		TreeSelectionModel tsm = new DefaultTreeSelectionModel(); // Return tree selection model
		// Several positions can be selected at once, which is what the multi-delete in
		// actionPerformed relies on.
		tsm.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// Set the selection model.
		jTree.setSelectionModel(tsm);
		jTree.setRootVisible(true);

		// set drag-n-drop option
		jTree.setDragEnabled(true);
		// Uses the same label as the positions folder that insertNode creates.
		NodeMoveTransferHandler nodeMove = new NodeMoveTransferHandler("Position");
		jTree.setTransferHandler(nodeMove);
		jTree.setDropTarget(new TreeDropTarget(nodeMove));
		final AProjectTreeCellRenderer cellRenderer = new AProjectTreeCellRenderer(mIsProjectManagerActive);
		jTree.setCellRenderer(cellRenderer);

		// Expands the root's last child so that its entries are visible at start.
		if (root.getChildCount() > 0) {
			DefaultMutableTreeNode last = (DefaultMutableTreeNode)root.getLastChild();
			TreeNode[] treeNodes = mProjectTree.getPathToRoot(last);
			jTree.expandPath(new TreePath(treeNodes));
		}

		jScrollPane.getViewport().add(jTree, null);

		jTree.addTreeSelectionListener(mTreeSelectionListener);

		jTree.addMouseMotionListener(new MouseMotionListener() {
			
			/* (non-Javadoc)
			 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
			 */
			public void mouseDragged(MouseEvent pE) {
			}
	
			/* (non-Javadoc)
			 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
			 */
			public void mouseMoved(MouseEvent pE) {
				// Tell the renderer which row is under the mouse
				Point location = pE.getPoint();
				JTree tree = (JTree)pE.getSource();
				// getRowForLocation returns -1 when no row is under the mouse. The renderer
				// receives that value as well.
				int row = tree.getRowForLocation(location.x, location.y);
				cellRenderer.setRow(row);
		        // Repaints on every move so that the hover row drawn by the renderer follows the
		        // mouse.
		        tree.repaint();
			}});
		

		jTree.addMouseListener(this);
	}


	/**
	 * Add a default address node (supplier, contractor) to the root of the customer tree.
	 */
	public void addAddressNode(String pAddressID) {
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)mProjectTree.getRoot();
		AddressNode addressNode = new AddressNode();
		addressNode.setAddressID(pAddressID);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(addressNode);
		// Appends at the end of the root. Call this only before the positions folder exists;
		// otherwise the address node becomes the last child and position lookups read the wrong
		// node.
		mProjectTree.insertNodeInto(node, root, root.getChildCount());
	}
	/**
	 * Add a node to the tree
	 * @param theParent The parent node where the node will be appended
	 * @param theNode The node to append
	 * @return The parent node
	 */
	public DefaultMutableTreeNode addNode(DefaultMutableTreeNode theParent, Object theNode) {
		
		// A null parent adds nothing. On success the parent, not the new child, is returned.
		if (theParent == null) {
			return null;
		}
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(theNode);
		mProjectTree.insertNodeInto(child, theParent, theParent.getChildCount());
		TreePath mySelectionPath = new TreePath( mProjectTree.getPathToRoot(theParent));				
		jTree.expandPath(mySelectionPath);

		return theParent;
	}
	/**
	 * Recovering:
	 * Loading of the recovered project, if there is one.
	 */
	public boolean testRecovering(final String pProgramName, 
								  final ALibPropertiesDAO pProperties, 
								  final String pFileExtension) {

		File recoverFile = AProjectDatabase.recoverProject();
		// Null means there is no project to recover.
		if (recoverFile == null) {
			return false;
		}
		return loadProject(recoverFile, pProgramName, pProperties, pFileExtension);
	}
	
	/**
	 * Used to load a project.<br> 
	 * Open the FileDialog with the selection of path and file name of the loaded project.
	 * The data structure of the loaded project is processed.
	 * The "Home" position is selected automatically.
	 */
	public boolean loadProject(final String pProgramName, 
							   final ALibPropertiesDAO pProperties, 
							   final String pFileExtension) {
		
		File path = new File(pProperties.getProjectPath());
		FileDialog myDialog = new FileDialog(mFrame, ATextResource.getText(DIALOG_TITLE_OPEN_PROJECT_KEY), FileDialog.LOAD);
		// Filter pattern, for example ".prj" becomes "*.prj".
		myDialog.setFile("*" + pFileExtension);
		myDialog.setDirectory(path.getPath());
		myDialog.setVisible(true);  			// Starts the FileDialog
		myDialog.dispose();
		// getFile() is null when the dialog was cancelled.
		if (myDialog.getFile() == null) {					//		->> User clicked cancel.
			return false;
		}

		File projectFile = new File(myDialog.getDirectory(), myDialog.getFile());
		return loadProject(projectFile, pProgramName, pProperties, pFileExtension);
	}

	/**
	 * Loading of the project from the specified file.
	 */
	public boolean loadProject(File pProjectFile, 
							final String pProgramName, 
							final ALibPropertiesDAO pProperties,
							final String pFileExtension) {

		ALibModel model = ALibGlobals.getModel();
		// The model is told before loading starts, and this happens even when loading then fails.
		model.preOpenProject(pProjectFile);
												// load the project tree
		try {
			// Returns the tree model. 
			DefaultTreeModel projectTree = AProjectDatabase.getProjectTreeModel(pProjectFile);
			 // Creates a new locking file of the re-opened project.
			File  myLockfile = AProjectDatabase.createProjectLocking(mProjectLockFile, pProjectFile.toString(), true);
			if (myLockfile == null) {
				return false;
			}
			mProjectLockFile = myLockfile;
			mProjectTree = projectTree;			// new projectTree successfully loaded for the demanded project
			
		}
		catch (ClassNotFoundException cnfex) {
			System.err.println("ClassNotFoundEx: " + cnfex.toString());
			return false;
		}
		catch (IOException ioex) {
			showMessageNotLoaded(ioex, pProjectFile);
			return false;
		}

		DefaultMutableTreeNode rootProject = (DefaultMutableTreeNode)mProjectTree.getRoot();
		Object userObject = rootProject.getUserObject();
		ALibGlobals.setProject(userObject);
		// The root user object of a loaded model must be an ADefaultProject; this cast requires
		// it.
		ADefaultProject project = (ADefaultProject)userObject;
		
		project.setProperties(pProperties);
		project.setProgramName(pProgramName);
		project.setFileExtension(pFileExtension);
		// Replaces the existing (model) information of the project with loaded project data.
		project.setEffectiveFile(pProjectFile);
		jTree.setModel(mProjectTree);
		jTree.expandRow(3);

    // make 'new' position 
		if ( ! selectionHome()) {
			// it means ... no position selected
			makeNewProjectNode(null);
		}
		return true;

	}

	/**
	 * Show message concerning problem during project loading.
	 */
	private void showMessageNotLoaded(IOException pIOEx, File pProjectFile) {
		
		String msg = String.format(ATextResource.getText(ERROR_LOAD_PROJECT_KEY), pProjectFile);
		JOptionPane.showMessageDialog(ALibGlobals.getFrame(), msg, ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.ERROR_MESSAGE);
		System.err.println("IOException: " + pIOEx.toString()); 
	}

	/**
	 * Delete the locking file of the loaded project.
	 */
	public void deleteProjectLocking() {
		AProjectDatabase.deleteProjectLocking(mProjectLockFile);
	}
	
	// save the calculated positions
	/* (non-Javadoc)
	 * @see ch.velrerex.jALib.project.gui.I_ProjectTreePanel#saveProject()
	 */
	public boolean saveProject() throws IOException {
		return saveProjectAs(null);		
	}

	// save the calculated positions
	/* (non-Javadoc)
	 * @see ch.velrerex.jALib.project.gui.I_ProjectTreePanel#saveProjectAs(java.io.File)
	 */
	public boolean saveProjectAs(File pSelectedFile) throws IOException {
		
		ADefaultProject theProject = (ADefaultProject)ALibGlobals.getProject();
		ADefaultProjectNode position = (ADefaultProjectNode)ALibGlobals.getProjectNode();
		if (position != null) {
			if (position.isChanged()) {
				// in order to force save
				position.setCalculated(true);
				saveNode(position, true);
				position.setChanged(false);
			}
		}
									// fetch the filename, theSaveFile is by default = null
		while (theProject.openProjectSaveDialog(pSelectedFile)) {
			File projectFile = theProject.getEffectiveFile();
			String defaultProjektName = ATextResource.getText(DEFAULT_PROJECT_NAME);
			// A project that still has the default name takes the file name up to its first dot,
			// so "roof.prj" becomes "roof" and "a.b.prj" becomes "a".
			if (theProject.toString().equals(defaultProjektName)) {
				String fileName = projectFile.getName();
				theProject.setProjectName(fileName.substring(0, fileName.indexOf("."))); 
			}
			
			try {
				mProjectLockFile = AProjectDatabase.saveProjectTreeModel(mProjectTree, 
																projectFile,
																mProjectLockFile, 
																theProject.saveAsZIP());
				
				return true;
			}
			catch (Exception nfex) {
				nfex.printStackTrace();
				Object[] options = {ATextResource.getText(OPTION_OK_KEY),
									ATextResource.getText(OPTION_CANCEL_KEY)};
				int option = JOptionPane.showOptionDialog(mFrame, nfex.getMessage(),
													ATextResource.getText(ERROR_TITLE_KEY),
													JOptionPane.YES_NO_OPTION,
													JOptionPane.ERROR_MESSAGE,
													null,
													options,
													options[0]);

				// With custom options showOptionDialog returns the button index, so index 0 (the
				// OK label) equals OK_OPTION. Closing the dialog yields -1 and ends the save.
				if (option != JOptionPane.OK_OPTION) {
					return false;
				}
				theProject.setEffectiveFile(null);
			}
		}
									// save dialog canceled
		return false;
	}

	/**
	 * Insert the formerly saved position(new), save the created node,
	 * registration to the new process.
	 */
	public boolean insertAndNewPosition(ADefaultProjectNode pProjectNode) {

		// An unchanged node is not saved. If saving a changed node fails, no new position is
		// created.
		if (pProjectNode.isChanged()) { 
			if ( ! saveNode(pProjectNode, false)) {
				return false;
			}
		}
		makeNewProjectNode(pProjectNode);
		// After the new position has been announced, no tree node stays selected.
		jTree.setSelectionPath(null);
		return true;
	}
	
	/**
	 * Insert the calculated node in the JTree (if possible).
	 * 
	 * @return true if no error occure 	
	 */
	public boolean saveNode(ADefaultProjectNode pProjectNode) {
		return saveNode(pProjectNode, true);
	}

	/**
	 * Insert the calculated node in the JTree or replace an existing one,
	 * asking the user where necessary.
	 */
	public boolean saveNode(	ADefaultProjectNode pProjectNode,
									boolean pAskForInserting) {

		// Reset before any dialog can run. JOptionPane results are -1 to 2, so Integer.MIN_VALUE
		// shows callers that this call asked nothing.
		pProjectNode.setLastAnswer(Integer.MIN_VALUE); // important
		
		if (createDefaultProjectNodeName(pProjectNode)) {
			insertNode(pProjectNode, pAskForInserting); // first-time calculated (no already saved?)
		}
		else { // AProjectNodes was already saved during this session.
			String newPositionName = pProjectNode.getNewPositionName(); 
			if (positionNameExists(newPositionName)) {
				if (pProjectNode.isChanged()) {
					if (pProjectNode.isCalculationOK()) {
						Object[] options = {ATextResource.getText(OPTION_UPDATE_KEY),
										 ATextResource.getText(OPTION_SAVE_AS_KEY),
										 ATextResource.getText(OPTION_CANCEL_KEY)};
						int option = JOptionPane.showOptionDialog(mFrame, ATextResource.getText(QUESTION_POSITION_OVERWRITE_KEY),
								"Pos.: " + newPositionName,
								JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]);

						pProjectNode.setLastAnswer(option);
						ALibGlobals.setLastAnswer(option);
						// Index 0 is the Update button, which overwrites the stored position of
						// the same name. Index 1 is Save As, which asks for an unused name. Cancel
						// or closing the dialog drops the changes and still returns true.
						if (option == JOptionPane.YES_OPTION) {
							replaceNode(pProjectNode);
							return true;
						}
						else if (option == JOptionPane.NO_OPTION) {
							String myNodeName;
							while (true) {
								myNodeName = ANodeSaveASDialog.saveAs(mFrame);
								// A null or empty name aborts without saving. The dialog repeats
								// until the name is not yet used by a position.
								if (myNodeName == null || myNodeName.length() <= 0) {
									return false;
								}
								if ( ! positionNameExists(myNodeName)) {
									break;
								}
								JOptionPane.showMessageDialog(mFrame,ATextResource.getText(ERROR_POSITION_NAME_EXISTS_KEY), 
																ATextResource.getText(ERROR_TITLE_KEY),
																JOptionPane.ERROR_MESSAGE);
							}
							
							pProjectNode.setNewPositionName(myNodeName);
							insertNode(pProjectNode, false); // first-time calculated ?
							return true;
						}
						else { // Changes not saved
							pProjectNode.setChanged(false);
							return true;
						}
					}
					else { // aPositionNode not OK (not calculated)
						Object[] options = {ATextResource.getText(OPTION_YES_KEY),
										 ATextResource.getText(OPTION_NO_KEY)};
						int option = JOptionPane.showOptionDialog(mFrame,ATextResource.getText(ERROR_POSITION_NOT_CALCULATED_KEY), 
									"Dialog",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.ERROR_MESSAGE,
									null,
									options,
									options[0]);
			
						pProjectNode.setLastAnswer(option);
						// Index 0 is the Yes button. It returns false, which leaves the position
						// unsaved and clears the tree selection. No, or closing the dialog,
						// returns true.
						if (option == 0) {
							jTree.setSelectionPath(null);
							return false;
						}
						else {
							return true;
						}
					}
				}
				else {
					return true; // repeated SaveAs in one session.
				}
			}
			else { // AProjectNode was not yet saved during this session.
				if ( ! insertNode(pProjectNode, pAskForInserting)) { // first-time calculated (no already saved?)
					return false;
				}
				if (pAskForInserting) {
					// The confirmation appears only in the asking mode.
					JOptionPane.showMessageDialog(mFrame,ATextResource.getText(MESSAGE_NODE_INSERTED_KEY), "Information", 
											JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		return true;
	}
	
	/**
	 * Button "add" pressed (same as 'clearSelection' with "new position" taking over)
	 */
	public void registerNewProjectNode(ADefaultProjectNode pNewNode) {
		createDefaultProjectNodeName(pNewNode); 
		pNewNode.setOldPosition(false);
		pNewNode.setChanged(false);		
		mChangeSupport.firePropertyChange("newNode", null, pNewNode); 
	}

	/**
	 * Generates a new node with the same values as the given one
	 * and announces it as new project node.
	 */
	private void makeNewProjectNode(ADefaultProjectNode pProjectNode) { 
		
		// PropertyChangeSupport still fires when old and new values are both null, so listeners
		// learn that no position is available.
		if (pProjectNode == null) { 	// the stack of project nodes is empty
			mChangeSupport.firePropertyChange("newNode", null, null);
		}
		else {
			//Neuer Elementknoten wird geklont.
			try {
				// The source is unlocked before cloning. The clone then gets a fresh default name
				// and is announced as a new, unchanged position that is not an old one.
				pProjectNode.setLocked(false);
				
				Object myNode = pProjectNode.clone();
				
				ADefaultProjectNode newProjectNode = (ADefaultProjectNode)myNode;
				createDefaultProjectNodeName(newProjectNode);
				newProjectNode.setOldPosition(false);
				newProjectNode.setChanged(false);

				mChangeSupport.firePropertyChange("newNode", null, myNode);
			}
			catch (CloneNotSupportedException cnsex) {
				cnsex.printStackTrace();
				ATrace.showErrorLog();
			}
		}
	}	
	
	/**
	 * Select the tree node of the position with the name of the given project node.
	 */
	public void selectProjectNode(ADefaultProjectNode pProjectNode) {
		String myTitle = pProjectNode.getPositionName();
		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();
		DefaultMutableTreeNode lastChild = (DefaultMutableTreeNode)project.getLastChild();
		int childCount = lastChild.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)lastChild.getChildAt(i);
			Object myObject = null;
			if (myNode.getUserObject() instanceof ADefaultProjectNode) {
				myObject = myNode.getUserObject();
				ADefaultProjectNode thePosition =(ADefaultProjectNode)myObject;
				if (myTitle.equals(thePosition.getPositionName())) {
					TreeNode[] treeNodes = myNode.getPath();
					jTree.setSelectionPath(new TreePath(treeNodes)); 
					return;
				}
			}
		}
	}
	
	/**
	 * Check if "theAktuellPosition.GetNewPositionName()" is already taken.
	 * Return true if the current position has a new name (assigned by the "AProjectNodeSaveASDialog"
	 * Return false if the position already has a name
	 */
	public boolean createDefaultProjectNodeName() {
		return createDefaultProjectNodeName((ADefaultProjectNode)ALibGlobals.getProjectNode());
	}
	
	/**
	 * Check if "theAktuellPosition.GetNewPositionName()" is already taken.
	 * Return true if the current position has a new name (assigned by the "AProjectNodeSaveASDialog"
	 * Return false if the position already has a name
	 */
	public boolean createDefaultProjectNodeName(ADefaultProjectNode pProjectNode) {
		
		String myNewName = pProjectNode.getNewPositionName();
		if (myNewName != null) {
			myNewName = myNewName.trim();
		}

		// positionNameExists(null) is true when a stored position still carries the placeholder
		// name "DEFAULT_PROJECT_NODE_NAME". In that case a node with no new name returns false
		// here.
		if (positionNameExists(myNewName)) {
			return false; 			// save again
		}
			
		String myOldName = (myNewName != null && myNewName.length() != 0)
							? myNewName  					   // new name of an existing position
							: pProjectNode.getPositionName(); // old position name
			
		// The placeholder "DEFAULT_PROJECT_NODE_NAME" counts as no name, just like null or empty.
		if (myOldName == null || myOldName.length() == 0 || myOldName.equals("DEFAULT_PROJECT_NODE_NAME")) {
			pProjectNode.setPositionName(generateNewNodeName());					
			pProjectNode.setNewPositionName(pProjectNode.getPositionName());
			return true;  			// newly calculated position
		}
			
		// A pending name from generateNewNodeName loses its brackets: "<3>" becomes "3". The node
		// is then treated as new (true), just like an unnamed one.
		if (myOldName.startsWith("<") && myOldName.endsWith(">")) { 
			pProjectNode.setPositionName(myOldName.substring(1, myOldName.length() - 1));	// cut the angle brackets
			pProjectNode.setNewPositionName(pProjectNode.getPositionName());
			return true;  			// (newly calculated position)
		}

		// here, only old positions.
		if (myNewName != null && myNewName.length() != 0) { 
			pProjectNode.setPositionName(pProjectNode.getNewPositionName());				 	// thePositionNode.GetNewPositionName() is taken
			return false; 			// save again
		}
					
		// An old position without a new name gets its current name as the new name, so both stay
		// equal.
		pProjectNode.setNewPositionName(myOldName);
		return false;     		// save again
	}
	
	/**
	 * Check if the new name of the current child is already taken,
	 * generate a new child name if none is set.
	 */	
	public boolean createDefaultProjectChildName() {
		ADefaultProjectChild projectChild = (ADefaultProjectChild)ALibGlobals.getProjectChild();
		String myNewName = null;
		if (projectChild.getNewChildName() != null) {
			myNewName = projectChild.getNewChildName().trim();
		}
		if (childNameExists(myNewName)) {
			return false; 			// save again
		}
		String myOldName = (myNewName != null && myNewName.length() != 0)
								? myNewName  					// new name of an existing position
								: projectChild.getChildName(); // old position name
				
		if (myOldName == null || myOldName.length() == 0) {
			projectChild.setChildName(generateNewChildName());					
			projectChild.setNewChildName(projectChild.getChildName());
			return true;  			// newly calculated position
		}
				
		// Same rule as for positions: "<2>" becomes "2" and the child counts as new.
		if (myOldName.startsWith("<") && myOldName.endsWith(">")) { 
			projectChild.setChildName(myOldName.substring(1, myOldName.length() - 1));// cut the angle brackets
			projectChild.setNewChildName(projectChild.getChildName());
			return true;  			// newly calculated position
		}
				
		// here, only old positions.
		if (myNewName != null && myNewName.length() != 0) { 
			projectChild.setChildName(projectChild.getNewChildName());	// thePositionNode.GetNewPositionName() is taken
			return false; 			// save again
		}
							
		projectChild.setNewChildName(myOldName);
		return false;     		// save again
	}

	
	/**
	 * Generate a new empty/"pending" position name.<br>
	 * Returns the first free number in angle brackets, e.g. "&lt;1&gt;".
	 */
	private String generateNewNodeName() { 
		
		int i = 1;
		while (true) {
			String myNewName = String.valueOf(i);
			// Stored names have no brackets, so the plain number is checked while the bracketed
			// form is returned. If positions "1" and "2" exist, the result is "<3>".
			if ( ! positionNameExists(myNewName)) {
				return "<" + myNewName + ">";
			}
			i++;
		}
	}

	/**
	 * Generate a new empty/"pending" child name.<br>
	 * Returns the first free number in angle brackets, e.g. "&lt;1&gt;".
	 */
	private String generateNewChildName() { 
		
		int i = 1;
		while (true) {
			String childName = String.valueOf(i);
			if ( ! childNameExists(childName)) {
				return "<" + childName + ">";
			}
			i++;
		}
	}

	/**
	 * Create a node name in the form of "name(x)" (x=1, 2, ...) as
	 * example: "DACH" becomes "DACH(1)" or "DACH(2)" ...
	 * The name is shortened so that the result has at most 15 characters.
	 */
	private String generateCopyNodeName(String oldNodename) {
		
		int i = 1;
		int maxOldNodenameSize;
		while (true) {
			String post = "(" + String.valueOf(i) + ")";
			// The whole name, suffix included, is kept to 15 characters. For a 16-character name
			// and "(1)", 15 - 3 = 12 characters are kept, giving 12 + 3 = 15. The > 0 check keeps
			// substring from getting a length below 1 when the suffix alone reaches 15 characters.
			maxOldNodenameSize = 15 - post.length();
			String myNewName;
			if (maxOldNodenameSize > 0 && oldNodename.length() > maxOldNodenameSize) {
				myNewName = oldNodename.substring(0, maxOldNodenameSize) + post;				
			}
			else {
				myNewName = oldNodename + post;	  	
			}
			if ( ! positionNameExists(myNewName)) {
				return myNewName;
			}
			i++;
		}
	}

	/**
	 * Remove the project node (ADefaultProjectNode) with the specified values, delete the saved file of
	 * the project node.
	 */
	public boolean deleteProjectNode() {
		
		ADefaultProjectNode projectNode = (ADefaultProjectNode)ALibGlobals.getProjectNode();
		return deleteProjectNode(projectNode);
	}
    
    /**
     * Delete the currently selected position (the parameter is not used).
     */
    public boolean deleteProjectNode(final ADefaultProjectNode pPosition) {

		TreePath leadSelectionPath = jTree.getLeadSelectionPath();
		if (leadSelectionPath != null) {
			DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)leadSelectionPath.getLastPathComponent();
			return deleteProjectNode(myNode, true);
		}
    	
		return false;
    }
	/**
	 * deletes a position from the current project tree.
	 * The node is removed from the tree and its saved file is deleted.
	 */
	private boolean deleteProjectNode(DefaultMutableTreeNode pSelectedLeaf, boolean pAskForDeleting) {
		
		if (pSelectedLeaf != null && pSelectedLeaf.getUserObject() instanceof ADefaultProjectNode) {
			// Without a question, deletion proceeds as if Yes had been chosen.
			int option = JOptionPane.YES_OPTION;		// Ask for security.
			if (pAskForDeleting) {
				Object[] options = {ATextResource.getText(OPTION_YES_KEY),
										ATextResource.getText(OPTION_NO_KEY) };
					option = JOptionPane.showOptionDialog(mFrame, ATextResource.getText(QUESTION_DELETE_POSITION_KEY),
										ATextResource.getText(QUESTION_TITLE_KEY),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE,
										null,
										options,
										options[0]);
			}			
			if (option == JOptionPane.YES_OPTION) {
				// The user object is read after removal. A detached node keeps it, so the file can
				// still be deleted.
				mProjectTree.removeNodeFromParent(pSelectedLeaf);
				DefaultMutableTreeNode root = (DefaultMutableTreeNode)mProjectTree.getRoot();
				// Once the removed position was the only one, the positions folder is itself the
				// last leaf (a String user object) and is removed too. This relies on the folder
				// being the last root child.
				DefaultMutableTreeNode lastNode = root.getLastLeaf();
				
				if (lastNode.getUserObject() instanceof String) {
					// removes the position folder once it is empty
					 mProjectTree.removeNodeFromParent(lastNode);
				}

				// Delete saved position file of the project node.
				ADefaultProjectNode projectNode = (ADefaultProjectNode)pSelectedLeaf.getUserObject();
				projectNode.deleteFile();
				getProject().setProjectChanged(true);
				mChangeSupport.firePropertyChange("delNode", projectNode, null);
				return true;
			}	
		}
    	return false;
    }

    /**
     * Rename a position.
     */
    private boolean renameProjectNode(ADefaultProjectNode pProjectNode) {
    	
		String myNewName = ANodeSaveASDialog.saveAs(mFrame, pProjectNode.getPositionName());
		AProjectNodeFileLink catalogue;
		if (myNewName != null && myNewName.length() > 0) {
			if (positionNameExists(myNewName)) {
				JOptionPane.showMessageDialog(mFrame, ATextResource.getText(ERROR_POSITION_NAME_EXISTS_KEY), 
												ATextResource.getText(ERROR_TITLE_KEY), 
												JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Renaming a file link: the old file is deleted first, and the current project node is
			// renamed and written under the new name. The old link then takes over the new file
			// name.
			if ( pProjectNode instanceof AProjectNodeFileLink) {
				catalogue = (AProjectNodeFileLink)pProjectNode;
				catalogue.deleteFile();
				ADefaultProjectNode currentProjectNode = (ADefaultProjectNode)ALibGlobals.getProjectNode();
				currentProjectNode.setPositionName(myNewName);
				currentProjectNode.setNewPositionName(myNewName);
				// Neuer Katalog entsteht. Und nun wird er mit dem neuen Namen gespeichert.
				AProjectNodeFileLink newCatalogue = currentProjectNode.saveAsFile();
				newCatalogue.saveProjectNode();
				catalogue.setFileName(newCatalogue.getFileName());
				pProjectNode.setNewPositionName(myNewName);
				pProjectNode.setPositionName(myNewName);

				ADefaultProject theProject = (ADefaultProject)ALibGlobals.getProject();
				File projectFile = theProject.getEffectiveFile();
				// A project that already has a file is saved at once. Otherwise it is only marked
				// as changed, and the rename is stored with the next save.
				if (projectFile != null) {
					try {
						saveProject();				
					}
					catch (IOException ioex) {
						ioex.printStackTrace();
					}
				}
				else {
					getProject().setProjectChanged(true);
				}
			}
			else {
				pProjectNode.setNewPositionName(myNewName);
				pProjectNode.setPositionName(myNewName);
				getProject().setProjectChanged(true);
			}
			mChangeSupport.firePropertyChange("renNode", pProjectNode, null);
			return true;
		}
		return false;
	}

    /**
     * Make a copy of the current position.
     */
    public boolean insertCopy(ADefaultProjectNode pProjectNode) {

		String oldPositionName = pProjectNode.getPositionName();
		String myNewName = generateCopyNodeName(oldPositionName);
		// The given node itself is renamed and inserted as a new position, and no question is
		// asked.
		pProjectNode.setNewPositionName(myNewName);	
		pProjectNode.setOldPosition(false);
		pProjectNode.setCalculated(true); // if not you can't save
		return insertNode(pProjectNode, false);
	}
    
	/**
	 * Cancel all selected nodes
	 */
	public void clearSelection() {
		
		DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
		Object myObject = null;
			
		if (myNode != null) {
			myObject = myNode.getUserObject();
		}
		jTree.clearSelection();
		mChangeSupport.firePropertyChange("unselNode", myObject, null);
	}

	/**
	 * Return the tree model.
	 */
	public DefaultTreeModel getProjectTree() {
		
		return mProjectTree;
	}
    
	/**
	 * Return the root of the project tree (the project).
	 */
	public ADefaultProject getProject() {
		
		return (ADefaultProject)ALibGlobals.getProject();
	}

	/**
	 * Find address with ID "DEFAULT_BAUUNTERNEHMER" and return its address.
	 */
	public Object getContractorAddress() {
		return getAddress("DEFAULT_BAUUNTERNEHMER");
	}

	/**
	 * Find address with ID "DEFAULT_LIEFERADRESSE" and return its address.
	 */
	public Object getDeliveryAddress() {
		return getAddress("DEFAULT_LIEFERADRESSE");
	}

	/**
	 * Return the address of the address node with the specified ID, or null.
	 */
	public Object getAddress(String pAdressID) {
		
		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();
		Object object = null;
		AddressNode adr = null;
		int j = project.getChildCount();

		for (int i = 0; i < j; i++) {
			DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)project.getChildAt(i);
			
			if (myNode.getUserObject() instanceof AddressNode) {
				object = myNode.getUserObject();
				adr = (AddressNode)object;

				if (adr.getAddressID().equals(pAdressID)) {
					// Returns the first address node with the ID, while setAddress updates every
					// node with it.
					return adr.getAddress();
				}
			}
		}
		return null;
	}
	
	/**
	 * Set the external address of the address nodes with the specified ID.
	 */
	public void setAddress(String pAdressID, AAddress pAddress) {
		
		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();
		Object object = null;
		AddressNode adr = null;
		int j = project.getChildCount();

		for (int i = 0; i < j; i++) {
			DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)project.getChildAt(i);
			
			if (myNode.getUserObject() instanceof AddressNode) {
				object = myNode.getUserObject();
				adr = (AddressNode)object;
				if (adr.getAddressID().equals(pAdressID)) {
					adr.setExternalAddress(pAddress);
				}
			}
		}	
	}

	public void setDefaultProjectNode(ADefaultProjectNode projNode) {
		mDefaultPosition = projNode;
	}
	
	/**
	 * Determine the number of existing positions.<br>
	 * Nodes with title and/or address data are not counted!
	 */
	public int getPositionCount() {

		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();
		DefaultMutableTreeNode lastChild = (DefaultMutableTreeNode)project.getLastChild();
		// Counts the children of the root's last child. With no positions folder, that child is an
		// address node and the count is 0. getLastChild throws NoSuchElementException when the
		// root has no children at all.
		return lastChild.getChildCount();
	}

	/**
	 * Determine whether a node/position with the specified name already exists.
	 */
	protected boolean positionNameExists(String pPositionName) {

		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();
		if (project.getChildCount() > 0) {
			DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)project.getLastChild();
	
			int j = lastNode.getChildCount();
		
			Object theObject = null;
			for (int i = 0; i < j; i++) {
				DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)lastNode.getChildAt(i);
				
				if (myNode.getUserObject() instanceof ADefaultProjectNode) {
					theObject = myNode.getUserObject();
					ADefaultProjectNode thePosition = (ADefaultProjectNode)theObject;
	
					// A null name matches only a position still named "DEFAULT_PROJECT_NODE_NAME".
					if (pPositionName == null && thePosition.getPositionName().equals("DEFAULT_PROJECT_NODE_NAME"))  {
						return true;
					}
					else if (pPositionName != null && thePosition.toString().equals(pPositionName)) { 	// name of a node and name of the position are equal
						return true;
					}
				}
			}
		}
		return false;
	}
    
	/**
	 * Determine whether a Child/Element with the specified name already exists.
	 */
	private boolean childNameExists(String pChildName) {

		if (pChildName == null) {
			return false;
		}
		
		// position of the jTree.node with the current position name,
		Object projectNode = ALibGlobals.getProjectNode();	 // not the instance, this may have been renamed
		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();

		DefaultMutableTreeNode positionNode;
		int j = project.getChildCount();
		for (int i = 0; i < j; i++) {
			positionNode = (DefaultMutableTreeNode)project.getChildAt(i);
			// Compares by identity, not by name, and looks only at the root's direct children. The
			// children of the matched node are cast to ADefaultProjectChild, so that node may hold
			// nothing else.
			if (positionNode.getUserObject() == projectNode) {
				
				int k = positionNode.getChildCount();
				for (int m = 0; m < k; m++) {
					DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)positionNode.getChildAt(m);
					
					ADefaultProjectChild projectChild = (ADefaultProjectChild)myNode.getUserObject();
					if (pChildName != null && projectChild.toString().equals(pChildName)) {
						return true;
					}
				}
				// Only the first node holding the current project node is searched.
				break;
			}
		}
		return false;
	}
    
	/**
	 * Insert the project node into the position folder of the tree
	 * (the folder is created if necessary).
	 */
	protected boolean insertNode(	ADefaultProjectNode pProjectNode,
										 	   boolean pAskForInserting
										 ) {
		String newNodeName = pProjectNode.getNewPositionName();
		if ( ! pProjectNode.isCalculationOK()) {
			return false;
		}
		if (pAskForInserting) {
			int option = JOptionPane.showConfirmDialog(mFrame, ATextResource.getText(QUESTION_POSITION_CHANGED_KEY), "Pos.: " + newNodeName, 
														JOptionPane.YES_NO_OPTION,
														JOptionPane.QUESTION_MESSAGE);

			pProjectNode.setLastAnswer(option);
			// Only the No answer stops the insert. Closing the dialog (-1) counts as consent.
			if (option == JOptionPane.NO_OPTION) {
				return false;
			}
		}
		// The new name becomes the position name only after the user has agreed to the insert.
		pProjectNode.setPositionName(newNodeName);
		pProjectNode.setLocked(false);
		pProjectNode.setChanged(false);
		ADefaultProjectNode projectNode = pProjectNode;
		// When the node can be written as a file link and the save succeeds, the tree stores the
		// file link object in place of the node itself. Otherwise it stores the node.
		AProjectNodeFileLink catalogue = pProjectNode.saveAsFile();
		if (catalogue != null) {
			if (catalogue.saveProjectNode()) {
				projectNode = catalogue;
			}
		}

		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();

		DefaultMutableTreeNode collectiveNode = null;
		if (project.getChildCount() > 0) {
			// Rule: when the last root child is an AddressNode, no positions folder exists yet. A
			// new one is appended after the address nodes, which keeps it the last child.
			collectiveNode = (DefaultMutableTreeNode)project.getLastChild();
			if (collectiveNode.getUserObject() instanceof AddressNode) {		// Suppliers and contractors.
				collectiveNode = new DefaultMutableTreeNode("Position");
				mProjectTree.insertNodeInto(collectiveNode, project, project.getChildCount());
			}
		}
		else {
			collectiveNode = new DefaultMutableTreeNode("Position");
			mProjectTree.insertNodeInto(collectiveNode, project, project.getChildCount());
		}
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(projectNode); 
		mProjectTree.insertNodeInto(child, collectiveNode, collectiveNode.getChildCount());
		TreePath mySelectionPath = new TreePath( mProjectTree.getPathToRoot(collectiveNode));				
		jTree.expandPath(mySelectionPath );
		getProject().setProjectChanged(true);
		
		return true; 		// node added
	}

	/**
	 * Replace a project node (nodes in tree).
	 * Save the content state of the specified project node in the file system.
	 */
	private void replaceNode(ADefaultProjectNode pNode) {
		
		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();
		DefaultMutableTreeNode lastChild = (DefaultMutableTreeNode)project.getLastChild();

		int j = lastChild.getChildCount();
		for (int i = 0; i < j; i++) {
			DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)lastChild.getChildAt(i);
			if (myNode.getUserObject() instanceof ADefaultProjectNode) {
				Object theObject = myNode.getUserObject();
				ADefaultProjectNode thePosition = (ADefaultProjectNode)theObject;
				// A position matches when its stored name equals the node's new name. When nothing
				// matches, the tree and the files stay as they are.
				if (thePosition.getPositionName().equals(pNode.getNewPositionName())) {
					pNode.setPositionName(pNode.getNewPositionName()); 
					pNode.setLocked(false);
					pNode.setChanged(false);
					ADefaultProjectNode projectNode = pNode;
					AProjectNodeFileLink catalogue = pNode.saveAsFile();
					if (catalogue != null) {
						if (catalogue.saveProjectNode()) {
							projectNode = catalogue;
						}
					}
					theObject = (Object)projectNode;
					// The user object is swapped in place, keeping the node's position in the
					// folder. nodeChanged then repaints its label.
					myNode.setUserObject(theObject);
					mProjectTree.nodeChanged(myNode);
					getProject().setProjectChanged(true);
					return;		// position inserted
				}
			}		 
		}
	}

	/**
	 * Assign a newly created project to ProjectTree node(s).
	 */
	public void changeProject(ADefaultProject pProject) {
		
		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();
	
		project.setUserObject(pProject);
		// Repaints the root label for the newly assigned project.
		mProjectTree.nodeChanged(project);
		getProject().setProjectChanged(true);
	}
    
	/**
	 * Called whenever the value of the selection changes.
	 */	
	void jTree_valueChanged(TreeSelectionEvent pEvent) {

		Object source = pEvent.getSource();
		AProjectTree tree = (AProjectTree)source;
		// The tree is validated before its selection is read.
		if ( ! tree.isValid() ) {
			tree.validate();
		}
		ADefaultProject theProject = null;
		DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent(); 
 		if (myNode == null) {	//		Nothing is selected.
			return;
		}
		Object object = myNode.getUserObject();
 		if (myNode.isRoot()) {
			jTree.setEditable(false);
 			theProject = (ADefaultProject)object;
 			theProject.setFrame(mFrame);
 			mChangeSupport.firePropertyChange("selProject", null, object);
			// Clearing the selection fires valueChanged again with nothing selected, which returns
			// at the null check. This also lets the root be clicked again to fire "selProject"
			// once more.
			jTree.clearSelection();
		}
		else if (myNode.isLeaf()) {
			
			// Only leaf selections are remembered.
			mSelectedPath = pEvent.getNewLeadSelectionPath();
 			if (object instanceof ADefaultProjectNode ) {
 				ADefaultProjectNode selPos = (ADefaultProjectNode)object;
 				selPos.fireSelectNodeEvent(mChangeSupport);
 			}
 			else if (object instanceof AddressNode ) {
 				AddressNode addressNode = (AddressNode)object;
 				addressNode.setFrame(mFrame);
  				mChangeSupport.firePropertyChange("selAddress", null, object);
				// The selection is cleared after the event so that the same address node can be
				// clicked again and fire "selAddress" a second time.
				jTree.setSelectionPath(null);
 			}
 			else { 	// Node with title should not selected.
				jTree.setSelectionPath(null);
 			}
		}
		else {// Grouping nodes for project nodes should not selected.
			jTree.setSelectionPath(null);
		}
	}
	
	/**
	 * Return the lock file associated to the loaded project
	 */
	public File getLockfile() {
		
		return mProjectLockFile;
	}
	
	/**
	 * Add a new property change listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		
		// JComponent's constructor can call this override before the field initializers of this
		// class run, so mChangeSupport may still be null here. Listeners added at that point are
		// dropped. This method replaces the component's own listener list, so every registered
		// listener receives the events fired on mChangeSupport ("newNode", "delNode", "renNode",
		// "cpNode", "unselNode", "selProject", "selAddress").
		if (mChangeSupport != null) {
			mChangeSupport.addPropertyChangeListener(pListener);
		}
	}
	
	/**
	 * Remove a registered property change listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		
		if (mChangeSupport != null) {
			mChangeSupport.removePropertyChangeListener(pListener);
		}
	}
	
	/**
	 * Build the context menu of the project tree (only once).
	 */
	private JPopupMenu buildPopupMenu() {
		
		System.out.println("jALib..AProjectTreePanel.buildPopupMenu()");
		if (mPopupMenu == null) {

			final ImageIcon deleteIcon = new ImageIcon(ATextResource.class.getResource("icons/delete.gif"));
			final ImageIcon copyIcon = new ImageIcon(ATextResource.class.getResource("icons/copy.gif"));
			final ImageIcon moveUpIcon = new ImageIcon(ATextResource.class.getResource("icons/moveUp.gif"));
			final ImageIcon moveDownIcon = new ImageIcon(ATextResource.class.getResource("icons/moveDown.gif"));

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
 			mPopupMenuItemMoveUp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK));
 			mPopupMenuItemMoveUp.setIcon(moveUpIcon);

			mPopupMenuItemMoveDown = new JMenuItem();
			mPopupMenuItemMoveDown.setActionCommand(ACTION_POPUP_MOVE_DOWN);
			mPopupMenuItemMoveDown.addActionListener(this);
			mPopupMenuItemMoveDown.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK));
			mPopupMenuItemMoveDown.setIcon(moveDownIcon);
			
			mPopupMenu.add(mPopupMenuItemDelete);
			mPopupMenu.add(mPopupMenuItemRename);
			mPopupMenu.add(mPopupMenuItemCopy);
			mPopupMenu.add(mPopupMenuItemMoveUp);
			mPopupMenu.add(mPopupMenuItemMoveDown);

 			// Sets the labels of the freshly built items. Later language changes reach update()
 			// through the ATextResource observer.
 			update(null, null);
		}
		return mPopupMenu;
	}

	/**
	 * Select the first position in the tree.
	 */
	public boolean selectionHome() {
		
		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();
		// select the 'Home' position in the tree
		try {
			DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)project.getLastChild();
			// When the last root child is an address node, getFirstLeaf returns that node itself,
			// which is no position, so the result is false.
			DefaultMutableTreeNode myNode = lastNode.getFirstLeaf();
			if (myNode.getUserObject() instanceof ADefaultProjectNode) {
				TreeNode[] treeNodes = myNode.getPath();
				jTree.setSelectionPath(new  TreePath(treeNodes));

				return true;
			}
		}	
		catch (NoSuchElementException pNSE) {
		}
		return false;
	}

	/**
	 * Select the last position in the tree.
	 */
	public boolean selectionEnd() {
		
		DefaultMutableTreeNode project = (DefaultMutableTreeNode)mProjectTree.getRoot();
		DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)project.getLastChild();
		// select the 'End' position in the tree
		try {
			DefaultMutableTreeNode myNode = lastNode.getLastLeaf();
			if (myNode.getUserObject() instanceof ADefaultProjectNode) {
				TreeNode[] treeNodes = myNode.getPath();
				jTree.setSelectionPath(new  TreePath(treeNodes));

				return true;
			}
		}	
		catch (NoSuchElementException pNSE) {
		}
		return false;
	}
    
	/**
	 * Select the previous position.
	 */
	public void selectionUp() {
		
		TreePath leadSelectionPath = jTree.getLeadSelectionPath();
		if (leadSelectionPath != null) {
			DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)leadSelectionPath.getLastPathComponent();
			// Leaf order crosses folder borders. A previous leaf that is not a position leaves the
			// selection unchanged.
			DefaultMutableTreeNode previousLeaf = myNode.getPreviousLeaf();
			if (previousLeaf != null ) {
				if (previousLeaf.getUserObject() instanceof ADefaultProjectNode) {
					TreeNode[] treeNodes = previousLeaf.getPath();
					jTree.setSelectionPath(new  TreePath(treeNodes));
				}
			}
		}
	}

	/**
	 * Select the next position.
	 */
	public void selectionDown() {

		TreePath leadSelectionPath = jTree.getLeadSelectionPath();
		if (leadSelectionPath != null) {
			DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)leadSelectionPath.getLastPathComponent();
			DefaultMutableTreeNode nextLeaf = myNode.getNextLeaf();
	
			if (nextLeaf != null ) {
				if (nextLeaf.getUserObject() instanceof ADefaultProjectNode) {
					TreeNode[] treeNodes = nextLeaf.getPath();
					jTree.setSelectionPath(new TreePath(treeNodes));
				}
			}
		}
	}
 
	/**
	 * Move selected position up.
	 */
	public void moveUp() {
		
		System.out.println("jALib..AProjectTreePanel.moveUp()");
		DefaultMutableTreeNode myNode;
		TreePath leadSelectionPath = jTree.getLeadSelectionPath();
		if (leadSelectionPath != null) {
			myNode = (DefaultMutableTreeNode)leadSelectionPath.getLastPathComponent();			
			if (myNode != null && myNode.getUserObject() instanceof ADefaultProjectNode) {
				moveUp(myNode);
			}
		}
	}

	/**
	 * Move selected position to previous position.
	 */
	private void moveUp(DefaultMutableTreeNode pSelectedLeaf) {
		
		System.out.println("jALib..AProjectTreePanel.moveUp(DefaultMutableTreeNode)");
		// Must be read before removal, because a detached node has no parent and so no previous
		// leaf. Leaves of address nodes also count as leaves, and the instanceof check stops the
		// move at the first position.
		DefaultMutableTreeNode previousLeaf = pSelectedLeaf.getPreviousLeaf();
		if (previousLeaf != null) {
			if (previousLeaf.getUserObject() instanceof ADefaultProjectNode) {
				mProjectTree.removeNodeFromParent(pSelectedLeaf);
				mProjectTree.nodeChanged(pSelectedLeaf);
				// Index taken after removal. Folder [A,B,C], moving B up: the folder becomes
				// [A,C], A is at 0, and B is inserted at 0, giving [B,A,C].
				int pos = mProjectTree.getIndexOfChild(previousLeaf.getParent(), previousLeaf);
				mProjectTree.insertNodeInto(pSelectedLeaf, (DefaultMutableTreeNode)previousLeaf.getParent(), pos);
				mProjectTree.nodeChanged(pSelectedLeaf);
				TreePath path = new TreePath(pSelectedLeaf.getPath());
				jTree.setSelectionPath(path);
				jTree.scrollPathToVisible(path);
				ADefaultProject project = getProject();				
				project.setProjectChanged(true);
			}
		}
	}
	
	/**
	 * Move selected position down.
	 */
	public void moveDown() {
		
		TreePath leadSelectionPath = jTree.getLeadSelectionPath();
		DefaultMutableTreeNode myNode;
		if (leadSelectionPath != null) {
			myNode = (DefaultMutableTreeNode)leadSelectionPath.getLastPathComponent();
			if (myNode != null && myNode.getUserObject() instanceof ADefaultProjectNode) {
				moveDown(myNode);
			}
		}
	}

	/**
	 * Move selected position down to next position.
	 */
	public void moveDown(DefaultMutableTreeNode pSelectedLeaf) {
		
		System.out.println("jALib..AProjectTreePanel.moveDown()");
		DefaultMutableTreeNode nextLeaf = pSelectedLeaf.getNextLeaf();
		if (nextLeaf != null ) {
			if (nextLeaf.getUserObject() instanceof ADefaultProjectNode) {
				mProjectTree.removeNodeFromParent(pSelectedLeaf);
				mProjectTree.nodeChanged(pSelectedLeaf);
				// Index taken after removal. Folder [A,B,C], moving B down: the folder becomes
				// [A,C], C is at 1, and B is inserted at 1 + 1, giving [A,C,B].
				int pos = mProjectTree.getIndexOfChild(nextLeaf.getParent(), nextLeaf);
				mProjectTree.insertNodeInto(pSelectedLeaf, (DefaultMutableTreeNode)nextLeaf.getParent(), pos + 1);
				mProjectTree.nodeChanged(pSelectedLeaf);
				TreePath path = new TreePath(pSelectedLeaf.getPath());
				jTree.setSelectionPath(path);
				jTree.scrollPathToVisible(path);
				ADefaultProject project = getProject();				
				project.setProjectChanged(true);
			}
		}	
	}

	/**
	 *  MouseListener methods
	 */
	public void mouseClicked(MouseEvent pEvent) {
		
		System.out.println("jALib..AProjectTreePanel.mouseClicked()");	  
		// Any button other than the first opens the context menu, and only while the lead
		// selection is a position.
		if (pEvent.getButton() != MouseEvent.BUTTON1) {
			TreePath leadSelectionPath = jTree.getLeadSelectionPath();
			if (leadSelectionPath != null) {
				DefaultMutableTreeNode theSelectedNode = (DefaultMutableTreeNode)leadSelectionPath.getLastPathComponent();
				if (theSelectedNode != null && theSelectedNode.getUserObject() instanceof ADefaultProjectNode) {
					buildPopupMenu().show(jTree, pEvent.getX(), pEvent.getY());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

    /* (non-Javadoc)
     * Handle actions from the popup menu.
     */
    public void actionPerformed(ActionEvent pActionEvent) {

    	String aCmdString = pActionEvent.getActionCommand();
		ADefaultProjectNode theProjectNode = null;
		DefaultMutableTreeNode theSelectedNode = null;
		TreePath leadSelectionPath;
		
		if (aCmdString.equals(ACTION_POPUP_DELETE)) {
		    TreePath[] selectionPaths	= jTree.getSelectionPaths();
		    // More than one selected position: the user is asked once, then each node is deleted
		    // without a further question. The position of the last node in the selection seeds the
		    // next new position.
		    if (selectionPaths.length > 1) {
			    Object[] options = {ATextResource.getText(OPTION_YES_KEY),
	    							 ATextResource.getText(OPTION_NO_KEY)};
				int option = JOptionPane.showOptionDialog(this, ATextResource.getText(QUESTION_DELETE_POSITIONS_KEY), 
								ATextResource.getText(QUESTION_TITLE_KEY),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]);
				if (option == JOptionPane.YES_OPTION)
				{
					for (int i = 0; i < selectionPaths.length; i++) {
						theSelectedNode = (DefaultMutableTreeNode)selectionPaths[i].getLastPathComponent();
						deleteProjectNode(theSelectedNode, false);
					}
					// The cast requires the last node in the selection to hold a position.
					theProjectNode = (ADefaultProjectNode)theSelectedNode.getUserObject();
					makeNewProjectNode(theProjectNode);
					jTree.setSelectionPath(null);
				}
		    }
		    else {  			// Just for one position
				// A single selection goes through the per-node confirmation in deleteProjectNode.
				theSelectedNode = (DefaultMutableTreeNode)selectionPaths[0].getLastPathComponent();
				deleteProjectNode(theSelectedNode, true);					
		    }
		}
		else {			// aCmdString != ACTION_POPUP_DELETE
			leadSelectionPath = jTree.getLeadSelectionPath();
			if (leadSelectionPath != null) {
				theSelectedNode = (DefaultMutableTreeNode)leadSelectionPath.getLastPathComponent();
				if (theSelectedNode != null && theSelectedNode.getUserObject() instanceof ADefaultProjectNode) {
					theProjectNode = (ADefaultProjectNode)theSelectedNode.getUserObject();
					if (aCmdString.equals(ACTION_POPUP_RENAME)) {
						if (renameProjectNode(theProjectNode)) {
							// The tree label is refreshed only after a successful rename.
							mProjectTree.nodeChanged(theSelectedNode);
						}
					}
					else if (aCmdString.equals(ACTION_POPUP_COPY)) {
						// Copying is left to the listeners of "cpNode".
						mChangeSupport.firePropertyChange("cpNode", theProjectNode, null);						   
					}
					else if (aCmdString.equals(ACTION_POPUP_MOVE_UP)) {
						System.out.println("jALib..AProjectTreePanel.moveUp()");
						moveUp(theSelectedNode);
					}
					else if (aCmdString.equals(ACTION_POPUP_MOVE_DOWN)) {
						System.out.println("jALib..AProjectTreePanel.moveDown()");
						moveDown(theSelectedNode);
					}
				}
			}
    	
		}
	}

	public void update(Observable o, Object arg) {
		// Update the context menu of the project tree
		if (mPopupMenu != null) {
			mPopupMenuItemDelete.setText(ATextResource.getText(LABEL_PROJECT_POPUP_DELETE_KEY));
			mPopupMenuItemRename.setText(ATextResource.getText(LABEL_PROJECT_POPUP_RENAME_KEY));
			mPopupMenuItemCopy.setText(ATextResource.getText(LABEL_PROJECT_POPUP_COPY_KEY));
			mPopupMenuItemMoveUp.setText(ATextResource.getText(LABEL_PROJECT_POPUP_MOVE_UP_KEY));
			mPopupMenuItemMoveDown.setText(ATextResource.getText(LABEL_PROJECT_POPUP_MOVE_DOWN_KEY));
		}
		// The labels follow the language: the tree measures each row again, its expanded nodes kept
		if (mProjectTree != null) {
			Enumeration<?> nodes = ((DefaultMutableTreeNode) mProjectTree.getRoot()).breadthFirstEnumeration();
			while (nodes.hasMoreElements())
				mProjectTree.nodeChanged((TreeNode) nodes.nextElement());
		}
	}
}
