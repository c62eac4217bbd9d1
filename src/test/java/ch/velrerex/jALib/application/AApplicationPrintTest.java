/*
 * Drives printing, preview, PDF output, favourites and page formats of one project through the
 * main window of a program started once for the whole class. start() creates fresh "print"
 * properties, starts a TestProgram, and fills its project tree on the event thread with a project
 * name, a builder's address and two positions. Most tests wrap their action in
 * AStreamPrinter.print and expect it to return 1 after one print run. PDF tests read the written
 * file back with PDFBox. All tests share the program, the tree and sProperties, and run in no
 * fixed order. The test that adds 120 positions therefore removes them again, and the page-format
 * tests leave the in-memory format portrait.
 */
package ch.velrerex.jALib.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.TestProperties;
import ch.velrerex.jALib.TestWindows;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.address.ASachbearbeiterPool;
import ch.velrerex.jALib.address.AddressPool;
import ch.velrerex.jALib.address.commands.CommandAddressDialogOK;
import ch.velrerex.jALib.address.dao.Sachbearbeiter;
import ch.velrerex.jALib.address.gui.AAddressDialog;
import ch.velrerex.jALib.address.gui.AExpertListDialog;
import ch.velrerex.jALib.commands.ACommandNew;
import ch.velrerex.jALib.commands.ACommandOpen;
import ch.velrerex.jALib.commands.ACommandPDF;
import ch.velrerex.jALib.commands.ACommandPrint;
import ch.velrerex.jALib.commands.ACommandPrintFavorites;
import ch.velrerex.jALib.commands.ACommandSave;
import ch.velrerex.jALib.print.APdfSpooler;
import ch.velrerex.jALib.print.APrintPreviewCanvas;
import ch.velrerex.jALib.print.APrintPreviewDialog;
import ch.velrerex.jALib.print.APrintSpooler;
import ch.velrerex.jALib.print.ASpecialPageFormat;
import ch.velrerex.jALib.print.AStreamPrinter;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.AddressNode;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Print, preview, PDF and favourites of a project from the main window, built as AApplication
 * builds it; the printer is Java's PostScript stream service.
 */
public class AApplicationPrintTest {

    /**
     * Captured when the class loads, before start() changes the language list, so end() can
     * restore both.
     */
    private static final Locale LOCALE = ATextResource.getLocale();
    private static final String[] LANGUAGES = ATextResource.getPossibleLanguages();
    private static ALibPropertiesDAO sProperties;
    private static AApplicationModel sModel;
    private static AApplicationFrame sFrame;
    private static TestProgram sProgram;

    @BeforeClass
    public static void start() throws Exception {
        sProperties = TestProperties.fresh("print");
        ATextResource.setPossibleLanguages(new String[] {"de", "en"});
        // The model and frame of this program are kept, so tests can call model actions directly
        // and reach the menu bar.
        sProgram = new TestProgram(sProperties);
        sModel = sProgram.mModel;
        sFrame = sProgram.mFrame;
        // The tree is changed on the event thread, as Swing components require.
        SwingUtilities.invokeAndWait(() -> {
            ADefaultProject project = tree().getProject();
            project.setProjectName("House Miller");
            AAddress address = new AAddress();
            address.setFirm("Builders Ltd");
            // Stored under the builder's address key; the PDF test expects this firm name in its
            // text.
            tree().setAddress("DEFAULT_BAUUNTERNEHMER", address);
            // Each name is stored as a copy, so the PDF lists these positions as "Wall A(1)" and
            // "Wall B(1)".
            for (String name : new String[] {"Wall A", "Wall B"}) {
                storePosition(name);
            }
        });
    }

