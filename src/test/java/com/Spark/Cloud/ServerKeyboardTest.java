package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.Spark.Cloud.Utils.JoystickView2;
import com.Spark.Cloud.Utils.KeyButton;
import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The server keyboard. */
@RunWith(RobolectricTestRunner.class)
public class ServerKeyboardTest extends PlayScreenRun {

    /** Launches with keyboard-only settings (the keyboard layer shown) and waits for the keys. */
    private void launchWithLayout(String layout) throws Exception {
        api.answer("GetGameSetting.ashx", "{\"Result\":0,\"Code\":0,\"Description\":\"\",\"Data\":\"{\\\"IsGameMouse\\\":true,"
                + "\\\"IsGameInput\\\":false,\\\"IsKeyBoard\\\":true,\\\"IsGuideShow\\\":false}\"}");
        if (layout != null) {
            api.answer("GetGameVirKeyboard.ashx", "{\"Result\":0,\"Code\":0,\"Description\":\"\",\"Data\":\"{\\\"List\\\":[" + layout + "]}\"}");
        }
        launch(null);
        waitFor(() -> screen.NetworkKeyboard.getChildCount() > 0);
        WhaleCloud.sent.clear();
    }

    private static String entry(String direction, String name, String index) {
        return "{\\\"GameIdentification\\\":\\\"" + direction + "\\\",\\\"KeyName\\\":\\\"" + name + "\\\",\\\"KeyIndex\\\":\\\"" + index + "\\\"}";
    }

    /** The key with this text, or the stick for null. */
    private View child(String text) {
        for (int i = 0; i < screen.NetworkKeyboard.getChildCount(); i++) {
            View v = screen.NetworkKeyboard.getChildAt(i);
            if (text == null ? v instanceof JoystickView2 : v instanceof KeyButton && text.contentEquals(((KeyButton) v).getText())) {
                return v;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[] {p},
                new MotionEvent.PointerCoords[] {c}, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void press(String key) {
        touch(child(key), MotionEvent.ACTION_DOWN, 1, 1);
        touch(child(key), MotionEvent.ACTION_UP, 1, 1);
    }

    /** What the engine was sent since the last call: "code+" / "code-" for keys, mouse buttons, wheel and position. */
    private static String sent() {
        List<String> out = new ArrayList<>();
        for (String s : new ArrayList<>(WhaleCloud.sent)) {
            if (s.startsWith("send")) {
                out.add(s.replaceAll("^\\S+ (key=)?| scrollButton=\\w+| x_rel.*", "").replace(" down=true", "+").replace(" down=false", "-"));
            }
        }
        WhaleCloud.sent.clear();
        return out.toString();
    }

    @Test
    public void layoutKeysAndStickReachTheEngine() throws Exception {
        launchWithLayout(null); // stubs/api/GetGameVirKeyboard.json: 11 keys and the four directions
        assertEquals(12, screen.NetworkKeyboard.getChildCount());
        press("空格");
        press("Ctrl+Shift+S");
        assertEquals("[32+, 32-, 162+, 160+, 83+, 162-, 160-, 83-]", sent());
        press("左Shift"); // press-lock: held until pressed again
        assertEquals("[160+]", sent());
        press("左Shift");
        assertEquals("[160+, 160-]", sent());
        press("左键");
        press("滚上");
        assertEquals("[left=true right=false scroll=0 x=0.0 y=0.0, left=false right=false scroll=0 x=0.0 y=0.0, "
                + "left=false right=false scroll=1 x=0.0 y=0.0, left=false right=false scroll=0 x=0.0 y=0.0]", sent());
        press("键盘");
        assertTrue(shadowOf(screen.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        // a drag key holds the left button and moves the cursor with the finger
        View drag = child("拖动");
        touch(drag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drag, MotionEvent.ACTION_MOVE, 60, 40);
        touch(drag, MotionEvent.ACTION_UP, 60, 40);
        assertEquals("[left=true right=false scroll=0 x=0.0 y=0.0, left=true right=false scroll=0 x=50.0 y=30.0, "
                + "left=false right=false scroll=0 x=50.0 y=30.0]", sent());
        // the stick: a direction key goes down at 0.5 off centre and up on the way back
        View joy = child(null);
        waitFor(() -> joy.getWidth() > 0);
        float c = joy.getWidth() / 2f, h = c / 2; // position = (touch - centre) / radius
        touch(joy, MotionEvent.ACTION_DOWN, c, c - h);
        assertEquals("[87+]", sent());
        touch(joy, MotionEvent.ACTION_MOVE, c - h, c);
        touch(joy, MotionEvent.ACTION_MOVE, c, c + h);
        touch(joy, MotionEvent.ACTION_MOVE, c + h, c);
        touch(joy, MotionEvent.ACTION_UP, c + h, c);
        assertEquals("[65+, 87-, 83+, 65-, 68+, 83-, 68-]", sent());
    }

    @Test
    public void badIndexesLeaveTheOtherKeys() throws Exception {
        // a direction whose index is not a number drops the stick; the keys stay
        launchWithLayout(entry("", "Q", "81") + "," + entry("", "bad", "x") + "," + entry("DirectionUp", "W", "W"));
        assertEquals(2, screen.NetworkKeyboard.getChildCount());
        assertNull(child(null));
        press("bad"); // an index that is no number sends nothing
        press("Q");
        assertEquals("[81+, 81-]", sent());
    }
}
