package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;
import ch.velrerex.jALib.swing.AComboBox;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.looks.plastic.PlasticTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This panel is responsible for showing the desktop properties located
 * in a selection branch.
 */
public class ALibPropertiesDesktop extends JPanel
									implements ALibPropertiesPanel,
												ItemListener,
												ActionListener,
												ChangeListener,
												Observer {
	/**
	 * Text resource keys, resolved through ATextResource in textInit().
	 */
	private static final String LABEL_THEME = "LABEL_PROPERTIES_DESKTOP_THEME";
	private static final String LABEL_FONT_NAME = "LABEL_PROPERTIES_DESKTOP_FONT";
	private static final String LABEL_DEFAULT = "LABEL_PROPERTIES_DESKTOP_DEFAULT";

	private ALibPropertiesDAO mProperties = null;
	private AInitialDB mInitialDB = null;

	private PlasticTheme mSelectedTheme = null;
	private String mSelectedFontName;
	private int mSelectedFontSize;

	private boolean mChanged = false;

	private JLabel mLabelFont = new JLabel();
	private AComboBox<String> mComboBoxFonts = null;
	private SpinnerNumberModel mSpinnerModelFontSize = null;
	private JButton mButtonFontDefault = new JButton();

	private JLabel mLabelTheme = new JLabel();
	private AComboBox<PlasticTheme> mComboBoxThemes = null;
	private JButton mButtonThemeDefault = new JButton();

	private JComponent mMainPanel = null;

	/**
	 * Constructor which sets the reference to the properties database object
	 * interface. The components are created when the panel is selected.
	 * @param pProperties - reference to the properties database object
	 */
	public ALibPropertiesDesktop(ALibPropertiesDAO pProperties) {
		super();
		try {
			// Register for language changes before anything is built. The labels and buttons are
			// created with the fields, so an early update() only sets texts on components that
			// already exist.
			ATextResource.addObserver(this);
			mProperties = pProperties;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes all components of the panel coming with standard values.
	 */
	private void initComponents() {
		AAddressDB.init(mProperties.getAddressOwner(), mProperties.getAddressPath(), mProperties.getAddressFileName());
		// Reuse an already loaded initial database and load it from the config directory only when
		// none exists yet.
		mInitialDB = AInitialDB.getInstance();
		if(mInitialDB == null) {
			mInitialDB = AInitialDB.load(mProperties.getConfigDir());
		}

		mSelectedFontName = mInitialDB.getFontName();
		mSelectedFontSize = mInitialDB.getFontSize();
		if(mSelectedFontName == null) {
			// nothing stored yet (size 0): the font of the "default" button
			Font defaultFont = Font.decode(null);
			mSelectedFontName = defaultFont.getName();
			mSelectedFontSize = defaultFont.getSize();
		}
		// The font combo box is drawn in the chosen font and size, so the list shows a preview of
		// the current setting.
		Font valueFont = new Font(mSelectedFontName, Font.PLAIN, mSelectedFontSize);
		String[] allFontFamilies =
					GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		mComboBoxFonts = new AComboBox<String>(allFontFamilies);
		mComboBoxFonts.setFont(valueFont);
		// The spinner allows sizes 6 to 20 in steps of 1. SpinnerNumberModel throws
		// IllegalArgumentException if the stored size lies outside that range, for example 24.
		mSpinnerModelFontSize = new SpinnerNumberModel(mSelectedFontSize,6,20,1);
		mButtonFontDefault.addActionListener(this);

		String selectedThemeClassName = mInitialDB.getThemeClassName();
		// With no stored theme, ExperienceBlue is preselected. If no loaded theme matches the
		// class name, mSelectedTheme stays null.
		if(selectedThemeClassName == null) {
			selectedThemeClassName = "com.jgoodies.looks.plastic.theme.ExperienceBlue";
		}
		mComboBoxThemes = new AComboBox<PlasticTheme>();
		mComboBoxThemes.setRenderer(new ThemeRenderer());
		String[] themes = ALibPropertiesKeys.DEFAULT_LF_THEMES;
		for(int ii = 0; ii < themes.length; ii++) {
			// A theme class that cannot be loaded or instantiated is printed and skipped, so the
			// combo box may hold fewer entries than DEFAULT_LF_THEMES.
			try {
				Class<?> themeClass = Class.forName(themes[ii]);
				PlasticTheme theme = (PlasticTheme) themeClass.newInstance();
				mComboBoxThemes.addItem(theme);
				if(themes[ii].equals(selectedThemeClassName)) {
					mSelectedTheme = theme;
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		mButtonThemeDefault.addActionListener(this);
	}

	/**
	 * Constructs the properties panel from all its components on the first call.<br>
	 * Thereafter the inputs are set to the currently selected values without
	 * notifying the listeners.
	 */
	private void build() {
		// Components are created on the first call only. Later calls just put the stored values
		// back into the inputs.
		if(mMainPanel == null) {
			initComponents();

			textInit();

			mMainPanel = buildMainPanel();

			setLayout(new BorderLayout());
			add(mMainPanel, BorderLayout.CENTER);
		}

		// Each listener is detached while its input is set, so restoring values does not run
		// itemStateChanged or stateChanged and count as a user change.
		mComboBoxFonts.removeItemListener(this);
		mComboBoxFonts.setSelectedItem(mSelectedFontName);
		mComboBoxFonts.addItemListener(this);

		mSpinnerModelFontSize.removeChangeListener(this);
		mSpinnerModelFontSize.setValue(mSelectedFontSize);
		mSpinnerModelFontSize.addChangeListener(this);

		mComboBoxThemes.removeItemListener(this);
		mComboBoxThemes.setSelectedItem(mSelectedTheme);
		mComboBoxThemes.addItemListener(this);
	}

	private JComponent buildMainPanel() {
		JSpinner spinnerFontSize = new JSpinner(mSpinnerModelFontSize);

		// create panel elements
		FormLayout layout = new FormLayout("pref, 4dlu, pref, 2dlu, pref, 4dlu, pref",
											"");
		// Columns are label, gap, combo box, small gap, spinner, gap, button. The theme combo box
		// spans three columns so it lines up with the font combo box and spinner together.
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();

		builder.append(mLabelTheme);
		builder.append(mComboBoxThemes, 3);
		builder.append(mButtonThemeDefault);
		builder.nextLine();
		builder.append(mLabelFont);
		builder.append(mComboBoxFonts, spinnerFontSize);
		builder.append(mButtonFontDefault);
		builder.nextLine();

		return builder.getPanel();
	}

	/**
	 * Adds the action listener from the parent panel to its inputs.
	 * @param actionListener - ALibPropertiesActionListener on the parent
	 */
	public void addActionListener(ALibPropertiesActionListener actionListener) {
		// there are no standard actions to listen to
	}

	/**
	 * Sets the focus listener for valid inputs in this panel
	 * @param focusListener - ALibPropertiesFocusListener on the parent
	 */
	public void addFocusListener(ALibPropertiesFocusListener focusListener) {
		// no inputs to monitor
	}

	/**
	 * Saves the data from the panel back to the initializing database.
	 * @return <b>true</b> for a successful save, else <b>false</b>
	 */
	public boolean save() {
		// Nothing is written when no input changed. Otherwise the font values are written, and
		// the theme too when one is selected.
		if(mChanged) {
			mInitialDB.setFontName(mSelectedFontName);
			mInitialDB.setFontSize(mSelectedFontSize);
			if(mSelectedTheme != null) {
				mInitialDB.setThemeClassName(mSelectedTheme.getClass().getName());
			}
			mInitialDB.save();
			return true;
		}

		return false;
	}

	/**
	 * Is called by the parent panel to set the panel to its current state.<br>
	 * After calling this method the panel is marked as unchanged.
	 */
	public void select() {
		build();
		// Cleared after build(), so nothing set while restoring the inputs counts as a change.
		mChanged = false;
	}

	/**
	 * Initializes all texts used inside the panels. The texts itself
	 * are read from a text database.
	 */
	public void textInit() {
		mLabelTheme.setText(ATextResource.getText(LABEL_THEME));
		mLabelFont.setText(ATextResource.getText(LABEL_FONT_NAME));
		mButtonFontDefault.setText(ATextResource.getText(LABEL_DEFAULT));

		mButtonThemeDefault.setText(ATextResource.getText(LABEL_DEFAULT));
	}

	/**
	 * Will be called if the user changes the language and translates the affected texts.
	 */
	public void update(Observable o, Object arg) {
		textInit();
	}

	@Override
	public void itemStateChanged(ItemEvent pEvent) {
		// A combo box fires DESELECTED for the old item and SELECTED for the new one. Only the
		// SELECTED event is handled.
		if(pEvent.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}

		AComboBox<?> comboBox = (AComboBox<?>) pEvent.getSource();
		if(comboBox == mComboBoxFonts) {
			String fontName = (String) mComboBoxFonts.getSelectedItem();
			if(mSelectedFontName == null || !mSelectedFontName.equals(fontName)) {
				mSelectedFontName = fontName;
				mChanged = true;

				Font font = new Font(mSelectedFontName, Font.PLAIN, mSelectedFontSize);
				mComboBoxFonts.setFont(font);
			}
		} else if(comboBox == mComboBoxThemes){
			PlasticTheme theme = (PlasticTheme) mComboBoxThemes.getSelectedItem();
			// Reference comparison works because the items are the same theme instances that were
			// created in initComponents().
			if(mSelectedTheme != theme) {
				mSelectedTheme = theme;
				mChanged = true;
			}
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Every spinner step marks the panel as changed, even a step back to the saved size.
		mSelectedFontSize = mSpinnerModelFontSize.getNumber().intValue();
		mChanged = true;

		Font font = new Font(mSelectedFontName, Font.PLAIN, mSelectedFontSize);
		mComboBoxFonts.setFont(font);
	}

	@Override
	public void actionPerformed(ActionEvent pEvent) {
		JButton button = (JButton) pEvent.getSource();
		if(button == mButtonFontDefault) {
			// Font.decode(null) yields the logical font "Dialog", plain, size 12. Size 12 lies
			// inside the spinner range of 6 to 20.
			Font defaultFont = Font.decode(null);
			mSelectedFontName = defaultFont.getName();
			mSelectedFontSize = defaultFont.getSize();

			// Listeners are detached while the defaults are set, and the change flag is set
			// explicitly below.
			mComboBoxFonts.removeItemListener(this);
			mComboBoxFonts.setSelectedItem(mSelectedFontName);
			mComboBoxFonts.addItemListener(this);

			mSpinnerModelFontSize.removeChangeListener(this);
			mSpinnerModelFontSize.setValue(mSelectedFontSize);
			mSpinnerModelFontSize.addChangeListener(this);

			Font font = new Font(mSelectedFontName, Font.PLAIN, mSelectedFontSize);
			mComboBoxFonts.setFont(font);

			mChanged = true;
		} else if(button == mButtonThemeDefault) {
			mComboBoxThemes.removeItemListener(this);

			// Items are theme instances, not class names, so the default is found by comparing
			// each item's class name. If none matches, the selection is left as it is but the
			// panel still counts as changed.
			int size = mComboBoxThemes.getItemCount();
			for(int ii = 0; ii < size; ii++) {
				PlasticTheme theme = mComboBoxThemes.getItemAt(ii);
				if(theme.getClass().getName().equals("com.jgoodies.looks.plastic.theme.ExperienceBlue")) {
					mComboBoxThemes.setSelectedItem(theme);
					mSelectedTheme = theme;
					break;
				}
			}

			mComboBoxThemes.addItemListener(this);
			mChanged = true;
		}
	}

	/**
	 * Shows each theme by its name and marks the selected row with the library selection colour on
	 * white text.
	 */
	class ThemeRenderer extends JLabel implements ListCellRenderer<PlasticTheme> {

		public ThemeRenderer() {
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends PlasticTheme> list,
														PlasticTheme value,
														int index,
														boolean isSelected,
														boolean cellHasFocus) {
			if(value != null) {
				setText(value.getName());
			} else {
				setText("");
			}

			try {
				if(isSelected) {
					setBackground(AConstants.COLOR_SELECTION_BACKGROUND);
					setForeground(Color.WHITE);
				} else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
			} catch (Exception e) {
			}

			return this;
		}

	}
}
