package ch.velrerex.jALib.timeOrganizer;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A class to paint an appointment on the calendar panel.
 */
public class GraphicAppointment {

    /**
     * Fallback border and fill color, kept when the group's style class is not a Color.
     */
    private static final Color COLOR_DEFAULT_APPOINTMENT = new Color(200, 200, 200);
    private static final int APPOINTMENT_HEIGHT = 12;
    /**
     * Loaded once for all instances; drawn in the middle of the appointment when an error is
     * flagged.
     */
    private static final Image STOP_ICON = AUtil.getStopIcon().getImage();
    private static final Font FONT_DIALOG_PLAIN_10 = new Font("Dialog", Font.PLAIN, 10);
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm");
    private I_Appointment mAppointment = null;
    private Calendar mStartDate = null; // Start of appointment
    private Calendar mEndDate = null; // End of appointment
    private String mDescription = null; // Description of appointment
    private String mLocation = null; // Location of appointment
    private String mGroup = null; // Description of appointment group
    private ASkinContainer.CalendarMode mCalendarMode = null; // Current mode of the calendar
    private int mDayOfYear = 0;
    private int mYear = 0;
    private double mWorkingHours = 0; // Number of working hours per day
    private int mDayHeight = 0; // Total height of one day in the month view
    private Color mDrawColor = COLOR_DEFAULT_APPOINTMENT; // Color of the border of the shape
    private Color mFillColor = COLOR_DEFAULT_APPOINTMENT; // Fill color of the shape
    private RoundRectangle2D.Double mShapeTotal = null; // The main shape of the appointment
    private Rectangle mShapeChangeStart = null; // Shape to change the start time
    private Rectangle mShapeChangeEnd = null; // Shape to change the end time
    private boolean mShowChangeSensor = false;
    private boolean mShowError = false;
    private ASkinDay.AppointmentChangeMode mAppointmentChangeMode = null;
    private boolean mDragging = false; // State of dragging
    private int mXleft = 0; // Xpos of the left top corner
    private int mYstart = 0; // Ypos of the left top corner
    private int mHeight = 0; // Height of the appointment
    private double mDeltaX = 0; // X distance of the pressed point to the left edge
    private double mDeltaY = 0; // Y distance of the pressed point to the top edge
    private int mDayOffsetX = 0; // Offset of the actual panel

    /**
     * Constructor.
     *
     * @param pAppointment  The appointment
     * @param pCalendarMode Current mode of the calendar
     * @param pCalendar     Calendar of this appointment
     * @param pWorkingHours Number of working hours per day
     */
    public GraphicAppointment(I_Appointment pAppointment, ASkinContainer.CalendarMode pCalendarMode, Calendar pCalendar, double pWorkingHours) {
        mAppointment = pAppointment;
        mCalendarMode = pCalendarMode;
        mDayOfYear = pCalendar.get(Calendar.DAY_OF_YEAR);
        mYear = pCalendar.get(Calendar.YEAR);
        mWorkingHours = pWorkingHours;

        mStartDate = mAppointment.getStartTime();
        mEndDate = mAppointment.getEndTime();
        mDescription = mAppointment.getDescription();
        mLocation = mAppointment.getLocation();
        mGroup = mAppointment.getAppointmentGroup().getDescription();
        Object style = mAppointment.getAppointmentGroup().getStyleClass();
        if (style instanceof Color) {
            mDrawColor = (Color) style;
            // Same hue as the border with alpha 100 of 255, so the fill is translucent.
            mFillColor = new Color(mDrawColor.getRed(), mDrawColor.getGreen(), mDrawColor.getBlue(), 100);
        }
        mShapeTotal = new RoundRectangle2D.Double(0, 0, 0, 0, 5, 5);

        // Positions depend only on times and mode here; the x position and the shape size are set
        // later by drag and draw.
        calculateCoordinates();
    }

    /**
     * Returns the graphic appointment.
     *
     * @return The appointment
     */
    public I_Appointment getAppointment() {
        return mAppointment;
    }

    /**
     * Sets the indicator to show a sensor to change this appointment.
     *
     * @param pShowChangeSensor The value
     */
    public void setShowChangeSensor(boolean pShowChangeSensor) {
        mShowChangeSensor = pShowChangeSensor;
    }

    /**
     * Sets the indicator to show an error icon on this appointment.
     *
     * @param pShowError The value
     */
    public void setShowError(boolean pShowError) {
        mShowError = pShowError;
    }

