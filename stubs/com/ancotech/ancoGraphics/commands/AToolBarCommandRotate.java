/*
 * STAND-IN for outside code that cannot be had: com.ancotech.ancoGraphics.commands.AToolBarCommandRotate
 * (a drawing tool command of a host graphics program, not served by any registry, not rebuilt).
 * Plain: only the members utils/ADefaultApplicationFrameNG calls; it draws nothing.
 */
package com.ancotech.ancoGraphics.commands;

public class AToolBarCommandRotate {

  private static AToolBarCommandRotate mInstance = null;

  private boolean mEnabled = true;

  public void setEnabled(boolean pIsEnabled) {
    mEnabled = pIsEnabled;
  }

  public static AToolBarCommandRotate getInstance() {
    if (mInstance == null)
      mInstance = new AToolBarCommandRotate();
    return mInstance;
  }
}
