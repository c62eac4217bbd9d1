package ch.velrerex.jALib.timeOrganizer;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Graphics2D;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static store shared by all panels: appointments are grouped by the day their start time falls
 * on, with keys in DAY_FORMATTER form.
 */
public class AppointmentList
{
    // const
    public static final SimpleDateFormat DAY_FORMATTER = new SimpleDateFormat("ddMMyyyy");
    private static final String APPOINTMENT_LIST_FILE = "/data/appointments.tst";

    // data
    private static HashMap<String, Set<GraphicAppointment>> mList = new HashMap<String, Set<GraphicAppointment>>();

    /**
     * Save the Appointments of all dayLists to disk
     */
    public static void save()
    {
        try
        {
            // All days are flattened into one list, so the file holds no day keys; every
            // appointment object must be serializable.
            List<I_Appointment> appointmentList = new ArrayList<I_Appointment>();
            // loop over all days
            for (Map.Entry<String,Set<GraphicAppointment>> entry : mList.entrySet())
            {
                Set<GraphicAppointment> dayList = entry.getValue();
                for ( GraphicAppointment ga : dayList )
                {
                    appointmentList.add( ga.getAppointment() );
                }
            }


            ALibPropertiesDAO props = (ALibPropertiesDAO) ALibGlobals.getProperties();
            File file = new File(props.getUserHomeDir() + APPOINTMENT_LIST_FILE);
            file.getParentFile().mkdirs();
            // write the persistent object to disk
            try (FileOutputStream fs = new FileOutputStream( file );
                 ObjectOutputStream os = new ObjectOutputStream(fs))
            {
                os.writeObject(appointmentList);
            }
        }
        catch( IOException ex )
        {
            // A missing data folder is created first. Other write errors are printed and swallowed;
            // callers cannot tell that the save failed.
            System.err.println(ex.toString());
        }
    }

    /**
     * Load the saved Appointments from disk
     */
    public static List<I_Appointment> load() throws Exception
    {
        // load only reads the list back; mList is not refilled, so callers have to add each
        // appointment again.
        List<I_Appointment> appointmentList = null;

        try
        {
            ALibPropertiesDAO props = (ALibPropertiesDAO) ALibGlobals.getProperties();
            // load the persistent object of disk
            try (FileInputStream fs = new FileInputStream(props.getUserHomeDir()+APPOINTMENT_LIST_FILE );
                 ObjectInputStream is = new ObjectInputStream(fs))
            {
                Object obj = is.readObject();
                appointmentList = (List)obj;
            }

            return appointmentList;
        }
        catch (ClassNotFoundException cnfex)
        {
            System.err.println("ClassNotFoundEx: "+cnfex.toString());
            throw cnfex;
        }
        catch (IOException ioex)
        {
            System.err.println("IOException: "+ioex.toString());
            throw ioex;
        }
        catch (NoClassDefFoundError ncdfer)
        {
            System.err.println("NoClassDefFoundEr: "+ncdfer.toString());
            throw ncdfer;
        }
    }

    /**
     * Add a TimeOrganizer-Appointment into the needed dayList
     *
     * @param pGA TimeOrganizer-Appointment (NonNull)
     * @return true if add was succeeded else false
     */
    public static boolean add( GraphicAppointment pGA)
    {
        I_Appointment appointment = pGA.getAppointment();
        String dayKey = DAY_FORMATTER.format(appointment.getStartTime().getTime());
        Set<GraphicAppointment> dayList = mList.get(dayKey);
        if (dayList == null)
        {
            dayList = new HashSet<GraphicAppointment>();
            mList.put( dayKey, dayList );
        }
        // Returns false when an equal GraphicAppointment is already stored for that day.
        boolean added = dayList.add(pGA);

        return added;
    }

    public static Set<GraphicAppointment> getListOfDay( Date pDate )
    {
        String dayKey = DAY_FORMATTER.format( pDate );
        // Returns the live set of that day, or null when the day has no appointments.
        return mList.get( dayKey );
    }

