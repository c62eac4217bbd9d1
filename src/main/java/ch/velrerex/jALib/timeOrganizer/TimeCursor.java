package ch.velrerex.jALib.timeOrganizer;

import ch.velrerex.jALib.AConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Class to draw the time cursor for a given date and time.
 */
public class TimeCursor {

    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm");
    private static final Font FONT_DIALOG_PLAIN_11 = new Font("Dialog", Font.PLAIN, 11);
    private Calendar mCalendar = new GregorianCalendar();
    private Point mCursorPoint;
    private String mTime;
    private String mDate;
    private boolean isVisible;

    /**
     * Draws the time cursor.
     */
    public void draw(Graphics2D pG2d, Rectangle2D pDaySelection) {
        if (isVisible) {
            pG2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            pG2d.setColor(Color.black);
            pG2d.setFont(FONT_DIALOG_PLAIN_11);
            if (mDate != null) {
                // The date is drawn one line, 15 px, above the time.
                pG2d.drawString(mDate, mCursorPoint.x, mCursorPoint.y - 15);
            }
            // setTime must have been called before drawing while visible, because the point and
            // time come from it.
            pG2d.drawString(mTime, mCursorPoint.x, mCursorPoint.y);
        }
    }

    /**
     * Sets the time from the mouse position.
     * 
     * @param pMousePoint Mouse position
     */
    public void setTime(Point pMousePoint) {
        mCursorPoint = pMousePoint;
        translateMouseCoordinates();
        // Only hour and minute are set; the date part of the calendar stays at its creation time.
        mTime = TIME_FORMATTER.format(mCalendar.getTimeInMillis());
    }

    /**
     * Sets the date to show with the cursor.
     * 
     * @param pDate The date (for represantation)
     */
    public void setDate(Date pDate) {
        if (pDate != null) {
            mDate = AConstants.DATE_FORMATTER.format(pDate);
        } else {
            mDate = null;
        }
    }

    /**
     * Translates the mouse position to a minute text.
     */
    private void translateMouseCoordinates() {
        // Die Stelle hinter dem Komma wird angepeilt. Sie wird 1. mit 60 multipliziert und dann durch 5 dividiert. Das Resultat wird gerundet. Ergibt eine Integer-Zahl zwischen 0 und 12
        double hour = mCursorPoint.y / ATimeOrganizerPanel.SCALE_HOUR;
        // E.g. y = 290 gives 9.667 hours, so 40 minutes, so 8 steps, so 40.
        int minute = 5 * (int) Math.round(((hour - (int) hour) * 60) / 5.0);
        mCalendar.set(Calendar.HOUR_OF_DAY, (int) hour);
        // Rounding can give 60, e.g. y = 299; the lenient calendar rolls that over to the next
        // full hour, 10:00.
        mCalendar.set(Calendar.MINUTE, minute);
    }

    /**
     * Returns the hour of the day.
     *
     * @return The clocktime
     */
    public int getHour() {
        // Reflects the last setTime call, including any rollover from the minute rounding.
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Returns the minute of the day.
     *
     * @return The clocktime
     */
    public int getMinute() {
        return mCalendar.get(Calendar.MINUTE);

    }

    /**
     * Sets the visible state of the cursor.
     *
     * @param visible The visible state
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
