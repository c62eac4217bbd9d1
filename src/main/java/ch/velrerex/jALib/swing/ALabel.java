/*
 * Label that swaps Swing's default tooltip for an AMultiLineToolTip.
 */
package ch.velrerex.jALib.swing;

import javax.swing.JLabel;
import javax.swing.JToolTip;

public class ALabel
        extends JLabel {
    /**
     * Swing calls this whenever it needs a tooltip for this label.
     */
    @Override
    public JToolTip createToolTip() {
        return new AMultiLineToolTip();
    }

}
