/*
 * Shows a resizable print preview of an ADocument on an APrintPreviewCanvas inside a scroll pane,
 * with a toolbar for flipping pages, zoom, print language, printing, clipboard copy and closing.
 * The toolbar controls send their action and key events to doAction or keyPressed, and these drive
 * the canvas. mZoomFactor is the zoom state shared by the zoom combo box, Ctrl+wheel, setSize and
 * the resize listener. The text-resource language active at construction is kept, then restored on
 * close or handed to the print spooler. The chosen zoom entry is written to the properties once
 * the window is closed.
 */
package ch.velrerex.jALib.print;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.graphics.clipboard.vectorClipboard.SimpleClipGraphics;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;
import ch.velrerex.jALib.swing.ADialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

public class APrintPreviewDialog extends ADialog
implements ActionListener, KeyListener, MouseListener, MouseMotionListener, MouseWheelListener{
	private static final String TOOLTIP_NEXT_TEXT_KEY = "TOOLTIP_BUTTON_PREVIEW_NEXT";
	private static final String TOOLTIP_PREVIOUS_TEXT_KEY = "TOOLTIP_BUTTON_PREVIEW_PREVIOUS";
	private static final String TOOLTIP_ZOOM_TEXT_KEY = "TOOLTIP_BUTTON_PREVIEW_ZOOM";
	private static final String TOOLTIP_LANGUAGE_TEXT_KEY = "TOOLTIP_BUTTON_PREVIEW_LANGUAGE";
	private static final String TOOLTIP_CLOSE_TEXT_KEY = "TOOLTIP_BUTTON_PREVIEW_CLOSE";
	private static final String TOOLTIP_PRINT_TEXT_KEY = "TOOLTIP_BUTTON_PREVIEW_PRINT";
	private static final String TOOLTIP_CLIPBOARD_TEXT_KEY = "TOOLTIP_BUTTON_PREVIEW_CLIPBOARD";
	
	private static final Icon PREVIEW_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/preview.gif"));
	private static final Dimension BUTTON_SIZE = new Dimension(24, 24);

	/**
	 * Renders the document pages; every zoom and language change made in this dialog is pushed
	 * into it.
	 */
	private APrintPreviewCanvas mCanvas = new APrintPreviewCanvas();
	private ResizeListener mResizeListener = new ResizeListener();
	/**
	 * Current zoom as a fraction, where 1.0 means 100%. The wheel handler keeps it between 0.5 and
	 * 3.0, and doAction derives it from a percent string.
	 */
	private float mZoomFactor = 1.0f;
	private JScrollPane mScrollPane = null;
	private JButton mNextButton = null;
	private JButton mPreviousButton = null;
	private JButton mCloseButton = null;
	private JButton mPrintButton = null;
	private JButton mClipBoardButton = null;
	private JComboBox<String> mZoomComboBox = null;
	private JComboBox<String> mLanguageComboBox = null;
	private String mOriginalLanguage = null;
	
	/**
	 * mouseEntered sets these flags when the pointer is near the right or bottom edge, and
	 * mouseExited clears them. mouseDragged resizes along the flagged axis.
	 */
	private boolean	nSizeDraggingX	= false;
	private boolean	nSizeDraggingY	= false;
	
	/**
	 * Dialog width at zoom 1.0. The resize listener scales it by mZoomFactor, and
	 * setSize(Dimension) reverses that scaling.
	 */
	private final int DEFAULT_WIDTH = 620;
	private final int BORDER_WIDTH = 2;
	
	/**
	 * Wheel-zoom bounds in percent, matching the first and last entries of ZOOM_FACTORS.
	 */
	private final int ZOOM_FACTOR_MIN = 50;
	private final int ZOOM_FACTOR_MAX = 300;
	
	/**
	 * Each entry must be an integer followed by '%', because doAction parses the text before the
	 * '%' into the zoom factor.
	 */
	private final String ZOOM_FACTORS[] = { "50%",  "60%",  "70%", "80%", "90%", "100%", 
													   "110%", "120%", "130%",  "140%", "150%", "160%", 
													   "170%", "180%", "190%", "200%", "210%", "220%", 
													   "230%", "240%", "250%", "260%", "270%", "280%",
													   "290%", "300%" };
	
	private final String DEFAULT_ZOOM_FACTOR = "100%";
	
	public APrintPreviewDialog(Frame pFrame, String pTitle)
	{
		super(pFrame, pTitle, PREVIEW_ICON, true, true, true);
		try{
			// Captured before initComponents, which preselects this language in the language combo
			// box; closeDialog restores it.
			mOriginalLanguage = ATextResource.getLocale().getLanguage();
			addKeyListener(this);
			initComponents();
			textInit();
			pack();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void initComponents() throws Exception{
		mScrollPane = new JScrollPane();
		
		mScrollPane.setViewportView(mCanvas);
		mScrollPane.addKeyListener(this);
		mScrollPane.addMouseWheelListener(this);
		mCanvas.addComponentListener(mResizeListener);
				
		JPanel	buttonPanel = new JPanel();
		
		ImageIcon imagePreviousPage = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/previousPage24.gif"));
		mPreviousButton = new JButton(imagePreviousPage);
		mPreviousButton.setSelectedIcon(imagePreviousPage);
		mPreviousButton.setPreferredSize(BUTTON_SIZE);
		buttonPanel.add(mPreviousButton);
		mPreviousButton.setBorderPainted(false);
		mPreviousButton.addActionListener(this);
		mPreviousButton.addKeyListener(this);
		
		ImageIcon imageNextPage = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/nextPage24.gif"));
		mNextButton		= new JButton(imageNextPage);
		mNextButton.setPreferredSize(BUTTON_SIZE);
		buttonPanel.add(mNextButton);
		mNextButton.setBorderPainted(false);
		mNextButton.addActionListener(this);
		mNextButton.addKeyListener(this);
				
		buttonPanel.add(Box.createHorizontalStrut(50));
		// zoom
		mZoomComboBox = new JComboBox<>(ZOOM_FACTORS);
		buttonPanel.add(mZoomComboBox);
		mZoomComboBox.addActionListener(this);
		mZoomComboBox.addKeyListener(this);
		mZoomComboBox.setMaximumRowCount(ZOOM_FACTORS.length);
		// Runs after the action listener is registered, so selecting the stored entry goes through
		// doAction and reaches the canvas.
		setPreferedZoomFactor();
		
		buttonPanel.add(Box.createHorizontalStrut(10));
		// language
		mLanguageComboBox = new JComboBox<>(ALibPropertiesKeys.LANGUAGES);
		buttonPanel.add(mLanguageComboBox);
		mLanguageComboBox.addActionListener(this);
		mLanguageComboBox.addKeyListener(this);
		mLanguageComboBox.setRenderer(new LanguageRenderer());
		// Selected after the listener is added, so the canvas receives the current language as its
		// print language through doAction.
		mLanguageComboBox.setSelectedItem(mOriginalLanguage);
		mLanguageComboBox.setMaximumRowCount(12);
		
		buttonPanel.add(Box.createHorizontalStrut(50));
		ImageIcon imagePrint = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/print24.gif"));
		mPrintButton =  new JButton(imagePrint);
		mPrintButton.setPreferredSize(BUTTON_SIZE);
		buttonPanel.add(mPrintButton);
		mPrintButton.setBorderPainted(false);
		mPrintButton.addActionListener(this);
		mPrintButton.addKeyListener(this);
		
		ImageIcon imageClipboard = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/clipboard.gif"));
		mClipBoardButton =  new JButton(imageClipboard);
		mClipBoardButton.setPreferredSize(BUTTON_SIZE);
		buttonPanel.add(mClipBoardButton);
		mClipBoardButton.setBorderPainted(false);
		mClipBoardButton.addActionListener(this);
		mClipBoardButton.addKeyListener(this);
		
		ImageIcon imageCancel = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/cancel24.gif"));
		mCloseButton	= new JButton(imageCancel);
		mCloseButton.setPreferredSize(BUTTON_SIZE);
		buttonPanel.add(mCloseButton);
		mCloseButton.setBorderPainted(false);
		mCloseButton.addActionListener(this);
		mCloseButton.addKeyListener(this);
		
    	JPanel mainPanel = getMainPanel();
    	mainPanel.setLayout(new BorderLayout());
    	
    	mainPanel.add(buttonPanel, BorderLayout.NORTH);
    	mainPanel.add(mScrollPane, BorderLayout.CENTER); 
    }
	
	public void setDocument(ADocument pDocument){
		mCanvas.setDocument(pDocument);
	}
	
	private void closeDialog(){
		// Restores the text bundle to the language active when the dialog was built.
		ATextResource.setTextbundle(mOriginalLanguage, "");
		// super is used because this class's setVisible(false) calls closeDialog, which would
		// recurse.
		super.setVisible(false);
		dispose();
	}
	
	public void setVisible(boolean pIsVisible) {
		// Hiding is redirected to closeDialog, so every hide also restores the language and
		// disposes the dialog.
		if(pIsVisible)
			super.setVisible(pIsVisible);
		else{
			closeDialog();
		}
	}
	
	public void setSize(Dimension pDimension){
		PageFormat pageFormat = mCanvas.getPageFormat();
		// Inverts the resize listener's width formula: the margin DEFAULT_WIDTH minus page width
		// is subtracted from the width, and the rest is divided by the page width. With a page
		// width of 595, a width of 620 gives 1.0 and 1215 gives 2.0.
		mZoomFactor = (float)((pDimension.width - (DEFAULT_WIDTH - pageFormat.getWidth())) / pageFormat.getWidth());
		mCanvas.setZoomFactor(mZoomFactor);
		super.setSize(pDimension);
	}
	
	private void copyToClipboard(){
		// put clipboard with 100%
		mCanvas.setZoomFactor(1.0f);
		PageFormat	pageFormat = mCanvas.getPageFormat();
		
		// The clip area is the page-format width and height, truncated to int.
		SimpleClipGraphics clipGraphics = new SimpleClipGraphics((int)pageFormat.getWidth(), (int)pageFormat.getHeight());
		clipGraphics.setPictureFormat(4);
		Graphics2D g = clipGraphics.getGraphics(); 
		mCanvas.paintComponent(g);
		clipGraphics.copyToClipboard();
		mCanvas.setZoomFactor(mZoomFactor);
	}
	
	@Override
	protected void processWindowEvent(WindowEvent windowEvent){
		// WINDOW_CLOSED follows dispose, so the zoom selection is saved whichever path disposed
		// the dialog.
		if(windowEvent.getID() == WindowEvent.WINDOW_CLOSED)
			savePreferedZoomFactor();
		
		super.processWindowEvent(windowEvent);
	}
	
    public void setPreferedZoomFactor(){
    	ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    	String zoomFactor = properties.getPreferedZoomFactor();
    	// A missing or blank stored value falls back to 100%. A value that is not among
    	// ZOOM_FACTORS leaves the non-editable combo box selection unchanged.
    	if(zoomFactor == null || zoomFactor.trim().length() == 0)
    		zoomFactor = DEFAULT_ZOOM_FACTOR;
    	
    	mZoomComboBox.setSelectedItem(zoomFactor);
    }
    
    private void savePreferedZoomFactor(){
    	ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    	// Stores the selected percent string, such as "150%", and writes the properties at once.
    	properties.setPreferedZoomFactor((String)mZoomComboBox.getSelectedItem());
    	properties.saveProperties();
    }
	
	public void actionPerformed(ActionEvent pEvent){
		// The buttons and combo boxes all share this listener; doAction tells them apart by source
		// identity.
		doAction(pEvent.getSource());
	}
	
	/**
	 * keyPressed also calls this on Enter, passing the focused component as the source, so Enter
	 * activates whichever toolbar control has focus. A source that matches none of the controls
	 * does nothing.
	 */
	public void doAction(Object pSource){
		if(pSource == mPreviousButton)
			mCanvas.flipPage(-1);
		else if(pSource == mNextButton)
			mCanvas.flipPage(1);
		else if(pSource == mPrintButton){
			 APrintSpooler printSpooler = null;
			 PageFormat pageFormat = mCanvas.getPageFormat();
			   
			 // A special page format prints the canvas document through addFirstDocument; any
			 // other format prints the canvas book.
			 if(pageFormat instanceof ASpecialPageFormat){
			    printSpooler = new APrintSpooler(this);
			    printSpooler.addFirstDocument(mCanvas.getDocument());
			 }
			 else
				printSpooler = new APrintSpooler(this, mCanvas.getBook());
			
			// The dialog is disposed here without closeDialog, so the original language goes to
			// the spooler instead of being restored at this point.
			printSpooler.setOriginalLanguage(mOriginalLanguage);
			printSpooler.start();
			
			super.setVisible(false);
			dispose();
			ALibGlobals.setStageMaximized();
		}else if(pSource == mClipBoardButton)
			copyToClipboard();
		else if(pSource == mCloseButton){
			closeDialog();
			ALibGlobals.setStageMaximized();
		}
		else if(pSource == mZoomComboBox){
			@SuppressWarnings("unchecked")
			JComboBox<String> comboBox = (JComboBox)pSource;
			String selectedZoomFactor = (String)comboBox.getSelectedItem();
			int index = selectedZoomFactor.indexOf("%");
			// The text before the '%' is divided by 100. For "150%" the '%' is at index 3, so
			// "150" parses to 150 and gives 1.5.
			mZoomFactor = Float.parseFloat(selectedZoomFactor.substring(0, index)) / 100.0f;
			mCanvas.setZoomFactor(mZoomFactor);
			
			// The scroll step follows the zoom at 20 per 1.0 of zoom, so at 1.5 one unit scrolls
			// 30.
			mScrollPane.getVerticalScrollBar().setUnitIncrement((int)(mZoomFactor * 20.0));
			mScrollPane.revalidate();
		}else if(pSource == mLanguageComboBox){
			String language = (String)mLanguageComboBox.getSelectedItem();
			// Only the canvas print language changes here; the dialog's own text bundle stays as
			// it is until closeDialog.
			mCanvas.setPrintLanguage(language);
			mScrollPane.revalidate();
		}
	}
	
	private void textInit(){
		mNextButton.setToolTipText(ATextResource.getText(TOOLTIP_NEXT_TEXT_KEY));
		mPreviousButton.setToolTipText(ATextResource.getText(TOOLTIP_PREVIOUS_TEXT_KEY));
		mCloseButton.setToolTipText(ATextResource.getText(TOOLTIP_CLOSE_TEXT_KEY));
		mPrintButton.setToolTipText(ATextResource.getText(TOOLTIP_PRINT_TEXT_KEY));
		mClipBoardButton.setToolTipText(ATextResource.getText(TOOLTIP_CLIPBOARD_TEXT_KEY));
		mZoomComboBox.setToolTipText(ATextResource.getText(TOOLTIP_ZOOM_TEXT_KEY));
		mLanguageComboBox.setToolTipText(ATextResource.getText(TOOLTIP_LANGUAGE_TEXT_KEY));
	}
	
	public void keyPressed(KeyEvent pEvent){
		switch(pEvent.getKeyCode()){
			case KeyEvent.VK_ENTER:
				doAction(pEvent.getSource());
				break;
			case KeyEvent.VK_ESCAPE:
				closeDialog();
				break;
			case KeyEvent.VK_C:
				if(pEvent.isControlDown())
					copyToClipboard();
				break;
			default:
				// While Ctrl is held, the scroll unit is 0, so Ctrl+wheel zooms without scrolling.
				// keyReleased restores the zoom-based step.
				if(pEvent.isControlDown())
					mScrollPane.getVerticalScrollBar().setUnitIncrement(0);
				else
					mScrollPane.getVerticalScrollBar().setUnitIncrement((int)(mZoomFactor * 20.0));
		}
	}
	
	public void keyReleased(KeyEvent pEvent){
		mScrollPane.getVerticalScrollBar().setUnitIncrement((int)(mZoomFactor * 20.0));	
	}
	
	public void keyTyped(KeyEvent pEvent){
	}
	
	public void mouseEntered(MouseEvent event){
		int x = event.getX();
		int y = event.getY();
		
		Dimension dim = getSize();
		int w	= dim.width;
		int h	= dim.height;
		
		// A band of BORDER_WIDTH + 2, that is 4 pixels, at the right edge takes priority over the
		// same band at the bottom.
		if (x >= (w - BORDER_WIDTH - 2))
		{
			setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
			
			nSizeDraggingX	= true;
		} else if (y >= (h - BORDER_WIDTH - 2))
		{
			setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
			
			nSizeDraggingY	= true;
		}
	}
	
	public void mouseExited(MouseEvent event)
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		nSizeDraggingX	= false;
		nSizeDraggingY	= false;
	}
	
	public void mouseDragged(MouseEvent event)
	{
		Dimension dim = getSize();
		
		// The new size comes from the pointer position relative to this component, and only the
		// flagged axis changes.
		if (nSizeDraggingX)
		{			
			int x	= event.getX();
			int h	= dim.height;
			
			setSize(x, h);
		} else if (nSizeDraggingY)
		{
			int y	= event.getY();
			int w	= dim.width;
			
			setSize(w, y);
		}
		
		repaint();
	}
	
	public void mouseClicked(MouseEvent event)
	{
	}
	
	public void mousePressed(MouseEvent event)
	{
	}
	
	public void mouseReleased(MouseEvent event)
	{
	}
	
	public void mouseMoved(MouseEvent event)
	{
	}
	
	public void mouseWheelMoved(MouseWheelEvent mouseWheelEvent) {
		if(mouseWheelEvent.isControlDown()){
			// One wheel notch changes the zoom by 0.1, so one notch from 1.0 gives 1.1. The result
			// is then clamped to 0.5 to 3.0.
			mZoomFactor = mZoomFactor + (float)mouseWheelEvent.getPreciseWheelRotation() / 10.0f;
			if(mZoomFactor <= (float)ZOOM_FACTOR_MIN / 100.0f)
				mZoomFactor = (float)ZOOM_FACTOR_MIN / 100.0f;
			
			if(mZoomFactor >= (float)ZOOM_FACTOR_MAX / 100.0f)
				mZoomFactor = (float)ZOOM_FACTOR_MAX / 100.0f;
			
			mCanvas.setZoomFactor(mZoomFactor);
			// The combo text is rebuilt from the canvas zoom, rounded to a whole percent. A
			// fractional rotation can give "105%", which is not in the list, and then the
			// selection stays as it was.
			int zoomFactor = Math.round(mCanvas.getZoomFactor() * 100.0f);
			
			String selectedItem = zoomFactor + "%";
			if(zoomFactor < ZOOM_FACTOR_MIN)
				selectedItem = ZOOM_FACTOR_MIN + "%"; 
			
			if(zoomFactor > ZOOM_FACTOR_MAX)
				selectedItem = ZOOM_FACTOR_MAX + "%";
			
			// The listener is detached during this programmatic selection so that doAction does
			// not run for it.
			mZoomComboBox.removeActionListener(this);
			mZoomComboBox.setSelectedItem(selectedItem);
			mZoomComboBox.addActionListener(this);
		}
	}
	
	private class ResizeListener extends ComponentAdapter{
		public void componentResized(ComponentEvent e){
			Object	source = e.getSource();
			if ((source != null) & (source == mCanvas)){
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				// Width is DEFAULT_WIDTH scaled by the zoom and capped at the screen width, so
				// zoom 1.5 gives 930. Height is the screen height minus 50.
				int screenWidth = (int)(mZoomFactor * (float)DEFAULT_WIDTH);
				if(screenWidth > screen.getWidth())
					screenWidth = (int)screen.getWidth();
				
				setSize(screenWidth, (int)screen.getHeight() - 50);
			}
		}
	}
	
	/**
	 * Renders the language list with the localized language names
	 */
	class LanguageRenderer extends JLabel 
									implements ListCellRenderer{
		public LanguageRenderer(){
			setOpaque(true);
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, 
								   boolean isSelected, boolean cellHasFocus) {
			if(value != null){
				String lang = value.toString().toUpperCase();
				// Looks up a localized name under the upper-cased code, so "de" reads the key
				// LANGUAGE_DE. A null item shows empty text.
				setText(ATextResource.getText("LANGUAGE_" + lang));
			} else {
				setText("");
			}
			
			try{
			    // Selected rows use the library selection colour with white text; other rows copy
			    // the list's colours.
			    if(isSelected){
			        setBackground(AConstants.COLOR_SELECTION_BACKGROUND);
			        setForeground(Color.WHITE);
			    }
			    else{
			         setBackground(list.getBackground());
			         setForeground(list.getForeground());
			     }
			}catch(Exception ex){
				
			}
			   return this;
		  }
	}
}
