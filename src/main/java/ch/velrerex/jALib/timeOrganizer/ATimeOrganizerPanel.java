package ch.velrerex.jALib.timeOrganizer;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.swing.AButton;
import ch.velrerex.jALib.swing.AToggleButton;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Top edge of the organizer: a button bar in NORTH and, once a skin is chosen, the skin panel of
 * mContainer in CENTER.
 */
public class ATimeOrganizerPanel extends JPanel implements Observer, ActionListener
{

    private static final String BUTTON_TODAY_KEY = "BUTTON_TODAY";
    private static final String BUTTON_DAY_KEY = "BUTTON_DAY";
    private static final String BUTTON_WEEK_KEY = "BUTTON_WEEK";
    private static final String BUTTON_MONTH_KEY = "BUTTON_MONTH";
    private static final String BUTTON_DELETE = "delete";

    public static enum Skin {day, week, month};
    // the graphic-scale
    public static final double SCALE_HOUR = 30.0; // 24h * SCALE_HOUR = typically 720

    // private components
    private AButton mButtonToday = null;
    private AToggleButton mButtonDay = null;
    private AToggleButton mButtonWeek = null;
    private AToggleButton mButtonMonth = null;
    private AButton mButtonNext = null;
    private AButton mButtonPrevious = null;
    private ASkinContainer mContainer = null;
    private JLabel mLabelDate = new JLabel();

    private GregorianCalendar mSelectedCalendar = null; // the Date as a GregorianCalendar
    private Date mSelectedDate = null; // the selected Date
    private Skin mSelectedSkin = null; // the shown skin

    // config-parameters
    private double mWorkingHoursStart = DEFAULT_WORKING_HOURS_START;
    private double mWorkingHoursEnd = DEFAULT_WORKING_HOURS_END;
    private int mDaysOfWeek = 5;
    private boolean mAllowIntersection = false;

    // default values (constants)
    private static final double DEFAULT_WORKING_HOURS_START = 7.0;
    private static final double DEFAULT_WORKING_HOURS_END = 18.0;

