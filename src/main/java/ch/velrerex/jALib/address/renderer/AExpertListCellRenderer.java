package ch.velrerex.jALib.address.renderer;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.sqlConnect.dao.AbaContact;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Listen-Zellen-Renderer für die Kontakt-/Expertenliste.
 * Bringt Kontaktnummer, Namen, Vornamen und Telefonnummer auf eine Zeile.
 *
 */
public class AExpertListCellRenderer extends JLabel implements ListCellRenderer {
    /**
     * Normale Hintergrundfarbe.
     */
    private Color mNormalBackground = null;
    
    /**
     * Einziger Konstruktor.
     */
    public AExpertListCellRenderer() {
        // Without opacity the background colours would not be painted.
        setOpaque( true );
        // The default background is saved once, because the reused label must get it back after a
        // selected row changed it.
        mNormalBackground = getBackground();
    }
    
    /**
     * Komponente für Zelle zurückliefern.
     * @param list         Liste von welcher die Daten gezeichnet werden.
     * @param value        Inhalt der Zelle.
     * @param index        Zeile der Liste.
     * @param isSelected   Ist Zelle selektiert.
     * @param cellHasFocus     Zelle hat Fokus.
     * @return             Label für Zeichnen der Zelle.
     */
    @Override
    public Component getListCellRendererComponent( final JList list, final Object value, final int index,
                  final boolean isSelected, final boolean cellHasFocus ) {
        // Anzeige
        if( value != null ) {
            // Kontakt oder String
            if( value instanceof AbaContact ) {
                // Kontakt: Anzeigetext aus Kontakt
                AbaContact lData = ( AbaContact ) value;
                // 2-stellige Kontaktnummer, 12 Stellen für Namen, je 10 für Vornamen und Telefon
                String lExpert = String.format( "%2d %-12s %-10s %-10s", lData.getContactNumber(),
                                 lData.getName(), lData.getFirstName(), lData.getPhone1() );
                // %2d sets a minimum width only. Contact 7 becomes " 7", and 123 prints as "123",
                // which pushes the later columns right. Longer names are not cut. Null fields
                // print as "null".
                setText( lExpert );
            } else {
                // String
                setText( value.toString() );
            }
        } else {
            setText( "" );
        }
        
        // Schriftfarbe
        if( isSelected ) {
            setForeground( Color.white );
        } else {
            setForeground( Color.black );
        }
        
        // Hintergrundfarbe
        if( isSelected ) {
            setBackground( AConstants.COLOR_SELECTION_BACKGROUND );
        } else {
            // Unselected rows get the saved default colour back, since the same label was given
            // the selection colour before.
            setBackground( mNormalBackground );
        }
        
        return this;
    }
}
