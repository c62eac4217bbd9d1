/*
 * A PageFormat that keeps its own paper size, imageable area and orientation in fields, together
 * with a document name, a printer name and a print attribute set. Its overridden getters return
 * these fields instead of the inherited Paper. setPageFormat copies values in from a standard
 * PageFormat, and getPageFormat builds a new plain PageFormat from them. getPrintService resolves
 * the stored printer name against the installed services, and toString gives the name with the
 * paper size in millimetres.
 */
package ch.velrerex.jALib.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.Serializable;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;

public class ASpecialPageFormat extends PageFormat implements Serializable
{
	static final long serialVersionUID = -1172005346507567994L;

	/**
	 * All sizes are in points and stay 0 until setPaperSize, setImageableArea or setPageFormat
	 * sets them.
	 */
	private double mPaperWidth, mPaperHeight;
	private double mImageableX, mImageableY;
	private double mImageableWidth, mImageableHeight;
	/**
	 * Defaults to 0, which is PageFormat.LANDSCAPE.
	 */
	private int mOrientation;
	private String mPrinterName;
	private PrintRequestAttributeSet mAttributeSet;
	private String mDocumentName;
	
	/**
	 * The name must be assigned before setPageFormat, because setPageFormat reads it.
	 */
	public ASpecialPageFormat(String pDocumentName, PageFormat pPageFormat)
	{
		mDocumentName = pDocumentName;
		setPageFormat(pPageFormat);
	}
	
	/**
	 * Leaves sizes at 0 and orientation at PageFormat.LANDSCAPE until the setters are called.
	 */
	public ASpecialPageFormat(String pDocumentName)
	{
		mDocumentName = pDocumentName;
	}
	
	public void setDocumentName(String pDocumentName)
	{
		mDocumentName = pDocumentName;
	}
	
	public String getDocumentName()
	{
		return(mDocumentName);
	}
	
	public void setPrinterName(String pPrinterName)
	{
		mPrinterName = pPrinterName;
	}
	
	public String getPrinterName()
	{
		return(mPrinterName);
	}
	
	/**
	 * set paper size in points (1/72 Inch)
	 * 
	 * @param pWidth width in points
	 * @param pHeight height in points
	 */
	public void setPaperSize(double pWidth, double pHeight)
	{
		mPaperWidth = pWidth;
		mPaperHeight = pHeight;
	}
	
	/**
	 * return paper width in points
	 */
	public double getWidth()
	{
		return(mPaperWidth);
	}
	
	/**
	 * return paper height in points
	 */
	public double getHeight()
	{
		return(mPaperHeight);
	}
	
	/**
	 * set imagable area in points (1/72 Inch)
	 * 
	 * @param pImageableX distance from left border
	 * @param pImageableY distance from top border
	 * @param pImageableWidth width in points
	 * @param pImageableHeight height in points
	 */
	public void setImageableArea(double pImageableX, double pImageableY, double pImageableWidth, double pImageableHeight)
	{
		mImageableX = pImageableX;
		mImageableY = pImageableY;
		mImageableWidth = pImageableWidth;
		mImageableHeight = pImageableHeight;
	}
	
	public double getImageableX()
	{
		return(mImageableX);
	}
	
	public double getImageableY()
	{
		return(mImageableY);
	}
	
	public double getImageableWidth()
	{
		return(mImageableWidth);
	}
	
	public double getImageableHeight()
	{
		return(mImageableHeight);
	}
	
	/**
	 * Stores the value as given, without the range check that PageFormat.setOrientation performs.
	 */
	public void setOrientation(int pOrientation)
	{
		mOrientation = pOrientation;
	}
	
	public int getOrientation()
	{
		return(mOrientation);
	}
	
	public PrintRequestAttributeSet getAttributeSet()
	{
		return(mAttributeSet);
	}
	
	public void setAttributeSet(PrintRequestAttributeSet attributeSet)
	{
		mAttributeSet = attributeSet;
	}
	
	public void setPageFormat(PageFormat pPageFormat)
	{
		// Takes the unrotated paper values; orientation is kept separately.
		Paper paper = pPageFormat.getPaper();
		setPaperSize(paper.getWidth(), paper.getHeight());
		setImageableArea(paper.getImageableX(), paper.getImageableY(), paper.getImageableWidth(), paper.getImageableHeight());
		mOrientation = pPageFormat.getOrientation();
		// mDocumentName must be non-null here. The name PRINT_ETIKETTE always gets
		// REVERSE_LANDSCAPE, whatever the source orientation.
		if (mDocumentName.equals("PRINT_ETIKETTE") == true)
			mOrientation = PageFormat.REVERSE_LANDSCAPE;
	}
	
	public PageFormat getPageFormat()
	{
		// A new object on each call, so changing it does not affect this format.
		PageFormat pageFormat = new PageFormat();
		Paper paper = pageFormat.getPaper();
		paper.setSize(mPaperWidth, mPaperHeight);
		paper.setImageableArea(getImageableX(), getImageableY(), getImageableWidth(), getImageableHeight());
		pageFormat.setPaper(paper);
		pageFormat.setOrientation(mOrientation);
		return(pageFormat);
	}
	
	/**
	 * Searches every installed service for an exact name match. Returns null when the name is
	 * null, empty or not found.
	 */
	public PrintService getPrintService()
	{
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		if ((mPrinterName != null) && (mPrinterName.isEmpty() == false))
			for(int ii = 0; ii<services.length; ii++)
				if (mPrinterName.equals(services[ii].getName()) == true)
					return(services[ii]);
		return(null);
	}
	
	public String toString()
	{
		String descr = mDocumentName;
		// With a MediaPrintableArea in the attribute set, the size comes from it. Otherwise it is
		// converted from points: 595 x 842 pt gives 210mm x 297mm.
		MediaPrintableArea attr = (mAttributeSet != null) ? (MediaPrintableArea)mAttributeSet.get(MediaPrintableArea.class) : null;
		if (attr != null)
		{
			descr += " (" + attr.getWidth(MediaPrintableArea.MM) + "mm x " + attr.getHeight(MediaPrintableArea.MM) + "mm)";
		}
		else
		{
			// Math.round gives whole millimetres.
			descr += " (" + Math.round(mPaperWidth * 25.4 / 72) + "mm x " + Math.round(mPaperHeight * 25.4 / 72) + "mm)";
		}
		return(descr);
	}
}
