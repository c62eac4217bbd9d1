package ch.velrerex.jALib.print;

import ch.velrerex.jALib.ATextResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * Draws one Book page, scaled by the zoom factor. If no Book has been set, the first paint builds
 * one by analysing mDocument, so mDocument must be set in that case.
 */
public class APrintPreviewCanvas extends JPanel{

//	--------------------------------------------------------------------------------------
// 		FIELDS
//  --------------------------------------------------------------------------------------
	
	private static final	String	ERROR_NO_DOCUMENT_KEY	= "ERROR_NO_DOCUMENT_FOR_PREVIEW";
	
	/**
	 * The Book which must be set
	 */
	private Book mBook = null;

	/**
	 * The page from the book which must be previewed
	 */
	private int mCurrentPage = 0;
	
	/**
	 * The Zoom factor of the canvas
	 */
	private float mZoomFactor = 1.0F;
	
	/**
	 * The page format of the page which is previewed
	 */
	private PageFormat mPageFormat = null;

	/**
	 * The document to preview
	 */
	private ADocument mDocument = null;
	
//	--------------------------------------------------------------------------------------
// 		METHODS
//  --------------------------------------------------------------------------------------
	
	@Override
    public void paintComponent(Graphics pG){
		super.paintComponent(pG);
		Graphics2D g2 = (Graphics2D)pG.create();
		
		if(mBook == null){
			/*
			 * Below this point, the page is analyses - it must be analyses because
			 * we don't know how much pages the generated book (of the document)
			 * has and thus we don't know if we can start printing with --> the page
			 * number can be bigger then the book page number (number of pages).
			 */			
			PageFormat pageFormat = mDocument.getPageFormat();
			mBook = new Book();
			APrint.initDocument(pG, pageFormat.getImageableWidth(), pageFormat.getImageableHeight());
			mDocument.setPrintMode(-1);
			// In mode -1, createDocument(0) returns the page count. Mode -2 is restored afterwards
			// so print() renders.
			int pages = mDocument.createDocument(0);
			mDocument.setNumberOfPages(pages);
			
			// With zero pages the Book stays empty and the page format falls back to the
			// document's. The error text is drawn instead of a page.
			if(pages > 0){
				mBook.append(mDocument, pageFormat, pages);
                mPageFormat = mBook.getPageFormat(mCurrentPage);
			}
			mDocument.setPrintMode(-2);
		}
		if(mPageFormat == null){
			mPageFormat = mDocument.getPageFormat();
		}
		
		// After this scale, drawing uses page points. The preferred size below is computed in
		// device pixels.
		g2.scale(mZoomFactor, mZoomFactor);
		
		// Example: an A4 page of 595 x 842 points at zoom 1.5 gives a preferred size of 892 x
		// 1263, so a surrounding scroll pane follows the zoom.
		int w = (int)(mPageFormat.getWidth() * mZoomFactor);
		int h = (int)(mPageFormat.getHeight() * mZoomFactor);
		setPreferredSize(new Dimension(w, h));
		
		revalidate();
		
		try{
			if(mBook != null && mBook.getNumberOfPages() > 0){
				ADocument document = (ADocument)mBook.getPrintable(mCurrentPage);
				document.setOutputDevice(ADocument.OUTPUT_DEVICE_PRINT_PREVIEW);
				// mCurrentPage is the book-wide index, and print() subtracts the document's
				// correction.
				document.print(g2, mPageFormat, mCurrentPage);
			}else{
				System.err.println("APrintPreviewCanvas.paintComponent(): Cant't preview, NumberOfPages=" + mBook.getNumberOfPages());
				
				// The error text is laid out on the full page, not the imageable area.
				APrint.initDocument(g2 , mPageFormat.getWidth(), mPageFormat.getHeight());
				APrint.setFont(APrint.FONT_DIALOG_BOLD_16);
				APrint.setColor(Color.DARK_GRAY);
				
				APrint.newLine(15.0);
				String text = ATextResource.getText(ERROR_NO_DOCUMENT_KEY);
				APrint.print(text, "50", (byte) 2);
			}
			
			g2.dispose();
		}catch(PrinterException pex){
			System.err.println(pex);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Flip the given number of pages forward or backward
	 * 
	 * @param pStep number of pages to move
	 */
	public void flipPage(int pStep) {
		int newPage = mCurrentPage + pStep;
		
		// Steps that would leave the page range are ignored. A Book must already be set or built.
		if (0 <= newPage && newPage < mBook.getNumberOfPages()) {
			mCurrentPage = newPage;
			repaint();
		}
	}
	
	/**
	 * set the zoom factor
	 * 
	 * @param pZoomFactor
	 */
	public void setZoomFactor(float pZoomFactor) {
		mZoomFactor = pZoomFactor;
		repaint();
	}

	/**
	 * get the zoom factor
	 * 
	 * @return
	 */
	public float getZoomFactor() {
		return mZoomFactor;
	}

	/**
	 * Set the language of the text resource to display the text in the selected 
	 * language.
	 * 
	 * @param pLanguage
	 */
	public void setPrintLanguage(String pLanguage){
		// Changes the global text bundle, so every user of ATextResource switches language, not
		// just this canvas.
		ATextResource.setTextbundle(pLanguage, "");
		repaint();
	}
	
	/**
	 * Set the book to preview
	 * 
	 * @param pBook
	 */
	public void setBook(Book pBook) {
		mBook = pBook;
		// pBook must be non-null and contain mCurrentPage, or Book.getPageFormat throws.
		mPageFormat = mBook.getPageFormat(mCurrentPage);
	}
	
	/**
	 * 
	 * get the Book
	 * 
	 * @return Book
	 */
	public Book getBook(){
		return mBook;
	}

	/**
	 * Set the Document to preview
	 * 
	 * @param pDocument
	 */
	public void setDocument(ADocument pDocument) {
		mDocument = pDocument;
	}

	/**
	 * get the Document
	 * 
	 * @return
	 */
	public ADocument getDocument(){
		return mDocument;
	}
	
	/**
	 * get the Page Format
	 * 
	 * @return
	 */
	public PageFormat getPageFormat() {
		return mPageFormat;
	}	
}
