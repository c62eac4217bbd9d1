/*
 * Declares what a project tree panel offers the rest of the GUI: access to its tree model and
 * project, rebuilding the tree from a project, loading, saving and deleting, project-file locking,
 * and moving the selection or nodes up and down. Property change listeners can be registered on
 * it.
 */
package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.ADefaultProjectNode;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.tree.DefaultTreeModel;

public interface I_ProjectTreePanel {
  /**
   * The two address constants and the position node name are shared by implementations and callers
   * through this interface.
   */
  public static final String DEFAULT_DELIVERY_ADDRESS =
      "DEFAULT_LIEFERADRESSE";

  public static final String DEFAULT_CONTRACTOR_ADDRESS =
      "DEFAULT_BAUUNTERNEHMER";

  public static final String POSITION_NODE_NAME = "Position";

  public void addPropertyChangeListener(PropertyChangeListener listener);
  public void removePropertyChangeListener(PropertyChangeListener listener);

  public DefaultTreeModel getProjectTree();
  public void buildNewProjectTree();
  public void buildNewProjectTree(ADefaultProject pProject);
  /**
   * The flags choose whether invalid nodes are shown and whether the previously selected node is
   * selected again after the rebuild.
   */
  public void buildNewProjectTree(ADefaultProject pProject,
    boolean pDisplayInvalidNodes,
    boolean pReselectLastSelectedNode);
  public Object getContractorAddress();
  public Object getDeliveryAddress();
  public ADefaultProject getProject();
  /**
   * Both save methods report success as a boolean and pass I/O failures on as IOException.
   */
  public boolean saveProject() throws IOException;
  public boolean saveProjectAs(File currentPath)
      throws IOException;
  public boolean deleteProjectNode();
  public void selectProjectNode(ADefaultProjectNode pProjectNode);
  public File getLockfile();
  public void deleteProjectLocking();
  /**
   * A project can be loaded either from a File with a title and a pattern, or from a path string
   * with a message.
   */
  public boolean loadProject(File pProjectFile, String pTitle,
    ALibPropertiesDAO pProperties, String pPattern);
  public boolean loadProject(String pPath, ALibPropertiesDAO pProperties,
    String message);
  public boolean selectionHome();
  public boolean selectionEnd();
  public void selectionUp();
  public void selectionDown();
  public void moveUp();
  public void moveDown();
}
