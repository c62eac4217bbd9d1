package ch.velrerex.jALib.address.renderer;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Tabellen-Zellen-Renderer für die Adressliste.
 * 
 */
public class AAddressTableCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * Hintergrundfarbe für gerade Zeilen.
     */
    private static final Color COLOR_ROW_EVEN = new Color( 212, 227, 255 );
    
    /**
     * Hintergrundfarbe für ungerade Zeilen.
     */
    private static final Color COLOR_ROW_ODD = new Color( 242, 242, 242 );
    
    /**
     * Einziger Konstruktor.
     */
    public AAddressTableCellRenderer() {
        // A JLabel is not opaque by default. Without this the row and selection backgrounds would
        // not be painted.
        setOpaque( true );
    }
    
    /**
     * Komponente für Zelle zurückliefern.
     * @param table        Tabelle von welcher die Daten gezeichnet werden.
     * @param value        Inhalt der Zelle.
     * @param isSelected   Ist Zelle selektiert.
     * @param hasFocus     Zelle hat Fokus.
     * @param row      Zeile der Tabelle.
     * @param column   Spalte der Tabelle.
     * @return             Label für Zeichnen der Zelle.
     */
    @Override
    public Component getTableCellRendererComponent( final JTable table, final Object value,
                  boolean isSelected, boolean hasFocus, final int row, final int column ) {
        // Hintergrundfarbe
        if( row % 2 == 0 ) {
            // Striping uses the view row index, so rows alternate evenly even after sorting.
            setBackground( COLOR_ROW_EVEN );
        } else {
            setBackground( COLOR_ROW_ODD );
        }
        
        // Schriftfarbe
        if( isSelected ) {
            setForeground( Color.white );
        } else {
            setForeground( Color.black );
        }
        
        // Hintergrundfarbe: Selektion
        if( isSelected ) {
            // This comes after the stripe colour so that the selection colour wins.
            setBackground( AConstants.COLOR_SELECTION_BACKGROUND );
        }
              
        // Anzeige
        if( value != null ) {
            // Adresse oder String
            if( value instanceof AbaAddress ) {
                // Adresse: Anzeigetext aus Adresse
                AbaAddress lData = ( AbaAddress ) value;
                // An empty or null supplement shows the last name alone. Otherwise it is added
                // after a comma, as in "Last, Supplement".
                String lSupplement = lData.getSupplement();
                if( lSupplement == null || lSupplement.isEmpty() ) {
                    setText( lData.getLastName() );
                } else {
                    setText( lData.getLastName() + ", " + lSupplement );
                }
            } else {
                // String
                setText( value.toString() );
            }
        } else {
            setText( "" );
        }
        
        return this;
    }
}
