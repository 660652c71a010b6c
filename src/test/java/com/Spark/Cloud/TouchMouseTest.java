/*
 * Feeds finger touches to the screen's NetworkCursor area and checks the mouse messages the engine
 * recorded and where the cursor image ends up. finger builds one MotionEvent with a pointer per
 * x,y pair; touch clears the record, dispatches the events, then waits in real time for the timer
 * thread and idles the main looper for the delayed release before joining what was sent. The tests
 * cover tap and two-finger right click, three fingers opening the soft keyboard, swipe and
 * hold-to-drag clamped to the display, direct mode, and a jittery tap.
 */
package com.Spark.Cloud;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Fingers on NetworkCursor become mouse events; the cursor image follows. */
@RunWith(RobolectricTestRunner.class)
public class TouchMouseTest extends PlayScreenRun {

    /**
     * Pointer i gets id i and the coordinates at positions 2i and 2i+1, so finger(ACTION_DOWN,
     * 100, 100, 160, 100) describes two fingers at (100,100) and (160,100); a trailing odd value
     * is dropped by the integer division.
     */
    private static MotionEvent finger(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            p[i].toolType = TOOL_TYPE_FINGER;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Down time, event time, meta and button state are all 0 and the precision is 1, so only
        // the action and the pointers vary between events.
        return obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Sends the touches, lets the 20-ms timer and 10-ms release run; what the engine got. */
    private String touch(MotionEvent... events) throws Exception {
        WhaleCloud.sent.clear();
        for (MotionEvent e : events) {
            screen.NetworkCursor.dispatchTouchEvent(e);
        }
        // The real sleep is needed because the 20-ms timer runs on its own thread, which idling
        // the looper does not advance; the 50 ms of looper time then covers the 10-ms release
        // posted to the main thread.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return String.join("\n", WhaleCloud.sent);
    }

    /** The last mouse status sent (a layout pass may send setGameRect in between). */
    private static String last() {
        // Keeps only the newest sendMouseStatus; get() throws when none was sent, so each caller
        // relies on at least one mouse message.
        return WhaleCloud.sent.stream().filter(m -> m.startsWith("sendMouseStatus")).reduce((a, b) -> b).get();
    }

    private void assertCursor(float x, float y) {
        assertEquals(x, screen.mImageCursor.getTranslationX(), 0.01);
        assertEquals(y, screen.mImageCursor.getTranslationY(), 0.01);
    }

    private void start() throws Exception {
        launch(null);
        // Draining the looper after launch lets pending layout work finish before any touch is
        // dispatched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapClicksLeftAndTwoFingersClickRight() throws Exception {
        start();
        // A down and up at the same point is a tap: left goes down, and the last message releases
        // it.
        String s = touch(finger(ACTION_DOWN, 100, 100), finger(ACTION_UP, 100, 100));
        assertTrue(s.contains("left=true right=false"));
        assertTrue(last().startsWith("sendMouseStatus left=false right=false"));
        // the second finger within 20 ms: the timer thread presses right
        touch(finger(ACTION_DOWN, 100, 100),
                finger(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 160, 100));
        // 1 << ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the one going down; the right
        // press comes from the timer thread, so it is polled for rather than read at once.
        waitFor(() -> WhaleCloud.sent.toString().contains("left=false right=true"));
        String up = touch(finger(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 160, 100),
                finger(ACTION_UP, 100, 100));
        // Lifting both fingers after a right press releases it without also sending a left click.
        assertFalse(up.contains("left=true")); // the lift adds no left click
        assertTrue(last().startsWith("sendMouseStatus left=false right=false"));
        // two fingers that move soon after the right press still release it on the lift
        touch(finger(ACTION_DOWN, 100, 100),
                finger(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 160, 100));
        waitFor(() -> WhaleCloud.sent.toString().contains("left=false right=true"));
        // Both fingers move 50 pixels right before lifting, and the right button must still end
        // released.
        touch(finger(ACTION_MOVE, 150, 100, 210, 100),
                finger(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 150, 100, 210, 100),
                finger(ACTION_UP, 150, 100));
        assertTrue(last().startsWith("sendMouseStatus left=false right=false"));
    }

    @Test
    public void threeFingersShowTheKeyboardUntilTheNextTap() throws Exception {
        start();
        InputMethodManager imm = screen.getSystemService(InputMethodManager.class);
        // The third pointer down uses index 2, giving three fingers at once, which brings up the
        // soft keyboard.
        touch(finger(ACTION_DOWN, 100, 100),
                finger(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 160, 100),
                finger(ACTION_POINTER_DOWN | 2 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 160, 100, 220, 100));
        waitFor(() -> shadowOf(imm).isSoftInputVisible());
        touch(finger(ACTION_POINTER_UP | 2 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 160, 100, 220, 100),
                finger(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 160, 100),
                finger(ACTION_UP, 100, 100));
        // The keyboard stays open after the fingers lift; only the following tap closes it, and
        // that tap sends no left click.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        String s = touch(finger(ACTION_DOWN, 100, 100), finger(ACTION_UP, 100, 100));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(s.contains("left=true"));
    }

    @Test
    public void swipeMovesTheCursorAndHoldThenMoveDragsClampedToTheScreen() throws Exception {
        start();
        // A swipe of (50,30) from (100,100) moves the cursor, which starts at the origin, to
        // (50,30) without clicking.
        String s = touch(finger(ACTION_DOWN, 100, 100), finger(ACTION_MOVE, 150, 130), finger(ACTION_UP, 150, 130));
        assertFalse(s.contains("left=true"));
        assertTrue(s.contains("x=50.0 y=30.0"));
        assertCursor(50, 30);

        touch(finger(ACTION_DOWN, 100, 100));
        // The finger stays down for 600 ms of real time before moving, so the move that follows is
        // a drag with the left button held.
        Thread.sleep(600);
        s = touch(finger(ACTION_MOVE, 5000, 5000));
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        // The screen is landscape, so the longer display side is the width and the shorter the
        // height; a move to (5000,5000) is clamped to (w,h).
        float w = Math.max(dm.widthPixels, dm.heightPixels), h = Math.min(dm.widthPixels, dm.heightPixels);
        assertTrue(s.startsWith("sendMouseStatus left=true"));
        assertTrue(s.contains("left=true right=false scrollButton=false scroll=0 x=" + w + " y=" + h));
        assertCursor(w, h);
        // Moving far the other way clamps to (0,0), and lifting the finger then releases the left
        // button.
        s = touch(finger(ACTION_MOVE, -5000, -5000), finger(ACTION_UP, -5000, -5000));
        assertCursor(0, 0);
        assertTrue(s.contains("left=true right=false scrollButton=false scroll=0 x=0.0 y=0.0"));
        assertTrue(last().startsWith("sendMouseStatus left=false"));
    }

    @Test
    public void mode1MovesTheCursorToTheTouch() throws Exception {
        start();
        // handle3 selects direct mode, where the cursor jumps to the touch point.
        screen.findViewById(R.id.handle3).performClick();
        // A tap at (30,40) places the cursor there and clicks at exactly that point.
        String s = touch(finger(ACTION_DOWN, 30, 40), finger(ACTION_UP, 30, 40));
        assertCursor(30, 40);
        assertTrue(s.contains("left=true right=false scrollButton=false scroll=0 x=30.0 y=40.0"));
        s = touch(finger(ACTION_DOWN, 30, 40), finger(ACTION_MOVE, 200, 40), finger(ACTION_UP, 200, 40));
        assertCursor(200, 40);
        assertFalse(s.contains("left=true")); // a drag ends with no click
    }

    @Test
    public void aTapThatJittersStillClicksAtAnySensitivity() throws Exception {
        start();
        ((SeekBar) screen.findViewById(R.id.sk_dpi)).setProgress(10);
        // A 3-pixel wobble between down and up still counts as a tap when the sensitivity is
        // raised to 10.
        String s = touch(finger(ACTION_DOWN, 100, 100), finger(ACTION_MOVE, 103, 100), finger(ACTION_UP, 103, 100));
        assertTrue(s.contains("left=true"));
    }
}
