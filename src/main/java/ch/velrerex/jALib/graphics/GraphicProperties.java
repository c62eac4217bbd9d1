/*
 * Base holder of drawing settings: stroke color and width, font name, size and style, fill and
 * background colors, dimension head type and size, grid size, and two antialiasing flags. Each
 * antialiasing getter turns its flag into the matching RenderingHints value and caches it. The
 * matching setter clears that cache, so the next getter call rebuilds it from the new flag.
 * Subclasses supply the concrete defaults.
 */
package ch.velrerex.jALib.graphics;

import java.awt.Color;
import java.awt.RenderingHints;
import java.io.Serializable;

public abstract class GraphicProperties
	implements Serializable {

    static final long serialVersionUID = 3502327429259705423L;

	/**
	 * Backing store for the stroke color accessors; the stroke width likewise lives in
	 * mDimensionLineWidth.
	 */
	private Color mDimensionLineColor;
	private float mDimensionLineWidth;
	private int mDimensionFontSize;
	private String mDimensionFontName;
	private int mDimensionFontStyle;
	private int mDimensionHeadType;
	private int mDimensionHeadSize;
	private Color mFillColor;
	private Color mBackgroundColor;
	private boolean mIsAntialiasingShapes;
	private boolean mIsAntialiasingText;
	/**
	 * Transient, so after deserialization these caches start as null and are rebuilt from the
	 * boolean flags on first access.
	 */
	private transient Object mAntialiasingShapes;
	private transient Object mAntialiasingText;
	private int mGridSize;

	public GraphicProperties() { }

	public void setStrokeColor(Color pStrokeColor) {
		mDimensionLineColor = pStrokeColor;
	}

	public Color getStrokeColor() {
		return mDimensionLineColor;
	}

	public void setStrokeWidth(float pStrokeWidth) {
		mDimensionLineWidth = pStrokeWidth;
	}

	public float getStrokeWidth() {
		return mDimensionLineWidth;
	}

	public void setFontSize(int pFontSize) {
		mDimensionFontSize = pFontSize;
	}

	public int getFontSize() {
		return mDimensionFontSize;
	}

	public void setFontName(String pFontName) {
		mDimensionFontName = pFontName;
	}

	public String getFontName() {
		return mDimensionFontName;
	}

	public void setFontStyle(int pFontStyle) {
		mDimensionFontStyle = pFontStyle;
	}

	public int getFontStyle() {
		return mDimensionFontStyle;
	}

	public Color getFillColor() {
		return mFillColor;
	}

	public void setFillColor(Color fillColor) {
		mFillColor = fillColor;
	}

	public Color getBackgroundColor() {
		return mBackgroundColor;
	}
	
	public void setBackgroundColor(Color backgroundColor) {
		mBackgroundColor = backgroundColor;
	}

	public void setDimensionHeadType(int pDimensionHeadType) {
		mDimensionHeadType = pDimensionHeadType;
	}

	public int getDimensionHeadType() {
		return mDimensionHeadType;
	}

	public void setDimensionHeadSize(int pDimensionHeadSize) {
		mDimensionHeadSize = pDimensionHeadSize;
	}

	public int getDimensionHeadSize() {
		return mDimensionHeadSize;
	}

	public void setGridSize(int pGridSize) {
		mGridSize = pGridSize;
	}

	public int getGridSize() {
		return mGridSize;
	}

	public boolean isAntialiasingShapes() {
		return mIsAntialiasingShapes;
	}
	
	public void setAntialiasingShapes(boolean antialiasingShapes) {
		this.mIsAntialiasingShapes = antialiasingShapes;
		// Dropping the cached hint makes the next getAntialiasingShapes call reflect the new flag.
		mAntialiasingShapes = null;
	}
	
	public Object getAntialiasingShapes() {
		// Lazy lookup: with the flag true, the first call stores VALUE_ANTIALIAS_ON and later
		// calls return that stored value.
		if (mAntialiasingShapes == null) {
			if (mIsAntialiasingShapes) {
				mAntialiasingShapes = RenderingHints.VALUE_ANTIALIAS_ON;
			} else {
				mAntialiasingShapes = RenderingHints.VALUE_ANTIALIAS_OFF;
			}
		}
		
		return mAntialiasingShapes;
	}
	
	public boolean isAntialiasingText() {
		return mIsAntialiasingText;
	}
	
	public void setAntialiasingText(boolean antialiasingText) {
		this.mIsAntialiasingText = antialiasingText;
		mAntialiasingText = null;
	}
	
	public Object getAntialiasingText() {
		if (mAntialiasingText == null) {
			if (mIsAntialiasingText) {
				// Text uses the separate VALUE_TEXT_ANTIALIAS values, which belong to the
				// KEY_TEXT_ANTIALIASING hint rather than the shape one.
				mAntialiasingText = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
			} else {
				mAntialiasingText = RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
			}
		}
		
		return mAntialiasingText;
	}

}
