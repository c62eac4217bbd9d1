package ch.velrerex.jALib.timeOrganizer;

/**
 * Interface for an appointment group, which has a description and a style.
 */
public interface I_AppointmentGroup {

    /**
     * @return The description for the appointment group.
     */
    public String getDescription();

    /**
     * Sets the description for the appointment group.
     *
     * @param pDescription The description for the appointment group
     */
    public void setDescription(String pDescription);

    /**
     * @return The style class for the appointment group.
     */
    public Object getStyleClass();

    /**
     * Sets the style class for the appointment group.
     *
     * @param pStyleClass The style class for the appointment group
     */
    public void setStyleClass(Object pStyleClass);
}
