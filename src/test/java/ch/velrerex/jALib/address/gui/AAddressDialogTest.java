/*
 * Exercises the local address dialog on the real event thread, with a new home in a temporary
 * folder under target for each test. Helpers type into the dialog's panel and run its commands
 * inside invokeAndWait. For commands that open a window and wait on it, start queues the command
 * with invokeLater, waitForShowing polls the showing windows for the expected component, the test
 * answers it, and waitFor polls the flag set when the command ends. Results are checked in store
 * files read back with readStore, in the table, in a written PDF and in input fields.
 */
package ch.velrerex.jALib.address.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.ATraceDialog;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.address.ASachbearbeiterPool;
import ch.velrerex.jALib.address.AddressPool;
import ch.velrerex.jALib.address.commands.CommandAddressDialogOK;
import ch.velrerex.jALib.address.commands.CommandPdfAddressList;
import ch.velrerex.jALib.address.commands.CommandPreviewAddressList;
import ch.velrerex.jALib.address.commands.CommandSaveAddress;
import ch.velrerex.jALib.address.commands.CommandSearchLocalAddress;
import ch.velrerex.jALib.address.dao.PLZVerzeichnis;
import ch.velrerex.jALib.address.dao.Sachbearbeiter;
import ch.velrerex.jALib.address.model.AddressTableModel;
import ch.velrerex.jALib.commands.ACommandChooseAddress;
import ch.velrerex.jALib.commands.ACommandCreatePlzDatabaseCH;
import ch.velrerex.jALib.commands.ACommandCreatePlzDatabaseDE;
import ch.velrerex.jALib.project.dao.AddressNode;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.sqlConnect.I_SqlConnectServer;
import ch.velrerex.jALib.swing.table.TableHeaderListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.view.JasperViewer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The local address book of the address dialog, as a project's address node opens it: addresses
 * and contact persons saved to the store files, the local search, the address list as PDF and the
 * postcode directory import and lookup. File choosers are answered, never waited on.
 */
public class AAddressDialogTest {

    /**
     * Global settings at construction; tearDown restores them, so settings made for one test do
     * not reach the next.
     */
    private Object mProperties = ALibGlobals.getProperties();
    private File mHome;
    private String mAddressPath;
    private AAddressDialog mDialog;

