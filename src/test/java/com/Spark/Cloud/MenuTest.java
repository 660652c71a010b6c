/*
 * Tests the in-game menu on PlayGameActivity. A touch on menu_set opens and closes the menu and
 * the wifi indicator together. The items open the settings pages, hide the controls, raise the
 * soft keyboard and return to MainActivity. Returning posts "returnApp" on the EventBus tag
 * "game", which this class records while it is registered. In the exit dialog, button1 sends the
 * user to the home screen and button2 goes to MainActivity and unmutes the engine.
 */
package com.Spark.Cloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/** The menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends PlayScreenRun {
    /**
     * Filled by on(), which simple EventBus calls for String events posted with tag "game", but
     * only while the test is registered.
     */
    final List<String> posted = new ArrayList<>();

    @Subscriber(tag = "game")
    public void on(String s) {
        posted.add(s);
    }

    View v(int id) {
        return screen.findViewById(id);
    }

    /**
     * menu_set acts on touch-down, so one ACTION_DOWN at (5, 5) is dispatched instead of a click.
     */
    void tapMenuSet() {
        v(R.id.menu_set).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void menuItemsDoWhatTheySay() throws Exception {
        launch(null);
        waitFor(() -> v(R.id.HandleCL) != null);
        tapMenuSet();
        assertEquals(View.VISIBLE, v(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.wifi).getVisibility());
        tapMenuSet();
        assertEquals(View.GONE, v(R.id.menu).getVisibility());
        assertEquals(View.GONE, v(R.id.wifi).getVisibility());

        tapMenuSet();
        // Settings closes the menu and opens the settings page on its seting_g2 group.
        // menu_huamianshezhi then switches the page to seting_g1.
        v(R.id.menu_setting).performClick();
        assertEquals(View.GONE, v(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.seting).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.seting_g2).getVisibility());
        v(R.id.menu_huamianshezhi).performClick();
        assertEquals(View.VISIBLE, v(R.id.seting_g1).getVisibility());
        assertEquals(View.GONE, v(R.id.seting_g2).getVisibility());

        v(R.id.menu_yincanganjian).performClick();
        assertEquals(View.GONE, v(R.id.HandleCL).getVisibility());

        v(R.id.menu_keyboard).performClick();
        assertTrue(shadowOf(screen.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        // Registering only around the return click keeps other posts out of posted, so the list
        // must be exactly ["returnApp"].
        EventBus.getDefault().register(this);
        v(R.id.menu_return).performClick();
        EventBus.getDefault().unregister(this);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // REORDER_TO_FRONT brings an existing MainActivity forward rather than stacking a new one.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertEquals(List.of("returnApp"), posted);
    }

    @Test
    public void exitDialogGoesHomeOrBackToMain() throws Exception {
        launch(null);
        v(R.id.menu_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // button1 starts a HOME-category intent and leaves the play screen running, not finishing.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(screen).getNextStartedActivity().getCategories().iterator().next());
        assertFalse(screen.isFinishing());

        v(R.id.menu_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The button2 path unmutes the engine.
        assertTrue(WhaleCloud.sent.contains("mute false"));
    }
}
