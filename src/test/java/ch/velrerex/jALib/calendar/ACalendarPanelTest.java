package ch.velrerex.jALib.calendar;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The week numbers of the date chooser's month grid around a new year (weeks start on Monday, week 1
 * holds the year's first Thursday).
 */
public class ACalendarPanelTest {

    /** The week numbers of the filled rows; each row of the grid starts with its week label. */
    private static List<String> weekNumbers(ACalendarPanel pPanel) {
        Container grid = (Container) pPanel.getComponent(0);
        List<String> weeks = new ArrayList<>();
        for (int row = 1; row < 7; row++) {
            String week = ((JLabel) grid.getComponent(row * 8)).getText().trim();
            if (!week.isEmpty()) {
                weeks.add(week);
            }
        }
        return weeks;
    }

    @Test
    public void weekNumbersAroundANewYear() {
        ACalendarPanel panel = new ACalendarPanel();
        panel.update(12, 2025);
        assertEquals(List.of("49", "50", "51", "52", "1"), weekNumbers(panel));
        panel.update(1, 2021);
        assertEquals(List.of("53", "1", "2", "3", "4"), weekNumbers(panel));
        panel.update(12, 2026);
        assertEquals(List.of("49", "50", "51", "52", "53"), weekNumbers(panel));
    }
}
