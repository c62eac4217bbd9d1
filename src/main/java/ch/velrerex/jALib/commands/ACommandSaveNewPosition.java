package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;

/**
 * Diese Klasse ist ein Dummy, wo abgeleitete Klassen die Möglichkeit
 * haben den Button "Neue Position" einzuführen.
 * @see ch.velrerex.jALib.commands.ACommand
 */
public abstract class ACommandSaveNewPosition extends ACommand {
  /** Key für den I18N-Text für die Button */
  private static final String TEXT_KEY = "BUTTON_NEW_POSITION";

  /** Key für den I18N-Text für die Tooltip des Buttons */
  private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_NEW_POSITION";

  // ==========================================================================
  // Konstruktoren                                                            =
  // ==========================================================================
  /**
   * Der Standard-Konstruktor
   */
  public ACommandSaveNewPosition() {
    super(ATextResource.getText(TEXT_KEY), "savePosition");
    setNameKey(TEXT_KEY);
    setShortDescription(TOOLTIP_KEY);
  }

  // ==========================================================================
  // Methoden                                                                 =
  // ==========================================================================
  public void undoIt() {
  }
}
