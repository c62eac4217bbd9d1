package ch.velrerex.jALib.timeOrganizer;

import java.util.Calendar;

/**
 * Interface for an appointment.
 */
public interface I_Appointment {

    /**
     * @return Identifier of the appointment
     */
    public long getId();

    /**
     * @return The start date of the appointment.
     */
    public Calendar getStartTime();

    /**
     * Sets the start date of the appointment.
     *
     * @param pStart The start date of the appointment
     */
    public void setStartTime(Calendar pStart);

    /**
     * @return The end date of the appointment.
     */
    public Calendar getEndTime();

    /**
     * Sets the end date of the appointment.
     *
     * @param pEnd The end date of the appointment
     */
    public void setEndTime(Calendar pEnd);

    /**
     * @return Is the appointment a whole day appointment.
     */
    public Boolean isWholeDay();

    /**
     * Sets if the appointment a whole day appointment.
     *
     * @param pWholeDay Is the appointment a whole day appointment
     */
    public void setWholeDay(Boolean pWholeDay);

    /**
     * @return The short description of the appointment.
     */
    public String getSummary();

    /**
     * Sets the short description of the appointment.
     *
     * @param pSummary The short description of the appointment
     */
    public void setSummary(String pSummary);

    /**
     * @return The description of the appointment.
     */
    public String getDescription();

    /**
     * Sets the description of the appointment.
     *
     * @param pDescription The description of the appointment
     */
    public void setDescription(String pDescription);

    /**
     * @return The location of the appointment.
     */
    public String getLocation();

    /**
     * Sets The location of the appointment.
     *
     * @param pLocation The location of the appointment
     */
    public void setLocation(String pLocation);


    /**
     * @return The appointment group.
     */
    public I_AppointmentGroup getAppointmentGroup();

    /**
     * @param pAppointmentGroup The appointment group.
     */
    public void setAppointmentGroup(I_AppointmentGroup pAppointmentGroup);
}
