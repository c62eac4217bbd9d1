/*
 * STAND-IN for outside code that cannot be had: com.ancotech.ancoGraphics.gui.AToolBarPanelNG
 * (the tool palette panel of a host graphics program, not served by any registry, not rebuilt).
 * A plain empty panel; utils/ADefaultApplicationFrameNG only creates it.
 */
package com.ancotech.ancoGraphics.gui;

import javax.swing.JPanel;

public class AToolBarPanelNG extends JPanel {

  public AToolBarPanelNG() {
    super();
  }
}