    /**
     * Remove an Appointment from the dayList
     *
     * @param pAppointment appointment to remove (NonNull)
     */
    public static void remove( I_Appointment pAppointment )
    {
        // The key comes from the current start time, so an appointment whose start changed after
        // add is looked up under its new day.
        String dayKey = DAY_FORMATTER.format( pAppointment.getStartTime().getTime() );
        boolean removed = false;
        Set<GraphicAppointment> dayList = mList.get(dayKey);
        if (dayList != null && !dayList.isEmpty() )
        {
            for (GraphicAppointment ga : dayList)
            {
                // Matches by identity of the wrapped appointment, not by equals.
                if ( pAppointment == ga.getAppointment())
                {
                    removed = dayList.remove(ga);
                    // Leaving the loop right after removing avoids modifying the set while
                    // iterating over it.
                    break;
                }
            }
        }
        // Empty day sets are dropped so that day keys stay only for days that have appointments.
        if (dayList != null && dayList.isEmpty())
        {
            mList.remove(dayKey);
        }
    }

    /**
     * Clears all data from a dayList
     * @param pDate day-list-key
     */
    public static void clear( String pDate )
    {
        Set<GraphicAppointment> dayList = mList.get(pDate);
        if( dayList != null && !dayList.isEmpty( ) )
        {
            // clear all Appointments from the dayList
            dayList.clear();
            // remove the Appointment from the maplist
            mList.remove( pDate );
        }
    }

    /**
     * Clears all data from all sources
     */
    public static void clear()
    {
        // loop over all days
        for (Map.Entry<String,Set<GraphicAppointment>> entry : mList.entrySet())
        {
            Set<GraphicAppointment> dayList = entry.getValue();
            // Sets already handed out by getListOfDay are emptied as well.
            dayList.clear();
            dayList = null;
        }
        mList.clear();
    }

    /**
     * Check if given Point is inside the DrawArea of one GraphicAppointments
     * then return the GraphicAppointament-Objekt
     *
     * @param pPoint selected Point
     * @return GraphicAppointment (nullable)
     */
    public static GraphicAppointment select( Point pPoint )
    {
        // loop over all days
        for (Map.Entry<String,Set<GraphicAppointment>> entry : mList.entrySet())
        {
            Set<GraphicAppointment> dayList = entry.getValue();
            if ( dayList != null && !dayList.isEmpty() )
            {
                for ( GraphicAppointment ga : dayList )
                {
                    // The first hit in hash-map order wins; with overlapping appointments which
                    // one is returned is not fixed.
                    if ( ga.contains( pPoint ) != null)
                    {
                        return ga;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Method draws all graphic-appointments inside given body
     *
     * @param pG2d Component graphic
     * @param pSkinDays array of SkinDay-Elements (series of days)
     * @param pDayWidth skin-width (days)
     */
    public static void drawAppointments(Graphics2D pG2d, ASkinDay[] pSkinDays, int pDayWidth)
    {
        // loop over all shown days
        for ( int dayIndex=0; dayIndex<pSkinDays.length; dayIndex++  )
        {
            ASkinDay day = pSkinDays[dayIndex];
            // get the day-key for the organizerMap
            String dayKey = AppointmentList.DAY_FORMATTER.format(day.getCalendar().getTime());
            // get the GraphicAppointmentList for the day
            Set<GraphicAppointment> appointmentList = mList.get(dayKey);
            if (appointmentList != null)
            {
                Iterator<GraphicAppointment> it = appointmentList.iterator();
                int appointmentIndex = 0;
                while (it.hasNext() )
                {
                    GraphicAppointment ga = it.next();
                    if (!ga.isDragging())
                    {
                        // Moves the appointment into its day column, e.g. dayIndex 2 with width
                        // 100 gives an offset of 200.
                        ga.setDraggingOffsetX(dayIndex*pDayWidth);
                        ga.draw(appointmentIndex, pG2d, pDayWidth );
                    }
                    // Counted even for appointments being dragged, so the others keep their slot
                    // index.
                    appointmentIndex++;
                }
            }
        }
    }

}
