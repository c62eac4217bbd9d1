/*
 * Renders table cells as buttons. One inner button, with zero margins and a 10-point plain Dialog
 * font, is created once. Each call sets its caption from the cell value, looked up through
 * ATextResource. The same button is returned for every cell, so nothing from one cell carries to
 * the next except the text just set.
 */
package ch.velrerex.jALib.swing.table;

import ch.velrerex.jALib.ATextResource;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ButtonRenderer extends JButton
                            implements TableCellRenderer
{
  private JButton mButton = null;
  private static final Font HEADER_FONT = new Font("Dialog", Font.PLAIN, 10);

  public ButtonRenderer()
  {
    this.setMargin( new Insets(0, 0, 0, 0) );
    this.setFont( HEADER_FONT );
    mButton = new JButton();
    mButton.setMargin( new Insets(0, 0, 0, 0) );
    mButton.setFont( HEADER_FONT );
  }

  @Override
  public Component getTableCellRendererComponent(JTable table,
                                         Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // A null value gets an empty caption; any other value is looked up by its toString() text.
    mButton.setText( value == null ? "" : ATextResource.getText(value.toString()) );
    return mButton;
  }
}
