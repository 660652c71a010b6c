/*
 * Drives key, Back and motion input into PlayGameActivity and checks what reaches the engine
 * through the strings in WhaleCloud.sent. back() presses Back, expects an open dialog, clicks the
 * given button, expects the dialog closed and returns the button so its label can be checked. In
 * the Back test, button2 minimizes (it starts MainActivity without finishing) and button1 exits.
 * The second test covers key down/up forwarding, the idle reset and which pointer tools are passed
 * on.
 */
package com.Spark.Cloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** Hardware keys, Back, generic motion and non-finger touches. */
@RunWith(RobolectricTestRunner.class)
public class KeysTest extends PlayScreenRun {

    Button back(int button) {
        // onKeyDown must return true: the screen consumes Back itself, so the activity's default
        // finish does not run.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Button b = d.findViewById(button);
        b.performClick();
        assertFalse(d.isShowing());
        return b;
    }

    @Test
    public void backOpensTheExitDialog() throws Exception {
        launch(null);
        assertEquals("Minimize Game", back(android.R.id.button2).getText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        assertEquals("Exit", back(android.R.id.button1).getText().toString());
        assertTrue(WhaleCloud.sent.contains("stopGame"));
        waitFor(() -> requested("ExitGame.ashx") && screen.isFinishing());
        // KEYCODE_BACK is 4. The trailing space in the prefix keeps this from matching codes such
        // as 40, and the check shows Back is never passed to the engine.
        assertFalse(WhaleCloud.sent.stream().anyMatch(s -> s.startsWith("handleKeyEvent key=4 ")));
    }

    /**
     * Builds a one-pointer ACTION_DOWN with the given tool type. Only this long obtain overload
     * takes PointerProperties, which is where the tool type is set.
     */
    static MotionEvent touch(int tool) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = tool;
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[] {p},
                new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void keysAndMotionReachTheEngine() throws Exception {
        launch(null);
        // Starting from 100 lets the next assert show that a key press lowers the idle count.
        Config.keyEvent_time = 100;
        screen.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(Config.keyEvent_time < 100);
        screen.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // KEYCODE_A is 29, so both halves of the press reach the engine with the Android key code
        // unchanged.
        assertTrue(WhaleCloud.sent.contains("handleKeyEvent key=29 down=true"));
        assertTrue(WhaleCloud.sent.contains("handleKeyEvent key=29 down=false"));

        screen.dispatchGenericMotionEvent(touch(MotionEvent.TOOL_TYPE_MOUSE));
        screen.dispatchTouchEvent(touch(MotionEvent.TOOL_TYPE_FINGER)); // not offered
        screen.dispatchTouchEvent(touch(MotionEvent.TOOL_TYPE_STYLUS));
        // ACTION_DOWN is 0, TOOL_TYPE_MOUSE is 3 and TOOL_TYPE_STYLUS is 2. The exact two-item
        // list shows the finger touch in between was not forwarded.
        assertEquals(List.of("dispatchGenericMotionEvent action=0 tool=3", "dispatchGenericMotionEvent action=0 tool=2"),
                WhaleCloud.sent.stream().filter(s -> s.startsWith("dispatch")).collect(Collectors.toList()));
    }
}
