package ch.velrerex.jALib.swing.tree;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The drop target of the project tree: finds the place in the positions folder under the
 * mouse (before or after a position row, or at the end when over the folder row), shows it as
 * a line without touching the selection, and hands the drop to the NodeMoveTransferHandler.
 */
public class TreeDropTarget extends DropTarget
{
  /** Distance from the visible edge within which the tree scrolls. */
  private static final int AUTOSCROLL_MARGIN = 16;

  private NodeMoveTransferHandler mHandler;
  /** The place of the drop line drawn last, null if none. */
  private Rectangle mMarker = null;

  public TreeDropTarget(NodeMoveTransferHandler pHandler)
  {
    mHandler = pHandler;
    setDefaultActions(DnDConstants.ACTION_MOVE);
  }

  @Override
  public synchronized void dragEnter(DropTargetDragEvent pEvent)
  {
    dragOver(pEvent);
  }

  @Override
  public synchronized void dragOver(DropTargetDragEvent pEvent)
  {
    JTree tree = (JTree) getComponent();
    Point point = pEvent.getLocation();
    tree.scrollRectToVisible(new Rectangle(point.x, point.y - AUTOSCROLL_MARGIN, 1, 2 * AUTOSCROLL_MARGIN));

    DefaultMutableTreeNode folder = getFolder(tree, point);
    if (folder != null && mHandler.canImport(folder, pEvent.getTransferable()))
    {
      pEvent.acceptDrag(DnDConstants.ACTION_MOVE);
      showMarker(tree, getMarker(tree, folder, getIndex(tree, point)));
    }
    else
    {
      pEvent.rejectDrag();
      showMarker(tree, null);
    }
  }

  @Override
  public synchronized void dragExit(DropTargetEvent pEvent)
  {
    showMarker((JTree) getComponent(), null);
  }

  @Override
  public synchronized void drop(DropTargetDropEvent pEvent)
  {
    JTree tree = (JTree) getComponent();
    showMarker(tree, null);
    Point point = pEvent.getLocation();
    DefaultMutableTreeNode folder = getFolder(tree, point);
    if (folder != null && mHandler.canImport(folder, pEvent.getTransferable()))
    {
      pEvent.acceptDrop(DnDConstants.ACTION_MOVE);
      pEvent.dropComplete(mHandler.importData(tree, folder, getIndex(tree, point), pEvent.getTransferable()));
    }
    else
    {
      pEvent.rejectDrop();
    }
  }

  /**
   * Returns the positions folder if the point is over the folder row or a position row.
   */
  private DefaultMutableTreeNode getFolder(JTree pTree, Point pPoint)
  {
    TreePath path = pTree.getClosestPathForLocation(pPoint.x, pPoint.y);
    if (path == null)
      return null;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
    if (mHandler.isFolder(node))
      return node;
    if (mHandler.isFolder(node.getParent()))
      return (DefaultMutableTreeNode) node.getParent();
    return null;
  }

  /**
   * Returns the insert index in the folder: before the position row under the point when in
   * its upper half, else after it; over the folder row the end of the folder.
   */
  private int getIndex(JTree pTree, Point pPoint)
  {
    TreePath path = pTree.getClosestPathForLocation(pPoint.x, pPoint.y);
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
    if (mHandler.isFolder(node))
      return node.getChildCount();
    Rectangle bounds = pTree.getPathBounds(path);
    int index = node.getParent().getIndex(node);
    return (pPoint.y < bounds.getCenterY()) ? index : index + 1;
  }

  /**
   * Returns the line above the child at the index, or below the last shown row of the folder.
   */
  private Rectangle getMarker(JTree pTree, DefaultMutableTreeNode pFolder, int pIndex)
  {
    Rectangle bounds;
    int y;
    TreePath folderPath = new TreePath(pFolder.getPath());
    if (pIndex < pFolder.getChildCount())
    {
      bounds = pTree.getPathBounds(folderPath.pathByAddingChild(pFolder.getChildAt(pIndex)));
      y = bounds.y;
    }
    else
    {
      if (pFolder.getChildCount() > 0 && pTree.isExpanded(folderPath))
        folderPath = folderPath.pathByAddingChild(pFolder.getLastChild());
      bounds = pTree.getPathBounds(folderPath);
      y = bounds.y + bounds.height;
    }
    return new Rectangle(bounds.x, y - 1, pTree.getWidth() - bounds.x, 2);
  }

  /**
   * Erases the last line and draws the new one (null draws none), again on each call, as the
   * tree may have painted over it.
   */
  private void showMarker(JTree pTree, Rectangle pMarker)
  {
    // The same line is only drawn again, so that it does not flicker.
    if (mMarker != null && !mMarker.equals(pMarker))
      pTree.paintImmediately(mMarker);
    mMarker = pMarker;
    if (mMarker != null)
    {
      Graphics graphics = pTree.getGraphics();
      graphics.setColor(pTree.getForeground());
      graphics.fillRect(mMarker.x, mMarker.y, mMarker.width, mMarker.height);
      graphics.dispose();
    }
  }
}
