/*
 * Closes the application in a fixed order: it saves the window geometry if the frame changed, asks
 * the model to close the project, and only if that succeeds removes the project lock file. It then
 * either disposes the main frame, when the properties report a platform startup, or saves the
 * initial configuration and ends JavaFX and the JVM. One shared instance is created lazily by
 * getInstance.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.project.dao.AProjectDatabase;
import ch.velrerex.jALib.project.gui.I_ProjectTreePanel;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.I_ApplicationFrame;

import javafx.application.Platform;

import javax.swing.JFrame;

/**
 * This class implements the command for closing the application
 * and the database connection. 
 */

public class ACommandExit
    extends ACommand
{
  /** The one and only instance of this class. */
  private static ACommandExit mInstance = null;


  /**
   * Constructor
   */

  public ACommandExit()
  {
    super(ATextResource.getText("COMMAND_EXIT"), false);

    setNameKey("COMMAND_EXIT");
  }

  
  /**
   * Return always the same instance of this class.
   * 
   * @return the instance of {@link ACommandExit}
   */

  public static ACommandExit getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandExit();
    }
    return mInstance;
  }


  /**
   * Action to close the application and the database connection.
   */

  public void doIt()
  {
    ALibPropertiesDAO properties         = (ALibPropertiesDAO) ALibGlobals.getProperties();
    Object            mainFrame          = ALibGlobals.getFrameObject();


    // store window size and position
    if (mainFrame != null && mainFrame instanceof I_ApplicationFrame)
    {
      I_ApplicationFrame appFrame = (I_ApplicationFrame) mainFrame;
      // Properties are written only when the frame reports a change, so an unchanged layout leaves
      // the stored properties as they are.
      if (appFrame.isScreenChanged())
      {
        properties.setScreenWidth(appFrame.getWidth());
        properties.setScreenHeight(appFrame.getHeight());
        properties.setScreenSize(4);
        properties.setScreenLocation(appFrame.getX(), appFrame.getY());
        properties.saveProperties();
      }
    }

    ALibModel model = ALibGlobals.getModel();
    if (model != null)
    {
      // If closeProject returns false, no lock file is removed, no frame is disposed and the
      // process keeps running; control goes straight to the frame's exit call below.
      if (model.closeProject())
      {
        I_ProjectTreePanel treePanel = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel();
        if (treePanel != null)
        {
          // The lock file comes from the tree panel, so without a tree panel no lock is removed.
          AProjectDatabase.deleteProjectLocking(treePanel.getLockfile());
        }
        
        // On a platform startup only the frame is released and the JVM keeps running; otherwise
        // the process is ended.
        if (properties.isPlatformStartup())
        {
          if (mainFrame != null)
          {
            if (mainFrame instanceof I_ApplicationFrame)
            {
              // Any Throwable from the explicit finalize call is swallowed so that dispose still
              // runs.
              try
              {
                ((I_ApplicationFrame) mainFrame).finalize();
              }
              catch (Throwable e)
              {
              }
              ((I_ApplicationFrame) mainFrame).dispose();
            }
            else if (mainFrame instanceof JFrame)
            {
              ((JFrame) mainFrame).dispose();
            }
          }
        }
        else
        {
          AInitialDB initialDB = AInitialDB.getInstance();
          // When no instance is held yet, the configuration is loaded from the config directory so
          // it can still be changed and saved.
          if (initialDB == null)
          {
            initialDB = AInitialDB.load(properties.getConfigDir());
          }

          initialDB.setAbacusMandant(null);
          initialDB.save();

          // The JavaFX platform is shut down before System.exit ends the JVM, so the frame exit
          // call below is never reached on this path.
          Platform.exit();
          System.exit(0);
        }
      }
    }

    // This is reached when there is no model, when closing the project was refused, or after the
    // platform-startup branch disposed the frame.
    if (mainFrame != null && mainFrame instanceof I_ApplicationFrame)
    {
      ((I_ApplicationFrame) mainFrame).exit();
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
