package ch.velrerex.jALib.application;

import ch.velrerex.jALib.project.control.ALibActionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;

/**
 * Action listener of the program: the library's action codes and tree events are all it handles.
 */
public class AApplicationActionListener extends ALibActionListener {

    protected boolean extendedActionPerformed(ActionEvent pEvent) {
        return false;
    }

    protected void extendedPropertyChange(PropertyChangeEvent pEvent) {
    }

    protected boolean extendedItemStateChanged(ItemEvent pEvent) {
        return false;
    }
}
