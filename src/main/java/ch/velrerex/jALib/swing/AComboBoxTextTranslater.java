package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.ATextResource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list cell renderer for combo boxes and lists whose items are text keys:
 * each item is shown as its text from ATextResource.
 */
public class AComboBoxTextTranslater
        extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> pList, Object pValue, int pIndex,
                                                  boolean pIsSelected, boolean pCellHasFocus) {
        // An empty combo box renders a null value; it stays empty.
        Object text = pValue == null ? null : ATextResource.getText(pValue.toString());
        return super.getListCellRendererComponent(pList, text, pIndex, pIsSelected, pCellHasFocus);
    }
}
