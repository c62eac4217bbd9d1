package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

/**
 * This class implements the command to import a QR-code
 * via a FileDialog.
 */

public class ACommandImportQRcode
    extends ACommand
{
  private final static String DIALOG_TITLE_IMPORT_QRCODE_KEY  = "DIALOG_TITLE_IMPORT_QRCODE";
  
  private final static String MENU_LABEL_KEY    = "COMMAND_IMPORT_QRCODE";
  private final static String MNEMONIC_KEY      = "MNEMONIC_FILE_IMPORT_QRCODE";
  private final static String ACCELERATOR_KEY   = "ACCELERATOR_FILE_IMPORT_QRCODE";
  private final static String TOOLTIP_KEY       = "TOOLTIP_BUTTON_IMPORT_QRCODE";

  
  /** The one and only instance of this class. */
  private static ACommandImportQRcode mInstance         = null;
  
  /** The one and only instance of this class for the menu item. */
  private static ACommandImportQRcode mMenuItemInstance = null;
  
  /** The file to import */
  private static File mQRCodeFile = null;
  
  /**
   * Constructor
   */

  public ACommandImportQRcode()
  {
    // Uses the large icon, the same as ACommandImportQRcode(false).
    super(ATextResource.getText(MENU_LABEL_KEY), "qrCode24");
    
    init();
  }
  
  /**
   * Constructor
   * 
   * @param pIsMenuItemCommand
   *          if {@code true} the small icon for the menu item is used
   */

  public ACommandImportQRcode(final boolean pIsMenuItemCommand)
  {
    // Menu items get "qrCode" and buttons get "qrCode24".
    super(ATextResource.getText(MENU_LABEL_KEY), pIsMenuItemCommand ? "qrCode" : "qrCode24");
    
    init();
  }

  
  /**
   * Initializes and defines all class valiables which are used in the class
   */

  private void init()
  {
    setNameKey(MENU_LABEL_KEY);
    setMnemonicKey(MNEMONIC_KEY);
    setAcceleratorKey(ACCELERATOR_KEY);
    setShortDescription(TOOLTIP_KEY);    
  }
  
  
  /**
   * Return the one and only instance of this class.
   * 
   * @return the instance of {@link ACommandImportQRcode}
   */

  public static ACommandImportQRcode getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandImportQRcode(false);
    }
    
    return mInstance;
  }

  
  /**
   * Return the one and only instance of this class for the menu item.
   * 
   * @return the menu item instance of {@link ACommandImportQRcode}
   */

  public static ACommandImportQRcode getMenuItemInstance()
  {
    if (mMenuItemInstance == null)
    {
      mMenuItemInstance = new ACommandImportQRcode(true);
    }
    
    return mMenuItemInstance;
  }
  
  
  /**
   * Return the file to import.
   * 
   * @return the import file
   */

  public static File getQRCodeFile()
  {
    return mQRCodeFile;
  }
  
  
  /**
   * Set the file to import.
   * 
   * @param pQRCodeFile
   *          the import file
   */

  public static void setQRCodeFile(File pQRCodeFile)
  {
    // Static, so it is shared by both instances and read back through getQRCodeFile().
    mQRCodeFile = pQRCodeFile;
  }
  
  
  /**
   * Lets the user choose a QR code file and creates a new project from it.
   */
  
  public void doIt()
  {
    System.out.println("jALib..ACommandImportQRcode.doIt(0) import from file");
    
    ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
    
    // 1. set the path to import the QR code
    File path = new File(properties.getImportPath());
    
    // 2. input file for the QR code
    Frame owner = new Frame();
    FileDialog fd = new FileDialog(owner, ATextResource.getText(DIALOG_TITLE_IMPORT_QRCODE_KEY), FileDialog.LOAD);

    // 3. set the file extensions for the direcory selection
    fd.setFile("*.pdf;*.png");

    // 4. specify the search path
    fd.setDirectory(path.getPath());
    
    // FileDialog is modal, so this call blocks until the user closes the dialog.
    fd.setVisible(true);
    fd.dispose();
    owner.dispose();
    
    // 5. Get the selected file
    if (fd.getFile() == null)
    {
      // On cancel the file is cleared, so a selection from an earlier call is not left behind.
      setQRCodeFile(null);
      return;
    }
    else
    {
      File qrcodeFile = new File(fd.getDirectory(), fd.getFile());

      setQRCodeFile(qrcodeFile);
    }
    
    // 6. create new project
    ALibModel model = ALibGlobals.getModel();
    // Without a model the file stays stored but no project is created.
    if (model != null)
    {
      // The file is stored before this call, so it is already available through getQRCodeFile()
      // when actionNewProject runs. The action command is this class's fully qualified name.
      ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandImportQRcode.class.getName());
      model.actionNewProject(event);
      
      // Read back from the globals after actionNewProject and handed to the model.
      ADefaultProject project = (ADefaultProject) ALibGlobals.getProject();
    
      model.setProject(project);
    }
  }
  
  
  /**
   * Undo action.
   * For the moment do nothing
   */
  
  public void undoIt()
  {
  }
}
