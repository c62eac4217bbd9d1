/*
 * Shows a file system as a lazily loaded JTree inside a scroll pane and reports the directory the
 * user selects. A pane is built either in one step with createDirectoryTreePane, or with
 * createEmptyDirectoryTreePane followed by one or more loadDirectoryTree calls, each of which
 * swaps in a new model. Either way the top level comes from the FileSystemView roots or from one
 * directory's files, held under a hidden ADirectoryTreeNode root, and deeper levels load on
 * expansion. Each new selection is stored and announced as a SELECT_DIRECTORY property change
 * whose source is the returned scroll pane.
 */
package ch.velrerex.jALib.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class ADirectoryTreePane {

	/**
	 * Property name fired on every selection change.
	 */
	public static final String SELECT_DIRECTORY = "selDir";

    // To encapsulate File
    private FileSystemView fileSystemView = null;
    /**
     * Created by either create method; loadDirectoryTree and setShowsRootHandles need it to exist.
     */
    private JTree mDirectoryTree = null;
    /**
     * Last selected file, null until the user selects a node.
     */
    private File mSelection = null;
    /**
     * Window whose cursor shows the wait state while a node loads its children.
     */
    private Window mWindow = null;
    private PropertyChangeSupport mChangeSupport = null;
    /**
     * Kept in fields so loadDirectoryTree can remove and re-add the same listener instances.
     */
    private TreeSelectionListener mTreeSelectionListener = null;
    private TreeWillExpandListener mTreeWillExpandListener = null;

    // ===============================================================================

    public ADirectoryTreePane() {

        fileSystemView = FileSystemView.getFileSystemView();
    }

	// ===============================================================================

    public JComponent createEmptyDirectoryTreePane(Window pWindow) {

        mWindow = pWindow;
        mDirectoryTree = new JTree();

        // Listen for when the selection changes.
        mTreeSelectionListener = new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // A null lead path means the selection was cleared; the stored selection is kept.
                if (e.getNewLeadSelectionPath() == null) {
                    return;
                }
                updateSelection(
                            (ADirectoryTreeNode)e.getNewLeadSelectionPath().getLastPathComponent());
            }
        };

        mTreeWillExpandListener = new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) {
                ADirectoryTreeNode node =
                        (ADirectoryTreeNode)e.getPath().getLastPathComponent();
                try {
                    // The wait cursor is shown while the disk is read and is restored in finally
                    // even if loading throws.
                    mWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                	node.ensureChildrenAreLoaded();
                }
                finally {
                	mWindow.setCursor(Cursor.getDefaultCursor());
                }
            }
            public void treeWillCollapse(TreeExpansionEvent e){
            }
        };

        // The scroll pane becomes the source of every property change event fired for this pane.
        JScrollPane treeScrollPane = new JScrollPane(mDirectoryTree);
        // Notify component's listeners of property changes.
        mChangeSupport = new PropertyChangeSupport(treeScrollPane);
        return treeScrollPane;
    }

	// ===============================================================================

    public int loadDirectoryTree(File pDirectory, boolean pDirectoriesOnly) {
        // Get request roots
        TreeNode root = null;
        // A given directory supplies the top level from its non-hidden files; without one, the
        // file system roots are used.
        if (pDirectory != null) {
            root = new ADirectoryTreeNode("Roots", getChildren(pDirectory), fileSystemView, pDirectoriesOnly);
        }
        else {
            root = new ADirectoryTreeNode("Roots", getRoots(), fileSystemView, pDirectoriesOnly);
        }

        // Replaces the whole model, so earlier nodes and their loaded children are dropped.
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        mDirectoryTree.setModel(treeModel);
        mDirectoryTree.setRootVisible(false);
        mDirectoryTree.setShowsRootHandles(true);
        mDirectoryTree.getSelectionModel()
                .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // With the root hidden, row 0 is the first top-level entry, and expanding it makes the
        // tree read that entry's children.
        if (root.getChildCount() == 1) {
            mDirectoryTree.expandRow(0);
        }
        // Expand top level
        mDirectoryTree.expandRow(0);
        mDirectoryTree.setCellRenderer(createDirectoryTreeRenderer());

        // Remove previous listeners first
        mDirectoryTree.removeTreeSelectionListener(mTreeSelectionListener);
        mDirectoryTree.addTreeSelectionListener(mTreeSelectionListener);
        // Removing before adding, as with the selection listener, leaves exactly one copy of each
        // listener however often the tree is reloaded.
        mDirectoryTree.removeTreeWillExpandListener(mTreeWillExpandListener);
        mDirectoryTree.addTreeWillExpandListener(mTreeWillExpandListener);

        // Number of top-level entries after filtering, 0 when the source yields nothing.
        return root.getChildCount();
    }

	// ===============================================================================

    public JComponent createDirectoryTreePane(Window pWindow) {
        // Shows the file system roots, with both files and directories.
        return createDirectoryTreePane(pWindow, null, false);
    }

	// ===============================================================================

    public JComponent createDirectoryTreePane(Window pWindow, File pDirectory, boolean pDirectoriesOnly) {

        mWindow = pWindow;

        // Get request roots
        TreeNode root = null;
        if (pDirectory != null) {
            root = new ADirectoryTreeNode("Roots", getChildren(pDirectory), fileSystemView, pDirectoriesOnly);
        }
        else {
            root = new ADirectoryTreeNode("Roots", getRoots(), fileSystemView, pDirectoriesOnly);
        }

        // Replaces mDirectoryTree, and later mChangeSupport, so after a repeated call the pane
        // reports only on the newest tree.
        mDirectoryTree = new JTree(root);
        mDirectoryTree.setRootVisible(false);
        mDirectoryTree.setShowsRootHandles(true);
        mDirectoryTree.getSelectionModel()
                .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        if (root.getChildCount() == 1) {
            mDirectoryTree.expandRow(0);
        }
        // Expand top level
        mDirectoryTree.expandRow(0);
        mDirectoryTree.setCellRenderer(createDirectoryTreeRenderer());

        // Listen for when the selection changes.
        mDirectoryTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                if (e.getNewLeadSelectionPath() == null) {
                    return;
                }
                updateSelection((ADirectoryTreeNode)e.getNewLeadSelectionPath().getLastPathComponent());
            }
        });
        mDirectoryTree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) {
                ADirectoryTreeNode node =
                        (ADirectoryTreeNode)e.getPath().getLastPathComponent();
                try {
                    mWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    node.ensureChildrenAreLoaded();
                }
                finally {
                    mWindow.setCursor(Cursor.getDefaultCursor());
                }
            }
            public void treeWillCollapse(TreeExpansionEvent e){
            }
        });

        JScrollPane treeScrollPane = new JScrollPane(mDirectoryTree);
        // Notify component's listeners of property changes.
        mChangeSupport = new PropertyChangeSupport(treeScrollPane);
        return treeScrollPane;
    }

    // ===============================================================================

    /**
     * Function to create tree cell renderer
     * By definining the object as here we can reference
     * the fileSystemView in the further components
     */
    private TreeCellRenderer createDirectoryTreeRenderer() {

        return new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean isSelected, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
                // Passes leaf as false, so every node gets the default non-leaf icon before the
                // File case below replaces text and icon. The hidden String root keeps the default
                // rendering.
                super.getTreeCellRendererComponent(tree, value, isSelected, expanded,
                                false, row, hasFocus);

                DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
                Object userObject = node.getUserObject();
                // Nodes holding a File show the file system's display name and icon instead of the
                // File's toString.
                if (null != userObject && userObject instanceof File) {
                    File directory = (File)userObject;
                    setText(getSystemDisplayName(directory));
                    setIcon(getSystemIcon(directory, isSelected));
                }
                return this;
            }
        };
    }

    // ===============================================================================

    /**
     * Fetch the file system roots.
     */
    private File[] getRoots() {
        return fileSystemView.getRoots();
    }

	// ===============================================================================

    /**
     * Fetch the non-hidden files of `pDirectory'
     * @param pDirectory
     */
    private File[] getChildren(File pDirectory) {
		// True leaves out hidden files, so the top level differs from deeper levels, which
		// ADirectoryTreeNode loads with hidden files included.
		return fileSystemView.getFiles(pDirectory, true);
    }

	// ===============================================================================

    /**
     * Fetch nice name (e.g., "My Documents") for the root `directory'
     * @param directory
     */
    private String getSystemDisplayName(File directory) {
        return fileSystemView.getSystemDisplayName(directory);
    }

    // ===============================================================================

    /**
     * Fetch the system icon for the root `pFile'
     * @param pFile
     * @param isSelected
     */
    private Icon getSystemIcon(File pFile, boolean isSelected) {
        return fileSystemView.getSystemIcon(pFile);
    }

	// ===============================================================================

    private void updateSelection(ADirectoryTreeNode pSelectedNode) {
        mSelection = pSelectedNode.getDirectory();
        // Notify components's listeners of property changes.
        mChangeSupport.firePropertyChange(SELECT_DIRECTORY, null, mSelection);
    }

	// ===============================================================================

    public File chooseDirectory() {
        // Returns the last selection, or null before any; clearing the selection does not reset
        // it.
        return mSelection;
    }

	// ===============================================================================

    public void addPropertyChangeListener(PropertyChangeListener pListener) {
        // Needs a prior create call, which makes mChangeSupport.
        mChangeSupport.addPropertyChangeListener(pListener);
    }

	// ===============================================================================

    public void removePropertyChangeListener(PropertyChangeListener pListener) {
        mChangeSupport.removePropertyChangeListener(pListener);
    }

    /**
     * Trigger if handles need to be shown.
     * @param pShowsRootHandles
     */
	public void setShowsRootHandles(boolean pShowsRootHandles) {
		// Applies to the current tree only; a later loadDirectoryTree turns the handles back on.
		mDirectoryTree.setShowsRootHandles(pShowsRootHandles);
	}

    // ===============================================================================
    //    END OF CLASS
    // ===============================================================================

}
