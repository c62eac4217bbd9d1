package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;

/**
 * This interface is a base interface for panels, which could be added to the
 * properties dialog
 */
public interface ALibPropertiesPanel extends ALibPropertiesKeys {
  public void textInit();
  public void addActionListener(ALibPropertiesActionListener pActionListener);
  public void addFocusListener(ALibPropertiesFocusListener pFocusListener);
  public void select();
  /**
   * Returns true if saving succeeded. Panels that store nothing, or that save on every change,
   * return true directly.
   */
  public boolean save();
}
