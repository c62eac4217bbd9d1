package ch.velrerex.jALib.swing.table;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the rows of a SortableTableModel by filling its index array (visible row to model
 * row); the data itself is not moved.
 */
public class TableSorter
{
  private SortableTableModel mModel;

  public TableSorter(SortableTableModel pModel)
  {
    mModel = pModel;
  }

  /**
   * Orders the rows by the values of the column, ascending or descending. Rows with equal values
   * keep their current order; empty cells (null) come first in ascending order.
   *
   * @return true if the order of the rows changed
   */
  public boolean sort(final int pColumn, final boolean pIsAscent)
  {
    int[] indexes = mModel.getIndexes();
    if (indexes == null)
      return false;

    final Collator collator = Collator.getInstance();
    Integer[] rows = new Integer[indexes.length];
    for (int ii = 0; ii < indexes.length; ii++)
      rows[ii] = indexes[ii];

    Arrays.sort(rows, new Comparator<Integer>()
    {
      @Override
      public int compare(Integer pRow1, Integer pRow2)
      {
        int result = compareValues(mModel.getValueDirectAt(pRow1, pColumn),
                                   mModel.getValueDirectAt(pRow2, pColumn), collator);
        return pIsAscent ? result : -result;
      }
    });

    boolean changed = false;
    for (int ii = 0; ii < indexes.length; ii++)
    {
      if (indexes[ii] != rows[ii])
      {
        indexes[ii] = rows[ii];
        changed = true;
      }
    }
    return changed;
  }

  /**
   * Restores the order of the model.
   *
   * @return true if the order of the rows changed
   */
  public boolean reset()
  {
    int[] indexes = mModel.getIndexes();
    if (indexes == null)
      return false;

    boolean changed = false;
    for (int ii = 0; ii < indexes.length; ii++)
    {
      if (indexes[ii] != ii)
      {
        indexes[ii] = ii;
        changed = true;
      }
    }
    return changed;
  }

  /**
   * Texts are compared by the collator of the locale, other values of one class by their natural
   * order, mixed values by their texts.
   */
  @SuppressWarnings("unchecked")
  private static int compareValues(Object pValue1, Object pValue2, Collator pCollator)
  {
    if (pValue1 == null || pValue2 == null)
      return (pValue1 == null ? 0 : 1) - (pValue2 == null ? 0 : 1);

    if (pValue1 instanceof Comparable && !(pValue1 instanceof String)
        && pValue1.getClass() == pValue2.getClass())
      return ((Comparable<Object>) pValue1).compareTo(pValue2);

    return pCollator.compare(pValue1.toString(), pValue2.toString());
  }
}
