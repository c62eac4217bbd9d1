/*
 * Offers directory selection in two ways: a modal dialog built around a JTree of file system
 * entries, and a JFileChooser limited to directories. The tree-based factories construct the
 * dialog, set its FileSystemView and call open, which builds the content and blocks in setVisible
 * until the dialog closes; the factory then reads the selection field. Selecting a tree node
 * stores its directory in selection and enables OK, and OK or a double-click only closes, keeping
 * that value, while Cancel and the window close button reset it to null.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ATextResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class AChooseDirectoryDialog extends JDialog {
	/**
	 * Horizontal gap between the OK and Cancel buttons.
	 */
	private static final int HPAD1 = 6;
	/**
	 * Vertical gap between the tree pane and the button bar.
	 */
	private static final int VPAD1 = 6;
	private static final int HPAD2 = 10;
	private static final int VPAD2 = 10;
	/**
	 * WIDTH and HEIGHT set the preferred size of the whole content panel, and the dialog is packed
	 * around it.
	 */
	private static final int WIDTH = 380;
	private static final int HEIGHT = 380;
	private FileSystemView fileSystemView;
	private JTree directoryTree;
	private JButton okButton;
	private File selection;
	private String currentDirectoryPath;
	@SuppressWarnings("unused")
    private boolean directoriesOnly;

	/**
	 * Modal because of the true flag, so setVisible(true) in open does not return until close runs
	 * or the window is closed. A null path makes the tree start at the file system roots.
	 */
	private AChooseDirectoryDialog(Frame pParent, String pCurrentDirectoryPath, String pTitle) {
		super(pParent, pTitle, true);
		currentDirectoryPath = pCurrentDirectoryPath;
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window is a cancel, so the factory returns null.
				selection = null;
			}
		});
	}

	public static File chooseDirectory(Component parent) {
		// Uses the parent itself when it is a Frame, otherwise its nearest Frame ancestor, which
		// is null when none exists.
		Frame frame = parent instanceof Frame ? (Frame) parent
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
		// The tree starts at the file system roots because no directory path is passed.
		AChooseDirectoryDialog chooser = new AChooseDirectoryDialog(frame,null, ATextResource.getText("DIALOG_TITLE_OPEN_PATH"));
		chooser.fileSystemView = FileSystemView.getFileSystemView();
		chooser.open();
		return chooser.selection;
	}

	/**
	 * Same flow as chooseDirectory(Component), but the tree's top level lists the entries of the
	 * given directory instead of the roots.
	 */
	public static File chooseFile(Component parent, String pCurrentDirectoryPath) {
		Frame frame = parent instanceof Frame ? (Frame) parent
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
		AChooseDirectoryDialog chooser = new AChooseDirectoryDialog(frame, pCurrentDirectoryPath, ATextResource.getText("DIALOG_TITLE_OPEN_PATH"));
		chooser.fileSystemView = FileSystemView.getFileSystemView();
		chooser.open();
		return chooser.selection;
	}
	
	
	public static File chooseDirectory(Component pParent, String pCurrentDirectoryPath) {
		Frame frame = pParent instanceof Frame ? (Frame) pParent
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
		
		JFileChooser fileChooser = new JFileChooser(pCurrentDirectoryPath, FileSystemView.getFileSystemView());
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(ATextResource.getText("DIALOG_TITLE_OPEN_PATH"));
		
		// Only an approved selection is returned; cancel and error give null.
		if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile();
		} else {
		    return null;
		}
	}

	private void close() {
		// Hiding the modal dialog lets open, and then the factory, continue; dispose releases its
		// native resources.
		setVisible(false);
		dispose();
	}

	private JComponent createButtonBar() {
		JPanel grid = new JPanel(new GridLayout(1, 2, HPAD1, 0));
		grid.add(okButton = createOKButton());
		grid.add(createCancelButton());
		JPanel bar = new JPanel(new BorderLayout());
		bar.add(grid, BorderLayout.EAST);
		return bar;
	}

	private JButton createCancelButton() {
		JButton button = new JButton("Cancel");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selection = null;
				close();
			}
		});
		return button;
	}
	
	private JComponent createContent() {
		JPanel content = new JPanel(new BorderLayout(0, VPAD1));
		content.add(createDirectoryTreePane(), BorderLayout.CENTER);
		content.add(createButtonBar(), BorderLayout.SOUTH);
		// Must run after createButtonBar, which assigns okButton; OK stays disabled until a tree
		// node is selected.
		okButton.setEnabled(false);
		content.setBorder(BorderFactory.createEmptyBorder(12,
				HPAD2, VPAD2, HPAD2));
		content.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		return content;
	}

	private JComponent createDirectoryTreePane() {
	    // The "Roots" node is hidden; its children are either the file system roots or the entries
	    // of currentDirectoryPath, listed by getFiles with file hiding on.
	    TreeNode root = null;
	    if (currentDirectoryPath == null) {
	        root = new ADirectoryTreeNode("Roots", getRoots(), fileSystemView,
	                directoriesOnly);
	    } else {
	        root = new ADirectoryTreeNode("Roots", getChildren(new File (currentDirectoryPath)), fileSystemView,
	                directoriesOnly);
	    }
		directoryTree = new JTree(root);
		directoryTree.setRootVisible(false);
		directoryTree.setShowsRootHandles(true);
		directoryTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// With only one top-level node, row 0 is expanded at once so its contents are visible
		// without a click.
		if (root.getChildCount() == 1) {
			directoryTree.expandRow(0);
		}
		directoryTree.setCellRenderer(createDirectoryTreeRenderer());
		directoryTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				updateOKButtonEnablement((ADirectoryTreeNode) e.getPath()
						.getLastPathComponent());
			}
		});
		directoryTree.addMouseListener(new MouseAdapter() {
		    @Override
			public void mousePressed(MouseEvent e) {
				// Double-click acts as OK only after a selection exists, which is what enables the
				// button.
				if (e.getClickCount() == 2 && okButton.isEnabled()) {
					doOK();
				}
			}
		});
		directoryTree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) {
				ADirectoryTreeNode node = (ADirectoryTreeNode) e.getPath()
						.getLastPathComponent();
				try {
					// The finally block restores the default cursor even if loading the children
					// throws.
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					node.ensureChildrenAreLoaded();
				} finally {
					setCursor(Cursor.getDefaultCursor());
				}
			}
			public void treeWillCollapse(TreeExpansionEvent e) {
				// Nothing to do here...
			}
		});
		return new JScrollPane(directoryTree);
	}

	private TreeCellRenderer createDirectoryTreeRenderer() {
		return new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean isSelected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				// Passing false as the leaf flag makes every node be drawn as a non-leaf by the
				// default renderer.
				super.getTreeCellRendererComponent(tree, value, isSelected,
						expanded, false, row, hasFocus);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				Object userObject = node.getUserObject();
				// File nodes take the system display name and icon; any other node keeps the
				// default text and icon.
				if (null != userObject && userObject instanceof File) {
					File directory = (File) userObject;
					setText(getSystemDisplayName(directory));
					setIcon(getSystemIcon(directory, isSelected));
					return this;
				}else return this;
			}
		};
	}

	private JButton createOKButton() {
		JButton button = new JButton("OK");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		return button;
	}

	private void doOK() {
		close();
	}

	private File[] getRoots() {
		return fileSystemView.getRoots();
	}

	private File[] getChildren(File pDirectory) {
	  return fileSystemView.getFiles(pDirectory, true);
	}

	private String getSystemDisplayName(File directory) {
		return fileSystemView.getSystemDisplayName(directory);
	}

	private Icon getSystemIcon(File file, boolean isSelected) {
		return fileSystemView.getSystemIcon(file);
	}

	private void open() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createContent(), BorderLayout.CENTER);
		pack();
		setResizable(false);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/**
	 * Each selection change overwrites selection, so the last selected node is what the factory
	 * returns.
	 */
	private void updateOKButtonEnablement(ADirectoryTreeNode selectedNode) {
		selection = selectedNode.getDirectory();
		okButton.setEnabled(true);
	}
}