    /**
     * Saves the first coordinates for moving the appointment. The coordinates are relative to the actual panel.
     *
     * @param pMousePoint Position where the button was pressed
     * @param pOffsetX    X offset of the day that is currently selected
     */
    public void saveFirstCoordinates(Point pMousePoint, int pOffsetX) {
        // Remember the position to the point where the mouse was pressed the first time
        mDeltaX = pMousePoint.getX() - (mXleft + pOffsetX);
        mDeltaY = pMousePoint.getY() - mYstart;
    }

    /**
     * Sets the state if the appointment is moved by there dragging part
     *
     * @param pDragging The value
     */
    public void setDragging(boolean pDragging) {
        mDragging = pDragging;
    }

    /**
     * Returns the state if the appointment is moved by there dragging part
     *
     * @return The value
     */
    public boolean isDragging() {
        return mDragging;
    }

    /**
     * Sets the left x position if this appointment is dragged
     *
     * @param pDraggingOffsetX The left x position if this appointment is dragged
     */
    public void setDraggingOffsetX(int pDraggingOffsetX) {
        mDayOffsetX = pDraggingOffsetX;
    }

    /**
     * Gets the left x position if this appointment is dragged
     */
    public int getDraggingOffsetX() {
        return mDayOffsetX;
    }

    /**
     * Returns the relative y pos of the mouse.
     *
     * @return Relative y pos to top of appointment
     */
    public double getDeltaY() {
        return mDeltaY;
    }

    /**
     * Returns the height of the appointment.
     *
     * @return Height of appointment
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * Changes the time of this appointment refreshes the coordinates depending on the actual day.
     *
     * @param pMousePoint  pMousePoint coordinates added to last coordinates
     * @param pDayOffsetX  Position of actual day
     * @param pCurrentDate Actual date
     */
    public void changeTime(Point pMousePoint, int pDayOffsetX, Calendar pCurrentDate) {
        mDayOffsetX = pDayOffsetX;
        // The mode comes from the last call to contains; a press outside every part leaves it
        // null, and nothing changes.
        if (mAppointmentChangeMode == null) {
            return;
        }

        // The day view scale is 30 px per hour, so one pixel is two minutes, e.g. y = 270 gives
        // 540, which is 09:00.
        int newMinOfDay = (int) ((60.0 * pMousePoint.y) / ATimeOrganizerPanel.SCALE_HOUR);
        int startMinOfDay = 0;
        int endMinOfDay = 0;
        int duration = 0;
        int lastMinOfDay = 0;
        switch (mAppointmentChangeMode) {
        case Start:
            // if someone change the start time than the end time cannot be modified
            startMinOfDay = newMinOfDay;
            endMinOfDay = ((mEndDate.get(Calendar.HOUR_OF_DAY) * 60) + mEndDate.get(Calendar.MINUTE));
            duration = endMinOfDay - startMinOfDay;
            // Shorter than 30 minutes is refused, so the box never gets less than 15 px high.
            if (duration < 30) {
                return;
            }

            if (startMinOfDay < 0) {
                return;
            }

            lastMinOfDay = ((mStartDate.get(Calendar.HOUR_OF_DAY) * 60) + mStartDate.get(Calendar.MINUTE));
            // Subtracting the old minute of day and then adding the new one keeps the date and
            // seconds and replaces only hours and minutes.
            mStartDate.add(Calendar.MINUTE, -lastMinOfDay);
            mStartDate.add(Calendar.MINUTE, startMinOfDay);
            mAppointment.setStartTime(mStartDate);

            // Minutes back to pixels at half a pixel per minute, e.g. 90 minutes gives 45 px.
            mHeight = (int) ((duration * ATimeOrganizerPanel.SCALE_HOUR) / 60.0);
            // The new Y position depends on the new rounded minute of day
            mYstart = pMousePoint.y;
            break;
        case End:
            // if someone change the end time than the start time cannot be modified
            startMinOfDay = ((mStartDate.get(Calendar.HOUR_OF_DAY) * 60) + mStartDate.get(Calendar.MINUTE));
            endMinOfDay = newMinOfDay;
            duration = endMinOfDay - startMinOfDay;
            if (duration < 30) {
                return;
            }

            // 24 * 60 is midnight of the next day; the end must stay on the same day.
            if (endMinOfDay >= 24 * 60) {
                return;
            }

            lastMinOfDay = ((mEndDate.get(Calendar.HOUR_OF_DAY) * 60) + mEndDate.get(Calendar.MINUTE));
            mEndDate.add(Calendar.MINUTE, -lastMinOfDay);
            mEndDate.add(Calendar.MINUTE, endMinOfDay);
            mAppointment.setEndTime(mEndDate);

            mHeight = (int) ((duration * ATimeOrganizerPanel.SCALE_HOUR) / 60.0);
            break;
        case Center:
            // The actual position of the mouse is relative to the pressed coordinate at the appointment
            int yStart = (int) (pMousePoint.getY() - mDeltaY);
            // The actual position is changed to the next matching minute => therefore there a new start
            // and end will calculated
            int newStartMinOfDay = (int) ((60.0 * yStart) / ATimeOrganizerPanel.SCALE_HOUR);
            // Both ends are derived from the unchanged pixel height, so a move keeps the duration.
            int newEndMinOfDay = (int) ((60.0 * (yStart + mHeight)) / ATimeOrganizerPanel.SCALE_HOUR);
            // Both limits are checked before either date is touched, so a refused move changes
            // neither start nor end.
            if (newStartMinOfDay < 0) {
                return;
            }

            if (newEndMinOfDay >= 24 * 60) {
                return;
            }

            // Both times are rebuilt from the date under the mouse, so dropping on another day's
            // panel moves the appointment to that day.
            mStartDate.setTime(pCurrentDate.getTime());
            mStartDate.set(Calendar.HOUR_OF_DAY, 0);
            mStartDate.set(Calendar.MINUTE, 0);
            mStartDate.set(Calendar.SECOND, 0);

            mEndDate.setTime(pCurrentDate.getTime());
            mEndDate.set(Calendar.HOUR_OF_DAY, 0);
            mEndDate.set(Calendar.MINUTE, 0);
            mEndDate.set(Calendar.SECOND, 0);

            // The change of the object must be placed after calculating and checking the times
            mStartDate.add(Calendar.MINUTE, newStartMinOfDay);
            mAppointment.setStartTime(mStartDate);
            mEndDate.add(Calendar.MINUTE, newEndMinOfDay);
            mAppointment.setEndTime(mEndDate);

            // The Yposition must be set to the new Ypoint to avoid 'moving' of an appointment within a cycle
            mYstart = yStart;
            // The Xposition is already moved and must be realigned to the actual panel.
            mXleft = (int) (pMousePoint.getX() - mDeltaX - mDayOffsetX);
            break;
        default:
            break;
        }
    }

