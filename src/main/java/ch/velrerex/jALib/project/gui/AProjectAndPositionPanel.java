/*
 * Stacks a project tree component above a position panel, either full-width with horizontal title
 * bars or squeezed into a 30-pixel column with a vertical title bar. The constructor picks the
 * form from the properties' compressed flag. Later, buildExpandedPanel and buildCompressedPanel
 * can be called again to switch, each clearing the panel and rebuilding a JGoodies FormLayout grid
 * around the same tree and position components. The title bar commands are handed this panel and
 * the properties, so switching is started from the title bar.
 */
package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.project.commands.ACommandCompressProjectPanel;
import ch.velrerex.jALib.project.commands.ACommandExpandProjectPanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.ATitleBar;
import ch.velrerex.jALib.utils.AUtil;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AProjectAndPositionPanel extends JPanel {
  ///////////////////////////////////////////////////////////////////////////////
  // Constants                                                                 //
  ///////////////////////////////////////////////////////////////////////////////
  private static final String POSITION_TITLE_KEY =
      "LABEL_POSITION_TITLE";

  private static final String PROJECT_TREE_TITLE_KEY =
      "LABEL_PROJECT_TREE_TITLE";

  ///////////////////////////////////////////////////////////////////////////////
  // Member Variables                                                          //
  ///////////////////////////////////////////////////////////////////////////////
  private Component mProjectTreePanel;
  /**
   * Optional component shown between the tree and the position title; the first constructor leaves
   * it null. The expanded layout then leaves its row at the 5dlu minimum, and the compressed
   * layout never shows it.
   */
  private Component mSeparationPanel;

  /**
   * Supplies two different panels, one for each layout, and is asked for the right one on every
   * rebuild.
   */
  private I_PositionPanel mPositionPanel;
  private ALibPropertiesDAO mProperties;

  /**
   * Builds the panel without a separation component. pProperties must not be null because its
   * compressed flag is read at once to choose the first layout.
   */
  public AProjectAndPositionPanel(Component pProjectTreePanel,
      I_PositionPanel pPositionPanel, ALibPropertiesDAO pProperties) {
    mProjectTreePanel = null;
    mSeparationPanel = null;

    mPositionPanel = null;
    mProperties = null;

    mProjectTreePanel = pProjectTreePanel;
    mPositionPanel = pPositionPanel;
    mProperties = pProperties;

    setLayout(new BorderLayout());

    if (pProperties.isProjectManagementCompressed()) {
      buildCompressedPanel();
    }
    else {
      buildExpandedPanel();
    }
  } // Konstruktor()


  /**
   * Same as the other constructor, but also places pSeparationPanel between the tree and the
   * position title in the expanded layout.
   */
  public AProjectAndPositionPanel(Component pProjectTreePanel,
      Component pSeparationPanel, I_PositionPanel pPositionPanel,
      ALibPropertiesDAO pProperties) {
    mProjectTreePanel = null;
    mSeparationPanel = null;

    mPositionPanel = null;
    mProperties = null;

    mProjectTreePanel = pProjectTreePanel;
    mSeparationPanel = pSeparationPanel;
    mPositionPanel = pPositionPanel;
    mProperties = pProperties;

    setLayout(new BorderLayout());

    if (pProperties.isProjectManagementCompressed()) {
      buildCompressedPanel();
    }
    else {
      buildExpandedPanel();
    }
  } // Konstruktor()


  /**
   * Rows from top: a 3px gap, the tree title, the tree (which takes all spare height), the
   * separator row (at least 5dlu), the position title, a 2dlu gap, then the position panel. The
   * first column is 0dlu wide, so spanning both columns gives each component the full width.
   */
  public void buildExpandedPanel() {
    //------------------------------+
    // remove the component         -|-------------------------------------------
    //------------------------------+
    removeAll();

    //------------------+
    // create the title -|-----------------------------------------------------
    //------------------+
    ATitleBar projectTreeTitleBar = new ATitleBar(PROJECT_TREE_TITLE_KEY);
    projectTreeTitleBar.setIcon(AUtil.getProjectIcon());
    // The compress command is bound to this panel, so pressing it on the title bar can trigger the
    // switch to the narrow form.
    projectTreeTitleBar.addCommand(ACommandCompressProjectPanel.getInstance(this,
        mProperties));

    ATitleBar positionTitleBar = new ATitleBar(POSITION_TITLE_KEY);
    positionTitleBar.setIcon(AUtil.getPositionIcon());

    //-----------------+
    // create a layout -|------------------------------------------------------
    //-----------------+
    FormLayout layout = new FormLayout(
        "0dlu, pref:grow",
        "3px, pref, fill:pref:grow, max(5dlu;pref), pref, 2dlu, pref");

    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    builder.add(projectTreeTitleBar, cc.xywh(1, 2, 2, 1));
    builder.add(mProjectTreePanel, cc.xywh(1, 3, 2, 1));
    if (mSeparationPanel != null) {
      builder.add(mSeparationPanel, cc.xywh(1, 4, 2, 1));
    }

    builder.add(positionTitleBar, cc.xywh(1, 5, 2, 1));

    // Bottom-centred in its cell, so extra width or height around the expanded position panel
    // stays empty rather than stretching it.
    builder.add(mPositionPanel.getExpandedPanel(),
                cc.xywh(1, 7, 2, 1, CellConstraints.CENTER,
                        CellConstraints.BOTTOM));

    //----------------+
    // add to panel   -|---------------------------------------------------------
    //----------------+
    add(builder.getPanel(), BorderLayout.CENTER);

    updateUI();
  } // buildExpandedPanel()


  /**
   * Grid of a 2dlu left gap and a fixed 30px column. The vertical title bar fills all spare
   * height, a 2dlu gap follows, and the compressed position panel sits at the bottom. The tree
   * itself is left out here.
   */
  public void buildCompressedPanel() {
    //------------------------------+
    // remove the component         -|-------------------------------------------
    //------------------------------+
    removeAll();

    //------------------+
    // create the title -|-----------------------------------------------------
    //------------------+
    ATitleBar projectTreeTitleBar = new ATitleBar(PROJECT_TREE_TITLE_KEY,
        SwingConstants.VERTICAL);
    projectTreeTitleBar.setIcon(AUtil.getProjectIcon());
    projectTreeTitleBar.addCommand(ACommandExpandProjectPanel.
                                   getInstance(this, mProperties));

    //-----------------+
    // create a layout -|------------------------------------------------------
    //-----------------+
    FormLayout layout = new FormLayout(
        "2dlu, 30px",
        "fill:pref:grow, 2dlu, pref");

    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    // Column 2 is the 30px one, so the vertical title bar is at most 30 pixels wide.
    builder.add(projectTreeTitleBar, cc.xy(2, 1));

    builder.add(mPositionPanel.getCompressedPanel(),
                cc.xy(2, 3));

    //----------------+
    // add to panel   -|---------------------------------------------------------
    //----------------+
    add(builder.getPanel(), BorderLayout.CENTER);

    updateUI();
  } // buildCompressedPanel()

} // class AProjectAndPositionPanel
