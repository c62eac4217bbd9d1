/*
 * Command that saves the expert being edited in an AAddressPanel. If the panel's input is valid,
 * it inserts a new expert or updates the existing one, then calls saveExpert.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.address.gui.AAddressPanel;
import ch.velrerex.jALib.commands.ACommand;

/**
 * Speichert einen bearbeiteten oder neuen Experten / Sachbearbeiter
 **/
public class CommandSaveExpert extends ACommand
{
  // 1. Konstanten
  private static final String TOOLTIP_KEY = "TOOLTIP_FAST_INSERT_EXPERT_COMMAND";

  // 2. Felder
  private static CommandSaveExpert mInstance = null;
  private AAddressPanel mAddressPanel = null;

  // 3. Konstruktoren
  public CommandSaveExpert(AAddressPanel pAddressPanel)
  {
    super("save");
    setShortDescription(TOOLTIP_KEY);
    mAddressPanel = pAddressPanel;
  }

  // 4. Static
  public static CommandSaveExpert getInstance(AAddressPanel pAddressPanel)
  {
    if (mInstance == null)
    {
      mInstance = new CommandSaveExpert(pAddressPanel);
    }
    return mInstance;
  }

  // 5. Commands
  public void doIt()
  {
    // nur gültige Daten werden übernommen
    if (mAddressPanel.isAddressValid())
    {
      // Example: a valid new entry runs insertNewExpert and then saveExpert. A valid edited entry
      // runs modifyExpert and then saveExpert. Invalid input skips all three, with no feedback
      // from this class.
      if (mAddressPanel.isNewExpert())
      {
        mAddressPanel.insertNewExpert();
      }
      else
      {
        mAddressPanel.modifyExpert();
      }
      mAddressPanel.saveExpert();
    }
  }

  public void undoIt()
  {
  }
}
