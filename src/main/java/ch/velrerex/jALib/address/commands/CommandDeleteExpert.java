package ch.velrerex.jALib.address.commands;

import ch.velrerex.jALib.address.dao.Sachbearbeiter;
import ch.velrerex.jALib.address.gui.AAddressPanel;
import ch.velrerex.jALib.commands.ACommand;

/**
 * Löscht den ausgewählten Experten resp. Sachbearbeiter
 **/
public class CommandDeleteExpert extends ACommand
{
  // 1. Konstanten
  private static final String TOOLTIP_KEY = "TOOLTIP_DELETE_EXPERT_COMMAND";

  // 2. Felder
  private static CommandDeleteExpert mInstance = null;
  private AAddressPanel mAddressPanel = null;

  // 3. Konstruktoren
  public CommandDeleteExpert(AAddressPanel pAddressPanel)
  {
    super("delete");
    setShortDescription(TOOLTIP_KEY);
    mAddressPanel = pAddressPanel;
  }

  // 4. Static
  public static CommandDeleteExpert getInstance(AAddressPanel pAddressPanel)
  {
    // Only the panel from the first call is kept; the argument of every later call is ignored.
    if (mInstance == null)
    {
      mInstance = new CommandDeleteExpert(pAddressPanel);
    }
    return mInstance;
  }

  // 5. Commands
  public void doIt()
  {
    Object expert = mAddressPanel.getSelectedExpert();
    // No selection, or a selection of any other type, leaves everything unchanged.
    if (expert != null && (expert instanceof Sachbearbeiter))
    {
      Sachbearbeiter sb = (Sachbearbeiter)expert;
      // Das Löschen des Experten geht so vor:
      // 1. Ein bereits gespeicherter Experte wird auf "Inaktiv (true)" gesetzt
      // 2. Der Experte wird optisch nicht mehr angezeigt
      //    Ist der Experte neu und noch nicht gespeichert, wirkt der Code nur wie GUI
      //    Löschen
      if (sb.getSachbearbeiterId() > 0)
      {
        sb.setInactive(true);
      }
      mAddressPanel.removeExpert(sb);
    }
  }

  public void undoIt()
  {
  }
}
