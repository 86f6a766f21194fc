/*
 * Tests the calls that stop the game's timer and end the MIDlet. NAME_ASCENDING ordering runs
 * lifecycleResumeDestroyAndFlag before rightSoftKeyShowsFarewellThenEnds, so the exit happens
 * last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Jobs that end the game's timer and the MIDlet itself; surefire gives this class a JVM of its
 * own, and the exit runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifecycleTest {

    @Test
    public void lifecycleResumeDestroyAndFlag() throws Exception {
        MainMidlet midlet = Phone.midlet();
        Thread loader = midlet.resources.thread;
        // A second startApp keeps the same loader thread rather than starting another.
        midlet.startApp();
        assertSame(loader, midlet.resources.thread);

        Phone.newGame();
        Phone.waitFor(() -> PlayCanvas.elapsedTicks > 2);
        // After destroyApp, elapsedTicks stays the same over 300 ms, showing that the timer has
        // stopped.
        midlet.destroyApp(true);
        long ticks = PlayCanvas.elapsedTicks;
        Thread.sleep(300);
        assertEquals(ticks, PlayCanvas.elapsedTicks);

        midlet.setFlag("flag", true);
        assertTrue(midlet.isFlagSet());
        midlet.setFlag("flag", false);
        assertFalse(midlet.isFlagSet());
    }

    @Test
    public void rightSoftKeyShowsFarewellThenEnds() throws Exception {
        MainMidlet midlet = Phone.midlet();
        // The right soft key shows the info canvas in mode 2; the test then waits until the
        // emulator's current MIDlet is no longer this one.
        midlet.resources.keyPressed(-7);
        Phone.shows(midlet.infoCanvas);
        assertEquals(2, midlet.infoCanvas.mode);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
