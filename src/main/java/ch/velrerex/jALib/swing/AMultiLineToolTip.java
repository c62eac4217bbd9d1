package ch.velrerex.jALib.swing;

import javax.swing.JToolTip;

/**
 * A tool tip that shows each line of its text ("\n" separated) on a line of its own.
 */
public class AMultiLineToolTip
        extends JToolTip {

    @Override
    public void setTipText(String pTipText) {
        // The standard tool tip draws one line, but renders HTML; the lines are
        // joined by HTML line breaks. Text that is HTML already is kept.
        if (pTipText != null && pTipText.indexOf('\n') >= 0 && !pTipText.startsWith("<html>")) {
            pTipText = "<html>" + pTipText.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
        }
        super.setTipText(pTipText);
    }
}
