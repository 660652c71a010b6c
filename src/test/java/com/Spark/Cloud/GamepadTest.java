/*
 * Checks the on-screen gamepad against the controller states it sends to the engine, which are
 * collected in WhaleCloud.sent. Each press sends one state for the pressed control, and each
 * release sends an all-zero state. The Haptics shadow captures the haptic effect instead of
 * vibrating. This lets the tests check that feedback is off by default and on with isShock set to
 * "1".
 */
package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.Spark.Cloud.Utils.AppConfigFileImpl;
import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemVibrator;

import java.util.Arrays;

/** The on-screen gamepad sends the controller state on press and release. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamepadTest.Haptics.class)
public class GamepadTest extends PlayScreenRun {

    /** Records the haptic effects views ask the system vibrator for. */
    @Implements(className = "android.os.SystemVibrator")
    public static class Haptics extends ShadowSystemVibrator {
        /**
         * Static and reset to -1 in start(), so -1 means no feedback has been requested since
         * then.
         */
        static int last;

        @Implementation
        protected void performHapticFeedback(int effect, boolean always, String reason, boolean ime) {
            last = effect;
        }
    }

    /**
     * Waits until the gamepad view is attached, lets pending main-looper work run, then clears
     * sent and last so only the test's own presses are recorded.
     */
    private View start() throws Exception {
        launch(null);
        waitFor(() -> screen.handleView.getParent() != null);
        shadowOf(Looper.getMainLooper()).idle();
        WhaleCloud.sent.clear();
        Haptics.last = -1;
        return screen.handleView.findViewById(R.id.joystick_left);
    }

    private static void press(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Expected text of one state; only the button bits, left trigger and left stick differ between
     * cases.
     */
    private static String state(String buttons, int lt, String left) {
        return "sendGamepadStatus player=0 buttons=0x" + buttons + " lt=" + lt + " rt=0 left=" + left + " right=0.0,0.0";
    }

    @Test
    public void buttonDiagonalTriggerAndStickReachTheEngine() throws Exception {
        View stick = start();
        press(screen.button_a, 5, 5);
        press(screen.dpad_up_left, 5, 5);
        press(screen.lt, 5, 5);
        press(screen.button_y, 5, 5);
        // right edge of the stick: full right
        press(stick, stick.getWidth(), stick.getHeight() / 2f);
        String up = state("0", 0, "0.0,0.0");
        // A gives buttons 0x1000, up-left 0x5, LT a trigger value of 255, Y 0x8000, and the
        // stick's right edge 1.0 on x; each is followed by the all-zero release state.
        assertEquals(Arrays.asList(state("1000", 0, "0.0,0.0"), up, state("5", 0, "0.0,0.0"), up,
                state("0", 255, "0.0,0.0"), up, state("8000", 0, "0.0,0.0"), up, state("0", 0, "1.0,0.0"), up),
                WhaleCloud.sent);
        // vibration is off by default
        assertEquals(-1, Haptics.last);
    }

    @Test
    public void vibrationOnGivesHapticsOnPress() throws Exception {
        // Saved before start() so the screen reads vibration as on at launch.
        AppConfigFileImpl.saveParams(RuntimeEnvironment.getApplication(), "isShock", "1");
        View stick = start();
        press(screen.button_a, 5, 5);
        assertEquals(HapticFeedbackConstants.LONG_PRESS, Haptics.last);
        Haptics.last = -1;
        press(stick, 5, 5);
        assertEquals(HapticFeedbackConstants.LONG_PRESS, Haptics.last);
    }
}
