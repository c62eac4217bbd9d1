/*
 * Builds a Swing form for a project's general data and its order data, and copies values between
 * that form and an ASimpleProject or ADefaultProject. The constructor creates every input field
 * and two JGoodies form builders, placed WEST and EAST, and sets the label texts; callers then
 * choose which rows appear through the add methods, and call finalInitialization after the last of
 * them. setFields loads a project into the widgets and getFields writes the widgets back into a
 * project. Mandatory fields are collected in one list, and a "fieldValidation" property change
 * fires whenever overall validity flips. Focus and key listeners upper-case the country code, fill
 * ZIP or location from the postal directory, drop forbidden characters and track a changed flag.
 * Registration with ATextResource re-runs textInit so the labels follow language changes.
 */
package ch.velrerex.jALib.project.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.dao.Land;
import ch.velrerex.jALib.address.dao.PLZVerzeichnis;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.commands.ACommandChooseAddress;
import ch.velrerex.jALib.commands.ACommandChooseDate;
import ch.velrerex.jALib.commands.ACommandOpenCountryList;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.ASimpleProject;
import ch.velrerex.jALib.project.util.ALibProjectKeys;
import ch.velrerex.jALib.swing.AButton;
import ch.velrerex.jALib.swing.AComboBoxTextTranslater;
import ch.velrerex.jALib.swing.ATitleBar;
import ch.velrerex.jALib.swing.AToolBarButton;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The project panel class defines a complete panel for projects. With
 * this class you can edit the general data for a project and define
 * individually a project manager functionally with setProjectManagerActive(TRUE)
 */

public class AProjectDataPanel extends JPanel implements FocusListener, KeyListener, Observer {

	/**
	 * Text keys resolved through ATextResource.getText in textInit; TITLE_KEY is instead handed to
	 * ATitleBar by the no-argument addTitleBar.
	 */
	private static final String TITLE_KEY = "LABEL_PROJECT_DATA_TITLE";
	private static final String PROJECT_NAME_KEY = "LABEL_PROJECT_NAME";
	private static final String PROJECT_NUMBER_KEY = "LABEL_PROJECT_NUMBER";

	/**
	 * Used for the project number label in place of PROJECT_NUMBER_KEY when the project manager
	 * flag is set.
	 */
	private static final String PROJECT_CUSTOMER_NUMBER_KEY = "LABEL_PROJECT_CUSTOMER_NUMBER";
	private static final String PROJECT_ADDRESS_KEY = "LABEL_PROJECT_ADDRESS";
	private static final String PROJECT_TYPE_KEY = "LABEL_PROJECT_TYPE";
	private static final String PROJECT_ART_KEY = "LABEL_PROJECT_ART";
	private static final String PROJECT_STATUS_KEY = "LABEL_PROJECT_STATUS";
	private static final String PROJECT_CREATION_DATE_KEY = "LABEL_PROJECT_CREATION_DATE";
	private static final String PROJECT_CHANGED_DATE_KEY = "LABEL_PROJECT_CHANGED_DATE";
	private static final String PROJECT_PERSONAL_EXTERN_KEY = "LABEL_PROJECT_PERSONAL_EXTERN";

	private static final String ORDER_BUILDING_PART_KEY = "LABEL_ORDER_BUILDING_PART";
	private static final String ORDER_PLAN_NUMBER_KEY = "LABEL_ORDER_PLAN_NUMBER";
	private static final String ORDER_LIST_NUMBER_KEY = "LABEL_ORDER_LIST_NUMBER";
	private static final String ORDER_NUMBER_OF_LISTS_KEY = "LABEL_ORDER_NUMBER_OF_LISTS";

	private static final String ORDER_EXPERT_KEY = "LABEL_ORDER_EXPERT";
	private static final String ORDER_DELIVERY_DATE_KEY = "LABEL_ORDER_DELIVERY_DATE";
	private static final String ORDER_CREATION_DATE_KEY = "LABEL_ORDER_CREATION_DATE";

	private static final String MANDATORY_LEGEND_KEY = "LABEL_MANDATORY_FIELDS";

	// Column 1 is displayed on the left side of the panel.
	// Column 2 is displayed on the right side.
	// Column 3 spans the whole width.

	public static final int COLUMN_LEFT = 1;
	public static final int COLUMN_RIGHT = 2;
	public static final int COLUMN_BOTH = 3;

	/**
	 * COLUMN_FILL and COLUMN_BOTH share the value 3, so addTable treats them the same; addField
	 * sends every column value other than COLUMN_LEFT, 3 included, to the right builder.
	 */
	public static final int COLUMN_FILL = 3;

	/**
	 * FIELD_HEIGTH gives the square 21 by 21 size of the command buttons placed beside fields;
	 * FIELD_WIDTH is the preferred width given to the labels of mandatory fields.
	 */
	private static final int FIELD_HEIGTH = 21;
	private static final int FIELD_WIDTH = 120;

	/**
	 * Stored by setProjectDataMode and setOrderDataMode; the editability methods only tell
	 * DATA_MODE_VIEW apart, so NEW and UPDATE both make the fields editable.
	 */
	public static final int DATA_MODE_VIEW = 1;
	public static final int DATA_MODE_NEW = 2;
	public static final int DATA_MODE_UPDATE = 3;

	/**
	 * Labels exist from construction so textInit can set every text, even for rows that are never
	 * added to the form.
	 */
	private JLabel mLabelProjectName = new JLabel();
	private JLabel mLabelProjectNumber = new JLabel();

	private JLabel mLabelProjectAddress = new JLabel();
	private JLabel mLabelProjectType = new JLabel();
	private JLabel mLabelProjectArt = new JLabel();
	private JLabel mLabelProjectStatus = new JLabel();

	private JLabel mLabelProjectCreationDate = new JLabel();

	private JLabel mLabelProjectChangedDate = new JLabel();
	private JLabel mLabelProjectPersonalExtern = new JLabel();
	private JLabel mLabelOrderBuildingPart = new JLabel();
	private JLabel mLabelOrderPlanNumber = new JLabel();
	private JLabel mLabelOrderListNumber = new JLabel();
	private JLabel mLabelOrderNumberOfLists = new JLabel();
	private JLabel mLabelOrderExpert = new JLabel();
	private JLabel mLabelOrderDeliveryDate = new JLabel();
	private JLabel mLabelOrderCreationDate = new JLabel();
	/**
	 * Shown only by finalInitialization, and only when at least one mandatory component has been
	 * registered.
	 */
	private JLabel mMandatoryLegend = new JLabel();

