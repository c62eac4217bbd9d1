/*
 * Search command that wraps the current text of the search field in a PropertyChangeEvent and
 * hands it straight to the dialog's propertyChange method.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.gui.AAddressDialog;
import ch.velrerex.jALib.commands.ACommand;

import java.beans.PropertyChangeEvent;

import javax.swing.JTextField;

/**
 * Führt eine auf die Abacus Datenbank zugeschnitte Suche aus.
 * Diese darf nur für den AbacusExplorer benutzt werden. 
 **/
public class CommandSearchSqlAddress extends ACommand
{
  // 1. Konstanten
  private static final String COMMAND_KEY = "COMMAND_SEARCH";
  private static final String TOOLTIP_KEY = "TOOLTIP_SEARCH_ADDRESSES_COMMAND";

  // 2. Felder
  private JTextField mSearchField = null;
  private AAddressDialog mParent = null;

  // 3. Instanz
  private static CommandSearchSqlAddress mInstance = null;

  // 4. Konstruktoren
  public CommandSearchSqlAddress(JTextField pSearchField, AAddressDialog pParent)
  {
    super(ATextResource.getText(COMMAND_KEY), "enter");
    setShortDescription(TOOLTIP_KEY);
    mParent = pParent;
    mSearchField = pSearchField;
  }

  // 8. Commands
  public void doIt()
  {
    // The property name searchAbaWithString lets the dialog tell this request apart from other
    // events. The old value is null, the new value is the field text as typed without trimming,
    // and this command is the source.
    PropertyChangeEvent event = new PropertyChangeEvent(this, "searchAbaWithString", null, mSearchField.getText());
    // Called directly rather than through a listener list, so only this dialog sees the event.
    mParent.propertyChange(event);
  }

  public void undoIt()
  {
  }

}
