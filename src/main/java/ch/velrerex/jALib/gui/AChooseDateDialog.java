package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.calendar.ACalendarPanel;
import ch.velrerex.jALib.swing.ADialog;
import ch.velrerex.jALib.utils.AUtil;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog to choose a date using a Calendar component.
 * 
 */
public class AChooseDateDialog extends ADialog implements ItemListener, ActionListener, Observer
{
    // Title translation key
    private static final String DIALOG_TITLE_KEY = "LABEL_DATE_CHOOSER_TITLE";
    
    // Dialog icon
    private static final Icon CALENDAR_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/calendar.gif"));
    
    /**
     * The year combo holds every year from FIRST_YEAR to LAST_YEAR inclusive, so index = year -
     * FIRST_YEAR. For example, 2024 sits at index 124.
     */
    public static final int FIRST_YEAR = 1900;
    public static final int LAST_YEAR = 2100;
    
    private JComboBox month;
    private JComboBox year;
    
    private JButton ok;
    private JButton cancel;
    private JButton nextMonth;
    private JButton previousMonth;
    
    private boolean okClicked;
    
    private ACalendarPanel calendarPanel;
    
    /**
     * Create a dialog as child of the specified Dialog.
     * 
     * @param owner
     *            The parent where the dialog is shown
     * @param title
     *            Not used; the title is taken from the text resources
     */
    public AChooseDateDialog(Dialog owner, String title)
    {
        super(owner,  DIALOG_TITLE_KEY, CALENDAR_ICON);
        construct();
        textInit();
        // Registered so that a change of language calls update() and refreshes the texts of this
        // dialog.
        ATextResource.addObserver(this);
    }
    

    /**
     * Create a dialog as child of the specified Dialog.
     * 
     * @param owner
     *            The parent where the dialog is shown
     */
    public AChooseDateDialog(Dialog owner) {
        // Unlike the constructors that take a title, no title key is passed to ADialog here.
        super(owner,  CALENDAR_ICON);
        construct();
        textInit();
        ATextResource.addObserver(this);
    }
    
    /**
     * Create a dialog as child of the specified Frame.
     * 
     * @param owner
     *            The parent where the dialog is shown
     * @param title
     *            Not used; the title is taken from the text resources
     */
    public AChooseDateDialog(Frame owner, String title)
    {
        super(owner, DIALOG_TITLE_KEY, CALENDAR_ICON);
        construct();
        textInit();
        ATextResource.addObserver(this);
    }
    
    /**
     * Create a dialog as child of the specified Frame.
     * 
     * @param owner
     *            The parent where the dialog is shown
     */
    public AChooseDateDialog(Frame owner) {
        super(owner, CALENDAR_ICON);
        construct();
        textInit();
        ATextResource.addObserver(this);
    }
    
    /**
     * Build the components of the dialog.
     */
    private void construct() {
        // The calendar panel must exist before buildMonthYearPanel() runs, because that method
        // reads calendarPanel.MONTHS.
        calendarPanel = new ACalendarPanel(this);
        calendarPanel.setBorder(new EmptyBorder(0,10,0,10));
                
        ok = new JButton();
        ok.addActionListener(this);
        ok.setPreferredSize(new Dimension(80, 20));
        cancel = new JButton();
        cancel.addActionListener(this);
        cancel.setPreferredSize(new Dimension(80, 20));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);

        JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(buildMonthYearPanel(), BorderLayout.NORTH);
        mainPanel.add(calendarPanel, BorderLayout.CENTER);
        mainPanel.add(buttons, BorderLayout.SOUTH);
 
