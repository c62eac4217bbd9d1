/*
 * Command that hands the expert currently selected in an AAddressPanel to modifyExpert, which has
 * an empty body in this class.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.address.gui.AAddressPanel;
import ch.velrerex.jALib.commands.ACommand;

/**
 * Bearbeitet den ausgewählten Experten resp. Sachbearbeiter
 **/
public class CommandModifyExpert extends ACommand
{
  // 1. Konstanten
  private static final String TOOLTIP_KEY = "TOOLTIP_MODIFY_EXPERT_COMMAND";

  // 2. Felder
  private static CommandModifyExpert mInstance = null;
  private AAddressPanel mAddressPanel = null;

  public CommandModifyExpert(AAddressPanel pAddressPanel)
  {
    super("modify");
    setShortDescription(TOOLTIP_KEY);
    mAddressPanel = pAddressPanel;
  }

  // 3. Static
  public static CommandModifyExpert getInstance(AAddressPanel pAddressPanel)
  {
    // The panel argument is used only when the first instance is built. Later calls return that
    // instance and ignore the panel they pass.
    if (mInstance == null)
    {
      mInstance = new CommandModifyExpert(pAddressPanel);
    }
    return mInstance;
  }

  // 5. Commands
  public void modifyExpert(Object pExpert)
  {
  }

  public void doIt()
  {
    // The selection is passed on unchecked, null included.
    modifyExpert(mAddressPanel.getSelectedExpert());
  }

  public void undoIt()
  {
  }
}
