/*
 * Checks that three controls change one shared hidden state for the on-screen controls: a touch on
 * Move_show_hide, a click on select and a click on menu_yincanganjian. hidden() asserts that the
 * panel's visibility, the toggle's text and background, and the menu icon all agree. The second
 * test switches to keyboard mode, after which the same hide acts on NetworkKeyboard.
 */
package com.Spark.Cloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Immersion — select, Move_show_hide and menu_yincanganjian hide and show the controls. */
@RunWith(RobolectricTestRunner.class)
public class ImmersionTest extends PlayScreenRun {

    View v(int id) {
        return screen.findViewById(id);
    }

    /**
     * Gives the resource id a drawable was built from, read through its Robolectric shadow, so
     * backgrounds can be compared with R.mipmap ids.
     */
    static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * Move_show_hide reacts to a touch-down rather than a click, so a single ACTION_DOWN at (5, 5)
     * is dispatched.
     */
    void toggle() {
        v(R.id.Move_show_hide).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** Controls, the toggle's text/icon and the menu icon agree. */
    void hidden(boolean h, int controls) {
        assertEquals(h ? View.GONE : View.VISIBLE, v(controls).getVisibility());
        TextView t = (TextView) v(R.id.Move_show_hide);
        assertEquals(h ? "Show" : "Hide", t.getText().toString());
        assertEquals(h ? R.mipmap.xianshi : R.mipmap.yingcang, res(t.getBackground()));
        assertEquals(h ? R.mipmap.btn_anjianxinashi : R.mipmap.btn_yincanganjian,
                res(((ImageView) v(R.id.menu_yincanganjian)).getDrawable()));
    }

    @Test
    public void controlsHideAndShowFromEachToggle() throws Exception {
        launch(null);
        // The controls panel appears only after launch work has run on the main looper, so the
        // test waits for it before touching anything.
        waitFor(() -> v(R.id.HandleCL) != null);
        toggle();
        hidden(true, R.id.HandleCL);
        toggle();
        hidden(false, R.id.HandleCL);

        // Select shows its own icons (display/conceal) instead of the toggle's text, so the checks
        // are made inline. The first click hides the panel and the second shows it again.
        for (boolean h : new boolean[] {true, false}) {
            v(R.id.select).performClick();
            assertEquals(h ? View.GONE : View.VISIBLE, v(R.id.HandleCL).getVisibility());
            assertEquals(h ? R.mipmap.display : R.mipmap.conceal, res(v(R.id.select).getBackground()));
            assertEquals(h ? R.mipmap.btn_anjianxinashi : R.mipmap.btn_yincanganjian,
                    res(((ImageView) v(R.id.menu_yincanganjian)).getDrawable()));
        }
        // The select loop ends with the panel visible, so this click hides it and the toggle then
        // shows it again.
        v(R.id.menu_yincanganjian).performClick();
        hidden(true, R.id.HandleCL);
        toggle(); // one state for all three
        hidden(false, R.id.HandleCL);
    }

    @Test
    public void hideKeysHidesTheServerKeyboardInKeyboardMode() throws Exception {
        launch(null);
        waitFor(() -> v(R.id.HandleCL) != null);
        // Clicking handle2 switches to keyboard mode, so the hide button now acts on
        // NetworkKeyboard instead of HandleCL.
        v(R.id.handle2).performClick();
        v(R.id.menu_yincanganjian).performClick();
        hidden(true, R.id.NetworkKeyboard);
        v(R.id.menu_yincanganjian).performClick();
        hidden(false, R.id.NetworkKeyboard);
    }
}
