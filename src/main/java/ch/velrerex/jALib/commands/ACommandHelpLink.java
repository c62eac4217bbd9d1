/*
 * Shows context help for a document and an anchor key. It first tries online help, which opens the
 * module's help URL with an id looked up in the initial configuration. If that fails, it falls
 * back to local files under the home directory. After one failed online attempt, mIsOffline stays
 * set, and every later doIt on the same instance goes straight to the offline files. showHelp
 * reuses a single static instance and replaces its document and link before each call.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.gui.AHtmlReaderDialog;
import ch.velrerex.jALib.gui.APdfReaderDialog;
import ch.velrerex.jALib.module.ApplicationModule;
import ch.velrerex.jALib.module.ModuleManager;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;

import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ACommandHelpLink
    extends ACommand
    implements ALibPropertiesKeys
{
  private static final String TOOLTIP_KEY          = "TOOLTIP_HELP_COMMAND";


  /**
   * Mode suffix passed to the reader dialogs; the shown code only ever passes the offline one.
   */
  private static final String CON_MODE_ONLINE   = "_ONLINE";
  private static final String CON_MODE_OFFLINE  = "_OFFLINE";

  /**
   * The key is used both for the online id lookup and as the fragment or target page in offline
   * files.
   */
  private String  mHelpLink   = null;
  private String  mDocument   = null;

  /**
   * Loaded on the first online attempt and then kept for later calls on this instance.
   */
  private AInitialDB mInitialDB = null;

  private boolean mIsOffline = false;

  private static ACommandHelpLink mInstance = null;
  
  /**
   * Leaves document and link null, so setDocumentAndLink must be called before doIt.
   */
  public ACommandHelpLink()
  {
    super("helpLink");
    setShortDescription(TOOLTIP_KEY);
  }


  /**
   * Constructor
   * 
   * @param pDocument 
   *          The document to open for the help link.
   * @param pHelpLink
   *          The link to jump to.
   */

  public ACommandHelpLink(String pDocument, String pHelpLink)
  {
    super("helpLink");

    setShortDescription(TOOLTIP_KEY);
    
    mDocument = pDocument;
    mHelpLink = pHelpLink;
  }

  /**
   * Constructor.
   * 
   * @param pCommandTextKey
   *          The key name for the command text.
   * @param pDocument
   *          The document to open for the help link.
   * @param pHelpLink
   *          The link to jump to.
   */

  public ACommandHelpLink(String pCommandTextKey, String pDocument, String pHelpLink)
  {
    super(ATextResource.getText(pCommandTextKey), false);

    setNameKey(pCommandTextKey);
    
    mDocument = pDocument;
    mHelpLink = pHelpLink;
  }

  public static void showHelp(String pDocument, String pHelpLink)
  {
    System.out.println("jALib..ACommandHelpLink.showHelp() document=" + pDocument + " helpLink=" + pHelpLink);
    
    if (mInstance == null)
    {
      mInstance = new ACommandHelpLink();
    }
    
    // Document and link are overwritten on each call, because the shared instance keeps no
    // per-caller state.
    mInstance.setDocumentAndLink(pDocument, pHelpLink);
    
    mInstance.doIt();
  }
  
  public void setDocumentAndLink(String pDocument, String pHelpLink)
  {
    mDocument = pDocument;
    mHelpLink = pHelpLink;
  }
  
  /**
   * Open the online help.
   * @param pProperties
   * @return  <code>true</code> if connection was ok,
   *          otherwise <code>false</code>
   */
  private boolean showOnlineHelp(ALibPropertiesDAO pProperties)
  {
    try
    {
      ModuleManager mm = ModuleManager.getInstance(pProperties.getProgramName());
      ApplicationModule module = mm.getModule(pProperties.getModul());
      String helpUrl = module.getHelpUrl();

      if (mInitialDB == null) mInitialDB = AInitialDB.load(pProperties.getConfigDir());

      // A negative id means the key is unknown. The web help table is cleared and the lookup
      // retried once; a second miss shows an error and returns false, which makes doIt switch to
      // offline help.
      int helpId = mInitialDB.getHelpID(mHelpLink, pProperties.getModul());
      if (helpId < 0)
      {
        mInitialDB.clearWebHelpTable();
        helpId = mInitialDB.getHelpID(mHelpLink, pProperties.getModul());
        if (helpId < 0)
        {
          showErrorMessage();
          return false;
        }
      }

      // The id is appended as text; for example, a URL base ending in an id parameter plus id 42
      // gives that base followed by 42.
      helpUrl += helpId;
      return mInitialDB.callWeb(helpUrl);
    }
    catch (Exception ex)
    {
      // Any failure, including a missing module, counts as an online failure and leads to the
      // offline fallback.
      ex.printStackTrace();
      return false;
    }
  }

  private boolean showOnlineHelpOld(ALibPropertiesDAO pProperties)
  {
    try
    {
      if (mInitialDB == null) mInitialDB = AInitialDB.load(pProperties.getConfigDir());

      String urlBody = mInitialDB.getOnlineHelp();

      if (urlBody == null)
      {
        showErrorMessage();
        return false;
      }

      String phpCommand = mInitialDB.getPhpCommand(mHelpLink, pProperties.getModul(), pProperties.getLocale());

      if (phpCommand == null)
      {
        mInitialDB.clearWebHelpTable();
        phpCommand = mInitialDB.getPhpCommand(mHelpLink, pProperties.getModul(), pProperties.getLocale());
        if (phpCommand == null)
        {
          showErrorMessage();
          return false;
        }
      }
      urlBody += phpCommand;

      String terminologie = pProperties.getTerminology();
      // Any terminology other than CH or DE falls back to CH.
      if (!terminologie.equals("CH") && !terminologie.equals("DE"))
      {
        terminologie = "CH"; // set default terminology
      }

      Locale locale = pProperties.getLocale();
      String language = locale.getLanguage();
      if (!language.equals("de") && !language.equals("fr"))
      {
        language = "de"; // set default language
      }

      // For example, terminology DE and locale fr give "DE-fr." followed by the URL body.
      String urlString = terminologie + "-" + language + "." + urlBody;

      return mInitialDB.callWeb(urlString);

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return false;
    }
  }


  /**
   * Open the offline help, files reside in the 'doc' directory of the home directory
   * @param pProperties
   */
  private void showOfflineHelp(ALibPropertiesDAO pProperties)
  {
    try
    {
      // Files are looked up under <home>/doc/. A null mDocument throws at endsWith, and the catch
      // below shows an error message instead of a help dialog.
      String document = pProperties.getHomeDir() + "/doc/" + mDocument;
      
      // Documents ending in neither .html nor .pdf open nothing and show no error.
      if (mDocument.endsWith(".html"))
      {
        if (!document.startsWith("file:///"))
        {
          document = "file:///" + document;
        }
        
        String htmlLink = document.replaceFirst("\\.html$", "_" + pProperties.getLocale().getLanguage() + ".html#" + mHelpLink);
        
        AHtmlReaderDialog.showDialog(new JFrame(), htmlLink, CON_MODE_OFFLINE);
      }
      else if (mDocument.endsWith(".pdf"))
      {
        // For example, guide.pdf with language de gives guide_de.pdf; the help link is passed
        // separately to the PDF dialog.
        String pdfFile = document.replaceFirst("\\.pdf$", "_" + pProperties.getLocale().getLanguage() + ".pdf");
        
        APdfReaderDialog.showDialog(new JFrame(), pdfFile, mHelpLink, CON_MODE_OFFLINE);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      showErrorMessage();
    }
  }

  /**
   * A null parent centres the dialog on the screen rather than on a frame.
   */
  private void showErrorMessage()
  {
    JOptionPane.showMessageDialog(null, ATextResource.getText("ERROR_HELP_SYSTEM"), ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * Goes straight to the offline files without trying the online help.
   */
  public void doItTest()
  {
    ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
    showOfflineHelp(properties);
  }
  
  public void doIt()
  {
    System.out.println("jALib..CommandHelpLink.doIt()");
    
    ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();

    if (mIsOffline)
    {
      showOfflineHelp(properties);
    }
    else if (!showOnlineHelp(properties))
    {
      // The flag is set even if the offline help then fails, so online help is not tried again on
      // this instance.
      showOfflineHelp(properties);
      mIsOffline = true;
    }
  }

  public void undoIt()
  {
  }
}
