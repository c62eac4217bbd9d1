package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;

/**
 * This class implements the export command.
 * Actually there is nothing implemented, the class is used as a context menu entry.
 */

public class ACommandExport
    extends ACommand
{
  /**
   * Constructor
   */

  public ACommandExport()
  {
    super(ATextResource.getText("COMMAND_EXPORT"), false);
    
    setNameKey("COMMAND_EXPORT");
  }

  /**
   * Empty, because the class only serves as a context menu entry.
   */
  public void doIt()
  {
  }

  public void undoIt()
  {
  }
}
