package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.AInputField;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

/**
 * Focus traversal policy following a fixed component order. Disabled or
 * hidden components and non-editable input fields are skipped.
 */
public class AFocusTraversal
        extends FocusTraversalPolicy {
    
    
    /* component list */
    List<JComponent> mList = null;
    
    /* number of components in list */
    private int mSize = 0;

    /**
     * When this is null, getDefaultComponent returns the first list entry.
     */
    private Component mDefaultComponent = null;

    /**
     * When this is null, getInitialComponent returns the first list entry.
     */
    private Component mInitialComponent = null;


    // ####################################################################
    // Constructor                                                       //
    // ####################################################################

    public AFocusTraversal() {
        mList = new ArrayList<JComponent>();
    }

    public AFocusTraversal(
            JComponent[] order) {
        mList = new ArrayList<JComponent>(Arrays.asList(order));
        // mSize must always equal mList.size(). Every add here updates it, but changing mList
        // directly does not.
        mSize = mList.size();
    }

    // ####################################################################
    // Init Methods                                                      //
    // ####################################################################

    /**
     * Appends a component to the traversal order.
     * 
     * @param pComponent
     */
    public void addComponent(
            JComponent pComponent) {
        mList.add(pComponent);
        mSize = mList.size();
    }

    /**
     * Inserts a component into the traversal order at the given position.
     * 
     * @param pIndex
     * @param pComponent
     */
    public void addComponent(
            int pIndex,
            JComponent pComponent) {
        mList.add(pIndex, pComponent);
        mSize = mList.size();
    }

    // ####################################################################
    // FocusTraversal methods                                            //
    // ####################################################################

    @Override
    public Component getFirstComponent(
            Container focusCycleRoot) {
        // An empty list throws IndexOutOfBoundsException here and in every other lookup.
        return mList.get(0);
    }

    @Override
    public Component getLastComponent(
            Container focusCycleRoot) {
        return mList.get(mSize - 1);
    }

    /**
     * Returns the next focusable component, searching forward to the end of
     * the list and then from its start.
     */
    @Override
    public Component getComponentAfter(
            Container focusCycleRoot,
            Component aComponent) {
        int index = -1;
        int x = -1;
        // A component that is not in the list gives -1, so the search starts at entry 0.
        index = mList.indexOf(aComponent);
        index = index + 1;
        // The modulo wraps past the end. With four entries and the current one at index 3, index 4
        // becomes entry 0.
        JComponent next = mList.get(index % mSize);
        // A disabled or hidden entry, or an AInputField that is not editable, is skipped.
        if (!next.isEnabled() || !next.isShowing()
            || (next instanceof AInputField && !((AInputField) next).isEditable())) {
            x = index;
            index = -1;
            // Scans forward from the candidate to the end. If the current entry is the last one, x
            // already equals mSize and this loop does nothing.
            while (x != mSize) {
                next = mList.get(x);
                if (next.isEnabled() && next.isShowing() && !(next instanceof AInputField && !((AInputField) next).isEditable())) {
                    index = x;
                    break;
                }
                x++;
            }
            if (index == -1) {
                x = mList.indexOf(aComponent);
                // The wrap-around scan includes the current entry itself, so it can be returned
                // when nothing else qualifies.
                for (int y = 0; y <= x; y++) {
                    next = mList.get(y);
                    if (next.isEnabled() && next.isShowing()
                        && !(next instanceof AInputField && !((AInputField) next).isEditable())) {
                        index = y;
                        break;
                    }
                }
            }
        }
        if (index == -1)
            return null;
        next = mList.get(index % mSize);
        return next;
    }

    /**
     * Returns the previous focusable component, searching backward to the
     * start of the list and then from its end.
     */
    @Override
    public Component getComponentBefore(
            Container focusCycleRoot,
            Component aComponent) {
        int index = mList.indexOf(aComponent);
        int x = -1;
        index = index - 1;
        // Adding mSize before the modulo keeps the index non-negative. With four entries and the
        // current one at 0, index -1 becomes entry 3.
        JComponent previous = mList.get((index + mSize) % mSize);
        if (!previous.isEnabled() || !previous.isShowing()
            || (previous instanceof AInputField && !((AInputField) previous).isEditable())) {
            x = index;
            index = -1;
            // Scans backward from the candidate to the start. If the current entry is at 0, x is
            // -1 and this loop does nothing.
            while (x >= 0) {
                previous = mList.get(x);
                if (previous.isEnabled() && previous.isShowing() && !(previous instanceof AInputField && !((AInputField) previous).isEditable())) {
                    index = x;
                    break;
                }
                x--;
            }
            if (index == -1) {
                x = mList.indexOf(aComponent);
                // The wrap-around scan runs from the end down to and including the current entry.
                for (int y = mSize - 1; y >= x && y >= 0; y--) {
                    previous = mList.get(y);
                    if (previous.isEnabled() && previous.isShowing()
                        && !(previous instanceof AInputField && !((AInputField) previous).isEditable())) {
                        index = y;
                        break;
                    }
                }
            }
        }
        if (index == -1)
            return null;
        previous = mList.get((index + mSize) % mSize);
        return previous;
    }

    @Override
    public Component getDefaultComponent(
            Container focusCycleRoot) {
        if (mDefaultComponent != null)
            return mDefaultComponent;
        else
            return mList.get(0);
    }

    /**
     * Sets the default component; if none is set, the first one is used.
     * 
     * @param aComponent
     */
    public void setDefaultComponent(
            Component aComponent) {
        mDefaultComponent = aComponent;
    }

    @Override
    public Component getInitialComponent(
            Window window) {
        if (mInitialComponent != null)
            return mInitialComponent;
        else
            return mList.get(0);
    }

    /**
     * Sets the initial component; if none is set, the first one is used.
     * 
     * @param aComponent
     */
    public void setInitialComponent(
            Component aComponent) {
        mInitialComponent = aComponent;
    }
    
}
