/*
 * Draws each project tree row as a label whose icon depends on the node's user object. Address
 * nodes get one of two icons by their validity and are drawn disabled while the project manager
 * flag is set; other project nodes get a leaf icon. One row index, set through setRow, is painted
 * with a highlight background, and each setRow call also hides any popup menu given to the
 * renderer.
 */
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

class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final ImageIcon ADDRESS_NODE_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/check.gif"));
    private static final ImageIcon ADDRESS_NODE_SELECTED_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/check_selected.gif"));
    private static final ImageIcon POSITION_NODE_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/leaf.gif"));

    private static final Color ROLLOVER_COLOR = new Color(212, 227, 255);

    private boolean mIsProjectManagerActive = false;
    private JPopupMenu mPopupMenu = null;
    /**
     * The row drawn with the rollover background, compared with the row index passed to each
     * render call.
     */
    private int mRow = -1;


    /**
     * Constructors
     */
    public ProjectTreeCellRenderer(final boolean pIsProjectManagerActive) {
        mIsProjectManagerActive = pIsProjectManagerActive;
        setPreferredSize(new Dimension(120, 20));
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(
            final JTree pTree,
            final Object pValue,
            final boolean pSelected,
            final boolean pExpanded,
            final boolean pLeaf,
            final int pRow,
            final boolean pHasFocus) {
        // The super call sets up text, colors and enabled state from the tree first, so the icon
        // and enabled state set below override those defaults for this row only.
        JLabel label = (JLabel) super.getTreeCellRendererComponent(pTree, pValue, pSelected, pExpanded, pLeaf, pRow, pHasFocus);
        // Assumes every node in the tree is a DefaultMutableTreeNode; any other node type throws
        // ClassCastException here.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) pValue;
        Object userObject = node.getUserObject();
        if (userObject instanceof AddressNode) {
            AddressNode addressNode = (AddressNode) userObject;
            if (addressNode.isValid()) {
                setIcon(ADDRESS_NODE_SELECTED_ICON);
            } else {
                setIcon(ADDRESS_NODE_ICON);
            }
            if (mIsProjectManagerActive) {
                setEnabled(false);
            }
        } else if (userObject instanceof ADefaultProjectNode) {
            setIcon(POSITION_NODE_ICON);
        }
        setText(pValue.toString());
        // Change selection color on rollover
        if (pRow == mRow) {
            label.setOpaque(true);
            label.setBackground(ROLLOVER_COLOR);
        } else {
            // The same label draws every row, so opacity must be reset here or the highlight would
            // carry over to later rows.
            label.setOpaque(false);
        }
        return label;
    }

    public int getRow() {
        return mRow;
    }

    public void setRow(final int row) {
        mRow = row;
        // Hide it if popup is visible
        if (mPopupMenu != null) {
            // Moving the highlight to another row closes an open popup menu.
            mPopupMenu.setVisible(false);
        }
    }

    public void setPopupMenu(final JPopupMenu popupMenu) {
        mPopupMenu = popupMenu;
    }

}
