package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommand;

import java.util.Observable;
import java.util.Observer;

/**
 * A button driven by an {@link ACommand}. Its text strings are refreshed
 * whenever the {@link ATextResource} notifies its observers.
 */
public class AButton
        extends AToolBarButton
        implements Observer {
    /** The ACommand object of this button */
    private ACommand mCommand = null;

    /**
     * Default constructor.
     */
    public AButton() {
        super();
    }

    /**
     * Constructor for an AButton object.
     * 
     * @param pCommand
     *            The ACommand object defining the the button behaviour and
     *            functionality.
     */
    public AButton(
            ACommand pCommand) {
        // The button's behaviour and enabled state come from the command through the superclass;
        // the field only keeps it for getCommand.
        super(pCommand, false);
        mCommand = pCommand;

        setTextKey(pCommand.getNameKey());
        // Registers for text resource notifications. The immediate refresh sets the strings now
        // instead of waiting for the first notification.
        ATextResource.addObserver(this);
        refreshTextStrings();
    }

    /**
     * Returns a reference to the Command object associated with the button.
     * 
     * @return The associated Command object.
     */
    public ACommand getCommand() {
        return mCommand;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every notification refreshes the strings; the source and argument are ignored.
        refreshTextStrings();
    }
}
