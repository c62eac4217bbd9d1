/*
 * Shared command that asks the attached AAddressDialog to save the current address, new or
 * existing. The dialog comes from setAAddressDialog, which must run before doIt.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.address.gui.AAddressDialog;
import ch.velrerex.jALib.commands.ACommand;

/**
 * Speichert eine bestehende oder neue Adresse
 **/
public class CommandSaveAddress extends ACommand
{
  // 1. Konstanten
  private static final String TOOLTIP_KEY = "TOOLTIP_SAVE_ADDRESS_COMMAND";

  // 2. Felder
  private AAddressDialog mAddressDialog = null;

  // 3. Instanz
  private static CommandSaveAddress mInstance = null;

  // 4. Konstruktoren
  public CommandSaveAddress()
  {
    super("save24");
    setShortDescription(TOOLTIP_KEY);
  }

  // 5. Public interface
  public static CommandSaveAddress getInstance()
  {
    // Built lazily as a singleton. Because the dialog is a field of that one instance, each
    // setAAddressDialog call replaces the target for every user.
    if (mInstance == null)
    {
      mInstance = new CommandSaveAddress();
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
    mAddressDialog.saveAddress();
  }

  public void undoIt()
  {
  }

}
