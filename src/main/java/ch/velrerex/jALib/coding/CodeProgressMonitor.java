package ch.velrerex.jALib.coding;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.WindowConstants;

/**
 * implementation of a JFrame with a status label and a list of messages
 */
public class CodeProgressMonitor extends JFrame implements ActionListener
{
    /** message that be displayed, if code parsing id run */
    private static final String WAIT_MESSAGE = "MESSAGE_WAIT_WHILE_CODE_PARSING";
    
    /** message that be displayed, if code parsing is finished */
    private static final String FINISHED_MESSAGE = "MESSAGE_FINISHED";

    /** qr-code icon */
    private static final ImageIcon CODE_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/qrCode.gif"));
    
    /** green traffic light icon */
    private static final ImageIcon GREEN_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/ampel_gruen.png"));
    
    /** red traffic light icon */
    private static final ImageIcon RED_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/ampel_rot.png"));
    
    /** loading icon */
    private static final ImageIcon LOADING_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/loading.gif"));

    /** prefix before an error message */
    private static final String ERROR_MESSAGE_TYPE = "E:";
    
    /** prefix before an output message */
    private static final String OUTPUT_MESSAGE_TYPE = "M:";
    
    /** instance counter */
    private static int counter = 0;

    /** list model of the messages */
    private DefaultListModel<String>  mListModel = new DefaultListModel<>();
    
    /** close button */
    private JButton closeButton;
    
    /** actual status label text */
    private JLabel  mTextArea;
    
    /** instance of this dialog */
    private static CodeProgressMonitor mInstance = null;
    
    
    
    /**
     * constructor
     */
    private CodeProgressMonitor()
    {
        // The title is fixed text; only the button and status texts come from ATextResource.
        super("QR-Code Monitor");
        initComponents();
    }
    

    /**
     * to initialize the components of the dialog
     */
    private void initComponents()
    {
        this.setIconImage(CODE_ICON.getImage());
        // Closing through the window frame disposes the frame, while the close button only hides
        // it; either way mInstance still holds it and showMonitor makes it visible again.
        this.setAlwaysOnTop(true);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setLocation(100, 50);
        
        // actionPerformed reacts to any JButton source, not to this action command.
        closeButton = new JButton(ATextResource.getText("BUTTON_CLOSE"));
        closeButton.setActionCommand("cancel");
        closeButton.addActionListener(this);
        closeButton.setPreferredSize(new Dimension(100, 20));
                
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        // Status line with a traffic light icon: red while parsing runs, green once finished() is
        // called.
        mTextArea = new JLabel();

        JList<String>      textList = new JList<String>(mListModel);
        // The renderer strips the two-character type prefix that appendError and appendMessage put
        // in front of every entry.
        textList.setCellRenderer(new CellRenderer());

        JScrollPane           sp = new JScrollPane(textList);
        sp.setPreferredSize(new Dimension(400, 300));

        JPanel           mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(mTextArea, BorderLayout.NORTH);
        mainPanel.add(sp, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        this.setContentPane(mainPanel);
        // Sizes the frame from the preferred sizes, mainly the 400x300 message list.
        this.pack();
    }


    /**
     * return the instance of this object
     */
    public static CodeProgressMonitor getInstance()
    {
        // Null until showMonitor has been called once; callers that report errors through it
        // depend on that call.
        return mInstance;
    }


    /**
     * initialize this dialog
     * 
     * @param pMaxCodeLength  maximum length of the QR-Code text
     * @param pErrorCorectionLevel  the QR-Code error correction level
     */
    public static void init(int pMaxCodeLength, String pErrorCorectionLevel)
    {
       // Only logs the parameters; it neither creates nor changes the dialog.
       System.out.println("CodeProgressMonitor.init() lenght=" + pMaxCodeLength + " error=" + pErrorCorectionLevel);
    }


    /**
     * initialize this dialog and show it
     */
    public static CodeProgressMonitor showMonitor()
    {
        // Creates the single instance on the first call; later calls reuse the same frame.
        if (mInstance == null)
            mInstance = new CodeProgressMonitor();
        
        // Every call starts a new run: the status goes back to waiting, the close button is
        // disabled and earlier messages are removed.
        mInstance.init();

        if (!mInstance.isVisible())
        {
            mInstance.setVisible(true);
        }
        
        return mInstance;
    }


    /**
     * initialize this dialog
     */
    private void init()
    {
        mTextArea.setText(ATextResource.getText(WAIT_MESSAGE));
        mTextArea.setIcon(RED_ICON);
        // Stays disabled until finished() enables it again.
        closeButton.setEnabled(false);
        
        mListModel.clear();
    }


    /**
     * method to implements the actionListener interface
     * 
     * @param evt  Event Object, which has been performed
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();

        // handle on the close button
        if ((source != null) && (source instanceof JButton))
            this.setVisible(false);
    }


    /**
     * append an error string to the message list
     * 
     * @param pError  string with the error description
     */
    public void appendError(String pError)
    {
        // The "E:" prefix makes the renderer paint the entry red.
        mListModel.addElement(ERROR_MESSAGE_TYPE + pError);
        this.repaint();
    }


    /**
     * append a string to the message list
     * 
     * @param pMessage  string to display in the message list
     */
    public void appendMessage(String pMessage)
    {
        // The "M:" prefix makes the renderer paint the entry black.
        mListModel.addElement(OUTPUT_MESSAGE_TYPE + pMessage);
    }


    /**
     * append a string to the message list
     * 
     * @param pMessage  string to display in the message list
     * @param pBarValue value of the bar to display (not used)
     */
    public synchronized void appendMessage(String pMessage, int pBarValue)
    {
        // pBarValue is ignored. Only this overload is synchronized.
        appendMessage(pMessage);
    }


    /**
     * set a new message string and enable the close button
     */
    public void finished()
    {
        mTextArea.setText(ATextResource.getText(FINISHED_MESSAGE));
        mTextArea.setIcon(GREEN_ICON);
        closeButton.setEnabled(true);

        // Brings the monitor forward so the finished state is seen.
        this.toFront();
    }
    
    
    
    /**
     * class to render the cells in the JList
     */
    private class  CellRenderer extends JLabel implements ListCellRenderer<String>
    {
        /**
         * constructor
         */
        public CellRenderer() 
        {
            // JLabel is not opaque by default, so without this the white background would not be
            // painted.
            setOpaque(true);
        }


        /**
         * Return a component that has been configured to display the specified value
         * 
         * @param list  The JList we're painting.
         * @param value  The value returned by list.getModel().getElementAt(index).
         * @param index cell index
         * @param isSelected true if cell is selected
         * @param cellHasFocus true if cell has focus
         */
        public Component getListCellRendererComponent(JList<? extends String> list, String value, int index, boolean isSelected, boolean cellHasFocus) 
        {
            // Both prefixes are two characters long, e.g. "E:ChecksumException" shows
            // "ChecksumException". A value shorter than two characters throws.
            setText(value.substring(2));

            // A value with neither prefix keeps the foreground color of the previously rendered
            // cell.
            if (value.startsWith(OUTPUT_MESSAGE_TYPE))
            {
                setForeground(Color.black);
            } else if (value.startsWith(ERROR_MESSAGE_TYPE))
            {
                setForeground(Color.red);
            }

            // The background is white for every cell, whatever isSelected is.
            setBackground(Color.white);

            return this;
        }
    }    

    
    
    
}
