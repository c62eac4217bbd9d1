package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.ATextResource;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Der CellRenderer dient zur Anzeige in der Liste mit den bekannten Printgrössen.
 * Der Text wird über die Ressource dargestellt und das Format (z.B: 210 mm ... ) unverändert angehängt.
 * Erweitert: a) JLabel
 */
class PrintFormatCellRenderer extends JLabel implements ListCellRenderer {

  @Override
  public Component getListCellRendererComponent(final JList pList, final Object pValue,
                                                final int pIndex,
                                                final boolean pIsSelected, final boolean pCellHasFocus) {

    //Ausgabe formatieren
    final String format = pValue.toString();
    // Points to the character just before '(', normally a space. Example: "A4 (210 mm x 297 mm)"
    // gives index 2, key "A4" and description " (210 mm x 297 mm)".
    final int index = format.indexOf('(') - 1;
    // With no '(' or '(' at position 0 the whole string is used as the resource key. pValue must
    // not be null.
    if (index >= 0) {

      final String formatText = ATextResource.getText(format.substring(0, index));
      final String formatDescription = format.substring(index);
      setText(formatText + formatDescription);

    } else {

      setText(ATextResource.getText(format));

    }

    if (pIsSelected) {
      setBackground(pList.getSelectionBackground());
      setForeground(pList.getSelectionForeground());
    } else {
      setBackground(pList.getBackground());
      setForeground(pList.getForeground());
    }
    // Needed so the selection background set above is actually painted.
    setOpaque(true);

    return this;

  }
}
