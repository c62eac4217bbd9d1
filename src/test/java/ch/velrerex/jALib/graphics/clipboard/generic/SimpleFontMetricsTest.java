/*
 * Measures parts of "WWWWii" in a 20-point sans-serif font to check that charsWidth adds up only
 * the len characters starting at off.
 */
package ch.velrerex.jALib.graphics.clipboard.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;

import org.junit.Test;

public class SimpleFontMetricsTest {

    @Test
    public void charsWidthMeasuresOnlyThePartAsked() {
        SimpleFontMetrics metrics = new SimpleFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, 20)) {};
        char[] text = "WWWWii".toCharArray();
        // Offset 4 and length 2 cover just "ii".
        int ii = metrics.charsWidth(text, 4, 2);
        assertEquals(metrics.charsWidth("ii".toCharArray(), 0, 2), ii);
        // Four wide W characters must measure more than the two narrow i characters.
        assertTrue(ii < metrics.charsWidth(text, 0, 4));
        assertEquals(metrics.charsWidth(text, 0, 1), metrics.charWidth('W'));
    }
}
