/*
 * Prints the rows of an AddressTableModel through the shared AAddressPrinter; the model is fixed
 * at construction.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.address.model.AddressTableModel;
import ch.velrerex.jALib.address.print.AAddressPrinter;
import ch.velrerex.jALib.commands.ACommandPrint;

/**
 * Druckt die Adressen
 **/
public class CommandPrintAddressList extends ACommandPrint
{
  // 1. Felder
  private AddressTableModel mAddressTableModel = null;

  // 2. Konstruktoren
  public CommandPrintAddressList(AddressTableModel pAddressTableModel)
  {
    super(true);
    mAddressTableModel = pAddressTableModel;
  }

  // 5. Command
  public void doIt()
  {
    // Adressen drucken
    AAddressPrinter printer = AAddressPrinter.getInstance();
    // No dialog parent is passed and no exception is caught, so errors reach the caller.
    printer.print(mAddressTableModel);
  }
}
