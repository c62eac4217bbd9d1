/*
 * Swing panel that paints a week grid 720 pixels tall, with hour and half-hour lines and one
 * column per day. It draws the appointments held in AppointmentList and lets the mouse select,
 * create, move or resize them. As a ListChangeListener it mirrors added and removed I_Appointment
 * objects into AppointmentList as GraphicAppointment wrappers. mouseMoved stores the appointment
 * under the pointer in mChangedAppointment. mousePressed starts dragging it and takes it out of
 * AppointmentList; mouseDragged changes its time, and mouseReleased adds it back. Day columns
 * arrive through add and are found by x position.
 */
package ch.velrerex.jALib.timeOrganizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import javafx.collections.ListChangeListener;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ACalendarPanel extends JPanel implements ListChangeListener<I_Appointment>, MouseListener, MouseMotionListener, Scrollable
{
  private static final Color COLOR_FOREGROUND_HOUR     = ASkinContainer.COLOR_SCALE_FOREGROUND;
  private static final Color COLOR_FOREGROUND_HALFHOUR = new Color(200, 200, 255);
  private static final Color COLOR_DAY_LINE            = new Color(  0,   0, 255);

  private GraphicAppointment mGraphicAppointment = null;
  private int mDayWidth = 0;
  private ASkinContainer mParent = null;
  /**
   * One slot per day column, filled through add. paintComponent reads slot 0, so that slot must be
   * set before the first paint.
   */
  private ASkinDay[] mDayList = null;
  /**
   * Last appointment passed to selectAppointment; mouseDragged checks it so it does not reselect
   * on every event.
   */
  private I_Appointment mSelectedAppointment = null;
  /**
   * Appointment under the pointer, set by mouseMoved. Press, drag and release all act on it.
   */
  private GraphicAppointment mChangedAppointment = null;
  /**
   * Pixel step that scroll increments snap to. With 1, each unit scroll moves exactly one pixel.
   */
  private int mMaxUnitIncrement = 1;
  /**
   * Y of the previous press or drag event, used to tell which way a drag is moving.
   */
  private int mLastYCoordinate = 0;
  /**
   * Static, so every panel shares one time cursor.
   */
  private static TimeCursor mTimeCursor = new TimeCursor();

  public ACalendarPanel( ASkinContainer pParent, ASkinContainer.CalendarMode pCalendarMode, int pDaysOfWeek )
  {
    // Double buffered.
    super( true );

    mParent  = pParent;
    mDayList = new ASkinDay[ pDaysOfWeek ];
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  @Override
  public void onChanged(ListChangeListener.Change<? extends I_Appointment> changes)
  {
    // Each change step handles removals first, then additions. Added appointments are wrapped in
    // Week mode from their start time and the parent's working hours.
    while (changes.next()) 
    {
      for (I_Appointment appointment : changes.getRemoved())
      {
        // a removed appointment is no longer the one under the mouse
        if ( mChangedAppointment != null && mChangedAppointment.getAppointment() == appointment )
        {
          mChangedAppointment = null;
        }
        AppointmentList.remove( appointment );
      }
      for (I_Appointment appointment : changes.getAddedSubList())
      {
        Calendar startDate = appointment.getStartTime();
        GraphicAppointment ga = new GraphicAppointment( appointment, ASkinContainer.CalendarMode.Week, startDate, mParent.getWorkingHours() );
        AppointmentList.add( ga );
      }
    }
    updateUI();
  }


  @Override
  public Component add( Component pComponent, int pIndex )
  {
    // A day is only stored at pIndex, not added as a child, so pIndex must lie within the day
    // count. Other components go to JPanel.
    if ( pComponent instanceof ASkinDay )
    {
      mDayList[pIndex] = (ASkinDay) pComponent;
      return pComponent;
    }
    return super.add( pComponent, pIndex );
  }

  /**
   * Passes the appointment to the parent, or null to clear the selection, and records it.
   */
  private void selectAppointment( I_Appointment pAppointment )
  {
    if ( pAppointment == null )
    {
      mParent.selectAppointment( null );
    }
    else
    {
      mParent.selectAppointment( pAppointment );
    }
    mSelectedAppointment = pAppointment;
  }

  @Override
  public Dimension getPreferredSize()
  {
    // Width is the first day header's width times the day count, for example 7 days of 140 pixels
    // give 980. With no days it falls back to 1000. Height is the fixed grid height.
    int width = 1000;

    if ( mDayList != null && mDayList.length > 0 )
    {
      int dayWidth = mDayList[0].getHeader().getWidth();
      width = dayWidth * mDayList.length;
    }

    return( new Dimension( width, 720 ) );
  }

  @Override
  public void paintComponent( Graphics g )
  {
    super.paintComponent( g );

    // Drawing goes to a copy of the Graphics, disposed at the end, so colour changes stay out of
    // later painting.
    Graphics2D g2d = (Graphics2D) g.create();
    int dayWidth = mDayList[0].getHeader().getWidth();
    int weekWidth = dayWidth * mDayList.length;
    int height = 720;

    for (int ii = 0; ii < mDayList.length; ii++)
    {
      g2d.setColor( mDayList[ii].getBackground() );
      // Each fill spans the whole week width from its own x, so each later day paints over the
      // right part of the earlier ones, leaving one strip per day.
      g2d.fillRect( ii * dayWidth, 0, weekWidth, height);
      g2d.setColor( COLOR_DAY_LINE );
      g2d.drawLine( ii * dayWidth, 1, ii * dayWidth, height );
    }

    // hour lines every 30 pixels, half-hour lines in between
    int hour = 0;
    int y = 0;
    // Hours run 0 to 24 inclusive so the bottom line is drawn; only the first 24 get a half-hour
    // line, 15 pixels below. y is then recomputed from the hour, not accumulated.
    while( hour <= 24)
    {
      g2d.setColor( COLOR_FOREGROUND_HOUR );
      g2d.drawLine( 0, y, weekWidth, y );

      if (hour < 24)
      {
        y      += 15.0;
        g2d.setColor( COLOR_FOREGROUND_HALFHOUR );
        g2d.drawLine( 1, y, weekWidth, y );
      }
      hour += 1;
      y     = (int) (hour * ATimeOrganizerPanel.SCALE_HOUR);
    }

    // ------------------- draw the appointments -------------------
    // ---------------------- of this panel ------------------------
    if (mChangedAppointment != null && mChangedAppointment.isDragging())
    {
      mChangedAppointment.draw( 0, g2d, dayWidth );
    }
    AppointmentList.drawAppointments( g2d, mDayList, dayWidth );

    // Drawn last, so the time cursor sits on top.
    mTimeCursor.draw( g2d, null );

    g2d.dispose();
  }

  /**
   * Uses columns of equal width taken from the current panel width. For example, 700 pixels over 7
   * days gives 100-pixel columns, so x 350 maps to day 3.
   */
  private int getDayOfWeek( MouseEvent pEvent )
  {
    int weekWidth = getWidth();
    int dayWidth = weekWidth / mDayList.length;
    return (int) Math.floor( (double) pEvent.getX() / dayWidth );
  }

  /**
   * Null outside the columns. For example, at width 705 the columns are 100 pixels, so x 702 gives
   * index 7, past the last day.
   */
  private ASkinDay getDay( MouseEvent pEvent )
  {
    int dayOfWeek = getDayOfWeek( pEvent );
    if ( dayOfWeek >= 0 && dayOfWeek < mDayList.length )
    {
      return mDayList[ dayOfWeek ];
    }
    return null;
  }

  /**
   * Left edge of the column under the event; GraphicAppointment receives it as its x offset.
   */
  private int getDayOffsetX( MouseEvent pEvent )
  {
    int weekWidth = getWidth();
    int dayWidth = weekWidth / mDayList.length;
    return getDayOfWeek( pEvent ) * dayWidth;
  }

  @Override
  public void mouseDragged(MouseEvent pEvent)
  {
    if (mChangedAppointment != null)
    {
      // If the dragged appointment is not the selected one, the selection is cleared first and
      // then set to it.
      if (mSelectedAppointment == null || mSelectedAppointment != mChangedAppointment.getAppointment())
      {
        selectAppointment( null );
        selectAppointment( mChangedAppointment.getAppointment() );
      }

      ASkinDay skinDay = getDay( pEvent );
      if ( skinDay != null )
      {
        // The time changes only while the pointer is over a day column; outside, the appointment
        // keeps its last time.
        mChangedAppointment.changeTime( pEvent.getPoint(), getDayOffsetX( pEvent ), skinDay.getCalendar() );
        mParent.modifyAppointment();

        // keep the moving edge of the appointment visible
        Rectangle r = null;
        int deltaY = (int) mChangedAppointment.getDeltaY();

        // If the previous y is greater than the current one, the drag moves up and the view
        // scrolls to the top edge. For example, last 300 and now 290 give signum 1. Otherwise it
        // scrolls to the bottom edge, which is the event y minus getDeltaY plus the height.
        if (Math.signum( (double) (mLastYCoordinate - pEvent.getPoint().y) ) >= 1)
        {
          r = new Rectangle( 1, pEvent.getY() - deltaY, 1, 1);
        }
        else
        {
          r = new Rectangle( 1, (pEvent.getY() - deltaY + mChangedAppointment.getHeight()), 1, 1);
        }
        scrollRectToVisible( r );
      }

      // Updated even outside the columns, so the next direction test compares against this event.
      mLastYCoordinate = pEvent.getPoint().y;

      updateUI();
    }
  }

  @Override
  public void mouseMoved(MouseEvent pEvent)
  {
    ASkinDay day = getDay(pEvent);
    // Outside the day columns nothing changes, including the current hover target.
    if (day == null) return;
    Date date = day.getCalendar().getTime();

    if (mChangedAppointment != null)
    {
      // The previous target's change sensor is switched off before a new target is searched.
      mChangedAppointment.setShowChangeSensor(false);
    }

    Set<GraphicAppointment> graphicAppointments = AppointmentList.getListOfDay(date);
    // The hover target is cleared on every move, so a press on a day without appointments drags
    // none.
    mChangedAppointment = null;
    if (graphicAppointments != null && graphicAppointments.size() > 0)
    {
      boolean showHandCursor = false;
      boolean showCrosshairCursor = false;

      // The first appointment whose contains reports Center, Start or End becomes the target.
      // Center gives a hand cursor; Start or End give a crosshair.
      for (GraphicAppointment ga : graphicAppointments)
      {
        ASkinDay.AppointmentChangeMode am = ga.contains(pEvent.getPoint());

        if (am == ASkinDay.AppointmentChangeMode.Center)
        {
          mChangedAppointment = ga;
          showHandCursor = true;
          break;
        }
        else if (am == ASkinDay.AppointmentChangeMode.Start || am == ASkinDay.AppointmentChangeMode.End)
        {
          mChangedAppointment = ga;
          showCrosshairCursor = true;
          break;
        }
      }

      if (showHandCursor)
      {
        setCursor(Cursor.getPredefinedCursor( Cursor.HAND_CURSOR));
        mTimeCursor.setVisible( false );
        if (mChangedAppointment != null)
        {
          mChangedAppointment.setShowChangeSensor( true );
        }
        updateUI();
        return;
      }
      else if (showCrosshairCursor)
      {
        setCursor(Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR));
        mTimeCursor.setVisible( false );
        if (mChangedAppointment != null)
        {
          mChangedAppointment.setShowChangeSensor( true );
        }
        updateUI();
        return;
      }
      else
      {
        // The pointer is on a day with appointments but over none of them, so the default cursor
        // and the time cursor come back.
        setCursor(Cursor.getDefaultCursor());
        mTimeCursor.setVisible( true );
        if (mChangedAppointment != null)
        {
          mChangedAppointment.setShowChangeSensor( false );
        }
      }
    }

    mTimeCursor.setTime( pEvent.getPoint() );
    mTimeCursor.setDate( date );

    updateUI();
  }

  @Override
  public void mouseClicked(MouseEvent pEvent)
  {
    System.out.println( "ACalendarPanel.mouseClicked()" );
    // Day and appointment selection are cleared first, so a click on empty space deselects.
    mParent.setSelectedDay( null );
    selectAppointment( null );
    // A hit only selects that appointment. A miss creates a new one at the clicked day and time.
    GraphicAppointment ga = AppointmentList.select( pEvent.getPoint() );
    if ( ga != null )
    {
      selectAppointment( ga.getAppointment() );
      return;
    }

    mTimeCursor.setTime( pEvent.getPoint() );

    ASkinDay day = getDay( pEvent );
    if ( day != null )
    {
      Calendar calendar = day.getCalendar();
      // The cursor date becomes the clicked day at the hour and minute the cursor derived from the
      // point.
      calendar.set( Calendar.HOUR_OF_DAY, mTimeCursor.getHour() );
      calendar.set( Calendar.MINUTE, mTimeCursor.getMinute() );
      mTimeCursor.setDate( calendar.getTime() );

      mParent.createAppointment( day );
    }
  }

  @Override
  public void mousePressed(MouseEvent pEvent)
  {
    System.out.println( "AWeekDnDPanel.mousePressed()" );
    // A drag starts only if mouseMoved left a target and the press falls in a day column. The
    // appointment stays out of AppointmentList until release.
    if (mChangedAppointment != null)
    {
      ASkinDay day = getDay( pEvent );
      if ( day != null )
      {
        mChangedAppointment.saveFirstCoordinates( pEvent.getPoint(), getDayOffsetX( pEvent ) );
        mChangedAppointment.setDragging( true );
        AppointmentList.remove( mChangedAppointment.getAppointment() );
      }
    }
    // Recorded on every press, so the first drag event has a reference y.
    mLastYCoordinate = pEvent.getPoint().y;
  }

  @Override
  public void mouseReleased(MouseEvent pEvent)
  {
    // Ends the drag: the error display is cleared, the appointment is updated and added back to
    // AppointmentList.
    if (mChangedAppointment != null)
    {
      mChangedAppointment.setShowError( false );
      mChangedAppointment.setDragging( false );
      mChangedAppointment.update();
      AppointmentList.add( mChangedAppointment );
      updateUI();
    }
  }

  @Override
  public void mouseEntered(MouseEvent pEvent)
  {
    // The time cursor is shown only while the pointer is inside the panel.
    mTimeCursor.setTime( pEvent.getPoint() );
    mTimeCursor.setVisible( true );
    updateUI();
  }

  @Override
  public void mouseExited(MouseEvent pEvent)
  {
    mTimeCursor.setTime( pEvent.getPoint() );
    mTimeCursor.setVisible( false );
    updateUI();
  }

  @Override
  public Dimension getPreferredScrollableViewportSize()
  {
    return getPreferredSize();
  }

  @Override
  public int getScrollableUnitIncrement( Rectangle visibleRect, int orientation, int direction )
  {
    // Returns the distance to the next multiple of mMaxUnitIncrement in the scroll direction. For
    // example, with step 10 at position 23, back gives 3 and forward gives 7. At an exact
    // multiple, either direction moves a full step.
    int currentPosition = 0;
    if ( orientation == SwingConstants.HORIZONTAL)
      currentPosition = visibleRect.x;
    else
      currentPosition = visibleRect.y;
    if ( direction < 0)
    {
      int newPosition = currentPosition - (currentPosition / mMaxUnitIncrement) * mMaxUnitIncrement;
      return (newPosition == 0) ? mMaxUnitIncrement : newPosition;
    }
    else
    {
      return ((currentPosition / mMaxUnitIncrement) + 1) * mMaxUnitIncrement - currentPosition;
    }
  }

  @Override
  public int getScrollableBlockIncrement( Rectangle visibleRect, int orientation, int direction )
  {
    // A block scroll moves one visible extent less one unit, so one unit stays in view as overlap.
    if ( orientation == SwingConstants.HORIZONTAL)
    {
      return visibleRect.width - mMaxUnitIncrement;
    }
    else
    {
      return visibleRect.height - mMaxUnitIncrement;
    }
  }

  @Override
  public boolean getScrollableTracksViewportWidth()
  {
    // Both tracking methods return false, so the panel keeps its preferred size and the viewport
    // scrolls instead of stretching it.
    return false;
  }

  @Override
  public boolean getScrollableTracksViewportHeight()
  {
    return false;
  }
}
