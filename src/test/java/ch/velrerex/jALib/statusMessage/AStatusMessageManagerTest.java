/*
 * Opens a frame whose south side is a 400×20 panel, hands that panel to AStatusMessageManager and
 * judges what it draws. To do so, it paints the panel's first child into an image and collects the
 * non-black colours in a band across the middle. Messages show in blue, warnings and errors in
 * red. The sleeps give the manager's own drawing time to catch up between steps. The manager is
 * driven through static calls, so its messages are cleared after each test.
 */
package ch.velrerex.jALib.statusMessage;

import static org.junit.Assert.assertEquals;

import ch.velrerex.jALib.TestWindows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The status line of a main window: messages, warnings and errors take turns in the status bar.
 */
public class AStatusMessageManagerTest {

    @After
    public void closeWindows() throws Exception {
        // Without this the next test would start with the messages left over from this one.
        AStatusMessageManager.clearAllMessages();
        TestWindows.disposeAll();
    }

    /** The colours of the text drawn across the middle of the status bar now. */
    private static Set<Color> colours(JPanel pStatusBar) throws Exception {
        Set<Color> colours = new HashSet<>();
        // Painting runs on the event thread so that it does not overlap the bar's own updates.
        SwingUtilities.invokeAndWait(() -> {
            // The bar's first child is an AWT Panel that does the drawing.
            Panel panel = (Panel) pStatusBar.getComponent(0);
            BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            panel.paint(image.getGraphics());
            for (int x = 0; x < image.getWidth(); x++) {
                // Only four rows around the middle are sampled, for a panel 20 px high rows 8 to
                // 11, where text crosses; black counts as background.
                for (int y = image.getHeight() / 2 - 2; y < image.getHeight() / 2 + 2; y++) {
                    if (image.getRGB(x, y) != Color.black.getRGB()) {
                        colours.add(new Color(image.getRGB(x, y)));
                    }
                }
            }
        });
        return colours;
    }

    @Test
    public void messagesWarningsAndErrorsTakeTurnsInTheStatusBar() throws Exception {
        JPanel statusBar = new JPanel();
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            statusBar.setPreferredSize(new Dimension(400, 20));
            frame.add(statusBar, BorderLayout.SOUTH);
            frame.setSize(400, 200);
            frame.setVisible(true);
        });
        AStatusMessageManager.create(statusBar);
        // a single message stands still in the middle of the bar
        AStatusMessageManager.addMessage("saved", "Project saved");
        Thread.sleep(300);
        assertEquals(Set.of(Color.blue), colours(statusBar));
        // The warning reuses the key "saved", and afterwards only red shows, so it takes the
        // message's place.
        AStatusMessageManager.addWarning("saved", "Disk almost full");
        Thread.sleep(300);
        assertEquals(Set.of(Color.red), colours(statusBar));
        // two: they scroll in turn, each in its colour
        AStatusMessageManager.addMessage("saved", "Project saved");
        AStatusMessageManager.addError("printer", "Printer not found");
        Set<Color> seen = new HashSet<>();
        // 45 samples 100 ms apart, about 4.5 s plus painting time, so that both scrolling entries
        // are caught at least once.
        for (int ii = 0; ii < 45; ii++) {
            seen.addAll(colours(statusBar));
            Thread.sleep(100);
        }
        assertEquals(Set.of(Color.blue, Color.red), seen);
        // Removing the key "saved" leaves only the error, drawn in red.
        AStatusMessageManager.removeMessage("saved");
        Thread.sleep(300);
        assertEquals(Set.of(Color.red), colours(statusBar));
        AStatusMessageManager.clearAllMessages();
        Thread.sleep(300);
        // With no entries nothing non-black is drawn, so the set is empty.
        assertEquals(Set.of(), colours(statusBar));
    }
}
