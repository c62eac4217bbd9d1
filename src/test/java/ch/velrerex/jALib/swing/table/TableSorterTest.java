/*
 * Tests the sorting of SortableTableModel, both through its own calls and through clicks that
 * TableHeaderListener turns into sorts. Each test builds a fresh model, sorts it, then reads a
 * column back as one space-joined string and compares it with the expected row order. The rows
 * include a null location and a tie on the number 2.
 */
package ch.velrerex.jALib.swing.table;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class TableSorterTest
{
    /**
     * Rows Bern/2, null/3, Aarau/1, Zug/2 give a null label to sort and two equal numbers whose
     * relative order shows whether a sort is stable.
     */
    private static SortableTableModel model()
    {
        SortableTableModel model = new SortableTableModel();
        model.setDataVector(new Object[][] { { "Bern", 2 }, { null, 3 }, { "Aarau", 1 }, { "Zug", 2 } },
                            new Object[] { "LABEL_LOCATION", "LABEL_NUMBER" });
        return model;
    }

    /**
     * StringBuilder.append(Object) writes a null cell as "null", which the expected strings rely
     * on; trim drops the last separator.
     */
    private static String column(SortableTableModel pModel, int pColumn)
    {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < pModel.getRowCount(); row++)
            text.append(pModel.getValueAt(row, pColumn)).append(' ');
        return text.toString().trim();
    }

    @Test
    public void sortsAscendingAndDescendingKeepsTiesAndResets()
    {
        SortableTableModel model = model();
        model.sortByColumn(0, true);
        assertEquals("null Aarau Bern Zug", column(model, 0));
        // Descending by number gives 3, 2, 2, 1: null, then Bern and Zug in the order the name
        // sort left them, then Aarau.
        model.sortByColumn(1, false);
        // Equal numbers keep the order of the sort before.
        assertEquals("null Bern Zug Aarau", column(model, 0));
        // The reset brings back the order that setDataVector gave.
        model.resetSort();
        assertEquals("Bern null Aarau Zug", column(model, 0));
    }

    @Test
    public void rowAddedAfterASortIsShown()
    {
        SortableTableModel model = model();
        model.sortByColumn(0, true);
        model.addRow(new Object[] { "Chur", 4 });
        // Chur comes after Zug, so a row added while sorted is appended at the end instead of
        // being placed by the active sort.
        assertEquals("null Aarau Bern Zug Chur", column(model, 0));
    }

    @Test
    public void headerClickSortsAndSecondClickReverses()
    {
        SortableTableModel model = model();
        JTable table = new JTable(model);
        JTableHeader header = table.getTableHeader();
        TableHeaderListener listener = new TableHeaderListener(header, new SortButtonRenderer());
        // One click at (5, 5); the assertions below show it lands on the location column's header.
        MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);

        listener.mouseClicked(click);
        assertEquals("null Aarau Bern Zug", column(model, 0));
        listener.mouseClicked(click);
        // The second click on the same column sorts descending, so null, which sorted first
        // ascending, now comes last.
        assertEquals("Zug Bern Aarau null", column(model, 0));
    }
}
