package ch.velrerex.jALib.address.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.renderer.AExpertListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Diese Klasse benötigt man (falls verwendet) beim Klick auf den Button <i>Experte</i> auf dem Adresspanel.
 */
@SuppressWarnings( "serial")
public class AExpertListDialog extends JDialog implements MouseListener, KeyListener, ActionListener, ListSelectionListener
{

    private static final String DIALOG_TITLE_KEY = "LABEL_ADR_EXPERT_LIST_TITLE";
    private static final String BUTTON_OK_KEY = "BUTTON_OK";
    private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";

    /**
     * Preferred size of the list's scroll pane; pack() in open() sizes the dialog from it.
     */
    private static final int WIDTH = 300;
    private static final int HEIGHT = 100;

    private static final String ACTION_OK = "OK";
    private static final String ACTION_CANCEL = "CANCEL";

    private JList mExpertList = null;
    /**
     * Static: holds the result of the most recent open() and is overwritten by every list
     * selection change.
     */
    private static Object mSelectedExpert;
    /**
     * Created lazily on the first openDialog call and reused afterwards, list and buttons
     * included.
     */
    private static AExpertListDialog mInstance = null;
    private JButton mButtonOK = new JButton();
    private JButton mButtonCancel = new JButton();


    /**
     * Konstruktor
     */
    private AExpertListDialog()
    {
        // Modal, owned by a new invisible frame. setVisible(true) in open() blocks until the
        // dialog is hidden or disposed, which lets openDialog return the selection directly.
        super( new Frame(), "", true);

        // A failing layout setup is only printed and logged; the dialog object is still created.
        try
        {
            initComponents();
        }
        catch ( Exception ex)
        {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Verwalte den oder die Sachbearbeiter / Experte
     *
     * @param pParent      , optimale Absolute Position und Grösse des Parentfensters. Dient zur
     *                     Startpositionierung der Liste.
     * @param pExpertDataList, Liste der Experten
     * @return Der Experte
     */
    public static Object openDialog( Component pParent, Vector<Object> pExpertDataList)
    {
        if ( mInstance == null)
            mInstance = new AExpertListDialog();

        mInstance.open( pParent, pExpertDataList);

        // Null after Cancel or Escape. Otherwise it is the entry selected when the dialog closed,
        // which is the first entry if the user changed nothing.
        return mSelectedExpert;
    }


    /**
     * Schliesse den Dialog
     */
    public static void closeDialog()
    {
        if ( mInstance != null)
            mInstance.setVisible( false);
    }


    /**
     * Öffne den Dialog zur Auswahl des Sachbearbeiters aus der vorhandenen Sachbearbeiterliste
     *
     * @param pParent      Das Elternfenster des Dialoges
     * @param pExpertDataList, Alle vorhandenen Sachbearbeiter bzw. Experten. Da mit der JList eine gleichförmige Datenpräsentation möglich ist,
     *                     wird deren Struktur hier ausgenützt. Falls mehrere Spalten gewünscht werden, entspricht pExpertDataList einem Vektor von Feldern (arrays).
     *                     Optional könnte auch pExperts als JTable umgesetzt werden.
     */
    private void open( Component pParent, Vector<Object> pExpertDataList)
    {
        int x;
        int y;

        // Half the parent's width and height are added to the parent's screen location: an 800x600
        // parent at (0, 0) puts the dialog at (400, 300).
        if ( pParent != null && pParent.isShowing())
        {
            Point parentLocation = pParent.getLocationOnScreen();
            x = parentLocation.x + pParent.getWidth() / 2;
            y = parentLocation.y + pParent.getHeight() / 2;
            setLocation( x, y);
        }
        else if ( pParent != null)
        {
            Point pt = new Point( pParent.getLocation());
            SwingUtilities.convertPointToScreen( pt, pParent);
        }

        // Replaces the list content on every open.
        mExpertList.setListData( pExpertDataList);
        int listSize = 5;
        mExpertList.setVisibleRowCount( listSize);

        // Preselects the first entry; valueChanged then stores it as the result.
        mExpertList.setSelectedIndex( 0);

        // Der Renderer ist optional und macht die Darstellung schöner
        mExpertList.setCellRenderer( new AExpertListCellRenderer());

        // Texts are read on every open, so a text resource change appears the next time the dialog
        // opens.
        textInit();
        pack();
        super.setVisible( true);
    }

    private void initComponents() throws Exception
    {
        this.setSize( HEIGHT, WIDTH);

        mButtonOK.setPreferredSize( new Dimension( 100, 27));
        mButtonOK.setActionCommand( ACTION_OK);
        mButtonOK.addActionListener( this);

        // WHEN_IN_FOCUSED_WINDOW makes Enter trigger OK wherever focus is inside the dialog, and
        // Escape trigger Cancel below.
        InputMap inputMapOK = mButtonOK.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke keyOK = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0);
        inputMapOK.put( keyOK, ACTION_OK);
        mButtonOK.getActionMap().put( ACTION_OK, new AbstractAction( ACTION_OK)
        {
            public void actionPerformed( ActionEvent evt)
            {
                buttonOK_actionPerformed( evt);
            }
        });

        mButtonCancel.setPreferredSize( new Dimension( 100, 27));
        mButtonCancel.setActionCommand( ACTION_CANCEL);
        mButtonCancel.addActionListener( this);
        InputMap inputMapCancel = mButtonCancel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke keyCancel = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0);
        inputMapCancel.put( keyCancel, ACTION_CANCEL);
        mButtonCancel.getActionMap().put( ACTION_CANCEL, new AbstractAction( ACTION_CANCEL)
        {
            public void actionPerformed( ActionEvent evt)
            {
                buttonCancel_actionPerformed( evt);
            }
        });

        JPanel listButtonPanel = new JPanel();
        listButtonPanel.add( mButtonOK);
        listButtonPanel.add( mButtonCancel);

        mExpertList = new JList();
        mExpertList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        mExpertList.addListSelectionListener( this);
        mExpertList.addKeyListener( this);
        mExpertList.addMouseListener( this);

        JScrollPane scrollPane = new JScrollPane( mExpertList);
        scrollPane.setPreferredSize( new Dimension( WIDTH, HEIGHT));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout( new BorderLayout());
        mainPanel.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED));
        mainPanel.add( scrollPane, BorderLayout.CENTER);
        mainPanel.add( listButtonPanel, BorderLayout.SOUTH);

        Container contentPane = getContentPane();
        contentPane.add( mainPanel);
    }

    /**
     * Initialisiere alle Texte der Oberfläche
     */
    private void textInit()
    {
        this.setTitle( ATextResource.getText( AExpertListDialog.DIALOG_TITLE_KEY));
        mButtonOK.setText( ATextResource.getText( BUTTON_OK_KEY));
        mButtonCancel.setText( ATextResource.getText( BUTTON_CANCEL_KEY));
    }

    /**
     * Dies ist der Button <i>OK</I> auf dem Tabellendialog. Die aktuelle Selektion wird übernommen.
     *
     * @param event , nicht verwendet
     */
    void buttonOK_actionPerformed( ActionEvent event)
    {
        // Keeps mSelectedExpert as set by valueChanged. Disposing ends the modal wait in open().
        this.dispose();
    }

    /**
     * Es wird kein Experte zurückgegeben
     *
     * @param event , nicht verwendet
     */
    void buttonCancel_actionPerformed( ActionEvent event)
    {
        // Clear the result before closing so openDialog returns null.
        mSelectedExpert = null;
        this.dispose();
    }

    public void mouseClicked( MouseEvent pEvent)
    {
        // Any click on the list closes the dialog and keeps the current selection, like OK.
        dispose();
    }

    public void mousePressed( MouseEvent pEvent)
    {
    }

    public void mouseReleased( MouseEvent pEvent)
    {
    }

    public void mouseEntered( MouseEvent pEvent)
    {
    }

    public void mouseExited( MouseEvent pEvent)
    {
    }

    public void keyTyped( KeyEvent pKeyEvent)
    {
    }

    /**
     * Same outcomes as the key bindings: Enter keeps the selection, Escape clears it.
     */
    public void keyPressed( KeyEvent pKeyEvent)
    {
        int keyCode = pKeyEvent.getKeyCode();
        if ( keyCode == KeyEvent.VK_ENTER)
            dispose();
        else if ( pKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            mSelectedExpert = null;
            dispose();
        }
    }

    public void keyReleased( KeyEvent pKeyEvent)
    {
    }

    public void valueChanged( ListSelectionEvent pEvent)
    {
        mSelectedExpert = mExpertList.getSelectedValue();
    }

    public void actionPerformed( ActionEvent pEvent)
    {
        Object source = pEvent.getSource();

        // Only the two buttons are handled; any other source is ignored.
        if ( source instanceof JButton)
        {
            JButton button = ( JButton)source;

            if ( button == mButtonOK)
                buttonOK_actionPerformed( pEvent);
            else if ( button == mButtonCancel)
                buttonCancel_actionPerformed( pEvent);
        }
    }
}
