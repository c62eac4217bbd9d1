/*
 * Moves a window by dragging: a press stores the cursor point within the component, each drag
 * shifts the window by the cursor's offset from that point, and a release resets the point to
 * zero.
 */
package ch.velrerex.jALib.swing;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

public class AMouseDragAdapter implements MouseListener, MouseMotionListener {
	
	private Window frame;
	/**
	 * Static, so every adapter shares one press point.
	 */
	private static Point origin = new Point();

	public AMouseDragAdapter(Window frame) {
		this.frame  = frame;
	}
	
	public void mousePressed(MouseEvent e) {
		origin.x = e.getPoint().x;
		origin.y = e.getPoint().y;
	}
	
	public void mouseDragged(MouseEvent e) {
		final Point mp = e.getPoint();
		final Point fp = frame.getLocationOnScreen();
		// Copied because a release may zero origin before the queued move runs.
		final Point op = new Point(origin);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// With the window at (100,100), a press at (10,10) and a drag to (15,12), the
				// window moves to (105,102).
				frame.setLocation(fp.x + mp.x - op.x, fp.y + mp.y - op.y);
			}
		});
	}	
	
	public void mouseClicked(MouseEvent e) {
	}
	
	public void mouseReleased(MouseEvent e) {
		origin.x = 0;
		origin.y = 0;
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
	
	public void mouseMoved(MouseEvent e) {
	}
}
