/*
 * Opens a 600x400 frame before each test and, after it, disposes all windows through TestWindows
 * and restores the look and feel captured at construction. Each question dialog is started through
 * TestWindows.later, which yields a FutureTask. The dialog is found with TestWindows.shown and
 * operated on the event thread or with TestWindows.click by text key. Its answer is then read from
 * the future within ten seconds. One test drives the progress wait dialog and its cancel. The
 * other goes in turn through password confirmation, an option pane, the news question and the
 * database-not-found dialog.
 */
package ch.velrerex.jALib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.TestWindows;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The wait, password, option, news and "database not found" dialogs, opened as their callers open
 * them and answered as a user does.
 */
public class AWaitAndQuestionDialogsTest {

    /**
     * Captured when JUnit creates the instance, so closeWindows can put back the look and feel
     * that was in force before the test.
     */
    private final LookAndFeel mLookAndFeel = UIManager.getLookAndFeel();
    private JFrame mFrame;

    @Before
    public void openWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            mFrame = new JFrame();
            mFrame.setSize(600, 400);
            mFrame.setVisible(true);
        });
    }

    @After
    public void closeWindows() throws Exception {
        TestWindows.disposeAll();
        UIManager.setLookAndFeel(mLookAndFeel);
    }

    @Test
    public void waitDialogShowsProgressAndItsCancelInterruptsTheWork() throws Exception {
        // The worker sleeps a minute unless interrupted, so its quick end after cancel shows the
        // interrupt rather than a finished sleep.
        Thread work = new Thread(() -> {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException ex) {
                // cancelled
            }
        });
        work.start();
        AWaitDialog dialog = AWaitDialog.showProgressDialog(mFrame, "MESSAGE_WAIT_WHILE_SAVING");
        dialog.setMaxProgressLevel(10);
        // Links the worker to the dialog so that its cancel button can reach this thread.
        dialog.setThread(work);
        // isCanceled is static, so it is checked before the click to show that the click is what
        // sets it.
        assertFalse(AWaitDialog.isCanceled());
        TestWindows.shown(AWaitDialog.class);
        // Level 4 of a maximum of 10, with the text the label must show afterwards.
        dialog.showProgressLevel(4, "Position 5");
        // The labels are read on the event thread, where Swing components belong.
        SwingUtilities.invokeAndWait(() -> assertTrue(TestWindows.find(dialog, JLabel.class).stream()
                .anyMatch(label -> "Position 5".equals(label.getText()))));
        TestWindows.click(dialog, "BUTTON_CANCEL");
        // Waits at most five seconds; the next line then fails if the worker still runs.
        work.join(5000);
        assertFalse(work.isAlive());
        assertTrue(AWaitDialog.isCanceled());
    }

    @Test
    public void passwordMustBeConfirmedOptionsNewsAndDatabasePath() throws Exception {
        // a new password: a confirmation that differs is refused, the dialog stays for another try
        FutureTask<String> password = TestWindows.later(() -> APasswordDialog.showDialog(mFrame, "MESSAGE_NEW_PASSWORD", true));
        APasswordDialog passwordDialog = TestWindows.shown(APasswordDialog.class);
        // The fields are taken in the order TestWindows.find returns them: entry first,
        // confirmation second.
        JPasswordField[] fields = TestWindows.find(passwordDialog, JPasswordField.class).toArray(new JPasswordField[0]);
        SwingUtilities.invokeAndWait(() -> {
            fields[0].setText("secret");
            // The two entries differ only in the case of one letter, so the comparison must be
            // case-sensitive.
            fields[1].setText("Secret");
        });
        TestWindows.click(passwordDialog, "BUTTON_OK");
        // The error appears as a separate JDialog holding a JOptionPane; the predicate tells it
        // apart from the password dialog.
        JDialog error = TestWindows.shown(JDialog.class, d -> !TestWindows.find(d, JOptionPane.class).isEmpty());
        assertEquals(ATextResource.getText("ERROR_INVALID_PASSWORD"), TestWindows.find(error, JOptionPane.class).get(0).getMessage());
        // After the error closes, the password dialog is still open for a second try with a
        // matching confirmation.
        SwingUtilities.invokeAndWait(error::dispose);
        SwingUtilities.invokeAndWait(() -> fields[1].setText("secret"));
        TestWindows.click(passwordDialog, "BUTTON_OK");
        assertEquals("secret", password.get(10, TimeUnit.SECONDS));

        // the option pane returns the value of the option clicked
        FutureTask<Integer> option = TestWindows.later(() -> {
            AOptionPane pane = new AOptionPane(mFrame, null, "QUESTION_TITLE", "QUESTION_CHANGE_VALUES",
                    AOptionPane.QUESTION_MESSAGE, AOptionPane.OPTION_ORIENTATION_VERTICAL);
            // The values 7 and 9 differ from the options' positions, so the result 9 shows the
            // pane returns the clicked option's value, not its index.
            pane.addOption("BUTTON_YES", 7);
            pane.addOption("BUTTON_NO", 9);
            return pane.showDialog();
        });
        AOptionPane pane = TestWindows.shown(AOptionPane.class);
        assertEquals(ATextResource.getText("QUESTION_CHANGE_VALUES"), TestWindows.find(pane, JTextArea.class).get(0).getText());
        TestWindows.click(pane, "BUTTON_NO");
        assertEquals(9, (int) option.get(10, TimeUnit.SECONDS));

        // news: yes, and do not ask again
        FutureTask<AAskForNewsDialog> news = TestWindows.later(() -> AAskForNewsDialog.showDialog(mFrame));
        AAskForNewsDialog newsDialog = TestWindows.shown(AAskForNewsDialog.class);
        // The only check box is clicked before YES, and disableNewsInFuture must then report it.
        SwingUtilities.invokeAndWait(() -> TestWindows.find(newsDialog, JCheckBox.class).get(0).doClick());
        TestWindows.click(newsDialog, "BUTTON_YES");
        assertTrue(news.get(10, TimeUnit.SECONDS).showNews());
        assertTrue(newsDialog.disableNewsInFuture());

        // database not found: search another file, OK returns its folder
        File other = new File("target/databaseNotFound").getAbsoluteFile();
        other.mkdirs();
        FutureTask<String> path = TestWindows.later(() -> ADatabaseNotFoundDialog.showDialog(mFrame, "/nowhere/", "addresses.db"));
        ADatabaseNotFoundDialog databaseDialog = TestWindows.shown(ADatabaseNotFoundDialog.class);
        TestWindows.click(databaseDialog, "BUTTON_SEARCH");
        // The file chooser appears in its own JDialog, picked out by the JFileChooser it contains.
        JFileChooser chooser = TestWindows.find(TestWindows.shown(JDialog.class,
                d -> !TestWindows.find(d, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File(other, "addresses.db"));
            chooser.approveSelection();
        });
        // A short pause lets the database dialog take up the chosen file before OK is pressed.
        Thread.sleep(300);
        TestWindows.click(databaseDialog, "BUTTON_OK");
        // The result is the folder of the chosen file, without the file name.
        assertEquals(other.getPath(), path.get(10, TimeUnit.SECONDS));
    }
}
