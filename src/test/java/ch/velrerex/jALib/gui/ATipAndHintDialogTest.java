package ch.velrerex.jALib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.swing.AButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Each button of the tips dialog closes it and answers its own option, not only the first. */
public class ATipAndHintDialogTest {

    @Test
    public void secondButtonClosesWithItsOption() throws Exception {
        Thread clicker = clickWhenShown("BUTTON_CANCEL");
        int[] option = new int[1];
        HashMap<String, Object> supressList = new HashMap<>();
        SwingUtilities.invokeAndWait(() -> option[0] = ATipAndHintDialog.showDialog(null,
                new int[] {ATipAndHintDialog.OPTION_OK, ATipAndHintDialog.OPTION_CANCEL}, "TEXT_TIP_PROJECT_TREE", supressList));
        clicker.join();
        assertEquals(ATipAndHintDialog.OPTION_CANCEL, option[0]);
        assertFalse(supressList.containsKey("TEXT_TIP_PROJECT_TREE"));
    }

    @Test
    public void laterCallShowsItsOwnButtons() throws Exception {
        HashMap<String, Object> supressList = new HashMap<>();
        supressList.put("TEXT_TIP_FUNCTION_KEYS", null);
        // a suppressed hint shows nothing, but the shared dialog then exists with its OK button
        SwingUtilities.invokeAndWait(() -> ATipAndHintDialog.showDialog(null, null, "TEXT_TIP_FUNCTION_KEYS", supressList));
        Thread clicker = clickWhenShown("BUTTON_DELETE");
        int[] option = new int[1];
        SwingUtilities.invokeAndWait(() -> option[0] = ATipAndHintDialog.showDialog(null,
                new int[] {ATipAndHintDialog.OPTION_OK, ATipAndHintDialog.OPTION_DELETE}, "TEXT_TIP_PROJECT_TREE", supressList));
        clicker.join();
        assertEquals(ATipAndHintDialog.OPTION_DELETE, option[0]);
    }

    /** Clicks the button of the given text key once the tips dialog shows; the started thread is returned */
    private static Thread clickWhenShown(String pButtonKey) {
        Thread clicker = new Thread(() -> {
            try {
                for (int ii = 0; ii < 100; ii++) {
                    Thread.sleep(100);
                    for (Window window : Window.getWindows()) {
                        if (window instanceof ATipAndHintDialog && window.isShowing()) {
                            AButton button = find(window, ATextResource.getText(pButtonKey));
                            if (button != null) {
                                SwingUtilities.invokeAndWait(button::doClick);
                            }
                            Thread.sleep(2000);
                            // a dialog that the button did not close is closed here, so no test waits on it
                            SwingUtilities.invokeLater(window::dispose);
                            return;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        clicker.start();
        return clicker;
    }

    private static AButton find(Container pContainer, String pText) {
        for (Component c : pContainer.getComponents()) {
            AButton button = c instanceof AButton && pText.equals(((AButton) c).getText()) ? (AButton) c
                    : c instanceof Container ? find((Container) c, pText) : null;
            if (button != null) {
                return button;
            }
        }
        return null;
    }
}
