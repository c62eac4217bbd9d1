package ch.velrerex.jALib.splashScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ch.velrerex.jALib.TestWindows;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

/**
 * The splash screen shows the picture scaled to 300 px, the program and the firm, then the trace
 * strings of the start, and hides itself.
 */
public class AShowSplashScreenTest {

    @After
    public void closeWindows() throws Exception {
        TestWindows.disposeAll();
    }

    @Test
    public void showsPictureProgramAndTraceThenHides() throws Exception {
        AShowSplashScreen splash = new AShowSplashScreen(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jALib", "Example Vendor Inc");
        splash.start();
        ASplashSreen window = TestWindows.shown(ASplashSreen.class);
        List<JLabel> labels = TestWindows.find(window, JLabel.class);
        assertEquals(300, labels.get(0).getIcon().getIconWidth());
        assertEquals(200, labels.get(0).getIcon().getIconHeight());
        assertEquals("jALib", labels.get(1).getText());
        assertEquals("Example Vendor Inc", labels.get(2).getText());
        splash.setTraceString("Loading the settings");
        assertEquals("Loading the settings", labels.get(2).getText());
        // it hides after its time, here cut short
        splash.interrupt();
        splash.join(2000);
        assertFalse(window.isShowing());
    }
}
