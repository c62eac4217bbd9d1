/*
 * Tests the time organizer on the event thread through SwingUtilities.invokeAndWait. Components
 * are found by type in the frame's tree, and synthetic mouse events go straight to the panels'
 * listener methods. Results are checked in AppointmentList, looked up by day. Global state in
 * ALibGlobals is captured by the field initialisers and put back in tearDown. setUp points the
 * user home at a fresh folder and clears the appointment list. Every test must call openFrame,
 * because tearDown disposes mFrame.
 */
package ch.velrerex.jALib.timeOrganizer.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.gui.ALibAboutBox;
import ch.velrerex.jALib.project.control.ALibActionListener;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.gui.ALibPropertiesFrame;
import ch.velrerex.jALib.timeOrganizer.ACalendarPanel;
import ch.velrerex.jALib.timeOrganizer.ASkinDay;
import ch.velrerex.jALib.timeOrganizer.ATimeOrganizerPanel;
import ch.velrerex.jALib.timeOrganizer.AppointmentList;
import ch.velrerex.jALib.timeOrganizer.GraphicAppointment;
import ch.velrerex.jALib.timeOrganizer.I_Appointment;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The time organizer as TestTimeOrganizer builds it (TestFrame and its listener), driven through the
 * panels' own mouse handlers and the Delete key; the appointments go to a user home in target/.
 */
public class TestFrameTest {

    static {
        // MouseEvent is initialised before any window shows: its first use on the event thread while the
        // toolkit thread handles a pointer crossing deadlocks on Xvfb
        MouseEvent.getMouseModifiersText(0);
    }

    /**
     * These initialisers run before each test, so tearDown can restore whatever globals the test's
     * frame changed.
     */
    private final Object mProperties = ALibGlobals.getProperties();
    private final JFrame mGlobalFrame = ALibGlobals.getFrame();
    private final ALibModel mModel = ALibGlobals.getModel();
    private final ALibActionListener mActionListener = ALibGlobals.getActionListener();
    /**
     * Holds the user home from before setUp changes it; tearDown writes it back.
     */
    private String mUserHomeDir;
    private TestFrame mFrame;

