/*
 * Print settings whose constructor applies the print defaults at once: black strokes of width 0.3,
 * 8-point plain Arial, null fill color, small circular dimension heads and grid size 50.
 * setDefaultValues can be called again to reset a modified object. It never sets the background
 * color, so a new object has none.
 */
package ch.velrerex.jALib.graphics;

import ch.velrerex.jALib.properties.dao.ALibPrintableGraphicProperties;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public class PrintableGraphicProperties
extends GraphicProperties
implements ALibPrintableGraphicProperties, GraphicsConstants, Serializable
{	

    static final long serialVersionUID = 3502327429259705423L;

    private static final Color DEFAULT_STROKE_COLOR = Color.black;
    private static final float DEFAULT_STROKE_WIDTH = 0.3f;
    private static final int DEFAULT_FONT_SIZE = 8;
    private static final String DEFAULT_FONT_NAME = "Arial";
    private static final int DEFAULT_FONT_STYLE = Font.PLAIN;
    private static final Color DEFAULT_FILL_COLOR = null;
    private static final int DEFAULT_DIMENSION_HEAD_TYPE = DIMENSION_HEAD_TYPE_CIRCLE;
    private static final int DEFAULT_DIMENSION_HEAD_SIZE = DIMENSION_HEAD_SIZE_SMALL;
    private static final int DEFAULT_GRID_SIZE = 50;
	
	public PrintableGraphicProperties()
	{
		super();

		// Without this call every field would keep Java's zero or null default.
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
        setGridSize(DEFAULT_GRID_SIZE);
	}

}
