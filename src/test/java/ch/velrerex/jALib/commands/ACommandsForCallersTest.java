/*
 * Drives file, folder and PDF commands the way an outside caller would, by finding their windows
 * and operating them. Each command runs through TestWindows.later while the test thread finds the
 * shown window, acts on it on the event thread, and then waits up to 10 seconds for the command to
 * finish. The checks cover what each command hands back, both after an approved choice and after a
 * window closed without one. The screen size test saves and restores the model and settings
 * globals itself. The closeWindows hook then disposes whatever window a test leaves open.
 */
package ch.velrerex.jALib.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.TestProperties;
import ch.velrerex.jALib.TestWindows;
import ch.velrerex.jALib.application.AApplicationModel;
import ch.velrerex.jALib.gui.AChooseDirectoryDialog;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.FileDialog;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The commands offered to callers that no screen of the program uses yet, used as a caller does.
 */
public class ACommandsForCallersTest {

    @After
    public void closeWindows() throws Exception {
        // Runs even after a failed test, so a dialog left showing cannot catch the next test's
        // lookups.
        TestWindows.disposeAll();
    }

    @Test
    public void choosersFillTheirInputFields() throws Exception {
        // An absolute path, so it can equal the directory the dialogs report.
        File dir = new File("target/openFile").getAbsoluteFile();
        new File(dir, "folder").mkdirs();
        List<String> fired = new ArrayList<>();
        AInputField path = new AInputField(dir.getPath(), 30);
        AInputField file = new AInputField("", 20);
        // Records the file field's text on each action event; the test expects exactly one event,
        // carrying the chosen name.
        file.addActionListener(event -> fired.add(file.getText()));
        // the file dialog opens in the path field's folder; the chosen name goes into the file field
        ACommandOpenFile openFile = new ACommandOpenFile(path, file);
        FutureTask<Object> done = TestWindows.later(() -> {
            openFile.doIt();
            return null;
        });
        FileDialog dialog = TestWindows.shown(FileDialog.class);
        assertEquals(dir, new File(dialog.getDirectory()));
        // Hiding the file dialog ends its modal show with the name set here as the selection.
        SwingUtilities.invokeAndWait(() -> {
            dialog.setFile("order.prj");
            dialog.setVisible(false);
        });
        done.get(10, TimeUnit.SECONDS);
        assertEquals("order.prj", openFile.getSelectedFile());
        assertEquals(List.of("order.prj"), fired);

        // the folder chooser opens at the field's folder and writes the chosen folder into it
        ACommandOpenPath openPath = new ACommandOpenPath(path);
        done = TestWindows.later(() -> {
            openPath.doIt();
            return null;
        });
        // The folder chooser sits inside a dialog; the first chooser found there is the one shown.
        JFileChooser chooser = TestWindows.find(TestWindows.shown(JDialog.class), JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(dir, chooser.getCurrentDirectory());
            chooser.setSelectedFile(new File(dir, "folder"));
            // approveSelection approves the chosen folder and closes the chooser's dialog.
            chooser.approveSelection();
        });
        done.get(10, TimeUnit.SECONDS);
        assertEquals(new File(dir, "folder").getPath(), path.getText());
        assertEquals(path.getText(), openPath.getSelectedPath());
    }

    @Test
    public void foldersChosenButNotApprovedAreNotReturned() throws Exception {
        File dir = new File("target/openFile").getAbsoluteFile();
        new File(dir, "folder").mkdirs();
        // the folder chooser of the path command, closed without approve or cancel
        ACommandOpenPath openPath = new ACommandOpenPath(new AInputField(dir.getPath(), 30));
        FutureTask<Object> done = TestWindows.later(() -> {
            openPath.doIt();
            return null;
        });
        JDialog dialog = TestWindows.shown(JDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // A folder is selected but the dialog is only hidden, neither approved nor cancelled,
            // so nothing may be returned.
            TestWindows.find(dialog, JFileChooser.class).get(0).setSelectedFile(new File(dir, "folder"));
            dialog.setVisible(false);
        });
        done.get(10, TimeUnit.SECONDS);
        assertNull(openPath.getSelectedPath());

        // the tree of folders, a folder selected and the window closed
        FutureTask<File> chosen = TestWindows.later(() -> AChooseDirectoryDialog.chooseFile(null, dir.getPath()));
        JDialog tree = TestWindows.shown(JDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Row 0 is selected, then a closing event is sent as if the window's close button were
            // pressed; chooseFile must still return null.
            TestWindows.find(tree, JTree.class).get(0).setSelectionRow(0);
            tree.dispatchEvent(new WindowEvent(tree, WindowEvent.WINDOW_CLOSING));
        });
        assertNull(chosen.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void pdfDocumentOpensInTheSystemsViewer() throws Exception {
        File dir = new File("target/pdfDocument").getAbsoluteFile();
        dir.mkdirs();
        // The nanoTime suffix gives each run its own file, so the process search below cannot
        // match a viewer left from an earlier run.
        File pdf = new File(dir, "manual" + System.nanoTime() + ".pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("Manual"));
        // Closing the document writes the one-paragraph PDF out to the file.
        document.close();
        // the caller's text key names the document (a key without text stands for itself)
        ACommandOpenPdfDocument command = ACommandOpenPdfDocument.getInstance();
        command.setDocumentInfo("TOOLTIP_COMMAND_OPEN_PDF_DOCUMENT", pdf.getName(), dir.getPath());
        command.doIt();
        // the system's opener (xdg-open) starts the desktop's PDF viewer with the file
        Optional<ProcessHandle> viewer = Optional.empty();
        // Polls for about 10 seconds for a descendant process whose command line ends with the
        // file's path, skipping the xdg-open launcher itself.
        for (int ii = 0; ii < 100 && viewer.isEmpty(); ii++) {
            Thread.sleep(100);
            viewer = ProcessHandle.current().descendants().filter(p -> {
                String line = p.info().commandLine().orElse("");
                return line.endsWith(pdf.getPath()) && !line.contains("xdg-open");
            }).findFirst();
        }
        assertTrue(viewer.isPresent());
        // Ends the viewer so no window outlives the test.
        viewer.get().destroy();
    }

    @Test
    public void screenSizeIsStoredInTheSettings() throws Exception {
        ALibModel model = ALibGlobals.getModel();
        // Both globals are changed by the steps below and put back in finally.
        Object properties = ALibGlobals.getProperties();
        try {
            ALibPropertiesDAO settings = TestProperties.fresh("screenSize");
            // A new application model takes the fresh settings, which the command then changes.
            new AApplicationModel().setProperties(settings);
            new ACommandScreenSize(3).doIt();
            // Loading the file again from disk proves the command saved the value, not just set it
            // in memory.
            ALibPropertiesDAO saved = (ALibPropertiesDAO) ALibProperties.loadProperties("target/screenSize/home", "/properties.tst");
            assertEquals(3, saved.getScreenSize());
        } finally {
            ALibGlobals.setModel(model);
            ALibGlobals.setProperties(properties);
        }
    }
}
