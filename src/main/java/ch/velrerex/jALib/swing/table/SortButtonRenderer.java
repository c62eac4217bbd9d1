package ch.velrerex.jALib.swing.table;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Header renderer of a sortable table: the column title (a text key) as a button, and on the
 * column the table is sorted by an arrow for the direction.
 */
public class SortButtonRenderer extends ButtonRenderer
{
  /** Model index of the sorted column, -1 if none. */
  private int mSortColumn = -1;
  private boolean mAscent = true;

  /**
   * Marks the column the table is sorted by and the direction.
   */
  public void setSortColumn(int pModelColumn, boolean pIsAscent)
  {
    mSortColumn = pModelColumn;
    mAscent = pIsAscent;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table,
                                         Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    JButton button = (JButton) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // The button is shared by all columns, so the icon is set (or cleared) on each call.
    if (table != null && table.convertColumnIndexToModel(column) == mSortColumn)
      button.setIcon(UIManager.getIcon(mAscent ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
    else
      button.setIcon(null);
    button.setHorizontalTextPosition(SwingConstants.LEFT);
    return button;
  }
}
