package ch.velrerex.jALib.application;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.project.control.ALibFocusListener;

/**
 * Focus and key listener of the input fields: a field that loses the focus hands its value to the
 * model; the keys of the project tree and the function keys come from the base class.
 */
public class AApplicationFocusListener extends ALibFocusListener {

    protected void evaluateField(AInputField pActiveField) {
        ALibGlobals.getModel().validateChanges();
    }

    protected boolean actionDelete() {
        return false;
    }

    protected boolean actionEscape() {
        return false;
    }
}
