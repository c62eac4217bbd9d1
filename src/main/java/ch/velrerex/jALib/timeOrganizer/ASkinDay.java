package ch.velrerex.jALib.timeOrganizer;

import ch.velrerex.jALib.ATextResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javafx.collections.ListChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel für einen einzelnen Tag im <code>ASkinContainer</code>.<br>
 * Im Monatsmodus ist nur der Tag an sich selektiert. Ansonsten dient die
 * Y-Koordinate innerhalb des Panels als TimeCursor. Die X-Koordinate wird bei
 * der Mausbewegung dem Aktuellen gleichgesetzt.<br>
 * 
 * DragDrop umfasst das Verschieben und Dehnen/Schrumpfen von Appointments.<br>
 *
 */
public class ASkinDay extends JPanel implements ListChangeListener<I_Appointment>,
                                               MouseListener, MouseMotionListener,
                                               Scrollable {
    // Farben //
    /** Standardhintergrundfarbe. */
    private static final Color COLOR_BACKGROUND = new Color(250, 250, 250);
    /** Hintergrundfarbe für einen HeuteTag. */
    private static final Color COLOR_BACKGROUND_TODAY = new Color(220, 220, 255);
    /** Farbe für die Stundenlinie im Hintergrund. */
    private static final Color COLOR_FOREGROUND_HOUR = ASkinContainer.COLOR_SCALE_FOREGROUND;
    /** Farbe für die 30 minutige Stundenlinie im Hintergrund. */
    private static final Color COLOR_FOREGROUND_HALFHOUR = new Color(200, 200, 255);
    /** Farbe für den Tag an sich. */
    private static final Color COLOR_DAY_LINE = new Color(0, 0, 255);
    /** Farbe für den Tag, welcher gerade mit der Maus überfahren wird. */
    private static final Color COLOR_DAY_SELECTION = new Color(0, 255, 0);
    /** Farbe für die nicht aktiven Tage im Hintergrund. */
    private static final Color COLOR_DISABLED_DAY = new Color(177, 226, 255);
    /** Farbe für die Anzeige der Zeit während des changes. */
    private static final Color COLOR_CHANGE_TIME = new Color(107, 107, 255);
    /** SimpleDateFormatter für die Zeit. */
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm");


    // Schriftarten //
    /** Schriftart für die alle Termine. */
    private static final Font FONT_DIALOG_PLAIN_11 = new Font("Dialog", Font.PLAIN, 11);
    /** Schriftart für die alle Termine. */
    private static final Font FONT_DIALOG_PLAIN_10 = new Font("Dialog", Font.PLAIN, 10);

    /** Anzahl Pixel des Tag-Headers. */
    public static final int DAY_HEADER_HEIGHT = 11;

    /**
     * The part of an appointment under the pointer, as returned by contains on a
     * GraphicAppointment; null means the pointer misses it. Center moves the appointment, while
     * Start and End stretch or shrink its ends.
     */
    public enum AppointmentChangeMode {
        Center,  // Position des Appointments ändern
        Start,   // Starttime des Appointments ändern
        End      // Endtime des Appointments ändern
    }

    /** Der Header für den Tag. Mit Tageszahl und Wochendtaglabel. */
    private DayHeader mDayHeader = null;
    /** Die Liste aller Appointments in diesem Tag. */
    private List<GraphicAppointment> mGraphicAppointments = null;
    /** Das aktuelle selektierte Appointment. <br> Dies ist die Referenz auf das Orginal Appointment und nicht über die GraphicAppointments. */
    private I_Appointment mSelectedAppointment = null;
    
    /** Das aktuelle manipulierte GraphicAppointment unter der Maus. */
    private GraphicAppointment mChangedAppointment = null;
    /** Der Verweis auf den Container. */
    private ASkinContainer mParent = null;
    /** Die aktuelle Ansichtsart. */
    private ASkinContainer.CalendarMode mCalendarMode = null;
    /** Das Tagesdatum. */
    private Calendar mDayCalendar = null;
    /** Der Tag im aktuellen Jahr. */
    private int mDayOfYear = 0;
    /** Das aktuelle Jahr. */
    private int mYear = 0;
    /** Rahmen der Tagesselektion, solange die Maus über dem Tag ist. */
    private Rectangle2D mShapeDaySelection = null;
    /** Der Timecursor für das gesamte Panel. */
    private static TimeCursor mTimeCursor = new TimeCursor();
    /** Wert für die JScrollpane. Pixelweises Scrolling. */
    private int mMaxUnitIncrement = 1;

    protected ASkinDay(final ASkinContainer pParent,
                       final ASkinContainer.CalendarMode pCalendarMode) {
        super();
        this.mParent = pParent;
        this.mCalendarMode = pCalendarMode;
        this.mDayCalendar = new GregorianCalendar();
        this.mDayHeader = new DayHeader(this.mCalendarMode);
        
        this.setBackground(COLOR_BACKGROUND);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        // With autoscrolls on, Swing keeps sending synthetic drag events while the pointer is held
        // outside the panel, and these drive the scrolling in mouseDragged.
        this.setAutoscrolls(true);
    } // ASkinDay

  /**
   * Y of the last press or drag event.
   */
  private int mLastYCoordinate = 0;
  
    public void setDragGestureListener(final DragGestureListener pDragGestureListener) {
        // Each call attaches another drag recognizer to this panel.
        DragSource ds = new DragSource();
        ds.createDefaultDragGestureRecognizer(this,
                                              DnDConstants.ACTION_COPY_OR_MOVE,
                                              pDragGestureListener);
    } // setDragGestureListener
    
    /**
     * Setzt das neue Datum in das Panel.
     *
     * @param pCalendar Datum
     */
    public void setDate(final Calendar pCalendar) {
        // Only the instant is copied, so later changes to the caller's calendar do not affect this
        // day.
        this.mDayCalendar.setTimeInMillis(pCalendar.getTimeInMillis());
        this.mDayOfYear = this.mDayCalendar.get(Calendar.DAY_OF_YEAR);
        this.mYear = this.mDayCalendar.get(Calendar.YEAR);
        this.mDayHeader.setDate(this.mDayCalendar);
        
        // Ist das ein Heutetag? //
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        // Today is matched by year and day of year, ignoring the time of day.
        if ((this.mDayOfYear == today.get(Calendar.DAY_OF_YEAR))
                && (this.mYear == today.get(Calendar.YEAR))) {
            this.setBackground(COLOR_BACKGROUND_TODAY);
        } else {
            this.setBackground(COLOR_BACKGROUND);
        }
    } // setDate
    
    /**
     * Holt das interne Kalenderobjekt zurück.
     *
     * @return Calendarobjekt
     */
    public Calendar getCalendar() {
        return this.mDayCalendar;
    } // getCalendar

    /**
     * Holt das GraphicAppointment, welches gerade unter der Maus liegt.
     * 
     * @return GraphicAppointment oder null
     */
    public GraphicAppointment getSelectedGraphicAppointment() {
        return mChangedAppointment;
    } // getSelectedGraphicAppointment
    
    /**
     * Holt den Header dieses Tages.
     *
     * @return Component
     */
    public Component getHeader() {
        return this.mDayHeader;
    } // getDayHeader
    
    /**
     * Wenn das Model der Appointments ändert, wird hier die interne Liste der
     * Appointments aktualisiert und am Schluss wird die aktuelle Liste in das
     * Panel gezeichnet.
     *
     * @param changes Changes
     */
    @Override
    public void onChanged(final javafx.collections.ListChangeListener.Change<? extends I_Appointment> changes) {
        // Clearing the selection before the list changes lets the old selected graphic be updated
        // while it is still in the list.
        this.selectAppointment(null);
        
        while (changes.next()) {
            // Aus der Liste alle löschen, welche gelöscht wurden. //
            for (final I_Appointment appointment : changes.getRemoved()) {
                if ((this.mGraphicAppointments != null)
                        && !this.mGraphicAppointments.isEmpty()) {
                    for (GraphicAppointment ga : this.mGraphicAppointments) {
                        if (appointment == ga.getAppointment()) {
                            // Breaking right after the remove is required, because continuing a
                            // for-each over an ArrayList after removing from it throws
                            // ConcurrentModificationException. Matching is by identity, and only
                            // the first matching graphic is removed.
                            this.mGraphicAppointments.remove(ga);
                            // a removed appointment is no longer the one under the mouse
                            if (ga == this.mChangedAppointment) {
                                this.mChangedAppointment = null;
                            }
                            ga = null;
                            break;
                        }
                    }
                }
            }
            // Und jetzt die Neuen //
            for (final I_Appointment appointment : changes.getAddedSubList()) {
                addAppointment(appointment);
            }
        }
        this.updateUI();
    } // onChanged

    /**
     * Fügt einen einzelnen Termin in die interne Liste hinzu.
     *
     * @param pAppointment einzufügender Appointment.
     */
    private void addAppointment(final I_Appointment pAppointment) {
        Calendar startDate = pAppointment.getStartTime();
        int startDay = startDate.get(Calendar.DAY_OF_YEAR);                
        int startYear = startDate.get(Calendar.YEAR);
        // An appointment is kept only when it starts on or before this day and ends on or after
        // it, compared as the pair (year, day of year). A span from day 40 to day 42 of one year
        // therefore appears in the panels for days 40, 41 and 42.
        if ((startYear > this.mYear)
                || ((startDay > this.mDayOfYear) && (startYear == this.mYear))) {
            return;
        }
        Calendar endDate = pAppointment.getEndTime();
        int endDay = endDate.get(Calendar.DAY_OF_YEAR);                
        int endYear = endDate.get(Calendar.YEAR);
        if ((endYear < this.mYear)
                || ((endDay < this.mDayOfYear)  && (endYear == this.mYear))) {
            return;
        }

        // Bis jetzt weiterfahren. Also liegt der Termin im diesem Tag. //
        if (this.mGraphicAppointments == null) {
            this.mGraphicAppointments = new ArrayList<>();
        }
        final GraphicAppointment ga = new GraphicAppointment(pAppointment,
                                                             this.mCalendarMode,
                                                             this.mDayCalendar,
                                                             this.mParent.getWorkingHours());
        this.mGraphicAppointments.add(ga);
    } // addAppointment
    
    /**
     * Nimmt ein GraphicAppointment aus dem DragDrop entgegen. Derzeit ohne Funktion.
     *
     * @param pGraphicAppointment GraphicAppointment
     */
    public void dropGraphicAppointment(final GraphicAppointment pGraphicAppointment)  {
        
    }
    
    /**
     * Returniert alle Selektierten Appointments.
     *
     * @return Liste der Appointments
     */
    public List<I_Appointment> getSelectedAppointments() {
        // Returns null, not an empty list, when nothing is selected; otherwise the list has
        // exactly one element.
        ArrayList<I_Appointment> list = null;
        if (this.mSelectedAppointment != null) {
            list = new ArrayList<>(1);
            list.add(this.mSelectedAppointment);
            return list;
        }
        return null;
    } // getSelectedAppointments
    
    private void selectAppointment(final I_Appointment pAppointment) {
        if (pAppointment == null) {
            this.mParent.selectAppointment(null);
            // Also suche den Selektierten und markiere diesen als unselektiert //
            if ((this.mGraphicAppointments != null) && (this.mGraphicAppointments.size() > 0)) {
                for (final GraphicAppointment ga : this.mGraphicAppointments) {
                    if (ga.getAppointment() == this.mSelectedAppointment) {
                        ga.update();
                        break;
                    }
                }
            }
            this.updateUI();
        } else {
            this.mParent.selectAppointment(pAppointment);
        }
        // The field is assigned only after the search above, which must still see the previously
        // selected appointment to find its graphic and update it.
        this.mSelectedAppointment =  pAppointment;
    } // selectAppointment
    
    // MouseListener //
    
    @Override
    public void mouseClicked(final MouseEvent e) {
        System.out.println("ASkinDay.mouseClicked():" + e.getPoint());
        this.mParent.setSelectedDay(null);
        // The selection is cleared first, so a click on empty space leaves nothing selected.
        this.selectAppointment(null);
        if ((this.mGraphicAppointments != null) && (this.mGraphicAppointments.size() > 0)) {
            for (final GraphicAppointment ga : this.mGraphicAppointments) {
                if (ga.contains(e.getPoint()) == null) {
                    continue;
                }
                this.selectAppointment(ga.getAppointment());
                // Returning here means a click on an appointment selects it and never creates a
                // new one.
                return;
            }
        }
        // Hier nur im Tag--, nicht aber im Monatsmode. //
        if (this.mCalendarMode == ASkinContainer.CalendarMode.Day) {
            // mTimeCursor is static, so all day panels share one cursor. Setting its time or
            // visibility here changes what every day draws.
            this.mTimeCursor.setTime(e.getPoint());
            // Only hour and minute are changed, and mDayCalendar keeps that time afterwards. The
            // parent reads it through getCalendar, which returns this same object.
            this.mDayCalendar.set(Calendar.HOUR_OF_DAY, this.mTimeCursor.getHour());
            this.mDayCalendar.set(Calendar.MINUTE, this.mTimeCursor.getMinute());
            System.out.println("ASkinDay.mouseClicked() date=" + this.mDayCalendar.getTime());
            this.mParent.createAppointment(this);
        }
    } // mouseClicked
    
    @Override
    public void mousePressed(MouseEvent e) {
        System.out.println("ASkinDay.mousePressed() width=" +  this.getWidth());
        // mChangedAppointment is the graphic found under the pointer by mouseMoved. Pressing
        // starts its drag from this point.
        if (this.mChangedAppointment != null) {
            this.getCalendar().get(Calendar.DAY_OF_YEAR);
            this.mChangedAppointment.saveFirstCoordinates(e.getPoint(), 0);
            this.mChangedAppointment.setDragging(true);
        }
      // Starting y for working out the drag direction in mouseDragged.
      mLastYCoordinate = e.getPoint().y;
    } // mousePressed
    
    @Override
    public void mouseReleased(MouseEvent e) {
        
        if ((this.mChangedAppointment != null) && (this.mCalendarMode == ASkinContainer.CalendarMode.Month)) {
            // Im Monatsmodus auf den Tag unter der Maus verschieben //
            final Component target = getParent().getComponentAt(SwingUtilities.convertPoint(this, e.getPoint(), getParent()));
            if ((target instanceof ASkinDay) && (target != this)) {
                this.mChangedAppointment.setDragging(false);
                this.mParent.moveAppointment(this.mChangedAppointment.getAppointment(), ((ASkinDay) target).getCalendar());
                return;
            }
        }
        // Prüfen, ob der neue Start falsch ist //
        if (this.mChangedAppointment != null) {
            // The error marking is cleared before the overlap check.
            this.mChangedAppointment.setShowError(false);
            if (this.mGraphicAppointments != null) {
                for (final GraphicAppointment ga : this.mGraphicAppointments) {
                    if (ga == this.mChangedAppointment) {
                        continue;
                    }
                    // When the graphic overlaps any other, the selection is passed to the parent
                    // again before the same reset as the normal path. In both cases dragging ends
                    // and the graphic is refreshed with update.
                    if (ga.intersects(this.mChangedAppointment)) {
                        this.selectAppointment(mSelectedAppointment);
                        this.mChangedAppointment.setDragging(false);
                        this.mChangedAppointment.update();
                        this.updateUI();
                        return;
                    }
                }
            }
            this.mChangedAppointment.setDragging(false);
            this.mChangedAppointment.update();
            this.updateUI();
        }
    } // mouseReleased
    
    @Override
    public void mouseEntered(final MouseEvent e) {
        this.mParent.setSelectedDay(this);
        // Only the frame object is made here; its bounds are set from the panel size on each
        // paint.
        this.mShapeDaySelection = new Rectangle2D.Double();
        this.mTimeCursor.setTime(e.getPoint());
        if (this.mCalendarMode == ASkinContainer.CalendarMode.Month) {
            // Month view has no time scale, so the shared cursor is hidden there.
            this.mTimeCursor.setVisible(false);
        } else {
            this.mTimeCursor.setVisible(true);
        }
        if (this.mChangedAppointment != null) {
              this.mChangedAppointment.setShowChangeSensor(false);
        }
        this.updateUI();
    } // mouseEntered
    
    @Override
    public void mouseExited(final MouseEvent e) {
        this.mParent.setSelectedDay(null);
        this.mShapeDaySelection = null;
        this.mTimeCursor.setTime(e.getPoint());
        this.mTimeCursor.setVisible(false);
        if (this.mChangedAppointment != null) {
            this.mChangedAppointment.setShowChangeSensor(false);
        }
        this.updateUI();
    } // mouseExited
    
    // MouseMotionListener //

    /**
     * Verschiebt oder dehnt das Appointment unter der Maus und scrollt automatisch, sobald es in
     * den unsichtbaren Bereich geschoben wird. Im Monatsmodus verschiebt erst das Loslassen den
     * Termin auf einen anderen Tag.
     *
     * @param e Mouse OnDrag
     */
    @Override
    public void mouseDragged(final MouseEvent e) {
        System.out.println("ASkinDay.mouseDragged() x=" + e.getPoint().x + " y=" + e.getPoint().y);

        if ((this.mChangedAppointment != null) && (this.mCalendarMode != ASkinContainer.CalendarMode.Month)) {
            // Im Fall, dass das Appointment anderswo aktiviert wurde, //
            // wir das aktuelle übernommen. Kann vorkommen, dass Appointmentliste neu //
            // aufgebaut wird. //
            if ((this.mSelectedAppointment == null)
                    || (this.mSelectedAppointment != this.mChangedAppointment.getAppointment())) {
                this.selectAppointment(null);
                this.selectAppointment(mChangedAppointment.getAppointment());
            }
            this.mChangedAppointment.setShowError(false);
            if (this.mGraphicAppointments != null) {
                for (final GraphicAppointment ga : this.mGraphicAppointments) {
                    if (ga == this.mChangedAppointment) {
                        continue;
                    }
                    if (ga.intersects(this.mChangedAppointment)) {
                        this.mChangedAppointment.setShowError(true);
                        break;
                    }
                }
            }
            // The time follows the pointer position, and then the parent is notified. An overlap
            // only marks the graphic with an error here and does not stop the change.
            this.mChangedAppointment.changeTime(e.getPoint(), 0, this.getCalendar());
            this.mParent.modifyAppointment();
            this.updateUI();
            
            // Zu scrollende postion des Panels wird mit diesem Rectangle dargesstelt. //
            Rectangle r = null;
            int deltaY = (int)mChangedAppointment.getDeltaY();
            if (Math.signum((double) (mLastYCoordinate- e.getPoint().y)) >= 1) {
               r = new Rectangle(1, (e.getY())- deltaY, 1, 1);
            }
            else {
               r = new Rectangle(1, (e.getY()) - deltaY + mChangedAppointment.getHeight(), 1, 1);
            }
            scrollRectToVisible(r);
            mLastYCoordinate = e.getPoint().y;
            
            
        }
        
    } // mouseDragged
    
    @Override
    public void mouseMoved(final MouseEvent pEvent) {
        // Hides the sensor of the previous hover target before a new one is chosen.
        if (this.mChangedAppointment != null) {
            this.mChangedAppointment.setShowChangeSensor(false);
        }
        if ((this.mGraphicAppointments != null) && (this.mGraphicAppointments.size() > 0)) {
            boolean showHandCursor = false;
            boolean showCrosshairCursor = false;            
            // The previous hover target is dropped. The first appointment in list order whose area
            // contains the point becomes the new one, so where graphics overlap the earlier entry
            // wins.
            this.mChangedAppointment = null;
            for (final GraphicAppointment ga : this.mGraphicAppointments) {
                AppointmentChangeMode am = ga.contains(pEvent.getPoint());
                if (am == AppointmentChangeMode.Center) {
                    this.mChangedAppointment = ga;
                    showHandCursor = true;
                    break;
                }
                
                if (am == AppointmentChangeMode.Start || am == AppointmentChangeMode.End) {
                    this.mChangedAppointment = ga;
                    showCrosshairCursor = true;
                    break;
                }
                
            }
            
            if (showHandCursor) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                this.mTimeCursor.setVisible(false);
                // Keine changeSensor im Monatsansicht wird gezeichnet. //
                if (mCalendarMode != ASkinContainer.CalendarMode.Month) {
                  if (this.mChangedAppointment != null) {
                    this.mChangedAppointment.setShowChangeSensor(true);
                  }
                }
                this.updateUI();
                return;
            }
            
            if (showCrosshairCursor) {
                setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                this.mTimeCursor.setVisible(false);
                // Keine changeSensor im Monatsansicht wird gezeichnet. //
                if (mCalendarMode != ASkinContainer.CalendarMode.Month) {
                  if (this.mChangedAppointment != null) {
                    this.mChangedAppointment.setShowChangeSensor(true);
                  }
                }
                this.updateUI();
                return;
            }
            setCursor(Cursor.getDefaultCursor());
            // Im Monatsmode, kein TimeCursor zeichnen. //
            if (this.mCalendarMode != ASkinContainer.CalendarMode.Month) {
              this.mTimeCursor.setVisible(true);
              if (this.mChangedAppointment != null) {
                this.mChangedAppointment.setShowChangeSensor(false);
              }
            }
        }
        // Reached only when no appointment is under the pointer, or the list is empty or null,
        // because the hit branches above return early.
        this.mTimeCursor.setTime(pEvent.getPoint());
        this.mTimeCursor.setDate(null);
        this.updateUI();
    } // mouseMoved
    
    // Scrollable //
    public Dimension getPreferredScrollableViewportSize() {
        return super.getPreferredSize();
    } // getPreferredScrollableViewportSize
    
    public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation,
                                          final int direction) {
        int currentPosition = 0;
        if (orientation == SwingConstants.HORIZONTAL) {
            currentPosition = visibleRect.x;
        } else {
            currentPosition = visibleRect.y;
        }
        if (direction < 0) {
            // Steps back to the previous multiple of the unit increment, or a full unit when
            // already on one. With an increment of 10 and position 37, scrolling up moves 7 and
            // scrolling down moves 3. With the increment of 1 set here, every step is 1 pixel.
            int newPosition = currentPosition - (currentPosition / this.mMaxUnitIncrement) * this.mMaxUnitIncrement;
            return (newPosition == 0) ? this.mMaxUnitIncrement : newPosition;
        } else {
            return ((currentPosition / this.mMaxUnitIncrement) + 1) * this.mMaxUnitIncrement - currentPosition;
        }
    } // getScrollableUnitIncrement
    
    public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation,
                                           final int direction) {
        if (orientation == SwingConstants.HORIZONTAL) {
            // One unit less than the visible extent, so one unit of the old view stays visible
            // after a block scroll.
            return visibleRect.width - this.mMaxUnitIncrement;
        } else {
            return visibleRect.height - this.mMaxUnitIncrement;
        }
    } // getScrollableBlockIncrement
    
    /**
     * false keeps the panel at its own preferred size, so the viewport scrolls instead of
     * squeezing it.
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    } // getScrollableTracksViewportWidth
    
    public boolean getScrollableTracksViewportHeight() {
        return false;
    } // getScrollableTracksViewportHeight
    
    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        // A copy of the Graphics is used so the rendering hints do not carry over to the caller.
        // It is released at the end.
        final Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        final int w = this.getWidth();
        final int h = this.getHeight();
        if (this.mCalendarMode == ASkinContainer.CalendarMode.Month) {
            if (!this.isEnabled()) {
                g2d.setColor(COLOR_DISABLED_DAY);
                g2d.fillRect(0, 0, w, h);
            }
            g2d.setColor(Color.lightGray);
            // The month header is an 11-pixel strip, and a day number baseline at y=10 keeps the
            // text inside it.
            g2d.fillRect(0, 0, w, DAY_HEADER_HEIGHT);  // Header
            g2d.setColor(Color.gray);
            g2d.drawRect(0, 0, w, DAY_HEADER_HEIGHT);  // Header
            g2d.setColor(Color.black);
            g2d.setFont(FONT_DIALOG_PLAIN_10); 
            final String day = this.mDayHeader.getDay();            
            g2d.drawString(day, 5, 10); // Text
            g2d.setColor(COLOR_DAY_LINE);
            g2d.drawRect(0,0,  w, h);
        } else if (this.mCalendarMode == ASkinContainer.CalendarMode.Day) {
            // 30 Pixel pro Stunde, Halbstundenlinie nach 15 Pixel //
            for (int hour = 0, y = 0; hour < 24; hour++, y = (int) (hour * ATimeOrganizerPanel.SCALE_HOUR)) {
                g2d.setColor(COLOR_FOREGROUND_HOUR);
                g2d.drawLine(0, y, w, y);
                y = (int) (y + 15.0);
                g2d.setColor(COLOR_FOREGROUND_HALFHOUR);
                g2d.drawLine(1, y, w, y);
                
                g2d.setColor(COLOR_DAY_LINE);
                g2d.drawLine(0, 1, 0, h);
            }
        }
        if (this.mShapeDaySelection != null) {
            g2d.setColor(COLOR_DAY_SELECTION);
            // The frame is inset by 2 pixels, so with w=100 it runs from x=2 to x=99.
            this.mShapeDaySelection.setRect(2, 2, (w - 3), (h - 3));
            g2d.draw(this.mShapeDaySelection);
        }
        
        // Und jetzt die Appointments //
        if ((mCalendarMode != ASkinContainer.CalendarMode.Week)
                && (this.mGraphicAppointments != null) && (this.mGraphicAppointments.size() > 0)) {
            // number counts down from size-1 to 0 in list order, so with three appointments draw
            // receives 2, 1 and 0.
            int number = this.mGraphicAppointments.size() - 1;
            for (final GraphicAppointment ga : this.mGraphicAppointments) {
                ga.draw(number, g2d, w - 6);
                number--;
            }
        }
        this.mTimeCursor.draw(g2d, this.mShapeDaySelection);
        g2d.dispose();
    } // paintComponent
    
    /**
     * Innere Klasse für den Tagesheader. Ist dieser Header invisible, dann wird
     * er nicht angezeigt.
     *
     *
     */
    private static class DayHeader extends JPanel {
        /** Label mit der Tageszahl. Wird in allen Modi angezeigt. */
        private JLabel mDateLabel = null;
        /** Wochentaglabel. Wird nicht im Month-Modus angezeigt. */
        private JLabel mDayLabel = null;
        
        public DayHeader(final ASkinContainer.CalendarMode pCalendarMode) {
            this.mDateLabel = new JLabel();
            // The weekday label exists only outside month mode, so every use checks it for null.
            if (pCalendarMode != ASkinContainer.CalendarMode.Month) {
                this.mDayLabel = new JLabel();
            }
            this.initComponents();
        } // DayHeader
        
        /**
         * Initialisiere die Componenten.
         */
        private void initComponents() {
            this.setLayout(new BorderLayout());
            this.setBorder(BorderFactory.createRaisedBevelBorder());
            
            this.mDateLabel.setPreferredSize(new Dimension(20, -1));
            this.mDateLabel.setHorizontalAlignment(SwingConstants.CENTER);
            
            this.add(this.mDateLabel, BorderLayout.WEST);
            if (this.mDayLabel != null) {
                this.mDayLabel.setHorizontalAlignment(SwingConstants.CENTER);
                this.add(this.mDayLabel, BorderLayout.CENTER);
            }
        } // initComponents
        
        /**
         * Setzt das Datum in das Label.
         *
         * @param pCalendar Calendardatum
         */
        private void setDate(final Calendar pCalendar) {
            this.mDateLabel.setText(String.valueOf(pCalendar.get(Calendar.DAY_OF_MONTH)));
            if (this.mDayLabel != null) {
                this.mDayLabel.setText(pCalendar.getDisplayName(Calendar.DAY_OF_WEEK,
                                                                Calendar.LONG,
                                                                ATextResource.getLocale()));
            }
        } // setDate
        
        /**
         * Holt den Header des Tages zurück.
         *
         * @return Tag.
         */
        public String getDay() {
            return this.mDateLabel.getText();
        } // getDay
    } // DayHeader
    
} // ASkinDay
