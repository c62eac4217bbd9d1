/*
 * STAND-IN for outside code that cannot be had: com.ancotech.ancoGraphics.commands.AToolBarCommandGlue
 * (a drawing tool command of a host graphics program, not served by any registry, not rebuilt).
 * Plain: only the members utils/ADefaultApplicationFrameNG calls; it draws nothing.
 */
package com.ancotech.ancoGraphics.commands;

import java.awt.Component;

import javax.swing.JButton;

public class AToolBarCommandGlue {

  private static AToolBarCommandGlue mInstance = null;

  private JButton mButton = new JButton();

  public Component getComponent() {
    return mButton;
  }

  public static AToolBarCommandGlue getInstance() {
    if (mInstance == null)
      mInstance = new AToolBarCommandGlue();
    return mInstance;
  }
}
