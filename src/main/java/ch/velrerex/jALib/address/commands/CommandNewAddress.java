/*
 * Shared command that asks the attached AAddressDialog to start a new address. The dialog is
 * attached through setAAddressDialog and must be set before doIt runs.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.address.gui.AAddressDialog;
import ch.velrerex.jALib.commands.ACommand;

/**
 * Erzeugt eine neue Adresse
 **/
public class CommandNewAddress extends ACommand
{
  // 1. Konstanten
  private static final String TOOLTIP_KEY = "TOOLTIP_NEW_ADDRESS_COMMAND";

  // 2. Felder
  private AAddressDialog mAddressDialog = null;

  // 3. Instanz
  private static CommandNewAddress mInstance = null;

  // 4. Konstruktoren
  public CommandNewAddress()
  {
    super("new24");
    setShortDescription(TOOLTIP_KEY);
  }

  // 5. Public interface
  public static CommandNewAddress getInstance()
  {
    // Built lazily on the first call. All callers share one instance and therefore the last dialog
    // set on it.
    if (mInstance == null)
    {
      mInstance = new CommandNewAddress();
    }
    return mInstance;
  }

  public void setAAddressDialog(AAddressDialog pAddressDialog)
  {
    mAddressDialog = pAddressDialog;
  }

  // 8. Commands
  public void doIt()
  {
    mAddressDialog.newAddress();
  }

  public void undoIt()
  {
  }

}
