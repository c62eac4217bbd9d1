package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.gui.AKeyHelpDialog;

import java.util.ArrayList;
import java.util.Observable;

import javax.swing.JLabel;

/**
 * This class implements the command to show the key help dialog.
 */

public class ACommandKeyHelp
    extends ACommand
{
  /**
   * Label key that marks a separator row. Detection at display time compares the looked-up text of
   * this key with the key itself.
   */
  private static String SEPARATOR = "_sep_";

  
  /** The dialog to the key help. */
  private AKeyHelpDialog mDialog         = null;

  /** A list of all label keys. */
  private ArrayList<String>   mLabelKeyList  = new ArrayList<String>();

  /** A list of all text keys. */
  private ArrayList<String>   mTextKeyList   = new ArrayList<String>();

  /** A list of all labels. */
  private ArrayList<JLabel>   mLabelList     = new ArrayList<JLabel>();
  
  /** A list of all text labels. */
  private ArrayList<JLabel>   mTextList      = new ArrayList<JLabel>();


  /** The one and only instance of this class. */
  private static ACommandKeyHelp mInstance         = null;


  /**
   * Constructor
   */

  private ACommandKeyHelp()
  {
    // Private, so instances come only from getInstance().
    super(ATextResource.getText("COMMAND_KEY_HELP"), false);

    setNameKey("COMMAND_KEY_HELP");
  }


  /**
   * Returns an instance of this class.<br>
   * The first (and only) instance is cached statically and used for all other calls.
   *
   * @return
   *   The instance
   */

  public static ACommandKeyHelp getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandKeyHelp();
    }
    return mInstance;
  }


  /**
   * Adds a separator to the dialog.
   *
   * @param pTextKey
   *   The text key of the separator
   */

  public void addSeparator(final String pTextKey)
  {
    // be sure the component is added only one time
    if (!mTextKeyList.contains(pTextKey))
    {
      // Both key lists grow together, so index i always pairs a label key with a text key.
      // Duplicates are detected by text key only.
      mLabelKeyList.add(SEPARATOR);
      mTextKeyList.add(pTextKey);
    }
  }


  /**
   * Adds a two columns text to the dialog (usually short keys).
   *
   * @param pLabelKey
   *   The left column (usually short key)
   * @param pTextKey
   *   The right column (usually explanation)
   */

  public void addText(final String pLabelKey, final String pTextKey)
  {
    // be sure the component is added only one time
    if (!mTextKeyList.contains(pTextKey))
    {
      // A text key that is already present is ignored, even when its label key differs.
      mLabelKeyList.add(pLabelKey);
      mTextKeyList.add(pTextKey);
    }
  }


  /**
   * Builds the key help dialog on first use and shows it.
   */

  public void doIt()
  {
    // The dialog is built only once. Keys added after the first doIt() are never shown.
    if (mDialog == null)
    {
      mDialog = AKeyHelpDialog.getInstance(ALibGlobals.getFrame());
      mDialog.buildTextPanel();

      mLabelList.clear();
      mTextList.clear();
      
      // add keys to the dialog
      int size = mLabelKeyList.size();
      for (int ii=0; ii<size; ii++)
      {
        String labelKey = mLabelKeyList.get(ii);
        JLabel label = new JLabel(ATextResource.getText(labelKey));
        mLabelList.add(label);

        String textKey = mTextKeyList.get(ii);
        JLabel text = new JLabel(ATextResource.getText(textKey));
        mTextList.add(text);

        // A separator is recognized only when the text looked up for SEPARATOR equals SEPARATOR
        // itself.
        if (label.getText().equals(SEPARATOR))
        {
          mDialog.addSeparator(text.getText());
        }
        else
        {
          mDialog.addText(label, text);
        }
      }
    }

    mDialog.showDialog();
  }


  public void undoIt()
  {
  }
  
  
  /**
   * Update all language dependent strings.
   */

  private void updateLanguage()
  {
    // update all labels
    int size = mLabelList.size();
    // Before the first doIt() the label lists are empty, so nothing is updated.
    for (int ii=0; ii<size; ii++)
    {
      String labelKey = mLabelKeyList.get(ii);
      JLabel label = mLabelList.get(ii);
      // Separator rows are re-translated too, because they sit at the same indices.
      label.setText(ATextResource.getText(labelKey));
      
      String textKey = mTextKeyList.get(ii);
      JLabel text = mTextList.get(ii);
      text.setText(ATextResource.getText(textKey));
    }
  }
  
  
  /**
   * Update the language dependent parts of the GUI.
   *
   * @param pObservable
   *   The model which has actually changed
   * @param pObject
   *   Some optionally additional information
   */

  public void update(Observable pObservable, Object pObject)
  {
    // This method is called whenever the observed object is changed.
    super.update(pObservable, pObject);

    updateLanguage();
  }
}
