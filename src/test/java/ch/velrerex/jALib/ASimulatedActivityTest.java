package ch.velrerex.jALib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The simulated activity counts up to its target, one step each 100 ms, and stops when interrupted.
 */
public class ASimulatedActivityTest {

    @Test
    public void countsToItsTargetOrUntilInterrupted() throws Exception {
        ASimulatedActivity activity = new ASimulatedActivity(3);
        activity.start();
        activity.join(5000);
        assertEquals(3, activity.getCurrent());

        ASimulatedActivity endless = new ASimulatedActivity(1000);
        endless.start();
        Thread.sleep(350);
        endless.interrupt();
        endless.join(1000);
        assertFalse(endless.isAlive());
        assertTrue(endless.getCurrent() > 0 && endless.getCurrent() < 10);
    }
}
