/*
 * Callback interface that hands the closing mouse event to closeOperation.
 */
package ch.velrerex.jALib.swing.tabbedPane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface CloseListener extends EventListener
{
  public void closeOperation(MouseEvent e);
}
