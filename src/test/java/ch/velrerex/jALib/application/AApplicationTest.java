/*
 * Runs one program through start, languages, about box, browser calls, project editing, saving,
 * reopening, recovery, undo, mail and exit, with every test sharing that single program. Tests run
 * in name order, so later ones depend on earlier ones: t07 saves sProjectFile, which t08, t11, t14
 * and t15 use, and the zz tests run last because they close the window. A daemon thread answers
 * dialogs from the ANSWERS queue. Each test queues its answers before the call that opens the
 * dialogs, because that call, made on the event thread through edt(), may return only after they
 * close. t10 appears between t06 and t07 in the source but runs after t09.
 */
package ch.velrerex.jALib.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.AOwner;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.TestWindows;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.address.ASachbearbeiterPool;
import ch.velrerex.jALib.address.AddressPool;
import ch.velrerex.jALib.address.dao.Sachbearbeiter;
import ch.velrerex.jALib.commands.ACommandDatas;
import ch.velrerex.jALib.commands.ACommandNew;
import ch.velrerex.jALib.commands.ACommandOpen;
import ch.velrerex.jALib.commands.ACommandPDF;
import ch.velrerex.jALib.commands.ACommandRedo;
import ch.velrerex.jALib.commands.ACommandSave;
import ch.velrerex.jALib.commands.ACommandSaveAndCopy;
import ch.velrerex.jALib.commands.ACommandSend;
import ch.velrerex.jALib.commands.ACommandUndo;
import ch.velrerex.jALib.commands.ACommandUserDatas;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.print.AStreamPrinter;
import ch.velrerex.jALib.project.control.ALibFocusListener;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.AProjectDatabase;
import ch.velrerex.jALib.project.dao.AProjectHistory;
import ch.velrerex.jALib.project.dao.AProjectNodeFileLink;
import ch.velrerex.jALib.project.dao.AddressNode;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.ADefaultApplication;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the start, run in order on one program started on a temporary home (-spf: the exit
 * disposes the window instead of ending the JVM). Dialogs are answered from a queue, never waited on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AApplicationTest {

    /**
     * Each entry is {text key found in the dialog, key of the button to press, text for the first
     * field or null}; answerDialogs takes them in the order they were queued.
     */
    private static final BlockingQueue<String[]> ANSWERS = new LinkedBlockingQueue<>();
    private static File sHome;
    private static File sProjectFile;
    private static ALibPropertiesDAO sProperties;
    private static AApplicationFrame sFrame;
    private static AApplicationModel sModel;
    /** The texts of the dialog answered last */
    private static volatile String sAnswered;
    /** Answers the dialogs while this class runs, and closes the ones no answer expects */
    private static Thread sAnswerer;

    @BeforeClass
    public static void start() throws Exception {
        // The program reads its name and version from the jar manifest (pom.xml); the tests run on
        // the classes directory, so it gets the same entries there.
        File classes = new File(AApplication.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Creating META-INF first lets the manifest write succeed on a fresh classes directory;
        // t01 expects the name "jALib 1.0" and the log file jALib1.0.log that these entries lead
        // to.
        new File(classes, "META-INF").mkdirs();
        Files.write(new File(classes, "META-INF/MANIFEST.MF").toPath(),
                ("Manifest-Version: 1.0\nImplementation-Title: jALib\nImplementation-Version: 1.0\n"
                + "Implementation-Vendor: Example Vendor Inc\nImplementation-URL: http://www.vendor.example\n").getBytes());
        // A temporary home keeps the run away from real settings; system/config and jALib are
        // created before the start so the program finds them.
        sHome = Files.createTempDirectory("home").toFile();
        new File(sHome, "system/config").mkdirs();
        new File(sHome, "jALib").mkdirs();
        // t07 saves here; the projects.1 folder is created now because the saves write into it.
        sProjectFile = new File(sHome, "projects.1/House.prj");
        sProjectFile.getParentFile().mkdirs();
        // The answerer runs before main, because the start itself opens the two dialogs queued
        // below; as a daemon it does not keep the JVM alive.
        sAnswerer = new Thread(AApplicationTest::answerDialogs);
        sAnswerer.setDaemon(true);
        sAnswerer.start();
        // the licence check finds no vendor settings (init.props) and says so
        answer("ERROR_INVALID_PROPERTIES_FILE", "OK", null);
        // an unregistered copy offers the registration at the start
        answer("LABEL_OWNER_TITLE", "BUTTON_REGISTRATION_LATER", null);
        // With -ud pointing at sHome/user, the properties and log land under user/jALib, where t01
        // looks for them.
        AApplication.main(new String[] {"-hd", sHome + "/jALib", "-ud", sHome + "/user", "-spf"});
        // main has filled the globals by now; the casts give the tests the application's own
        // types.
        sProperties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        sFrame = (AApplicationFrame) ALibGlobals.getFrame();
        sModel = (AApplicationModel) ALibGlobals.getModel();
    }

    /** The dialogs of the tests that follow are theirs. */
    @AfterClass
    public static void stopAnswering() {
        // The interrupt wakes poll or sleep with an InterruptedException, which ends the
        // answerer's loop.
        sAnswerer.interrupt();
    }

    /** The next dialog showing the text of pTextKey gets pInput in its first text field and pButtonKey pressed. */
    private static void answer(String pTextKey, String pButtonKey, String pInput) {
        // Answers are appended at the tail, so they must be queued in the order their dialogs will
        // show.
        ANSWERS.add(new String[] {pTextKey, pButtonKey, pInput});
    }

    /** Answers the queued dialogs in order; an answer whose dialog does not show within 15 s is dropped. */
    private static void answerDialogs() {
        try {
            while (true) {
                // Waits up to 20 s for the next answer; null means nothing was queued in that
                // time.
                String[] answer = ANSWERS.poll(20, TimeUnit.SECONDS);
                if (answer == null) {
                    // a dialog that no answer expects is closed, so no test waits on it
                    for (Window window : Window.getWindows()) {
                        if (window instanceof Dialog && window.isShowing()) {
                            SwingUtilities.invokeLater(window::dispose);
                        }
                    }
                    continue;
                }
                // The label lets the click leave both window loops and the search loop at once.
                search: for (int ii = 0; ii < 150; ii++) {
                    Thread.sleep(100);
                    for (Window window : Window.getWindows()) {
                        // A dialog matches when its title, option-pane message or label texts
                        // contain the resolved text of the key, so part of a longer message is
                        // enough.
                        if (window instanceof Dialog && window.isShowing()
                                && texts((Dialog) window).contains(ATextResource.getText(answer[0]))) {
                            for (Component c : components(window)) {
                                if (c instanceof AbstractButton && ATextResource.getText(answer[1]).equals(((AbstractButton) c).getText())) {
                                    // Recorded before the click, so tests can later check which
                                    // texts the answered dialog showed.
                                    sAnswered = texts((Dialog) window);
                                    // The answerer is not the event thread, so filling the field
                                    // and clicking are handed to it.
                                    SwingUtilities.invokeLater(() -> {
                                        if (answer[2] != null) {
                                            components(window).stream().filter(f -> f instanceof JTextComponent).findFirst()
                                                    .ifPresent(f -> {
                                                        ((JTextComponent) f).setText(answer[2]);
                                                        // setText alone moves no focus, so focusLost is sent
                                                        // by hand to each listener, as if the user had left
                                                        // the field.
                                                        for (FocusListener l : f.getFocusListeners()) {
                                                            l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
                                                        }
                                                    });
                                        }
                                        ((AbstractButton) c).doClick();
                                    });
                                    // The pause lets the click take effect before the next answer
                                    // is searched, so a dialog that is still closing is not
                                    // matched again.
                                    Thread.sleep(500);
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException ex) {
            // end of the tests
        }
    }

    private static List<Component> components(Container pContainer) {
        return TestWindows.find(pContainer, Component.class);
    }

    private static String texts(Dialog pDialog) {
        // String.valueOf turns a null title into the text "null" instead of failing.
        StringBuilder text = new StringBuilder(String.valueOf(pDialog.getTitle()));
        for (Component c : components(pDialog)) {
            // Option panes give their message object, labels their text; every other component
            // adds nothing.
            text.append(c instanceof JOptionPane ? ((JOptionPane) c).getMessage() : c instanceof JLabel ? ((JLabel) c).getText() : "");
        }
        return text.toString();
    }

    /** Runs on the event thread and returns the result. */
    private static <T> T edt(Callable<T> pCall) throws Exception {
        // The list carries the value out of the lambda; invokeAndWait blocks until the lambda has
        // run, so get(0) then exists, even when the call returned null.
        List<T> result = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(pCall.call());
            } catch (Exception ex) {
                // Checked exceptions are wrapped because Runnable cannot throw them; invokeAndWait
                // passes them on inside an InvocationTargetException.
                throw new RuntimeException(ex);
            }
        });
        return result.get(0);
    }

    private static AProjectTreePanel tree() {
        return (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
    }

    private static ADefaultProject project() {
        return (ADefaultProject) ALibGlobals.getProject();
    }

    private static AInputField nameField() {
        // Taken as the position name field: the first AInputField of the frame that is showing;
        // get() throws if there is none.
        return (AInputField) components(sFrame).stream().filter(c -> c instanceof AInputField && c.isShowing()).findFirst().get();
    }

    /** A started GreenMail SMTP server on a free port of 127.0.0.1 */
    private static GreenMail smtpServer() throws IOException {
        int port;
        // Port 0 lets the system choose a free port; the socket is closed again before GreenMail
        // binds that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        return smtp;
    }

    /** Names of the stored positions, in the order of the tree. */
    private static String positions() {
        // Positions are the children of the root's last child.
        DefaultMutableTreeNode folder = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree().getProjectTree().getRoot()).getLastChild();
        StringBuilder names = new StringBuilder();
        for (int ii = 0; ii < folder.getChildCount(); ii++) {
            // Uses each node's user object text, joined by commas without spaces, for example
            // "A,B,C"; an empty folder gives "".
            names.append(ii == 0 ? "" : ",").append(((DefaultMutableTreeNode) folder.getChildAt(ii)).getUserObject());
        }
        return names.toString();
    }

    /** A new project, with "No" to the question whether to save the current one. */
    private static void newProject() throws Exception {
        // The question shows only for a changed project, so the answer is queued only then; a
        // stray answer would stay in the queue ahead of later ones.
        if (project().isProjectChanged()) {
            answer("QUESTION_PROJECT_CHANGED", "OPTION_NO", null);
        }
        edt(() -> {
            ACommandNew.getInstance().doIt();
            return null;
        });
    }

    /** Types the name of the shown position and presses "save new position". */
    private static void storePosition(String pName) throws Exception {
        edt(() -> {
            nameField().setText(pName);
            // Storing leaves a fresh position on screen; t06 checks that its name is "<1>" again.
            sModel.actionSaveNewPosition();
            return null;
        });
    }

    @Test
    public void t01StartMainWindowLanguage() throws Exception {
        assertTrue(sFrame.isShowing());
        assertTrue(new File(sHome, "user/jALib/data/properties.prp").exists());
        assertTrue(new File(sHome, "user/jALib/log/jALib1.0.log").exists());
        assertEquals("jALib 1.0", sProperties.getApplication());
        // Switching to French must change both the stored locale and the one the texts use.
        chooseLanguage("COMMAND_LANGUAGE_FR");
        assertEquals("fr", sProperties.getLocale().getLanguage());
        assertEquals("fr", ATextResource.getLocale().getLanguage());
        // no French bundle: the base bundle's texts
        assertEquals("File", edt(() -> sFrame.getJMenuBar().getMenu(0).getText()));
        chooseLanguage("COMMAND_LANGUAGE_DE");
        assertEquals("de", sProperties.getLocale().getLanguage());
        // German texts for the File menu, the Language menu and its English item.
        assertEquals("Datei|Sprache|Englisch", menuTexts());
        assertTrue(labelsShownWhole());
        // the next start (init.cfg without usage country) takes the terminology from init.cfg and keeps the language
        Object restarted = ALibProperties.loadProperties(sProperties.getUserHomeDir(), AApplication.PROPERTIES_FILE, true);
        // Puts sProperties back as the global properties, whatever the load set, so the tests that
        // follow keep using the running program's settings.
        ALibGlobals.setProperties(sProperties);
        assertEquals("de", ((ALibPropertiesDAO) restarted).getLocale().getLanguage());
        // Alt+F12 in a field shows the numbered bundle the build makes, and again the German one
        altF12();
        // The numbered bundle shows keys instead of words; a second Alt+F12 returns to German.
        assertEquals("A0-1|A0-3|A0-74", menuTexts());
        altF12();
        assertEquals("Datei|Sprache|Englisch", menuTexts());
        // Keys are resolved in the current language, so this finds the English item even while the
        // menus are German.
        chooseLanguage("COMMAND_LANGUAGE_EN");
        assertEquals("File|Language|English", menuTexts());
        assertTrue(labelsShownWhole());
    }

    /** Whether each row of the tree is as wide as its label. */
    private static boolean labelsShownWhole() throws Exception {
        return edt(() -> {
            // Uses the first JTree of the frame, the project tree.
            JTree jTree = TestWindows.find(sFrame, JTree.class).get(0);
            for (int row = 0; row < jTree.getRowCount(); row++) {
                // Renders each row as unselected, expanded, not a leaf and without focus, giving
                // the label the row would show.
                JLabel label = (JLabel) jTree.getCellRenderer().getTreeCellRendererComponent(jTree,
                        jTree.getPathForRow(row).getLastPathComponent(), false, true, false, row, false);
                // A row narrower than its label's preferred width would cut the label off.
                if (jTree.getRowBounds(row).width < label.getUI().getPreferredSize(label).width) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Clicks the item of the Language menu that shows the text of pKey. */
    private static void chooseLanguage(String pKey) throws Exception {
        edt(() -> {
            // Menu 2 is the Language menu; the loop keeps going after a click and clicks every
            // item with that text.
            for (Component item : sFrame.getJMenuBar().getMenu(2).getMenuComponents()) {
                if (((JMenuItem) item).getText().equals(ATextResource.getText(pKey))) {
                    ((JMenuItem) item).doClick();
                }
            }
            return null;
        });
    }

    /** File menu, Language menu and its English item. */
    private static String menuTexts() throws Exception {
        // Item 3 of the Language menu is English.
        return edt(() -> sFrame.getJMenuBar().getMenu(0).getText() + "|" + sFrame.getJMenuBar().getMenu(2).getText()
                + "|" + sFrame.getJMenuBar().getMenu(2).getItem(3).getText());
    }

    private static void altF12() throws Exception {
        edt(() -> {
            // The key event goes straight to the program's focus listener, with the name field as
            // its source.
            ALibGlobals.getFocusListener().keyPressed(new KeyEvent(nameField(), KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    @Test
    public void t02ScreenSizeTakesTheGivenSize() throws Exception {
        // Stored size 1 with 1100 × 800; the frame's setScreenSize(4) is then expected to take the
        // stored width of 1100.
        sProperties.setScreenSize(1);
        sProperties.setScreenWidth(1100);
        sProperties.setScreenHeight(800);
        edt(() -> {
            sFrame.setScreenSize(4);
            return null;
        });
        assertEquals(1100, sFrame.getWidth());
    }

    @Test
    public void t03AboutBoxErrorLogTraceWindow() throws Exception {
        // Three answers for one chain: the about box's error-log button, OK on the error dialog,
        // then OK on the about box shown again.
        answer("DIALOG_TITLE_ABOUT", "BUTTON_ERROR_LOG", null);
        answer("ERROR_TITLE", "OK", null);
        answer("DIALOG_TITLE_ABOUT", "OK", null);
        edt(() -> {
            sModel.actionAbout(null);
            return null;
        });
        answer("LABEL_TRACE_TITLE", "OK", null);
        edt(() -> {
            // Alt+X in the name field opens the trace window, which the answer queued just above
            // closes.
            ALibGlobals.getFocusListener().keyPressed(new KeyEvent(nameField(), KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_X, 'x'));
            return null;
        });
        // An empty queue means the answerer has taken every answer queued for this test.
        assertTrue(ANSWERS.isEmpty());
    }

    /**
     * A reopened project prints the delivery address that its node holds by number in the local
     * address book, also after a vendor-address lookup has joined the vendor's address file.
     */
    @Test
    public void t04ReopenedProjectPrintsItsAddressFromTheAddressBook() throws Exception {
        AAddress address = new AAddress();
        address.setFirm("Delivery Works");
        // Number 3 is the link the project's delivery address node is given below.
        address.setRecordNumber(3);
        AddressPool<AAddress> addresses = new AddressPool<AAddress>();
        addresses.add(address);
        new File(sProperties.getAddressPath()).mkdirs();
        // Writes the book with that one address to the address path before the project needs it.
        AAddressDB.save(addresses, new ASachbearbeiterPool<Long, Sachbearbeiter>(), sProperties.getAddressPath());
        newProject();
        // the number that Apply in the address dialog gives the delivery address node
        ((AddressNode) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree().getProjectTree().getRoot()).getChildAt(0))
                .getUserObject()).setRecordNumber(3);
        File file = new File(sHome, "projects.1/Delivered.prj");
        // Gives the new project a file, so the save writes there without asking for a name.
        project().setEffectiveFile(file);
        assertTrue(edt(() -> ACommandSave.getInstance().saveProject()));
        newProject();
        // Opening through the command reads the node back from the saved file.
        assertTrue(edt(() -> ACommandOpen.getInstance().openProject(file.getPath())));
        // the recent-projects list starts empty
        sProperties.getProjectHistory().remove(file.getPath());
        // as ALibProperties.getFirstVendorAddress joins the book
        AAddressDB.init(sProperties.getAddressOwner(), sProperties.getAddressPath(), sProperties.getAddressFileName());
        ACommandPDF command = new ACommandPDF();
        command.setSelectedFile(new File(sHome, "Delivered.pdf"));
        // The PDF command runs inside AStreamPrinter.print, and the file is read only after that
        // call returns.
        AStreamPrinter.print(() -> {
            sModel.actionPDF(new ActionEvent(command, ActionEvent.ACTION_PERFORMED, null));
            return null;
        });
        // PDFBox extracts the printed text, so the address and the change date can be searched as
        // plain strings.
        try (PDDocument document = PDDocument.load(command.getSelectedFile())) {
            String text = new PDFTextStripper().getText(document);
            assertTrue(text, text.contains("Delivery Works"));
            // saved today
            assertTrue(text, text.contains(ATextResource.getText("LABEL_PROJECT_CHANGED_DATE") + " " + AConstants.DATE_FORMATTER.format(new Date())));
        }
    }

    @Test
    public void t05BugTrackerAndVendorPageInTheConfiguredBrowser() throws Exception {
        // Port 0 takes a free local port; each request gets status 200 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        File browser = new File(sHome, "browser.sh");
        File opened = new File(sHome, "opened.txt");
        // The fake browser appends its first argument to opened.txt, so each opened URL becomes
        // one line.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" >> " + opened + "\n").getBytes());
        opened.createNewFile();
        browser.setExecutable(true);
        // The URL and the browser go into the saved settings of the config directory, where the
        // program reads them.
        AInitialDB db = AInitialDB.load(sProperties.getConfigDir());
        String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
        db.setBugTrackerURL(page);
        db.setInternetBrowser(browser.toString());
        db.save();
        edt(() -> {
            for (Component c : sFrame.getJMenuBar().getComponents()) {
                // The menu bar button with action command 9035 opens the bug tracker page, the
                // first line expected below.
                if (c instanceof AbstractButton && "9035".equals(((AbstractButton) c).getActionCommand())) {
                    ((AbstractButton) c).doClick();
                }
            }
            return null;
        });
        // the vendor's web site (9036), which no screen offers: a caller's plain call
        sProperties.getFirstVendorAddress().setInternet("127.0.0.1:" + server.getAddress().getPort() + "/vendor");
        edt(() -> {
            ALibGlobals.getActionListener().actionPerformed(new ActionEvent(sFrame, 0, "9036"));
            return null;
        });
        // The browser runs as a separate process, so this waits up to 50 × 100 ms = 5 s for both
        // lines.
        for (int ii = 0; ii < 50 && Files.readAllLines(opened.toPath()).size() < 2; ii++) {
            Thread.sleep(100);
        }
        server.stop(0);
        assertEquals(List.of(page, page.replace("report", "vendor")), Files.readAllLines(opened.toPath()));
    }

    @Test
    public void t06NewProjectPositionsStoredCopiedMovedRenamedDeleted() throws Exception {
        newProject();
        assertEquals("<1>", sModel.getPosition().getPositionName());
        storePosition("A");
        storePosition("B");
        storePosition("C");
        assertEquals("A,B,C", positions());
        assertEquals("<1>", sModel.getPosition().getPositionName());
        edt(() -> {
            // Selects the last position and copies it; the second selectionEnd and Ctrl+Up must
            // leave the copy, named C(1), just before C, as asserted below.
            tree().selectionEnd();
            tree().actionPerformed(new ActionEvent(tree(), 0, "COPY"));
            tree().selectionEnd();
            // Ctrl+Up in the position field moves the selected position up
            ALibGlobals.getFocusListener().keyPressed(new KeyEvent(nameField(), KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_MASK, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals("A,B,C(1),C", positions());
        // The rename dialog gets "D" in its field, and the renamed node is the selected copy.
        answer("LABEL_NODE_NAME", "BUTTON_OK", "D");
        edt(() -> {
            tree().actionPerformed(new ActionEvent(tree(), 0, "RENAME"));
            return null;
        });
        assertEquals("A,B,D,C", positions());
        assertEquals("D", sModel.getPosition().getPositionName());
        answer("QUESTION_DELETE_POSITION", "OPTION_YES", null);
        edt(() -> {
            // selectionHome selects the first position, A, which is deleted after Yes.
            tree().selectionHome();
            sModel.actionDeleteProjectNode(null);
            return null;
        });
        assertEquals("B,D,C", positions());
        assertTrue(project().isProjectChanged());
    }

    /** Focus to the first field, none focused yet and every field hidden, gives up after one round. */
    @Test
    public void t10FirstFieldFocusWithAllFieldsHiddenEnds() throws Exception {
        AApplicationFocusListener listener = new AApplicationFocusListener();
        // Two hidden fields with IDs 0 and 1 give setFocus nothing it could focus.
        for (int ii = 0; ii < 2; ii++) {
            AInputField field = new AInputField("", 5);
            field.setFieldID(ii);
            field.setVisible(false);
            listener.addComponent(field);
        }
        // Runs on its own daemon thread, so a focus search that never ended would only fail the
        // test, not hang it.
        Thread focus = new Thread(() -> listener.setFocus(ALibFocusListener.FOCUS_ACTION_FIRST));
        focus.setDaemon(true);
        focus.start();
        focus.join(5000);
        assertFalse(focus.isAlive());
    }

    @Test
    public void t07SaveReopenSaveAndCopyHistory() throws Exception {
        newProject();
        storePosition("P1");
        storePosition("P2");
        project().setEffectiveFile(sProjectFile);
        assertTrue(edt(() -> ACommandSave.getInstance().saveProject()));
        // saved again: the recent-projects list moves the file to the top
        assertTrue(edt(() -> ACommandSave.getInstance().saveProject()));
        // The lock file sits next to the project, with the project's name and the extension .lck.
        assertTrue(new File(sProjectFile.getParent(), "House.lck").exists());
        assertFalse(project().isProjectChanged());
        assertEquals(sProjectFile.getPath(), sProperties.getProjectHistory().get(0));
        assertEquals(1, sProperties.getProjectHistory().size());
        edt(() -> {
            new ACommandSaveAndCopy().doIt();
            return null;
        });
        // Save and copy puts the project file on the system clipboard as a one-file list.
        assertEquals(List.of(sProjectFile), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.javaFileListFlavor));
        newProject();
        assertEquals("", positions());
        edt(() -> {
            // Recent-project items of the File menu are named by the file path, which is how the
            // saved project is found.
            for (Component item : sFrame.getJMenuBar().getMenu(0).getMenuComponents()) {
                if (sProjectFile.getPath().equals(item.getName())) {
                    ((JMenuItem) item).doClick();
                }
            }
            return null;
        });
        assertEquals("P1,P2", positions());
        // Reopening takes the lock again.
        assertTrue(new File(sProjectFile.getParent(), "House.lck").exists());
        assertEquals(sProjectFile, project().getEffectiveFile());
        assertEquals("P1", sModel.getPosition().getPositionName());
    }

    @Test
    public void t08ProjectDataDialogOfTheReopenedProject() throws Exception {
        // Depends on t07's reopened project; Cancel must leave it unchanged.
        answer("LABEL_PROJECT_NAME", "BUTTON_CANCEL", null);
        edt(() -> {
            ACommandDatas.getInstance().doIt();
            return null;
        });
        // sAnswered holds the texts of the dialog just cancelled, which must include the order
        // list number label.
        assertTrue(sAnswered.contains(ATextResource.getText("LABEL_ORDER_LIST_NUMBER")));
        ADefaultProject project = (ADefaultProject) ALibGlobals.getProject();
        assertFalse(project.isProjectChanged());
        // OK on new data marks the project changed, so that the exit asks to save it
        project.setListNumber("42");
        // The first text field of the dialog gets the new project name.
        answer("LABEL_PROJECT_NAME", "BUTTON_OK", "Chalet Sonnhalde");
        edt(() -> {
            ACommandDatas.getInstance().doIt();
            return null;
        });
        assertEquals("Chalet Sonnhalde", project.getProjectName());
        assertTrue(project.isProjectChanged());
        // the tree's root is wide enough for its new label
        assertTrue(labelsShownWhole());
        // Clears the changed flag so later tests meet no save question they did not queue.
        sModel.resetChanged();
    }

    /** The data command used before a new project edits the new one */
    @Test
    public void t09ProjectDataOfANewProjectThroughTheSameCommand() throws Exception {
        // The instance is fetched once and used on both sides of the new project.
        ACommandDatas command = ACommandDatas.getInstance();
        answer("LABEL_PROJECT_NAME", "BUTTON_CANCEL", null);
        edt(() -> {
            command.doIt();
            return null;
        });
        newProject();
        // The list number is set on the new project before the same command opens its dialog.
        project().setListNumber("7");
        answer("LABEL_PROJECT_NAME", "BUTTON_OK", "Barn");
        edt(() -> {
            command.doIt();
            return null;
        });
        assertEquals("Barn", project().getProjectName());
        sModel.resetChanged();
    }

    @Test
    public void t11RecoverProjectAfterCrash() throws Exception {
        // The folder has the temporary prefix the recovery looks for; House.prj from t07 is copied
        // in as a crashed project.
        File tmp = new File(AProjectNodeFileLink.getTemporaryPathPrefix() + "123");
        tmp.mkdirs();
        Files.copy(sProjectFile.toPath(), new File(tmp, "Crashed.prj").toPath());
        // Matches the dialog that names the crashed file and presses Recover.
        answer("Crashed.prj", "OPTION_RECOVER", null);
        assertTrue(edt(() -> tree().testRecovering(sProperties.getProgramName(), sProperties, ".prj")));
        assertEquals("P1,P2", positions());
        // Closing the recovered project removes the temporary folder.
        assertTrue(edt(() -> sModel.closeProject()));
        assertFalse(tmp.exists());
    }

    @Test
    public void t12ProjectWithoutAddressesAndPositionsOpens() throws Exception {
        File file = new File(sHome, "projects.1/Empty.prj");
        // saved by another start, whose lock is gone
        AProjectDatabase.saveProjectTreeModel(new DefaultTreeModel(new DefaultMutableTreeNode(new AApplicationProject(sProperties))), file, null, false).delete();
        // Loads a project whose tree is only the root, with no address or position nodes.
        assertTrue(edt(() -> tree().loadProject(file, sProperties.getProgramName(), sProperties, ".prj")));
        assertEquals(file, project().getEffectiveFile());
    }

    @Test
    public void t13UndoRedoPositionEdits() throws Exception {
        newProject();
        edt(() -> {
            nameField().setText("U1");
            // Each validateChanges records one edit, so two undo steps lead back to the fresh
            // position.
            sModel.validateChanges();
            nameField().setText("U2");
            sModel.validateChanges();
            ACommandUndo.getInstance().doIt();
            return null;
        });
        assertEquals("U1", nameField().getText());
        edt(() -> {
            ACommandUndo.getInstance().doIt();
            return null;
        });
        // The second undo returns to the fresh position's name, and redo brings back U1.
        assertEquals("<1>", sModel.getPosition().getNewPositionName());
        edt(() -> {
            ACommandRedo.getInstance().doIt();
            return null;
        });
        assertEquals("U1", sModel.getPosition().getNewPositionName());
    }

    @Test
    public void t14LauncherCalls() throws Exception {
        // Reads the project name from the saved file without opening it.
        assertEquals("House", ADefaultApplication.getProjectAndAddresses(sProjectFile).get("projectName"));
        assertTrue(ADefaultApplication.isRunning());
        assertFalse(ADefaultApplication.programExit());
        assertEquals(null, ADefaultApplication.getArgFileName());
        assertTrue(ADefaultApplication.isNewVersion());
        assertFalse(project().isProjectChanged());
        edt(() -> {
            // openOrder loads the saved project into the running window; its positions from t07
            // are expected.
            ADefaultApplication.openOrder(sProjectFile.getPath());
            return null;
        });
        assertEquals("P1,P2", positions());
    }

    @Test
    public void t15SendProjectByMail() throws Exception {
        GreenMail smtp = smtpServer();
        int port = smtp.getSmtp().getPort();
        try {
            // the SMTP server of the settings (Files page) and the owner's address as sender
            AInitialDB.load().setSMTPMailServer("127.0.0.1:" + port);
            AOwner owner = AOwner.loadOwner();
            owner.getAddressObject().setFirstMail("me@example.test");
            owner.saveInstance();
            // First the mail dialog gets the recipient and Send, then the confirmation gets OK.
            answer("LABEL_MAIL_TO", "BUTTON_SEND", "office@example.test");
            answer("LABEL_MAIL_DIALOG_TITLE", "BUTTON_OK", null);
            edt(() -> {
                ACommandSend.getInstance().doIt();
                return null;
            });
            MimeMessage[] mails = smtp.getReceivedMessages();
            assertEquals(1, mails.length);
            assertEquals("office@example.test", mails[0].getAllRecipients()[0].toString());
            assertEquals(ATextResource.getText("MESSAGE_SEND_SUBJECT"), mails[0].getSubject());
            // The project file travels as the second body part, under its own file name.
            assertEquals("House.prj", ((MimeMultipart) mails[0].getContent()).getBodyPart(1).getFileName());
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void t16SecondMailAfterTheServerChanged() throws Exception {
        GreenMail first = smtpServer();
        GreenMail second = smtpServer();
        // Only the second server requires a login, so its send works only with the user and
        // password set just before it.
        second.setUser("mailer@example.test", "mailer", "secret");
        AInitialDB settings = AInitialDB.load();
        try {
            for (GreenMail smtp : new GreenMail[] {first, second}) {
                if (smtp == second) {
                    // a server that asks for a user and password
                    settings.setSMTPMailUser("mailer");
                    settings.setSMTPMailPassword("secret");
                }
                settings.setSMTPMailServer("127.0.0.1:" + smtp.getSmtp().getPort());
                answer("LABEL_MAIL_TO", "BUTTON_SEND", "office@example.test");
                answer("LABEL_MAIL_DIALOG_TITLE", "BUTTON_OK", null);
                edt(() -> {
                    ACommandSend.getInstance().doIt();
                    return null;
                });
            }
            // One mail on each server shows that the second send followed the changed setting.
            assertEquals(1, first.getReceivedMessages().length);
            assertEquals(1, second.getReceivedMessages().length);
        } finally {
            // Clears the login so later sends use none.
            settings.setSMTPMailUser(null);
            settings.setSMTPMailPassword(null);
            first.stop();
            second.stop();
        }
    }

    @Test
    public void t17FailedSaveKeepsTheChangedFlag() throws Exception {
        newProject();
        storePosition("F");
        // The folder does not exist, so the save cannot write the file.
        project().setEffectiveFile(new File(sHome, "missing/F.prj"));
        // Yes to saving, then Cancel on the error dialog: the close is abandoned and the project
        // stays changed.
        answer("QUESTION_PROJECT_CHANGED", "OPTION_YES", null);
        answer("ERROR_TITLE", "OPTION_CANCEL", null);
        assertFalse(edt(() -> sModel.closeProject()));
        assertTrue(project().isProjectChanged());
    }

    @Test
    public void t18LockFileAndHistoryWithoutMenu() {
        // The lock file replaces the extensionless project path's name with House.lck in the same
        // folder.
        assertEquals(new File("/a.b/House.lck"), AProjectDatabase.getLockFile("/a.b/House"));
        AProjectHistory history = new AProjectHistory();
        // Eleven names, 0 to 10, then 5 again: the list stays at 10 entries and the repeated name
        // moves to the top.
        for (int ii = 0; ii <= 10; ii++) {
            history.addProjectFilename("/p/" + ii + ".prj");
        }
        history.addProjectFilename("/p/5.prj");
        assertEquals(10, history.size());
        assertEquals("/p/5.prj", history.get(0));
    }

    @Test
    public void t19RegistrationByMailAndFailedSend() throws Exception {
        GreenMail smtp = smtpServer();
        int port = smtp.getSmtp().getPort();
        try {
            AOwner owner = AOwner.loadOwner();
            AAddress address = owner.getAddressObject();
            address.setFirm("Muster AG");
            address.setAddress("Hauptstrasse 1");
            address.setZIP("3000");
            address.setLocation("Bern");
            address.setPhone("031 000 00 00");
            address.setFirstMail("me@example.test");
            // Saved so the registration mail carries the owner's firm.
            owner.saveInstance();
            // the registration (vendor) address, whose SMTP server takes the mail
            AAddress vendor = sProperties.getFirstVendorAddress();
            vendor.setFirstMail("register@vendor.example");
            // The registration mail goes through the vendor address's SMTP server, here the local
            // GreenMail one.
            vendor.setSMTPServer("127.0.0.1:" + port);
            answer("LABEL_OWNER_TITLE", "BUTTON_EMAIL", null);
            edt(() -> {
                new ACommandUserDatas().doIt();
                return null;
            });
            // Waits up to 10 s for the registration mail.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("register@vendor.example", mail.getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(mail).contains("Muster AG"));
            // The registered flag may be set after the mail arrives, so this waits up to 50 × 100
            // ms = 5 s for it.
            for (int ii = 0; ii < 50 && !AOwner.loadOwner().isRegistered(); ii++) {
                Thread.sleep(100);
            }
            assertTrue(AOwner.loadOwner().isRegistered());
            assertTrue(sProperties.isRegistered());
            // no server: the error is reported and the program goes on
            vendor.setSMTPServer(null);
            answer("LABEL_OWNER_TITLE", "BUTTON_EMAIL", null);
            answer("ERROR_EMAIL", "OK", null);
            // The call runs through TestWindows.later, with its result awaited at most 20 s.
            TestWindows.later(() -> {
                new ACommandUserDatas().doIt();
                return null;
            }).get(20, TimeUnit.SECONDS);
            // Waits up to 10 s for both answers to be taken, then 1 s more for the last click to
            // act.
            for (int ii = 0; ii < 100 && !ANSWERS.isEmpty(); ii++) {
                Thread.sleep(100);
            }
            Thread.sleep(1000);
            assertTrue(sAnswered.contains(ATextResource.getText("ERROR_EMAIL")));
            assertTrue(TestWindows.later(sFrame::isShowing).get(10, TimeUnit.SECONDS));
        } finally {
            smtp.stop();
            // the start's registration prompt stays for the next test
            sProperties.setRegistered(false);
            sProperties.saveProperties();
        }
    }

    @Test
    public void zz03ExitStoresGeometry() throws Exception {
        answer("QUESTION_PROJECT_CHANGED", "OPTION_NO", null);
        edt(() -> {
            // The bounds are set on the event thread; the pause below lets the window events
            // settle before exit.
            sFrame.setBounds(10, 20, 1200, 900);
            return null;
        });
        Thread.sleep(300);
        // With -spf the exit disposes the window, so it is no longer displayable and the JVM keeps
        // running.
        edt(() -> sFrame.programExit());
        assertFalse(sFrame.isDisplayable());
        ALibPropertiesDAO stored = (ALibPropertiesDAO) ALibProperties.loadProperties(sProperties.getUserHomeDir(), AApplication.PROPERTIES_FILE);
        // The exit stored screen size 4 and the width 1200 set just above.
        assertEquals(4, stored.getScreenSize());
        assertEquals(1200, stored.getScreenWidth());
    }

    @Test
    public void zz04NeverKeepsThePromptAwayAtTheNextStart() throws Exception {
        // A second start with the same arguments as in start().
        String[] args = {"-hd", sHome + "/jALib", "-ud", sHome + "/user", "-spf"};
        answer("ERROR_INVALID_PROPERTIES_FILE", "OK", null);
        answer("LABEL_OWNER_TITLE", "BUTTON_REGISTRATION_NO", null);
        AApplication.main(args);
        // texts() starts with the dialog title, so this shows the last dialog answered was the
        // registration prompt.
        assertTrue(sAnswered.startsWith(ATextResource.getText("LABEL_OWNER_TITLE")));
        assertFalse(((ALibPropertiesDAO) ALibGlobals.getProperties()).isRegistered());
        edt(() -> ((AApplicationFrame) ALibGlobals.getFrame()).programExit());
        // Reset so the check below cannot see the earlier prompt; String.valueOf turns null into
        // "null".
        sAnswered = null;
        answer("ERROR_INVALID_PROPERTIES_FILE", "OK", null);
        answer("LABEL_OWNER_TITLE", "BUTTON_REGISTRATION_LATER", null);
        // After Never the prompt must not show at this start, so the queued Later answer is left
        // unused.
        AApplication.main(args);
        assertFalse(String.valueOf(sAnswered).startsWith(ATextResource.getText("LABEL_OWNER_TITLE")));
        // Drops the unused answer so it cannot match any later dialog.
        ANSWERS.clear();
        edt(() -> ((AApplicationFrame) ALibGlobals.getFrame()).programExit());
    }
}
