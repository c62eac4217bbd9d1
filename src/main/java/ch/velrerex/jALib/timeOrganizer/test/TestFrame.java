/*
 * Demo frame that shows a week-view organizer panel with five days from 7 to 18 hours, fills it
 * with appointments loaded from the stored list, and saves that list on exit. Panel events arrive
 * at one anonymous listener: create adds a one-hour appointment at the chosen time, delete removes
 * each given appointment, and select and deselect only print. The mTP field is set in
 * buildMainPanel and used by the listener and createAppointment, so those rely on buildMainPanel
 * having run first.
 */
package ch.velrerex.jALib.timeOrganizer.test;

import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.timeOrganizer.ATimeOrganizerPanel;
import ch.velrerex.jALib.timeOrganizer.AppointmentList;
import ch.velrerex.jALib.timeOrganizer.I_Appointment;
import ch.velrerex.jALib.timeOrganizer.I_AppointmentListener;
import ch.velrerex.jALib.utils.ADefaultApplicationFrame;

import java.awt.Component;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class TestFrame extends ADefaultApplicationFrame
{
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3600000.
     */
    private static final long DEFAULT_VISIT_DURATION = 3600000L;

    public TestFrame(ALibPropertiesDAO pProperties)
    {
        super(pProperties, false, false);
    }

    @Override
    protected void buildMenus()
    {
    }

    @Override
    protected Component buildMainPanel()
    {
        int daysOfWeek =  5;
        double workingHoursStart = 7d;
        double workingHoursEnd =  18d;

        mTP = new ATimeOrganizerPanel(daysOfWeek, workingHoursStart, workingHoursEnd);
        mTP.addAppointmentListener(new I_AppointmentListener() {
            @Override
            public void select(List<I_Appointment> appointment)
            {
                
                System.out.println("select");
            }
            
            @Override
            public void deselect(List<I_Appointment> appointment)
            {
                System.out.println("deselect");
            }
            
            @Override
            public void create(Calendar calendar)
            {
                createAppointment(calendar);    
                System.out.println("create(): " + calendar.getTime());
            }
            
            @Override
            public void modify(List<I_Appointment> appointment)
            {
                if (appointment != null && appointment.size() > 0) {
                    I_Appointment appointmentToModify = appointment.get(0);
                }
            }
            
            @Override
            public void delete(List<I_Appointment> appointment)
            {
                System.out.println("delete");
                // The list must not be null, since a for-each over null throws
                // NullPointerException.
                for (I_Appointment appointmentToDelete : appointment) {
                    mTP.removeAppointment(appointmentToDelete);
                }
            }
        });
        mTP.setSkin(ATimeOrganizerPanel.Skin.week);
        
        // If loading fails, only the message is printed, and the panel is returned holding
        // whatever was added before the failure.
        try
        {

            // Clearing first makes the panel hold only the loaded appointments.
            mTP.clear();
            List<I_Appointment> appointmentList = AppointmentList.load();
            for (I_Appointment appointment : appointmentList) {
                mTP.addAppointment(appointment);
            }
        }
        catch (Exception ex)
        {
            System.out.println("TestFrame.buildMainPanel(): " + ex.getMessage());
        }

        
        return mTP;
    }

    private ATimeOrganizerPanel mTP;

    private void createAppointment(final Calendar pCalendar)
    {
        long visitDate = pCalendar.getTimeInMillis();
        final Timestamp visitBegin = new Timestamp(visitDate);
        // Drops fractions of a second: a click at 10:15:30.250 gives a begin of 10:15:30.000.
        visitBegin.setNanos(0);
    
        // The end is one hour after the unrounded time and is then rounded the same way, so the
        // example gives 11:15:30.000.
        final Timestamp visitEnd = new Timestamp(visitDate + DEFAULT_VISIT_DURATION);
        visitEnd.setNanos(0);
    
        Appointment appointment = new Appointment(visitBegin, visitEnd);
        mTP.addAppointment(appointment);
    }

    @Override
    public boolean exit()
    {
        System.out.println("TestFrame.exit()");
        // Saving must happen before System.exit, which ends the JVM and does not return.
        AppointmentList.save();
        System.exit(0);
        return true;
    }

    
}
