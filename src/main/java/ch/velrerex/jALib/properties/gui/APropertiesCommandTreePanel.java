package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Navigation tree of the properties dialog. Each node holds a text resource key as title and a
 * panel key, and selecting a node asks the frame to show that panel.
 */
public class APropertiesCommandTreePanel extends JPanel
        implements TreeSelectionListener {

    // width des Panels
    private static final int WIDTH = 150;
   
    // height des Panels
	private static final int HEIGHT = -1;
	
	// Konstante für definitiove ROOT
	public static final String NODE_ROOT = "root";

	// PropertiesTree
	private JTree mPropertiesTree = null;

	// TreeModel für den JTree
	private DefaultTreeModel mPropertiesTreeModel = null;
	
	// Referenz auf ALibPropertiesFrame
	private ALibPropertiesFrame mPropertiesFrame = null;

	/**
	 * Konstruktor.
	 * 
	 * @param pPropertiesFrame			ALibPropertiesFrame
	 */
	public APropertiesCommandTreePanel(ALibPropertiesFrame pPropertiesFrame) {
		mPropertiesFrame = pPropertiesFrame;
		initComponents();
	}

    /**
	 * Diese Methode initialisiert die Komponenten und startet den Aufbau des Panels.
	 */
	private void initComponents() {
		// Root-Node initialisieren
		PropertiesNode root = new PropertiesNode("LABEL_PROPERTIES_TITLE", "0");

		// TreeModel initalisieren und ins PropertiesTree einbetten
		mPropertiesTreeModel = new DefaultTreeModel(root);
		// The root is itself a PropertiesNode with key "0", so selecting it also asks the frame to
		// show a panel.
		mPropertiesTree = new JTree(mPropertiesTreeModel);

		// TreeSelectionModel initialisieren
		TreeSelectionModel tsm = new DefaultTreeSelectionModel();
		// With single selection, getLastSelectedPathComponent in valueChanged names the one chosen
		// node.
		tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		mPropertiesTree.setSelectionModel(tsm);
		// One click expands or collapses a branch.
		mPropertiesTree.setToggleClickCount(1);

		// Icon-Rendering konfigurieren
		PropertiesTreeCellRenderer propertiesTreeCellRenderer = new PropertiesTreeCellRenderer();
		// Without icons the tree shows only the translated titles.
		propertiesTreeCellRenderer.setOpenIcon(null);
		propertiesTreeCellRenderer.setClosedIcon(null);
		propertiesTreeCellRenderer.setLeafIcon(null);
		mPropertiesTree.setCellRenderer(propertiesTreeCellRenderer);

		// TreeSelectionListener auf das PropertiesTree hängen
		mPropertiesTree.addTreeSelectionListener(this);

		// Scrollpane
		JScrollPane propertiesTreeScrollPane = new JScrollPane();
		propertiesTreeScrollPane.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		propertiesTreeScrollPane.setBorder(BorderFactory.createEmptyBorder());
		propertiesTreeScrollPane.getViewport().add(mPropertiesTree, null);

		// Panelzusammenbau
		setLayout(new BorderLayout());
		this.setBorder(new EmptyBorder(5, 5, 0, 5));
		setBackground(Color.white);
		add(propertiesTreeScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Diese Methode fügt einen Node für ein Panel in den PropertiesTree hinzu.
	 * 
	 * @param pTitle				String
	 * @param pPropertiesPanelKey	String
	 */
	public void addPropertiesPanel(String pTitle, String pPropertiesPanelKey) {
		// NODE_ROOT is a marker for the parent argument and not a node title: it means insert
		// directly under the root.
		addPropertiesPanel(pTitle, NODE_ROOT, null, pPropertiesPanelKey, false);
	}
	
	/**
	 * Diese Methode fügt einen Node für ein Panel in den PropertiesTree hinzu.
	 * 
	 * @param pTitle				String
	 * @param pPropertiesPanelKey	String
	 * @param pNeedsPassword		boolean
	 */
	public void addPropertiesPanel(String pTitle, String pPropertiesPanelKey, boolean pNeedsPassword) {
		addPropertiesPanel(pTitle, NODE_ROOT, null, pPropertiesPanelKey, pNeedsPassword);
	}
	
	/**
	 * Diese Methode fügt einen Node für ein Panel in den PropertiesTree hinzu.
	 * 
	 * @param pTitle				String
	 * @param pParent				String
	 * @param pPropertiesPanelKey	String
	 */
	public void addPropertiesPanel(String pTitle, String pParent, String pPropertiesPanelKey) {
		addPropertiesPanel(pTitle, pParent, null, pPropertiesPanelKey, false);
	}

	/**
	 * Diese Methode fügt einen Node für ein Panel in den PropertiesTree hinzu.
	 * 
	 * @param pTitle				String
	 * @param pParent				String
	 * @param pPropertiesPanel		ALibPropertiesPanel
	 * @param pPropertiesPanelKey	String
	 * @param pNeedsPassword		boolean
	 */
	public void addPropertiesPanel(String pTitle, String pParent, 
			ALibPropertiesPanel pPropertiesPanel, String pPropertiesPanelKey,
			boolean pNeedsPassword)	{
		// Node
		PropertiesNode propertiesNode = new PropertiesNode(pTitle, pPropertiesPanelKey);
		propertiesNode.setPropertiesPanel(pPropertiesPanel);
		propertiesNode.setNeedsPassword(pNeedsPassword);
		
		// Gib Root-Node aus Modell
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)mPropertiesTreeModel.getRoot();
		
		// wenn nicht Root-Node, dann suche den passenden aus
		if (!pParent.equals(NODE_ROOT)) {
			// The parent is looked up by its untranslated title key, breadth first, and the first
			// match wins, so with duplicate titles the shallowest node gets the child. A parent
			// must be added before its children, and if no title matches, the node is not inserted
			// at all. pParent must not be null.
			Enumeration en = root.breadthFirstEnumeration();
			
			// durchlaufe Node-Elemente
			while (en.hasMoreElements())
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
				
				if (node != null && node instanceof PropertiesNode)
				{
					// erstelle PropetiesNode-Objekt
					PropertiesNode propNode = (PropertiesNode) node;
					
					// wenn Node-Titel identisch mit Parameter, dann füge in Modell ein
					if (propNode.getPropertiesTitle().equals(pParent))
					{
						// Node wird an passender Stelle einfügt
						mPropertiesTreeModel.insertNodeInto(propertiesNode, node, node.getChildCount());
						break;
					}
				}
			}
		}
		else {
			// Node-Element wird direkt unter Root eingefügt
			mPropertiesTreeModel.insertNodeInto(propertiesNode, root, root.getChildCount());
		}
		
		// Root wird geöffnet dargestellt und Menupunkt selektiert
		mPropertiesTree.expandRow(0);
		// Row 0 is the root, so every addition expands the first level and moves the selection
		// back to the root. This can fire valueChanged while the tree is still being filled.
		mPropertiesTree.setSelectionRow(0);
	}
	
	/**
	 * <p>
	 * Collapses all nodes of a tree, starting with the root node.
	 * </p>
	 */
	public void collapseTree() {      
		TreeNode root = (TreeNode) mPropertiesTree.getModel().getRoot();
		// Collapses every branch, then opens row 0 again so that the first level stays visible.
		expandAll(mPropertiesTree, new TreePath(root), false);
		mPropertiesTree.expandRow(0);
	}

	/**
	 * <p>
	 * Expands or collapses all nodes of a tree below the given path.
	 * </p>
	 * 
	 * @param tree
	 *            <code>JTree</code> the tree which is to be expanded
	 * @param parent
	 *            <code>TreePath</code> the starting TreePath for expansion
	 * @param expand
	 *            <code>boolean</code> whether to expand the specified
	 *            <code>TreePath</code>
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			Enumeration<? extends TreeNode> e = node.children();
			
			while (e.hasMoreElements()) {
				TreeNode treeNode =  e.nextElement();
				TreePath path = parent.pathByAddingChild(treeNode);
				expandAll(tree, path, expand);
			}
		}

		// Expansion or collapse must be done bottom-up
		if (expand) {
			tree.expandPath(parent);
		}
		else {
			tree.collapsePath(parent);
		}
	}
	
	// --------------------------- TreeSelectionListener ---------------------------


	/**
	 * Die Auswahl bei eines Menubaumelements wird geprüft und führt das entsprechende Panel auf.
	 * 
	 * @param pEvent		TreeSelectionEvent		
	 */
	@Override
	public void valueChanged(TreeSelectionEvent pEvent) {
		JTree tree = (JTree) pEvent.getSource();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		
		if (node != null && node instanceof PropertiesNode) {
			PropertiesNode propNode = (PropertiesNode) node;

			// The access check reloads AInitialDB on every selection of a protected node. When
			// access is refused, the node stays selected in the tree but the frame keeps showing
			// the previous panel.
			if (propNode.needsPassword()) {
				ALibPropertiesDAO properties = mPropertiesFrame.getProperties();
				AInitialDB initialDB = AInitialDB.load(properties.getConfigDir());

				if (!initialDB.isAccessPermitted()) {
					return;
				}
			}
			
			// select runs before the panel is shown so that it can load its data first. Nodes
			// added without a panel object only notify the frame.
			ALibPropertiesPanel panel = propNode.getPropertiesPanel();
			if (panel != null) {
				panel.select();
			}
			
			mPropertiesFrame.setPropertiesPanelVisible(propNode.getPropertiesTitle(), propNode.getPropertiesPanelKey());
		}
	}

	// --------------------------- Intere Klasse PropertiesNode ---------------------------

	class PropertiesNode extends DefaultMutableTreeNode {

		// Attribute
		private String mPropertiesTitle;

		private String mPropertiesPanelKey;

		private ALibPropertiesPanel mPropertiesPanel;
		
		/* Flag, ob ein Passwort nötig ist um das entsprechende Panel zu öffnen */
		private boolean mNeedsPassword = false;

		/**
		 * Konstruktor.
		 * 
		 * @param pPropertiesTitle			String
		 * @param pPropertiesPanelKey		String
		 */
		public PropertiesNode(String pPropertiesTitle, String pPropertiesPanelKey) {
			mPropertiesTitle = pPropertiesTitle;
			mPropertiesPanelKey = pPropertiesPanelKey;
		}

		/**
		 * Diese Methode gibt den Kommando-String für den Ereigiswert des Listeners zurück.
		 * 
		 * @return			String
		 */
		public String getPropertiesPanelKey() {
			return mPropertiesPanelKey;
		}

		public void setPropertiesPanelKey(String propertiesPanelKey) {
			mPropertiesPanelKey = propertiesPanelKey;
		}

		public ALibPropertiesPanel getPropertiesPanel() {
			return mPropertiesPanel;
		}

		public void setPropertiesPanel(ALibPropertiesPanel propertiesPanel) {
			mPropertiesPanel = propertiesPanel;
		}

		public String getPropertiesTitle() {
			return mPropertiesTitle;
		}

		public void setPropertiesTitle(String propertiesTitle) {
			mPropertiesTitle = propertiesTitle;
		}
		
		public boolean needsPassword() {
			return mNeedsPassword;
		}

		public void setNeedsPassword(boolean pNeedsPassword) {
			mNeedsPassword = pNeedsPassword;
		}
		
		/**
		 * Diese Methode gibt den übersetzten Titel zurück, welcher im PropertiesTree 
		 * im NodeElement als Text des Elements angezeigt wird.
		 * 
		 * @return 	String
		 */
		@Override
		public String toString() {
			// The title is a resource key translated on every call, so after a language change the
			// nodes show the new text once they are repainted.
			return ATextResource.getText(mPropertiesTitle);
		}
	}

	// --------------------------- Intere Klasse PropertiesTreeCellRenderer ---------------------------

	class PropertiesTreeCellRenderer extends DefaultTreeCellRenderer {
		
		/**
		 * Diese Methode übernimmt die Darstellung der Ursprungsmethode.
		 */
		@Override
		public Component getTreeCellRendererComponent(JTree pTree, Object pValue,
				boolean pSelected, boolean pExpanded,
				boolean pLeaf,
				int pRow,
				boolean pHasFocus) {

			// The superclass sets up this renderer with text and colours, and returning this keeps
			// the default look with the icons cleared in initComponents.
			super.getTreeCellRendererComponent(pTree, pValue, pSelected, pExpanded, pLeaf, pRow, pHasFocus);
			return this;
		}
	}
}
