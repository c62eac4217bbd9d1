/*
 * Checks that a printed project's QR code can be read back into a new project, and that foreign or
 * missing codes are refused. The static fields hold one TestProgram, built once in start() with
 * fresh properties and English only, and shared by both tests. The first test fills the current
 * project on the event thread, prints it to a temporary PDF and imports that file. The second
 * writes PNG images, one with another program's code and one with no code, and imports each. Both
 * imports go through importQRcode, which waits for the progress monitor to finish and returns its
 * messages.
 */
package ch.velrerex.jALib.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.TestWindows;
import ch.velrerex.jALib.TestProperties;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.coding.CodeManager;
import ch.velrerex.jALib.coding.CodeProgressMonitor;
import ch.velrerex.jALib.commands.ACommandImportQRcode;
import ch.velrerex.jALib.print.APdfSpooler;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.ADefaultProjectNode;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project's printout (PDF) carries its QR code, and File > Import QR code reads it back into a
 * new project; the main window is built as AApplication builds it.
 */
public class AApplicationQRcodeTest {

    /**
     * Read before start() narrows the languages, so end() can put the full list back.
     */
    private static final String[] LANGUAGES = ATextResource.getPossibleLanguages();
    private static ALibPropertiesDAO sProperties;
    private static AApplicationModel sModel;
    private static AApplicationFrame sFrame;
    private static TestProgram sProgram;

    @BeforeClass
    public static void start() throws Exception {
        sProperties = TestProperties.fresh("qrcode");
        sProperties.setApplication("jALib 1.0");
        // Limits the run to English; end() restores LANGUAGES afterwards.
        ATextResource.setPossibleLanguages(new String[] {"en"});
        sProgram = new TestProgram(sProperties);
        sModel = sProgram.mModel;
        sFrame = sProgram.mFrame;
    }

    @AfterClass
    public static void end() {
        // The progress monitor is a single shared instance used by both tests, so it is disposed
        // only once, after the last one.
        CodeProgressMonitor.getInstance().dispose();
        ATextResource.setPossibleLanguages(LANGUAGES);
        sProgram.close();
    }

