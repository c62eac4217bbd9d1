package ch.velrerex.jALib.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Sorts a table with a SortableTableModel by the column whose header is clicked: ascending on
 * the first click, then the other way on each further click on the same column.
 */
public class TableHeaderListener extends MouseAdapter
{
  private JTableHeader mHeader;
  private SortButtonRenderer mRenderer;
  /** Model index of the column sorted last, -1 if none. */
  private int mSortColumn = -1;
  private boolean mAscent = true;

  public TableHeaderListener(JTableHeader pHeader, SortButtonRenderer pRenderer)
  {
    mHeader = pHeader;
    mRenderer = pRenderer;
  }

  @Override
  public void mouseClicked(MouseEvent pEvent)
  {
    int viewColumn = mHeader.columnAtPoint(pEvent.getPoint());
    if (viewColumn < 0)
      return;

    int column = mHeader.getTable().convertColumnIndexToModel(viewColumn);
    mAscent = (column == mSortColumn) ? !mAscent : true;
    mSortColumn = column;

    mRenderer.setSortColumn(column, mAscent);
    ((SortableTableModel) mHeader.getTable().getModel()).sortByColumn(column, mAscent);
    mHeader.repaint();
  }
}
