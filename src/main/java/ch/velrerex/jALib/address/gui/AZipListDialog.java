package ch.velrerex.jALib.address.gui;

import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.model.AZipListRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog zum Auswählen eines PLZ-Datensatzes aus einer Liste.
 * 
 */
public class AZipListDialog extends JDialog implements MouseListener, KeyListener, ListSelectionListener {

    /**
     * Breite der PLZ-Liste.
     */
    private static final int LIST_WIDTH = 200;
    
    /**
     * Liste mit den Anzeigetexten.
     */
    private JList mZIPList = null;

    /**
     * Gewählter PLZ-Datensatz.
     */
    private static String[] mSelectedZip = null;
    /**
     * Instanz dieses Singleton.
     */
    private static AZipListDialog mInstance = null;
    
    /**
     * Internen Konstruktor zur Erzeugung des Singleton.
     */
    private AZipListDialog() {
        // The dialog gets a new hidden frame as owner and is modal, so setVisible(true) in open()
        // blocks until dispose() or setVisible(false) ends it. Its position is set by hand in
        // open().
        super(new Frame(), "", true);
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Öffnet den Dialog synchron zur Auswahl aus einer Liste mit PLZ-Daten.
     * @param pParentComponent  Komponente, bei welcher der Dialog sich positionieren soll.
     * @param pZipList  Liste auf PLZ-Daten.
     * @return  Ausgewählter PLZ-Datensatz.
     */
    public static String[] openDialog( final Component pParentComponent, final Object[] pZipList ) {
        // The dialog is built on the first call only and then reused. Each call refills the list
        // and sets the result again.
        if( mInstance == null ) {
            mInstance = new AZipListDialog();
        }
        mInstance.open( pParentComponent, pZipList );
        // This is the static result left by the event handlers. It is null when the user cancelled
        // with ESCAPE or by leaving the list with the mouse.
        return mSelectedZip;
    }
    
    /**
     * Schliesst den Dialog, falls er geöffnet ist.
     */
    public static void closeDialog() {
        // Disposing the modal dialog ends the blocking setVisible(true) in open(), so the waiting
        // openDialog() call returns; like the other ways of closing, it leaves the dialog
        // undisplayable, so the next open() may set it undecorated again.
        if( mInstance != null ) {
            mInstance.dispose();
        }
    }
    
    /**
     * Öffnet den Dialog synchron zur Auswahl aus einer Liste mit PLZ-Daten.
     * @param pParentComponent  Komponente, bei welcher der Dialog sich positionieren soll.
     * @param pZipList  Liste auf PLZ-Daten.
     */
    private void open( final Component pParentComponent, final Object[] pZipList ) {
        // positionieren
        Point lPt = pParentComponent.getLocationOnScreen();
        int lX = lPt.x;
        // The popup opens just below the parent component. For example, a parent at (100, 50) with
        // height 20 puts the dialog at (100, 70).
        int lY = lPt.y + pParentComponent.getHeight();
        setLocation( lX, lY );
        
        // ZIP-Liste fuellen
        mZIPList.setListData( pZipList );
        int lRows = pZipList.length;
        mZIPList.setVisibleRowCount( lRows );
        // This is the combined height of rows 0 to n-1. For example, 5 rows of 16 px give 80 px,
        // so the list shows every entry with no scrolling.
        int lHeight = mZIPList.getCellBounds( 0, lRows - 1 ).height;
        mZIPList.setPreferredSize( new Dimension( LIST_WIDTH, lHeight ) );
        // Selecting row 0 fires valueChanged, so mSelectedZip already holds the first entry if
        // ENTER is pressed without moving.
        mZIPList.setSelectedIndex( 0 );
        
        // GUI packen
        setUndecorated( true );
        pack();
        
        // synchron oeffnen
        super.setVisible( true );
    }
    
    /**
     * Erzeugt alle Komponenten.
     * @throws java.lang.Exception  Fehler.
     */
    private void initComponents() throws Exception {
        // Optionen
        setSize( 100, 300 );
        
        // Komponenten erzeugen & konfigurieren
        mZIPList = new JList();
        // With one selected row, getSelectedValue() is the single chosen record.
        mZIPList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        mZIPList.addListSelectionListener( this );
        mZIPList.addKeyListener( this );
        mZIPList.addMouseListener( this );
        mZIPList.setCellRenderer( new AZipListRenderer() );
        
        // GUI bauen
        JPanel lPnlCenter = new JPanel();
        lPnlCenter.setLayout( new BorderLayout( ) );
        lPnlCenter.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
        // Liste
        lPnlCenter.add( mZIPList, BorderLayout.CENTER );
        
        // Anzeigen
        Container lCont = getContentPane();
        lCont.add( lPnlCenter );
    }

    // EVENTS
    
    /**
     * Bestätigt die Auswahl.
     * @param pEvent Mausereignis.
     */
    @Override
    public void mouseClicked( final MouseEvent pEvent ) {
        // The mouse press has already selected the row through valueChanged. The click only closes
        // the dialog and keeps that row as the result.
        dispose();
    }
    
    /**
     * Event ignorieren.
     * @param pEvent  Mausereignis.
     */
    @Override
    public void mousePressed( final MouseEvent pEvent ) {
        // nichts
    }
    
    /**
     * Event ignorieren.
     * @param pEvent  Mausereignis.
     */
    @Override
    public void mouseReleased( final MouseEvent pEvent ) {
        // nichts
    }
    
    /**
     * Event ignorieren.
     * @param pEvent  Mausereignis.
     */
    @Override
    public void mouseEntered( final MouseEvent pEvent ) {
        // nichts
    }
    
    /**
     * Verwirft die Auswahl wenn die Maus die Liste verlässt.
     * @param pEvent  Mausereignis.
     */
    @Override
    public void mouseExited( final MouseEvent pEvent ) {
        // Moving the mouse off the list counts as a cancel. The result is cleared before closing.
        mSelectedZip = null;
        dispose();
    }
    
    /**
     * Event ignorieren.
     * @param pKeyEvent  Tastaturereignis.
     */
    @Override
    public void keyTyped( final KeyEvent pKeyEvent ) {
        // Nichts
    }
    
    /**
     * Wenn ENTER gedrückt wurde, wird der aktuelle Eintrag bestätigt,
     * bei ESCAPE wird die Auswahl verworfen.
     * @param pKeyEvent  Tastaturereignis.
     */
    @Override
    public void keyPressed( final KeyEvent pKeyEvent ) {
        if( pKeyEvent.getKeyCode() == KeyEvent.VK_ENTER ) {
            // ENTER keeps the row that is currently selected.
            dispose();
        } else if ( pKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE ) {
            mSelectedZip = null;
            dispose();
        }
    }
    
    /**
     * Event ignorieren.
     * @param pKeyEvent  Tastaturereignis.
     */
    @Override
    public void keyReleased( final KeyEvent pKeyEvent ) {
        // Nichts
    }
    
    /**
     * Wenn ein Listeneintrag selektiert wurde, wird dieser als gewählter PLZ-Datensatz gemerkt.
     * @param pEvent  Listenereignis.
     */
    @Override
    public void valueChanged( final ListSelectionEvent pEvent ) {
        // Every list entry must be a String[]. Any other element type throws ClassCastException
        // here.
        mSelectedZip = (String[]) mZIPList.getSelectedValue();
    }
}
