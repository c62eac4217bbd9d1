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
import java.io.InputStream;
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
     * Liefert die Instanz für Singleton.
     * @return          Instanz für Singleton.
     */
    public static AAddressPrinter getInstance() {
        // The instance is created on first use and shared by all lists.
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
        try ( InputStream lIn = lURL.openStream() ) {
            // The template comes from the classpath. If it is missing, lURL is null and the
            // exception is caught. Any fill error likewise leaves lPrint null.
            lPrint = JasperFillManager.fillReport( lIn, lParams, lDataSource );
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
        // Report vorbereiten
        JasperPrint lPrint = createJasperReport( pTableModel );
        
        // Anzeigen
        JasperViewer lJV = new JasperViewer( lPrint, false );
        // A modal parent stays modal (its caller waits for its Apply or Cancel); it does not block
        // the preview window. The false argument means closing the viewer does not exit the JVM.
        lJV.setModalExclusionType( Dialog.ModalExclusionType.APPLICATION_EXCLUDE );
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
        lFileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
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
     * Schliessen des Dialogs ignorieren.
     * @param pEvent          Fensterereignis.
     */
    @Override
    public void windowClosed( final WindowEvent pEvent ) {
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
