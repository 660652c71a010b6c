/*
 * Robolectric tests of the balance panel on the play screen. The test object subscribes to
 * "game"-tagged EventBus strings and records them in posts. panel() launches the screen,
 * registers, feeds one QoS report and waits until con_diamonds is visible. The tests then drive
 * the show/hide toggle, the recharge button, a click on the panel and a "paysuccess" post on the
 * "main" tag.
 */
package com.Spark.Cloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The balance panel shown when play time runs low. */
@RunWith(RobolectricTestRunner.class)
public class BalancePanelTest extends PlayScreenRun {
    public final List<String> posts = new ArrayList<>();

    @Subscriber(tag = "game")
    public void on(String s) {
        posts.add(s);
    }

    @After
    public void off() {
        // Runs after every test so the default bus does not keep this test object registered into
        // the next one.
        EventBus.getDefault().unregister(this);
    }

    /** Launches and lets the unpaid play-time answer open the panel. */
    private View panel() throws Exception {
        launch(null);
        // Registered after launch, so only posts made from here on are recorded.
        EventBus.getDefault().register(this);
        screen.mListener.onGameQos(Collections.singletonMap("Rtt", "50"));
        View p = screen.findViewById(R.id.con_diamonds);
        waitFor(() -> p.getVisibility() == View.VISIBLE);
        return p;
    }

    private int icon() {
        // getCreatedFromResId returns the resource id the toggle's drawable was built from, so
        // icons are compared by resource rather than by pixels.
        return shadowOf(((ImageView) screen.findViewById(R.id.img_show_hide)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toggleAndRecharge() throws Exception {
        View p = panel();
        View toggle = screen.findViewById(R.id.img_show_hide);
        toggle.performClick();
        assertEquals(View.GONE, p.getVisibility());
        assertEquals(R.mipmap.btn_xia, icon());
        toggle.performClick();
        assertEquals(View.VISIBLE, p.getVisibility());
        assertEquals(R.mipmap.btn_shang, icon());
        screen.findViewById(R.id.bt_recharge).performClick();
        // Comparing with a one-element list also proves that no other "game" string was posted
        // since registration.
        assertEquals(Collections.singletonList("recharge"), posts);
        assertEquals(View.GONE, p.getVisibility());
        assertEquals(View.GONE, toggle.getVisibility());
    }

    @Test
    public void panelClickReturnsToMain() throws Exception {
        panel().performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(posts.contains("noCoinsReturn"));
    }

    @Test
    public void paySuccessHidesPanelAndStopsCountdown() throws Exception {
        View p = panel();
        EventBus.getDefault().post("paysuccess", "main");
        assertEquals(View.GONE, p.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_show_hide).getVisibility());
        TextView left = screen.findViewById(R.id.tv_count_down);
        String before = left.getText().toString();
        // Advances the main looper by four minutes of fake time, running every delayed task in
        // that span; an unchanged text shows the countdown was stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(before, left.getText().toString());
    }

    @Test
    public void paySuccessWithoutACountdownHidesTheToggle() throws Exception {
        // No panel() call here; the toggle must still end hidden even though no panel was opened.
        launch(null);
        EventBus.getDefault().post("paysuccess", "main");
        assertEquals(View.GONE, screen.findViewById(R.id.img_show_hide).getVisibility());
    }
}
