package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.utils.AUtil;

import javax.swing.Icon;

/**
 * This class implements the command to delete a project section
 * from the data base.
 * <p>
 * This class doesn't do anything, it's just a marker to construct 
 * the popup menu dependent from the actual tree object.
 */

public class ACommandDeleteProjectChild
    extends ACommand
{

  /**
   * Constructor
   */

  public ACommandDeleteProjectChild()
  {
    // Both constructors register the same name key. They differ only in the optional icon.
    super(ATextResource.getText("COMMAND_DELETE_PROJECT_CHILD"), false);
    
    setNameKey("COMMAND_DELETE_PROJECT_CHILD");
  }


  /**
   * Constructor
   * 
   * @param pHasIcon
   *          if {@code true} the context menu has an icon
   */

  public ACommandDeleteProjectChild(boolean pHasIcon)
  {
    super(ATextResource.getText("COMMAND_DELETE_PROJECT_CHILD"), false);
    
    setNameKey("COMMAND_DELETE_PROJECT_CHILD");
    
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
   * Empty on purpose, because this command only marks a popup menu entry.
   */
  public void doIt()
  {
  }

  public void undoIt()
  {
  }
}
