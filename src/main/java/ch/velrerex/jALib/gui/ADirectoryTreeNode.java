/*
 * Builds a tree of File nodes whose children are read from a FileSystemView only when the tree
 * first asks for them. A named root is created with a ready-made list of files and counts as
 * loaded at once. Every other node wraps a single File and loads on the first call to children,
 * getChildAt or getChildCount, or on an explicit ensureChildrenAreLoaded. The directories-only
 * flag is passed down to every child, so when it is set, files are skipped at each level.
 */
package ch.velrerex.jALib.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ADirectoryTreeNode
                        extends DefaultMutableTreeNode {

    private final FileSystemView mFileSystemView;
    /**
     * False until the children have been read. Both loaders set it before adding nodes, because
     * add calls the overridden getChildCount, which would otherwise start a second load.
     */
    private boolean mChildrenAreLoaded;
    private boolean mDirectoriesOnly = false;

    // ===============================================================================

    /**
     * This class is intentionally a very thin wrapper over File. It can
     * restrict children to directories and only loads them as necessary
     *
     * @param pDirectory File
     * @param pFileSystemView FileSystemView
     * @param pDirectoriesOnly boolean
     */
    private ADirectoryTreeNode(File pDirectory, FileSystemView pFileSystemView,
                                boolean pDirectoriesOnly) {
        super(pDirectory);
        mFileSystemView = pFileSystemView;
        mDirectoriesOnly = pDirectoriesOnly;
        mChildrenAreLoaded = false;
    }

    // ===============================================================================

    /**
     *
     * @param pName String
     * @param pChildren File[]
     * @param pFileSystemView FileSystemView
     * @param pDirectoriesOnly boolean
     */
    public ADirectoryTreeNode(String pName, File[] pChildren,
                                FileSystemView pFileSystemView,
                                boolean pDirectoriesOnly) {
        super(pName);
        mFileSystemView = pFileSystemView;
        mDirectoriesOnly = pDirectoriesOnly;
        addChildren(pChildren);
    }

    // ===============================================================================

    private void addChildren(File[] children) {
        mChildrenAreLoaded = true;

        // Files are added in the given order and not sorted, unlike in loadChildren.
        for (int ii = 0; ii < children.length; ii++){
            File child = children[ii];
            // Check if only directories to be added
            if (!mDirectoriesOnly || (mDirectoriesOnly && child.isDirectory())) {
                add(new ADirectoryTreeNode(child, mFileSystemView, mDirectoriesOnly));
            }
        }
    }

    // ===============================================================================

    public Enumeration children() {
        ensureChildrenAreLoaded();
        return super.children();
    }

    // ===============================================================================

    public void ensureChildrenAreLoaded() {
        if (!mChildrenAreLoaded) {
            loadChildren();
        }
    }

    // ===============================================================================

    public TreeNode getChildAt(int index) {
        ensureChildrenAreLoaded();
        return super.getChildAt(index);
    }

    // ===============================================================================

    public int getChildCount() {
        ensureChildrenAreLoaded();
        return super.getChildCount();
    }

    // ===============================================================================

    public File getDirectory() {
        return (File)getUserObject();
    }

    // ===============================================================================

    public boolean isLeaf() {
        // An unloaded node is never a leaf, so the tree shows an expand handle on it before
        // reading the disk. Once loaded, it is a leaf only if it got no children, for example an
        // empty folder or a plain file.
        return mChildrenAreLoaded && super.isLeaf();
    }

    // ===============================================================================

    /** Populates the children of this directory from the file system view. */
    private void loadChildren() {
        mChildrenAreLoaded = true;
        // Passing false includes hidden files.
        File[] fileList = mFileSystemView.getFiles(getDirectory(), false);
        if (null == fileList) {
            // A null list leaves the node empty but marked loaded, so the directory is not read
            // again.
            return;
        }

        // Matching entries are gathered first so they can be sorted by File's natural order, which
        // compares path names.
        List childDirectories = new ArrayList();
        for (int ii = 0; ii < fileList.length; ii++) {
            File file = fileList[ii];
            // Check if only directories to be added
            if (!mDirectoriesOnly || (mDirectoriesOnly && file.isDirectory())) {
                childDirectories.add(file);
            }
        }
        // Sort the entries
        Collections.sort(childDirectories);

        Iterator iterator = childDirectories.iterator();
        File aDirectory;
        while (iterator.hasNext()) {
            aDirectory = (File)iterator.next();
            add(new ADirectoryTreeNode(aDirectory, mFileSystemView, mDirectoriesOnly));
        }
    }

    // ===============================================================================
    //    END OF CLASS
    // ===============================================================================

}
