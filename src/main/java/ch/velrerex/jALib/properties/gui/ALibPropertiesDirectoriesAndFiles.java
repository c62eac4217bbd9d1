package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * This panel has no inputs. save() always returns false, and select(), textInit() and update() do
 * nothing.
 */
public class ALibPropertiesDirectoriesAndFiles extends JPanel
											implements ALibPropertiesPanel, Observer {

	public ALibPropertiesDirectoriesAndFiles() {
		try {
			// Registered for language changes like the other property panels, although update()
			// has nothing to translate.
			ATextResource.addObserver(this);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void addActionListener(ALibPropertiesActionListener actionListener) {
		// there are no standard actions to listen to
	}

	public void addFocusListener(ALibPropertiesFocusListener focusListener) {
		// no inputs to monitor
	}

	public boolean save() {
		return false;
	}

	public void select() {
		// no calculations for that panel
	}

	public void textInit() {
		// there are no static texts in that panel
	}

	public void update(Observable o, Object arg) {
		// there are no texts to translate
	}

}
