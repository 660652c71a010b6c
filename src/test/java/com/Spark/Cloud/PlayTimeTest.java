/*
 * Tests the play-time query to UpdatePlayTime.ashx, which QoS callbacks trigger at most once a
 * minute. With the server's default answer, a low-balance toast for 3 minutes appears, a countdown
 * is shown, and the game closes at zero with ExitGame and "stopGame". api.answer swaps in other
 * replies: tips and stop-server text become toasts with the empty tip skipped. A "null" body is
 * counted without closing. Code 1 shows its description, stops further asks, logs error 101 and
 * exits.
 */
package com.Spark.Cloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** Play time and balance, asked once a minute on the QoS ticks. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest extends PlayScreenRun {

    private long asks() {
        return api.requests().stream().filter(r -> r.path.equals("/UpdatePlayTime.ashx")).count();
    }

    /**
     * Feeds one QoS sample (Rtt 50) through the screen's engine listener; these calls are what
     * drive the play-time query.
     */
    private void tick() {
        screen.mListener.onGameQos(Collections.singletonMap("Rtt", "50"));
    }

    /**
     * Advances the Robolectric main-looper clock by s seconds, running every delayed post that
     * falls due in that span.
     */
    private static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void lowBalanceCountsDownAndClosesAtZero() throws Exception {
        launch(null);
        tick();
        waitFor(() -> ShadowToast.showedToast("余额不足，剩余可玩3分钟，请充值"));
        tick();
        TextView left = screen.findViewById(R.id.tv_count_down);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.con_diamonds).getVisibility());
        // Three minutes is 180 s; after 61 s, 119 s are left, shown as 1:59.
        idle(61);
        assertEquals("1:59", left.getText().toString());
        // 120 more seconds passes zero, so the close must follow.
        idle(120);
        waitFor(() -> requested("ExitGame.ashx"));
        assertTrue(WhaleCloud.sent.contains("stopGame"));
        assertTrue(screen.isFinishing());
        // Only one query was made, because the second tick came within the minute.
        assertEquals(1, asks()); // the second tick came within the minute
    }

    @Test
    public void tipsAndStopServerToastWithEnoughTime() throws Exception {
        // Data is JSON inside a JSON string, hence the double escaping. Tips has an empty first
        // entry and "t2".
        api.answer("UpdatePlayTime.ashx", "{\"Result\":0,\"Code\":0,\"Description\":\"\",\"Data\":"
                + "\"{\\\"IsFree\\\":false,\\\"MoguNum\\\":9,\\\"PlayableTime\\\":60,\\\"CountDownTime\\\":5,"
                + "\\\"IsStopGameServer\\\":true,\\\"StopServerText\\\":\\\"stop\\\",\\\"Tips\\\":[\\\"\\\",\\\"t2\\\"]}\"}");
        launch(null);
        tick();
        waitFor(() -> ShadowToast.showedToast("t2"));
        assertTrue(ShadowToast.showedToast("stop") && !ShadowToast.showedToast(""));
        // IsFree is false here, but this answer leaves the diamonds countdown hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.con_diamonds).getVisibility());
    }

    @Test
    public void aNullAnswerUsesUpTheBudgetWithoutACrash() throws Exception {
        api.answer("UpdatePlayTime.ashx", "null");
        launch(null);
        tick();
        // The null answer is counted once in UpdatePlayTimeOverTimeCount, and one more idle shows
        // it does not finish the screen.
        waitFor(() -> screen.UpdatePlayTimeOverTimeCount == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void codeOneStopsAskingAndClosesWith101() throws Exception {
        api.answer("UpdatePlayTime.ashx", "{\"Result\":0,\"Code\":1,\"Description\":\"no money\",\"Data\":\"{}\"}");
        launch(null);
        tick();
        waitFor(() -> ShadowToast.showedToast("no money"));
        // A real minute passes, so the once-a-minute limit alone would allow another ask; asks()
        // staying at 1 shows that closing stops it.
        Thread.sleep(60500);
        tick(); // a minute later: no more asking once closing
        waitFor(() -> requested("LogErr.ashx") && requested("ExitGame.ashx"));
        assertTrue(api.bodyOf("LogErr.ashx").contains("\"Code\":\"101\""));
        assertEquals(1, asks());
        assertTrue(WhaleCloud.sent.contains("stopGame"));
    }
}
