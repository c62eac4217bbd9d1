/*
 * Lets the user pick a printer for a given PrinterJob from a list of the system's print services.
 * One instance is created lazily and reused. showDialog resolves an owner Frame. open stores the
 * job, starts a thread that fills the list once, and then shows the dialog. Selecting a row only
 * records the PrintService; OK or Enter assigns it to the job, and Cancel or Escape just closes.
 */
package ch.velrerex.jALib.print;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.swing.ADialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class APrintServiceDialog
	extends ADialog
	implements ListSelectionListener, 
	           ActionListener, 
	           Runnable
	{
	private static final int	LIST_WIDTH = 300;
	private static final int	LIST_HEIGHT = 200;
	private static final String ACTION_OK = "OK";
	private static final String ACTION_CANCEL = "CANCEL";
	private static final Icon PRINT_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/print.gif"));
	
	private JList	mPrintServiceList			= null;
	private DefaultListModel mListModel 		= null;
	private JScrollPane	mListScrollPane			= null;
	private PrinterJob	mPrinterJob	 			= null;
	private PrintService mPrintService 			= null;
	private JButton mButtonOK					= null;
	private JButton mButtonCancel				= null;
	private JLabel mLabelCurrentPrintService	= new JLabel();
		
	/**
	 * Shared instance built on the first showDialog call; later calls reuse it, keeping its owner
	 * and its loaded list.
	 */
	private static APrintServiceDialog mInstance	= null;
	
	private APrintServiceDialog(Frame pFrame){
		super(pFrame, "Print Services", PRINT_ICON);
		
		try
		{
			initComponents();
		} catch (Exception e)
		{
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	public static void showDialog(Component pParent, PrinterJob pPrinterJob)
	{
		
		if (mInstance == null)
		{
			// Uses the parent directly when it is a Frame, otherwise its nearest Frame ancestor.
			Frame frame = pParent instanceof Frame ? (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			mInstance = new APrintServiceDialog(frame);
		}
		
		// Each call passes a new job, and the selection recorded earlier stays in mPrintService
		// until the list selection changes.
		mInstance.open(pPrinterJob);
	}
	

	private void open(PrinterJob pPrinterJob)
	{
		mPrinterJob = pPrinterJob;

    	// The service lookup runs on its own thread while the dialog is laid out and shown below.
    	new Thread(this).start();
		
    	textInit();
    	pack();
		setResizable(false);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
	
	public void run()
	{
    	// The list is filled only while it is empty, so the services found on the first open are
    	// kept for later opens.
    	if (mListModel.size() == 0)
    	{
    		setCursor(new Cursor(Cursor.WAIT_CURSOR));
    		
    		final PrintService printServices[] = PrinterJob.lookupPrintServices();
    		// The model is filled through invokeLater so the list changes happen on the event
    		// thread.
    		SwingUtilities.invokeLater(new Runnable()
    		{
    			public void run()
    			{
    				for(int ii = 0; ii < printServices.length; ii++)
    					mListModel.addElement(printServices[ii]);
    				mPrintServiceList.updateUI();
    				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    			}
    		});
    	}
    	
    	// The listener is removed before it is added, so it stays registered only once across opens.
    	// valueChanged only stores the selection.
    	mPrintServiceList.removeListSelectionListener(this);
    	mPrintServiceList.addListSelectionListener(this);
	}
	
	protected void initComponents() throws Exception
	{
		mButtonOK = new JButton();
		mButtonOK.setPreferredSize(new Dimension(100, 27));
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);
		
		// Enter anywhere in the focused window triggers OK through the action map, as Escape does
		// for Cancel below.
		mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
		mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK)
				{
					public void actionPerformed(ActionEvent evt)
					{
						jButtonYes_actionPerformed(evt);
					}
				});

		mButtonCancel = new JButton();
		mButtonCancel.setPreferredSize(new Dimension(100, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
		mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL)
				{
					public void actionPerformed(ActionEvent evt)
					{
						jButtonNo_actionPerformed(evt);
					}
				});
		
		mListModel = new DefaultListModel<>();
    	mPrintServiceList = new JList<>(mListModel);
    	mListScrollPane = new JScrollPane(mPrintServiceList);
    	mListScrollPane.setPreferredSize(new Dimension(LIST_WIDTH, LIST_HEIGHT));
    	
    	mPrintServiceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	// run removes and re-adds this same listener on each open.
    	mPrintServiceList.addListSelectionListener(this);
    	
    	JPanel	buttonPanel	= new JPanel();
    	Border	buttonBorder = BorderFactory.createEmptyBorder(10, 0, 10, 0);
    	buttonPanel.setBorder(buttonBorder);
    	buttonPanel.add(mButtonOK);
    	buttonPanel.add(mButtonCancel);
    	
    	JPanel mainPanel = getMainPanel();
    	Border mainBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    	mainPanel.setBorder(mainBorder);
    	mainPanel.setLayout(new BorderLayout());
    	
    	mainPanel.add(mLabelCurrentPrintService, BorderLayout.NORTH);
    	mainPanel.add(mListScrollPane, BorderLayout.CENTER); 
    	mainPanel.add(buttonPanel, BorderLayout.SOUTH);     	
    }
	
	private void textInit()
	{
		mButtonOK.setText(ATextResource.getText("BUTTON_OK"));
		mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		// Null when nothing is selected; OK then passes that value on to the job.
		mPrintService = (PrintService)mPrintServiceList.getSelectedValue();
	}
	
	void jButtonNo_actionPerformed(ActionEvent pEvent){
		setVisible(false);
		dispose();
	}
	
	void jButtonYes_actionPerformed(ActionEvent pEvent){
		try
		{
			// The chosen service is handed to the job before the dialog is hidden and disposed.
			mPrinterJob.setPrintService(mPrintService);
		} catch (PrinterException e)
		{
		}
		
		setVisible(false);
		dispose();
	}
	
	public void actionPerformed(ActionEvent pEvent){
		Object	source	= pEvent.getSource();
		
		// Dispatches by action command, so clicking OK or Cancel runs the same handlers as the
		// Enter and Escape bindings.
		if (source instanceof JButton)
		{
			JButton button = (JButton) source;
			String actionCommand = button.getActionCommand();
			if (actionCommand.equals(ACTION_OK))
			{
				jButtonYes_actionPerformed(pEvent);				
			}
			else if (actionCommand.equals(ACTION_CANCEL))
			{
				jButtonNo_actionPerformed(pEvent);							
			}
		}
	}
}
