package ch.velrerex.jALib.print;

import ch.velrerex.jALib.TestWindows;

import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * The printer of the tests: Java's PostScript stream print service as the default printer (when
 * no CUPS printer is the default), and the print dialog answered with its Print button.
 */
public final class AStreamPrinter {

    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final StreamPrintService SERVICE = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(OUT);

    static {
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService getDefaultPrintService() {
                return SERVICE;
            }

            public PrintService[] getPrintServices() {
                return new PrintService[] {SERVICE};
            }

            public PrintService[] getPrintServices(DocFlavor pFlavor, AttributeSet pAttributes) {
                return getPrintServices();
            }

            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] pFlavors, AttributeSet pAttributes) {
                return new MultiDocPrintService[0];
            }
        });
    }

    private AStreamPrinter() {}

    /**
     * Runs pJob, presses Print in the print dialog it opens and waits for the print spoolers it
     * started; returns the pages printed, and what pJob returned in pResult[0].
     */
    public static int print(Callable<?> pJob, Object... pResult) throws Exception {
        OUT.reset();
        Thread answer = new Thread(() -> {
            for (int ii = 0; ii < 300; ii++) {
                for (Window window : Window.getWindows()) {
                    JButton print = window.isShowing() && window.getClass().getName().equals("sun.print.ServiceDialog")
                            ? find(window, "Print") : null;
                    if (print != null) {
                        SwingUtilities.invokeLater(print::doClick);
                        return;
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        answer.start();
        Object result = pJob.call();
        if (pResult.length > 0) {
            pResult[0] = result;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof APrintSpooler) {
                thread.join(30000);
            }
        }
        answer.interrupt();
        return OUT.toString("ISO-8859-1").split("\n%%Page: ", -1).length - 1;
    }

    /** The button with the text pText inside pContainer */
    public static JButton find(Container pContainer, String pText) {
        return TestWindows.find(pContainer, JButton.class).stream().filter(b -> pText.equals(b.getText())).findFirst().orElse(null);
    }
}
