package ch.velrerex.jALib.address.model;

import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.swing.table.SortableTableModel;

/**
 * Table Model für die Adresstabelle.
 * 
 */
public class AddressTableModel extends SortableTableModel {
    /**
     * Tabelleninhalt.
     */
    private Object[][] mTableList = (Object[][]) null;

    /**
     * @param pRow       Zeile.
     * @param pCol       Spalte.
     * @return  TRUE wenn Zelle editierbar ist.
     */
    @Override
    public boolean isCellEditable( final int pRow, final int pCol ) {
        // The table is read-only. Every cell refuses editing.
        return false;
    }

    /**
     * @param pCol         Spalte.
     * @return  Klasse für konfigurierten Renderer.
     */
    @Override
    public Class<?> getColumnClass( final int pCol ) {
        // Column 1 holds the address object itself, so that getSelectedAddress() and
        // getRowOfAddress() can read it. All other columns are text.
        if( pCol == 1 ) {
            // Adresse selbst
            return Object.class;
        }
        // Strings
        return String.class;
    }
    
    /**
     * Setzt die Daten der Tabelle.
     * @param pDataVector        Neue Daten.
     * @param pColumnIdentifiers Spaltenköpfe.
     */
    @Override
    public void setDataVector( final Object[][] pDataVector, final Object[] pColumnIdentifiers ) {
        // mTableList keeps a reference to the same array given to the super class. Data must be
        // set through this method, or the reverse lookup works on stale rows.
        super.setDataVector( pDataVector, pColumnIdentifiers );
        // interne Liste auch setzen für Rückwärtssuche nach Adresse
        mTableList = pDataVector;
    }
    
    /**
     * @param pSelectedRow Selektierte Zeile in der TableView.
     * @return  Ausgewählte Adresse je nach Zeile in der TableView.
     */
    public Object getSelectedAddress( final int pSelectedRow ) {
        try {
            // A negative row means nothing is selected.
            if (pSelectedRow < 0) {
                return null;
            }
            // wegen Sortierung die Zeile in der Tabellenliste ermitteln
            int[] lFilter = getIndexes(); // = Filter
            // The table row is mapped through getIndexes() to the row in mTableList, so the right
            // address is found after sorting.
            int lEffRow = lFilter[ pSelectedRow ];
            // Adresse in der internen Liste auf Model (!) ermitteln
            return mTableList[ lEffRow ][ 1 ];
        } catch (Exception e) {
            // A row outside the index array, or a call before any data was set, returns null.
            return null;
        }
    }
    
    /**
     * Findet Zeile mit der übergebenen Adresse.
     * @param pAddress Adresse (AAddress oder AbaAddress).
     * @return  Zeile in der Ergebnistabelle.
     */
    public int getRowOfAddress( final Object pAddress ) {
        // Address- ID ermitteln
        long lID = 0;
        if( pAddress != null && pAddress instanceof AAddress ) {
            lID = ( ( AAddress )pAddress ).getRecordNumber();
        } else if( pAddress != null && pAddress instanceof AbaAddress ) {
            lID = ( ( AbaAddress )pAddress ).getAddressNumber();
        } else {
            return -1;
        }
        // An id of 0 or less counts as having no id, so nothing is searched.
        if( lID <= 0 ) {
            return -1;
        }
        
        // ObjectID in Tabelle suchen
        int lSize = getRowCount();
        // This returns the first matching row of the sorted view (getValueAt maps it to the model).
        // An AAddress is matched only against AAddress rows by record number, and an AbaAddress
        // only against AbaAddress rows by address number.
        for( int i = 0; i < lSize; i++ ) {
            Object lAdr = getValueAt( i, 1 );
            if( lAdr instanceof AAddress ) {
                if( lID == ( ( AAddress )lAdr ).getRecordNumber() ) {
                    // Treffer
                    return i;
                }
            } else if( lAdr instanceof AbaAddress ) {
                if( lID == ( ( AbaAddress )lAdr ).getAddressNumber() ) {
                    // Treffer
                    return i;
                }
            }
        }
        // nicht gefunden
        return -1;
    }
}