        // pack() runs after all three panels are added, so the fixed, non-resizable size fits
        // them.
        pack();
        setResizable(false);
    }
    
    /**
     * Build the panel containing the month and year selector and buttons for switching months quickly.
     * 
     * @return The month year panel
     */
    private JComponent buildMonthYearPanel() {
        
        // Combo Box for selecting the month to display
        month = new JComboBox(calendarPanel.MONTHS);
        // The listener is added after the months are filled in, so building the combo does not
        // update the calendar.
        month.addItemListener(this);
        month.setRenderer(new MonthComboBoxCellRenderer());
        month.setPreferredSize(new Dimension(70, 20));
                
        // Combo Box for selecting the year to display
        year = new JComboBox();
        // Years are added before the listener is attached. Adding the first item selects it, and
        // with a listener already attached that would trigger a calendar update during
        // construction.
        for (int i = FIRST_YEAR; i <= LAST_YEAR; i++) {
            year.addItem(Integer.toString(i));
        }
        year.addItemListener(this);
        year.setPreferredSize(new Dimension(50, 20));
        
        ImageIcon imageNextMonth = AUtil.loadIconResource("next");
        nextMonth = new JButton();
        nextMonth.setIcon(imageNextMonth);
        nextMonth.addActionListener(this);
        nextMonth.setPreferredSize(new Dimension(20, 20));
        nextMonth.setBorderPainted(false);
        
        ImageIcon imagePreviousMonth = AUtil.loadIconResource("previous");
        previousMonth = new JButton();
        previousMonth.setIcon(imagePreviousMonth);
        previousMonth.addActionListener(this);
        previousMonth.setPreferredSize(new Dimension(20, 20));
        previousMonth.setBorderPainted(false);
        
        // The odd columns are gaps. Columns 2, 4, 6 and 8 hold previous, month, year and next,
        // matching the cc.xy calls below.
        FormLayout layout = new FormLayout(
                        "2dlu, pref, 5dlu, max(50dlu;pref), 2dlu, max(50dlu;pref), 5dlu, pref, 2dlu",
                        "2dlu, pref, 2dlu");
        
        // Constraints object for every component
        CellConstraints cc;
        
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(0,0,0,0));
        cc = new CellConstraints();
        builder.add(previousMonth, cc.xy(2, 2));
        builder.add(month, cc.xy(4, 2));
        builder.add(year, cc.xy(6, 2));
        builder.add(nextMonth, cc.xy(8, 2));

        return builder.getPanel();
    }
    
    /**
     * Handle the events of the form elements.
     * 
     * @param e
     *            The selection event
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == nextMonth) {
            // Advance the calendar to the next month
            int monthIndex = month.getSelectedIndex();
            // Past the last month, wrap to the first month of the next year. The month and the
            // year are set one after the other, and each fires itemStateChanged, so the calendar
            // is updated twice.
            if (monthIndex == calendarPanel.MONTHS.length -1) {
                // Current month is December, increase the year
                int yearIndex = year.getSelectedIndex();
                monthIndex = 0;
                yearIndex++;
                month.setSelectedIndex(monthIndex);
                year.setSelectedIndex(yearIndex);
            } else {
                monthIndex++;
                month.setSelectedIndex(monthIndex);
            }
        } else if (source == previousMonth) {
            // Go to the previous month
            int monthIndex = month.getSelectedIndex();
            // Before the first month, wrap to the last month of the previous year, again as two
            // separate combo changes.
            if (monthIndex == 0) {
                // Currently January, decrease year
                int yearIndex = year.getSelectedIndex();
                monthIndex = calendarPanel.MONTHS.length - 1;
                yearIndex--;
                month.setSelectedIndex(monthIndex);
                year.setSelectedIndex(yearIndex);
            } else {
                monthIndex--;
                month.setSelectedIndex(monthIndex);
            }
        } else if (source == ok) {
            // select() reads this flag once setVisible(true) returns, so it must be set before
            // hiding.
            okClicked = true;
            this.setVisible(false);
        } else {
            // Any other source, which is cancel, hides without setting okClicked, so select()
            // returns null.
            this.setVisible(false);
        }
    }

    /**
     * Handle the change of the values in the combo box.
     * 
     * @param e
     *            The item change event
     */
    public void itemStateChanged(ItemEvent e) {
        // Both combos are 0-based. Month index 5 becomes month 6, and year index 124 becomes 1900
        // + 124 = 2024.
        calendarPanel.update(month.getSelectedIndex() + 1, year.getSelectedIndex() + FIRST_YEAR);
    }

    /**
     * Select the specified date in the calendar panel and show the dialog.
     * If accepted, the selected date is returned. If cancelled, <code>null</code> is returned.
     */
    public Date select(Date date) {
        // The date is applied before the dialog is shown, so it opens on that date.
        calendarPanel.select(date);
        
        // Show the dialog
        okClicked = false;
        // okClicked is reset first so that an OK from an earlier call does not carry over.
        setVisible(true);
        
        if (!okClicked) {
            // Dialog was cancelled
            return null;
        } else {
            return calendarPanel.getSelectedDate();
        }
    }
    
    /**
     * Select today in the calendar panel and show the dialog. Return the selected date
     */
    public Date select() {
        return select(new Date());
    }
    
    /**
     * Preselect the specified month in the combo box.
     * 
     * @param pMonth
     *            The month to preselect, 1 for January
     */
    public void setMonth(int pMonth) {
        // pMonth is 1-based, so 1 (January) selects index 0.
        month.setSelectedIndex(pMonth-1);
    }
    
    /**
     * Preselect the specified year in the combo box.
     * 
     * @param pYear
     *            The year to preselect, between FIRST_YEAR and LAST_YEAR
     */
    public void setYear(int pYear) {
        // For example, pYear 2024 selects index 2024 - 1900 = 124.
        year.setSelectedIndex(pYear - FIRST_YEAR);
    }
    
    /**
     * Set the translation of the components.
     */
    private void textInit() {
        // Called both at construction and on every translation change.
        ok.setText(ATextResource.getText("BUTTON_OK"));
        cancel.setText(ATextResource.getText("BUTTON_CANCEL"));
    }    
    
    /**
     * Handle the translation events by refreshing all months in the combo boxes
     * with their correct translation.
     */
    public void update(Observable o, Object arg) {
        month.updateUI();
        year.updateUI();
        textInit();
    }
}
