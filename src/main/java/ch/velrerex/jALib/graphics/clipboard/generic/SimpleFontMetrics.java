package ch.velrerex.jALib.graphics.clipboard.generic;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

/**
 * Default font management for basic font functions.
 * Uses a FontRenderContext to measure text widths.
 */
public class SimpleFontMetrics extends FontMetrics {

	protected SimpleFontMetrics(Font font) {
		super(font);
	}

	@Override
	public int getAscent() {
		return super.getAscent();
	}

	@Override
	public int getLeading() {
		return super.getLeading();
	}

	@Override
	public int getMaxAdvance() {
		return super.getMaxAdvance();
	}
	
	@Override
	public int charsWidth(char[] data, int off, int len) {
		String s = new String(data, off, len);
		// Identity transform, no antialiasing and fractional metrics on. Ceil rounds up, e.g. an
		// advance of 12.3 gives 13.
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, true);
		// TextLayout rejects an empty string, so that case has a width of zero.
		if (len == 0) {
			return 0;
		}
		TextLayout tl = new TextLayout(s, font, frc);
		return ((int) Math.ceil(tl.getAdvance()));
	}
	
	@Override
	public int charWidth(char ch) {
		return charsWidth(new char[] { ch }, 0, 1);
	}
}