	// project data
	private AInputField mInputFieldProjectName = null;
	private AInputField mInputFieldProjectNumber = null;
	private AInputField mInputFieldProjectAddressCountry = null;
	/**
	 * addProjectAddress replaces this instance with a new one wired to the country field and
	 * button; keyPressed always uses the current instance.
	 */
	private ACommandOpenCountryList mCommandOpenCountryList = new ACommandOpenCountryList();

	private AInputField mInputFieldProjectAddressZIP = null;
	private AInputField mInputFieldProjectAddressLocation = null;
	private AInputField mInputFieldProjectCreationDate = null;
	private AInputField mInputFieldProjectChangedDate = null;
	private JComboBox<String> mComboBoxProjectType = null;
	private JComboBox<String> mComboBoxProjectArt = null;
	private JComboBox<String> mComboBoxProjectStatus = null;

	// order data
	private AInputField mInputFieldOrderBuildingPart = null;
	private AInputField mInputFieldOrderPlanNumber = null;
	private AInputField mInputFieldOrderListNumber = null;
	private AInputField mInputFieldOrderNumberOfLists = null;
	private AInputField mInputFieldOrderExpert = null;
	private AInputField mInputFieldOrderDeliveryDate = null;
	private AInputField mInputFieldOrderCreationDate = null;

	/**
	 * Left builder columns are label, gap, field and a growing filler; the right builder has only
	 * label, gap and field.
	 */
	private DefaultFormBuilder mPanelBuilderLeft = null;
	private DefaultFormBuilder mPanelBuilderRight = null;

	/**
	 * Stays null until the first addTitleBar call, and its non-null value makes later calls do
	 * nothing.
	 */
	private ATitleBar mAddressTableTitle = null;

	// set inside the constructor from its boolean parameter
	private boolean mIsProjectManagerActive = false;

	/**
	 * Holds 0, which matches none of the DATA_MODE constants, until a mode is set.
	 */
	private int mProjectDataMode;

	private int mOrderDataMode;

	/**
	 * Carries only the "fieldValidation" event, with old and new validity as values.
	 */
	private PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Filled in the order fields are added; duplicates are not filtered, and only AInputField
	 * entries are checked during validation.
	 */
	private ArrayList<JComponent> mMandatoryFieldList = new ArrayList<JComponent>();
	/**
	 * Last validity reported to listeners; it starts true, and events fire only when a new result
	 * differs from it.
	 */
	private boolean mIsValid = true;
	/**
	 * Cleared by setFields, overwritten by each focusLost with the field's changed flag, and
	 * handed to the next field that gains focus.
	 */
	private boolean mChanged = false;

	/**
	 * Observer registration, field creation and label texts all happen here, so every widget
	 * exists before a caller uses any add or set method.
	 */
	public AProjectDataPanel(boolean pIsProjectManagerActive) {
		ATextResource.addObserver(this);
		mIsProjectManagerActive = pIsProjectManagerActive;

		buildProjectDataPanel();
		textInit();
	}

