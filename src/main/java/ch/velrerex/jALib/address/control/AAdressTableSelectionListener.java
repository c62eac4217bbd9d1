/*
 * Pushes the table row under the selection anchor into the address pane once the user finishes
 * changing the selection.
 */
package ch.velrerex.jALib.address.control;

import ch.velrerex.jALib.address.gui.AAddressTablePane;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AAdressTableSelectionListener implements ListSelectionListener     
{
  AAddressTablePane mAddressTablePane = null;
    
  public AAdressTableSelectionListener(AAddressTablePane pAddressTablePane)
  {
    mAddressTablePane = pAddressTablePane;
  }
  
  @Override
  public void valueChanged(ListSelectionEvent pSelectionEvent) 
  {
    // The event source must be a DefaultListSelectionModel, or the cast throws ClassCastException.
    DefaultListSelectionModel selectionModel = (DefaultListSelectionModel)pSelectionEvent.getSource();
    
    // try the anchor
    int selectedRow = selectionModel.getAnchorSelectionIndex();
    // Events fired while the selection is still adjusting are skipped, and so is an anchor of -1
    // (no anchor), so the pane is updated only once per finished selection.
    if (selectedRow>=0 && pSelectionEvent.getValueIsAdjusting()==false)
      mAddressTablePane.setSelectedAddress(selectedRow);
  }
}
