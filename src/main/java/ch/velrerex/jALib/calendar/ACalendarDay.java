/*
 * A Swing label for one cell of a month grid. Its colours follow its weekday kind, its
 * working-time kind, its text and whether it is selected. Setting the day type, the working-time
 * type or the text each reapplies the colours through setColor. setSelected overrides those
 * colours until the cell is deselected, which restores them. The label also carries a date, a
 * working-hours value and a working-time string. Equality looks only at the calendar day of the
 * carried dates.
 */
package ch.velrerex.jALib.calendar;

import ch.velrerex.jALib.ATrace;

import java.awt.Color;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class ACalendarDay extends JLabel implements Cloneable{
  private static final Color WORKING_DAY_FOREGROUND            = Color.blue;
  public static final Color WORKING_DAY_BACKGROUND             = Color.white;
  private static final Color SUNDAY_DAY_FOREGROUND             = Color.black;
  public static final Color SUNDAY_DAY_BACKGROUND              = new Color(255, 177, 177);
  private static final Color SATURDAY_DAY_FOREGROUND           = Color.black;
  public static final Color SATURDAY_DAY_BACKGROUND            = new Color(255, 177, 177);
  public static final Color HOLIDAY_DAY_BACKGROUND             = new Color(255, 143, 107);
  public static final Color EXCEPTION_DAY_BACKGROUND           = new Color(199, 177, 255);
  private static final Color SELECTED_DAY_FOREGROUND           = Color.white;
  private static final Color SELECTED_NOT_WORKING_DAY_BACKGROUND = new Color(255, 107, 107);
  private static final Color SELECTED_WORKING_DAY_BACKGROUND   = new Color(107, 107, 255);
  private static final Border TODAY_BORDER                     = BorderFactory.createLineBorder(Color.green, 2);
  
  public enum DayType {SUNDAY, SATURDAY, WORKINGDAY};
  public enum WorkingTimeType {STANDARD, HOLIDAY, EXCEPTION};
  private boolean mIsSelected;
  private boolean mIsToday;
  private DayType mDayType;
  /**
   * Starts as STANDARD, so setColor keeps the weekday background until a holiday or exception kind
   * is set.
   */
  private WorkingTimeType mWorkingTimeType = WorkingTimeType.STANDARD;
  private String mWorkingTimeString = null;
  private double mWorkingHours;
  private Date mDate;
  
  public ACalendarDay(String pText, int pJustification) {
    super(pText, pJustification);
  }
  /**
   * Always sets a black foreground; the argument does not change the result.
   */
  public void setTitleDecorations(boolean isWorkingDay) {
    setForeground(Color.black);
  }
  public void setDayType(DayType pType) {
    mDayType = pType;
    setColor();
  }
  public DayType getDayType() {
    return mDayType;
  }
  public void setWorkingTimeType(WorkingTimeType pType) {
    mWorkingTimeType = pType;
    setColor();
  }
  public WorkingTimeType getWorkingTimeType() {
    return mWorkingTimeType;
  }
  /**
   * Applies weekday colours first, then lets HOLIDAY or EXCEPTION replace the background; STANDARD
   * leaves the weekday background in place. A Saturday or Sunday cell with null or empty text
   * stays white, while one with "6" gets the 255,177,177 background. A single space counts as
   * text.
   */
  private void setColor() {
    String text=null;
    if (mDayType != null) {
      text = getText();
      switch (mDayType) {
        case SUNDAY:
          setOpaque(true);
          setForeground(SUNDAY_DAY_FOREGROUND);
          if (text!=null && text.length()>0) {
            setBackground(SUNDAY_DAY_BACKGROUND);
          } else {
            setBackground(Color.white);
          }
          break;
        case SATURDAY:
          setOpaque(true);
          setForeground(SATURDAY_DAY_FOREGROUND);
          if (text!=null && text.length()>0) {
            setBackground(SATURDAY_DAY_BACKGROUND);
          } else {
            setBackground(Color.white);
          }
          break;
        case WORKINGDAY:
          setOpaque(true);
          setForeground(WORKING_DAY_FOREGROUND);
          setBackground(WORKING_DAY_BACKGROUND);
          break;
      }
    }
    // Runs after the weekday switch, so holiday and exception backgrounds win. Both cases make the
    // label opaque, so their colour shows even when no day type is set.
    if (mWorkingTimeType != null) {
      switch (mWorkingTimeType) {
        case HOLIDAY:
          setOpaque(true);
          setBackground(HOLIDAY_DAY_BACKGROUND);
          break;
        case EXCEPTION:
          setOpaque(true);
          setBackground(EXCEPTION_DAY_BACKGROUND);
          break;
      }
    }
  }
  public boolean isIsSelected() {
    return mIsSelected;
  }
  /**
   * When selecting, only WORKINGDAY gets the blue background; weekend cells and cells without a
   * day type get the red one. Deselecting clears opacity, but setColor sets it again for any cell
   * with a day type.
   */
  public void setSelected(boolean isSelected) {
    mIsSelected = isSelected;
    if (mIsSelected) {
      setOpaque(true);
      setForeground(SELECTED_DAY_FOREGROUND);
      if (mDayType==ACalendarDay.DayType.WORKINGDAY) {
        setBackground(SELECTED_WORKING_DAY_BACKGROUND);
      } else {
        setBackground(SELECTED_NOT_WORKING_DAY_BACKGROUND);
      }
    } else {
      setOpaque(false);
      setColor();
    }
  }
  public void setToday(boolean isToday) {
    mIsToday = isToday;
    if (mIsToday) {
      setBorder(TODAY_BORDER);
    } else {
      setBorder(null);
    }
  }
  public String getWorkingTimeString() {
    return mWorkingTimeString;
  }
  public void setWorkingTimeString(String workingTimeString) {
    mWorkingTimeString = workingTimeString;
  }
  public double getWorkingHours() {
    return mWorkingHours;
  }
  public void setWorkingHours(double workingHours) {
    mWorkingHours = workingHours;
  }
  public Date getDate() {
    return mDate;
  }
  public void setDate(Date date) {
    mDate = date;
  }
  /**
   * Overridden because the weekend background depends on whether the text is empty, so the colour
   * must be recomputed on every text change.
   */
  public void setText(String pText) {
    super.setText(pText);
    setColor();
  }
  /**
   * Compares day of month, month and year in the default time zone and ignores time of day. For
   * example, 10 March 08:00 equals 10 March 17:30. Returns false when either date is null, so a
   * cell without a date does not equal even itself.
   */
  public boolean equals(Object pDay) {
    if (!(pDay instanceof ACalendarDay)) {
      return false;
    } 
    Date date = ((ACalendarDay)pDay).getDate();
    if (mDate==null || date==null) {
      return false;
    }
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(date);
    GregorianCalendar _cal = new GregorianCalendar();
    _cal.setTime(mDate);
    if (cal.get(GregorianCalendar.DAY_OF_MONTH)!=_cal.get(GregorianCalendar.DAY_OF_MONTH)) {
      return false;
    }
    if (cal.get(GregorianCalendar.MONTH)!=_cal.get(GregorianCalendar.MONTH)) {
      return false;
    }
    if (cal.get(GregorianCalendar.YEAR)!=_cal.get(GregorianCalendar.YEAR)) {
      return false;
    }    
    return true;
  }
  /**
   * Copies the label and gives the copy its own Date, so changing the copy's date leaves this cell
   * unchanged. On failure it prints the trace, shows the error log and returns null.
   */
  public Object clone() {
    try {
      ACalendarDay day = (ACalendarDay)super.clone();
      if (mDate != null) {
        day.mDate = (Date)mDate.clone();
      }
      return day;
    } catch(CloneNotSupportedException cnsex) {
      cnsex.printStackTrace();
      ATrace.showErrorLog();
      return null;
    }
  }
}
