package ch.velrerex.jALib.project.gui;

import javax.swing.JPanel;

/**
 * The position panel have to implement this interface.
 */
public interface I_PositionPanel {


  /**
   * get the expanded position panel
   *
   * @return the expanded JPanel
   */
  public JPanel getExpandedPanel();


  /**
   * get the compressed position panel
   *
   * @return the compressed JPanel
   */
  public JPanel getCompressedPanel();


} // interface I_PositionPanel