	/**
	 * This method <BR>
	 * <UL>
	 * <LI>Defines the layout
	 * <LI>Sets the position of the fields
	 * <LI>Creates the input fields
	 * </UL>
	 */
	public void buildProjectDataPanel() {

		// Type of the objects
		mInputFieldProjectName = new AInputField("", 30);
		mInputFieldProjectNumber = new AInputField("", 30);
		mInputFieldProjectNumber.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				jTextProjectNumber_keyReleased(e);
			}
		});

		mInputFieldProjectAddressCountry = new AInputField("", 3);
		mInputFieldProjectAddressZIP = new AInputField("", 6);
		mInputFieldProjectAddressLocation = new AInputField("", 22);

		mInputFieldProjectCreationDate = new AInputField("", 10);
		mInputFieldProjectChangedDate = new AInputField("", 10);
		mInputFieldOrderBuildingPart = new AInputField("", 30);
		mInputFieldOrderPlanNumber = new AInputField("", 30);
		mInputFieldOrderListNumber = new AInputField("", 30);
		// Built from the int 0, so this field carries a number that is written with setValue and
		// read with getIntegerValue.
		mInputFieldOrderNumberOfLists = new AInputField(0, 30);
		mInputFieldOrderExpert = new AInputField("", 30);
		mInputFieldOrderDeliveryDate = new AInputField("", 10);
		mInputFieldOrderCreationDate = new AInputField("", 10);
		// Read-only in every mode, because setOrderDatasEditable never touches it; only
		// setOrderCreationDate fills it.
		mInputFieldOrderCreationDate.setEditable(false);

		// The items are the key strings from ALibProjectKeys, and the getters return the selected
		// index, so an id in the project equals the position in these arrays.
		mComboBoxProjectType = new JComboBox<String>(ALibProjectKeys.PROJECT_TYPES);
		mComboBoxProjectArt = new JComboBox<String>(ALibProjectKeys.PROJECT_ARTS);
		mComboBoxProjectStatus = new JComboBox<String>(ALibProjectKeys.PROJECT_STATUS);

		mComboBoxProjectType.setRenderer(new AComboBoxTextTranslater());
		mComboBoxProjectArt.setRenderer(new AComboBoxTextTranslater());
		mComboBoxProjectStatus.setRenderer(new AComboBoxTextTranslater());

		// setProjectDatasEditable does not cover these two date fields, so they stay read-only
		// whatever mode is set.
		mInputFieldProjectCreationDate.setEditable(false);
		mInputFieldProjectChangedDate.setEditable(false);

		// A width of -1 leaves the width to the layout while fixing the preferred height.
		mLabelProjectName.setPreferredSize(new Dimension(-1, 22));
		mInputFieldProjectName.setPreferredSize(new Dimension(-1, 20));

		mLabelProjectType.setPreferredSize(new Dimension(-1, 22));
		mComboBoxProjectType.setPreferredSize(new Dimension(-1, 22));

		// Registers this panel as focus listener; focusGained and focusLost cast the source to
		// AInputField, which holds because only AInputFields are registered in setFocusListener.
		setFocusListener(this);

		// Column 1 holds labels, column 2 is a 10dlu gap, column 3 holds fields, and column 4
		// absorbs extra width; addTable places tables in column 3 and can span into column 4.
		FormLayout layoutLeft = new FormLayout("pref, 10dlu, pref, 0:grow", "");
		mPanelBuilderLeft = new DefaultFormBuilder(layoutLeft);
		// Rows are separated by a single pixel so the form stays compact.
		mPanelBuilderLeft.setLineGapSize(new ConstantSize(1, ConstantSize.PIXEL));

		FormLayout layoutRight = new FormLayout("pref, 10dlu, pref", "");
		mPanelBuilderRight = new DefaultFormBuilder(layoutRight);
		mPanelBuilderRight.setLineGapSize(new ConstantSize(1, ConstantSize.PIXEL));

		JPanel leftPanel = mPanelBuilderLeft.getPanel();
		leftPanel.setBorder(new EmptyBorder(5, 10, 5, 10));

		JPanel rightPanel = mPanelBuilderRight.getPanel();
		rightPanel.setBorder(new EmptyBorder(5, 10, 5, 10));

		// WEST and EAST hold the two builders; NORTH is left for addTitleBar and SOUTH for the
		// legend added by finalInitialization.
		setLayout(new BorderLayout());
		add(leftPanel, BorderLayout.WEST);
		add(rightPanel, BorderLayout.EAST);

		// Called once when the form is built; focusLost later calls load with the typed country
		// code and skips the ZIP lookup when that returns null.
		PLZVerzeichnis.load();
	}

	/**
	 * This method adds the Focuslistener to the required fields
	 */
	private void setFocusListener(FocusListener pFocusListener) {

		// Only these text fields take part in the focus handling; the read-only date fields and
		// the combo boxes are not registered.
		mInputFieldProjectName.addFocusListener(pFocusListener);
		mInputFieldProjectNumber.addFocusListener(pFocusListener);
		mInputFieldProjectAddressCountry.addFocusListener(pFocusListener);
		mInputFieldProjectAddressZIP.addFocusListener(pFocusListener);
		mInputFieldProjectAddressLocation.addFocusListener(pFocusListener);

		mInputFieldOrderBuildingPart.addFocusListener(pFocusListener);
		mInputFieldOrderPlanNumber.addFocusListener(pFocusListener);
		mInputFieldOrderListNumber.addFocusListener(pFocusListener);
		mInputFieldOrderNumberOfLists.addFocusListener(pFocusListener);
		mInputFieldOrderExpert.addFocusListener(pFocusListener);
		mInputFieldOrderDeliveryDate.addFocusListener(pFocusListener);
	}

	/**
	 * Checks the mandatory list at call time, so it must run after every add method, or the legend
	 * is missing for fields added later.
	 */
	public void finalInitialization() {
		if (mMandatoryFieldList.size() > 0) {
			JPanel legendPanel = new JPanel();
			legendPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			legendPanel.setBorder(new EmptyBorder(10, 10, 0, 0));
			legendPanel.add(mMandatoryLegend);

			add(legendPanel, BorderLayout.SOUTH);
		}
	}

	/**
	 * Shorthand that places the component in the left column.
	 */
	public void addField(JLabel pLabel, JComponent pComponent, boolean pIsMandatory) {
		addField(COLUMN_LEFT, pLabel, pComponent, pIsMandatory);
	}

	/**
	 * Mandatory status comes from the field itself, so setMandatory must be called before this, as
	 * the addProject and addOrder methods do.
	 */
	public void addField(JLabel pLabel, AInputField pTextField) {
		addField(COLUMN_LEFT, pLabel, pTextField, pTextField.isMandatory());
	}

	/**
	 * A mandatory row gets a bold fixed-width label followed by a " *)" marker in a flow panel,
	 * and its component is registered for validation.
	 */
	public void addField(int pColumn, JLabel pLabel, JComponent pComponent, boolean pIsMandatory) {
		JComponent label = null;
		if (pIsMandatory) {
			pLabel.setPreferredSize(new Dimension(FIELD_WIDTH, 22));
			pLabel.setFont(AConstants.FONT_DIALOG_BOLD_12);

			JLabel starLabel = new JLabel(" *)");
			JPanel newLabelPanel = new JPanel();
			newLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			newLabelPanel.add(pLabel);
			newLabelPanel.add(starLabel);
			label = newLabelPanel;
			// keyReleased treats the event source as an AInputField, so a component passed here as
			// mandatory is expected to be an AInputField.
			pComponent.addKeyListener(this);
			registerMandatoryComponent(pComponent);
		} else {
			label = pLabel;
		}

		if (pColumn == COLUMN_LEFT) {
			// append fills the label cell and the field cell; nextLine moves the builder to the
			// next row for the following call.
			mPanelBuilderLeft.append(label, pComponent);
			mPanelBuilderLeft.nextLine();
		} else {
			mPanelBuilderRight.append(label, pComponent);
			mPanelBuilderRight.nextLine();
		}
	}

	/**
	 * Same row without a command button.
	 */
	public void addField(JLabel pLabel, AInputField pTextField1, String pDelimiter, AInputField pTextField2) {
		addField(pLabel, pTextField1, pDelimiter, pTextField2, null);
	}

	/**
	 * Always goes to the left column and marks the row mandatory when either field is; unlike the
	 * four-argument overload, it adds no key listener, so these fields are checked only through
	 * setters or validateMandatoryComponents.
	 */
	public void addField(JLabel pLabel, AInputField pTextField1, String pDelimiter, AInputField pTextField2, ACommand pCommand) {
		if ((pTextField1 != null && pTextField1.isMandatory()) || (pTextField2 != null && pTextField2.isMandatory())) {
			pLabel.setFont(AConstants.FONT_DIALOG_BOLD_12);

			JLabel starLabel = new JLabel(" *)");
			JPanel newLabelPanel = new JPanel();
			newLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			newLabelPanel.add(pLabel);
			newLabelPanel.add(starLabel);
			mPanelBuilderLeft.append(newLabelPanel);
		} else {
			mPanelBuilderLeft.append(pLabel);
		}

		// The fields, the delimiter and the button share one flow panel so they sit on a single
		// line; null parts are skipped, so addOrderDeliveryDate yields just the field and its date
		// button.
		JPanel newFieldPanel = new JPanel();
		newFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));

		if (pTextField1 != null) {
			newFieldPanel.add(pTextField1);
			if (pTextField1.isMandatory())
				registerMandatoryComponent(pTextField1);
		}

		if (pDelimiter != null) {
			JLabel label = new JLabel(pDelimiter);
			newFieldPanel.add(label);
		}

		if (pTextField2 != null) {
			newFieldPanel.add(pTextField2);
			if (pTextField2.isMandatory())
				registerMandatoryComponent(pTextField2);
		}

		if (pCommand != null) {
			AToolBarButton buttonChooseDate = new AToolBarButton(pCommand);
			buttonChooseDate.setPreferredSize(new Dimension(FIELD_HEIGTH, FIELD_HEIGTH));
			buttonChooseDate.setDecorationsEnabled(true, pCommand, 0, 0, 18, 18);
			newFieldPanel.add(buttonChooseDate);
		}

		mPanelBuilderLeft.append(newFieldPanel);
		mPanelBuilderLeft.nextLine();
	}

	/**
	 * Builds one row from pArgs in left-to-right order: an AInputField becomes a field, a String
	 * becomes a text label, an ACommand becomes a toolbar button and an AButton is added as is;
	 * other objects are ignored.
	 */
	public void addField(JLabel pLabel, Object[] pArgs) {
		JPanel newFieldPanel = new JPanel();
		newFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));

		boolean isMandatory = false;
		int argSize = pArgs.length;
		for (int ii = 0; ii < argSize; ii++) {
			if (pArgs[ii] instanceof AInputField) {
				AInputField inputField = (AInputField) pArgs[ii];

				if (inputField.isMandatory()) {
					isMandatory = true;
					registerMandatoryComponent(inputField);
				}

				newFieldPanel.add(inputField);
			} else if (pArgs[ii] instanceof String) {
				JLabel label = new JLabel((String) pArgs[ii]);
				newFieldPanel.add(label);
			} else if (pArgs[ii] instanceof ACommand) {
				ACommand cmd = (ACommand) pArgs[ii];

				AToolBarButton buttonChooseDate = new AToolBarButton(cmd);
				cmd.setComponent(buttonChooseDate);
				buttonChooseDate.setPreferredSize(new Dimension(FIELD_HEIGTH, FIELD_HEIGTH));
				newFieldPanel.add(buttonChooseDate);
			} else if (pArgs[ii] instanceof AButton) {
				newFieldPanel.add((AButton) pArgs[ii]);
			}
		}

		// The label is chosen after the loop because any one mandatory field among the arguments
		// makes the whole row mandatory.
		if (isMandatory) {
			pLabel.setPreferredSize(new Dimension(FIELD_WIDTH, 22));
			pLabel.setFont(AConstants.FONT_DIALOG_BOLD_12);

			JLabel starLabel = new JLabel(" *)");
			JPanel newLabelPanel = new JPanel();
			newLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			newLabelPanel.add(pLabel);
			newLabelPanel.add(starLabel);
			mPanelBuilderLeft.append(newLabelPanel);
		} else {
			mPanelBuilderLeft.append(pLabel);
		}

		mPanelBuilderLeft.append(newFieldPanel);
		mPanelBuilderLeft.nextLine();
	}

	/**
	 * Appends four rows (5dlu gap, 3px, pref, 0:grow) and skips the two spacing rows; row is the
	 * pref row, and the component spans the 3px, pref and grow rows. Example: with 5 rows before,
	 * there are 9 afterwards, row is 8, and the component covers rows 7 to 9.
	 */
	public void addTable(int pColumn, JLabel pLabel, JComponent pComponent, boolean pIsMandatory) {
		mPanelBuilderLeft.appendRow("5dlu");
		mPanelBuilderLeft.appendRow("3px");
		mPanelBuilderLeft.appendRow("pref");
		mPanelBuilderLeft.appendRow("0:grow");
		mPanelBuilderLeft.nextLine(2);

		int row = mPanelBuilderLeft.getRowCount() - 1;

		CellConstraints cc = new CellConstraints();

		// COLUMN_FILL spans columns 3 and 4, so the table also takes the growing filler width.
		if (pColumn == COLUMN_FILL) {
			mPanelBuilderLeft.add(pLabel, cc.xy(1, row));
			mPanelBuilderLeft.add(pComponent, cc.xywh(3, row - 1, 2, 3));
		} else if (pColumn == COLUMN_FILL) {
			mPanelBuilderLeft.add(pLabel, cc.xy(1, row));
			mPanelBuilderLeft.add(pComponent, cc.xywh(3, row - 1, 5, 3));
		} else if (pColumn == COLUMN_LEFT) {
			mPanelBuilderLeft.add(pLabel, cc.xy(1, row));
			mPanelBuilderLeft.add(pComponent, cc.xywh(3, row - 1, 1, 3));
		} else { // use right column
			mPanelBuilderLeft.add(pLabel, cc.xy(5, row));
			mPanelBuilderLeft.add(pComponent, cc.xywh(7, row, 1, 2));
		}
	}

	/**
	 * Moves the chosen builder one row on without adding a component; any column other than
	 * COLUMN_LEFT uses the right builder.
	 */
	public void addSeparator(int pColumn) {
		if (pColumn == COLUMN_LEFT)
			mPanelBuilderLeft.nextLine();
		else
			mPanelBuilderRight.nextLine();
	}

	private void registerMandatoryComponent(JComponent pComponent) {
		mMandatoryFieldList.add(pComponent);
	}

	/**
	 * Stops at the first empty AInputField and skips other component types. Example: name filled
	 * but ZIP empty gives false, and if mIsValid was true a "fieldValidation" event goes from true
	 * to false. The result is returned either way.
	 */
	public boolean validateMandatoryComponents() {
		boolean isValid = true;

		for (JComponent component : mMandatoryFieldList) {
			if (!(component instanceof AInputField))
				continue;

			AInputField field = (AInputField) component;
			if (field.getText().length() == 0) {
				isValid = false;
				break;
			}
		}

		if (isValid != mIsValid) {
			mChangeSupport.firePropertyChange("fieldValidation", mIsValid, isValid);
			mIsValid = isValid;
		}

		return isValid;
	}

	/**
	 * Only mandatory fields count. An empty one turns validity false at once; a filled one while
	 * validity is false triggers a full recheck, since other fields may still be empty; a filled
	 * one while valid changes nothing.
	 */
	private void validateInputField(AInputField pInputField) {
		if (pInputField.isMandatory()) {
			if (pInputField.getText().length() == 0) {
				boolean newValidateValue = false;
				if (newValidateValue != mIsValid) {
					mChangeSupport.firePropertyChange("fieldValidation", mIsValid, newValidateValue);
					mIsValid = newValidateValue;
				}
			} else {
				if (!mIsValid)
					validateMandatoryComponents();
			}
		}
	}

	public void addTitleBar() {
		addTitleBar(TITLE_KEY);
	}

	/**
	 * Only the first call adds a bar; later keys are ignored.
	 */
	public void addTitleBar(String pTitleKey) {
		if (mAddressTableTitle == null) {
			mAddressTableTitle = new ATitleBar(pTitleKey);
			add(mAddressTableTitle, BorderLayout.NORTH);
		}
	}

	public void addProjectName(boolean pIsMandatory) {
		mInputFieldProjectName.setMandatory(pIsMandatory);
		addField(mLabelProjectName, mInputFieldProjectName);
	}

	public void addProjectNumber(boolean pIsMandatory) {
		mInputFieldProjectNumber.setMandatory(pIsMandatory);
		addField(mLabelProjectNumber, mInputFieldProjectNumber);
	}

	/**
	 * A single flag makes country, ZIP and location mandatory together; the shared
	 * ACommandChooseAddress instance is pointed at these three fields.
	 */
	public void addProjectAddress(boolean pIsMandatory) {
		mCommandOpenCountryList = new ACommandOpenCountryList();
		AButton buttonCountry = new AButton(mCommandOpenCountryList);

		buttonCountry.refreshTextStrings();
		// A narrow 8-pixel button sits directly after the three-character country field.
		buttonCountry.setPreferredSize(new Dimension(8, 20));
		buttonCountry.setBorderPainted(false);

		mCommandOpenCountryList.setCountryInputField(mInputFieldProjectAddressCountry);
		mCommandOpenCountryList.setComponent(buttonCountry);
		// Gives the country field keyPressed, which opens the list on arrow down, and keyReleased
		// validation; the Object[] overload adds no key listener, so ZIP and location get neither.
		mInputFieldProjectAddressCountry.addKeyListener(this);

		mInputFieldProjectAddressCountry.setMandatory(pIsMandatory);
		mInputFieldProjectAddressZIP.setMandatory(pIsMandatory);
		mInputFieldProjectAddressLocation.setMandatory(pIsMandatory);

		// the button beside the fields fills country, ZIP and town from the address book
		ACommandChooseAddress commandChooseAddress = ACommandChooseAddress.getInstance();
		commandChooseAddress.setAddressInputFields(null, null, mInputFieldProjectAddressCountry, mInputFieldProjectAddressZIP,
				mInputFieldProjectAddressLocation);

		Object[] args = new Object[] { mInputFieldProjectAddressCountry, buttonCountry, "-", mInputFieldProjectAddressZIP, " / ",
				mInputFieldProjectAddressLocation, commandChooseAddress };

		addField(mLabelProjectAddress, args);
	}

	/**
	 * Uses the field's own mandatory flag, which this class never sets for the creation date.
	 */
	public void addProjectCreationDate() {
		addField(mLabelProjectCreationDate, mInputFieldProjectCreationDate);
	}

	public void addProjectChangedDate() {
		addField(mLabelProjectChangedDate, mInputFieldProjectChangedDate);
	}

	/**
	 * The right-column combo boxes are always added as optional.
	 */
	public void addProjectType() {
		addField(COLUMN_RIGHT, mLabelProjectType, mComboBoxProjectType, false);
	}

	public void addProjectArt() {
		addField(COLUMN_RIGHT, mLabelProjectArt, mComboBoxProjectArt, false);
	}

	public void addProjectStatus() {
		addField(COLUMN_RIGHT, mLabelProjectStatus, mComboBoxProjectStatus, false);
	}

	/**
	 * Added as a table spanning the field and filler columns of the left builder.
	 */
	public void addProjectPersonalExtern(JComponent pComponent) {
		addTable(COLUMN_FILL, mLabelProjectPersonalExtern, pComponent, false);
	}

	/**
	 * This method adds the box for building part
	 */
	public void addOrderBuildingPart(boolean pIsMandatory) {
		mInputFieldOrderBuildingPart.setMandatory(pIsMandatory);
		addField(mLabelOrderBuildingPart, mInputFieldOrderBuildingPart);
	}

	public void addOrderListNumber(boolean pIsMandatory) {
		mInputFieldOrderListNumber.setMandatory(pIsMandatory);
		addField(mLabelOrderListNumber, mInputFieldOrderListNumber);
	}

	public void addOrderNumberOfLists() {
		addField(mLabelOrderNumberOfLists, mInputFieldOrderNumberOfLists);
	}

	public void addOrderPlanNumber(boolean pIsMandatory) {
		mInputFieldOrderPlanNumber.setMandatory(pIsMandatory);
		addField(mLabelOrderPlanNumber, mInputFieldOrderPlanNumber);
	}

	public void addOrderExpert() {
		addField(mLabelOrderExpert, mInputFieldOrderExpert);
	}

	public void addOrderDeliveryDate() {
		// Each call creates its own date command bound to the delivery date field.
		ACommandChooseDate commandChooseDate = new ACommandChooseDate();
		commandChooseDate.setDateInputField(mInputFieldOrderDeliveryDate);
		addField(mLabelOrderDeliveryDate, mInputFieldOrderDeliveryDate, null, null, commandChooseDate);
	}

	/**
	 * Same row layout as the delivery date, but without a button, because the field is read-only.
	 */
	public void addOrderCreationDate() {
		addField(mLabelOrderCreationDate, mInputFieldOrderCreationDate, null, null);
	}

	// ---------------------------------------
	// Sets the content of the fields
	// ---------------------------------------

	public void setFields(ASimpleProject pProject) {
		setProjectName(pProject.getProjectName());
		setProjectNumber(pProject.getProjectNumber());
		setProjectAddressCountry(pProject.getAddressCountryId());
		setProjectAddressZIP(pProject.getAddressZIP());
		setProjectAddressLocation(pProject.getAddressLocation());
		setProjectCreationDate(pProject.getDate());
		setProjectChangedDate(pProject.getChangedDate());
		// The ids are used as array indexes, so an id outside the ALibProjectKeys arrays throws
		// ArrayIndexOutOfBoundsException.
		setProjectType(pProject.getProjectTypeId());
		setProjectArt(pProject.getProjectArtId());
		setProjectStatus(pProject.getProjectStatusId());

		// For a plain ASimpleProject the order fields keep whatever values they held before.
		if (pProject instanceof ADefaultProject) {
			ADefaultProject defaultProject = (ADefaultProject) pProject;
			setOrderBuildingPart(defaultProject.getBuildingPart());
			setOrderPlanNumber(defaultProject.getPlanNumber());
			setOrderListNumber(defaultProject.getListNumber());
			setOrderNumberOfLists(defaultProject.getNumberOfLists());
			setOrderExpert(defaultProject.getExpert());
			setOrderDeliveryDate(defaultProject.getDeliveryDate());
		}

		// The project date fills the order creation date as well as the project creation date.
		setOrderCreationDate(pProject.getDate());

		mChanged = false;
	}

	// ---------------------------------------
	// Gets the content (sets the object)
	// ---------------------------------------

	public void getFields(ASimpleProject pProject) {
		pProject.setProjectName(getProjectName());
		pProject.setProjectNumber(getProjectNumber());
		pProject.setAddressCountryId(getProjectAddressCountryId());
		pProject.setAddressZIP(getProjectAddressZIP());
		pProject.setAddressLocation(getProjectAddressLocation());
		pProject.setProjectTypeId(getProjectType());
		pProject.setProjectArtId(getProjectArt());
		pProject.setProjectStatusId(getProjectStatus());

		if (pProject instanceof ADefaultProject) {
			ADefaultProject defaultProject = (ADefaultProject) pProject;
			defaultProject.setBuildingPart(getOrderBuildingPart());
			defaultProject.setPlanNumber(getOrderPlanNumber());
			defaultProject.setListNumber(getOrderListNumber());
			defaultProject.setNumberOfLists(getOrderNumberOfLists());
			defaultProject.setExpert(getOrderExpert());
			defaultProject.setDeliveryDate(getOrderDeliveryDate());
		}

		pProject.setDate(getOrderCreationDate());
	}

	// --------------------------------------------------------------------------
	// Project data
	// --------------------------------------------------------------------------

	public void setProjectName(String pProjectName) {
		mInputFieldProjectName.setText(pProjectName);
		validateInputField(mInputFieldProjectName);
	}

	public String getProjectName() {
		return mInputFieldProjectName.getText();
	}

	public void setProjectNumber(String pProjectNumber) {
		mInputFieldProjectNumber.setText(pProjectNumber);
		validateInputField(mInputFieldProjectNumber);
	}

	public String getProjectNumber() {
		return mInputFieldProjectNumber.getText();
	}

	// For Building address
	public void setProjectAddressCountry(int pCountryId) {
		// The stored numeric country id is shown as its code; getProjectAddressCountryId converts
		// the code back through Land.getLandId.
		mInputFieldProjectAddressCountry.setText(Land.getCountryCode(pCountryId));
		validateInputField(mInputFieldProjectAddressCountry);
	}

	public int getProjectAddressCountryId() {
		return Land.getLandId(mInputFieldProjectAddressCountry.getText());
	}

	public void setProjectAddressZIP(String pZIP) {
		mInputFieldProjectAddressZIP.setText(pZIP);
		validateInputField(mInputFieldProjectAddressZIP);
	}

	public String getProjectAddressZIP() {
		return mInputFieldProjectAddressZIP.getText();
	}

	public void setProjectAddressLocation(String pLocation) {
		mInputFieldProjectAddressLocation.setText(pLocation);
		validateInputField(mInputFieldProjectAddressLocation);
	}

	public String getProjectAddressLocation() {
		return mInputFieldProjectAddressLocation.getText();
	}

	public void setProjectCreationDate(String pCreationDate) {
		mInputFieldProjectCreationDate.setText(pCreationDate);
		validateInputField(mInputFieldProjectCreationDate);
	}

	public String getProjectCreationDate() {
		return mInputFieldProjectCreationDate.getText();
	}

	public void setProjectChangedDate(String pChangedDate) {
		mInputFieldProjectChangedDate.setText(pChangedDate);
		validateInputField(mInputFieldProjectChangedDate);
	}

	public String getProjectChangedDate() {
		return mInputFieldProjectChangedDate.getText();
	}

	/**
	 * The id picks the key string and then selects it by value; getProjectType reads it back as an
	 * index.
	 */
	public void setProjectType(int pTypeId) {
		mComboBoxProjectType.setSelectedItem(ALibProjectKeys.PROJECT_TYPES[pTypeId]);
	}

	public int getProjectType() {
		return mComboBoxProjectType.getSelectedIndex();
	}

	public void setProjectArt(int pArtId) {
		mComboBoxProjectArt.setSelectedItem(ALibProjectKeys.PROJECT_ARTS[pArtId]);
	}

	public int getProjectArt() {
		return mComboBoxProjectArt.getSelectedIndex();
	}

	public void setProjectStatus(int pStatusId) {
		mComboBoxProjectStatus.setSelectedItem(ALibProjectKeys.PROJECT_STATUS[pStatusId]);
	}

	public int getProjectStatus() {
		return mComboBoxProjectStatus.getSelectedIndex();
	}

	public void setOrderBuildingPart(String pBuildingPart) {
		mInputFieldOrderBuildingPart.setText(pBuildingPart);
		validateInputField(mInputFieldOrderBuildingPart);
	}

	public String getOrderBuildingPart() {
		return mInputFieldOrderBuildingPart.getText();
	}

	public void setOrderPlanNumber(String pPlanNumber) {
		mInputFieldOrderPlanNumber.setText(pPlanNumber);
		validateInputField(mInputFieldOrderPlanNumber);
	}

	public String getOrderPlanNumber() {
		return mInputFieldOrderPlanNumber.getText();
	}

	public void setOrderListNumber(String pListNumber) {
		mInputFieldOrderListNumber.setText(pListNumber);
		validateInputField(mInputFieldOrderListNumber);
	}

	public String getOrderListNumber() {
		return mInputFieldOrderListNumber.getText();
	}

	/**
	 * Numeric field, so the value goes in through setValue rather than setText.
	 */
	public void setOrderNumberOfLists(int pNumberOfLists) {
		mInputFieldOrderNumberOfLists.setValue(pNumberOfLists);
		validateInputField(mInputFieldOrderNumberOfLists);
	}

	public int getOrderNumberOfLists() {
		return mInputFieldOrderNumberOfLists.getIntegerValue();
	}

	public void setOrderDeliveryDate(String pDeliveryDate) {
		mInputFieldOrderDeliveryDate.setText(pDeliveryDate);
		validateInputField(mInputFieldOrderDeliveryDate);
	}

	public String getOrderDeliveryDate() {
		return mInputFieldOrderDeliveryDate.getText();
	}

	public void setOrderExpert(String pExpert) {
		mInputFieldOrderExpert.setText(pExpert);
		validateInputField(mInputFieldOrderExpert);
	}

	public String getOrderExpert() {
		return mInputFieldOrderExpert.getText();
	}

	public void setOrderCreationDate(String pCreationDate) {
		mInputFieldOrderCreationDate.setText(pCreationDate);
		validateInputField(mInputFieldOrderCreationDate);
	}

	public String getOrderCreationDate() {
		return mInputFieldOrderCreationDate.getText();
	}

	// ---------------------------------------
	// ProjectDataMode
	// ---------------------------------------

	public void setProjectManagerActive(boolean pIsProjectManagerActive) {
		mIsProjectManagerActive = pIsProjectManagerActive;
	}

	public boolean isProjectManagerActive() {
		return mIsProjectManagerActive;
	}

	/**
	 * Only stores the mode; setProjectDatasEditable(int) is what also changes editability.
	 */
	public void setProjectDataMode(int pProjectDataMode) {
		mProjectDataMode = pProjectDataMode;
	}

	public int getProjectDataMode() {
		return mProjectDataMode;
	}

	// ---------------------------------------
	// OrderDataMode
	// ---------------------------------------

	public void setOrderDataMode(int pOrderDataMode) {
		mOrderDataMode = pOrderDataMode;
	}

	public int getOrderDataMode() {
		return mOrderDataMode;
	}

	// ---------------------------------------
	// Editability
	// ---------------------------------------

	public void setProjectDatasViewable() {
		setProjectDatasEditable(false);
		setProjectDataMode(DATA_MODE_VIEW);
	}

	/**
	 * Any mode other than DATA_MODE_VIEW, including unknown values, makes the project fields
	 * editable and is stored as given.
	 */
	public void setProjectDatasEditable(int pProjectDataMode) {
		if (pProjectDataMode == DATA_MODE_VIEW) {
			setProjectDatasViewable();
		} else {
			setProjectDatasEditable(true);
			setProjectDataMode(pProjectDataMode);
		}
	}

	/**
	 * Combo boxes are disabled rather than made read-only, since JComboBox has no editable-text
	 * state here.
	 */
	private void setProjectDatasEditable(boolean pIsProjectEditable) {

		mInputFieldProjectName.setEditable(pIsProjectEditable);
		mInputFieldProjectNumber.setEditable(pIsProjectEditable);
		mInputFieldProjectAddressCountry.setEditable(pIsProjectEditable);
		mInputFieldProjectAddressZIP.setEditable(pIsProjectEditable);
		mInputFieldProjectAddressLocation.setEditable(pIsProjectEditable);

		mComboBoxProjectType.setEnabled(pIsProjectEditable);
		mComboBoxProjectArt.setEnabled(pIsProjectEditable);
		mComboBoxProjectStatus.setEnabled(pIsProjectEditable);
	}

	public void setOrderDatasViewable() {
		setOrderDatasEditable(false);
		setOrderDataMode(DATA_MODE_VIEW);
	}

	public void setOrderDatasEditable(int pOrderDataMode) {
		// Every mode other than DATA_MODE_VIEW makes the order fields editable.
		if (pOrderDataMode == DATA_MODE_VIEW) {
			setOrderDatasViewable();
		} else {
			setOrderDatasEditable(true);
			setOrderDataMode(pOrderDataMode);
		}
	}

	/**
	 * Leaves the order creation date out, so it stays read-only in every mode.
	 */
	private void setOrderDatasEditable(boolean pIsOrderEditable) {
		mInputFieldOrderBuildingPart.setEditable(pIsOrderEditable);
		mInputFieldOrderPlanNumber.setEditable(pIsOrderEditable);
		mInputFieldOrderListNumber.setEditable(pIsOrderEditable);
		mInputFieldOrderNumberOfLists.setEditable(pIsOrderEditable);
		mInputFieldOrderExpert.setEditable(pIsOrderEditable);
		mInputFieldOrderDeliveryDate.setEditable(pIsOrderEditable);
	}

	public void setFocusToProjectName() {
		mInputFieldProjectName.requestFocus();
	}

	/**
	 * Making the panel a focus cycle root keeps keyboard traversal inside this panel once focus is
	 * on the building part.
	 */
	public void setFocusToBuildingPart() {
		setFocusCycleRoot(true);
		mInputFieldOrderBuildingPart.requestFocus();
	}

	// ---------------------------------------
	// Initialisation of the texts
	// ---------------------------------------

	private void textInit() {
		mLabelProjectName.setText(ATextResource.getText(PROJECT_NAME_KEY));
		if (mIsProjectManagerActive)
			mLabelProjectNumber.setText(ATextResource.getText(PROJECT_CUSTOMER_NUMBER_KEY));
		else
			mLabelProjectNumber.setText(ATextResource.getText(PROJECT_NUMBER_KEY));
		mLabelProjectAddress.setText(ATextResource.getText(PROJECT_ADDRESS_KEY));
		mLabelProjectType.setText(ATextResource.getText(PROJECT_TYPE_KEY));
		mLabelProjectArt.setText(ATextResource.getText(PROJECT_ART_KEY));
		mLabelProjectStatus.setText(ATextResource.getText(PROJECT_STATUS_KEY));
		mLabelProjectCreationDate.setText(ATextResource.getText(PROJECT_CREATION_DATE_KEY));
		mLabelProjectChangedDate.setText(ATextResource.getText(PROJECT_CHANGED_DATE_KEY));
		mLabelProjectPersonalExtern.setText(ATextResource.getText(PROJECT_PERSONAL_EXTERN_KEY));
		mLabelOrderBuildingPart.setText(ATextResource.getText(ORDER_BUILDING_PART_KEY));
		mLabelOrderPlanNumber.setText(ATextResource.getText(ORDER_PLAN_NUMBER_KEY));
		mLabelOrderListNumber.setText(ATextResource.getText(ORDER_LIST_NUMBER_KEY));
		mLabelOrderNumberOfLists.setText(ATextResource.getText(ORDER_NUMBER_OF_LISTS_KEY));
		mLabelOrderDeliveryDate.setText(ATextResource.getText(ORDER_DELIVERY_DATE_KEY));
		mLabelOrderExpert.setText(ATextResource.getText(ORDER_EXPERT_KEY));
		mLabelOrderCreationDate.setText(ATextResource.getText(ORDER_CREATION_DATE_KEY));

		mMandatoryLegend.setText(ATextResource.getText(MANDATORY_LEGEND_KEY));
	}

	// Listener
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mChangeSupport.addPropertyChangeListener(pListener);
	}

	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mChangeSupport.removePropertyChangeListener(pListener);
	}

	/**
	 * Reflects the changed flag of the field that lost focus most recently, or false right after
	 * setFields.
	 */
	public boolean isChanged() {
		return mChanged;
	}

	// --------------------------------------------------------------------------
	// Event handling
	// --------------------------------------------------------------------------

	void jTextProjectNumber_keyReleased(KeyEvent pEvent) {
	}

	/**
	 * When 'arrow down' is pressed on the country field, open the country list
	 */
	public void keyPressed(KeyEvent pKeyEvent) {
		Object source = pKeyEvent.getSource();
		if (source instanceof AInputField) {
			AInputField field = (AInputField) source;
			if (field == mInputFieldProjectAddressCountry && pKeyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
				mCommandOpenCountryList.doIt();
			}
		}
	}

	/**
	 * Validate mandatory fields when key released
	 */
	public void keyReleased(KeyEvent pEvent) {
		AInputField field = (AInputField) pEvent.getSource();

		// remove a forbidden character that was just typed
		char key = pEvent.getKeyChar();
		// When the released key's character is in the forbidden set, the character just before
		// the caret is dropped.
		for (int ii = 0; ii < ALibProjectKeys.PROJECTFILE_FORBIDDEN_CHARS.length; ii++) {
			if (key == ALibProjectKeys.PROJECTFILE_FORBIDDEN_CHARS[ii]) {
				Toolkit.getDefaultToolkit().beep();

				String text = field.getText();
				int caret = field.getCaretPosition();
				// Example: typing '/' into "abc" after the b gives "ab/c" with caret 3, and the
				// removal leaves "abc" with caret 2; at caret 0 nothing is removed.
				if (caret > 0) {
					field.setText(text.substring(0, caret - 1) + text.substring(caret));
					field.setCaretPosition(caret - 1);
				}
				break;
			}
		}

		// Runs after the removal, so a field emptied by dropping its only character turns validity
		// false.
		validateInputField(field);
	}

	public void keyTyped(KeyEvent pEvent) {
	}

	/**
	 * Refreshes the label texts when the selected language changes
	 */
	public void update(Observable pObservable, Object pArgument) {
		textInit();
	}

	// --------------------------------------------------------------------------
	// Event handling
	// --------------------------------------------------------------------------

	/**
	 * Passes the current changed state to the field that gains the focus
	 */
	@Override
	public void focusGained(FocusEvent event) {
		AInputField source = (AInputField) event.getSource();
		source.focusGained(mChanged);
	}

	@Override
	public void focusLost(FocusEvent pEvent) {
		//
		// HACK: the following call is necessary for zipcode fields, otherwise the
		// function getChangedFlag() doesn't work on the ZIP code field. The call
		// setText() in PLZVerzeichnis when the location is the only hit reports a
		// false change on the ZIP code.
		//
		AInputField field = (AInputField) pEvent.getSource();
		field.getStringValueWhenFocusLost();

		// The country is read before the branch, so ZIP and location lookups use the code
		// currently in the country field.
		String country = mInputFieldProjectAddressCountry.getText();
		// Leaving the country field only upper-cases it; any other field loads the directory for
		// the country and then searches a location when leaving ZIP, or a ZIP when leaving
		// location.
		if (field == mInputFieldProjectAddressCountry) {
			mInputFieldProjectAddressCountry.setText(country.toUpperCase());
		} else {
			PLZVerzeichnis plzDatabase = PLZVerzeichnis.load(country);
			if (plzDatabase != null) {
				if (field == mInputFieldProjectAddressZIP) {
					plzDatabase.searchLocation(country, mInputFieldProjectAddressZIP, mInputFieldProjectAddressLocation);
				} else if (field == mInputFieldProjectAddressLocation) {
					plzDatabase.searchZIP(country, mInputFieldProjectAddressLocation, mInputFieldProjectAddressZIP);
				}
			}
		}

		// Replaced, not combined, with the flag of the field just left, so isChanged reports only
		// that field's state.
		mChanged = field.getChangedFlag();
	}
}