    @Before
    public void setUp() throws Exception {
        ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.ENGLISH);
        // A new temporary directory per test keeps store files from earlier tests out; its user
        // and jALib subfolders become the user and program home.
        mHome = Files.createTempDirectory(new File("target").toPath(), "addressHome").toFile().getAbsoluteFile();
        new File(mHome, "user").mkdirs();
        new File(mHome, "jALib").mkdirs();
        ALibProperties properties = new ALibProperties();
        properties.setHomeDir(new File(mHome, "jALib").getPath());
        properties.setUserHomeDir(new File(mHome, "user").getPath());
        // Read only after both home directories are set, and created here because the dialog reads
        // and writes its .aca store files in this folder.
        mAddressPath = properties.getAddressPath();
        new File(mAddressPath).mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        // Disposed on the event thread; the dialog is null when a test never opened one or failed
        // before doing so.
        SwingUtilities.invokeAndWait(() -> {
            if (mDialog != null) {
                mDialog.dispose();
            }
        });
        ALibGlobals.setProperties(mProperties);
        // Returns to the English bundle, since one test switches to the German locale.
        ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.ENGLISH);
    }

    /** The local dialog as AddressNode opens it, with the program's address owner and path */
    private void openDialog() throws Exception {
        SwingUtilities.invokeAndWait(() -> mDialog = new AAddressDialog(new JFrame(), "owner", mAddressPath));
        // the table loads the (empty) store on its own thread; its placeholder row goes then
        for (int ii = 0; ii < 100 && table().getRowCount() > 0; ii++) {
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search that returns the first component of the type, or null; a matching
     * container is returned before its children are searched.
     */
    private static <T> T find(Container pContainer, Class<T> pType) {
        for (Component component : pContainer.getComponents()) {
            if (pType.isInstance(component)) {
                return pType.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, pType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JTable table() {
        // Looked up again on each call, so it follows mDialog when a test replaces the dialog.
        return find(mDialog.getContentPane(), JTable.class);
    }

    /** A new address typed into the panel and saved with the dialog's save command */
    private AAddress saveAddress(String pFirm, String pZIP, String pLocation) throws Exception {
        // invokeAndWait makes sure the save command has run before the dialog's current address is
        // read.
        SwingUtilities.invokeAndWait(typeAndSave(pFirm, pZIP, pLocation));
        return (AAddress) mDialog.getAddress();
    }

    private Runnable typeAndSave(String pFirm, String pZIP, String pLocation) {
        return () -> {
            // Called before the fields are filled, so that each call saves a separate address; the
            // tests expect distinct record numbers.
            mDialog.newAddress();
            AAddressPanel panel = find(mDialog.getContentPane(), AAddressPanel.class);
            panel.jTextFirm.setText(pFirm);
            panel.jTextZIP.setText(pZIP);
            panel.jTextLocation.setText(pLocation);
            // The save command is a shared instance, so it is pointed at this dialog each time
            // before it runs.
            CommandSaveAddress.getInstance().setAAddressDialog(mDialog);
            CommandSaveAddress.getInstance().doIt();
        };
    }

    /**
     * Deserializes the single object written to the named .aca file in the address path; callers
     * cast it to the pool type they expect.
     */
    @SuppressWarnings("unchecked")
    private Object readStore(String pName) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(mAddressPath, pName + ".aca")))) {
            return in.readObject();
        }
    }

    /** Starts the command as a click would; the returned flag is set when it has finished */
    static AtomicBoolean start(Runnable pCommand) {
        // The flag is set in finally, so it turns true even when the command throws.
        AtomicBoolean done = new AtomicBoolean();
        // invokeLater rather than invokeAndWait: a command that opens a waiting window would
        // block, and the test thread must stay free to answer it.
        SwingUtilities.invokeLater(() -> {
            try {
                pCommand.run();
            } finally {
                done.set(true);
            }
        });
        return done;
    }

    /** The component of the type in a window shown by a running command */
    static <T> T waitForShowing(Class<T> pType) throws Exception {
        // Single-element array so the lambda on the event thread can hand its result back.
        Object[] found = new Object[1];
        // Polls up to 200 times at 50 ms, about 10 s, before the assertion fails.
        for (int ii = 0; ii < 200 && found[0] == null; ii++) {
            Thread.sleep(50);
            // Windows and their component trees are scanned on the event thread, where Swing
            // changes them.
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && found[0] == null) {
                        // A window of the type is taken itself, otherwise the first matching
                        // component inside it; a showing window without a match leaves found null,
                        // so the next window is tried.
                        found[0] = pType.isInstance(window) ? window : find(window, pType);
                    }
                }
            });
        }
        assertNotNull(pType.getSimpleName() + " shown", found[0]);
        return pType.cast(found[0]);
    }

    static void waitFor(AtomicBoolean pDone) throws Exception {
        // Up to 600 times 50 ms, about 30 s.
        for (int ii = 0; ii < 600 && !pDone.get(); ii++) {
            Thread.sleep(50);
        }
        assertTrue("command finished", pDone.get());
    }

    /** Runs the command as a click would and answers its file chooser with the file */
    static void runAnsweringFileChooser(Runnable pCommand, File pFile) throws Exception {
        AtomicBoolean done = start(pCommand);
        JFileChooser chooser = waitForShowing(JFileChooser.class);
        // Selecting the file and approving it on the event thread closes the chooser as a
        // confirming click would, so the command goes on with that file.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(pFile);
            chooser.approveSelection();
        });
        waitFor(done);
    }

    @Test
    public void addressSavedToTheStoreFileAndFoundByTheLocalSearch() throws Exception {
        // a database dialog opened before must not leave its server to the local dialog
        AAddressDB.init((I_SqlConnectServer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { I_SqlConnectServer.class }, (proxy, method, args) -> null));
        // The proxy server answers every method call with null and needs no real database; the
        // check right after opening must still come out false.
        openDialog();
        assertFalse(AAddressDB.isAbacusRunning());
        AAddress saved = saveAddress("Acme Tools", "8000", "Zürich");
        // A positive record number shows that the save assigned one.
        assertTrue(saved.getRecordNumber() > 0);
        // Read back from userAddresses.aca, so the check sees what was written to disk, not the
        // dialog's memory.
        AddressPool<?> pool = (AddressPool<?>) readStore("userAddresses");
        assertEquals(1, pool.size());
        assertEquals("Acme Tools", pool.get(0).getFirm());

        // the search runs on the store the dialog was opened with (not the unset global path)
        SwingUtilities.invokeAndWait(() -> {
            // A separate field carries the search text; lower-case acm must match Acme Tools, so
            // the search is expected to ignore case and match part of the firm.
            JTextField field = new JTextField("acm");
            new CommandSearchLocalAddress(field, find(mDialog.getContentPane(), AAddressTablePane.class)).doIt();
        });
        assertEquals(1, table().getRowCount());
        // Column 1 holds the AAddress object itself; comparing record numbers checks that it is
        // the saved address.
        assertEquals(saved.getRecordNumber(), ((AAddress) table().getValueAt(0, 1)).getRecordNumber());
    }

    @Test
    public void contactTypedButNotSavedIsSavedWithItsAddress() throws Exception {
        openDialog();
        AAddress address = saveAddress("Acme Tools", "8000", "Zürich");
        SwingUtilities.invokeAndWait(() -> {
            AAddressPanel panel = find(mDialog.getContentPane(), AAddressPanel.class);
            panel.jTextExpertName.setText("Muster");
            panel.jTextExpertSurname.setText("Hans");
            // A synthetic key release on the surname field stands in for typing, so the panel
            // treats the contact as typed before the save runs.
            panel.keyReleased(new KeyEvent(panel.jTextExpertSurname, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_S, 's'));
            // The shared save command still points at this dialog from saveAddress.
            CommandSaveAddress.getInstance().doIt();
        });
        // Contact persons are stored in userExperts.aca; the checks use only the pool's values.
        ASachbearbeiterPool<?, ?> experts = (ASachbearbeiterPool<?, ?>) readStore("userExperts");
        assertEquals(1, experts.size());
        Sachbearbeiter expert = experts.values().iterator().next();
        assertEquals("Muster", expert.getName());
        // The contact is tied to its firm through the address record number.
        assertEquals(address.getRecordNumber(), expert.getAdressId());
    }

    @Test
    public void addressListSavedAsPdfHoldsTheRows() throws Exception {
        openDialog();
        saveAddress("Acme Tools", "8000", "Zürich");
        saveAddress("Bolt Works", "3000", "Bern");
        File pdf = new File(mHome, "list.pdf");
        AddressTableModel model = (AddressTableModel) table().getModel();
        // The PDF command opens a file chooser, which is answered with list.pdf in the temporary
        // home.
        runAnsweringFileChooser(() -> new CommandPdfAddressList(model, mDialog).doIt(), pdf);
        // PDFBox extracts the text, so the check sees both rows, one with firm and town and one
        // with firm and zip.
        try (PDDocument document = PDDocument.load(pdf)) {
            String text = new PDFTextStripper().getText(document);
            assertTrue(text, text.contains("Acme Tools") && text.contains("Zürich"));
            assertTrue(text, text.contains("Bolt Works") && text.contains("3000"));
        }
    }

    @Test
    public void sortedTableSelectsTheSavedAddressAndKeepsOneHeaderListener() throws Exception {
        openDialog();
        AAddress acme = saveAddress("Acme Tools", "8000", "Zürich");
        AAddress bolt = saveAddress("Bolt Works", "3000", "Bern");
        SwingUtilities.invokeAndWait(() -> {
            JTable table = table();
            ((AddressTableModel) table.getModel()).sortByColumn(AAddressTablePane.COLUMN_NUMBER_ZIP, true);
            // Sorted by zip ascending, 3000 comes before 8000 and puts Acme in the second row, so
            // the selection must find it by the address and not by its place in the store.
            find(mDialog.getContentPane(), AAddressTablePane.class).selectAddress(acme, 0);
            assertSame(acme, mDialog.getAddress());
            // Counts TableHeaderListener instances on the header; sorting must not add a second
            // one.
            long listeners = Arrays.stream(table.getTableHeader().getMouseListeners())
                    .filter(listener -> listener instanceof TableHeaderListener).count();
            assertEquals(1, listeners);
        });
        // The two saves got distinct record numbers, so selecting Acme cannot have matched Bolt by
        // number.
        assertTrue(bolt.getRecordNumber() != acme.getRecordNumber());
    }

    /** An address chosen above the rows in view is scrolled into view */
    @Test
    public void addressAboveTheRowsInViewIsScrolledIntoView() throws Exception {
        openDialog();
        // Thirty addresses with zips 8010 to 8039, more rows than the table shows at once, as the
        // check after scrolling confirms.
        for (int ii = 10; ii < 40; ii++) {
            saveAddress("Firm " + ii, "80" + ii, "Zürich");
        }
        JTable table = table();
        SwingUtilities.invokeAndWait(() -> {
            // Scrolls to the last row first; the assertion then ensures row 0 is out of view, so
            // the test cannot pass by accident.
            table.scrollRectToVisible(table.getCellRect(table.getRowCount() - 1, 0, true));
            assertFalse(table.getVisibleRect().contains(table.getCellRect(0, 0, true)));
            // The address of the first row is set through the dialog, which should select that row
            // and scroll it into view.
            mDialog.setAddress((AAddress) table.getValueAt(0, 1));
        });
        // The selection may arrive later on the event thread, so the test waits up to about 5 s
        // for row 0.
        for (int ii = 0; ii < 100 && table.getSelectedRow() != 0; ii++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> assertTrue(table.getVisibleRect().contains(table.getCellRect(0, 0, true))));
    }

    @Test
    public void importedPostcodeDirectoryGivesTheTownOfAZip() throws Exception {
        File swiss = new File(mHome, "plz_ch.txt");
        // Three tab-separated lines written in the platform default charset, the one the Swiss
        // import is expected to read.
        Files.write(swiss.toPath(), Arrays.asList("1\t10\t8001\t00\tZürich\tZürich\tZH",
                "2\t80\t8002\t00\tX\tUnused\tZH", "3\t10\t3000\t00\tBern\tBern\tBE"), Charset.defaultCharset());
        // The import runs before the dialog opens, so the panel can use the directory when it
        // looks up a zip.
        runAnsweringFileChooser(() -> ACommandCreatePlzDatabaseCH.getInstance().doIt(), swiss);
        openDialog();
        SwingUtilities.invokeAndWait(() -> {
            AAddressPanel panel = find(mDialog.getContentPane(), AAddressPanel.class);
            panel.jTextCountryCode.setText("CH");
            panel.jTextZIP.setText("3000");
            // Losing focus on the zip field triggers the lookup, with the country code set to CH
            // first.
            panel.focusLost(new FocusEvent(panel.jTextZIP, FocusEvent.FOCUS_LOST));
            assertEquals("Bern", panel.jTextLocation.getText());
        });
    }

    @Test
    public void germanDirectoryIsTheOneOfTheGermanLocale() throws Exception {
        File german = new File(mHome, "plz_de.txt");
        // One UTF-8 line with zip and town separated by a tab.
        Files.write(german.toPath(), Arrays.asList("10115\tBerlin"), StandardCharsets.UTF_8);
        runAnsweringFileChooser(() -> ACommandCreatePlzDatabaseDE.getInstance().doIt(), german);
        // Switching the bundle to the German locale is what should make PLZVerzeichnis.load find
        // the German directory; tearDown switches back.
        ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.GERMANY);
        assertNotNull(PLZVerzeichnis.load());
    }

    @Test
    public void zipListOpensAgainAfterItWasClosed() throws Exception {
        JFrame frame = new JFrame();
        AInputField town = new AInputField("", 22);
        SwingUtilities.invokeAndWait(() -> {
            frame.add(town);
            frame.pack();
            frame.setVisible(true);
        });
        // Two entries for Bern; the dialog returns the chosen entry as a String array of zip and
        // town.
        Object[] zips = { new String[] { "3000", "Bern" }, new String[] { "3001", "Bern" } };
        // Two rounds: the second checks that the list can be shown again after closeDialog.
        for (int round = 0; round < 2; round++) {
            String[][] chosen = new String[1][];
            AtomicBoolean done = start(() -> chosen[0] = AZipListDialog.openDialog(town, zips));
            waitForShowing(AZipListDialog.class);
            // Closed without a choice, the dialog still yields its first entry, 3000.
            SwingUtilities.invokeAndWait(() -> AZipListDialog.closeDialog());
            waitFor(done);
            assertEquals("3000", chosen[0][0]);
        }
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    public void addressFileThatCannotBeReadIsNotOverwritten() throws Exception {
        File store = new File(mAddressPath, "userAddresses.aca");
        // A text file where a serialized store is expected cannot be deserialized; the save must
        // then refuse and leave the file as it was.
        Files.write(store.toPath(), Arrays.asList("addresses of another version"), StandardCharsets.UTF_8);
        // The trace log is set up only when no earlier test did so, since the refusal is reported
        // through the error log window.
        if (ATrace.getPageFormat() == null) {
            ATrace.init(ATrace.TRACE_LEVEL_HIGH, "jALib", new File(mHome, "jALib.log").getPath(), new PageFormat());
        }
        openDialog();
        // the refused save shows the error log
        AtomicBoolean done = start(typeAndSave("Acme Tools", "8000", "Zürich"));
        ATraceDialog errorLog = waitForShowing(ATraceDialog.class);
        SwingUtilities.invokeAndWait(errorLog::dispose);
        waitFor(done);
        // The file still holds exactly its one original line, so the refused save did not
        // overwrite it.
        assertEquals(Arrays.asList("addresses of another version"), Files.readAllLines(store.toPath(), StandardCharsets.UTF_8));
    }

    @Test
    public void addressChosenFromTheBookFillsTheProjectAddressFields() throws Exception {
        openDialog();
        saveAddress("Acme Tools", "8000", "Zürich");
        AInputField country = new AInputField("", 3);
        AInputField zip = new AInputField("", 6);
        AInputField town = new AInputField("", 22);
        // Only country, zip and town fields are given to the chooser; the first two fields are
        // null.
        ACommandChooseAddress command = new ACommandChooseAddress();
        command.setAddressInputFields(null, null, country, zip, town);
        // doIt waits on the address book, so it runs through start while the test finds the book
        // among the showing windows.
        AtomicBoolean done = start(command::doIt);
        AAddressDialog book = waitForShowing(AAddressDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Row 0 is the only saved address; OK then copies its zip and town into the fields.
            find(book.getContentPane(), JTable.class).setRowSelectionInterval(0, 0);
            CommandAddressDialogOK.getInstance().doIt();
        });
        waitFor(done);
        assertEquals("8000", zip.getText());
        assertEquals("Zürich", town.getText());
    }

    /** Apply after a preview of the address list gives the node the address selected then */
    @Test
    public void applyAfterAListPreviewSetsTheSelectedAddress() throws Exception {
        openDialog();
        saveAddress("Acme Tools", "8000", "Zürich");
        AAddress bolt = saveAddress("Bolt Works", "3000", "Bern");
        // The first dialog is closed, so the one opened through the node is the only showing
        // address dialog waitForShowing can find.
        SwingUtilities.invokeAndWait(() -> mDialog.dispose());
        AddressNode node = new AddressNode();
        // openAddressDialog waits until its dialog closes, so it runs through start.
        AtomicBoolean done = start(() -> node.openAddressDialog("owner", mAddressPath, false));
        mDialog = waitForShowing(AAddressDialog.class);
        // Waits up to about 5 s for both saved rows to load in the new dialog.
        for (int ii = 0; ii < 100 && table().getRowCount() < 2; ii++) {
            Thread.sleep(50);
        }
        // The preview opens a JasperViewer window, which is found and closed next.
        SwingUtilities.invokeAndWait(() -> new CommandPreviewAddressList((AddressTableModel) table().getModel(), mDialog).doIt());
        JasperViewer preview = waitForShowing(JasperViewer.class);
        SwingUtilities.invokeAndWait(() -> {
            preview.dispose();
            // Selects Bolt's row by record number, since the row order is not fixed here.
            for (int row = 0; row < table().getRowCount(); row++) {
                if (((AAddress) table().getValueAt(row, 1)).getRecordNumber() == bolt.getRecordNumber()) {
                    table().setRowSelectionInterval(row, row);
                }
            }
            CommandAddressDialogOK.getInstance().doIt();
        });
        waitFor(done);
        // The node must hold the record number of the address selected after the preview.
        assertEquals(bolt.getRecordNumber(), node.getRecordNumber());
    }
}
