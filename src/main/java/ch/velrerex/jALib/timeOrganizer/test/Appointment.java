/*
 * Holds one appointment's start and end as local date-times and converts them to and from Calendar
 * in the system default time zone on every get and set. Alongside these it keeps a summary, a
 * description, a location, a whole-day flag and a group. Each instance starts with its own default
 * group whose style class is a fixed color. Ids come from one static counter shared by all
 * instances.
 */
package ch.velrerex.jALib.timeOrganizer.test;

import ch.velrerex.jALib.timeOrganizer.I_Appointment;
import ch.velrerex.jALib.timeOrganizer.I_AppointmentGroup;

import java.awt.Color;
import java.io.Serializable;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class Appointment implements I_Appointment, Serializable
{
    private LocalDateTime mStartTime;
    private LocalDateTime mEndTime;
    private long mAppointmentId;
    /**
     * Appointments start as timed, not whole-day, until setWholeDay changes this.
     */
    private boolean mHoleDay = false;
    private I_AppointmentGroup mAppointmentGroup;
    private String mSummary;
    private String mDescription;
    private String mLocation;

    /**
     * The counter is shared by every instance, so ids rise across all appointments created in this
     * JVM.
     */
    private static final AtomicLong LAST_ID = new AtomicLong(0L);

    public Appointment(final Timestamp visitBegin, final Timestamp visitEnd)
    {
        // Both timestamps must be non-null; their local date and time fields are copied, not their
        // time zone.
        this.mStartTime = visitBegin.toLocalDateTime();
        this.mEndTime = visitEnd.toLocalDateTime();
        
        // A new group per appointment, so changing one appointment's group description or color
        // leaves the others alone.
        mAppointmentGroup = new AppointmentGroup();

        // The id is the creation time in epoch milliseconds, raised past the last id handed out
        // so that appointments created in the same millisecond still get distinct ids.
        final long now = (new java.util.Date()).getTime();
        // Example: if the last id was 1000 and now is 1000, the id becomes 1001; if now is 5000,
        // it becomes 5000.
        mAppointmentId = LAST_ID.updateAndGet(last -> Math.max(last + 1, now));

        this.mSummary = "Summary";
        this.mDescription = "Description";
        this.mLocation = "Location";
    }

    private static final String GROUP_DESCRIPTION = "group";
    private static final Color GROUP_COLOR = new Color(61, 185, 0);
    
    /**
     * Starts with the shared description and color constants; the style class is typed Object, so
     * a setter may store something other than a Color.
     */
    private static class AppointmentGroup implements I_AppointmentGroup, Serializable
    {
        private String mDescription = GROUP_DESCRIPTION;
        private Object mStyleClass = GROUP_COLOR;

        public String getDescription()
        {
            return mDescription;
        }

        public void setDescription(String pDescription)
        {
            this.mDescription = pDescription;
        }

        public Object getStyleClass()
        {
            return mStyleClass;
        }

        public void setStyleClass(final Object pStyleClass)
        {
            this.mStyleClass = pStyleClass;
        }

    }

    @Override
    public long getId()
    {
        return mAppointmentId;
    }

    @Override
    public Calendar getStartTime()
    {
    	Calendar cal = Calendar.getInstance();
    	// A new Calendar is built on each call, so callers may change it without touching the
    	// stored time; a local time that falls in a daylight-saving gap is shifted forward.
    	cal.setTime(Date.from(mStartTime.atZone(ZoneId.systemDefault()).toInstant()));
    	
        return cal;
    }

    @Override
    public void setStartTime(final Calendar calendar)
    {
        // Only the calendar's instant is used; its own time zone is dropped and the time is stored
        // as it reads in the system default zone.
        final Instant instant = Instant.ofEpochMilli(calendar.getTimeInMillis());
        final LocalDateTime res = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
        this.mStartTime = res;
    }

    @Override
    public Calendar getEndTime()
    {
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(Date.from(mEndTime.atZone(ZoneId.systemDefault()).toInstant()));
    	
        return cal;
    }

    @Override
    public void setEndTime(final Calendar calendar)
    {
        final Instant instant = Instant.ofEpochMilli(calendar.getTimeInMillis());
        final LocalDateTime res = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
        this.mEndTime = res;
    }

    @Override
    public Boolean isWholeDay()
    {
        return mHoleDay;
    }

    @Override
    public void setWholeDay(final Boolean isWholeDay)
    {
        // A null argument throws NullPointerException when it is unboxed into the boolean field.
        this.mHoleDay = isWholeDay;
    }

    @Override
    public String getSummary()
    {
        return this.mSummary;
    }

    @Override
    public void setSummary(final String pSummary)
    {
        this.mSummary = pSummary;

    }

    @Override
    public String getDescription()
    {
        return this.mDescription;
    }

    @Override
    public void setDescription(final String pDescription)
    {
        this.mDescription = pDescription;
    }

    @Override
    public String getLocation()
    {
        return this.mLocation;
    }

    @Override
    public void setLocation(final String pLocation)
    {
        this.mLocation = pLocation;
    }

    @Override
    public I_AppointmentGroup getAppointmentGroup()
    {
        return mAppointmentGroup;
    }

    @Override
    public void setAppointmentGroup(final I_AppointmentGroup group)
    {
        this.mAppointmentGroup = group;
    }
}
