/*
 * Base for property panels: a Swing panel that can hold a lazily created list of sub-panels and a
 * reference to a parent component, and that reruns the subclass's textInit whenever an Observable
 * it observes notifies it. Subclasses supply save, select and textInit, while the title, password
 * flag and listener hooks default to null, false and no-ops.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public abstract class A_PropertiesPanel extends JPanel
    implements ALibPropertiesPanel, Observer {

  /**
   * Stays null until the first addSubPanel call, so getSubPanels returns null, not an empty list,
   * for a panel without sub-panels.
   */
  private ArrayList<A_PropertiesPanel> mSubPanels = null;

  private Component mParentComponent = null;

  public String getPanelTitle() {
    return null;
  }

  public boolean needPassword() {
    return false;
  }

  public ArrayList<A_PropertiesPanel> getSubPanels() {
    return mSubPanels;
  }

  public void addSubPanel(final A_PropertiesPanel pSubPanel) {

    if (mSubPanels == null) {
      mSubPanels = new ArrayList<>();
    }
    mSubPanels.add(pSubPanel);

  }

  @Override
  public void addActionListener(final ALibPropertiesActionListener actionListener) {

  }

  @Override
  public void addFocusListener(final ALibPropertiesFocusListener focusListener) {

  }

  @Override
  public abstract boolean save();

  @Override
  public abstract void select();

  @Override
  public abstract void textInit();

  @Override
  public void update(final Observable observable, final Object data) {
    // Every notification triggers textInit, and the observable and data arguments are ignored.
    textInit();
  }

  public Component getParentComponent() {
    return mParentComponent;
  }

  public void setParentComponent(final Component parentComponent) {
    mParentComponent = parentComponent;
  }

}
