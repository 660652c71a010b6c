/*
 * Drives the in-game settings panel through the views of a launched play screen and checks what
 * each choice changes. Each click is followed by draining the main looper, so work the click posts
 * has run before the assertions look. The first test walks the tabs, the aspect choice, the
 * keyboard layer, the stick side and both touch-mouse modes. The second checks that higher bitrate
 * levels are refused until the VIP type is raised, and that an allowed level reaches both the
 * engine and the grade request. The third checks that the vibration toggle survives a restart of
 * the screen.
 */
package com.Spark.Cloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Spark.Cloud.Utils.AppConfigFileImpl;
import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The settings panel (screen wider than 16:9 so the aspect choice is open). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp")
public class SettingsPanelTest extends PlayScreenRun {

    View v(int id) {
        return screen.findViewById(id);
    }

    /**
     * Without the idle, anything the click hands to the main looper would still be pending when
     * the caller asserts.
     */
    void click(int id) {
        v(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean shown(int id) {
        return v(id).getVisibility() == View.VISIBLE;
    }

    /** A finger drag on the touch-mouse area from (100,100) to (200,100). */
    void drag() {
        // Only a down at x=100 and a move to x=200 are sent, with no up, so the drag is exactly
        // 100 pixels to the right; the current touch-mouse mode decides how that becomes a cursor
        // position.
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
            p.toolType = MotionEvent.TOOL_TYPE_FINGER;
            MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
            c.x = a == MotionEvent.ACTION_DOWN ? 100 : 200;
            c.y = 100;
            v(R.id.NetworkCursor).dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 1,
                    new MotionEvent.PointerProperties[] {p}, new MotionEvent.PointerCoords[] {c}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /**
     * Reads the width the screen assigned in the layout params rather than a measured width, so it
     * reflects the aspect choice as soon as the click has been handled.
     */
    int videoWidth() {
        return v(R.id.video_render).getLayoutParams().width;
    }

    @Test
    public void panelTabsAndChoicesTakeEffect() throws Exception {
        launch(null);
        // The panel's views are only clicked once HandleCL exists, so the clicks land on views
        // that are in the tree.
        waitFor(() -> v(R.id.HandleCL) != null);
        click(R.id.menu_setting);
        // Each tab shows its own group and hides the others: set_rocker shows seting_g3, set_frame
        // shows seting_g1 and set_control shows seting_g2.
        click(R.id.set_rocker);
        assertTrue(shown(R.id.seting_g3) && !shown(R.id.seting_g1) && !shown(R.id.seting_g2));
        click(R.id.set_frame);
        assertTrue(shown(R.id.seting_g1) && !shown(R.id.seting_g3));
        click(R.id.set_control);
        assertTrue(shown(R.id.seting_g2) && !shown(R.id.seting_g1));

        // With the screen at 800x360, the 16:9 width is 360 × 16 / 9 = 640, while proportion2
        // fills the whole 800; the NetworkCursor touch area is resized with the video each time.
        assertEquals(640, videoWidth());
        click(R.id.proportion2);
        assertEquals(800, videoWidth());
        assertEquals(800, v(R.id.NetworkCursor).getLayoutParams().width);
        click(R.id.proportion1);
        assertEquals(640, videoWidth());
        assertEquals(640, v(R.id.NetworkCursor).getLayoutParams().width);

        // handle2 shows the NetworkKeyboard layer and hides MNKeyboard, handle1 swaps them back;
        // handle6 and handle5 do the same for the two right-hand stick views.
        click(R.id.handle2);
        assertTrue(shown(R.id.NetworkKeyboard) && !shown(R.id.MNKeyboard));
        click(R.id.handle1);
        assertTrue(!shown(R.id.NetworkKeyboard) && shown(R.id.MNKeyboard));
        click(R.id.handle6);
        assertTrue(shown(R.id.yaogan_right2) && !shown(R.id.yaogan_right));
        click(R.id.handle5);
        assertTrue(!shown(R.id.yaogan_right2) && shown(R.id.yaogan_right));

        ((SeekBar) v(R.id.sk_dpi)).setProgress(10);
        // The label beside sk_dpi shows the seek bar's progress as plain text.
        assertEquals("10", ((TextView) v(R.id.tv_dpi)).getText().toString());
        click(R.id.handle3); // direct: the cursor goes to the finger
        drag();
        // In direct mode the drag from (100,100) to (200,100) puts the cursor under the finger at
        // x=200 y=100, with a relative move of 100 on x and 0 on y.
        assertTrue(WhaleCloud.sent.stream().anyMatch(s -> s.endsWith("x=200.0 y=100.0 x_rel=100.0 y_rel=0.0")));
        click(R.id.handle4); // touchpad: the cursor moves by the drag times 1.7
        drag();
        // Here the same 100-pixel drag gives 100 × 1.7 = 170 on x and nothing on y.
        assertTrue(WhaleCloud.sent.stream().anyMatch(s -> s.contains("x=170.0 y=0.0")));

        // Closing hides the whole seting container, not just the current tab.
        click(R.id.close_set);
        assertFalse(shown(R.id.seting));
    }

    /**
     * Counts every recorded request whose path contains DisplayGrade, so refused choices can be
     * shown to have sent nothing.
     */
    long gradeRequests() {
        return api.requests().stream().filter(r -> r.path.contains("DisplayGrade")).count();
    }

    @Test
    public void bitrateNeedsVipAndReachesTheEngine() throws Exception {
        launch(null);
        // The toast record is reset before each click, so the latest toast text is proved to
        // belong to that click and not an earlier one.
        for (int id : new int[] {R.id.speed3, R.id.speed4, R.id.speed5}) {
            ShadowToast.reset();
            click(id);
            assertEquals("成为星耀2才可以选择哦", ShadowToast.getTextOfLatestToast());
        }
        click(R.id.speed1);
        // setServiceLevel is awaited rather than read straight after the click; the exact message
        // then carries 60 fps, 8000 kbps and 1920x1080.
        waitFor(() -> WhaleCloud.sent.stream().anyMatch(s -> s.startsWith("setServiceLevel")));
        assertTrue(WhaleCloud.sent.contains(
                "setServiceLevel {\"fps\":60,\"max_bitrate_kbps\":8000,\"resolution\":\"1920x1080\"}"));
        // Exactly one grade request: the three refused clicks before it sent none.
        assertEquals(1, gradeRequests());
        assertTrue(api.bodyOf("DisplayGrade.ashx").contains("\"sc_id\":\"sc-10001-0001\",\"Level\":6"));

        // Raising the VIP type to 2 unlocks speed5, which then produces a second setServiceLevel
        // and a grade body with Level 10.
        com.Spark.Cloud.Config.vipType = 2;
        click(R.id.speed5);
        waitFor(() -> WhaleCloud.sent.stream().filter(s -> s.startsWith("setServiceLevel")).count() == 2);
        assertTrue(api.bodyOf("DisplayGrade.ashx").contains("\"Level\":10"));

        // A reply that is not JSON makes the switch end in the failure toast.
        api.answer("DisplayGrade.ashx", "not json");
        click(R.id.speed2);
        waitFor(() -> ShadowToast.showedToast("切换失败"));
    }

    int zdIcon() {
        // Index 2 of the compound drawables is the right-hand one; the resource it was created
        // from identifies which vibration icon is showing.
        return shadowOf(((TextView) v(R.id.zd)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void vibrationIsSavedAndReadAtNextLaunch() throws Exception {
        // Vibration starts off with icon wei; one click stores "1" under isShock, and after
        // destroying and relaunching the screen the stored value is read back as icon wei2.
        launch(null);
        assertEquals(R.mipmap.wei, zdIcon());
        click(R.id.zd);
        assertEquals("1", AppConfigFileImpl.getStringParams(screen, "isShock"));
        destroyScreen();
        launch(null);
        assertEquals(R.mipmap.wei2, zdIcon());
        click(R.id.zd);
        // Clicking again stores an empty string, not a removed key, and turns the icon back to
        // wei.
        assertEquals("", AppConfigFileImpl.getStringParams(screen, "isShock"));
        assertEquals(R.mipmap.wei, zdIcon());
    }
}
