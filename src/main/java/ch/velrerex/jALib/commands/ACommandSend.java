/*
 * Sends the current project file by email by opening a mail dialog with the file attached. It
 * first checks that there is a project and that it has a file; otherwise it shows an error and
 * stops. The SMTP server comes from the first vendor address and the sender from the owner's
 * email. The recipient is left empty. Two shared instances are created on first request: one with
 * the toolbar icon name and one for the menu.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.AOwner;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.gui.AMailDialog;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.properties.dao.ALibProperties;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Action zum Versenden eines Projektes via Email.
 */
public class ACommandSend extends ACommand {
  private final static String TEXT_KEY = "COMMAND_SEND";
  private final static String TOOLTIP_KEY = "TOOLTIP_BUTTON_SEND";

  /**
   * Each is created on first request by its getter and then reused.
   */
  private static ACommandSend mInstance = null;
  private static ACommandSend mMenuItemInstance = null;

  public ACommandSend() {
    super(ATextResource.getText(TEXT_KEY), "send24");
    setNameKey(TEXT_KEY);
    setShortDescription(TOOLTIP_KEY);
  }

  public ACommandSend(boolean pIsMenuItemCommand) {
    // A menu item uses the icon name "send"; otherwise it uses "send24", the same as the
    // no-argument constructor.
    super(ATextResource.getText(TEXT_KEY), pIsMenuItemCommand ? "send" : "send24");
    setNameKey(TEXT_KEY);
    setShortDescription(TOOLTIP_KEY);
  }

  public static ACommandSend getInstance() {
    if (mInstance == null) {
      mInstance = new ACommandSend();
    }
    return mInstance;
  }

  public static ACommandSend getMenuItemInstance() {
    if (mMenuItemInstance == null) {
      mMenuItemInstance = new ACommandSend(true);
    }
    return mMenuItemInstance;
  }

  /*
   * (non-Javadoc)
   * @see ch.velrerex.jALib.commands.ACommand#doIt()
   */
  public void doIt() {
    // test save of project
    ADefaultProject lProject = (ADefaultProject) ALibGlobals.getProject();
    // Without a project, or below without a file, the same error is shown and no dialog opens.
    if (lProject == null) {
      JOptionPane.showMessageDialog(ALibGlobals.getFrame(), "no project file defined", "Error",
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    File lFile = lProject.getEffectiveFile();
    if (lFile == null) {
      JOptionPane.showMessageDialog(ALibGlobals.getFrame(), "no project file defined", "Error",
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Only the project file is attached.
    Vector<File> lAttachedFiles = new Vector<File>(2);
    lAttachedFiles.add(lFile);

    // Empty defaults make sure the dialog gets non-null strings when there is no vendor address or
    // no owner.
    String lSMTPServer = "";
    String lFrom = "";
    // Never filled here, so the recipient starts empty in the dialog.
    String lTo = "";

    // get first vendor address as smtp server
    ALibProperties lProperties = (ALibProperties) ALibGlobals.getProperties();
    AAddress lAddress = lProperties.getFirstVendorAddress();
    if (lAddress != null) {
      lSMTPServer = lAddress.getSMTPServer();
    }

    // get own email address
    AOwner lOwner = AOwner.loadOwner();
    if (lOwner != null) {
      lFrom = lOwner.getEmail();
    }

    // Subject, body and remark come from the text resources.
    AMailDialog.openMailDialog(ALibGlobals.getFrame(), lSMTPServer, lTo, lFrom,
                               ATextResource.getText("MESSAGE_SEND_SUBJECT"),
                               ATextResource.getText("MESSAGE_SEND_TEXT"),
                               ATextResource.getText("MESSAGE_SEND_REMARK"), lAttachedFiles);
  }

  /*
   * (non-Javadoc)
   * @see ch.velrerex.jALib.commands.ACommand#undoIt()
   */
  public void undoIt() {
  }
}
