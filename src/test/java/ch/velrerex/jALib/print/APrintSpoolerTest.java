package ch.velrerex.jALib.print;

import static org.junit.Assert.assertEquals;

import ch.velrerex.jALib.gui.AWaitDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * The spooler's rules that the print jobs rest on, and the fax header with an image of the pool.
 */
public class APrintSpoolerTest {

    /** A document of one page */
    private static ADocument page() {
        ADocument document = new ADocument() {
            public int createDocument(int pPageIndex) {
                APrint.setFont(APrint.FONT_DIALOG_PLAIN_10);
                APrint.println("page");
                return 1;
            }
        };
        document.setPageFormat(new PageFormat());
        document.setAnalyseIt(true);
        return document;
    }

    /** A wait dialog cancelled in an earlier print does not stop a later print of few documents. */
    @Test
    public void smallPrintAfterACancelledWaitDialogPrints() throws Exception {
        JFrame frame = new JFrame();
        AWaitDialog.showDialog(frame, "MESSAGE_WAIT_WHILE_PRINTING").actionPerformed(null);
        APrintSpooler spooler = new APrintSpooler(frame);
        spooler.addFirstDocument(page());
        spooler.addNextDocument(page());
        assertEquals(2, AStreamPrinter.print(() -> {
            spooler.printOut();
            return null;
        }));
        frame.dispose();
    }

    /** A document of a special page format between two others leaves the last one its page. */
    @Test
    public void documentAfterASpecialFormatDocumentPrints() throws Exception {
        JFrame frame = new JFrame();
        ADocument special = page();
        special.setPageFormat(new ASpecialPageFormat("LABEL", new PageFormat()));
        APrintSpooler spooler = new APrintSpooler(frame);
        spooler.addFirstDocument(page());
        spooler.addNextDocument(special);
        spooler.addNextDocument(page());
        assertEquals(2, AStreamPrinter.print(() -> {
            spooler.printOut();
            return null;
        }));
        frame.dispose();
    }

    @Test
    public void faxHeaderDrawsTheImageOfThePool() {
        BufferedImage red = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 100, 100);
        APrint.mImagePool.addImage(red, 7);
        BufferedImage page = new BufferedImage(500, 700, BufferedImage.TYPE_INT_RGB);
        APrint.initDocument(page.createGraphics(), 500, 700);
        APrint.createFaxHeader(null, null, 7);
        // drawn at 40 % below the first line
        assertEquals(Color.RED.getRGB(), page.getRGB(20, 40));
    }
}
