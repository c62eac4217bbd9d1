/*
 * Callback interface that hands the triggering mouse event to maxOperation.
 */
package ch.velrerex.jALib.swing.tabbedPane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface MaxListener extends EventListener
{
  public void maxOperation(MouseEvent e);
}
