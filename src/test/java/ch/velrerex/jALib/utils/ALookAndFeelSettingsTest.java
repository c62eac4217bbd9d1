/*
 * Builds look-and-feel settings with ALookAndFeelSettings.createDefault from an AInitialDB. The
 * first test stores a theme, a font name and a size and checks that the look and feel, the theme
 * class and the control font match them. The second test passes an empty AInitialDB and expects
 * ExperienceBlue as the theme.
 */
package ch.velrerex.jALib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.config.AInitialDB;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.DesertRed;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Font;

import org.junit.Test;

public class ALookAndFeelSettingsTest
{
    @Test
    public void takesTheStoredThemeAndFont()
    {
        // as the desktop page of the default values stores them
        AInitialDB initialDB = new AInitialDB();
        // The theme is stored by its fully qualified class name.
        initialDB.setThemeClassName("com.jgoodies.looks.plastic.theme.DesertRed");
        initialDB.setFontName("Serif");
        initialDB.setFontSize(15);

        ALookAndFeelSettings settings = ALookAndFeelSettings.createDefault(initialDB);

        assertTrue(settings.getSelectedLookAndFeel() instanceof PlasticLookAndFeel);
        assertEquals(DesertRed.class, settings.getSelectedTheme().getClass());
        // The font set for the "Plastic" look with null defaults; its control font must carry the
        // stored name and size.
        Font font = settings.getFontPolicy().getFontSet("Plastic", null).getControlFont();
        assertEquals("Serif", font.getName());
        assertEquals(15, font.getSize());
    }

    @Test
    public void withoutStoredThemeTakesExperienceBlue()
    {
        ALookAndFeelSettings settings = ALookAndFeelSettings.createDefault(new AInitialDB());

        assertEquals(ExperienceBlue.class, settings.getSelectedTheme().getClass());
    }
}
