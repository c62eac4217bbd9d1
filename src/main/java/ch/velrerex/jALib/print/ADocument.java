/*
 * Paints a white, black-outlined page, moves the origin to the imageable area, prepares APrint for
 * that area and lets the subclass draw through createDocument. The print mode picks one of two
 * passes. Mode -1 only counts pages and stores createDocument's return value as the page count.
 * Any other mode maps the incoming page index to a local one by subtracting the page-index
 * correction, then draws that page. Callers such as APdfSpooler run the counting pass once, then
 * switch mode and set the correction before the drawing pass.
 */
package ch.velrerex.jALib.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public abstract class ADocument implements Printable {

	/**
	 * Codes for setOutputDevice; print itself never reads them, so they are left for subclasses to
	 * inspect.
	 */
	public static final int OUTPUT_DEVICE_NOT_DEFINED = 0;
	public static final int OUTPUT_DEVICE_SCREEN = 1;
	public static final int OUTPUT_DEVICE_PRINTER = 2;
	public static final int OUTPUT_DEVICE_PRINT_PREVIEW = 3;
	public static final int OUTPUT_DEVICE_DXF = 4;

	private PageFormat mPageFormat = null;
	private int mNumberOfPages = 0;
	private boolean mAnalyseIt = false;
	private int mPageIndexCorrection = 0;
	/**
	 * -1 means count pages only; every other value, including the default 0, draws a page.
	 */
	private int mPrintMode;
	private int mOutputDevice;
	
	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	@Override
	public int print(Graphics pGraphics, PageFormat pPageFormat, int pPageIndex) throws PrinterException {

		// The cast requires a Graphics2D, which both printing and the PDF and preview paths
		// supply.
		Graphics2D pG2 = (Graphics2D) pGraphics;
		pG2.setStroke(new BasicStroke(1.0F));
		// The border spans the whole sheet, not just the imageable area, so margins are painted
		// white as well.
		Rectangle2D pageBorder = new Rectangle2D.Double(0.0, 0.0, pPageFormat.getWidth(), pPageFormat.getHeight());
		
		pG2.setColor(Color.white );
		pG2.fill( pageBorder );
		pG2.setColor(Color.black);
		pG2.draw( pageBorder);
		
		// After this shift, createDocument draws relative to the printable area's top-left corner.
		pG2.translate(pPageFormat.getImageableX(), pPageFormat.getImageableY());
		APrint.initDocument(pGraphics, pPageFormat.getImageableWidth(), pPageFormat.getImageableHeight());

		// print mode -1: analyse only, count the pages of the document
		if(mPrintMode == -1){
			// The page index is passed through unchanged here. Returning NO_SUCH_PAGE keeps a
			// print system from treating this pass as a real page.
			mNumberOfPages = createDocument(pPageIndex);
			// The caller's graphics are disposed in both branches, so callers must not reuse them
			// after print.
			pGraphics.dispose();
			return Printable.NO_SUCH_PAGE;
		}else{
			// Example: correction 3 and book index 5 give local page 2; with 4 pages, index 7
			// gives 4, which is rejected below.
			int nPageIndex = pPageIndex-mPageIndexCorrection;
			// The page count must already be set, by the counting pass or setNumberOfPages; while
			// it is 0 every index is rejected.
			if (nPageIndex < 0 || nPageIndex >= mNumberOfPages) {
				return Printable.NO_SUCH_PAGE;
			}
			createDocument(nPageIndex);
			pGraphics.dispose();
			return Printable.PAGE_EXISTS;
		}
	}
	
	
	/* ------------------------------------------------------------------------------
	 * 	Accessor methods to private member variables
	 * ------------------------------------------------------------------------------
	 */
	
	public void setPageFormat(PageFormat pPageFormat) {
		mPageFormat = pPageFormat;
	}
	
	public PageFormat getPageFormat() {
		return mPageFormat;
	}
	
	public void setNumberOfPages(int pNumberOfPages) {
		mNumberOfPages = pNumberOfPages;
	}
	
	public int getNumberOfPages() {
		return mNumberOfPages;
	}
	
	public void setAnalyseIt(boolean pAnalyseIt) {
		mAnalyseIt = pAnalyseIt;
	}
	
	public boolean analyseIt() {
		return mAnalyseIt;
	}

	public void setPrintMode(int pPrintMode) {
		mPrintMode = pPrintMode;
		
	}
	
	public int getPrintMode() {
		return mPrintMode;
	}
	
	public int getOutputDevice() {
		return mOutputDevice;
	}

	public void setOutputDevice(int outputDevice) {
		mOutputDevice = outputDevice;
	}
	
	public void setPageIndexCorrection(int pPageIndexCorrection){
		mPageIndexCorrection = pPageIndexCorrection;
	}
	
	/**
	 * Draws the page with the given index. Only in mode -1 is the returned value used, as the
	 * total page count.
	 */
	public abstract int createDocument(int pPageIndex);
	
}
