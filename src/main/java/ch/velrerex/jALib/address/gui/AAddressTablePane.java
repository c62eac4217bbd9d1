package ch.velrerex.jALib.address.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.address.commands.CommandAddressDialogOK;
import ch.velrerex.jALib.address.commands.CommandDeleteAddress;
import ch.velrerex.jALib.address.commands.CommandPdfAddressList;
import ch.velrerex.jALib.address.commands.CommandPreviewAddressList;
import ch.velrerex.jALib.address.commands.CommandPrintAddressList;
import ch.velrerex.jALib.address.control.AAdressTableSelectionListener;
import ch.velrerex.jALib.address.dao.Sachbearbeiter;
import ch.velrerex.jALib.address.model.AddressTableModel;
import ch.velrerex.jALib.address.renderer.AAddressTableCellRenderer;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.swing.ATitleBar;
import ch.velrerex.jALib.swing.table.SortButtonRenderer;
import ch.velrerex.jALib.swing.table.TableHeaderListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Mit dieser Klasse wird der Table-Teil im Modal-Dialog erstellt. Hier stehen
 * Methoden zum nachladen der Daten aus der DB, Sortieren und auswählen der
 * Kontakte zur Verfügung.
 */
@SuppressWarnings("serial")
public class AAddressTablePane extends JPanel implements Runnable, MouseListener, Observer {

    /**
     * Preferred size of the scroll pane around the table, in pixels.
     */
    private static final int WIDTH = 600;
    private static final int HEIGHT = 200;

    // Die 4 angezeigten Spalten
    public static final int COLUMN_NUMBER_FIRM_SALUTATION = 0;
    public static final int COLUMN_NUMBER_FIRM = 1;
    public static final int COLUMN_NUMBER_ZIP = 2;
    public static final int COLUMN_NUMBER_LOCATION = 3;
    /**
     * Must equal the number of column constants above. buildTableHeader sizes the header array
     * with it, and setTableList fetches exactly this many columns from the column model.
     */
    public static final int NUMBER_OF_COLUMNS = 4;

    // Der Tabellen-Titel und die Spalten-Titel
    private static final String TABLE_TITLE_KEY = "LABEL_ADR_LIST";
    /**
     * These resource keys, not translated texts, are handed to the model as column headers.
     */
    private static final String HEADER_FIRM_SALUTATION_KEY = "LABEL_ADR_FIRM_SALUTATION";
    private static final String HEADER_FIRM_KEY = "LABEL_ADR_FIRM";
    private static final String HEADER_ZIP_KEY = "LABEL_ADR_ZIP";
    private static final String HEADER_LOCATION_KEY = "LABEL_ADR_LOCATION";

    private JTable mAddressTable = null;
    private Object[][] mAddressList = null;
    private String[] mTableHeader = null;
    private AddressTableModel mTableModel = null;
    private ListSelectionModel mSelectionModel = null;
    private SortButtonRenderer mSortButtonRenderer = null;
    private TableHeaderListener mTableHeaderListener = null;
    private AAdressTableSelectionListener mTableSelectionListener = null;
    private AAddressPanel mAddressPanel = null;
    private ATitleBar mAddressTableTitle = null;

    private Object mSelectedAddress = null; // Die gewählte Adresse
    private Object mSelectedSachbearbeiter = null;      // Der angewählte Sachbearbeiter

    /**
     * Written only while holding the monitor of mAddressTable, in refreshTable().
     */
    private boolean mTableIsLoading = false;


    /**
     * Konstruktor der Klasse
     * @param pAddressPanel, das AAddressPanel mit den Kontaktdaten
     */
    public AAddressTablePane( AAddressPanel pAddressPanel)
    {
        super();

        mAddressPanel = pAddressPanel;

        // Die Observer registrieren
        ATextResource.addObserver(this);

        // The global frame becomes the parent window for the PDF and preview commands.
        initComponents( ALibGlobals.getFrame() );
    }

    /**
     * Konstruktor der Klasse
     * @param pParent, das Mutterfenster der Tabelle
     * @param pAddressPanel, das AAddressPanel mit den Kontaktdaten
     */
    public AAddressTablePane( Window pParent, AAddressPanel pAddressPanel)
    {
        super();

        mAddressPanel = pAddressPanel;

        // Die Observer registrieren
        ATextResource.addObserver(this);

        initComponents( pParent );
    }

