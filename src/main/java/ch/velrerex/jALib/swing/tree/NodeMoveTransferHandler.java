package ch.velrerex.jALib.swing.tree;

import ch.velrerex.jALib.project.dao.ADefaultProject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Moves the positions of the project tree by drag and drop: only the nodes inside the folder
 * node of the given name (user object equals the name) can be dragged, and they can only be
 * dropped into that same folder. The drop itself comes from the TreeDropTarget of the tree.
 * The nodes are handed on within the JVM, so they keep their identity.
 */
public class NodeMoveTransferHandler extends TransferHandler
{
  /** The flavor of the dragged nodes: a List of DefaultMutableTreeNode, local to the JVM. */
  public static final DataFlavor NODES_FLAVOR =
    new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "Positions");

  private String mFolderName;

  /**
   * @param pFolderName the user object of the folder that holds the positions
   */
  public NodeMoveTransferHandler(String pFolderName)
  {
    mFolderName = pFolderName;
  }

  @Override
  public int getSourceActions(JComponent pComponent)
  {
    return MOVE;
  }

  /**
   * Takes the selected positions, in their order in the folder; other selected nodes (project,
   * addresses, the folder) stay. Without a selected position nothing is dragged.
   */
  @Override
  protected Transferable createTransferable(JComponent pComponent)
  {
    TreePath[] paths = ((JTree) pComponent).getSelectionPaths();
    if (paths == null)
      return null;

    final List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
    for (TreePath path : paths)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
      if (isFolder(node.getParent()))
        nodes.add(node);
    }
    if (nodes.isEmpty())
      return null;

    Collections.sort(nodes, new Comparator<DefaultMutableTreeNode>()
    {
      @Override
      public int compare(DefaultMutableTreeNode pNode1, DefaultMutableTreeNode pNode2)
      {
        return pNode1.getParent().getIndex(pNode1) - pNode2.getParent().getIndex(pNode2);
      }
    });

    return new Transferable()
    {
      @Override
      public DataFlavor[] getTransferDataFlavors()
      {
        return new DataFlavor[] { NODES_FLAVOR };
      }

      @Override
      public boolean isDataFlavorSupported(DataFlavor pFlavor)
      {
        return NODES_FLAVOR.equals(pFlavor);
      }

      @Override
      public Object getTransferData(DataFlavor pFlavor) throws UnsupportedFlavorException
      {
        if (!isDataFlavorSupported(pFlavor))
          throw new UnsupportedFlavorException(pFlavor);
        return nodes;
      }
    };
  }

  /**
   * Returns true if the node is the folder of the positions.
   */
  public boolean isFolder(Object pNode)
  {
    return (pNode instanceof DefaultMutableTreeNode)
           && mFolderName.equals(((DefaultMutableTreeNode) pNode).getUserObject());
  }

  /**
   * Returns true if the transferred data are positions of the given folder, so that they may be
   * dropped into it: not into another node, and nothing from outside.
   */
  public boolean canImport(DefaultMutableTreeNode pParent, Transferable pTransferable)
  {
    return isFolder(pParent) && getNodes(pParent, pTransferable) != null;
  }

  /**
   * Moves the transferred positions into the folder before the child at the index (the
   * child count appends them), selects them and marks the project of the tree (user object
   * of the root) changed.
   *
   * @return true if the positions were moved
   */
  public boolean importData(JTree pTree, DefaultMutableTreeNode pParent, int pIndex, Transferable pTransferable)
  {
    if (!isFolder(pParent))
      return false;
    List<DefaultMutableTreeNode> nodes = getNodes(pParent, pTransferable);
    if (nodes == null)
      return false;

    DefaultTreeModel model = (DefaultTreeModel) pTree.getModel();
    // Positions taken out before the index move the index up.
    int index = pIndex;
    for (DefaultMutableTreeNode node : nodes)
    {
      if (pParent.getIndex(node) < pIndex)
        index--;
    }
    for (DefaultMutableTreeNode node : nodes)
      model.removeNodeFromParent(node);

    TreePath[] paths = new TreePath[nodes.size()];
    for (int ii = 0; ii < paths.length; ii++)
    {
      model.insertNodeInto(nodes.get(ii), pParent, index + ii);
      paths[ii] = new TreePath(nodes.get(ii).getPath());
    }
    pTree.setSelectionPaths(paths);
    pTree.scrollPathToVisible(paths[0]);

    ADefaultProject project = (ADefaultProject) ((DefaultMutableTreeNode) model.getRoot()).getUserObject();
    project.setProjectChanged(true);
    return true;
  }

  /**
   * Returns the transferred nodes if all of them are children of the folder, else null.
   */
  @SuppressWarnings("unchecked")
  private List<DefaultMutableTreeNode> getNodes(DefaultMutableTreeNode pParent, Transferable pTransferable)
  {
    if (pTransferable == null || !pTransferable.isDataFlavorSupported(NODES_FLAVOR))
      return null;
    try
    {
      List<DefaultMutableTreeNode> nodes = (List<DefaultMutableTreeNode>) pTransferable.getTransferData(NODES_FLAVOR);
      for (DefaultMutableTreeNode node : nodes)
      {
        if (node.getParent() != pParent)
          return null;
      }
      return nodes;
    }
    catch (Exception ex)
    {
      return null;
    }
  }
}
