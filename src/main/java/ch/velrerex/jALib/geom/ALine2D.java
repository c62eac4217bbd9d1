package ch.velrerex.jALib.geom;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Line with helpers based on the line equation <b>"y = a*x + b"</b>.
 */

public class ALine2D
	extends Line2D.Double {

	/**
	 * Get the "a" part of the parametric line equation: <b>"y = ax + b"</b>
	 * 
	 * @return Returns the "a" value.
	 */
	public double getA() {
		return ALine2D.getA(x1, y1, x2, y2);
	}

	/**
	 * Get the "a" part of the parametric line equation: <b>"y = a*x + b"</b>
	 *
	 * @param pX1
	 * @param pY1
	 * @param pX2
	 * @param pY2
	 *
	 * @return Returns the "a" value. Returns <x>Double.NaN</x> for a vertical
	 *         line.
	 */
	public static double getA(double pX1, double pY1, double pX2, double pY2) {
	// Exact comparison: only a truly vertical line gives NaN. A nearly vertical one gives a very
	// large slope.
	double dX = pX2 - pX1;
	if (dX == 0d) {
	    return java.lang.Double.NaN;
	}

	return (pY2 - pY1)/dX;
	}

	/**
	 * Get the "b" part of the parametric line equation: <b>"y = ax + b"</b>
	 *
	 * @return Returns the "b" value. Returns <x>Double.NaN</x> if the value
	 *         cannot be determined.
	 */
	public double getB() {
		return ALine2D.getB(x1, y1, x2, y2);
	}

	/**
	 * Get the "b" part of the parametric line equation: <b>"y = a*x + b"</b>
	 * 
	 * @param pX1
	 * @param pY1
	 * @param pX2
	 * @param pY2
	 * 
	 * @return Returns the "b" value. Returns <x>Double.NaN</x> if the value
	 *         cannot be determined.
	 */
	public static double getB(double pX1, double pY1, double pX2, double pY2) {
		double a = ALine2D.getA(pX1, pY1, pX2, pY2);
		if (java.lang.Double.isNaN(a)) {
			return java.lang.Double.NaN;
		}

		// b comes from the first point. E.g. (1,2),(3,6): a = 2, b = 2 - 2*1 = 0.
		return pY1 - a * pX1;
	}

	/**
	 * Intersect two lines
	 * 
	 * @param pLine1P1
	 * @param pLine1P2
	 * @param pLine2P1
	 * @param pLine2P2
	 * @param pPt
	 * @return true if there is an intersection point, false otherwise
	 */
	public static boolean intersectsLine(Point2D pLine1P1, Point2D pLine1P2, Point2D pLine2P1, Point2D pLine2P2, Point2D pPt) {

		// Treats both as infinite lines, so true does not mean the segments cross. Coincident
		// lines have equal slopes and return false.
		double dA1 = ALine2D.getA(pLine1P1.getX(), pLine1P1.getY(), pLine1P2.getX(), pLine1P2.getY());
		double dA2 = ALine2D.getA(pLine2P1.getX(), pLine2P1.getY(), pLine2P2.getX(), pLine2P2.getY());
		
		// Parallel lines, including two vertical ones
		if (dA1 == dA2 || (java.lang.Double.isNaN(dA1) && java.lang.Double.isNaN(dA2))) {
			return false;
		}

		double dB1 = ALine2D.getB(pLine1P1.getX(), pLine1P1.getY(), pLine1P2.getX(), pLine1P2.getY());
		double dB2 = ALine2D.getB(pLine2P1.getX(), pLine2P1.getY(), pLine2P2.getX(), pLine2P2.getY());
		
		double dX;
		double dY;
		
		// A vertical line fixes x at its own x. The other line, known to be non-vertical here,
		// gives y.
		if (java.lang.Double.isNaN(dA1)) {
			dX = pLine1P1.getX();
			dY = dA2 * dX + dB2;
		} else if (java.lang.Double.isNaN(dA2)) {
			dX = pLine2P1.getX();
			dY = dA1 * dX + dB1;
		} else {
			// E.g. y = x and y = -x + 2: x = (2 - 0) / (1 - (-1)) = 1, y = 1.
			dX = (dB2 - dB1) / (dA1 - dA2);
			dY = dA1 * dX + dB1;
		}

		// With a null pPt the result only goes into a local point, so the call then just reports
		// whether the lines are non-parallel.
		if (pPt == null) {
			pPt = new Point2D.Double();
		}
		pPt.setLocation(dX, dY);

		return true;
	}

	/**
	 * Intersect current line with an externally given line.
	 * 
	 * @param pLine2P1
	 * @param pLine2P2
	 * @param pPt
	 * @return true if there is an intersection point, false otherwise
	 */
	public boolean intersectsLine(Point2D pLine2P1, Point2D pLine2P2, Point2D pPt) {
		return ALine2D.intersectsLine(this.getP1(), this.getP2(), pLine2P1, pLine2P2, pPt);
	}

	/**
	 * Calculate the shortest distance between a point and a line. The
	 * "nearest" point on the line is determined, too.
	 * 
	 * @param pPt
	 * @param pClosestPoint
	 * @return the distance
	 */
	public double ptLineDist(Point2D pPt, Point2D pClosestPoint) {

		// pClosestPoint must not be null. The point found lies on the infinite line, matching the
		// distance from Line2D.ptLineDist(Point2D).
		double dX = 0d;
		double dY = 0d;

		// Get the A value for this
		double dA = getA();

		if (dA == 0d) {
			// Horizontal line: closest point has the point's x and the line's y
			dX = pPt.getX();
			dY = y1;

		} else if (java.lang.Double.isNaN(dA)) {
			// Vertical line: closest point has the line's x and the point's y
			dX = x1;
			dY = pPt.getY();

		} else {
			// Calculate the B value for this
			double dB = getB();

			// Get the "perpendicular" A/B parameters for the normal line
			double dAPer = -1d / dA;
			// The normal has slope -1/a and passes through pPt. E.g. line y = x, point (0,2): aPer
			// = -1, bPer = 2, giving x = (0 - 2) / (-1 - 1) = 1, y = 1.
			double dBPer = pPt.getY() - dAPer * pPt.getX();

			// Find intersection point between normal line and link
			dX = (dB - dBPer) / (dAPer - dA);
			dY = dAPer * dX + dBPer;
		}

		// Set the point's coordinates
		pClosestPoint.setLocation(dX, dY);

		// Get the distance between the point and the given line
		return ptLineDist(pPt);
	}
}
