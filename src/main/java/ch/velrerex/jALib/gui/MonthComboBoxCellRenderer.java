package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.swing.AComboBoxTextTranslater;

/**
 * Renderer of the month combo box: the items are the month keys of
 * ACalendarPanel.MONTHS ("JANUARY" ...), shown as their translated names.
 */
public class MonthComboBoxCellRenderer
        extends AComboBoxTextTranslater {
}
