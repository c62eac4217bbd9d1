package ch.velrerex.jALib;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Drives windows as a user would: a call that shows a modal dialog runs on the event thread while
 * the test finds the dialog and answers it.
 */
public final class TestWindows {

    private TestWindows() {}

    /** Starts pCall on the event thread; the result is fetched with a timeout, so no test waits for ever. */
    public static <T> FutureTask<T> later(Callable<T> pCall) {
        FutureTask<T> task = new FutureTask<>(pCall);
        SwingUtilities.invokeLater(task);
        return task;
    }

    /** The first window of pType that shows within 10 s. */
    public static <T extends Window> T shown(Class<T> pType) throws InterruptedException {
        return shown(pType, window -> true);
    }

    /** The first window of pType that shows within 10 s and that pTest accepts. */
    public static <T extends Window> T shown(Class<T> pType, Predicate<T> pTest) throws InterruptedException {
        for (int ii = 0; ii < 100; ii++) {
            for (Window window : Window.getWindows()) {
                if (pType.isInstance(window) && window.isShowing() && pTest.test(pType.cast(window))) {
                    return pType.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + pType.getSimpleName() + " shows");
    }

    /** All components of pType inside pContainer. */
    public static <T> List<T> find(Container pContainer, Class<T> pType) {
        List<T> found = new ArrayList<>();
        for (Component component : pContainer.getComponents()) {
            if (pType.isInstance(component)) {
                found.add(pType.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, pType));
            }
        }
        return found;
    }

    /** Clicks the button with the text of pTextKey inside pContainer, later on the event thread (it may open a modal dialog). */
    public static void click(Container pContainer, String pTextKey) {
        SwingUtilities.invokeLater(() -> find(pContainer, AbstractButton.class).stream()
                .filter(b -> ATextResource.getText(pTextKey).equals(b.getText())).findFirst().get().doClick());
    }

    /** Disposes all windows. */
    public static void disposeAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }
}
