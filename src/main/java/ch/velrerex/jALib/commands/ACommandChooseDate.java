/*
 * Command that opens a date-picker dialog and writes the chosen date, formatted with
 * AConstants.DATE_FORMATTER, into a bound input field. The caller binds the field with
 * setDateInputField. The dialog is created once, owned by the global frame, and reused on later
 * runs.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.gui.AChooseDateDialog;

import java.util.Date;

import javax.swing.JFrame;

/**
 * Dieses Command ist verbunden mit einem AChooseDateDialog
 */
public class ACommandChooseDate extends ACommand {

	private static final String TEXT_KEY = "COMMAND_CHOOSE_DATE";
	private static final String TOOLTIP_KEY = "TOOLTIP_CHOOSE_DATE";

	private AChooseDateDialog mChooseDate = null;

	private AInputField mInputField = null;

	private static ACommandChooseDate mInstance = null;

	public ACommandChooseDate() {
		// Default mit Text
		super(ATextResource.getText(TEXT_KEY), "chooseDate");
		setShortDescription(TOOLTIP_KEY);
	}

	public static ACommandChooseDate getInstance() {
		if (mInstance == null) {
			mInstance = new ACommandChooseDate();
		}
		return mInstance;
	}

	@Override
	public void doIt() {
		JFrame frame = ALibGlobals.getFrame();

		if (mChooseDate == null) {
			// Created on the first run only; later runs reuse the same dialog with its first owner
			// frame.
			mChooseDate = new AChooseDateDialog(frame);

		}

		if (mInputField != null) {
			// Places the dialog next to the bound field; without a field it keeps its last
			// position.
			mChooseDate.setLocationRelativeTo(mInputField);
		}

		Date selectedDate = mChooseDate.select();

		// Without a bound field the dialog still opens, but its result is dropped.
		if (mInputField == null) {
			return;
		}

		if (selectedDate == null) {
			return;
		}

		// Writes the date as text and then moves focus back to the field.
		mInputField.setText(AConstants.DATE_FORMATTER.format(selectedDate));

		// Fokus auf das Feld setzen
		mInputField.requestFocus();

	}

	@Override
	public void undoIt() {
	}

	// _ _ Setter
	public void setDateInputField(AInputField pInputField) {
		mInputField = pInputField;
	}

}
