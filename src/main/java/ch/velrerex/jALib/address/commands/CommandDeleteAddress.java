/*
 * Shared command that forwards a delete request to the address dialog set with setAAddressDialog.
 * getInstance creates the instance lazily and returns it to all callers.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.address.gui.AAddressDialog;
import ch.velrerex.jALib.commands.ACommand;

/**
 * Löscht eine bestehende oder eine neue Adresse
 **/
public class CommandDeleteAddress extends ACommand
{
  // 1. Konstanten
  private static final String TOOLTIP_KEY = "TOOLTIP_DELETE_ADDRESS_COMMAND";

  // 2. Felder
  private AAddressDialog mAddressDialog = null;

  // 3. Instanz
  private static CommandDeleteAddress mInstance = null;

  // 4. Konstruktoren
  public CommandDeleteAddress()
  {
    super("delete24");
    setShortDescription(TOOLTIP_KEY);
  }

  // 5. Public interface
  public static CommandDeleteAddress getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new CommandDeleteAddress();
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
    // mAddressDialog is null until setAAddressDialog has been called, so that call must come
    // before doIt. The deletion itself is carried out by the dialog.
    mAddressDialog.deleteAddress();
  }

  public void undoIt()
  {
  }

}
