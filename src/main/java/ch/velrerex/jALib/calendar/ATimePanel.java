/*
 * Provides a Swing panel for choosing a time of day, with one row of twelve hour labels and one
 * row of twelve minute labels in 5-minute steps. The hour row shows either hours 0–11 or 12–23,
 * depending on mWorkingHourOffset, and the arrow buttons switch between those halves. Both select
 * methods and label clicks update the selection fields and the shared mCalendar, then fire a
 * "select" property change that carries that calendar. Heading texts come from ATextResource and
 * are reloaded when it notifies this panel as an Observer.
 */
package ch.velrerex.jALib.calendar;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.utils.AUtil;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ATimePanel extends JPanel implements Observer, MouseListener, FocusListener, KeyListener, ActionListener {

	private static final String LABEL_HOUR_KEY = "LABEL_TIME_CHOOSER_HOUR";
	private static final String LABEL_MINUTE_KEY = "LABEL_TIME_CHOOSER_MINUTE";
	
	
	private static final Color SELECTED_HOUR_BACKGROUND = new Color(107, 107, 255);
	private static final Color SELECTED_MINUTE_BACKGROUND = new Color(107, 107, 255);
	private static final Color WORKING_HOUR_BACKGROUND = Color.white; // Farbe für normale Arbeitszeit
	private static final Color SLEEPING_HOUR_BACKGROUND = new Color(255, 177, 177); // Farbe bei ausserhalb normalen Stunden 
	
	private static final String BUTTON_NEXT		=	"next";
	private static final String BUTTON_PREVIOUS	=	"previous";
	
	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	
	public static final String PROPERTY_CHANGE_SELECT = "select";
		
	private PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);	
	
	/**
	 * Both grids are focusable panels, so a click can move keyboard focus to the row that was
	 * clicked.
	 */
	private FocusablePanel mMinuteGrid = null;
	private FocusablePanel mHourGrid = null;
	
	private HourLabel [] mHourLabels = null;
	private MinuteLabel [] mMinuteLabel = null;

	/**
	 * Holds an hour of day from 0 to 23, or -1 until something is selected.
	 */
	private int mSelHour = -1;
	/**
	 * Holds a multiple of 5 from 0 to 55, or -1 until something is selected; the minute label's
	 * index is this value divided by 5.
	 */
	private int mSelMinute = -1;

	/**
	 * The same instance is passed as the new value of every "select" event, so listeners get this
	 * object and later changes show through it.
	 */
	private GregorianCalendar mCalendar;	
	/**
	 * This is the first hour shown in the row: label i shows hour i plus this offset.
	 */
	private int mWorkingHourOffset = 0;
	
	private JLabel mLabelHour = new JLabel();
	private JLabel mLabelMinute = new JLabel();
	
	public ATimePanel() {
		super();
		// If building fails, the stack trace is printed and the error log is shown, and the panel
		// may be left partly built.
		try {	
			initComponents();			
			textInit();
			// Registering here lets update() reload the heading texts whenever the text resource
			// notifies its observers.
			ATextResource.addObserver(this);
		}
		catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	private void initComponents() throws Exception { 
		mCalendar = new GregorianCalendar();
		
		mHourLabels = new HourLabel[12];
		mMinuteLabel = new MinuteLabel[12];
		
		mHourGrid = new FocusablePanel(new GridLayout(1, 12, 2, 2));
		mHourGrid.addFocusListener(this);
		mHourGrid.addKeyListener(this);
		
		mHourGrid.setBackground(Color.white);
		mHourGrid.setBorder(BorderFactory.createLoweredBevelBorder());
		
		mMinuteGrid = new FocusablePanel(new GridLayout(1, 12, 2, 2));
		mMinuteGrid.addFocusListener(this);
		mMinuteGrid.addKeyListener(this);
		
		mMinuteGrid.setBackground(Color.white);
		mMinuteGrid.setBorder(BorderFactory.createLoweredBevelBorder());	
		
		// Before the first select(), the row shows hours 06 to 17; select() then sets the offset
		// to 0 or 12.
		mWorkingHourOffset = 6;
				
		// Setup hour labels
		for (int ii = 0; ii < 12; ii++) {
			mHourLabels[ii] = new HourLabel(ii + mWorkingHourOffset);
			mHourLabels[ii].setBorder(EMPTY_BORDER);
			mHourLabels[ii].addMouseListener(this);
			mHourGrid.add(mHourLabels[ii]);
		}
		
		// Setup minute labels
		for (int ii = 0; ii < 12; ii++) {
			mMinuteLabel[ii] = new MinuteLabel(ii * 5);
			mMinuteLabel[ii].addMouseListener(this);
			mMinuteLabel[ii].setBorder(EMPTY_BORDER);
			mMinuteGrid.add(mMinuteLabel[ii]);			
		}
		
		setLayout(new BorderLayout());
		add(buildPanel(), "Center");
		
	}
	
	public void textInit() {
		mLabelHour.setText(ATextResource.getText(LABEL_HOUR_KEY));
		mLabelMinute.setText(ATextResource.getText(LABEL_MINUTE_KEY));		
	}
	private JPanel buildPanel() {
		mLabelMinute.setHorizontalAlignment(SwingConstants.CENTER);
		// The button names "next" and "previous" are used both as icon resource keys and by
		// actionPerformed to tell the buttons apart.
		ImageIcon imageNextMonth = AUtil.loadIconResource(BUTTON_NEXT);
		
		JButton nextMonth = new JButton();
		nextMonth.setName(BUTTON_NEXT);
		nextMonth.setIcon(imageNextMonth);
		nextMonth.addActionListener(this);
		nextMonth.setPreferredSize(new Dimension(20,20));
		nextMonth.setBorderPainted(false);
		
		ImageIcon imagePreviousMonth = AUtil.loadIconResource(BUTTON_PREVIOUS);
		JButton previousMonth = new JButton();
		previousMonth.setName(BUTTON_PREVIOUS);
		previousMonth.setIcon(imagePreviousMonth);
		previousMonth.addActionListener(this);
		previousMonth.setPreferredSize(new Dimension(20,20));
		previousMonth.setBorderPainted(false);	
		
		JPanel lableHourPanel = new JPanel();
		lableHourPanel.add(previousMonth);
		lableHourPanel.add(mLabelHour);
		lableHourPanel.add(nextMonth);
		
		// Column 1 and row 1 are zero-width spacers. The other rows are the hour heading, a gap,
		// the hour grid, a larger gap, the minute heading, a gap and the minute grid, and each
		// component spans columns 2 and 3.
		FormLayout layout = new FormLayout (
				"0dlu, pref, pref:grow",
				"0dlu, 24px, 2dlu, pref, 10dlu, 24px, 2dlu, pref");
		
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints ();
				
		builder.add(lableHourPanel, cc.xywh(2, 2, 2, 1));
		builder.add(mHourGrid, cc.xywh(2, 4, 2, 1));
		builder.add(mLabelMinute, cc.xywh(2, 6, 2, 1));
		builder.add(mMinuteGrid, cc.xywh(2, 8, 2, 1));
		
		return builder.getPanel();		
	}
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mChangeSupport.addPropertyChangeListener(pListener);
	}
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mChangeSupport.removePropertyChangeListener(pListener);
	}	
	
	private void updateHourLabels() {
		for (int ii = 0; ii < 12; ii++) {
			mHourLabels[ii].setHour(ii + mWorkingHourOffset);			
		}
	}
	
	public void select(Timestamp date) {
		mCalendar.setTime(date);			
		setSelectedTimeComponents();
	}

	public void select(Date date) {
		mCalendar.setTime(date);			
		setSelectedTimeComponents();
	}

	
	/**
	 * Worked example for 14:37: the hour is 14, so the offset becomes 12 and label 2 (showing 14)
	 * is selected. The minute index is 37 / 5 = 7, so mSelMinute is 35 and the calendar is set to
	 * 14:35.
	 */
	private void setSelectedTimeComponents() {
		// Remove old selection
		if ((mSelHour >= 0) && (mSelHour < 12)) {
			mHourLabels[mSelHour].setSelect(false);
		}
		if ((mSelMinute >= 0) && (mSelMinute / 5 < 12)) {
			mMinuteLabel[mSelMinute / 5].setSelect(false);
		}
		
		
		// Set new selection
		mSelHour = mCalendar.get(Calendar.HOUR_OF_DAY);		
		// scale it to the GUI
		if (mSelHour < 12) {
			mWorkingHourOffset = 0;
			updateHourLabels();						
		}
		else if (mSelHour >= 12) {
			mWorkingHourOffset = 12;
			updateHourLabels();						
		}
		
		// Integer division rounds the minute down to the 5-minute step below it, so the calendar
		// loses the leftover minutes.
		int minIndex = mCalendar.get(Calendar.MINUTE) / 5;		
		mSelMinute = 5 * minIndex; 
		
		mHourLabels[mSelHour - mWorkingHourOffset].setSelect(true);
		mMinuteLabel[minIndex].setSelect(true);

		mCalendar.set(Calendar.HOUR_OF_DAY, mSelHour);
		mCalendar.set(Calendar.MINUTE, mSelMinute); 
		
		// Because the old value is null, PropertyChangeSupport fires this event even if the time
		// did not change.
		mChangeSupport.firePropertyChange(PROPERTY_CHANGE_SELECT, null, mCalendar);							
	}

	
	public int getSelectedHour() {
		return mSelHour;
	}
	
	public int getSelectedMinute() {
		return mSelMinute;
	}
	public void update(Observable o, Object arg) {
		textInit();
	}
	
	private static class HourLabel extends JLabel {
		
		private int mHour = 0;
		
		public HourLabel(int pHour) {
			super();
			setHour(pHour);
			setHorizontalAlignment(SwingConstants.RIGHT);
			// A JLabel is not opaque by default, so without this the background colours would not
			// be painted.
			setOpaque(true);
			setSelect(false);
		}
		
		private void setNotSelectedColors() {
			// Hours 7 through 19 get the working-hour colour, and every other hour gets the
			// out-of-hours colour.
			if (mHour >= 7 && mHour <= 19) {
				setBackground(WORKING_HOUR_BACKGROUND);
			}
			else {
				setBackground(SLEEPING_HOUR_BACKGROUND);
			}		
			setForeground(Color.black);
		}
		
		public void setSelect(boolean pSelected) {
			if (pSelected) {				
				setBackground(SELECTED_HOUR_BACKGROUND);
				setForeground(Color.white);
			}
			else {				
				setNotSelectedColors();
			}
		}
		
		public int getHour() {
			return mHour;			
		}
		
		/**
		 * Changing the hour also resets the colours, so a label that was selected loses its
		 * highlight.
		 */
		public void setHour(int pHour) {
			mHour = pHour;
			setText(String.format ("%02d", pHour));
			setNotSelectedColors();
		}
	}
	
	private static class MinuteLabel extends JLabel {
		
		private int mMinute = 0;
		
		public MinuteLabel(int pMinute) {
			super(String.format ("%02d", pMinute), SwingConstants.RIGHT);
			mMinute = pMinute;
			setOpaque(true);
			setSelect(false);			
		}
		
		public void setSelect(boolean pSelected) {
			if (pSelected) {				
				setBackground(SELECTED_MINUTE_BACKGROUND);
				setForeground(Color.white);
			}
			else {
				setBackground(Color.white);
				setForeground(Color.black);
			}
		}
		
		public int getMinute() {
			return mMinute;			
		}
	}

	public void mouseClicked(MouseEvent pEvent) {
		Object source = pEvent.getSource();
		// Subtracting the offset turns an hour back into its label index. The old highlight is
		// cleared only when the previous hour is in the half now shown, because otherwise its
		// index falls outside 0–11.
		if (source instanceof HourLabel) {
			int index = mSelHour - mWorkingHourOffset;
			if ((index >= 0) && (index < 12)) {
				mHourLabels[index].setSelect(false);
			}			
			HourLabel hourLabel = (HourLabel)source;
			mSelHour = hourLabel.getHour();
			index = mSelHour - mWorkingHourOffset;
			mHourLabels[index].setSelect(true);
			mHourGrid.requestFocus();
			// Only the hour field of the calendar changes here; the minute stays as it was.
			mCalendar.set(Calendar.HOUR_OF_DAY, mSelHour);			
			mChangeSupport.firePropertyChange(PROPERTY_CHANGE_SELECT, null, mCalendar);							
		}
		else if (source instanceof MinuteLabel) {
			// Before any selection mSelMinute is -1, and -1 / 5 is 0 in Java, so label 0 is the
			// one cleared.
			int index = mSelMinute / 5;
			mMinuteLabel[index].setSelect(false);			
			MinuteLabel minuteLabel = (MinuteLabel)source;
			mSelMinute = minuteLabel.getMinute();
			index = mSelMinute / 5;
			mMinuteLabel[index].setSelect(true);
			mMinuteGrid.requestFocus();
			// Only the minute field of the calendar changes here; the hour stays as it was.
			mCalendar.set(Calendar.MINUTE, mSelMinute);			
			mChangeSupport.firePropertyChange(PROPERTY_CHANGE_SELECT, null, mCalendar);							
		}		
	}

	public void mouseEntered(MouseEvent e) {
		// nothing here
	}
	public void mouseExited(MouseEvent e) {
		// nothing here
	}
	public void mousePressed(MouseEvent e) {
		// nothing here
	}
	public void mouseReleased(MouseEvent e) {
		// nothing here
	}
	public void focusGained(FocusEvent e) {
		// nothing here
	}
	public void focusLost(FocusEvent e) {
		// nothing here
	}
	public void keyPressed(KeyEvent e) {
		// nothing here
	}
	public void keyReleased(KeyEvent e) {
		// nothing here
	}
	public void keyTyped(KeyEvent e) {
		// nothing here
	}
	
	private static class FocusablePanel extends JPanel {
		
		public FocusablePanel(LayoutManager layout) {
			super(layout);
		}		
		/**
		 * Returning true lets these grids take focus through requestFocus after a label click.
		 */
		public boolean isFocusTraversable() {
			return true;
		}
	}
	/**
	 * Switching halves redraws every label without a highlight. The selected hour is highlighted
	 * again only if it falls in the half now shown, and neither the selection nor the calendar
	 * changes.
	 */
	public void actionPerformed(ActionEvent e) {
		JButton button = (JButton)e.getSource(); 						
		if (button.getName().equals(BUTTON_NEXT)) {
			mWorkingHourOffset = 12;
			updateHourLabels();
			if (mSelHour >= 12) {
				mHourLabels[mSelHour - mWorkingHourOffset].setSelect(true);
			}
		}
		else if (button.getName().equals(BUTTON_PREVIOUS)) {			
			mWorkingHourOffset = 0;
			updateHourLabels();
			if ((mSelHour >= 0) && (mSelHour < 12)) {
				mHourLabels[mSelHour].setSelect(true);
			}			
		}					
	}
}