    @Before
    public void setUp() throws Exception {
        // English text and only English selectable, so the menu texts are predictable; the
        // language test widens the choice itself.
        ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.ENGLISH);
        ATextResource.setPossibleLanguages(new String[] {"en"});
        // A new folder under target/ for each test, with an empty data subfolder, which the save
        // test deletes on purpose.
        File home = Files.createTempDirectory(new File("target").toPath(), "organizer").toFile();
        new File(home, "data").mkdirs();
        ALibProperties properties = new ALibProperties();
        mUserHomeDir = properties.getUserHomeDir();
        properties.setUserHomeDir(home.getPath());
        // Clearing the shared list keeps appointments from an earlier test out of the day lookups.
        AppointmentList.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Disposed on the event thread; this needs mFrame to be set, which openFrame does in every
        // test.
        SwingUtilities.invokeAndWait(() -> mFrame.dispose());
        AppointmentList.clear();
        ((ALibProperties) ALibGlobals.getProperties()).setUserHomeDir(mUserHomeDir);
        ALibGlobals.setProperties(mProperties);
        ALibGlobals.setFrame(mGlobalFrame);
        ALibGlobals.setModel(mModel);
        ALibGlobals.setActionListener(mActionListener);
        // The language test switches the texts to German, so English is set again for the next
        // test.
        ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.ENGLISH);
    }

    /** Builds and shows the organizer frame, as TestTimeOrganizer does, and returns its panel. */
    private ATimeOrganizerPanel openFrame() {
        // A fixed frame size keeps the pixel positions used below on the same days and times from
        // run to run.
        mFrame = TestTimeOrganizer.createFrame((ALibProperties) ALibGlobals.getProperties());
        mFrame.setSize(1200, 900);
        mFrame.setVisible(true);
        mFrame.validate();
        // Index 0 returns the first organizer panel in depth-first component order.
        return find(mFrame.getContentPane(), ATimeOrganizerPanel.class, 0);
    }

    /**
     * Collects every match depth-first, a parent before its children, and returns the one at
     * pIndex, or null when fewer are found.
     */
    private static <T> T find(Container pContainer, Class<T> pClass, int pIndex) {
        List<T> found = new ArrayList<>();
        collect(pContainer, pClass, found);
        return pIndex < found.size() ? found.get(pIndex) : null;
    }

    /**
     * A matching component is still searched inside, so nested components of the same type are
     * listed after it.
     */
    private static <T> void collect(Container pContainer, Class<T> pClass, List<T> pFound) {
        for (Component component : pContainer.getComponents()) {
            if (pClass.isInstance(component)) {
                pFound.add(pClass.cast(component));
            }
            if (component instanceof Container) {
                collect((Container) component, pClass, pFound);
            }
        }
    }

    /**
     * Builds a left-button event with click count 1 and no modifiers and calls the panel's own
     * listener method, so pPanel must implement MouseListener and MouseMotionListener. Any id
     * other than the four named is delivered as a move.
     */
    private static void mouse(JComponent pPanel, int pId, Point pPoint) {
        MouseEvent event = new MouseEvent(pPanel, pId, System.currentTimeMillis(), 0, pPoint.x, pPoint.y, 1, false,
                MouseEvent.BUTTON1);
        switch (pId) {
            case MouseEvent.MOUSE_CLICKED: ((java.awt.event.MouseListener) pPanel).mouseClicked(event); break;
            case MouseEvent.MOUSE_PRESSED: ((java.awt.event.MouseListener) pPanel).mousePressed(event); break;
            case MouseEvent.MOUSE_RELEASED: ((java.awt.event.MouseListener) pPanel).mouseReleased(event); break;
            case MouseEvent.MOUSE_DRAGGED: ((java.awt.event.MouseMotionListener) pPanel).mouseDragged(event); break;
            default: ((java.awt.event.MouseMotionListener) pPanel).mouseMoved(event);
        }
        // the shapes that the mouse hits are laid out while painting
        pPanel.paint(new BufferedImage(pPanel.getWidth(), pPanel.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    /** Drags from pFrom to pTo: move onto it, press, two drag steps, release. */
    private static void drag(JComponent pPanel, Point pFrom, Point pTo) {
        mouse(pPanel, MouseEvent.MOUSE_MOVED, pFrom);
        mouse(pPanel, MouseEvent.MOUSE_PRESSED, pFrom);
        // The middle step halves both distances, for example from (100, 310) to (100, 370) it
        // passes (100, 340).
        mouse(pPanel, MouseEvent.MOUSE_DRAGGED, new Point((pFrom.x + pTo.x) / 2, (pFrom.y + pTo.y) / 2));
        mouse(pPanel, MouseEvent.MOUSE_DRAGGED, pTo);
        mouse(pPanel, MouseEvent.MOUSE_RELEASED, pTo);
    }

    /**
     * A day without appointments can give null from getListOfDay, which becomes an empty list
     * here.
     */
    private static List<I_Appointment> appointments(Calendar pDay) {
        List<I_Appointment> list = new ArrayList<>();
        if (AppointmentList.getListOfDay(pDay.getTime()) != null) {
            for (GraphicAppointment ga : AppointmentList.getListOfDay(pDay.getTime())) {
                list.add(ga.getAppointment());
            }
        }
        return list;
    }

    /** The Monday-based day pIndex of the week that the organizer shows at its start (today's). */
    private static Calendar dayOfShownWeek(int pIndex) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        day.add(Calendar.DAY_OF_MONTH, 1 + pIndex);
        return day;
    }

    @Test
    public void appointmentsAreCreatedMovedDeletedSavedAndLoaded() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ATimeOrganizerPanel organizer = openFrame();
            ACalendarPanel week = find(organizer, ACalendarPanel.class, 0);
            // The week panel is split into five day columns, so x = k * dayWidth + 20 falls in
            // weekday k, counting Monday as 0.
            int dayWidth = week.getWidth() / 5;
            // clicks on free times create one-hour appointments: Tuesday 10:00 and Wednesday 08:00
            mouse(week, MouseEvent.MOUSE_MOVED, new Point(dayWidth + 20, 300));
            mouse(week, MouseEvent.MOUSE_CLICKED, new Point(dayWidth + 20, 300));
            try {
                Thread.sleep(5); // the appointment's id is its creation time in ms
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            mouse(week, MouseEvent.MOUSE_MOVED, new Point(2 * dayWidth + 20, 240));
            mouse(week, MouseEvent.MOUSE_CLICKED, new Point(2 * dayWidth + 20, 240));
            // The appointment object itself is kept, so the asserts after the drag read the moved
            // times from the same instance.
            I_Appointment tuesday = appointments(dayOfShownWeek(1)).get(0);
            assertEquals(10, tuesday.getStartTime().get(Calendar.HOUR_OF_DAY));
            assertEquals(11, tuesday.getEndTime().get(Calendar.HOUR_OF_DAY));
            assertEquals(1, appointments(dayOfShownWeek(2)).size());

            // Tuesday's appointment is dragged by its middle to Thursday, two hours later
            drag(week, new Point(dayWidth + 40, 310), new Point(3 * dayWidth + 40, 370));
            assertEquals(0, appointments(dayOfShownWeek(1)).size());
            assertEquals(dayOfShownWeek(3).get(Calendar.DAY_OF_YEAR), tuesday.getStartTime().get(Calendar.DAY_OF_YEAR));
            assertEquals(12, tuesday.getStartTime().get(Calendar.HOUR_OF_DAY));
            assertEquals(13, tuesday.getEndTime().get(Calendar.HOUR_OF_DAY));

            // Wednesday's appointment is selected by a click and deleted by the Delete key
            mouse(week, MouseEvent.MOUSE_MOVED, new Point(2 * dayWidth + 40, 250));
            mouse(week, MouseEvent.MOUSE_CLICKED, new Point(2 * dayWidth + 40, 250));
            // The Delete binding is looked up in the window-wide input map and its action run with
            // a null event, so no focus or real key event is needed.
            Object delete = organizer.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            organizer.getActionMap().get(delete).actionPerformed(null);
            assertEquals(0, appointments(dayOfShownWeek(2)).size());
            // a press on a free time afterwards drags nothing back in
            mouse(week, MouseEvent.MOUSE_PRESSED, new Point(2 * dayWidth + 40, 250));
            mouse(week, MouseEvent.MOUSE_RELEASED, new Point(2 * dayWidth + 40, 250));
            assertEquals(0, appointments(dayOfShownWeek(2)).size());
        });
        // the exit saves; the next start loads the appointment at its moved time, and only it
        AppointmentList.save();
        SwingUtilities.invokeAndWait(() -> mFrame.dispose());
        AppointmentList.clear();
        SwingUtilities.invokeAndWait(() -> {
            openFrame();
            List<I_Appointment> thursday = appointments(dayOfShownWeek(3));
            assertEquals(1, thursday.size());
            assertEquals(12, thursday.get(0).getStartTime().get(Calendar.HOUR_OF_DAY));
            assertEquals(0, appointments(dayOfShownWeek(2)).size());
        });
    }

    @Test
    public void languageDefaultValuesAndAboutMenus() throws Exception {
        // With German selectable too, menu 2 (Language) offers German as item 0. The File menu
        // then reads "Datei".
        ATextResource.setPossibleLanguages(new String[] {"de", "en"});
        SwingUtilities.invokeAndWait(() -> {
            openFrame();
            // Language > German, Options > Default values
            mFrame.getJMenuBar().getMenu(2).getItem(0).doClick();
            assertEquals("Datei", mFrame.getJMenuBar().getMenu(0).getText());
            mFrame.getJMenuBar().getMenu(1).getItem(0).doClick();
        });
        // The Options click has returned by now, so the settings frame is expected to be showing;
        // it is closed on the event thread.
        ALibPropertiesFrame settings = ALibPropertiesFrame.getInstance((ALibProperties) ALibGlobals.getProperties());
        assertTrue(settings.isShowing());
        SwingUtilities.invokeAndWait(() -> settings.exitFromProperties());
        // Help > About: the modal box is closed here
        JMenu help = mFrame.getJMenuBar().getMenu(3);
        // invokeLater rather than invokeAndWait, because the modal About box blocks doClick until
        // it is closed; this thread polls for it instead.
        SwingUtilities.invokeLater(() -> help.getItem(help.getItemCount() - 1).doClick());
        ALibAboutBox about = null;
        // Up to 100 rounds of 100 ms, about ten seconds, to find a showing About box.
        for (int ii = 0; ii < 100 && about == null; ii++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof ALibAboutBox && window.isShowing()) {
                    about = (ALibAboutBox) window;
                }
            }
        }
        assertNotNull(about);
        SwingUtilities.invokeAndWait(about::dispose);
    }

    @Test
    public void dragsInTheDayAndMonthViewsMoveAnAppointment() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ATimeOrganizerPanel organizer = openFrame();
            // Today, Previous and Next work before a view is chosen
            ATimeOrganizerPanel fresh = new ATimeOrganizerPanel();
            for (int index : new int[] {0, 4, 5}) {
                find(fresh, AbstractButton.class, index).doClick();
            }
            // on a weekday, which the month view shows; the day view steps there by Next
            Calendar start = Calendar.getInstance();
            // A Saturday skips 2 days and a Sunday 1, both landing on Monday; a weekday skips
            // none.
            int skip = start.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 2 : start.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 1 : 0;
            start.add(Calendar.DAY_OF_MONTH, skip);
            start.set(Calendar.HOUR_OF_DAY, 10);
            start.set(Calendar.MINUTE, 0);
            // The appointment runs from 10:00 for one hour, 3,600,000 ms.
            Appointment appointment = new Appointment(new Timestamp(start.getTimeInMillis()),
                    new Timestamp(start.getTimeInMillis() + 3600000L));
            organizer.addAppointment(appointment);

            // day view: dragged by its middle two hours down (30 pixels an hour)
            organizer.setSkin(ATimeOrganizerPanel.Skin.day);
            // The button at index 5 is clicked skip times, so the day view reaches the
            // appointment's day.
            for (int ii = 0; ii < skip; ii++) {
                find(organizer, AbstractButton.class, 5).doClick();
            }
            mFrame.validate();
            ASkinDay day = find(organizer, ASkinDay.class, 0);
            // A move to a corner first paints the panel, so the appointment's shape is laid out
            // before the drag's first event looks for it.
            mouse(day, MouseEvent.MOUSE_MOVED, new Point(1, 1));
            // 60 pixels down at 30 pixels an hour moves 10:00 to 12:00, and the day stays the
            // same.
            drag(day, new Point(100, 310), new Point(100, 370));
            assertEquals(12, appointment.getStartTime().get(Calendar.HOUR_OF_DAY));
            assertEquals(13, appointment.getEndTime().get(Calendar.HOUR_OF_DAY));
            assertEquals(start.get(Calendar.DAY_OF_YEAR), appointment.getStartTime().get(Calendar.DAY_OF_YEAR));

            // month view: dragged from its day onto the next day, the time stays
            organizer.setSkin(ATimeOrganizerPanel.Skin.month);
            mFrame.validate();
            List<ASkinDay> cells = new ArrayList<>();
            collect(organizer, ASkinDay.class, cells);
            // Only showing cells are compared, by day of year; if several match, the last one
            // found wins.
            ASkinDay from = null;
            for (ASkinDay cell : cells) {
                if (cell.isShowing() && cell.getCalendar().get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR)) {
                    from = cell;
                }
            }
            assertNotNull(from);
            // Painted before the drag, since mouse() paints only after it has delivered each
            // event.
            from.paint(new BufferedImage(from.getWidth(), from.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            // the neighbour on the right, or on the left in the last column
            Point other = new Point(from.getX() + 2 * from.getWidth() < from.getParent().getWidth() ? from.getWidth() + 20 : -20, 20);
            // The target cell's day is read before the drag, by converting the point to the
            // parent's coordinates; the cast expects a day cell there.
            Component target = from.getParent().getComponentAt(SwingUtilities.convertPoint(from, other, from.getParent()));
            int targetDay = ((ASkinDay) target).getCalendar().get(Calendar.DAY_OF_YEAR);
            // The press at (20, 18) hits the appointment in the cell. The release point lies
            // outside the cell, in the cell's own coordinates.
            drag(from, new Point(20, 18), other);
            assertEquals(targetDay, appointment.getStartTime().get(Calendar.DAY_OF_YEAR));
            assertEquals(12, appointment.getStartTime().get(Calendar.HOUR_OF_DAY));
            assertEquals(13, appointment.getEndTime().get(Calendar.HOUR_OF_DAY));
        });
    }

    @Test
    public void appointmentsMadeInALoopAreAllKept() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ATimeOrganizerPanel organizer = openFrame();
            // Tuesday of the shown week at hour 8; the five appointments run back to back from
            // 08:00 to 13:00, and all five must be listed for that day.
            Calendar day = dayOfShownWeek(1);
            day.set(Calendar.HOUR_OF_DAY, 8);
            List<Appointment> made = new ArrayList<>();
            for (int ii = 0; ii < 5; ii++) {
                made.add(new Appointment(new Timestamp(day.getTimeInMillis() + ii * 3600000L),
                        new Timestamp(day.getTimeInMillis() + (ii + 1) * 3600000L)));
            }
            made.forEach(organizer::addAppointment);
            assertEquals(5, appointments(day).size());
        });
    }

    @Test
    public void appointmentsAreSavedWithoutADataFolder() throws Exception {
        // delete succeeds only on an empty folder, which setUp created; the save below must then
        // work without it.
        File data = new File(((ALibProperties) ALibGlobals.getProperties()).getUserHomeDir(), "data");
        assertTrue(data.delete());
        SwingUtilities.invokeAndWait(() -> {
            Calendar day = dayOfShownWeek(1);
            openFrame().addAppointment(new Appointment(new Timestamp(day.getTimeInMillis()),
                    new Timestamp(day.getTimeInMillis() + 3600000L)));
        });
        AppointmentList.save();
        // The file written by save is read back by load and holds the one appointment.
        assertEquals(1, AppointmentList.load().size());
    }

    @Test
    public void weekOfSevenDaysShownOnASundayHoldsThatSunday() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            openFrame();
            // A separate panel built with these arguments, stepped and switched on its own, apart
            // from the frame's panel.
            ATimeOrganizerPanel organizer = new ATimeOrganizerPanel(7, 7d, 18d);
            // the day view steps by Next to the coming Sunday, then the week view is chosen
            organizer.setSkin(ATimeOrganizerPanel.Skin.day);
            Calendar sunday = Calendar.getInstance();
            // The date and the Next button advance together until Sunday; on a Sunday neither
            // moves.
            while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                sunday.add(Calendar.DAY_OF_MONTH, 1);
                find(organizer, AbstractButton.class, 5).doClick();
            }
            organizer.setSkin(ATimeOrganizerPanel.Skin.week);
            // The labels are listed in component order. The assertions expect the first to hold
            // the date range, and the last two to hold Sunday's day number and then its name.
            List<JLabel> labels = new ArrayList<>();
            collect(organizer, JLabel.class, labels);
            String day = String.valueOf(sunday.get(Calendar.DAY_OF_MONTH));
            // the date label shows the range up to this Sunday, the last column is this Sunday
            assertTrue(labels.get(0).getText(), labels.get(0).getText().contains("- " + day + ". "));
            assertEquals(sunday.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, ATextResource.getLocale()),
                    labels.get(labels.size() - 1).getText());
            assertEquals(day, labels.get(labels.size() - 2).getText());
        });
    }
}
