package ch.velrerex.jALib.timeOrganizer;

import java.util.Calendar;
import java.util.EventListener;
import java.util.List;

/**
 * Provides a listener interface for the appointments.
 */
public interface I_AppointmentListener extends EventListener {

    /**
     * Selection of objects.
     *
     * @param pHandleList The selected appointments
     */
    public void select(List<I_Appointment> pHandleList);

    /**
     * Deselection of an object.
     */
    public void deselect(List<I_Appointment> pHandleList);

    /**
     * Create an object.
     */
    public void create(Calendar pCalendar);

    /**
     * Modify specified objects.
     */
    public void modify(List<I_Appointment> pHandleList);

    /**
     * Delete objects.
     *
     * @param pHandleList The appointments to delete
     */
    public void delete(List<I_Appointment> pHandleList);
}