    /**
     * Constructor. A days-of-week of 5 days produces a WorkWeek and not a true Week; workingHoursStart
     * and workingHoursEnd define the shown Hours. workingHoursEnd must be greater than workingHoursStart.
     * The given Hours are only visible Guides
     *
     * @param daysOfWeek configured days of the week
     * @param workingHoursStart start Hour of the day
     * @param workingHoursEnd end Hour of the day
     */
    public ATimeOrganizerPanel(int daysOfWeek, double workingHoursStart, double workingHoursEnd )
    {
        // Only 1..7 days are accepted; anything else falls back to a 5-day work week.
        if ( daysOfWeek <= 0 || daysOfWeek > 7 )
        {
            daysOfWeek = 5;
        }

        try
        {
            mDaysOfWeek = daysOfWeek;
            // Bounds are exclusive, so 0.0 (midnight) is rejected and replaced by the default,
            // just as 24.0 is.
            mWorkingHoursStart = ( workingHoursStart > 0.0 && workingHoursStart < 24.0 ) ? workingHoursStart : DEFAULT_WORKING_HOURS_START;
            mWorkingHoursEnd = ( workingHoursEnd > 0.0 && workingHoursEnd < 24.0 ) ? workingHoursEnd : DEFAULT_WORKING_HOURS_END;
            // A reversed or empty range resets both ends, e.g. (8, 6) becomes 7 to 18 rather than
            // keeping either value.
            if ( mWorkingHoursStart >= mWorkingHoursEnd )
            {
                // time-settings are not valid
                mWorkingHoursStart = DEFAULT_WORKING_HOURS_START;
                mWorkingHoursEnd = DEFAULT_WORKING_HOURS_END;
            }
            // textInit reads the buttons, so it has to run after initComponents has created them.
            ATextResource.addObserver(this);
            initComponents();
            textInit();
        }
        catch (Exception ex)
        {
            // Errors are only logged; the panel can be left half built.
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Constructor. use defaultDaysOfWeek = 5 (equal to a WorkWeek).
     *
     * @param workingHoursStart start Hour of the day
     * @param workingHoursEnd end Hour of the day
     */
    public ATimeOrganizerPanel(double workingHoursStart, double workingHoursEnd)
    {
        this(5, workingHoursStart,workingHoursEnd);
    }

    /**
     * Constructor. use defaultDaysOfWeek = 5 and workingHours 7 - 18 default values.
     */
    public ATimeOrganizerPanel()
    {
        this(5,7,18);
    }

    /**
     * Method to init/setup all Components
     *
     * @throws Exception
     */
    private void initComponents() throws Exception
    {
        // current panel-layout manager
        this.setLayout( new BorderLayout( 0, 10 ) );

        // create & add the BUTTON_TODAY-ComponentTools
        mButtonToday = new AButton();
        mButtonToday.addActionListener( this );
        mButtonToday.setPreferredSize( new Dimension( 60, 22 ));
        mButtonToday.setTextKey(BUTTON_TODAY_KEY);

        // create & add the BUTTON_DAY-ComponentTools
        mButtonDay = new AToggleButton();
        mButtonDay.addActionListener( this );
        mButtonDay.setPreferredSize( new Dimension( 60, 22 ));
        mButtonDay.setTextKey(BUTTON_DAY_KEY);

        // create & add the BUTTON_WEEK-ComponentTools
        mButtonWeek = new AToggleButton();
        mButtonWeek.addActionListener( this );
        mButtonWeek.setPreferredSize( new Dimension( 60, 22 ));
        mButtonWeek.setTextKey(BUTTON_WEEK_KEY);

        // create & add the BUTTON_MONTH-ComponentTools
        mButtonMonth = new AToggleButton();
        mButtonMonth.addActionListener( this );
        mButtonMonth.setPreferredSize( new Dimension( 60, 22 ));
        mButtonMonth.setTextKey(BUTTON_MONTH_KEY);
        // The group keeps at most one of day, week and month selected.
        ButtonGroup group = new ButtonGroup();
        group.add( mButtonDay );
        group.add( mButtonWeek );
        group.add( mButtonMonth );

        // create & add the Previous-IconButton
        mButtonPrevious = new AButton();
        mButtonPrevious.setIcon(AUtil.loadIconResource("arrowLeft24"));
        mButtonPrevious.setBorderPainted(false);
        mButtonPrevious.addActionListener( this );
        mButtonPrevious.setPreferredSize(new Dimension(24, 24 ));
        mButtonPrevious.setMargin( new Insets( 2, 0, 0, 0 ));

        // create & add the Next-IconButton
        mButtonNext= new AButton();
        mButtonNext.setIcon(AUtil.loadIconResource("arrowRight24"));
        mButtonNext.setBorderPainted(false);
        mButtonNext.addActionListener( this );
        mButtonNext.setPreferredSize(new Dimension(24, 24 ));
        mButtonNext.setMargin( new Insets( 2, 0, 0, 0 ));

        JPanel selectionPanel = new JPanel();
        selectionPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        selectionPanel.add(mButtonToday);
        selectionPanel.add(Box.createHorizontalStrut(20));
        selectionPanel.add(mButtonDay);
        selectionPanel.add(mButtonWeek);
        selectionPanel.add(mButtonMonth);
        selectionPanel.add(Box.createHorizontalStrut(20));
        selectionPanel.add(mButtonPrevious);
        selectionPanel.add(mButtonNext);
        selectionPanel.add(Box.createHorizontalStrut(10));
        selectionPanel.add(mLabelDate);

        this.add(selectionPanel, BorderLayout.NORTH);

        // the Delete key deletes the selected appointments
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), BUTTON_DELETE);
        getActionMap().put(BUTTON_DELETE, new AbstractAction()
        {
            public void actionPerformed(ActionEvent pEvent)
            {
                mContainer.deleteAppointment();
            }
        });

        // The ATimeOrganizerPanel manages & configures the ASkinContainer (don't call it explicitely)
        mContainer = new ASkinContainer( mDaysOfWeek, mWorkingHoursEnd - mWorkingHoursStart);

        // init the selected calendar
        mSelectedDate = new Date();
        mSelectedCalendar= new GregorianCalendar();
        // selectDate's week label counts from Monday, and this also decides which week
        // WEEK_OF_YEAR steps move through.
        mSelectedCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // week numbers as in Europe (ISO 8601): week 1 holds the year's first Thursday
        mSelectedCalendar.setMinimalDaysInFirstWeek(4);
    }

    // text-methods

    public void textInit()
    {
        mButtonToday.refreshTextStrings();
        mButtonDay.refreshTextStrings();
        mButtonWeek.refreshTextStrings();
        mButtonMonth.refreshTextStrings();
    }

    public void update(Observable o, Object arg)
    {
        textInit();
    }

    /*
     * All Graphics are fixed Values
     */
    @Override
    public Dimension getPreferredSize()
    {
        // 720 = 24 h * SCALE_HOUR, the full day height; -1 leaves the width to the layout.
        return new Dimension( -1,  ASkinContainer.SCALE_HEIGHT );
    }

//ActionListener interface

