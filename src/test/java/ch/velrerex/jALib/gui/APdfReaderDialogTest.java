/*
 * Builds a three-page PDF with PDFBox, giving each page its own size and a top-level bookmark. It
 * opens the file through APdfReaderDialog.showDialog once by bookmark name and once by page
 * number. The page displayed is identified by the size of the icon the viewer shows. A helper
 * thread watches for the dialog, takes the page icon on the event thread and disposes the dialog,
 * and the opening call must report true.
 */
package ch.velrerex.jALib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adobe.acrobat.Viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Test;

/** The offline PDF help opens a document at the first top-level bookmark whose title starts with the name. */
public class APdfReaderDialogTest
{
    @Test
    public void opensAtNamedBookmark() throws Exception
      { File pdf = helpPdf();
	// "Install" is a prefix of "Installation" but not of "Introduction", so the second page, 200
	// by 300, is expected.
	Icon shown = shownPage(() -> APdfReaderDialog.showDialog(new JFrame(), pdf.getPath(), "Install", "_OFFLINE"));
	assertEquals(200, shown.getIconWidth());
	assertEquals(300, shown.getIconHeight());
      }

    @Test
    public void opensAtGivenPage() throws Exception
      { File pdf = helpPdf();
	// Index 2 must show the 300 by 200 page, the third one, so the index counts from zero.
	Icon shown = shownPage(() -> APdfReaderDialog.showDialog(new JFrame(), pdf.getPath(), 2, "_OFFLINE"));
	assertEquals(300, shown.getIconWidth());
	assertEquals(200, shown.getIconHeight());
      }

    /** A help document of three pages of different sizes, each with a top-level bookmark. */
    private static File helpPdf() throws Exception
      { File pdf = File.createTempFile("help", ".pdf");
	try (PDDocument doc = new PDDocument())
	  { PDDocumentOutline outline = new PDDocumentOutline();
	    doc.getDocumentCatalog().setDocumentOutline(outline);
	    String[] titles = { "Introduction", "Installation", "Usage" };
	    // Every page gets a distinct width and height, so the icon's size alone tells which page
	    // is shown.
	    float[][] sizes = { { 400, 500 }, { 200, 300 }, { 300, 200 } };
	    for (int i = 0; i < titles.length; i++)
	      { PDPage page = new PDPage(new PDRectangle(sizes[i][0], sizes[i][1]));
		doc.addPage(page);
		PDOutlineItem item = new PDOutlineItem();
		item.setTitle(titles[i]);
		item.setDestination(page);
		outline.addLast(item);
	      }
	    doc.save(pdf);
	  }
	return pdf;
      }

    /** Opens the dialog through pOpen and returns the page it shows, then closes it. */
    private static Icon shownPage(Callable<Boolean> pOpen) throws Exception
      { AtomicReference<Icon> shown = new AtomicReference<>();
	Thread closer = new Thread(() ->
	  { for (int n = 0; n < 100 && shown.get() == null; n++)
	      { for (Window w : Window.getWindows())
		  if (w instanceof APdfReaderDialog && w.isShowing())
		    SwingUtilities.invokeLater(() ->
		      { Icon icon = findIcon(w, false);
			// The recheck of isShowing guards against a task queued for a dialog that has already
			// closed; disposing ends the dialog.
			if (icon != null && w.isShowing()) { shown.set(icon); w.dispose(); }
		      });
		try { Thread.sleep(200); } catch (InterruptedException e) { return; }
	      }
	    // closed here only when never seen, so no late close hits the next opening
	    for (Window w : Window.getWindows())
	      if (w instanceof APdfReaderDialog && shown.get() == null) SwingUtilities.invokeLater(w::dispose);
	  });
	closer.start();
	assertTrue(pOpen.call());
	// Waits until the watcher has taken the icon or given up, before the result is checked.
	closer.join();
	assertNotNull(shown.get());
	return shown.get();
      }

    /** The icon of the page label inside the viewer. */
    private static Icon findIcon(Container c, boolean inViewer)
      { for (Component k : c.getComponents())
	  { if (inViewer && k instanceof JLabel && ((JLabel) k).getIcon() != null)
	      return ((JLabel) k).getIcon();
	    if (k instanceof Container)
	      { Icon icon = findIcon((Container) k, inViewer || k instanceof Viewer);
		if (icon != null) return icon;
	      }
	  }
	return null;
      }
}
