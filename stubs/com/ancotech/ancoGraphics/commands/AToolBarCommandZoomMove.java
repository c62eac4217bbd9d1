/*
 * STAND-IN for outside code that cannot be had: com.ancotech.ancoGraphics.commands.AToolBarCommandZoomMove
 * (a drawing tool command of a host graphics program, not served by any registry, not rebuilt).
 * Plain: only the members utils/ADefaultApplicationFrameNG calls; it draws nothing.
 */
package com.ancotech.ancoGraphics.commands;

public class AToolBarCommandZoomMove {

  private static AToolBarCommandZoomMove mInstance = null;

  private boolean mActionMoveEnabled = true;

  public void setActionMoveEnabled(boolean pIsEnabled) {
    mActionMoveEnabled = pIsEnabled;
  }

  public static AToolBarCommandZoomMove getInstance() {
    if (mInstance == null)
      mInstance = new AToolBarCommandZoomMove();
    return mInstance;
  }
}