    /**
     * Resets the x position and recalculates the coordinates of the appointment.
     */
    public void update() {
        // Discards any x offset left from dragging, so the box is drawn at its day's left edge
        // again.
        mXleft = 0;
        calculateCoordinates();
    }

    /**
     * Calculates the y position and the height of the appointment.
     */
    private void calculateCoordinates() {
        Calendar startDate = mAppointment.getStartTime();
        startDate.get(Calendar.DAY_OF_YEAR);
        startDate.get(Calendar.YEAR);
        Calendar endDate = mAppointment.getEndTime();
        endDate.get(Calendar.DAY_OF_YEAR);
        endDate.get(Calendar.YEAR);
        if (mCalendarMode == ASkinContainer.CalendarMode.Month) {
            // In the month view every appointment is one fixed-height row, whatever its duration.
            mHeight = APPOINTMENT_HEIGHT;
            // mDayHeight is the total height for one day
            mDayHeight = (int) ((mWorkingHours * 30.0) / 6);
            mYstart = 13;
        } else {
            mYstart = -5;
            int yEnd = 725;
            int min = startDate.get(Calendar.MINUTE);
            int hour = startDate.get(Calendar.HOUR_OF_DAY);
            if (mCalendarMode != ASkinContainer.CalendarMode.Month) {
                // Same 30 px per hour scale as changeTime, e.g. 09:30 gives 285.
                mYstart = (int) ((((hour * 60.0) + min) / 60.0) * ATimeOrganizerPanel.SCALE_HOUR);
            }
            min = endDate.get(Calendar.MINUTE);
            hour = endDate.get(Calendar.HOUR_OF_DAY);
            yEnd = (int) ((((hour * 60.0) + min) / 60.0) * ATimeOrganizerPanel.SCALE_HOUR);
            // A start of 09:00 and end of 10:30 give 270 and 315, so a height of 45 px.
            mHeight = yEnd - mYstart;
        }
    }

    /**
     * Indicates whether the specified point is located within the appointment or one of its change sensors.
     *
     * @param pMousePoint the coordinate
     * @return The change mode for the part that contains the point, or <b>null</b> if the point is outside
     */
    public ASkinDay.AppointmentChangeMode contains(Point2D pMousePoint) {
        // Also stores the mode used by the next changeTime call; a miss clears it.
        mAppointmentChangeMode = null;
        // The sensors overlap the top and bottom edges of the box, so they are tested before the
        // whole shape. They stay null until drawn with sensors shown.
        if ((mShapeChangeStart != null) && mShapeChangeStart.contains(pMousePoint)) {
            mAppointmentChangeMode = ASkinDay.AppointmentChangeMode.Start;
        } else if ((mShapeChangeEnd != null) && mShapeChangeEnd.contains(pMousePoint)) {
            mAppointmentChangeMode = ASkinDay.AppointmentChangeMode.End;
        } else if (mShapeTotal.contains(pMousePoint)) {
            mAppointmentChangeMode = ASkinDay.AppointmentChangeMode.Center;
        }
        return mAppointmentChangeMode;
    }