    private static AProjectTreePanel tree() {
        return (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
    }

    private static List<Component> components(Container pContainer) {
        return TestWindows.find(pContainer, Component.class);
    }

    /** Imports pFile as File > Import QR code does and returns the monitor's messages once it has finished. */
    private static String importQRcode(File pFile) throws Exception {
        // The command reads the file from this static setter, so it must be set before the action
        // below fires.
        ACommandImportQRcode.setQRCodeFile(pFile);
        // actionNewProject tells the import apart by its event: the source is the command's
        // instance and the action command is its class name.
        SwingUtilities.invokeAndWait(() -> sModel.actionNewProject(
                new ActionEvent(ACommandImportQRcode.getInstance(), ActionEvent.ACTION_PERFORMED, ACommandImportQRcode.class.getName())));
        List<Component> monitor = components(CodeProgressMonitor.getInstance().getContentPane());
        // The monitor's close button is found by its current-language text; get() throws if no
        // such button exists.
        JButton close = (JButton) monitor.stream()
                .filter(c -> c instanceof JButton && ATextResource.getText("BUTTON_CLOSE").equals(((JButton) c).getText())).findFirst().get();
        // Waits at most 600 × 100 ms = 60 s for the close button to become enabled, which marks
        // the end of the import.
        for (int ii = 0; ii < 600 && !close.isEnabled(); ii++) {
            Thread.sleep(100);
        }
        // The first JList in the monitor holds its messages; each one is joined below as a line of
        // its own.
        JList<?> messages = (JList<?>) monitor.stream().filter(c -> c instanceof JList).findFirst().get();
        StringBuilder text = new StringBuilder();
        for (int ii = 0; ii < messages.getModel().getSize(); ii++) {
            text.append(messages.getModel().getElementAt(ii)).append('\n');
        }
        return text.toString();
    }

    @Test
    public void printedProjectIsImportedIntoANewProjectWithTheSameData() throws Exception {
        // All project edits run on the event thread and finish before printing starts.
        SwingUtilities.invokeAndWait(() -> {
            ADefaultProject project = tree().getProject();
            project.setProjectName("House Miller");
            project.setBuildingPart("East wing");
            project.setProjectNumber("2026-7");
            project.setListNumber("L3");
            AAddress address = new AAddress();
            address.setFirm("Builders Ltd");
            address.setAddress("Main street 5");
            address.setZIP("8000");
            address.setLocation("Zurich");
            tree().setAddress("DEFAULT_LIEFERADRESSE", address);
            for (String name : new String[] {"Kitchen", "Bath"}) {
                AApplicationPosition position = new AApplicationPosition();
                position.setNewPositionName(name);
                position.setCalculated(true);
                tree().saveNode(position, false);
            }
            // Clears the flag, so the changed state asserted for the imported project comes from
            // the import itself.
            project.setProjectChanged(false);
        });
        // Kept so that the project after the import can be shown to be a different object.
        ADefaultProject printed = tree().getProject();
        File pdf = File.createTempFile("project", ".pdf");
        APdfSpooler spooler = new APdfSpooler(sFrame, pdf);
        spooler.addFirstDocument(new AApplicationDocument(tree(), sProperties.getPageFormat()));
        spooler.printOut();

        String messages = importQRcode(pdf);
        ADefaultProject imported = tree().getProject();
        // The monitor's messages serve as the failure text, so a failed import shows what the
        // monitor reported.
        assertNotSame(messages, printed, imported);
        assertEquals("House Miller", imported.getProjectName());
        assertEquals("East wing", imported.getBuildingPart());
        assertEquals("2026-7", imported.getProjectNumber());
        assertEquals("L3", imported.getListNumber());
        AAddress delivery = (AAddress) tree().getDeliveryAddress();
        // Joins firm, street and ZIP plus town to compare the whole delivery address in one
        // assertion.
        assertEquals("Builders Ltd, Main street 5, 8000 Zurich",
                String.join(", ", delivery.getFirm(), delivery.getAddress(), delivery.getZIP() + " " + delivery.getLocation()));
        // Positions are the children of the root's last child, in the order they were saved.
        DefaultMutableTreeNode folder = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree().getProjectTree().getRoot()).getLastChild();
        assertEquals(2, folder.getChildCount());
        assertEquals("Kitchen", ((ADefaultProjectNode) ((DefaultMutableTreeNode) folder.getChildAt(0)).getUserObject()).getPositionName());
        assertEquals("Bath", ((ADefaultProjectNode) ((DefaultMutableTreeNode) folder.getChildAt(1)).getUserObject()).getPositionName());
        assertTrue(imported.isProjectChanged());
        assertEquals("jALib 1.0 - " + ATextResource.getText("FRAME_TITLE_PROJEKT") + " " + imported, sFrame.getTitle());
    }

    @Test
    public void codeOfAnotherProgramOrNoCodeIsRefused() throws Exception {
        CodeManager.init(300);
        // The code names the program "OtherProgram 2.0", which the refusal message below is
        // expected to quote.
        CodeManager.setCode("-\n#OtherProgram 2.0\n0Foreign\n~");
        File png = File.createTempFile("code", ".png");
        // Writes the encoded code as a 300 × 300 PNG for the import to read.
        ImageIO.write(CodeManager.generateQRcode(300, 300), "png", png);
        ADefaultProject current = tree().getProject();

        String messages = importQRcode(png);
        assertTrue(messages, messages.contains(String.format(ATextResource.getText("ERROR_INVALID_APPLICATION"), "OtherProgram 2.0")));
        // A refused import keeps the very same project object as current.
        assertSame(current, tree().getProject());
        // A new TYPE_INT_RGB image has all pixels zero, so it is a plain black picture with no
        // code in it.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        messages = importQRcode(png);
        // The message for a file without a code names the file.
        assertTrue(messages, messages.contains(String.format(ATextResource.getText("ERROR_IMPORT_QRCODE"), png.getName())));
        assertSame(current, tree().getProject());
    }
}
