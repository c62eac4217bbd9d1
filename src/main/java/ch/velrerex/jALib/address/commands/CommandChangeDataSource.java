/*
 * Toggle-button command that switches the address dialog between two data sources. getInstance
 * returns one shared instance and rebinds it to the given dialog on every call. doIt reads the
 * button's selection state, swaps the label key and icon, and tells the dialog which source to
 * use. setSelected lets code change the toggle and then runs the same path.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.address.gui.AAddressDialog;
import ch.velrerex.jALib.commands.ACommand;

import javax.swing.AbstractButton;

/**
 * Commando zum wechseln der Datenquelle für den AddressExplorer.
 * Diese werden als Toggle Button dargestellt
 **/
public class CommandChangeDataSource extends ACommand
{
  // 1. Konstanten
  private static final String UNSELECTED_TEXT_KEY = "COMMAND_LOCAL_ADDRESS_DB";
  private static final String SELECTED_TEXT_KEY = "COMMAND_ABACUS_ADDRESS_DB";
  private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_CHANGE_DATASOURCE";

  // 2. Felder
  private AAddressDialog mParent = null;

  // 3. Instanz
  private static CommandChangeDataSource mInstance = null;

  // 4. Konstruktoren
  private CommandChangeDataSource()
  {
    super("changeAdrDS", AConstants.RESOURCE_CLASS.getName(), true);
    setShortDescription(TOOLTIP_KEY);
  }

  // 5. Public interface
  public static CommandChangeDataSource getInstance(AAddressDialog pParent)
  {
    if (mInstance == null)
    {
      mInstance = new CommandChangeDataSource();
    }
    // Because the parent is rebound on every call, the last dialog passed in receives all later
    // changeDataSource calls.
    mInstance.setParent(pParent);
    return mInstance;
  }

  public void setParent(AAddressDialog pParent)
  {
    mParent = pParent;
  }

  public void setSelected(boolean selected)
  {
    AbstractButton button = (AbstractButton)getComponent();
    button.setSelected(selected);
    doIt();
  }

  // 8. Commands

  public void doIt()
  {
    AbstractButton button = (AbstractButton)getComponent();
    // Example: an unselected button gets the selected-text key, the selected icon and
    // changeDataSource(false). A selected button gets the unselected-text key, the plain icon and
    // changeDataSource(true).
    if (!button.isSelected())
    {
      setNameKey(SELECTED_TEXT_KEY);
      button.setIcon(getSmallSelectedIcon());
      mParent.changeDataSource(false);
    }
    else
    {
      setNameKey(UNSELECTED_TEXT_KEY);
      button.setIcon(getSmallIcon());
      mParent.changeDataSource(true);
    }
    textInit();
  }

  public void undoIt()
  {
  }

}
