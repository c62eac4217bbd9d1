/*
 * A PageFormat whose imageable area and orientation come from Java Print Service attributes. A
 * MediaPrintableArea is stored in millimetres and converted to points on each call, and an
 * OrientationRequested is mapped to PageFormat constants. getPrintRequestAttributeSet packs these
 * attributes, the media and a job name into a new set. getPageFormat writes the derived sizes into
 * this object's own Paper. A printable area must be set before the imageable getters,
 * setMediaPrintableArea's size derivation or getPageFormat are used, since all of them read it
 * without a null check.
 */
package ch.velrerex.jALib.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.Serializable;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;

public class ASpecialPageFormatWithAttributes extends PageFormat implements Serializable
{
	static final long serialVersionUID = -1172005346507567994L;

	private double mPaperWidth, mPaperHeight;
	private OrientationRequested mOrientationRequested;
	private Media mMedia;
	private MediaPrintableArea mPrintableArea;
	private String mPrinterName;
	private String mDocumentName;
	
	public ASpecialPageFormatWithAttributes(String pDocumentName)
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
	
	/**
	 * Paper size assumes equal margins on both sides; e.g. x 10mm and width 190mm give 538.58 + 2
	 * x 28.35 = 595.28 pt, which is 210mm. The area must be non-null, because the getters read it.
	 */
	public void setMediaPrintableArea(MediaPrintableArea pPrintableArea)
	{
		mPrintableArea = pPrintableArea;
		mPaperWidth = getImageableWidth() + (2 * getImageableX());
		mPaperHeight = getImageableHeight() + (2 * getImageableY());
	}
	
	public MediaPrintableArea getMediaPrintableArea()
	{
		return(mPrintableArea);
	}
	
	public void setOrientationRequested(OrientationRequested pOrientationRequested)
	{
		mOrientationRequested = pOrientationRequested;
	}
	
	public OrientationRequested getOrientationRequested()
	{
		return(mOrientationRequested);
	}
	
	public void setMedia(Media pMedia)
	{
		mMedia = pMedia;
	}
	
	public Media getMedia()
	{
		return(mMedia);
	}
	
	public void setPrinterName(String pPrinterName)
	{
		mPrinterName = pPrinterName;
	}
	
	public String getPrinterName()
	{
		return(mPrinterName);
	}
	
	public PrintRequestAttributeSet getPrintRequestAttributeSet()
	{
		// A new set is built on each call. When no media is set, MediaTray.TOP is added instead.
		// JobName with a null locale uses the default locale.
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		if (mOrientationRequested != null)
			aset.add(mOrientationRequested);
		if (mMedia != null)
			aset.add(mMedia);
		else
			aset.add(MediaTray.TOP);
		if (mPrintableArea != null)
			aset.add(mPrintableArea);
		aset.add(new JobName(mDocumentName, null));
		return(aset);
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
	 * return imagable x
	 */
	public double getImageableX()
	{
		// Millimetres to points: 25.4mm is 72 pt, so 10mm gives 28.35 pt.
		return(mPrintableArea.getX(MediaPrintableArea.MM) * 72 / 25.4);
	}
	
	/**
	 * return imagable y
	 */
	public double getImageableY()
	{
		return(mPrintableArea.getY(MediaPrintableArea.MM) * 72 / 25.4);
	}

	/**
	 * return imagable width
	 */
	public double getImageableWidth()
	{
		return(mPrintableArea.getWidth(MediaPrintableArea.MM) * 72 / 25.4);
	}
	
	/**
	 * return imagable height
	 */
	public double getImageableHeight()
	{
		return(mPrintableArea.getHeight(MediaPrintableArea.MM) * 72 / 25.4);
	}
	
	/**
	 * Values passed here are discarded; use setOrientationRequested to change the orientation.
	 */
	public void setOrientation(int pOrientation)
	{
		// orientation is derived from the requested orientation attribute
	}
	
	/**
	 * Compares by integer value. REVERSE_PORTRAIT, other values or no attribute all give PORTRAIT.
	 */
	public int getOrientation()
	{
		if (mOrientationRequested != null)
		{
			if (mOrientationRequested.getValue() == OrientationRequested.LANDSCAPE.getValue())
				return(PageFormat.LANDSCAPE);
			else if (mOrientationRequested.getValue() == OrientationRequested.PORTRAIT.getValue())
				return(PageFormat.PORTRAIT);
			else if (mOrientationRequested.getValue() == OrientationRequested.REVERSE_LANDSCAPE.getValue())
				return(PageFormat.REVERSE_LANDSCAPE);
		}
		return(PageFormat.PORTRAIT);
	}
	
	/**
	 * Copies only the paper size, and a later setMediaPrintableArea overwrites it.
	 */
	public void setPageFormat(PageFormat pPageFormat)
	{
		Paper paper = pPageFormat.getPaper();
		setPaperSize(paper.getWidth(), paper.getHeight());
	}
	
	/**
	 * Unlike ASpecialPageFormat, this changes and returns this object itself. getPaper returns a
	 * copy, so setPaper is needed to store the changes.
	 */
	public PageFormat getPageFormat()
	{
		Paper paper = getPaper();
		paper.setSize(mPaperWidth, mPaperHeight);
		paper.setImageableArea(getImageableX(), getImageableY(), getImageableWidth(), getImageableHeight());
		setPaper(paper);
		return(this);
	}
	
	/**
	 * With no printable area only the name is returned; otherwise the sizes are rounded to whole
	 * millimetres.
	 */
	public String toString()
	{
		if (mPrintableArea == null)
			return(mDocumentName);
		else
			return(mDocumentName + " (" + Math.round(mPrintableArea.getWidth(MediaPrintableArea.MM)) + "mm x " + Math.round(mPrintableArea.getHeight(MediaPrintableArea.MM)) + "mm)");
	}
}
