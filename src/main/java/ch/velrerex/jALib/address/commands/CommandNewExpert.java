/*
 * Command that clears the expert input on an AAddressPanel so a new expert can be entered. The
 * panel is taken from the constructor.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.address.gui.AAddressPanel;
import ch.velrerex.jALib.commands.ACommand;

/**
 * Leert die Eingabe für einen neuen Experten resp. Sachbearbeiter
 **/
public class CommandNewExpert extends ACommand
{
  // 1. Konstanten
  private static final String TOOLTIP_KEY = "TOOLTIP_NEW_EXPERT_COMMAND";

  // 2. Felder
  private static CommandNewExpert mInstance = null;
  private AAddressPanel mAddressPanel = null;

  public CommandNewExpert(AAddressPanel pAddressPanel)
  {
    super("new");
    setShortDescription(TOOLTIP_KEY);
    mAddressPanel = pAddressPanel;
  }

  // 3. Static
  public static CommandNewExpert getInstance(AAddressPanel pAddressPanel)
  {
    // Only the first call's panel is kept. Later calls return that instance whatever panel they
    // pass.
    if (mInstance == null)
    {
      mInstance = new CommandNewExpert(pAddressPanel);
    }
    return mInstance;
  }

  // 5. Commands
  public void doIt()
  {
    mAddressPanel.clearExpert();
  }

  public void undoIt()
  {
  }
}
