/*
 * Tests AFileLock against a second FileChannel on the same file in this JVM. It checks that the
 * program's own lock blocks that channel and that it does not count as a foreign lock. After
 * AFileLock lets go, the channel takes the lock; AFileLock must then report the file as locked and
 * refuse to lock it. A background thread closes the error dialogs these two calls show.
 */
package ch.velrerex.jALib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AFileLockTest {

    @Test
    public void locksReportsAndReleasesAFile() throws Exception {
        File file = new File("target/afilelock/order.lck");
        file.getParentFile().mkdirs();
        assertTrue(AFileLock.lock(file));
        try (FileChannel other = FileChannel.open(file.toPath(), StandardOpenOption.WRITE)) {
            try {
                // Within one JVM, a region already held through another channel makes tryLock
                // throw OverlappingFileLockException instead of returning null.
                other.tryLock();
                fail("the file is locked");
            } catch (OverlappingFileLockException ex) {
                // held by AFileLock
            }
            // our own lock is no lock for this program
            assertFalse(AFileLock.isLocked(file));
            // Both release and close run before the other channel can take the lock.
            AFileLock.release();
            AFileLock.close();
            FileLock foreign = other.tryLock();
            assertTrue(foreign != null);
            // a lock held elsewhere is reported with an error message, which is closed here
            AtomicInteger closed = new AtomicInteger();
            // Every 200 ms it counts each showing JDialog and disposes it on the event thread,
            // until two have been counted, which the assert below expects.
            Thread closer = new Thread(() -> {
                while (closed.get() < 2) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            closed.incrementAndGet();
                            SwingUtilities.invokeLater(window::dispose);
                        }
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            });
            // As a daemon, a thread still polling cannot keep the JVM alive after the test.
            closer.setDaemon(true);
            closer.start();
            assertTrue(AFileLock.isLocked(file));
            assertFalse(AFileLock.lock(file));
            // Waits up to ten seconds for the two dialogs to be closed.
            closer.join(10000);
            assertEquals(2, closed.get());
            foreign.release();
        }
    }
}
