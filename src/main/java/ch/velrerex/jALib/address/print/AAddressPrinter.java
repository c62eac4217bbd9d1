package ch.velrerex.jALib.address.print;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Druckt einen Adressbuchauszug.
 * 
 */
public class AAddressPrinter implements WindowListener {
    /**
     * TextID für den Dokumenttitel.
     */
    private static final String DOCUMENT_TITLE_KEY = "PRINT_ADDRESSLIST_TITLE";
    /**
     * TextID für die Seitenbezeichnung.
     */
    private static final String DOCUMENT_PAGENR_KEY = "PRINT_SEITE";
    
    /**
     * Eigene Instanz für Singleton.
     */
    private static AAddressPrinter mInstance = null;

    /**
     * Parent-Window für Preview dialog.
     */
    private Window mParent = null;
    /**
     * Modalität.
     */
    private Dialog.ModalityType mModalType;
    
    /**
     * Liefert die Instanz für Singleton.
     * @return          Instanz für Singleton.
     */
    public static AAddressPrinter getInstance() {
        // The instance is created on first use. All previews share it, so mParent and mModalType
        // hold only the last preview's parent.
        if( mInstance == null ) {
            mInstance = new AAddressPrinter();
        }
        
        return mInstance;
    }
    
    /**
     * Erzeugt einen Jasper Report.
     * @param pTableModel        Tabellenmodell mit den Daten zum Ausdruck.
     * @return      Jasper Report.
     */
    public JasperPrint createJasperReport( final TableModel pTableModel ) {
        // Parameterliste
        HashMap<String, Object> lParams = new HashMap<String, Object>();
        // Dokumenttitel
        lParams.put( "DocumentTitle", ATextResource.getText( DOCUMENT_TITLE_KEY ) );
        // Spaltenköpfe (diese sind im TableModel abgelegt)
        for( int i = 0; i < pTableModel.getColumnCount(); i++ ) {
            // The header names stored in the model are text keys and are resolved here. The
            // parameters ColumnName_0, ColumnName_1, … are named by column index to match the
            // template.
            lParams.put( "ColumnName_" + i, ATextResource.getText( pTableModel.getColumnName( i ) ) );
        }
        // Seitenbezeichnung
        lParams.put( "Page", ATextResource.getText( DOCUMENT_PAGENR_KEY ) );
        
        // Template laden
        URL lURL = getClass().getClassLoader().getResource( "templates/addressList.jasper" );
        
        // Report vorbereiten
        JRTableModelDataSource lDataSource = new JRTableModelDataSource( pTableModel );
        JasperPrint lPrint = null;
        try {
            // The template comes from the classpath. If it is missing, lURL is null and the
            // exception is caught. Any fill error likewise leaves lPrint null.
            lPrint = JasperFillManager.fillReport( lURL.openStream(), lParams, lDataSource );
        } catch (Exception lEx) {
            lEx.printStackTrace();
        }
        
        return lPrint;
    }
    
    /**
     * Druckt die Liste direkt aus.
     * @param pTableModel        Tabellenmodell mit den Daten zum Ausdruck.
     */
    public void print( final TableModel pTableModel ) {
        // Report vorbereiten
        JasperPrint lPrint = createJasperReport( pTableModel );
        
        // The true argument shows the print dialog before printing.
        try {
            // Drucken
            JasperPrintManager.printReport( lPrint, true );
        } catch (Exception lEx) {
            lEx.printStackTrace();
        }
    }
    
