/*
 * Abstract base for settings panels: subclasses build their components, fill and read their
 * fields, and accept the properties listeners, while the Observer callback reloads their texts
 * through textInit.
 */
package ch.velrerex.jALib.properties.gui;

import ch.velrerex.jALib.properties.control.ALibPropertiesActionListener;
import ch.velrerex.jALib.properties.control.ALibPropertiesFocusListener;
import ch.velrerex.jALib.properties.dao.ALibProperties;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public abstract class ALibPropertiesMiscPanel extends JPanel implements Observer
{
    /**
     * Null here; a subclass has to assign it before using it.
     */
    protected ALibProperties mProperties = null;





    protected abstract void initComponents() throws Exception;
    public abstract void textInit();
    public abstract void addFocusListener(ALibPropertiesFocusListener pFocusListener);
    public abstract void addActionListener(ALibPropertiesActionListener pActionListener);
    public abstract void setFields();
    public abstract void getFields();





    /**
     * Refreshes the texts when the observed text resources change.
     *
     * @param   o   Observable
     * @param   arg Object
    */
    public void update(Observable o,
                        Object arg)
    {
        textInit();
    }


}
