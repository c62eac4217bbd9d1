/*
 * Declares page opening, graphics access and page closing for output that spans several pages.
 */
package ch.velrerex.jALib.graphics.clipboard.generic;

import java.awt.Graphics2D;

public interface MultiPagedGraphics
{
	void openPage();
	Graphics2D getGraphics();
	void closePage();
}