    /**
     * Initialisiere alle Komponenten der Oberfläche
     * @param pParent das Mutterfenster des Dialogs
     */
    private void initComponents( Window pParent )
    {
        // Placeholder until the first load: one row with only the firm column filled and the other
        // cells null.
        if( mAddressList == null)
        {
            mAddressList = new Object[1][NUMBER_OF_COLUMNS];
            mAddressList[0][COLUMN_NUMBER_FIRM] = "Bitte warten...";
        }

        buildTableHeader();

        mSortButtonRenderer = new SortButtonRenderer();
        mTableModel = new AddressTableModel();
        mTableModel.setDataVector( mAddressList,  mTableHeader);
        mAddressTable = new JTable( mTableModel);
        // Column indices must stay equal to the COLUMN_NUMBER_* constants. setTableList addresses
        // columns by position, so dragged columns would get the wrong widths.
        mAddressTable.getTableHeader().setReorderingAllowed(false);
        mAddressTable.setDefaultRenderer( Object.class, new AAddressTableCellRenderer());
        mAddressTable.setSelectionBackground( AConstants.COLOR_SELECTION_BACKGROUND);

        // Horizontale Trennlinien nicht anzeigen
        mAddressTable.setShowHorizontalLines(false);
        mAddressTable.addMouseListener(this);

        mAddressTable.setColumnSelectionAllowed(false);
        mAddressTable.setRowSelectionAllowed(true);
        mTableSelectionListener = new AAdressTableSelectionListener( this);
        ListSelectionModel listSelectionModel = mAddressTable.getSelectionModel();
        // Single selection keeps getSelectedRow() and the selection listener to one row.
        listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listSelectionModel.addListSelectionListener( mTableSelectionListener);

        mAddressTableTitle = new ATitleBar(TABLE_TITLE_KEY);

        // The commands hold the model object, not the array. Later setTableList calls replace the
        // data inside that same model, so the commands see the current list.
        mAddressTableTitle.addCommand( new CommandPrintAddressList( mTableModel));
        mAddressTableTitle.addCommand( new CommandPdfAddressList( mTableModel, pParent));
        mAddressTableTitle.addCommand( new CommandPreviewAddressList( mTableModel, pParent));

        JScrollPane scrollPane = new JScrollPane( mAddressTable);
        scrollPane.setPreferredSize( new Dimension( WIDTH, HEIGHT));

        // add title and table to a panel with a border
        setLayout( new BorderLayout(5, 5));
        setBorder(new EmptyBorder( 10, 5, 5, 5));
        add( mAddressTableTitle, BorderLayout.NORTH);
        add( scrollPane, BorderLayout.CENTER);

        // Once added to the JScrollPane, the table's parent is the viewport. scrollToVisible
        // relies on the same check.
        if( mAddressTable.getParent() instanceof JViewport)
        {
            JViewport viewport = (JViewport)mAddressTable.getParent();
            viewport.setScrollMode(JViewport.BLIT_SCROLL_MODE);
        }
    }

    public void refreshTable()
    {
        // The table monitor is held for the whole load. run() synchronizes on the same object, so
        // a pending selection can only start once the load is complete.
        synchronized( mAddressTable)
        {
            mTableIsLoading = true;
            setTableList( AAddressDB.getAddressTable());
            mAddressTable.notify();
            mTableIsLoading = false;
        }
    }

    /**
     * Liest die in der DB gespeicherten Adressen mit den spezifizierten Kürzel ein.
     *
     * @param pFastSearchString, die Suchkürzel
     */
    public void refreshTable( String pFastSearchString)
    {
        setTableList( AAddressDB.getAddressTable( pFastSearchString));
    }


	
	/**
	 * Die in der DB gespeicherten Adressen mit den spezifizierten Kriterien werden eingelesen (siehe Parameter).
	 * 
	 * @param pFirmSalutation = Anrede
	 * @param pFirm = Firma
	 * @param pZIP = Plz	
	 * @param pLocation = Ort	
	 */
	public void refreshTable( String pFirmSalutation ,String pFirm ,String pZIP, String pLocation) 
	{
		setTableList( AAddressDB.getAddressTable( pFirmSalutation, pFirm, pZIP, pLocation));
	}


    public void clearTableList()
    {
        setTableList( (Object[][])null);
    }

