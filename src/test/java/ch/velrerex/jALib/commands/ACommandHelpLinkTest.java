/*
 * Checks that a help link opens the local HTML page when the web help cannot be reached. The test
 * builds a temporary home directory holding doc/guide_en.html and points fresh English settings at
 * it. It then fires the link command, waits for the help dialog to show, and checks the page URL
 * and its anchor.
 */
package ch.velrerex.jALib.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.gui.AHtmlReaderDialog;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Without a reachable web help, a help link opens the offline HTML help under <home>/doc/. */
public class ACommandHelpLinkTest {

    @Test
    public void offlineHelpOpensTheLocalFile() throws Exception {
        // The settings global is put back in finally, so later tests do not run on this temporary
        // home.
        Object previous = ALibGlobals.getProperties();
        File home = Files.createTempDirectory("helphome").toFile();
        new File(home, "doc").mkdirs();
        // The link names guide.html; with the English locale the expected page is guide_en.html.
        File page = new File(home, "doc/guide_en.html");
        Files.write(page.toPath(), "<html><body><a name=\"intro\">Offline guide</a></body></html>".getBytes());
        ALibPropertiesDAO properties = new ALibProperties();
        properties.setHomeDir(home.getPath());
        properties.setLocale(Locale.ENGLISH);
        try {
            // invokeLater leaves the test thread free to poll for the dialog instead of waiting on
            // the command.
            SwingUtilities.invokeLater(() -> new ACommandHelpLink("guide.html", "intro").doIt());
            JEditorPane shown = null;
            // Polls at most 100 times, 100 ms apart, so it gives up after about 10 seconds.
            for (int ii = 0; ii < 100 && shown == null; ii++) {
                Thread.sleep(100);
                for (Window window : Window.getWindows()) {
                    if (window instanceof AHtmlReaderDialog && window.isShowing()) {
                        shown = find(window);
                        // Disposal goes to the event thread; the pane found before it stays usable
                        // for the checks.
                        SwingUtilities.invokeLater(window::dispose);
                    }
                }
            }
            assertNotNull(shown);
            URL url = shown.getPage();
            // Canonical files make two spellings of the same path compare equal.
            assertEquals(page.getCanonicalFile(), new File(url.getPath()).getCanonicalFile());
            assertEquals("intro", url.getRef());
        } finally {
            ALibGlobals.setProperties(previous);
        }
    }

    /**
     * Searches depth first and returns the first editor pane found, or null if the tree holds
     * none.
     */
    private static JEditorPane find(Container pContainer) {
        for (Component c : pContainer.getComponents()) {
            JEditorPane pane = c instanceof JEditorPane ? (JEditorPane) c : c instanceof Container ? find((Container) c) : null;
            if (pane != null) {
                return pane;
            }
        }
        return null;
    }
}
