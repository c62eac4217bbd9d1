/*
 * Compiles an in-memory JRXML report whose detail band prints the Name and Town of each row, fills
 * it through AJRPrinter from a two-row DefaultTableModel, and checks the page and its texts. It
 * then loads fresh test properties and, if needed, a text bundle, and shows the preview. A watcher
 * thread disposes the AJRViewerDialog and records whether it contains an AJRViewer. Finally the
 * report is printed through AStreamPrinter, which must report 1.
 */
package ch.velrerex.jALib.jasperPrint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.TestProperties;
import ch.velrerex.jALib.jasperPrint.swing.AJRViewer;
import ch.velrerex.jALib.jasperPrint.swing.AJRViewerDialog;
import ch.velrerex.jALib.print.AStreamPrinter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JRPrintText;

import org.junit.Test;

/**
 * A small report (one text line per row) filled from a table model, shown in the preview and printed.
 */
public class AJRPrinterTest {

    /**
     * An A4 page in points, 595 by 842, with 20-point margins, so the column width is 595 - 20 -
     * 20 = 555; each row gets a 20-point band.
     */
    private static final String REPORT = "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\""
            + " name=\"rows\" pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"555\" leftMargin=\"20\" rightMargin=\"20\""
            + " topMargin=\"20\" bottomMargin=\"20\">"
            // the stream printer of the tests does not report that it accepts jobs
            + "<property name=\"net.sf.jasperreports.awt.check.available.printers\" value=\"false\"/>"
            + "<field name=\"Name\" class=\"java.lang.Object\"/>"
            + "<field name=\"Town\" class=\"java.lang.Object\"/><detail><band height=\"20\"><textField>"
            + "<reportElement x=\"0\" y=\"0\" width=\"400\" height=\"20\"/>"
            + "<textFieldExpression><![CDATA[$F{Name} + \" \" + $F{Town}]]></textFieldExpression>"
            + "</textField></band></detail></jasperReport>";

    @Test
    public void fillFromTableModelPreviewAndPrint() throws Exception {
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        // Compiles into a byte stream, which setData then reads as the report template.
        JasperCompileManager.compileReportToStream(new ByteArrayInputStream(REPORT.getBytes("UTF-8")), template);
        AJRPrinter printer = AJRPrinter.getInstance();
        // The column names must match the report's field names, Name and Town.
        printer.setData(new DefaultTableModel(new Object[][] {{"Miller", "Zurich"}, {"Meier", "Bern"}},
                new Object[] {"Name", "Town"}), new HashMap<>(), new ByteArrayInputStream(template.toByteArray()));
        // Two bands of 20 points fit on one page.
        assertEquals(1, printer.getJasperPrint().getPages().size());
        // Each row becomes one text element in row order: "Miller Zurich", then "Meier Bern".
        assertEquals("Miller Zurich,Meier Bern", printer.getJasperPrint().getPages().get(0).getElements().stream()
                .map(e -> ((JRPrintText) e).getFullText()).collect(Collectors.joining(",")));

        // The global properties are saved here and restored in the finally block, whatever the
        // preview does.
        Object properties = ALibGlobals.getProperties();
        try {
            TestProperties.fresh("jasper");
            if (ATextResource.getLocale() == null) {
                // as the program has it from its start
                ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.ENGLISH);
            }
            // A one-element array lets the watcher lambda report the result to the test thread.
            boolean[] viewer = new boolean[1];
            Thread closer = new Thread(() -> {
                // At most 100 polls of 100 ms, ending early once the viewer is found.
                for (int ii = 0; ii < 100 && !viewer[0]; ii++) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof AJRViewerDialog && window.isShowing()) {
                            viewer[0] = contains(window, AJRViewer.class);
                            SwingUtilities.invokeLater(window::dispose);
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            });
            closer.start();
            printer.showPreview();
            // Waits for the watcher to finish before its result is read.
            closer.join();
            assertTrue(viewer[0]);
        } finally {
            ALibGlobals.setProperties(properties);
        }
        // The lambda runs the print inside AStreamPrinter.print, which must report exactly 1.
        assertEquals(1, AStreamPrinter.print(() -> {
            printer.print();
            return null;
        }));
    }

    /**
     * Recursive search of the component tree; || stops at the first match.
     */
    private static boolean contains(Container pContainer, Class<?> pClass) {
        for (Component c : pContainer.getComponents()) {
            if (pClass.isInstance(c) || c instanceof Container && contains((Container) c, pClass)) {
                return true;
            }
        }
        return false;
    }
}
