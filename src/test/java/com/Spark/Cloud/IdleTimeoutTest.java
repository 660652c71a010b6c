/*
 * Tests that the idle countdown warns and then closes the play screen when no key arrives. The
 * limits are lowered to a 4 s warning and a 5 s close, so the real one-second timer reaches them
 * within a few seconds. One test keeps the count down with key presses and then stops pressing.
 * The other pauses the activity and checks that the count holds. assertWarnsThenCloses waits for
 * three things in turn: the toast, then the ExitGame request with "stopGame", then the activity
 * finishing.
 */
package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Idle timeout (a real 1-s Timer, so real time passes). */
@RunWith(RobolectricTestRunner.class)
public class IdleTimeoutTest extends PlayScreenRun {
    static final String WARN = "You haven't responded for a long time，exit game in 60s.";

    /** The countdown (started by the engine's ready event) reads the limits on every tick. */
    private void launchWithShortTimeout() throws Exception {
        launch(null);
        // The count is reset after launch so it starts from zero under the new limits, which are
        // read on every tick and so take effect even though the countdown has already started.
        Config.keyEvent_time = 0;
        Config.time_out_prealarm = 4;
        Config.time_out_max_second = 5;
    }

    private void assertWarnsThenCloses() throws Exception {
        waitFor(() -> ShadowToast.showedToast(WARN));
        waitFor(() -> requested("ExitGame.ashx") && WhaleCloud.sent.contains("stopGame"));
        waitFor(screen::isFinishing);
    }

    @Test
    public void keysHoldItOffThenIdleWarnsAndCloses() throws Exception {
        launchWithShortTimeout();
        // 30 presses 200 ms apart span about 6 s, longer than the 5 s limit, so only the resets
        // from each key keep the close away.
        for (int i = 0; i < 30; i++) {
            screen.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
            Thread.sleep(200);
        }
        // Runs any pending main-looper posts, so a toast or finish queued by the timer would show
        // up before the negative asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast(WARN));
        assertFalse(requested("ExitGame.ashx") || screen.isFinishing());
        assertWarnsThenCloses();
    }

    @Test
    public void pauseStopsTheCountAndResumeGoesOn() throws Exception {
        launchWithShortTimeout();
        controller.pause();
        // Reset after pausing; still 0 after 2.5 s, about two ticks, shows the count does not grow
        // while paused.
        Config.keyEvent_time = 0;
        Thread.sleep(2500);
        assertEquals(0, Config.keyEvent_time);
        controller.resume();
        assertWarnsThenCloses();
    }
}
