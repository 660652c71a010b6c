/*
 * Tests editing the gamepad layout. After set_button, dragging Move_a moves it and sends nothing
 * to the engine. custom_button_close leaves edit mode and saves positions under "CustomButton" as
 * "x@y" values, which the next launch reads back. custom_button_default puts the scaled starting
 * positions back. start() launches, waits for handleView to be attached and idles the main looper
 * so pending layout work has run before positions are read.
 */
package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.Spark.Cloud.Utils.AppConfigFileImpl;
import com.Spark.Cloud.Utils.MoveButton;
import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing the gamepad layout; positions saved as CustomButton and restored. */
@RunWith(RobolectricTestRunner.class)
public class LayoutEditTest extends PlayScreenRun {

    private MoveButton start() throws Exception {
        launch(null);
        waitFor(() -> screen.handleView.getParent() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.Move_a;
    }

    /** Edit mode, then drags the button by 20, -10. */
    private static void edit(PlayGameActivity s, MoveButton m) {
        s.set_button.performClick();
        // Down at (10, 10), move to (30, 0): a change of +20 in x and -10 in y, which the asserts
        // after the drag expect.
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 0, 0));
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 0, 0));
    }

    @Test
    public void draggedButtonIsSavedOnCloseAndRestoredAtTheNextLaunch() throws Exception {
        MoveButton m = start();
        float x0 = m.getX(), y0 = m.getY();
        // Cleared so the emptiness check after the drag sees only calls made during editing.
        WhaleCloud.sent.clear();
        edit(screen, m);
        // In edit mode s_keyboard is set and button_a stops taking clicks but keeps its play_a
        // background.
        assertTrue(Config.s_keyboard);
        assertFalse(screen.button_a.isClickable());
        assertEquals(R.mipmap.play_a, shadowOf(screen.button_a.getBackground()).getCreatedFromResId());
        float x = m.getX(), y = m.getY();
        assertEquals(x0 + 20, x, 0.01);
        assertEquals(y0 - 10, y, 0.01);
        // while editing the touch moves the button and presses nothing
        assertTrue(WhaleCloud.sent.isEmpty());

        screen.findViewById(R.id.custom_button_close).performClick();
        assertFalse(Config.s_keyboard);
        assertTrue(screen.button_a.isClickable());
        // The saved JSON holds "Move_a":"x@y", built from the float positions as Java prints them.
        assertTrue(AppConfigFileImpl.getStringParams(screen, "CustomButton").contains("\"Move_a\":\"" + x + "@" + y + "\""));

        // destroyScreen waits for the loading answer first. start() then builds a new screen,
        // whose button must take its position from the saved CustomButton value.
        destroyScreen();
        m = start();
        assertEquals(x, m.getX(), 0.01);
        assertEquals(y, m.getY(), 0.01);
    }

    @Test
    public void defaultPutsTheInitialPositionsBack() throws Exception {
        MoveButton m = start();
        edit(screen, m);
        screen.findViewById(R.id.custom_button_default).performClick();
        // The default position is 1520 × 817 in layout units, multiplied by the landscape scale
        // factors.
        assertEquals(1520f * Globe.landscapeScaleWidht, m.getX(), 0.01);
        assertEquals(817f * Globe.landscapeScaleHeight, m.getY(), 0.01);
    }
}
