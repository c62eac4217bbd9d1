/*
 * Opens the error log window on the event thread and clicks its Print button, then its Print Fax
 * button, each time inside AStreamPrinter.print, whose result must be 1. Fresh settings replace
 * the global ones for the test, and the finally block restores the saved ones.
 */
package ch.velrerex.jALib;

import static org.junit.Assert.assertEquals;

import ch.velrerex.jALib.print.AStreamPrinter;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The error log window prints the log plainly and with the fax header, through the spooler.
 */
public class ATraceDialogTest {

    @Test
    public void errorLogPrintedPlainAndAsFax() throws Exception {
        // Saved here so the finally block can put the global settings back even when an assertion
        // fails.
        Object properties = ALibGlobals.getProperties();
        try {
            TestProperties.fresh("trace");
            // text bundle and trace log as the program's start sets them up
            if (ATextResource.getLocale() == null) {
                ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.ENGLISH);
            }
            // The trace log is set up only when no page format exists yet; the temporary log holds
            // one exception line, so the window has text to print.
            if (ATrace.getPageFormat() == null) {
                File log = File.createTempFile("jALib", ".log");
                Files.write(log.toPath(), "java.lang.Exception: a fault\n".getBytes());
                ATrace.init(ATrace.TRACE_LEVEL_HIGH, "jALib", log.getPath(), new PageFormat());
            }
            for (String button : new String[] {"Print", "Print Fax"}) {
                assertEquals(button, 1, AStreamPrinter.print(() -> {
                    SwingUtilities.invokeLater(ATrace::showErrorLog);
                    // Polls up to 100 times at 100 ms, about 10 s; if no error log window shows,
                    // the lambda returns without clicking anything.
                    for (int ii = 0; ii < 100; ii++) {
                        Thread.sleep(100);
                        for (Window window : Window.getWindows()) {
                            if (window instanceof ATraceDialog && window.isShowing()) {
                                // The click runs on the event thread, and invokeAndWait holds the
                                // lambda until it is done, so printing happens inside
                                // AStreamPrinter.print.
                                SwingUtilities.invokeAndWait(() -> AStreamPrinter.find(window, button).doClick());
                                return null;
                            }
                        }
                    }
                    return null;
                }));
            }
        } finally {
            ALibGlobals.setProperties(properties);
        }
    }
}