    /**
     * Zeigt die Liste als Vorschau.
     * @param pTableModel        Tabellenmodell mit den Daten zum Ausdruck.
     * @param pParent     Übergeordnetes Window.
     */
    public void printPreview( final TableModel pTableModel, final Window pParent ) {
        // Parent-Window merken
        mParent = pParent;
        // A modal parent would block input to the preview window, so its modality is switched off
        // while the preview is open.
        if( mParent instanceof Dialog ) {
            // Modality ausschalten
            Dialog lDlg = ( Dialog )mParent;
            // Modalität merken
            mModalType = lDlg.getModalityType();
            if( lDlg.isModal() ) {
                lDlg.setModalityType( Dialog.ModalityType.MODELESS );
                // A new modality type takes effect on a visible dialog only after it is hidden and
                // shown again.
                lDlg.setVisible( false );
                lDlg.setVisible( true );
            }
        }

        // Report vorbereiten
        JasperPrint lPrint = createJasperReport( pTableModel );
        
        // Anzeigen
        JasperViewer lJV = new JasperViewer( lPrint, false );
        // Parent Dialog wieder freigeben bei Schliessen
        lJV.addWindowListener( this );
        // The false argument means closing the viewer does not exit the JVM. windowClosed restores
        // the parent's modality.
        lJV.setVisible( true );
    }
    
    /**
     * Speichert die Liste als PDF-Datei.
     * @param pTableModel        Tabellenmodell mit den Daten zum Ausdruck.
     * @param pParent            Übergeordnete Komponente für den Datei-Dialog.
     */
    public void toPDF( final TableModel pTableModel, final Component pParent) {
        // Properties holen
        ALibPropertiesDAO lProps = ( ALibPropertiesDAO )ALibGlobals.getProperties();
        
        // Vorgabe PDF-Datei
        File lPDF = new File( lProps.getExportPath() + "addressList.pdf" );
        // FileChooser
        JFileChooser lFileChooser = new JFileChooser();
        // The default file name is built by plain concatenation, so getExportPath() must end with
        // a separator. For example, "/exp/" gives "/exp/addressList.pdf".
        lFileChooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
        lFileChooser.setSelectedFile( lPDF );
        
        // Dialog öffnen, bei Abbruch nichts speichern
        if( lFileChooser.showSaveDialog( pParent ) != JFileChooser.APPROVE_OPTION ) {
            // On cancel the report is not built at all.
            return;
        }
        
        try {
            // Report vorbereiten
            JasperPrint lPrint = createJasperReport( pTableModel );
            // Speichern
            JasperExportManager.exportReportToPdfFile( lPrint, lFileChooser.getSelectedFile().getPath() );
        } catch (Exception lEx) {
            lEx.printStackTrace();
        }
    }
    
    // WINDOW EVENTS
    
    /**
     * Aktivierung des Dialogs ignorieren.
     * @param pEvent          Fensterereignis.
     */
    @Override
    public void windowActivated( final WindowEvent pEvent ) {
    }

    /**
     * Modalität des Parent-Dialogs wiederherstellen.
     * @param pEvent          Fensterereignis.
     */
    @Override
    public void windowClosed( final WindowEvent pEvent ) {
        // Parent wieder modal schalten
        if( mParent instanceof Dialog ) {
            Dialog lDlg = ( Dialog )mParent;
            // This restores the modality saved in printPreview. The hide and show again make the
            // change take effect.
            lDlg.setModalityType( mModalType );
            lDlg.setVisible( false );
            lDlg.setVisible( true );
        }
    }
    
    /**
     * Schliessen des Dialogs ignorieren.
     * @param pEvent          Fensterereignis.
     */
    @Override
    public void windowClosing( final WindowEvent pEvent ) {
    }
    
    /**
     * Deaktivierung des Dialogs ignorieren.
     * @param pEvent          Fensterereignis.
     */
    @Override
    public void windowDeactivated( final WindowEvent pEvent ) {
    }
    
    /**
     * Wiederherstellung des Dialogs ignorieren.
     * @param pEvent          Fensterereignis.
     */
    @Override
    public void windowDeiconified( final WindowEvent pEvent ) {
    }
    
    /**
     * Minimierung des Dialogs ignorieren.
     * @param pEvent          Fensterereignis.
     */
    @Override
    public void windowIconified( final WindowEvent pEvent ) {
    }
    
    /**
     * Öffnen des Dialogs ignorieren.
     * @param pEvent          Fensterereignis.
     */
    @Override
    public void windowOpened( final WindowEvent pEvent ) {
    }
}
