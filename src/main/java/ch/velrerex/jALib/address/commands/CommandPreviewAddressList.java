/*
 * Shows a print preview of an AddressTableModel through the shared AAddressPrinter, with the given
 * window as parent.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.model.AddressTableModel;
import ch.velrerex.jALib.address.print.AAddressPrinter;
import ch.velrerex.jALib.commands.ACommandPreview;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Zeigt eine Druckvorschau der Adressen
 **/
public class CommandPreviewAddressList extends ACommandPreview
{
  // 1. Felder
  private AddressTableModel mAddressTableModel = null;
  private Window mParent = null;

  // 2. Konstruktoren
  public CommandPreviewAddressList(AddressTableModel pAddressTableModel, Window pParent)
  {
    super(true);
    mAddressTableModel = pAddressTableModel;
    mParent = pParent;
  }

  // 5. Command
  public void doIt()
  {
    try
    {
      // Druckvorschau der Adressen
      AAddressPrinter printer = AAddressPrinter.getInstance();
      printer.printPreview(mAddressTableModel, mParent);
    }
    catch (Exception ex)
    {
      // Any exception from the preview is caught here. Its stack trace goes to standard output,
      // and its toString text is shown in an error dialog over the parent window, titled from the
      // ERROR_TITLE resource.
      ex.printStackTrace(System.out);
      JOptionPane.showMessageDialog(mParent, ex.toString(), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
    }
  }
}