    @AfterClass
    public static void end() {
        // Closes the program first, then restores the text locale and languages captured when the
        // class loaded.
        sProgram.close();
        ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, LOCALE);
        ATextResource.setPossibleLanguages(LANGUAGES);
    }

    private static AProjectTreePanel tree() {
        // Looked up in the globals on each call rather than cached, so callers always reach the
        // panel the globals currently hold and, through it, its current project, for example after
        // New or Open.
        return (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
    }

    /** Stores a position under a new name made of pName (the tree names a copy "<name>(1)"). */
    private static void storePosition(String pName) {
        AApplicationPosition position = new AApplicationPosition();
        position.setPositionName(pName);
        tree().insertCopy(position);
    }

    /**
     * A depth-first search in component order. Each component is tested before its children, a
     * matching container is returned without searching inside it, and null means no match. For
     * example, a dialog holding a panel that holds a combo box returns that combo box on the
     * second level.
     */
    private static <T extends Component> T find(Container pContainer, Class<T> pClass) {
        for (Component c : pContainer.getComponents()) {
            Component found = pClass.isInstance(c) ? c : c instanceof Container ? find((Container) c, pClass) : null;
            if (found != null) {
                return pClass.cast(found);
            }
        }
        return null;
    }

    /** The project saved as PDF through the model, into a new file, as the PDF command does */
    private static PDDocument pdf() throws Exception {
        File pdf = File.createTempFile("project", ".pdf");
        // The command is the event source and carries the target file to actionPDF.
        ACommandPDF command = new ACommandPDF();
        command.setSelectedFile(pdf);
        // Run inside AStreamPrinter.print like the print tests; its count is not checked here.
        AStreamPrinter.print(() -> {
            sModel.actionPDF(new ActionEvent(command, ActionEvent.ACTION_PERFORMED, null));
            return null;
        });
        // The caller must close the returned document; both callers use try-with-resources.
        return PDDocument.load(pdf);
    }

    @Test
    public void printTheProjectThroughTheSpooler() throws Exception {
        assertEquals(1, AStreamPrinter.print(() -> {
            new ACommandPrint().doIt();
            return null;
        }));
    }

    @Test
    public void pdfOfTheProjectHoldsItsNameAddressAndPositions() throws Exception {
        File pdf = File.createTempFile("project", ".pdf");
        ACommandPDF command = new ACommandPDF();
        command.setSelectedFile(pdf);
        // A one-element holder passed with the callable; the cast below expects it to hold the
        // callable's result afterwards.
        Object[] spooler = new Object[1];
        AStreamPrinter.print(() -> {
            sModel.actionPDF(new ActionEvent(command, ActionEvent.ACTION_PERFORMED, null));
            // Finds the PDF spooler among the live threads, so it is a Thread subclass.
            // findFirst().get() throws NoSuchElementException if no such thread is alive at that
            // moment.
            return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof APdfSpooler).findFirst().get();
        }, spooler);
        // the spooler marks itself printed, so a caller waiting for it goes on
        assertTrue(((APrintSpooler) spooler[0]).isPrinted());
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(1, document.getNumberOfPages());
            String text = new PDFTextStripper().getText(document);
            // "Page 1 / 1" together with the single page shows that the two positions fit on one
            // page.
            for (String part : new String[] {"House Miller", "Builders Ltd", "Wall A(1)", "Wall B(1)", "Page 1 / 1"}) {
                assertTrue(text, text.contains(part));
            }
        }
    }

    /** Closing the question whether to overwrite an existing PDF keeps the file */
    @Test
    public void closedOverwriteQuestionKeepsTheFile() throws Exception {
        File pdf = File.createTempFile("project", ".pdf");
        // Non-empty content, so the last assertion can tell whether the file was overwritten.
        Files.write(pdf.toPath(), "kept".getBytes());
        ACommandPDF command = new ACommandPDF();
        // doIt opens dialogs and only returns once they are answered, so it runs through
        // TestWindows.later while this thread finds and answers them.
        FutureTask<Object> done = TestWindows.later(() -> {
            command.doIt();
            return null;
        });
        // Waits for a shown dialog that contains a file chooser and takes the first chooser in it.
        JFileChooser chooser = TestWindows.find(TestWindows.shown(JDialog.class, d -> !TestWindows.find(d, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(pdf);
            chooser.approveSelection();
        });
        // The overwrite question is recognised by its message, the QUESTION_PROJECT_OVERWRITE
        // text, rather than by its title.
        JDialog question = TestWindows.shown(JDialog.class, d -> TestWindows.find(d, JOptionPane.class).stream()
                .anyMatch(p -> ATextResource.getText("QUESTION_PROJECT_OVERWRITE").equals(p.getMessage())));
        // Sends the closing event a window's close button sends, instead of choosing yes or no.
        SwingUtilities.invokeAndWait(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
        // Waits at most 10 seconds for doIt to return; a TimeoutException fails the test.
        done.get(10, TimeUnit.SECONDS);
        assertEquals(null, command.getSelectedFile());
        assertEquals("kept", new String(Files.readAllBytes(pdf.toPath())));
    }

    /** The positions continue on further pages, each once and in order. */
    @Test
    public void positionsThatDoNotFitGoOnTheNextPages() throws Exception {
        // The positions folder is taken as the root's last child. Its child count before the test
        // is kept, so the finally can remove exactly what this test adds.
        DefaultMutableTreeNode folder = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree().getProjectTree().getRoot()).getLastChild();
        int stored = folder.getChildCount();
        SwingUtilities.invokeAndWait(() -> {
            // 120 new positions plus the two walls; the PDF is expected to need 3 pages.
            for (int ii = 0; ii < 120; ii++) {
                storePosition("P" + ii);
            }
        });
        try {
            try (PDDocument document = pdf()) {
                int pages = document.getNumberOfPages();
                assertEquals(3, pages);
                PDFTextStripper stripper = new PDFTextStripper();
                StringBuilder all = new StringBuilder();
                // Each page is extracted on its own, so the footer check proves that page n
                // carries "Page n / 3".
                for (int page = 1; page <= pages; page++) {
                    stripper.setStartPage(page);
                    stripper.setEndPage(page);
                    String text = stripper.getText(document);
                    assertTrue(text, text.contains("Page " + page + " / " + pages));
                    all.append(text);
                }
                // Starting at -1 lets P0 pass wherever it appears. Each later P must start after
                // the previous one and must not occur a second time. For example, a P5 repeated at
                // the top of page 2 is found again by the second indexOf, and the test fails.
                int last = -1;
                for (int ii = 0; ii < 120; ii++) {
                    int at = all.indexOf(" P" + ii + "(1)");
                    assertTrue("P" + ii, at > last && all.indexOf(" P" + ii + "(1)", at + 1) < 0);
                    last = at;
                }
            }
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // Removes nodes from the end until the count before the test is back, so tests
                // that run later still see only the two walls.
                while (folder.getChildCount() > stored) {
                    tree().getProjectTree().removeNodeFromParent((DefaultMutableTreeNode) folder.getLastChild());
                }
            });
        }
    }

    @Test
    public void previewPagesClipboardAndPrint() throws Exception {
        // Written on the event thread inside the lambda and read afterwards on this thread.
        AtomicInteger pages = new AtomicInteger();
        int printed = AStreamPrinter.print(() -> {
            // Started with invokeLater and not awaited, so this thread stays free to poll for the
            // preview dialog while it is showing.
            SwingUtilities.invokeLater(() -> sModel.actionPreview(null));
            // Polls 100 times every 100 ms, about 10 seconds. If the dialog never shows, nothing
            // is clicked and the assertions below fail.
            for (int ii = 0; ii < 100; ii++) {
                Thread.sleep(100);
                for (Window window : Window.getWindows()) {
                    if (window instanceof APrintPreviewDialog && window.isShowing()) {
                        SwingUtilities.invokeAndWait(() -> {
                            pages.set(find(window, APrintPreviewCanvas.class).getBook().getNumberOfPages());
                            // the buttons in their order: previous, next, print, clipboard, close
                            AbstractButton[] buttons = Arrays.stream(find(window, JComboBox.class).getParent().getComponents())
                                    .filter(c -> c instanceof AbstractButton).toArray(AbstractButton[]::new);
                            // The clipboard button is clicked before print, and print runs inside
                            // AStreamPrinter.print, so both its job and the clipboard image can be
                            // checked afterwards.
                            buttons[3].doClick();
                            buttons[2].doClick();
                        });
                        return null;
                    }
                }
            }
            return null;
        });
        assertEquals(1, pages.get());
        assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));
        assertEquals(1, printed);
    }

    /** A right click marks the project document a favourite in the saved settings; "print favourites" prints it. */
    @Test
    public void favouriteKeptInTheSettingsAndPrinted() throws Exception {
        JMenuItem item = null;
        for (Component c : sFrame.getJMenuBar().getMenu(0).getMenuComponents()) {
            // Matched by its PRINT_DATEN text; the last match wins, and with no match item stays
            // null and the dispatch below throws.
            if (c instanceof JMenuItem && ATextResource.getText("PRINT_DATEN").equals(((JMenuItem) c).getText())) {
                item = (JMenuItem) c;
            }
        }
        JMenuItem favourite = item;
        // A right-button press with a click count of 1, sent straight to the item rather than
        // through a real mouse.
        SwingUtilities.invokeAndWait(() -> favourite.dispatchEvent(new MouseEvent(favourite, MouseEvent.MOUSE_PRESSED,
                0, 0, 1, 1, 1, false, MouseEvent.BUTTON3)));
        // The file is read back from disk right after the press, so the favourite must already
        // have been saved, not just set in memory.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("target/print/home/properties.tst"))) {
            assertTrue(((ALibProperties) in.readObject()).getDocumentFavourites().contains("PRINT_DATEN"));
        }
        assertEquals(1, AStreamPrinter.print(() -> {
            new ACommandPrintFavorites().doIt();
            return null;
        }));
    }

    /** A document name chosen in the print options brings the page format the page setup gave it. */
    @Test
    public void printOptionTakesItsOwnLandscapeFormat() throws Exception {
        PageFormat landscape = new PageFormat();
        landscape.setOrientation(PageFormat.LANDSCAPE);
        // Maps a landscape format to the PRINT_BESTELLUNG document. Choosing that option must
        // switch the current format, and choosing PRINT_DATEN, which the test gave no own format,
        // must switch back to portrait.
        sProperties.addSpecialPageFormat(new ASpecialPageFormat("PRINT_BESTELLUNG", landscape));
        sModel.actionComboPrintOption("PRINT_BESTELLUNG");
        assertEquals(PageFormat.LANDSCAPE, sProperties.getPageFormat().getOrientation());
        sModel.actionComboPrintOption("PRINT_DATEN");
        assertEquals(PageFormat.PORTRAIT, sProperties.getPageFormat().getOrientation());
    }

    /** Landscape set in the page setup is still landscape when the settings file is read again (next start). */
    @Test
    public void landscapeOfThePageSetupKeptInTheSettingsFile() throws Exception {
        PageFormat portrait = sProperties.getPageFormat();
        // Cloned so the portrait format is left unchanged and can be set again after the save.
        PageFormat landscape = (PageFormat) portrait.clone();
        landscape.setOrientation(PageFormat.LANDSCAPE);
        sProperties.setPageFormat(landscape);
        sProperties.saveProperties();
        // Portrait is restored in memory only, so the check below can pass only through the
        // landscape format written by saveProperties, and later tests keep portrait.
        sProperties.setPageFormat(portrait);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("target/print/home/properties.tst"))) {
            assertEquals(PageFormat.LANDSCAPE, ((ALibProperties) in.readObject()).getPageFormat().getOrientation());
        }
    }

    /**
     * The delivery address picked in the address dialog (Apply, a contact person from the offered
     * list) prints with the contact person, also after the project is saved and opened again.
     */
    @Test
    public void deliveryAddressPrintsWithItsContactPersonAfterAReopen() throws Exception {
        AAddress address = new AAddress();
        address.setFirm("Acme Tools");
        // The firm's record number 1 matches the contact's address id set below, which links the
        // contact person to this firm.
        address.setRecordNumber(1);
        AddressPool<AAddress> addresses = new AddressPool<AAddress>();
        addresses.add(address);
        Sachbearbeiter expert = new Sachbearbeiter();
        expert.setSachbearbeiterId(1);
        expert.setAdressId(1);
        expert.setName("Muster");
        expert.setVorname("Hans");
        ASachbearbeiterPool<Long, Sachbearbeiter> experts = new ASachbearbeiterPool<Long, Sachbearbeiter>();
        experts.put(1L, expert);
        new File(sProperties.getAddressPath()).mkdirs();
        // Written to the configured address path so the address dialog offers this firm.
        AAddressDB.save(addresses, experts, sProperties.getAddressPath());
        // The root's first child holds the delivery address node; the assertion makes sure the
        // right node is used.
        AddressNode node = (AddressNode) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree().getProjectTree().getRoot()).getChildAt(0)).getUserObject();
        assertEquals("DEFAULT_LIEFERADRESSE", node.getAddressID());
        // Selecting the node opens the address dialog and waits for it to close, so the call runs
        // in the background while this thread answers.
        FutureTask<Object> apply = TestWindows.later(() -> {
            sModel.propertyChangeSelectAddress(new PropertyChangeEvent(tree(), "selAddress", null, node));
            return null;
        });
        JTable table = TestWindows.find(TestWindows.shown(AAddressDialog.class), JTable.class).get(0);
        // The table may fill after the dialog shows, so this waits up to 100 × 50 ms until row 0
        // holds an address.
        for (int ii = 0; ii < 100 && !(table.getValueAt(0, 1) instanceof AAddress); ii++) {
            Thread.sleep(50);
        }
        // invokeLater, not invokeAndWait: OK opens the contact-person list next, and this thread
        // must stay free to answer it.
        SwingUtilities.invokeLater(() -> {
            table.setRowSelectionInterval(0, 0);
            CommandAddressDialogOK.getInstance().doIt();
        });
        TestWindows.click(TestWindows.shown(AExpertListDialog.class), "BUTTON_OK");
        // Waits at most 10 seconds for the address selection to finish.
        apply.get(10, TimeUnit.SECONDS);
        // saved as the program saves it, under its name
        ((ALibProperties) sProperties).setApplication("jALib 1.0");
        File file = new File("target/print/House.prj");
        tree().getProject().setEffectiveFile(file);
        // Saves, replaces with a new project and opens the file again in one event-thread task, so
        // the PDF below comes from the reopened project.
        SwingUtilities.invokeAndWait(() -> {
            ACommandSave.getInstance().saveProject();
            ACommandNew.getInstance().doIt();
            ACommandOpen.getInstance().openProject(file.getPath());
        });
        try (PDDocument document = pdf()) {
            String text = new PDFTextStripper().getText(document);
            // The contact person prints as surname then first name.
            assertTrue(text, text.contains("Acme Tools") && text.contains("Muster Hans"));
        }
    }
}