    /**
     * Setze die neue Adressliste und initialisiere die Ansicht
     * @param pAddressList, eingelesene Daten in Form eines Array von Objekten
     */
    private void setTableList( Object[][] pAddressList)
    {
        mAddressList = pAddressList;
        // Widths and header renderers are reapplied after every data replacement, so they always
        // act on the column model of the current load.
        mTableModel.setDataVector( mAddressList, mTableHeader);

        TableColumnModel columnModel = mAddressTable.getColumnModel();
        TableColumn column;

        // Precondition: the column model holds at least NUMBER_OF_COLUMNS columns, otherwise
        // getColumn throws.
        for ( int ii = 0; ii < NUMBER_OF_COLUMNS; ii++)
        {
            column = columnModel.getColumn( ii);
            switch ( ii)
            {
                case COLUMN_NUMBER_FIRM_SALUTATION:
                    column.setHeaderRenderer( mSortButtonRenderer);
                    // Salutation is fixed at 100 px, firm prefers 200 px, ZIP is capped at 100 px,
                    // and location takes the remaining width.
                    column.setMinWidth( 100);
                    column.setMaxWidth( 100);
                    break;

                case COLUMN_NUMBER_FIRM:
                    column.setHeaderRenderer( mSortButtonRenderer);
                    column.setPreferredWidth( 200);
                    break;

                case COLUMN_NUMBER_ZIP:
                    column.setHeaderRenderer( mSortButtonRenderer);
                    column.setMaxWidth( 100);
                    break;

                case COLUMN_NUMBER_LOCATION:
                    column.setHeaderRenderer( mSortButtonRenderer);
                    break;
            }
        }

        // Diese Methode darf erst nach "setTableModel" aufgerufen werden, ansonsten der HeaderRenderer
        // null ist und sich die Tableheader Combo nicht mit dem setHeaderRenderer ändert (Referenz auf null).
        if( mTableHeaderListener == null)
        {
            JTableHeader header = mAddressTable.getTableHeader();
            mTableHeaderListener = new TableHeaderListener( header, mSortButtonRenderer);
            header.addMouseListener( mTableHeaderListener);
        }

        // Der Default ist kein Kontakt selektiert
        CommandAddressDialogOK.getInstance().setEnabled( false);
    }


    /**
     * Erzeuge die Spalten-Titel. Die enthaltenen Texte sind Konstanten.
     */
    private void buildTableHeader()
    {
        // The header array is created once and refilled on later calls.
        if ( mTableHeader == null)
            mTableHeader = new String[NUMBER_OF_COLUMNS];

        mTableHeader[ COLUMN_NUMBER_FIRM_SALUTATION] = HEADER_FIRM_SALUTATION_KEY;
        mTableHeader[ COLUMN_NUMBER_FIRM] = HEADER_FIRM_KEY;
        mTableHeader[ COLUMN_NUMBER_ZIP] = HEADER_ZIP_KEY;
        mTableHeader[ COLUMN_NUMBER_LOCATION] = HEADER_LOCATION_KEY;
    }

    /**
     * Liefere den selektierten Kontakt Adress Eintrag
     *
     * @return die gewählte Adresse
     */
    public Object getSelectedAddress()
    {
        // With no selection JTable returns -1, and that value goes to the model unchanged.
        int row = mAddressTable.getSelectedRow();
        return mTableModel.getSelectedAddress( row);
    }


    /**
     * Übernimm die Adresse der selektierten Zeile in das Adresspanel und
     * aktiviere die Befehle für die gewählte Adresse.
     *
     * @param pSelectedRow, die selektierte Zeile
     */
    public void setSelectedAddress( int pSelectedRow)
    {

        // Hole die selektierte Adresse aus dem Tabellenmodell
        Object address = mTableModel.getSelectedAddress( pSelectedRow);

        // A null entry fails both instanceof tests and ends in the else branch.
        if( address != null && address instanceof AAddress)
        {
            mAddressPanel.setFields( (AAddress)address);
        }

        else if( address != null && address instanceof AbaAddress)
        {
            mAddressPanel.setFields( (AbaAddress)address);
        }
        else
        {
            // Keine bekannte Adresse: die Befehle bleiben unverändert
            return;
        }

        // Commands are enabled only after the panel has been filled with a recognized address
        // type.
        CommandAddressDialogOK.getInstance().setEnabled( true);
        CommandDeleteAddress.getInstance().setEnabled( true);
    }


    /**
     * Lösche die bestehende Selektion (nach Kontaktauswahl)
     *
     */
    public void clearSelection() 
    {
    	mAddressTable.clearSelection();
    	// Only OK is disabled here; the delete command keeps its current state.
    	CommandAddressDialogOK.getInstance().setEnabled( false);
	}

