/*
 * Renders module table cells through one reused JLabel. Column 0 shows a module's small icon with
 * its resource-looked-up text, column 2 shows one of two check icons for a Boolean value, and
 * other columns show looked-up text only. The two check icons are loaded once per renderer
 * instance from the class resources.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.module.ApplicationModule;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/*****************************************************************************************************************************
 * Renderer für die Anzeige der Cell Inhalte der Tabellenspalten
 */
class CellRenderer extends JLabel implements TableCellRenderer {

  private ImageIcon imageActiv =
      new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/check_selected.gif"));
  private ImageIcon imageInactiv =
      new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/check.gif"));

  /*****************************************************************************************************************************
   * Constructor: Default-Konstruktor
   */
  public CellRenderer() {
    // Opaque so the label paints its own background; a default JLabel is transparent and would let
    // the table show through.
    setOpaque(true);
  }

  @Override
  public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                 final boolean isSelected,
                                                 final boolean hasFocus,
                                                 final int row, final int column) {

    if (value != null) {

      if (column == 0) {                                                   //Spalte mit den Modul - Icons

        // Column 0 values must be ApplicationModule instances, or this cast throws
        // ClassCastException.
        final ApplicationModule module = (ApplicationModule)value;
        setIcon(module.getSmallIcon());
        setText(ATextResource.getText(value.toString()));
        setHorizontalTextPosition(SwingConstants.RIGHT);

      } else if (column == 2) {

        // Column 2 values must be Boolean, and true selects the checked icon.
        final boolean isActiv = ((Boolean)value).booleanValue();
        if (isActiv) {
          setIcon(imageActiv);
        } else {
          setIcon(imageInactiv);
        }
        // With the text placed left of the icon, the four spaces below push the icon away from the
        // cell's left edge.
        setHorizontalTextPosition(SwingConstants.LEFT);
        setText("    ");

      } else {
        setIcon(null);
        setText(ATextResource.getText(value.toString()));
      }

    } else {

      // Text and icon are cleared; the text position is left as it is.
      setIcon(null);
      setText("");

    }

    return this;

  }

}
