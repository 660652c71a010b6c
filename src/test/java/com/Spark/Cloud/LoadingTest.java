package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The loading screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest extends PlayScreenRun {
    private View overlay;
    private TextView num;
    private ProgressBar bar;

    private static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Moves the clock on a frame at a time until the condition holds (frames wait for the clock). */
    private static void until(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; !c.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            idleMs(15);
            Thread.sleep(5);
        }
    }

    @Before
    public void launchUntilReady() throws Exception {
        ShadowChoreographer.setPaused(true); // else one idle() runs the whole animator
        launch(null);
        overlay = screen.findViewById(R.id.loadingCL);
        num = screen.findViewById(R.id.fadenum);
        bar = screen.findViewById(R.id.progressbar1);
        // the stand-in reports 54000 (game ready) right after the start, before the loading answer
        until(() -> screen.keyEventTimer != null);
    }

    @Test
    public void loadingAnimatesToHundredAndHides() throws Exception {
        waitFor(() -> Config.keyEvent_time > 0); // 54000 started the idle countdown
        // and hides the overlay 1 s later
        idleMs(900);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idleMs(200);
        assertEquals(View.GONE, overlay.getVisibility());
        // the loading answer runs the progress 0..100 (GameLoadTime 8 + 2 s) and at 100 hides the overlay too
        overlay.setVisibility(View.VISIBLE);
        until(() -> bar.getProgress() > 0 && bar.getProgress() < 100);
        for (int i = 0; bar.getProgress() < 100; i++) {
            assertTrue(i < 110);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            assertEquals(String.valueOf(bar.getProgress()), num.getText().toString());
            idleMs(100);
        }
        assertEquals("100", num.getText().toString());
        assertEquals(View.GONE, overlay.getVisibility());
        // the background image is fetched from LoadBgImage.Url
        waitFor(() -> api.requests().stream().anyMatch(r -> r.path.equals("/bg.png")));
    }

    @Test
    public void event54000WhileLoadingShowsHundredAndStopsTheProgress() throws Exception {
        until(() -> bar.getProgress() > 0 && bar.getProgress() < 100);
        screen.mListener.onEvent(54000, "ready"); // as the engine reports it during loading
        assertEquals("100", num.getText().toString());
        assertEquals(100, bar.getProgress());
        idleMs(3000); // the progress is stopped, not run on
        assertEquals("100", num.getText().toString());
        assertEquals(100, bar.getProgress());
    }
}
