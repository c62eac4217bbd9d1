package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.gui.I_ProjectTreePanel;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.utils.AUtil;

import javax.swing.Icon;

/**
 * This class implements the command to delete a project node
 * from the project tree.
 */

public class ACommandDeleteProjectNode
    extends ACommand
{

  /**
   * Constructor
   */

  public ACommandDeleteProjectNode()
  {
    super(ATextResource.getText("COMMAND_DELETE_PROJECT_NODE"), false);
    
    setNameKey("COMMAND_DELETE_PROJECT_NODE");
  }

  
  /**
   * Constructor
   * 
   * @param pHasIcon
   *          if {@code true} the context menu has an icon
   */

  public ACommandDeleteProjectNode(boolean pHasIcon)
  {
    super(ATextResource.getText("COMMAND_DELETE_PROJECT_NODE"), false);
    
    setNameKey("COMMAND_DELETE_PROJECT_NODE");
    
    if (pHasIcon)
    {
      Icon icon = AUtil.loadIconResource("delete");
      // A missing "delete" resource leaves the entry without an icon.
      if (icon != null)
      {
        setSmallIcon(icon);
      }
    }
  }

  
  /**
   * Deletes the selected node in the project tree and marks the project as changed.
   */

  public void doIt()
  {
    // Expects a registered tree panel that implements I_ProjectTreePanel. A null panel fails at
    // the next line.
    I_ProjectTreePanel treePanel = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel();
    // The project is flagged as changed and the model is notified only when the panel reports a
    // deletion.
    if (treePanel.deleteProjectNode())
    {
      //
      // update the project
      //
      ADefaultProject project = (ADefaultProject) ALibGlobals.getProject();
      project.setProjectChanged(true);

      //
      // update the model
      //
      ALibModel model = ALibGlobals.getModel();
      // Called with a null event.
      model.actionDeleteProjectNode(null);
    }
  }

  
  public void undoIt()
  {
  }
}
