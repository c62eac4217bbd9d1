/*
 * Callback interface that hands a double-click mouse event to doubleClickOperation.
 */
package ch.velrerex.jALib.swing.tabbedPane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface DoubleClickListener extends EventListener
{
  public void doubleClickOperation(MouseEvent e);
}
