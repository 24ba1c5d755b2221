/*
 * Drives a CountDownTimerPausable on Robolectric's main looper, where time moves only when the
 * test idles it. The test checks that the time left freezes while paused, resumes on start, grows
 * with added seconds, and drops to zero on cancel without onFinish ever running.
 */
package org.dratevan.wordtwirl.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerPausableTest {

    /**
     * Set only by onFinish, so it shows whether the countdown ever reached its end.
     */
    private boolean finished;

    /**
     * Advances the main looper's clock by the given seconds and runs the callbacks due in that
     * span; this is the only way time passes in these tests.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pauseKeepsTheTimeLeftAndStartResumesFromIt() {
        CountDownTimerPausable timer = new CountDownTimerPausable(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finished = true;
            }
        };
        timer.start();
        wait(3);
        assertEquals(7000, timer.getRemainingMillis());
        timer.pause();
        assertTrue(timer.isPaused());
        wait(5);
        assertEquals(7000, timer.getRemainingMillis());
        try {
            timer.pause();
            fail("paused twice");
        } catch (IllegalStateException expected) {
        }

        timer.start();
        wait(2);
        assertEquals(5000, timer.getRemainingMillis());
        // addExtraTime takes seconds: 3 adds 3000 ms, so 5000 becomes 8000.
        timer.addExtraTime(3);
        assertEquals(8000, timer.getRemainingMillis());
        wait(1);
        assertEquals(7000, timer.getRemainingMillis());

        timer.cancel();
        assertEquals(0, timer.getRemainingMillis());
        // Twenty seconds is far more than the 7000 ms that were left, so onFinish would have run
        // by now if cancel had not stopped the countdown.
        wait(20);
        assertFalse(finished);
    }
}