    /**
     * Setze die selektierte Adresse und finde die Position in der Tabelle
     *
     * @param pAddress Adresse,
     * @param pSachbearbeiterId Sachbearbeiter ID, für "kein Experte" ist 0
     */
    public void selectAddress( AAddress pAddress, long pSachbearbeiterId)
    {
        Sachbearbeiter expert = null;

        // A Sachbearbeiter is looked up only for a non-null address and an id above 0; 0 stands
        // for "no expert".
        if( pAddress != null && pSachbearbeiterId>0 )
            expert = AAddressDB.getExpert( pSachbearbeiterId);

        int row = mTableModel.getRowOfAddress( pAddress);
        // For a negative row neither the selection nor the panel's expert changes.
        if( row>= 0)
        {
            mAddressTable.setRowSelectionInterval( row, row);

            if( expert != null)
                mAddressPanel.selectedExpert( expert);
        }
    }

    /**
     * Setze die selektierte Adresse und finde die Position in der Tabelle. Ein eventuell zugeordneter Sachbearbeiter /
     * Experte wir ausgewählt.
     * @param pAddress Adresse,
     * @param pSachbearbeiterId Sachbearbeiter ID, für "kein Experte" ist 0
     */
    public void selectAddressAndScrollToVisible( Object pAddress,long pSachbearbeiterId)
    {
        // Both fields are set before Thread.start(), which makes these writes visible to run() in
        // the new thread.
        mSelectedAddress = pAddress;

		// Vor der Interaktion mit der Tabelle wird der Experte aus der Adress-Datenbank
		// erfragt.
        mSelectedSachbearbeiter = null;
        if( mSelectedAddress != null && pSachbearbeiterId>0)
         mSelectedSachbearbeiter = AAddressDB.getExpert( pSachbearbeiterId);

        // The caller returns at once; the new thread waits for a running load and then passes
        // selection and scrolling to the event thread.
        Thread select = new Thread( this);
        select.start();
    }

    /**
     * Diese Methode wird typischerweise in einem eigenen Thread ausgeführt.
     */
    public void run()
    {   synchronized( mAddressTable)
    {
        if( mTableIsLoading  )      // warte wenn in anderem Thread der Table neu geladen wird
        {
            try
            {
                mAddressTable.wait();	// die notify-Methode is im Thread, welche den Table lädt
            }
            catch( InterruptedException e)
            {
            }
        }

        final Object selectedAddress = mSelectedAddress;
        final Object selectedSachbearbeiter = mSelectedSachbearbeiter;
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                int row = mTableModel.getRowOfAddress( selectedAddress);

                if( row>= 0)
                {
                    mAddressTable.setRowSelectionInterval( row, row);
                    scrollToVisible( row);

                    if( selectedSachbearbeiter != null)
                    {
                        mAddressPanel.selectedExpert( selectedSachbearbeiter);
                    }
                }
            }
        });
    }
    }


    /**
     * Scrolle bis die selektierte Zeile sichtbar ist. Das Scrollen ist nur möglich
     * wenn die Tabelle in einem JScrollPane eingebunden ist
     *
     * @param rowIndex, die Zeile, die gescrollt werden soll
     */
    private void scrollToVisible( int rowIndex)
    {
        // Without an enclosing viewport there is nothing to scroll, so the call does nothing.
        if( !(this.mAddressTable.getParent() instanceof JViewport) )
            return;

        JViewport viewport = (JViewport)this.mAddressTable.getParent();
        Rectangle rect = this.mAddressTable.getCellRect(rowIndex, 0, true);
        Point pt = viewport.getViewPosition();

        // Extra rows below the target that are brought into view as well. A negative index gets no
        // extra rows.
        int rowOffset = 0;

        if ( rowIndex >=0)
            rowOffset = 3;

        // The rectangle is shifted into viewport coordinates and covers the target and the rows
        // below it. Row 10 of height 16 with the view at y 40 gives y = 160 - 40 = 120 and
        // height 4*16 = 64, so the target and the three rows below it become visible.
        rect.setBounds( rect.x - pt.x, rect.y - pt.y, rect.width, (rowOffset + 1) * rect.height);
        viewport.scrollRectToVisible(rect);
    }


    public void mouseClicked(MouseEvent pEvent)
    {
        if( pEvent.getClickCount() == 1)
        {
            // Einfachklick: die Selektion übernimmt der Selection-Listener
        }
        else if( pEvent.getClickCount() == 2)
		{
			// A double click confirms the selected address like the OK command.
			CommandAddressDialogOK.getInstance().doIt();
		}
    }

    public void mousePressed(MouseEvent pEvent)
    {
    }

    public void mouseReleased(MouseEvent pEvent)
    {
    }

    public void mouseEntered(MouseEvent pEvent)
    {
    }

    public void mouseExited(MouseEvent pEvent)
    {
    }


    /**
     * Registered with ATextResource in both constructors; notifications currently cause no change.
     */
    public void update(Observable pObservable, Object pArg)
    {
    }


}
