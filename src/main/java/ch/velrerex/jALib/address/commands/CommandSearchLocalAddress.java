package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.gui.AAddressTablePane;
import ch.velrerex.jALib.commands.ACommand;

import javax.swing.JTextField;

/**
 * Suchbefehl für den lokalen Addressexplorer, zum Suchen der Eingabe
 **/
public class CommandSearchLocalAddress extends ACommand
{
  // 1. Konstanten
  private static final String COMMAND_KEY = "COMMAND_SEARCH";
  private static final String TOOLTIP_KEY = "TOOLTIP_SEARCH_ADDRESSES_COMMAND";

  // 2. Felder
  private JTextField mSearchField = null;
  private AAddressTablePane mParent = null;

  // 3. Instanz
  private static CommandSearchLocalAddress mInstance = null;

  // 4. Konstruktoren
  public CommandSearchLocalAddress(JTextField pSearchField, AAddressTablePane pParent)
  {
    super(ATextResource.getText(COMMAND_KEY), "enter");
    setShortDescription(TOOLTIP_KEY);
    mParent = pParent;
    mSearchField = pSearchField;
  }

  // 8. Commands
  public void doIt()
  {
    // The search runs on the address store the dialog was opened with. The field text is passed as typed, without trimming.
    mParent.refreshTable(mSearchField.getText());
  }

  public void undoIt()
  {
  }

}