    /**
     * Indicates whether the bounds of the two appointments intersect.
     */
    public boolean intersects(GraphicAppointment pAppointment) {
        // Both shapes get their size only in draw, so the result reflects the last paint of each
        // appointment.
        if (mShapeTotal.intersects(pAppointment.mShapeTotal.getBounds())) {
            return true;
        }
        return false;
    }

    /**
     * Paint the appointment.
     *
     * @param pNumber Number of row
     * @param pG2d    Graphics
     * @param pWidth  Width
     */
    public void draw(int pNumber, Graphics2D pG2d, int pWidth) {
        Font font = null;
        int textOffsetY = 0;
        String text = "";
        int xStart = mDayOffsetX + mXleft;
        int yStart = mYstart;
        if (mCalendarMode == ASkinContainer.CalendarMode.Month) {
            // Several appointments of one day are stacked below each other by row number.
            yStart = mYstart + (pNumber * APPOINTMENT_HEIGHT);
            if ((yStart + mHeight) > mDayHeight) {
            }
            // The shape starts 3 px in from the day's left edge, and the width is reduced to leave
            // margins on both sides.
            pWidth -= 6;
            textOffsetY = yStart + 9;
            font = FONT_DIALOG_PLAIN_10;
            text = TIME_FORMATTER.format(mAppointment.getStartTime().getTime()) + " " + mDescription;
        } else {
            pWidth -= 6;
            textOffsetY = yStart + 10;
            font = AConstants.FONT_DIALOG_BOLD_11;
            text = mDescription;
        }
        pG2d.setFont(font);

        // The shape will be set to get the offsetX
        mShapeTotal.setFrame(xStart + 3, yStart, pWidth, mHeight);
        // Clipping to the rounded shape cuts off text longer than the box; the clip is cleared
        // again below.
        pG2d.setClip(mShapeTotal);
        // Fill the background
        pG2d.setColor(mFillColor);
        pG2d.fill(mShapeTotal);
        // Paint the border
        pG2d.setColor(mDrawColor);
        pG2d.drawRoundRect(xStart + 4, yStart, pWidth - 2, mHeight - 1, 5, 5);
        // Paint the text on top
        pG2d.setColor(Color.black);
        if ((text != null) && !text.isEmpty()) {
            pG2d.drawString(text, xStart + 4, textOffsetY);
        }
        pG2d.setClip(null);

        // Sensors to change the start and end time
        if (mShowChangeSensor) {
            if (mShapeChangeStart == null) {
                // A 5 x 5 square centered on the top edge at the horizontal middle; it is reused
                // and only moved on later paints.
                mShapeChangeStart = new Rectangle(xStart + (pWidth / 2) - 2, yStart - 2, 5, 5);
            } else {
                mShapeChangeStart.x = xStart + (pWidth / 2) - 2;
                mShapeChangeStart.y = yStart - 2;
            }
            if (mShapeChangeEnd == null) {
                mShapeChangeEnd = new Rectangle(xStart + (pWidth / 2) - 2, yStart + mHeight - 2, 5, 5);
            } else {
                mShapeChangeEnd.x = xStart + (pWidth / 2) - 2;
                mShapeChangeEnd.y = yStart + mHeight - 2;
            }

            pG2d.setColor(Color.white);
            pG2d.fill(mShapeChangeStart);
            pG2d.fill(mShapeChangeEnd);
            pG2d.setColor(mDrawColor);
            pG2d.draw(mShapeChangeStart);
            pG2d.draw(mShapeChangeEnd);
        }
        // Error icon in the middle of the appointment
        if (mShowError) {
            pG2d.drawImage(STOP_ICON, xStart + (pWidth / 2) - 10, yStart + (mHeight / 2) - 10, null);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof GraphicAppointment)) {
            return false;
        }

        GraphicAppointment ga = (GraphicAppointment) obj;
        // Two graphic wrappers are equal when they wrap appointments with the same id, whatever
        // their drawn state.
        return mAppointment.getId() == ga.getAppointment().getId();
    }

    @Override
    public int hashCode() {
        // The long id is truncated to int; equal ids still give equal hashes.
        return (int) mAppointment.getId();
    }
}
