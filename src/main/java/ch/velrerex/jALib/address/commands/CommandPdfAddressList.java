/*
 * Exports the rows of an AddressTableModel as PDF by handing the model and a parent component to
 * the shared AAddressPrinter.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.address.model.AddressTableModel;
import ch.velrerex.jALib.address.print.AAddressPrinter;
import ch.velrerex.jALib.commands.ACommandPDF;

import java.awt.Component;

/**
 * Exportiert die Adressen als PDF
 **/
public class CommandPdfAddressList extends ACommandPDF
{
  // 1. Felder
  private AddressTableModel mAddressTableModel = null;
  private Component mParent = null;

  // 2. Konstruktoren
  public CommandPdfAddressList(AddressTableModel pAddressTableModel, Component pParent)
  {
    super(true);
    mAddressTableModel = pAddressTableModel;
    mParent = pParent;
  }

  // 5. Command
  public void doIt()
  {
    AAddressPrinter printer = AAddressPrinter.getInstance();
    // Unlike the preview command, this method catches no exception, so failures propagate to the
    // caller.
    printer.toPDF(mAddressTableModel, mParent);
  }
}
