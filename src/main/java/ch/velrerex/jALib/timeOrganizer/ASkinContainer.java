/*
 * Holds the day, week and month views of the calendar and the one observable appointment list that
 * their day cells and week panel listen to. Each view is built on first request in getSkinPanel,
 * which also records the current skin, so getSkinPanel must run before setDate or getScrollPane:
 * both switch on that skin and a switch on a null enum throws a NullPointerException. setDate
 * empties the list, gives the cells of the current skin their new dates, then re-adds the saved
 * appointments so every listener sorts them again. Selection, create, modify and delete requests
 * go to the single listener set by addAppointmentListener, which must be set before any of them is
 * called.
 */
package ch.velrerex.jALib.timeOrganizer;

import ch.velrerex.jALib.ATextResource;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Diese Klasse hält den eigentlichen Inhalt des Kalenders und kommuniziert
 * auch nach aussen, das heisst, sie ist Auskunft- bzw. Anlaufstelle für die
 * Komunikation mit den einzelnen Panels und mit den Termindialogen.<br>
 * <br>
 * Das Panel eines Skins wird hier einmalig konstruiert bei
 * {@link #getSkinPanel(ch.velrerex.jALib.timeOrganizer.ATimeOrganizerPanel.Skin)}.
 */
@SuppressWarnings("serial")
public class ASkinContainer extends JPanel {

    /**
     * Hier definieren wir einmal den Ansichtsmodus, damit der Rest nicht
     * länger gross dokumentiert werden muss.
     * <br>
     * Wird von Panels benutzt die je nach Ansichtsmodus Elemente nicht mehr
     * oder andersartig darstellen.
     */
    public enum CalendarMode {
        Day,
        Week,
        Month;
    }

    /** Bevorzugte Höhe des Skalapanels */
    public static final int SCALE_HEIGHT = 720;

    /** Die Breite des Skalapanels */
    private static final int SCALE_WIDTH = 40;

    /**
     * Width of the week-number column to the left of the month grid.
     */
    private static final int WEEK_NUMBERS_WIDTH = 20;

    /**
     * Preferred width of the vertical scroll bar, also used as a strut above it so the header
     * columns line up with the scrolled content below.
     */
    private static final int SCROLL_BAR_WIDTH = 15;

    /** Farben der Zeitskala */
    private static final Color COLOR_SCALE_BACKGROUND = new Color(0xB1, 0xE2, 0xFF);
    public static final Color COLOR_SCALE_FOREGROUND = new Color(0x8E, 0x8E, 0xFF);

    // Fuer die Zeitanzeige links in den Panels
    private static final Font SCALE_FONT = new Font("Dialog", Font.BOLD, 14);

    /**
     * Six rows are needed because a 31-day month whose 1st falls in the last column of a
     * Monday-first 7-day grid fills 1 + 28 + 2 days, which is six weeks.
     */
    public static final int MAX_WEEKS_OF_MONTH = 6;


    /**
     * View fields stay null until getSkinPanel first asks for their skin.
     */
    private JPanel mDayPanel = null;
    private JScrollPane mDayScrollPane = null;
    private ASkinDay mSkinDay = null;

    private JPanel mWeekPanel = null;
    private JScrollPane mWeekScrollPane = null;
    private ASkinDay[] mSkinWeek = null;

    private JPanel mMonthPanel = null;
    private JPanel mWeekNumberPanel = null;
    private JScrollPane mMonthScrollPane = null;
    private ASkinDay[][] mSkinMonth = null;

    /**
     * Skin last requested by getSkinPanel, which decides what setDate and getScrollPane act on.
     */
    private ATimeOrganizerPanel.Skin mSelectedSkin = null;

    /**
     * Views register on this list as listeners, so every add, remove or clear reaches them.
     */
    private ObservableList<I_Appointment> mAppointments = null;
    private I_AppointmentListener mAppointmentListener = null;

    /**
     * Selection shared with the listener by reference; it grows on each select and is emptied only
     * by selectAppointment(null).
     */
    private List<I_Appointment> mSelectedAppointments = new ArrayList<I_Appointment>(1);

    private ASkinDay mSelectedDay = null;

    /**
     * Number of day columns in week and month view; only the value 7 triggers the Sunday shift in
     * setDate.
     */
    private int mDaysOfWeek = 0;
    /**
     * Sets the month grid height as hours times 30 pixels, for example 8.5 hours gives 255.
     */
    private double mWorkingHours = 0.0;
    /**
     * Kept so setDate can repaint the week panel after changing its days.
     */
    private ACalendarPanel week;

    public ASkinContainer(int pDaysOfWeek, double pWorkingHours) {
        mDaysOfWeek = pDaysOfWeek;
        mWorkingHours = pWorkingHours;

        mAppointments = FXCollections.observableArrayList();
    }

    public List<I_Appointment> getSelectedAppointments() {
        return mSelectedAppointments;
    }

    public void selectAppointment(I_Appointment pAppointment) {
        // A null argument clears the selection: the listener sees the filled list before it is
        // emptied and the view repainted. A null argument on an empty selection does nothing.
        if(pAppointment == null && !mSelectedAppointments.isEmpty()) {
            mAppointmentListener.deselect(getSelectedAppointments());
            mSelectedAppointments.clear();
            updateUI();
        } else if(pAppointment != null) {
            // A non-null appointment is appended with no check for one already selected, and the
            // listener gets the whole selection.
            mSelectedAppointments.add(pAppointment);
            mAppointmentListener.select(getSelectedAppointments());
        }

    }

    public void createAppointment(ASkinDay pASkinDay) {
        mAppointmentListener.create(pASkinDay.getCalendar());
    }

    public void modifyAppointment() {
        // Passes the live selection, even when it is empty.
        mAppointmentListener.modify(getSelectedAppointments());
    }

    /**
     * Asks the listener to delete the selected appointments, handed over as a copy, because the
     * removal clears the selection.
     */
    public void deleteAppointment() {
        if(!mSelectedAppointments.isEmpty()) {
            mAppointmentListener.delete(new ArrayList<I_Appointment>(mSelectedAppointments));
        }
    }

    /**
     * Moves an appointment to the day pTo, keeping its time and duration. It is taken out of the
     * list while it changes, so every view drops it under its old day.
     */
    public void moveAppointment(I_Appointment pAppointment, Calendar pTo) {
        removeAppointment(pAppointment);
        Calendar start = pAppointment.getStartTime();
        // The duration is taken before the start changes, for example 09:00 to 10:30 gives
        // 5,400,000 ms.
        long duration = pAppointment.getEndTime().getTimeInMillis() - start.getTimeInMillis();
        // Only year, month and day are set, so the start keeps its hour and minute.
        start.set(pTo.get(Calendar.YEAR), pTo.get(Calendar.MONTH), pTo.get(Calendar.DAY_OF_MONTH));
        pAppointment.setStartTime(start);
        // The end is rebuilt from the new start plus the duration, so 23:00 to 01:00 still ends on
        // the day after the target day.
        Calendar end = (Calendar)start.clone();
        end.setTimeInMillis(start.getTimeInMillis() + duration);
        pAppointment.setEndTime(end);
        addAppointment(pAppointment);
        // The listener is told only after the appointment is back in the list under its new day.
        mAppointmentListener.modify(Collections.singletonList(pAppointment));
    }

    public ASkinDay getSelectedDay() {
        return mSelectedDay;
    }

    public void setSelectedDay(ASkinDay pSelectedDay) {
        this.mSelectedDay = pSelectedDay;
    }

    public int getDaysOfWeek() {
        return mDaysOfWeek;
    }

    public double getWorkingHours() {
        return mWorkingHours;
    }

    public Calendar getSelectedCalendar() {
        ASkinDay selectedDay = getSelectedDay();
        if(selectedDay != null) {
            return selectedDay.getCalendar();
        }
        // No day selected yields null.
        return null;
    }

    public JComponent getSkinPanel(ATimeOrganizerPanel.Skin pSkin) {
        mSelectedSkin = pSkin;

        // Each panel is built once and reused; any other skin value returns null.
        switch (pSkin) {
            case day:
                if(mDayPanel == null) {
                    this.buildDayPanel();
                }
                return mDayPanel;
            case week:
                if(mWeekPanel == null) {
                    this.buildWeekPanel();
                }
                return mWeekPanel;
            case month:
                if(mMonthPanel == null) {
                    this.buildMonthPanel();
                }
                return mMonthPanel;
                default:
                    return null;
        }

    }

    /**
     * Hier werden nun einfach die einmalig erzeugte Element den Panels
     * unterschoben.
     */
    private void buildDayPanel() {

        // The scale sits inside the scrolled area, so hour labels scroll together with the day.
        ScalePanel scale = new ScalePanel();

        mSkinDay = new ASkinDay(this, CalendarMode.Day);
        Component dayHeader = mSkinDay.getHeader();

        // In day view the single day cell listens to the list itself.
        mAppointments.addListener(mSkinDay);

        JPanel dayArea = new JPanel(new BorderLayout());
        dayArea.add(scale, BorderLayout.WEST);
        dayArea.add(mSkinDay, BorderLayout.CENTER);

        mDayScrollPane = new JScrollPane();
        mDayScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(SCROLL_BAR_WIDTH, -1));
        mDayScrollPane.setViewportView(dayArea);

        // Panel fuer die verschiedenen Bereiche (Ruler, Agenda, TableHeader und ScrollBalken)

        mDayPanel = new JPanel();
        // Row one holds the fixed header between two struts, row two the scroll pane across all
        // three columns, so the header stays visible while the day scrolls.
        FormLayout layout = new FormLayout(
                "pref, pref:grow, pref", // columns
                "pref, pref:grow"); // rows

        PanelBuilder builder = new PanelBuilder(layout, mDayPanel);

        CellConstraints cc = new CellConstraints();
        // The strut matches the scale width so the header starts above the day column.
        builder.add(Box.createHorizontalStrut(SCALE_WIDTH), cc.xy(1, 1));
        builder.add(dayHeader, cc.xy(2, 1));
        builder.add(Box.createHorizontalStrut(SCROLL_BAR_WIDTH), cc.xy(3, 1));
        builder.add(mDayScrollPane, cc.xywh(1, 2, 3, 1));
    }

    /**
     * Hier werden nun einfach die einmalig erzeugte Element den Panels
     * unterschoben.
     */
    private void buildWeekPanel() {

        ScalePanel scale = new ScalePanel();

        // Preferred header height is 20 pixels inside a 22-pixel layout row.
        JPanel weekHeader = new JPanel(new GridLayout(1, mDaysOfWeek)) {

            @Override
            public Dimension getPreferredSize() {
                return new Dimension(-1, 20);
            }

        };

        // In week view the calendar panel, not the single day cells, listens to the list.
        week = new ACalendarPanel(this, CalendarMode.Week, mDaysOfWeek);

        mSkinWeek = new ASkinDay[mDaysOfWeek];
        for(int ii = 0; ii < mDaysOfWeek; ii++) {
            mSkinWeek[ii] = new ASkinDay(this, CalendarMode.Week);
            // The header gets each day's header in the same order as the columns.
            week.add(mSkinWeek[ii], ii);
            weekHeader.add(mSkinWeek[ii].getHeader());
        }

        mAppointments.addListener(week);

        JPanel weekArea = new JPanel(new BorderLayout());
        weekArea.add(scale, BorderLayout.WEST);
        weekArea.add(week, BorderLayout.CENTER);

        mWeekScrollPane = new JScrollPane();
        mWeekScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(SCROLL_BAR_WIDTH, -1));
        mWeekScrollPane.setViewportView(weekArea);

        // Panel fuer die verschiedenen Bereiche (Ruler, Agenda, TableHeader und ScrollBalken)

        mWeekPanel = new JPanel();
        FormLayout layout = new FormLayout(
                "pref, pref:grow, pref", // columns
                "22px, pref:grow"); // rows

        PanelBuilder builder = new PanelBuilder(layout, mWeekPanel);

        CellConstraints cc = new CellConstraints();
        builder.add(Box.createHorizontalStrut(SCALE_WIDTH), cc.xy(1, 1));
        builder.add(weekHeader, cc.xy(2, 1));
        // Platzhalter über dem Scrollbalken
        builder.add(Box.createHorizontalStrut(SCROLL_BAR_WIDTH), cc.xy(3, 1));
        builder.add(mWeekScrollPane, cc.xywh(1, 2, 3, 1));
    }

    /**
     * Hier werden nun einfach die einmalig erzeugte Element den Panels
     * unterschoben.
     */
    private void buildMonthPanel() {
        JLabel label;
        int row;
        int col;

        Calendar dayCalendar = new GregorianCalendar();

        // Mit der Calendar einmal zum Anfang gehen ...
        int currentDayOfWeek = dayCalendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.SUNDAY is 1, so adding 1 minus the weekday moves to the Sunday of this week,
        // for example Wednesday (4) plus -3.
        dayCalendar.add(Calendar.DAY_OF_WEEK, 1 - currentDayOfWeek);

        // Für die Anzeige der Wochentage z.B. Montag, Dienstag...
        JPanel monthHeader = new JPanel(new GridLayout(1, mDaysOfWeek));
        for(int ii = 0; ii < mDaysOfWeek; ii++) {
            // Stepping before reading makes the first label Monday; with five days the labels run
            // Monday to Friday.
            dayCalendar.add(Calendar.DAY_OF_WEEK, 1);
            label = new JLabel(dayCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, ATextResource.getLocale())) {

                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(90, 20);
                }

            };
            label.setHorizontalAlignment(SwingConstants.CENTER);
            monthHeader.add(label);
        }

        // Six rows by the day count; the height follows the working hours, like the week-number
        // panel beside it.
        JPanel month = new JPanel(new GridLayout(MAX_WEEKS_OF_MONTH, mDaysOfWeek)) {

            @Override
            public Dimension getPreferredSize() {
                return new Dimension(-1, (int)(mWorkingHours * 30));
            }

        };

        mSkinMonth = new ASkinDay[MAX_WEEKS_OF_MONTH][mDaysOfWeek];
        for(row = 0; row < MAX_WEEKS_OF_MONTH; row++) {
            for(col = 0; col < mDaysOfWeek; col++) {
                mSkinMonth[row][col] = new ASkinDay(this, CalendarMode.Month);
                month.add(mSkinMonth[row][col]);

                // In month view every cell listens to the list on its own.
                mAppointments.addListener(mSkinMonth[row][col]);
            }
        }

        if(mWeekNumberPanel == null) {

            mWeekNumberPanel = new JPanel(new GridLayout(MAX_WEEKS_OF_MONTH, 1)) {

                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(WEEK_NUMBERS_WIDTH, (int)(mWorkingHours * 30));
                }
            };

            // One empty right-aligned label per row; setDate fills in the week numbers by row
            // index.
            for(row = 0; row < MAX_WEEKS_OF_MONTH; row++) {
                label = new JLabel();
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                mWeekNumberPanel.add(label);
            }

        }

        // Panel fuer die verschiedenen Bereiche (Ruler, Agenda, TableHeader und ScrollBalken)

        mMonthPanel = new JPanel();
        // Unlike the other views, the month grid is not in a scroll pane, hence no scroll-bar
        // strut.
        FormLayout layout = new FormLayout(
                "pref, pref:grow", // columns
                "pref, pref:grow"); // rows

        PanelBuilder builder = new PanelBuilder(layout, mMonthPanel);

        CellConstraints cc = new CellConstraints();
        builder.add(monthHeader, cc.xy(2, 1));
        builder.add(mWeekNumberPanel, cc.xy(1, 2));
        builder.add(month, cc.xy(2, 2));
    }

    public JScrollPane getScrollPane() {
        // Month view has no scroll pane and returns null.
        switch (mSelectedSkin) {
            case day:
                return mDayScrollPane;
            case week:
                return mWeekScrollPane;
            case month:
            default:
                return null;
        }
    }

    public void addAppointmentListener(I_AppointmentListener pAppointmentListener) {
        // Replaces any earlier listener; only one is kept.
        mAppointmentListener = pAppointmentListener;
    }

    public void addAppointment(I_Appointment pAppointment) {
        mAppointments.add(pAppointment);
    }

    public void removeAppointment(I_Appointment pAppointment) {
        // Removes the first equal element, if any.
        mAppointments.remove(pAppointment);
    }

    public void clear() {
        mAppointments.clear();
    }

    /**
     * Setzt das angezeigte Datum für den gewählten Skin.<br>
     * Die Termine werden dabei vorübergehend entfernt und danach wieder
     * hinzugefügt.
     */
    public void setDate(Calendar pCalendar) {
        List<I_Appointment> saveAppointments = null;

        // Termine zwischenspeichern und nach dem Datumswechsel wieder hinzufügen
        if(mAppointments.size() > 0) {
            // Appointments are copied before clear() so the views drop them under the old dates
            // and take them back under the new ones.
            saveAppointments = new ArrayList<I_Appointment>(mAppointments);
            clear();
        }

        // Only the current skin is redated; other built skins keep their old dates, and the
        // current skin's panel must already be built.
        switch (mSelectedSkin) {
            case day: {
                mSkinDay.setDate(pCalendar);
                mSkinDay.updateUI();
                break;
            }

            case week: {
                // Moving to Sunday and stepping one day before each column makes the first column
                // Monday. A Sunday in a 7-day week is moved back 7 days first so it stays as the
                // last column: Sunday the 10th gives Monday the 4th to Sunday the 10th, while with
                // 5 days it gives Monday the 11th to Friday the 15th.
                int currentDayOfWeek = pCalendar.get(Calendar.DAY_OF_WEEK);
                Calendar cal = (Calendar)pCalendar.clone();
                cal.add(Calendar.DAY_OF_WEEK, 1 - currentDayOfWeek);
                if(currentDayOfWeek == Calendar.SUNDAY && mDaysOfWeek == 7) {
                    cal.add(Calendar.DAY_OF_YEAR, -7);
                }

                for(int ii = 0; ii < mDaysOfWeek; ii++) {
                    cal.add(Calendar.DAY_OF_WEEK, 1);
                    mSkinWeek[ii].setDate(cal);
                }

                final ACalendarPanel calendarPanel = week;

                // The repaint is queued on the event thread, so when setDate runs there it happens
                // after the appointments are re-added below.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if(calendarPanel != null) {
                            calendarPanel.updateUI();
                        }
                    }
                });
                break;
            }

            case month: {
                Component[] weekNumbers;
                int row, col;
                int currentMonth = pCalendar.get(Calendar.MONTH);
                int currentDayOfMonth = pCalendar.get(Calendar.DAY_OF_MONTH);

                Calendar cal = (Calendar)pCalendar.clone();
                // Starts from the 1st of the month.
                cal.add(Calendar.DAY_OF_MONTH, 1 - currentDayOfMonth);

                // If the 1st is a Sunday in a 7-day grid, going back 7 days lets the Monday step
                // below land before the 1st, not after it, so the 1st shows in the first row's
                // last column.
                if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && mDaysOfWeek == 7) {
                    cal.add(Calendar.DAY_OF_YEAR, -7);
                }

                weekNumbers = mWeekNumberPanel.getComponents();

                for(row = 0; row < MAX_WEEKS_OF_MONTH; row++) {
                    for(col = 0; col < mDaysOfWeek; col++) {
                        if(col == 0) {
                            // Auf den Montag der Woche gehen und die Wochennummer anzeigen
                            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                            // Monday (2) minus the weekday moves back for Tuesday to Saturday but
                            // forward one day from Sunday (1), which is why the shift above is
                            // needed.
                            cal.add(Calendar.DAY_OF_WEEK, Calendar.MONDAY - dayOfWeek);
                            int weekNumber = cal.get(Calendar.WEEK_OF_YEAR);

                            JLabel label = (JLabel)weekNumbers[row];
                            label.setText(String.valueOf(weekNumber) + " ");
                            label.updateUI();
                        }
                        else {
                            // Other columns step one day to the right.
                            cal.add(Calendar.DAY_OF_WEEK, 1);
                        }

                        // Nun den Enabled Status pruefen.
                        if(currentMonth == cal.get(Calendar.MONTH)) {
                            mSkinMonth[row][col].setEnabled(true);
                        }
                        else {
                            mSkinMonth[row][col].setEnabled(false);
                        }

                        mSkinMonth[row][col].setDate(cal);

                        mSkinMonth[row][col].updateUI();
                    }
                    // Skips the days not shown, for example 2 after Friday with five columns, so
                    // the next row's first column again moves to Monday.
                    cal.add(Calendar.DAY_OF_MONTH, 7 - mDaysOfWeek);
                }
                break;
            }
        }

        if(saveAppointments != null) {
            // Re-adding lets each view pick up the appointments that fall on its new dates.
            mAppointments.addAll(saveAppointments);
        }

    }

    /**
     * Unikales skalapanel, dass eigentlich natürlich für alle gleich ist.<br>
     */
    private static class ScalePanel extends JPanel {

        public ScalePanel() {
            setBackground(COLOR_SCALE_BACKGROUND);
        }

        @Override
        public Dimension getPreferredSize() {
            // Preferred size of 40 by 720 pixels.
            return new Dimension(SCALE_WIDTH, SCALE_HEIGHT);
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2d.setColor(COLOR_SCALE_FOREGROUND);
            g2d.setFont(SCALE_FONT);

            int w = getWidth();
            getHeight();
            int hour = 0;
            int y = 0;

            // Eine Linie pro Stunde, beschriftet bis auf die letzte
            while(hour <= 24) {
                g2d.drawLine(1, y, w, y);

                if(hour < 24) {
                    // Two-digit hour followed by two degree signs, for example 7 gives "07°°".
                    String text = String.format("%02d°°", Integer.valueOf(hour));
                    // The baseline is 14 pixels below the line, so the text sits just under it.
                    g2d.drawString(text, 5, y + 14);
                }

                hour++;
                // The position is truncated to whole pixels from the hour height set in
                // ATimeOrganizerPanel.
                y = (int)(hour * ATimeOrganizerPanel.SCALE_HOUR);
            }
        }
   }

}
