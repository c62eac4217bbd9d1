package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.AInputField;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * An ASpinner is a single-line number spinner that uses an AInputField as
 * its editor.
 * 
 */
public class ASpinner extends JSpinner {

    /** The input field used as editor of the spinner. */
    private AInputField mEditor = null;

    /**
     * Creates a spinner object with a certain number of columns
     * and a certain start, end and steps value.
     * 
     * 
     * @param pValue
     *            the current start value of the spinner
     * @param pColumns
     *            the number of columns of the spinner
     * @param minimum
     *            the first (lowest) value in the sequence
     * @param maximum
     *            the last (highest) value in the sequence
     * @param stepSize
     *            the step size
     */
    public ASpinner(final int pValue,
                    final int pColumns,
                    final int minimum,
                    final int maximum,
                    final int stepSize) {
        // SpinnerNumberModel rejects a start value outside minimum..maximum with an
        // IllegalArgumentException.
        super(new SpinnerNumberModel(pValue, minimum, maximum, stepSize));

        // The border is removed so only the spinner's own border shows around the field.
        mEditor = new AInputField(pColumns, this);
        mEditor.setBorder(null);
        setEditor(mEditor);
    }

    /**
     * Read from the editor field, not from the spinner model.
     */
    public int getIntegerValue() {
        return mEditor.getIntegerValue();
    }

    public int getIntegerValueWhenFocusLost() {
        return mEditor.getIntegerValueWhenFocusLost();
    }

    /**
     * This int overload writes to the editor. Passing an Object still calls JSpinner.setValue on
     * the model.
     */
    public void setValue(final int pValue) {
        mEditor.setValue(pValue);
    }

    public int getFieldID() {
        return mEditor.getFieldID();
    }

    public void setFieldID(final int pFieldID) {
        mEditor.setFieldID(pFieldID);
    }

    /**
     * Forwards the focus gained notification to the editor.
     *
     * @param pPreviousChanged
     *            True if previous input field has been changed.
     */
    public void focusGained(final boolean pPreviousChanged) {
        // Delegates to the editor, which owns the field state.
        mEditor.focusGained(pPreviousChanged);
    }
}
