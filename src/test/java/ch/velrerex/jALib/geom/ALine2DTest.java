/*
 * Checks ALine2D's slope and intercept, its intersection with a line given by two points, and the
 * perpendicular distance with its foot point. A vertical line, whose slope is NaN, is covered as
 * well.
 */
package ch.velrerex.jALib.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

public class ALine2DTest {

    @Test
    public void slopeInterceptIntersectionAndClosestPoint() {
        ALine2D line = new ALine2D();
        line.setLine(1, 2, 3, 6);
        // Through (1,2) and (3,6): slope (6-2)/(3-1) = 2, intercept 2 - 2*1 = 0, so the line is y
        // = 2x.
        assertEquals(2, line.getA(), 0);
        assertEquals(0, line.getB(), 0);
        Point2D at = new Point2D.Double();
        // crossing a vertical line, and parallel lines
        assertTrue(line.intersectsLine(new Point2D.Double(5, 0), new Point2D.Double(5, 1), at));
        // The vertical line x = 5 meets y = 2x at (5,10).
        assertEquals(new Point2D.Double(5, 10), at);
        // The line through (0,1) and (1,3) also has slope 2, so it is parallel and there is no
        // intersection.
        assertFalse(line.intersectsLine(new Point2D.Double(0, 1), new Point2D.Double(1, 3), at));
        line.setLine(0, 0, 2, 2);
        Point2D closest = new Point2D.Double();
        // From (0,2) to y = x the foot is (1,1) and the distance is sqrt(1+1) = sqrt(2).
        assertEquals(Math.sqrt(2), line.ptLineDist(new Point2D.Double(0, 2), closest), 1e-9);
        assertEquals(new Point2D.Double(1, 1), closest);
        line.setLine(4, 0, 4, 9);
        assertTrue(Double.isNaN(line.getA()));
        // For x = 4 the distance from (1,7) is |4-1| = 3, and the foot keeps y = 7.
        assertEquals(3, line.ptLineDist(new Point2D.Double(1, 7), closest), 0);
        assertEquals(new Point2D.Double(4, 7), closest);
    }
}
