/*
 * A month grid of day labels that lets the user pick a date by mouse or arrow keys. Each new pick
 * is reported as a "select" property change. Row 0 holds translated weekday titles, and rows 1 to
 * 6 hold day numbers placed after an offset that is the first day's distance from Monday. A
 * leading column shows ISO week numbers. update(month, year) must run before days are selected or
 * looked up, because the row and column mapping and getSelectedDate depend on the offset, month
 * and year it stores. A single GregorianCalendar is reused by update, select, getCalendarDay and
 * getSelectedDate, so each call overwrites what the last one set.
 */
package ch.velrerex.jALib.calendar;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.gui.AChooseDateDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ACalendarPanel extends JPanel implements Observer, MouseListener, FocusListener, KeyListener {
  public final static String[] MONTHS           = {"JANUARY","FEBRUARY","MARCH","APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER" };
  public final static String[] DAYS             = {"MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY","SUNDAY"};
  private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1,1,1,1);
  private static final Border FOCUSED_BORDER = BorderFactory.createLineBorder(Color.yellow, 1);
  public static final String PROPERTY_CHANGE_SELECT = "select";

  /**
   * Scratch calendar shared by all methods; its time of day carries over into getSelectedDate.
   */
  private GregorianCalendar calendar;
  private ACalendarDay[][] days;
  private ACalendarDay[] weeks;
  private FocusablePanel daysGrid;
  private JLabel monthYearLabel;
  /**
   * Number of empty cells before day 1 in row 1: 0 when the month starts on Monday, 6 when it
   * starts on Sunday.
   */
  private int offset;
  private int lastDay;
  /**
   * The currently highlighted cell, or null when nothing is selected.
   */
  private ACalendarDay day;
  private AChooseDateDialog parent;
  private PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);
  /**
   * One-based month shown by the grid, with year beside it; both are set only by update(month,
   * year).
   */
  private int month;
  private int year;
  
  public ACalendarPanel() {
    try {
      parent=null;
      initComponents();
      ATextResource.addObserver(this);
    } catch(Exception e) {
      e.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  public ACalendarPanel(AChooseDateDialog pParent) {
    try {
      parent=pParent;
      initComponents();
      ATextResource.addObserver(this);
    } catch(Exception e) {
      e.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  //Component initialization
  private void initComponents() throws Exception  {
    calendar = new GregorianCalendar();
    days = new ACalendarDay[7][7];
    for (int i=0; i<7; i++) {
      days[0][i] = new ACalendarDay(ATextResource.getText(DAYS[i]), SwingConstants.RIGHT);
      if (!((i==5)||(i==6))){
        days[0][i].setTitleDecorations(true);
      } else {
        days[0][i].setTitleDecorations(false);
      }
    }
    for (int i=1; i<7; i++) {
      for (int j=0; j<7; j++) {
        days[i][j] = new ACalendarDay(" ", SwingConstants.RIGHT);
        days[i][j].setBorder(EMPTY_BORDER);
        days[i][j].addMouseListener(this);
        // The grid starts on Monday, so column 5 is Saturday and column 6 is Sunday.
        if (j==5) {
          days[i][j].setDayType(ACalendarDay.DayType.SATURDAY);
        } else if (j==6) {
          days[i][j].setDayType(ACalendarDay.DayType.SUNDAY);
        } else {
          days[i][j].setDayType(ACalendarDay.DayType.WORKINGDAY);
        }
      }
    }
    weeks = new ACalendarDay[7];
    for (int i=0; i<7; i++) {
      weeks[i] = new ACalendarDay("  ", SwingConstants.RIGHT);
      weeks[i].setBorder(EMPTY_BORDER);
    }

    // Eight columns, one week label and seven days per row. GridLayout fills row by row, so each
    // row's week label is added just before its first day; weeks[0] is the blank corner above the
    // week numbers.
    daysGrid = new FocusablePanel(new GridLayout(7, 8, 2, 2));
    daysGrid.addFocusListener(this);
    daysGrid.addKeyListener(this);
    for (int i=0; i<7; i++) {
      for (int j=0; j<7; j++) {
        if (j==0) {
          daysGrid.add(weeks[i]);
        }
        daysGrid.add(days[i][j]);
      }
    }  
    daysGrid.setBackground(Color.white);
    daysGrid.setBorder(BorderFactory.createLoweredBevelBorder());

    this.setLayout(new BorderLayout());
    add(daysGrid, BorderLayout.CENTER);
  }
  /**
   * The label is created on demand and shared with getmMonthYearLabel; its text is filled in only
   * by update and by the resource observer.
   */
  public void setDateLabelVisible(boolean pVisible) {
    if (pVisible) {
      if (monthYearLabel==null) {
        monthYearLabel = new JLabel();
        monthYearLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      }
      add(monthYearLabel, BorderLayout.NORTH);
    } else {
      if (monthYearLabel!=null) {
        remove(monthYearLabel);
      }
    }
  }
  /**
   * Reads the day number back from the selected label's text; returns -1 when nothing is selected
   * or the text is not a number.
   */
  private int getSelectedDay() {
    if (day==null) {
      return -1;
    }
    try {
      return Integer.parseInt(day.getText());
    } catch (NumberFormatException e) {
      return -1;
    }
  }
  /**
   * Deselects the old cell first. A null argument only removes the highlight and keeps the
   * reference. The event carries the old and new labels, and PropertyChangeSupport skips firing
   * when they are equal. Because of this, reselecting the same cell fires nothing.
   */
  private void setSelected(ACalendarDay newDay) {
    if (day!=null) {
      day.setSelected(false);
    }
    if (newDay==null) {
      return;
    }
    
    ACalendarDay oldDay=day;
    day = newDay;

    day.setSelected(true);
    // The date is set before firing so that listeners, and the equality check inside
    // firePropertyChange, see the new cell's date.
    day.setDate(getSelectedDate());
    mChangeSupport.firePropertyChange(PROPERTY_CHANGE_SELECT, oldDay, newDay);
  }
  private void setSelected(int newDay) {
    // Maps a one-based day number to its cell. With offset 2 (month starts Wednesday), day 10
    // gives index 11, so row 11/7+1 = 2 and column 11%7 = 4, which is the Friday of the second
    // week row.
    setSelected(days[(newDay+offset-1)/7+1][(newDay+offset-1)%7]);
  }
  public void select(Timestamp date) {
    if (date==null) {
      clearSelection();
      return;
    }
    // Only the day of month picks the cell, measured against the stored offset, so the grid must
    // already show this date's month.
    calendar.setTime(date);
    setSelectedDateComponents();
  }
  public void select(Date date) {
    if (date==null) {
      clearSelection();
      return;
    }
    calendar.setTime(date);
    setSelectedDateComponents();
  }
  private void setSelectedDateComponents() {
    int _day = calendar.get(Calendar.DAY_OF_MONTH);
    int _month = calendar.get(Calendar.MONTH);
    int _year = calendar.get(Calendar.YEAR);
    if (parent!=null) {
      parent.setYear(_year);
      // The dialog takes a one-based month.
      parent.setMonth(_month+1);
    }
    setSelected(_day);
  }
  public void select() {
    select(new Date());
  }
  /**
   * Unlike setSelected(null), this drops the reference and fires no event.
   */
  public void clearSelection() {
    if (day!=null) {
      day.setSelected(false);
      day = null;
    }
  }
  /**
   * Rebuilds the date from the selected label's number and the stored month and year. Hours,
   * minutes and seconds remain whatever the shared calendar last held.
   */
  public Date getSelectedDate() {
    int day = getSelectedDay();
    if (day<0) {
      return null;
    }
    calendar.set(Calendar.DAY_OF_MONTH, day);
    calendar.set(Calendar.MONTH, month-1);
    calendar.set(Calendar.YEAR, year);
    return calendar.getTime();
  }
  /**
   * Requires a current selection.
   */
  public ACalendarDay getSelectedCalendarDay() {
    day.setDate(getSelectedDate());
    return day;
  }
  /**
   * Returns null for a date outside the shown month and year; otherwise it stores pDate on the
   * matching cell.
   */
  public ACalendarDay getCalendarDay(Date pDate) {
    calendar.setTime(pDate);
    int _day = calendar.get(Calendar.DAY_OF_MONTH);
    int _month = calendar.get(Calendar.MONTH);
    int _year = calendar.get(Calendar.YEAR);
    if (_month+1 != month || _year != year) {
      return null;
    }
    ACalendarDay dayLabel = days[(_day+offset-1)/7+1][(_day+offset-1)%7];
    dayLabel.setDate(pDate);
    return dayLabel;
  }
  public JLabel getmMonthYearLabel() {
    if (monthYearLabel==null) {
      monthYearLabel = new JLabel();
      monthYearLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    }
    return monthYearLabel;
  }
  /**
   * Redraws the grid for a one-based month. When the month or year changes, the selection is
   * cleared before iday is read, so iday is -1 and nothing is reselected. For the same month, the
   * same day is selected again.
   */
  public void update(int pMonth, int pYear) {
    if (pMonth != month || pYear!=year) {
      clearSelection();
    }
    month=pMonth;
    year=pYear;
    int iday = getSelectedDay();
    for (int i=0; i<7; i++) {
      for (int j=0; j<7; j++) {
          days[j][i].setWorkingTimeType(ACalendarDay.WorkingTimeType.STANDARD);
      }
      // Rows 2 to 4 are always full in any month of 28 or more days, so only rows 1, 5 and 6 can
      // hold blank cells. Their background is forced back to white because setColor tints weekend
      // cells whose text is a space.
      days[1][i].setText(" ");
      days[5][i].setText(" ");
      days[6][i].setText(" ");
      days[1][i].setToday(false);
      days[5][i].setToday(false);
      days[6][i].setToday(false);
      days[1][i].setBackground(Color.white);
      days[5][i].setBackground(Color.white);
      days[6][i].setBackground(Color.white);
      weeks[i].setText(" ");
    }
    // Day 1 is set so that DAY_OF_WEEK below gives the weekday the month starts on.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.MONTH, pMonth-1);
    calendar.set(Calendar.YEAR, pYear);
    int day = -1;
    GregorianCalendar today = new GregorianCalendar();
    if ((calendar.get(Calendar.MONTH)==today.get(Calendar.MONTH)) && (calendar.get(Calendar.YEAR)==today.get(Calendar.YEAR))) {
      day = today.get(Calendar.DAY_OF_MONTH);
    }
    // Offset of first day in month: 
    // Sunday  (1) -> 6
    // Monday  (2) -> 0
    // Tuesday (3) -> 1
    // Wednesday (4) -> 2
    // Thursday (5) -> 3
    // Friday (6) -> 4
    // Saturday (7) -> 5
    offset = (calendar.get(Calendar.DAY_OF_WEEK)-1)-1;
    if (offset==-1) {
      offset=6;
    }
    lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    int row = 0, col = 0;
    // Leaves row at the last filled row, which the week-number loop uses as its limit. For
    // example, a 31-day month starting Sunday ends in row 6.
    for (int i=0; i<lastDay; i++) {
      row = (i+offset)/7+1;
      col = (i+offset)%7;
      days[row][col].setText(String.valueOf(i+1));
      if (day==i+1) {
        days[row][col].setToday(true);
      } else {
        days[row][col].setToday(false);
      }
    }
    // The week number of each filled row, as in Europe (ISO 8601): weeks start on Monday, like
    // the grid, and week 1 holds the year's first Thursday.
    GregorianCalendar week = (GregorianCalendar) calendar.clone();
    week.setFirstDayOfWeek(Calendar.MONDAY);
    week.setMinimalDaysInFirstWeek(4);
    // Starts from the 1st and steps 7 days per row, so each row's label is the week of a date in
    // that row, even when row 1 holds only the 1st.
    for (int i=1; i<=row; i++) {
      weeks[i].setText(String.valueOf(week.get(Calendar.WEEK_OF_YEAR)));
      week.add(Calendar.DAY_OF_MONTH, 7);
    }
    if (iday!=-1) {
      // Clamps the day number to lastDay; when the month is unchanged, the day number already lies
      // within it.
      if (iday>lastDay) {
        iday = lastDay;
      }
      setSelected(iday);
    }
    if (monthYearLabel!=null) {
      monthYearLabel.setText(ATextResource.getText(MONTHS[pMonth-1]) + " " + pYear);
    }
  }
  /**
   * Takes a zero-based day index, which is why callers pass dayNumber-1.
   */
  private int getRow(int day) {
    return (day+offset)/7+1;
  }
  private int getCol(int day) {
    return (day+offset)%7;
  }
  /**
   * Copies the working-time kind and string onto the shown cell for a day number between 1 and
   * lastDay; setting the kind recolours the cell.
   */
  public void update(int dayNumber, ACalendarDay pCalendarDay) {
    ACalendarDay day =days[getRow(dayNumber-1)][getCol(dayNumber-1)];
    day.setWorkingTimeType(pCalendarDay.getWorkingTimeType());
    day.setWorkingTimeString(pCalendarDay.getWorkingTimeString());
  }
  /**
   * Re-translates the weekday titles and month name when text resources change; the month name
   * needs month to have been set by update(month, year).
   */
  public void update(Observable o, Object arg) {
    for (int i=0; i<7; i++) {
      days[0][i].setText(ATextResource.getText(DAYS[i]));
    }
    if (monthYearLabel!=null) {
      monthYearLabel.setText(ATextResource.getText(MONTHS[month-1]) + " " + year);
    }
  }
  public void addPropertyChangeListener(PropertyChangeListener pListener) {
    mChangeSupport.addPropertyChangeListener(pListener);
  }
  public void removePropertyChangeListener(PropertyChangeListener pListener) {
    mChangeSupport.removePropertyChangeListener(pListener);
  }
  /**
   * Blank cells hold a single space and cannot be selected. Focus moves to the grid so that arrow
   * keys reach keyPressed.
   */
  public void mouseClicked(MouseEvent e) {
    ACalendarDay day = (ACalendarDay)e.getSource();
    if (!day.getText().equals(" ")) {
      setSelected(day);
    }
    daysGrid.requestFocus();
  }
  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }
  public void mousePressed(MouseEvent e) {
  }
  public void mouseReleased(MouseEvent e) {
  }
  /**
   * Reapplies the current cell's highlight; because old and new cells are equal, no property
   * change is fired.
   */
  public void focusGained(FocusEvent e) {
    setSelected(day);
  }
  public void focusLost(FocusEvent e) {
    setSelected(day);
  }
  /**
   * Left and right move by one day, and up and down move by one week row. The bounds keep the
   * selection within 1 to lastDay.
   */
  public void keyPressed(KeyEvent e) {
    int iday = getSelectedDay();
    // Arrow keys only move an existing selection
    if (iday < 1) {
      return;
    }
    switch (e.getKeyCode()) {
      case KeyEvent.VK_LEFT:
        if (iday>1) {
          setSelected(iday-1);
        }
        break;
      case KeyEvent.VK_UP:
        if (iday>7) {
          setSelected(iday-7);
        }
        break;
      case KeyEvent.VK_RIGHT:
        if (iday<lastDay) {
          setSelected(iday+1);
        }
        break;
      case KeyEvent.VK_DOWN:
        if (iday<=lastDay-7) {
          setSelected(iday+7);
        }
        break;
    }
  }
  public void keyReleased(KeyEvent e) {
  }
  public void keyTyped(KeyEvent e) {
  }
  /**
   * A panel that reports itself focus traversable, so the day grid can receive keyboard focus and
   * key events.
   */
  private static class FocusablePanel extends JPanel {
    public FocusablePanel(LayoutManager layout) {
      super(layout);
    }
    public boolean isFocusTraversable() {
      return true;
    }
  }
}
