package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.gui.I_ProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.utils.I_ApplicationFrame;

import java.io.File;
import java.util.Observable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This class implements the command to open a dialog to input
 * the project datas.
 */

public class ACommandDatas
    extends ACommand
{
  /**
   * This key is used for the label text and also as the name key in init().
   */
  private final static String MENU_LABEL_KEY    = "COMMAND_DATAS";
  private final static String TOOLTIP_KEY       = "TOOLTIP_BUTTON_DATA";

  
  /** The project. */
  private ADefaultProject mProject             = null;
  
  /** The one and only instance of this class. */
  private static ACommandDatas mInstance         = null;
  
  /** The one and only instance of this class for the menu item. */
  private static ACommandDatas mMenuItemInstance = null;
  
  
  /**
   * Constructor
   */

  public ACommandDatas()
  {
    super(ATextResource.getText(MENU_LABEL_KEY), "project24");
    init();
  }
  
  
  /**
   * Constructor
   * 
   * @param pIsMenuItemCommand
   *          if {@code true} the small icon for the menu item is used
   */

  public ACommandDatas(final boolean pIsMenuItemCommand)
  {
    // Menu items get the "project" icon and buttons get "project24". The no-argument constructor
    // uses "project24".
    super(ATextResource.getText(MENU_LABEL_KEY), pIsMenuItemCommand ? "project" : "project24");
    init();
  }
  
  
  /**
   * Constructor
   * 
   * @param pProject
   *          The project
   */

  public ACommandDatas(final ADefaultProject pProject)
  {
    super(ATextResource.getText(MENU_LABEL_KEY), "project24");
    init();
    // Set after init(), which leaves mProject untouched.
    mProject = pProject;
  }
  
  
  /**
   * Initializes and defines all class valiables which are used in the class
   */

  private void init()
  {
    setNameKey(MENU_LABEL_KEY);
    setShortDescription(TOOLTIP_KEY);    
  }
  
  
  /**
   * Return the one and only instance of this class for the button.
   * 
   * @return the instance of {@link ACommandDatas}
   */

  public static ACommandDatas getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandDatas(false);
    }

    // Cleared on every call so that doIt() falls back to the current global project and does not
    // reuse one left by getInstance(pProject).
    mInstance.mProject = null;
    
    return mInstance;
  }


  /**
   * Return the one and only instance of this class for the menu item.
   * 
   * @return the menu item instance of {@link ACommandDatas}
   */

  public static ACommandDatas getMenuItemInstance()
  {
    if (mMenuItemInstance == null)
    {
      mMenuItemInstance = new ACommandDatas(true);
    }

    mMenuItemInstance.mProject = null;
    
    return mMenuItemInstance;
  }
  
  
  /**
   * Return the instance of this class.
   * 
   * @param pProject
   *          the actual project
   * @return the instance of {@link ACommandDatas}
   */

  public static ACommandDatas getInstance(final ADefaultProject pProject)
  {
    if (mInstance == null)
    {
      mInstance = new ACommandDatas();
    }

    // This shares mInstance with getInstance(). The project stays attached until the next
    // getInstance() call clears it.
    mInstance.mProject = pProject;
    
    return mInstance;
  }

  
  /**
   * Set the title of the frame true the project filename and the applicatino name.
   * 
   * @param pProject
   *          The project.
   */

  private void setFrameTitle(final ADefaultProject pProject)
  {
    // Stays null when there is no project, and the title then shows only the application name.
    String projectFileName = null;
    
    if (pProject != null)
    {
      File projectFile = pProject.getEffectiveFile();
      if (projectFile != null)
      {
        projectFileName = projectFile.getName();
      }
      else
      {
        // Used for a project that has no file yet.
        projectFileName = pProject.toString();
      }
    }
    
    Object frameObject = ALibGlobals.getFrameObject();
    // Without an I_ApplicationFrame the title is left unchanged.
    if (frameObject != null && frameObject instanceof I_ApplicationFrame)
    {
      I_ApplicationFrame appFrame = (I_ApplicationFrame) frameObject;

      ALibProperties properties = (ALibProperties) ALibGlobals.getProperties();
      String title = properties.getApplication();
      
      
      if (projectFileName != null)
      {
        // For example, application "X" and file "a.prj" give "X - " + the FRAME_TITLE_PROJEKT text
        // + " a.prj".
        appFrame.setTitle(title + " - " + ATextResource.getText("FRAME_TITLE_PROJEKT") + " " + projectFileName);
      }
      else
      {
        appFrame.setTitle(title);
      }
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

    // Uses the global project, not mProject.
    ADefaultProject project = (ADefaultProject) ALibGlobals.getProject();
    setFrameTitle(project);
  }

  
  /**
   * Action to open dialog input to input the datas of the project.
   */
  
  public void doIt()
  {
    ADefaultProject project = mProject;
    if (project == null)
    {
      // The global project is looked up on each call and is not kept in mProject.
      project = (ADefaultProject) ALibGlobals.getProject();
    }
    
    // Needs a project here. A null from ALibGlobals fails at this call.
    project.setFrame(ALibGlobals.getFrame());

    // The title is refreshed and the project marked changed only when the dialog returns true.
    if (project.openProjectDataDialog())
    {
      project.setProjectChanged(true);
      // the tree's root shows the project's new name in full
      DefaultTreeModel tree = ((I_ProjectTreePanel) ALibGlobals.getProjectTreePanel()).getProjectTree();
      tree.nodeChanged((TreeNode) tree.getRoot());
      // set project name in frame
      setFrameTitle(project);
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
