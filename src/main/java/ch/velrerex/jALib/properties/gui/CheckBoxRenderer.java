/*
 * Renders Boolean table cells as a check box whose state comes from the row data given to
 * setTableList, not from the value the table passes in. The passed value only decides whether the
 * state is updated at all.
 */
package ch.velrerex.jALib.properties.gui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/*****************************************************************************************************************************
 * Renderer für die Anzeige der Besonderheiten der Tabelle
 */
class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

  private Vector<Vector<Object>> mTableList = null;

  @Override
  public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                 final boolean isSelected,
                                                 final boolean hasFocus,
                                                 final int rowNumber, final int columnNumber) {

    if (value != null) {

      // Row and column numbers index the list directly, so the list must follow the table's row
      // order. A null cell keeps the check state of the previously rendered cell.
      final Vector<Object> tableRow = mTableList.get(rowNumber);
      final Boolean select = (Boolean)tableRow.get(columnNumber);
      setSelected(select.booleanValue());

    }

    setHorizontalTextPosition(SwingConstants.LEFT);
    setMargin(ALibPropertiesModules.DEFAULT_CHECKBOX_MARGIN);
    return this;
  }

  /**
   * @param pTableList (Vector<Vector<Object>>)
   */
  public void setTableList(final Vector<Vector<Object>> pTableList) {
    mTableList = pTableList;
  }
}
