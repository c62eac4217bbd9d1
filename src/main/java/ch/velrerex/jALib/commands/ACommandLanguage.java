package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.model.ALibModel;

/**
 * This class implements the command set the Locale to a specific locale.
 */
  
public class ACommandLanguage
    extends ACommand
{
  /**
   * The upper-cased language is appended to this prefix. For example, "fr" gives
   * "COMMAND_LANGUAGE_FR".
   */
  private static final String COMMAND_LANGUAGE_KEY = "COMMAND_LANGUAGE_";

  private String mLanguage;


  /**
   * Constructor
   * 
   * @param pLanguage
   *          the language of this command
   */

  public ACommandLanguage(String pLanguage)
  {
    // A null language throws here.
    super(ATextResource.getText(COMMAND_LANGUAGE_KEY + pLanguage.toUpperCase()), false);

    setNameKey(COMMAND_LANGUAGE_KEY + pLanguage.toUpperCase());
    // Stored as given, not upper-cased.
    mLanguage = pLanguage;
  }


  /**
   * Return the language for this command.
   * 
   * @return the language
   */

  public String getLanguage()
  {
    return mLanguage;
  }


  /**
   * Action to set the new locale.
   */

  public void doIt()
  {
    ALibModel model = ALibGlobals.getModel();
    // Needs a model. A null from ALibGlobals fails at this call.
    model.actionLanguage(mLanguage);
  }


  /**
   * Undo action.
   * For the moment do nothing
   */

  public void undoIt()
  {
  }
}
