/*
 * Table model that routes row access through an index mapping, so the visible row order can differ
 * from the stored order. getIndexes builds the mapping on demand. sortByColumn and resetSort
 * create a TableSorter for this model when first needed, and fire a full data-changed event only
 * when the sorter returns true. The Direct accessors skip the mapping. Replacing the data vector
 * drops the mapping. The model also holds the value, row and column of a pending edit, and
 * getChangedObject converts that value to its column's class.
 */
package ch.velrerex.jALib.swing.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SortableTableModel extends DefaultTableModel
{
  private Object mChangedValue = null;
  private int mChangedRow = 0;
  private int mChangedColumn = 0;

  int indexes[];
  TableSorter sorter;


  @Override
  public Object getValueAt(int row, int col)
  {
    int rowIndex = row;

    // Negative rows and rows past the end of the mapping skip it.
    if (indexes != null && indexes.length > 0 && row >= 0 && row < indexes.length)
      rowIndex = indexes[row];
    // A row index that still falls outside the stored data returns null instead of throwing.
    try
    {
      return super.getValueAt(rowIndex, col);
    }
    catch( ArrayIndexOutOfBoundsException ex )
    {
      return null;
    }
  }

  public Object getValueDirectAt(int row, int col)
  {
    return super.getValueAt(row, col);
  }

  @Override
  public void setValueAt(Object value, int pVisibleRow, int col)
  {
    int rowIndex = pVisibleRow;
    // Unlike getValueAt there is no range check, so pVisibleRow must lie inside the mapping
    // whenever one exists.
    if (indexes != null && indexes.length > 0)
      rowIndex = indexes[pVisibleRow];

    super.setValueAt(value, rowIndex, col);
  }

  public void setValueDirectAt(Object value, int row, int col)
  {
    super.setValueAt(value, row, col);
  }

  public void sortByColumn(int column, boolean isAscent)
  {
    if (sorter == null)
      sorter = new TableSorter(this);

    if (sorter.sort(column, isAscent))
      fireTableDataChanged();
  }

  public void resetSort()
  {
    if (sorter == null)
      sorter = new TableSorter(this);

    if (sorter.reset())
      fireTableDataChanged();
  }

  public int[] getIndexes()
  {
    int n = getRowCount();
    // With no rows there is no mapping, and callers get null.
    if (n == 0)
      return null;

    // The mapping is kept only while its length matches the row count. Otherwise a fresh identity
    // mapping replaces it, for example {0, 1, 2} for three rows, and any earlier order is lost.
    if (indexes != null && indexes.length == n)
      return indexes;

    indexes = new int[n];
    for (int i = 0; i < n; i++)
    {
      indexes[i] = i;
    }
    return indexes;
  }

  public void setChangedValue(Object pChangedValue)
  {
    mChangedValue = pChangedValue;
  }

  public Object getChangedValue()
  {
    return mChangedValue;
  }

  public Object getChangedObject() throws NumberFormatException
  {
    int changedColumn = this.getChangedColumn();
    // A null value becomes the text "null", which the Integer and Double conversions reject with
    // NumberFormatException.
    String changedValue = String.valueOf( this.getChangedValue() );
    Class type = this.getColumnClass( changedColumn );
    try
    {
      if ( type == Integer.class )
        return new Integer( changedValue );
      if ( type == Double.class )
        return new Double( changedValue );
      if ( type == Boolean.class )
        return new Boolean( changedValue );
      if ( type == String.class )
        return changedValue;
    }
    catch ( NumberFormatException ex )
    {
      throw ex;
    }
    // Columns of any other class get the stored value unconverted.
    return this.getChangedValue();
  }

  public void validateCell()
  {
  }

  public void validateCell(int pRow, int pColumn)
  { }

  public void setChangedRow(int pChangedRow)
  {
    mChangedRow = pChangedRow;
  }

  public int getChangedRow()
  {
    return mChangedRow;
  }

  public void setChangedColumn(int pChangedColumn)
  {
    mChangedColumn = pChangedColumn;
  }

  public int getChangedColumn()
  {
    return mChangedColumn;
  }

  @Override
  public void setDataVector( Object[][] pDataVector, Object[] pColumnIdentifiers )
  {
    // A mapping left from the previous data would point rows at the wrong entries.
    indexes = null;
    super.setDataVector(pDataVector, pColumnIdentifiers);
  }

  @Override
  public void setDataVector( Vector pDataVector, Vector pColumnIdentifiers )
  {
    indexes = null;
    super.setDataVector(pDataVector, pColumnIdentifiers);
  }

}
