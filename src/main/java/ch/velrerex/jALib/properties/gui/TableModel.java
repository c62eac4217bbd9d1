/*
 * Sortable model for the module table in which only column 1 is editable; every other cell is
 * read-only.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.swing.table.SortableTableModel;

/*****************************************************************************************************************************
 * Tabellen Model für die Modul Tabelle
 */
class TableModel extends SortableTableModel {

  /*****************************************************************************************************************************
   * isCellEditable
   */
  @Override
  public boolean isCellEditable(final int pRow, final int pCol) {

    if (pCol == 1) {
      return true;
    }
    return false;

  }

}
