/*
 * Feeds engine callbacks through screen.mListener and checks what reaches the screen and the
 * server. Feedback events set the cursor image and open the soft keyboard. QoS reports drive the
 * latency badge and the running averages in Config. Errors toast, log and close the game, numbered
 * events toast, and onGameStop posts "ExitGame" and finishes.
 */
package com.Spark.Cloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.Spark.Cloud.NetHander.NetHander;
import com.zjrx.jyengine.JyFeedBackEvent;
import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The engine's reports reach the screen. */
@RunWith(RobolectricTestRunner.class)
public class EngineReportTest extends PlayScreenRun {

    /**
     * Builds a report with every listed metric at 20 and adds Rtt only when given, so a null rtt
     * leaves the key out.
     */
    private static Map<String, String> qos(String rtt) {
        Map<String, String> m = new HashMap<>();
        for (String k : "DecodeMs FrameRateOutput ESBW_kBps RBW_kBps packetsLost packetsReceived".split(" ")) {
            m.put(k, "20");
        }
        if (rtt != null) m.put("Rtt", rtt);
        return m;
    }

    private TextView badge(String rtt) {
        screen.mListener.onGameQos(qos(rtt));
        // Idling runs the UI work the report posted to the main looper before the badge is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.wifi);
    }

    @Test
    public void feedbackSetsCursorAndSoftKeyboard() throws Exception {
        launch(null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 by 5 PNG; the later width check of 7 proves the cursor bitmap was decoded from these
        // bytes.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JyFeedBackEvent ev = new JyFeedBackEvent();
        ev.eventID = 6;
        ev.cursorIcon = png.toByteArray();
        screen.mListener.onGameFeedBack(ev);
        ev = new JyFeedBackEvent();
        ev.eventID = 8;
        screen.mListener.onGameFeedBack(ev);
        shadowOf(Looper.getMainLooper()).idle();
        BitmapDrawable cursor = (BitmapDrawable) screen.findViewById(R.id.imageCursor).getBackground();
        assertEquals(7, cursor.getBitmap().getWidth());
        assertTrue(shadowOf((InputMethodManager) screen.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void latencyBadgeShowsBandsWhileVisible() throws Exception {
        launch(null);
        assertEquals("0ms", badge("200").getText().toString()); // hidden badge stays
        // In this test, a touch down on menu_set is what makes the badge visible for the remaining
        // reports.
        screen.findViewById(R.id.menu_set).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0xFF90FF7E, badge("50").getCurrentTextColor());
        // A report without Rtt keeps the last shown value, 50ms.
        assertEquals("50ms", badge(null).getText().toString());
        assertEquals(0xFFFF9431, badge("100").getCurrentTextColor());
        // isDebug is static, so it is reset in finally to keep it from leaking into later tests;
        // while it is set, the QoS text view is checked as well.
        NetHander.isDebug = true;
        try {
            TextView b = badge("200");
            assertEquals(0xFFFF2020, b.getCurrentTextColor());
            assertEquals("200ms", b.getText().toString());
            assertTrue(((TextView) screen.findViewById(R.id.qosTextView)).getText().toString().contains("网络延迟: 200ms"));
        } finally {
            NetHander.isDebug = false;
        }
    }

    @Test
    public void averagesStartAfterTenSamples() throws Exception {
        launch(null);
        // The averages are static and are reset first so earlier tests cannot shift them.
        Config.FPS_Average = 0;
        Config.NetworkDelay_Average = 0;
        for (int i = 0; i < 10; i++) badge("40");
        assertEquals(0, Config.FPS_Average, 0);
        badge("40");
        // Samples 11 and 12 are the first ones counted: the delay average is (40 + 80) / 2 = 60,
        // and the FPS average is 20 because every report carries FrameRateOutput 20.
        badge("80");
        assertEquals(20, Config.FPS_Average, 0);
        assertEquals(60, Config.NetworkDelay_Average, 0);
    }

    @Test
    public void errorShowsTextAndClosesGame() throws Exception {
        launch(null);
        screen.mListener.onError(43002, "boom");
        waitFor(() -> ShadowToast.showedToast("云游戏连接异常，请稍后重试(43002)") && requested("LogErr.ashx"));
        assertTrue(api.bodyOf("ExitGame.ashx").contains("43002"));
        assertTrue(WhaleCloud.sent.contains("stopGame"));
        assertTrue(screen.isFinishing());
        // the engine's onGameStop after closeGame sends no second exit report
        assertEquals(1, api.requests().stream().filter(r -> r.path.equals("/ExitGame.ashx")).count());
    }

    @Test
    public void error44001ClosesWithoutShowing() throws Exception {
        launch(null);
        screen.mListener.onError(44001, "quiet");
        waitFor(() -> requested("LogErr.ashx") && requested("ExitGame.ashx") && requested("StopSession.ashx"));
        // Gives a late GetErrorShow request time to arrive before its absence is asserted.
        Thread.sleep(300);
        assertFalse(requested("GetErrorShow.ashx"));
    }

    @Test
    public void eventsToastExceptMissingSave() throws Exception {
        launch(null);
        // Code 30002 with this missing-save message is the one event that shows no toast.
        screen.mListener.onEvent(30002, "NoSuchKey: save");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        int[] ids = {30002, 30003, 30004, 44101, 54101};
        for (int id : ids) screen.mListener.onEvent(id, "x");
        shadowOf(Looper.getMainLooper()).idle();
        // One toast per id; the latest is the text for 54101, the last id sent.
        assertEquals(5, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("该游戏存档获取失败，如有疑问请反馈给客服，代码30002。"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    public String posted;

    @Subscriber(tag = "game")
    public void on(String s) {
        posted = s;
    }

    @Test
    public void gameStopReportsExitAndFinishes() throws Exception {
        launch(null);
        EventBus.getDefault().register(this);
        try {
            // The assertion after unregistering relies on the ExitGame post being delivered during
            // onGameStop itself.
            screen.mListener.onGameStop();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("ExitGame", posted);
        assertTrue(screen.isFinishing());
        // The requests are awaited last, after the synchronous checks.
        waitFor(() -> requested("ExitGame.ashx") && requested("StopSession.ashx"));
    }
}
