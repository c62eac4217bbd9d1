/*
 * Screen display settings whose constructor applies the screen defaults: black strokes of width
 * 1.0, 9-point plain Dialog font, null fill color, background color (212, 227, 255), small
 * circular dimension heads and grid size 50. Unlike the print variant, setDefaultValues also
 * resets the background color.
 */
package ch.velrerex.jALib.graphics;

import ch.velrerex.jALib.properties.dao.ALibViewableGraphicProperties;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public class ViewableGraphicProperties
extends GraphicProperties
implements ALibViewableGraphicProperties, GraphicsConstants, Serializable
{	
    static final long serialVersionUID = 3502327429259705423L;

    private static final Color DEFAULT_STROKE_COLOR = Color.black;
    private static final float DEFAULT_STROKE_WIDTH = 1.0f;
    private static final int DEFAULT_FONT_SIZE = 9;
    /**
     * Font.DIALOG is the logical font name "Dialog", which the Java runtime maps to a real font.
     */
    private static final String DEFAULT_FONT_NAME = Font.DIALOG;
    private static final int DEFAULT_FONT_STYLE = Font.PLAIN;
    private static final Color DEFAULT_FILL_COLOR = null;
    private static final Color DEFAULT_BACKGROUND_COLOR = new Color(212, 227, 255);
    private static final int DEFAULT_DIMENSION_HEAD_TYPE = DIMENSION_HEAD_TYPE_CIRCLE;
    private static final int DEFAULT_DIMENSION_HEAD_SIZE = DIMENSION_HEAD_SIZE_SMALL;
    private static final int DEFAULT_GRID_SIZE = 50;
	
	public ViewableGraphicProperties()
	{
		super();

		setDefaultValues();
	}

	public void setDefaultValues()
	{
		setStrokeColor(DEFAULT_STROKE_COLOR);
		setStrokeWidth(DEFAULT_STROKE_WIDTH);
		setFontSize(DEFAULT_FONT_SIZE);
		setFontName(DEFAULT_FONT_NAME);
		setFontStyle(DEFAULT_FONT_STYLE);
		setFillColor(DEFAULT_FILL_COLOR);
		setDimensionHeadType(DEFAULT_DIMENSION_HEAD_TYPE);
		setDimensionHeadSize(DEFAULT_DIMENSION_HEAD_SIZE);
		// Only this subclass sets a background default; the print variant leaves it null.
		setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
        setGridSize(DEFAULT_GRID_SIZE);
	}

}
