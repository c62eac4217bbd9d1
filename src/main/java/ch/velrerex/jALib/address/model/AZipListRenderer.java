package ch.velrerex.jALib.address.model;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer of the ZIP choice list: each entry is a String[]{zip, town},
 * shown as "zip town".
 */
public class AZipListRenderer
        extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> pList, Object pValue, int pIndex,
                                                  boolean pIsSelected, boolean pCellHasFocus) {
        String[] zipAndTown = (String[]) pValue;
        String text = zipAndTown[0] + " " + zipAndTown[1];
        return super.getListCellRendererComponent(pList, text, pIndex, pIsSelected, pCellHasFocus);
    }
}
