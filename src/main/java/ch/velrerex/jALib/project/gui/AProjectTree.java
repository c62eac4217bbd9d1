/*
 * A JTree whose keyboard focusability depends on a flag that is off by default; isFocusable()
 * returns that flag.
 */
package ch.velrerex.jALib.project.gui;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class AProjectTree extends JTree {
  private boolean mFocusTraversable;

  /**
   * constructor
   */
  public AProjectTree(DefaultTreeModel pTreeModel) {
    super(pTreeModel);
    mFocusTraversable = false;
  } // AProjectTree()


  /**
   * Changes what isFocusable() reports from then on.
   */
  public void setFocusTraversable(boolean pFocusTraversable) {
    mFocusTraversable = pFocusTraversable;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // overwrite                                                                 //
  ///////////////////////////////////////////////////////////////////////////////
  public boolean isFocusable() {
    return mFocusTraversable;
  }
} // class AProjectTree
