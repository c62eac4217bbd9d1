package ch.velrerex.jALib.swing;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/** A tool bar with a maximal length. It throws a <code>RuntimeException</code>
  * when an added component would exceed the maximal length.
  */
public class AToolBar extends JToolBar {
    /** Current length of this toolbar (in horizontal toolbars it's the
      * width, in vertical toolbars it's the height).
      */
    private int         currentLength;

    /** Maximal length of the tool bar. Zero or a negative number means
      * "no maximal length".
      */
    private int         maximalLength;

    /**
     * Without a limit: maximalLength stays 0, so incrementLength never throws.
     */
    public AToolBar() {
    }

    /** Constructs a toolbar.
      *
      * @param pMaximalLength maximal length for this toolbar. Zero or a
      * negative value means "no limitation".
      */
    public AToolBar(int pMaximalLength) {
        // Zero or a negative value disables the check in incrementLength.
        maximalLength = pMaximalLength;
    }

    /** Find a tool bar button with the given action command.
      *
      * @param pActionCommand action command to search for
      * @return corresponding tool bar button or null if it wasn't found
      */
    public AbstractButton getComponent(String pActionCommand) {
        Component[] list = getComponents();
        for (int ii = 0; ii < list.length; ii++)
            if (list[ii] instanceof AbstractButton) {
                AbstractButton button = (AbstractButton)list[ii];
                // Only AbstractButton children are compared, and the first match in component
                // order is returned.
                if (button.getActionCommand().equals(pActionCommand))
                    return button;
            }
        return null;
    }

    public Component add(Component component) {
        // The length is checked and counted before super.add, so a component that would exceed the
        // limit throws and is never added.
        if (component != null)
            incrementLength(component.getPreferredSize());
        return super.add(component);
    }

    public void remove(int index) {
        // Looked up before super.remove, because afterwards the index may point to another
        // component or none.
        Component component = getComponent(index);

        if (component != null)
            decrementLength(component.getPreferredSize());
        super.remove(index);
    }

    public void remove(Component component) {
        // Container.remove(Component) removes a child through remove(int), which counts the length.
        super.remove(component);
    }

    public void removeAll() {
        // All components are gone, so the length starts again from zero.
        currentLength = 0;
        super.removeAll();
    }

    private void incrementLength(Dimension dimension) {
        if (dimension == null)
            return;
        int     length = 0;

        if (getOrientation() == JToolBar.VERTICAL)
            length = dimension.height;
        else
            length = dimension.width;
        // Reaching the limit exactly is allowed: maximal 100, current 80, width 20 gives 100 and
        // passes; width 24 gives 104 and throws.
        if (maximalLength > 0 && (currentLength + length) > maximalLength) {
            String  msg = "maximal length of the tool bar has exceeded ("+
                (currentLength + length)+" > "+
                "" + maximalLength + ")";

            throw new RuntimeException(msg);
        }
        currentLength += length;
    }

    private void decrementLength(Dimension dimension) {
        if (dimension == null)
            return;
        // The amount subtracted uses the orientation and preferred size at removal time, so it
        // equals the added amount only if neither changed in between.
        if (getOrientation() == JToolBar.VERTICAL)
            currentLength -= dimension.height;
        else
            currentLength -= dimension.width;
    }

    /** Get the current length (in horizontal toolbars it's the width, in
      * vertical toolbars it's the height).
      *
      * @return current length
      */
    public int getLength() {
        return currentLength;
    }
}
