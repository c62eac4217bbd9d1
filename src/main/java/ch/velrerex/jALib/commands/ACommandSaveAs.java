/*
 * Saves the open project under a new file through the project tree panel. Only if that save
 * reports success does it clear the project's changed flag, add the project to the history, store
 * the properties and put the project's name into the main frame title. An IOException is printed
 * and the error log is shown; the project and properties are then left as they were.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.gui.I_ProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibProperties;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * Diese Action dient dazu, die Datei mit einem neuen Namen abspeichern zu
 * können.
 */
public class ACommandSaveAs extends ACommand {
  /**
   * Resource keys for the menu label, the tooltip and the mnemonic; the constructor passes them on
   * so the texts can be looked up.
   */
  private final static String MENU_LABEL_KEY = "COMMAND_SAVE_AS";
  private final static String TOOLTIP_KEY = "TOOLTIP_BUTTON_SAVE_AS";
  private final static String MNEMONIC_KEY = "MNEMONIC_FILE_SAVE_AS";

  // ==========================================================================
  // Konstruktoren

  /**
   * Standard Konstruktor mit Zuweisung von Namen und Bilder sowie
   * Tooltips.
   */
  public ACommandSaveAs() {
    super(ATextResource.getText(MENU_LABEL_KEY), "saveAs");
    setNameKey(MENU_LABEL_KEY);
    setShortDescription(TOOLTIP_KEY);
    setMnemonicKey(MNEMONIC_KEY);
  }

  // ==========================================================================
  // Methoden

  /*
   * (non-Javadoc)
   * @see ch.velrerex.jALib.commands.ACommand#doIt()
   */
  public void doIt() {
    I_ProjectTreePanel lProjectTreePanel = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel();
    ADefaultProject lProject = (ADefaultProject) ALibGlobals.getProject();
    ALibProperties lProperties = (ALibProperties) ALibGlobals.getProperties();
    try {
      // The panel gets the current effective file. A false return skips all the steps below, so
      // the changed flag and history stay as they were.
      if (lProjectTreePanel.saveProjectAs(lProject.getEffectiveFile())) {
        lProject.setProjectChanged(false);
        lProperties.getProjectHistory().addProject(lProject);
        lProperties.saveProperties();
        String lProjectTitle = null;
        // The file is read again after the save instead of reusing the value passed in, so the
        // title shows whatever file the project holds now.
        File lFile = lProject.getEffectiveFile();
        if (lFile != null) {
          lProjectTitle = lFile.getName();
        } else {
          // With no file, the project's own string form is used as the title.
          lProjectTitle = lProject.toString();
        }
        JFrame lFrame = ALibGlobals.getFrame();
        String lApplication = lProperties.getApplication();
        if (lProjectTitle != null) {
          // For a file named plan.xml, the title becomes the application name, " - ", the
          // FRAME_TITLE_PROJEKT text, a space, then plan.xml.
          lFrame.setTitle(lApplication + " - " + ATextResource.getText("FRAME_TITLE_PROJEKT") + " " + lProjectTitle);
        } else {
          lFrame.setTitle(lApplication);
        }
      }
    } catch (IOException ioex) {
      ioex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  public void undoIt() {
  }
}
