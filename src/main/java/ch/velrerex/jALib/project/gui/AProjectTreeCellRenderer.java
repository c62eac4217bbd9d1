package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.project.dao.ADefaultProjectNode;
import ch.velrerex.jALib.project.dao.AddressNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This is the cell renderer of the project tree. This cell renderer
 * highlights the row beneath the cursor and it draws for an AdressNode
 * the selected icon or the standard icon (depending if this AddressNode
 * is valid or not). For a ADefaultProjectNode a special icon is
 * drawn.
 */
class AProjectTreeCellRenderer extends DefaultTreeCellRenderer {

  ///////////////////////////////////////////////////////////////////////////////
  // Member Variables                                                          //
  ///////////////////////////////////////////////////////////////////////////////
  private static final ImageIcon ADDRESS_NODE_ICON = new ImageIcon(AConstants.
    RESOURCE_CLASS.getResource("icons/check.gif"));

  private static final ImageIcon ADDRESS_NODE_SELECTED_ICON = new ImageIcon(
    AConstants.RESOURCE_CLASS.getResource("icons/check_selected.gif"));

  private static final ImageIcon POSITION_NODE_ICON = new ImageIcon(
    AConstants.RESOURCE_CLASS.getResource("icons/leaf.gif"));

  /**
   * Background of the row under the cursor.
   */
  private static final Color ROLLOVER_COLOR = new Color(212, 227, 255);

  private boolean mIsProjectManagerActive;
  private JPopupMenu mPopupMenu;
  private int mRow;

  /**
   * constructor
   */
  public AProjectTreeCellRenderer(boolean pIsProjectManagerActive) {
    mIsProjectManagerActive = false;
    mPopupMenu = null;
    // -1 means no row is highlighted, because tree rows start at 0.
    mRow = -1;

    mIsProjectManagerActive = pIsProjectManagerActive;
  } // AProjectTreeCellRenderer()


  /**
   * 20 high and at least 120 wide; a longer label gets its whole width
   */
  public Dimension getPreferredSize() {
    return new Dimension(Math.max(120, super.getPreferredSize().width), 20);
  } // getPreferredSize()


  ///////////////////////////////////////////////////////////////////////////////
  // overwrite                                                                 //
  ///////////////////////////////////////////////////////////////////////////////
  public Component getTreeCellRendererComponent(JTree pTree, Object pValue,
    boolean pSelected, boolean pExpanded, boolean pLeaf, int pRow,
    boolean pHasFocus) {

    // The superclass configures and returns this renderer itself, so the setIcon/setText calls
    // below act on the same label.
    JLabel label = (JLabel) super.getTreeCellRendererComponent(pTree, pValue,
      pSelected, pExpanded, pLeaf, pRow,
      pHasFocus);

    // Assumes every tree node is a DefaultMutableTreeNode.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) pValue;

    Object nodeInfo = node.getUserObject();
    if (nodeInfo instanceof AddressNode) {
      AddressNode addressNode = (AddressNode) nodeInfo;
      if (addressNode.isValid()) {
        setIcon(ADDRESS_NODE_SELECTED_ICON);
      }
      else {
        setIcon(ADDRESS_NODE_ICON);
      }

      // The superclass resets the enabled state on each call, so only address cells stay disabled
      // while the project manager is active.
      if (mIsProjectManagerActive)
        setEnabled(false);
    }
    else if (nodeInfo instanceof ADefaultProjectNode) {
      setIcon(POSITION_NODE_ICON);
    }

    setText(pValue.toString());

    // One label renders every row, so opacity must be switched off again for rows that are not
    // highlighted.
    if (pRow == mRow) {
      label.setOpaque(true);
      label.setBackground(ROLLOVER_COLOR);
    }
    else {
      label.setOpaque(false);
    }

    return label;
  } // getTreeCellRendererComponent()


  /**
   * get the selected row
   *
   * @return  int - the selected row
   */
  public int getRow() {
    return mRow;
  } // getRow()


  public void setRow(int row) {
    mRow = row;
    // Moving the highlight to another row hides any open popup menu.
    if (mPopupMenu != null)
      mPopupMenu.setVisible(false);
  } // setRow()


  public void setPopupMenu(JPopupMenu popupMenu) {
    mPopupMenu = popupMenu;
  } // setPopupMenu()


} // class AProjectTreeCellRenderer