    public void actionPerformed(ActionEvent pEvent)
    {
        Object source = pEvent.getSource();
        if (source == mButtonDay || source == mButtonWeek || source == mButtonMonth)
        {
            if (source == mButtonDay)
            {
                mSelectedSkin = Skin.day;
            }
            else if (source == mButtonWeek)
            {
                mSelectedSkin= Skin.week;
            }
            else if (source == mButtonMonth)
            {
                mSelectedSkin= Skin.month;
            }

            // Index 0 is always the button bar, so a second component can only be the previous
            // skin panel.
            JComponent skinPanel = mContainer.getSkinPanel( mSelectedSkin );
            if ( skinPanel != null )
            {
                if ( getComponentCount() > 1 )
                {
                    // if an old skin component already exists then remove it from the containerPanel
                    remove( 1 );
                }
                // add the new selected component
                // Hint: the component is accessed with the index 1
                add( skinPanel, BorderLayout.CENTER );
            }
            // A step of 0 does not move the date; it only pushes it to mContainer and refreshes
            // the label for the new skin.
            selectDate(0);
            showWorkingHours();
            updateUI();
        }
        else if (mSelectedSkin == null)
        {
            // Today, Previous and Next move the date of the shown view; no view is chosen yet.
        }
        else if (source == mButtonToday)
        {
            // set the selected Date = today
            mSelectedDate = new Date();
            selectDate(0);
            showWorkingHours();
            updateUI();
        }
        else if ( source == mButtonPrevious )
        {
            // Previous and next only move the date; they do not scroll back to the working hours.
            selectDate(-1);
        }
        else if ( source == mButtonNext  )
        {
            selectDate(1);
        }
    }

    /**
     * Add a I_AppointmentListener to the component. This listener gets invoked if the selected
     * Point is inside of a GraphicAppointment
     *
     * @param pAppointmentListener listener (NonNull)
     */
    public void addAppointmentListener( I_AppointmentListener pAppointmentListener )
    {
        mContainer.addAppointmentListener( pAppointmentListener );
    }

    /*
     * Method sets the scrollbar-slider to the working-hours start position
     */
    private void showWorkingHours()
    {
        // get the JScrollPane, don't break if there is no ScrollPane
        JScrollPane sp = mContainer.getScrollPane();
        if ( sp != null )
        {
            sp.setPreferredSize( new Dimension( -1, 570 ) );
            // change the displayed rectangle and set it to the visible region
            Rectangle visible = sp.getViewport().getVisibleRect();
            // Scrolls to the start of the working day, e.g. 30 * 7.0 = 210 pixels from the top.
            visible.y = (int) (SCALE_HOUR * mWorkingHoursStart);
            sp.getViewport().scrollRectToVisible( visible );
        }
    }

    /**
     * Method adds an Appointment
     *
     * @param pAppointment an appointment-object
     */
    public void addAppointment(I_Appointment pAppointment)
    {
        mContainer.addAppointment( pAppointment );
    }

    /**
     * Method removes an Appointment
     *
     * @param pAppointment an appointment-object
     */
    public void removeAppointment(I_Appointment pAppointment)
    {
        mContainer.removeAppointment( pAppointment );
    }

    /**
     * Clears all Appointments
     */
    public void clear()
    {
        mContainer.clear();
    }

    /**
     * Set the displayed component skin.
     *
     * @param pSkin calendar-type
     */
    public void setSkin( Skin pSkin )
    {
        System.out.println("ATimeOrganizerPanel.setSkin():"+pSkin);
        // doClick goes through actionPerformed, so the toggle state, the shown panel and the label
        // stay in step.
        switch( pSkin )
        {
            case day:  mButtonDay.doClick();   break;
            case week: mButtonWeek.doClick();  break;
            case month:mButtonMonth.doClick(); break;
        }
    }

