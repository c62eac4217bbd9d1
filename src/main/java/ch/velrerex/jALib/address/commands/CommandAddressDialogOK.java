/*
 * Singleton command that applies the address dialog's input by asking the attached AAddressDialog
 * to quit. The dialog must be attached with setAAddressDialog before doIt runs.
 */
package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.gui.AAddressDialog;
import ch.velrerex.jALib.commands.ACommand;

/**
 * CommandApply, übernimmt die Eingaben einer Adressänderung
 * und schliesst den Adressdialog.
 **/
public class CommandAddressDialogOK extends ACommand
{
  /**
   * Resource key used both for the displayed title and as the stored name key.
   */
  private static final String COMMAND_TITLE_KEY = "BUTTON_APPLY";
  // 1. Felder
  private AAddressDialog mAddressDialog = null;

  // 2. Instanz
  private static CommandAddressDialogOK mInstance = null;

  public CommandAddressDialogOK()
  {
    // 3. Objekte resp. Text merken
    super(ATextResource.getText(COMMAND_TITLE_KEY), false);
    setNameKey(COMMAND_TITLE_KEY);

  }

  /**
   * Creates the shared instance lazily on the first call. Later calls return the same object, so a
   * dialog set on it stays bound for all callers.
   */
  public static CommandAddressDialogOK getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new CommandAddressDialogOK();
    }
    return mInstance;
  }

  // 4. Setter / Getter
  public void setAAddressDialog(AAddressDialog pAddressDialog)
  {
    mAddressDialog = pAddressDialog;
  }

  public void setEnabled(boolean pEnabled)
  {
    super.setEnabled(pEnabled);
  }

  // 9. Command
  public void doIt()
  {
    mAddressDialog.quitDialog();
  }
  public void undoIt()
  {
  }
}
