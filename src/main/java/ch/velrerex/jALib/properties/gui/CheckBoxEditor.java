/*
 * Cell editor for the module table's default-module column: it shows a check box, a click stops
 * editing at once, and when the value is read back a checked box makes the edited row the module
 * manager's default and repaints the table. setModuleManager and setTable must be called before an
 * edit is committed, since getCellEditorValue uses both.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.module.ModuleManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/*****************************************************************************************************************************
 * Editor der Checkbox
 */
class CheckBoxEditor extends DefaultCellEditor {

  protected JCheckBox mCheckBox;
  private ModuleManager mModuleManager = null;
  private JTable mTable = null;
  private int mRow = 0;

  /*****************************************************************************************************************************
   * Constructor: Default-Konstruktor
   */
  public CheckBoxEditor(final JCheckBox checkBox) {
    super(checkBox);

    // The editor uses its own check box rather than the one passed to super, so the listener and
    // margin set here apply to the component returned for editing.
    mCheckBox = new JCheckBox();
    mCheckBox.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(final ActionEvent e) {

        // Ends the edit on the click itself, so the table reads getCellEditorValue without waiting
        // for a focus change.
        CheckBoxEditor.this.fireEditingStopped();

      }
    });
    mCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
    mCheckBox.setMargin(ALibPropertiesModules.DEFAULT_CHECKBOX_MARGIN);

  }

  @Override
  public Component getTableCellEditorComponent(final JTable table, final Object value,
                                               final boolean isSelected,
                                               final int row, final int column) {

    final Boolean select = (Boolean)value;
    mCheckBox.setSelected(select.booleanValue());
    // Remembered so getCellEditorValue knows which row to make the default.
    mRow = row;
    return mCheckBox;

  }

  @Override
  public Object getCellEditorValue() {

    // Unchecking changes nothing, and the cell still reports true.
    if (mCheckBox.isSelected()) {
      mModuleManager.setDefaultModule(mRow);
      mTable.repaint();
    }
    return Boolean.TRUE;                            //immer auf select setzen

  }

  @Override
  public boolean stopCellEditing() {
    return super.stopCellEditing();
  }

  @Override
  protected void fireEditingStopped() {
    super.fireEditingStopped();
  }

  /*****************************************************************************************************************************
   * setModuleManager
   */
  public void setModuleManager(final ModuleManager pModuleManager) {
    mModuleManager = pModuleManager;
  }

  /*****************************************************************************************************************************
   * setTable
   */
  public void setTable(final JTable pTable) {
    mTable = pTable;
  }

}
