/*
 * Tests NodeMoveTransferHandler on a JTree whose root holds a project, an address node and a
 * "Position" folder with the leaves A, B and C. A drag is imitated by setting the tree's selection
 * and calling createTransferable. A drop is imitated by calling importData or canImport directly
 * with a target node and an index. The checks are the folder's child order, the tree selection
 * after a move, and the project's changed flag.
 */
package ch.velrerex.jALib.swing.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.project.dao.ADefaultProject;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

public class NodeMoveTransferHandlerTest
{
    private ADefaultProject mProject;
    private DefaultMutableTreeNode mRoot, mAddress, mFolder, mA, mB, mC;
    private JTree mTree;
    /**
     * The folder name given here matches mFolder's user object; the tests show that only that
     * folder's children are taken and accepted.
     */
    private NodeMoveTransferHandler mHandler = new NodeMoveTransferHandler("Position");

    @Before
    public void buildTree()
    {
        // The anonymous subclass empties the dialog and field hooks so the project can be created
        // in a test; its changed flag is what a successful drop is checked against.
        mProject = new ADefaultProject("", new ArrayList<String>()) {
            @Override protected void initProjectDialogComponents() { }
            @Override public void setFields() { }
            @Override public void getFields() { }
        };
        mRoot = new DefaultMutableTreeNode(mProject);
        mAddress = new DefaultMutableTreeNode("DEFAULT_LIEFERADRESSE");
        mFolder = new DefaultMutableTreeNode("Position");
        mA = new DefaultMutableTreeNode("A");
        mB = new DefaultMutableTreeNode("B");
        mC = new DefaultMutableTreeNode("C");
        mRoot.add(mAddress);
        mRoot.add(mFolder);
        mFolder.add(mA);
        mFolder.add(mB);
        mFolder.add(mC);
        mTree = new JTree(new DefaultTreeModel(mRoot));
        // Each test starts with the tree in this layout: root, then the address node and the
        // folder, then A, B and C inside the folder.
        mTree.setTransferHandler(mHandler);
    }

    /** Drags the nodes as the tree's drag gesture does. */
    private Transferable drag(DefaultMutableTreeNode... pNodes)
    {
        TreePath[] paths = new TreePath[pNodes.length];
        for (int ii = 0; ii < pNodes.length; ii++)
            paths[ii] = new TreePath(pNodes[ii].getPath());
        mTree.setSelectionPaths(paths);
        // createTransferable works from the current selection, so the paths must be selected
        // before it is called.
        return mHandler.createTransferable(mTree);
    }

    @Test
    public void dropInsideTheFolderMovesThePositionsAndMarksTheProjectChanged()
    {
        // A and C (the selected address is not taken) go before C, i.e. after B, in their order.
        Transferable positions = drag(mC, mAddress, mA);
        // Index 2 in [A, B, C] is the slot before C. Taking out A and C and inserting them there
        // in tree order gives [B, A, C], and the two moved nodes end up selected.
        assertTrue(mHandler.importData(mTree, mFolder, 2, positions));
        assertEquals("[B, A, C]", childrenOf(mFolder));
        assertEquals(2, mTree.getSelectionCount());
        assertTrue(mProject.isProjectChanged());
    }

    @Test
    public void dropsOutsideTheFolderAndDragsWithoutPositionsAreRefused()
    {
        // A selection that holds no child of the folder gives no transferable at all.
        assertNull(drag(mRoot, mAddress, mFolder));
        Transferable positions = drag(mB);
        // A drop on the root or onto the leaf A is refused, and the folder and the project's flag
        // stay as they were.
        assertFalse(mHandler.canImport(mRoot, positions));
        assertFalse(mHandler.importData(mTree, mA, 0, positions));
        assertFalse(mHandler.importData(mTree, mRoot, 0, positions));
        assertEquals("[A, B, C]", childrenOf(mFolder));
        assertFalse(mProject.isProjectChanged());
    }

    private static String childrenOf(DefaultMutableTreeNode pNode)
    {
        ArrayList<Object> children = new ArrayList<Object>();
        for (int ii = 0; ii < pNode.getChildCount(); ii++)
            children.add(((DefaultMutableTreeNode) pNode.getChildAt(ii)).getUserObject());
        return children.toString();
    }
}