    /**
     * Method moves the selected date by the given step of the shown skin
     * and updates the container and the date label
     */
    private void selectDate(int pStep)
    {
        String date = null;
        int day = 0;
        int year = 0;

        // mSelectedDate is the lasting state; the calendar is reset from it on every call, and
        // each branch writes the moved date back.
        mSelectedCalendar.setTime(mSelectedDate);

        switch(mSelectedSkin)
        {
            case day:
                mSelectedCalendar.add(Calendar.DAY_OF_MONTH, pStep);
                mSelectedDate = mSelectedCalendar.getTime();
                mContainer.setDate(mSelectedCalendar);

                day = mSelectedCalendar.get(Calendar.DAY_OF_MONTH);
                String month = mSelectedCalendar.getDisplayName(Calendar.MONTH,Calendar.LONG,ATextResource.getLocale());
                year = mSelectedCalendar.get(Calendar.YEAR);
                date = day + ". " + month + " "+ year;
                mLabelDate.setText(date);
                break;

            case week:
                mSelectedCalendar.add(Calendar.WEEK_OF_YEAR, pStep);
                mSelectedDate = mSelectedCalendar.getTime();
                mContainer.setDate(mSelectedCalendar);

                // The range is worked out on a copy so that mSelectedCalendar keeps the selected
                // day.
                Calendar cal = (Calendar) mSelectedCalendar.clone();

                int dow = mSelectedCalendar.get(Calendar.DAY_OF_WEEK);
                // calculate the difference of Monday to the current DayOfWeek
                // Monday=2, Tuesday = 3,  Sunday = 1
                // e.g. if monday then dif = 2-2 = 0, nothing, if tuesday dif = 2-3 = -1, subtract 1 day
                // so -1 -1 -1...
                // e.g. if sunday then dif = 2-1 = 1, add 1 day (the next work week is shown)
                // so +1 +1 +1 ....; a 7-day week ends with the sunday, so -6
                cal.add(Calendar.DAY_OF_MONTH, Calendar.MONDAY - dow);
                if (dow == Calendar.SUNDAY && mDaysOfWeek == 7)
                {
                    cal.add(Calendar.DAY_OF_MONTH, -7);
                }
                // get the first Week-Day (mostly Monday)
                int firstDay = cal.get(Calendar.DAY_OF_MONTH);
                String month1 = cal.getDisplayName(Calendar.MONTH,Calendar.LONG,ATextResource.getLocale());
                int year1 = cal.get(Calendar.YEAR);

                // get the last Week-Day (depend on the configured days-of-week parameter; by default -> friday)
                cal.add(Calendar.DAY_OF_MONTH,mDaysOfWeek-1);
                // get the last Week-Day
                int lastDay = cal.get(Calendar.DAY_OF_MONTH);
                String month2 = cal.getDisplayName(Calendar.MONTH,Calendar.LONG,ATextResource.getLocale());
                int year2 = cal.get(Calendar.YEAR);

                // The shortest form that is still unambiguous: "1. - 5. month year", the month
                // added to the first day when the range crosses a month, the year as well only
                // when it crosses a year.
                if (month1.equals(month2))
                {
                    date = String.format("%d. - %d. %s %d",firstDay, lastDay,month1,year1);
                }
                else if (year1 == year2)
                {
                    date = String.format("%d. %s - %d. %s %d",firstDay, month1, lastDay, month2, year1);
                }
                else
                {
                    date = String.format("%d. %s %d - %d. %s %d",firstDay, month1, year1,lastDay, month2, year2);
                }
                mLabelDate.setText(date);
                break;

            case month:
                // add clamps the day, e.g. the 31st plus one month gives the 30th of a 30-day
                // month, and mSelectedDate then keeps that day.
                mSelectedCalendar.add(Calendar.MONTH, pStep);
                mSelectedDate = mSelectedCalendar.getTime();
                mContainer.setDate(mSelectedCalendar);

                month = mSelectedCalendar.getDisplayName(Calendar.MONTH,Calendar.LONG,ATextResource.getLocale());
                year = mSelectedCalendar.get(Calendar.YEAR);
                date = month + " "+ year;
                mLabelDate.setText(date);
                break;
        }
    }

    public double getWorkingHoursStart() {
        return mWorkingHoursStart;
    }

    /**
     * Not range-checked like the constructor; showWorkingHours reads it on the next skin or today
     * click, while mContainer keeps the span it was built with.
     */
    public void setWorkingHoursStart(double pWorkingHoursStart) {
        this.mWorkingHoursStart = pWorkingHoursStart;
    }

    public double getWorkingHoursEnd() {
        return mWorkingHoursEnd;
    }

    public void setWorkingHoursEnd(double pWorkingHoursEnd) {
        this.mWorkingHoursEnd = pWorkingHoursEnd;
    }

    public int getDaysOfWeek() {
        return mDaysOfWeek;
    }

    /**
     * Only the week label reads this; mContainer keeps the day count given at construction.
     */
    public void setDaysOfWeek(int pDaysOfWeek) {
        this.mDaysOfWeek = pDaysOfWeek;
    }

    public boolean isAllowIntersection() {
        return mAllowIntersection;
    }

    public void setAllowIntersection( boolean pAllowIntersection ) {
        this.mAllowIntersection = pAllowIntersection;
    }
}
