/*
 * Callback interface that hands a mouse event to popupOutsideOperation.
 */
package ch.velrerex.jALib.swing.tabbedPane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface PopupOutsideListener extends EventListener
{
  public void popupOutsideOperation( MouseEvent e );
}
