/*
 * Runs the licence checks of ALibAccessManager and ALibSecurity, which may open Swing dialogs.
 * Each test starts a background closer thread that disposes any showing JDialog so a dialog cannot
 * stall the run. In its finally block each test stops and joins that thread and restores the
 * global properties it saved beforehand. The first test sets an access key and waits for an
 * access-key observer to be told. The second checks refused product keys and an expired licence.
 */
package ch.velrerex.jALib.versionControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The licence checks of every start stay in force; nothing passes them. */
public class ALibAccessManagerTest {

    /** Closes the dialogs the checks show (no vendor settings, licence expired) until stopped. */
    private static Thread closeDialogs(AtomicBoolean pStop, AtomicBoolean pSeen) {
        // Polls all open windows about ten times a second until pStop is set; pSeen records that
        // at least one dialog was showing.
        Thread closer = new Thread(() -> {
            while (!pStop.get()) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        pSeen.set(true);
                        // Disposal is posted to the Swing event thread instead of being done here,
                        // so a dialog may be seen on more than one poll before it closes.
                        SwingUtilities.invokeLater(window::dispose);
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    // An interrupt ends the loop early, and the thread can still be joined.
                    return;
                }
            }
        });
        closer.start();
        return closer;
    }

    @Test
    public void offlineStartStaysOnTheBasisKey() throws Exception {
        // Saved so the finally block can put back the globals this test may change.
        Object previous = ALibGlobals.getProperties();
        // Loads an English text bundle only when none is loaded yet, so the messages the checks
        // show have text.
        if (ATextResource.getLocale() == null) {
            ATextResource.setTextbundle("resources.ALibResource", Locale.ENGLISH);
        }
        // A fresh temporary tree keeps the test away from the real user and system settings; the
        // app directory itself is never created.
        File home = Files.createTempDirectory("licencehome").toFile();
        new File(home, "user").mkdirs();
        new File(home, "system/config").mkdirs();
        ALibPropertiesDAO properties = new ALibProperties();
        properties.setHomeDir(home + "/app");
        properties.setUserHomeDir(home + "/user");
        properties.setApplication("jALib 1.0");
        AtomicBoolean stop = new AtomicBoolean();
        // This test does not check whether a dialog showed, so the flag is thrown away.
        Thread closer = closeDialogs(stop, new AtomicBoolean());
        CountDownLatch notified = new CountDownLatch(1);
        try {
            // a key with a wrong check digit is refused, the basis key is taken
            ALibAccessManager.getInstance().setAccessKey(properties, "12345", "40969", "40969");
            assertEquals(4096, properties.getAccessKey());
            // The latch opens on the first update call or setNotified(true), whichever comes
            // first; later calls change nothing.
            ALibAccessManager.addComponent(new I_AccessKeyObserver() {
                public void update(Observable pObservable, Object pArgument) {
                    notified.countDown();
                }

                public boolean isNotified() {
                    return false;
                }

                public void setNotified(boolean pNotified) {
                    if (pNotified) {
                        notified.countDown();
                    }
                }
            });
            // the licence server cannot be reached: offline, and no offline licence passes
            assertTrue(notified.await(30, TimeUnit.SECONDS));
            assertFalse(properties.isOnline());
            assertEquals(4096, properties.getAccessKey());
            assertTrue(properties.getLicenseString().startsWith("40969"));
        } finally {
            // The flag is set before the join, so the closer leaves its loop within about one poll
            // and cannot close dialogs of later tests.
            stop.set(true);
            closer.join();
            ALibGlobals.setProperties(previous);
        }
    }

    @Test
    public void invalidProductKeyAndExpiredLicenceRefused() throws Exception {
        // Both keys must be refused: one built from a prefix and an encrypted expiry and tested
        // against 12345, one in dashed letter form tested against 0.
        assertFalse(ALibSecurity.testProductKey("jALib", "40969" + ALibSecurity.encryptExpiryDate(1299), "12345"));
        assertFalse(ALibSecurity.testProductKey("jALib", "ABCDE-FGHIJ-KLMNO", "0"));
        ALibPropertiesDAO properties = new ALibProperties();
        Object previous = ALibGlobals.getProperties();
        AtomicBoolean stop = new AtomicBoolean();
        AtomicBoolean noticeShown = new AtomicBoolean();
        Thread closer = closeDialogs(stop, noticeShown);
        try {
            // a licence that ran out in January 2001
            properties.setLicenseString("40969" + ALibSecurity.encryptExpiryDate(101));
            assertTrue(ALibSecurity.isLicenceExpired(properties));
            // noticeShown is set only by the closer thread, so this holds only if it saw a showing
            // dialog before this line ran.
            assertTrue(noticeShown.get());
        } finally {
            stop.set(true);
            closer.join();
            ALibGlobals.setProperties(previous);
        }
    }
}
