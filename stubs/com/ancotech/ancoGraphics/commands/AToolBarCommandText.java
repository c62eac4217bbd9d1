/*
 * STAND-IN for outside code that cannot be had: com.ancotech.ancoGraphics.commands.AToolBarCommandText
 * (a drawing tool command of a host graphics program, not served by any registry, not rebuilt).
 * Plain: only the members utils/ADefaultApplicationFrameNG calls; it draws nothing.
 */
package com.ancotech.ancoGraphics.commands;

import java.awt.Component;

import javax.swing.JButton;

public class AToolBarCommandText {

  private static AToolBarCommandText mInstance = null;

  private JButton mButton = new JButton();

  public Component getComponent() {
    return mButton;
  }

  public static AToolBarCommandText getInstance() {
    if (mInstance == null)
      mInstance = new AToolBarCommandText();
    return mInstance;
  }
}
