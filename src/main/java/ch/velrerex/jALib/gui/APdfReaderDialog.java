package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.swing.ADialog;

import com.adobe.acrobat.PDFBookmark;
import com.adobe.acrobat.Viewer;
import com.adobe.acrobat.gui.ReaderPrefs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** ************************************************************************************************
 * Dialog to display a Adobe PDF document.
 * 
 * 	<br><b>Note:</b> The Adobe Acrobat Java Toolkit is necessary.
 */
public class APdfReaderDialog extends ADialog {
	
	/* Constants */
	private static final String TITLE_KEY = "LABEL_HELP_TITLE";
	/**
	 * Loaded once, when the class is initialized.
	 */
	private static final Icon HELP_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/help.gif"));
	
	
	/* Members */
	private static APdfReaderDialog mInstance = null;
	
	// Adobe specials
	private Viewer mAcrobat = null;
	// Stream of the document currently loaded by name, closed when the next one is loaded
	private FileInputStream mDocumentStream = null;
	
	
	
	/* *********************************************************************************************
	 * C'TOR
	 * ********************************************************************************************/
	/** Create a new Adobe PDF reader. 
	 * 
	 * @param pFrame Parent frame
	 */
	private APdfReaderDialog(Frame pFrame)
	{
		super(pFrame, HELP_ICON);
		
		try {
			initComponents();
			
		} catch(Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	
	/* *********************************************************************************************
	 * METHODS
	 * ********************************************************************************************/
	/** Open a PDF document.
	 * 
	 * @param pParent Parent component
	 * @param pPdfDocument Name of the document
	 * @param pConnectionMode Connection mode
	 * @return False if the document not exists or cannot be displayed
	 * @throws Exception If document not loaded within this dialog
	 */
	public static boolean showDialog(Component pParent, String pPdfDocument, String pConnectionMode) 
			throws Exception
	{
		// Created once and reused. Later calls keep the first owner frame and the same viewer.
		if(mInstance == null) {
			Frame frame = (pParent instanceof Frame) ? 
					(Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			
			mInstance = new APdfReaderDialog(frame);
		}
		
		// A page of -1 skips the page branch in showDocument.
		return mInstance.openDocumentByName(pPdfDocument, null, -1, pConnectionMode);
	}
	
	
	/** Open a PDF document.
	 * 
	 * @param pParent Parent component
	 * @param pPdfDocument Name of the document
	 * @param pPage Page number to jump into the PDF document
	 * @param pConnectionMode Connection mode
	 * @return False if the document not exists or cannot be displayed
	 * @throws Exception  If document not loaded within this dialog
	 */
	public static boolean showDialog(Component pParent, String pPdfDocument, int pPage, String pConnectionMode) 
			throws Exception
	{
		if(mInstance == null) {
			Frame frame = (pParent instanceof Frame) ? 
					(Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			
			mInstance = new APdfReaderDialog(frame);
		}
		
		return mInstance.openDocumentByName(pPdfDocument, null, pPage, pConnectionMode);
	}
	
	
	/** Open a PDF document.
	 * 
	 * @param pParent Parent component
	 * @param pPdfURL URL of the document
	 * @param pBookmark Name of a bookmark to jump into the PDF document. Can be null if not exists
	 * @param pConnectionMode Connection mode
	 * @return Return false if the document not exists or cannot be displayed
	 * @throws Exception  If document not loaded within this dialog
	 */
	public static boolean showDialog(Component pParent, URL pPdfURL, String pBookmark, String pConnectionMode) 
			throws Exception
	{
		if(mInstance == null) {
			Frame frame = (pParent instanceof Frame) ? 
					(Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			
			mInstance = new APdfReaderDialog(frame);
		}
		
		return mInstance.openDocumentByURL(pPdfURL, pBookmark, -1, pConnectionMode);
	}
	
	
	/** Open a PDF document.
	 * 
	 * @param pParent Parent component
	 * @param pPdfDocument Name of the document
	 * @param pBookmark Name of a bookmark to jump into the PDF document. Can be null if not exists
	 * @param pConnectionMode Connection mode
	 * @return False if the document not exists or cannot be opened within this dialog
	 * @throws Exception  If document not loaded within this dialog
	 */
	public static boolean showDialog(Component pParent, String pPdfDocument, String pBookmark, String pConnectionMode) 
			throws Exception
	{
		if(mInstance == null) {
			Frame frame = (pParent instanceof Frame) ? 
					(Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			
			mInstance = new APdfReaderDialog(frame);
		}
		
		return mInstance.openDocumentByName(pPdfDocument, pBookmark, -1, pConnectionMode);
	}
	
	
	/** Open a PDF document. 
	 * 
	 * @param pPdfUrl URL of the document
	 * @param pBookmark Name of a bookmark to jump into the PDF document. Can be null if not needed
	 * @param pConnectionMode Connection mode
	 * @return Return false on error
	 * @throws Exception  If document not loaded within this dialog
	 */
	private boolean openDocumentByURL(URL pPdfUrl, String pBookmark, int pPage, String pConnectionMode) throws Exception
	{
		// A null URL, or a URL the viewer cannot accept, returns false before the dialog is shown.
		try {
			if(pPdfUrl == null) {
				return false;
			}
			
			mAcrobat.setDocumentURL(pPdfUrl.toString());
			
		} catch(Exception ex) {
			return false;
		}
		
		// The connection mode is appended to the key, e.g. mode "X" gives "LABEL_HELP_TITLEX"; a
		// null mode gives a key ending in "null".
		setTitleKey(TITLE_KEY + pConnectionMode);
		
		return showDocument(pBookmark, pPage);
	}
	
	
	/** Open a PDF document.
	 * 
	 * @param pPdfDocument Name of the document
	 * @param pBookmark Name of a bookmark to jump into the PDF document. Can be null if not needed
	 * @param pPage Page number to jump into the PDF document. pBookmark must be null
	 * @param pConnectionMode Connection mode
	 * @return Return false on error
	 * @throws Exception  If document not loaded within this dialog
	 */
	private boolean openDocumentByName(String pPdfDocument, String pBookmark, int pPage, String pConnectionMode) 
			throws Exception
	{
		try {
			if(pPdfDocument == null) {
				return false;
			}
			
			// The name is a file path, relative to the working directory unless absolute. A
			// missing file returns false.
			FileInputStream in = new FileInputStream(pPdfDocument);
			try {
				mAcrobat.setDocumentInputStream(in);
			} catch(Exception e) {
				in.close();
				throw e;
			}
			if(mDocumentStream != null) {
				try {
					mDocumentStream.close();
				} catch(Exception e) {
					// Ignored, the new document is already loaded
				}
			}
			mDocumentStream = in;
			
		} catch(Exception ex) {
			return false;
		}
		
		setTitleKey(TITLE_KEY + pConnectionMode);
		setLocationRelativeTo( getParent() );
		return showDocument(pBookmark, pPage);
	}
	
	
	/** Display the PDF document. 
	 * 
	 * @param pBookmark Name of a bookmark to jump into the PDF document. Can be null if not exists
	 * @param pPage Page number
	 * @return Return false on error
	 * @throws Exception If document not loaded 
	 */
	private boolean showDocument(String pBookmark, int pPage) throws Exception
	{
		// Any failure while jumping or zooming is ignored, and the document is still shown at its
		// default position.
		try {
			boolean foundPage = false;
			
			// Jump into the document
			if(pBookmark != null) {
				// Only the top-level bookmarks are searched, and the first title that starts with
				// pBookmark wins. For example, "Install" matches "Installation".
				PDFBookmark rootBookmark = mAcrobat.getRootBookmark();
				
				if(rootBookmark != null) {
					Vector bookmarks = rootBookmark.getBookmarks();
					
					for(Object object : bookmarks) {
						PDFBookmark bookmark = (PDFBookmark) object;
						
						if(bookmark.getTitle().startsWith(pBookmark)) {
							bookmark.performAction(mAcrobat);
							foundPage = true;
							break;
						}
					}
				}
				
			} else {
				if(pPage >= 0) {
					mAcrobat.showPage(pPage);
				}
			}
			
			// Last settings
			mAcrobat.zoomTo(1.0);
			
			// Bring the window to the front
			if(foundPage) {
				mAcrobat.activate();
				
			} else {
				mAcrobat.activate();
			}
			
		} catch(Exception ex) {
			// No problem, just display the document
		}
		
		setVisible(true);
		mAcrobat.deactivate();
		
		// True whenever the document was loaded, even if the bookmark was not found.
		return true;
	}
	
	
	/** Initialize the PDF view. */
	private void initComponents() throws Exception
	{
		// Init the Adobe kit
		try {
			// Errors from the preference setup are ignored, and the viewer is created regardless.
			ReaderPrefs.initialize();
			ReaderPrefs.readerPrefs.setProperty("com.adobe.acrobat.AcceptedLicAgreement", "true");
			
		} catch(Exception e) {
			// No problem
		}
		
		mAcrobat = new Viewer();
		mAcrobat.setProperty("Default_Page_Layout", "SinglePage");
		mAcrobat.setProperty("Default_Zoom_Type", "FitPage");
		mAcrobat.setProperty("Default_Magnification", "100");
		
		JPanel mainPanel = getMainPanel();
		mainPanel.setLayout(new BorderLayout());
		
		mainPanel.add(mAcrobat, BorderLayout.CENTER);
		
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		// Screen height minus 10, capped at 940. A 768 pixel screen gives 758, and a 1080 pixel
		// screen gives 940.
		int height = screensize.height-10;
		if(height > 940)
			height = 940;
		
		// The width is fixed at 620 whatever the screen size.
		setSize(620, height);
	}
	
}
