/*
 * Exercises small UI helpers on their own: the two dialog builders wired to a recording callback,
 * the key-value config store, a countdown with progress and finish listeners, and the shared
 * one-second clock. The recorder appends the name of each IDialogTwoView callback to calls, so
 * each check compares the exact callbacks and their order. Time is advanced by idling the main
 * looper for simulated durations rather than by waiting.
 */
package com.Spark.Cloud.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.Spark.Cloud.Utils.time.SubscribeTimeManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Collects callback names in the order they fire; it is cleared before each step so an
     * assertion sees only that step's callbacks.
     */
    private final List<String> calls = new ArrayList<>();
    private final IDialogTwoView recorder = new IDialogTwoView() {
        @Override public void cancel() { calls.add("cancel"); }
        @Override public void onSure() { calls.add("onSure"); }
        @Override public void returnApp() { calls.add("returnApp"); }
        @Override public void onItemViewClickListener(int index) { calls.add("item" + index); }
    };

    private Dialog alert(Activity activity) {
        // show fills in title, message, both button texts and the recorder; create builds the
        // dialog, and the caller's show puts it on screen.
        Dialog dialog = new BaseAlertDialog.Builder(activity).show("t", "m", "b1", "b2", recorder).create();
        dialog.show();
        return dialog;
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogButtonsCallTheirCallbacksAndDismissCallsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog dialog = alert(activity);
        // The first button fires onSure and then item 1, and the dialog is dismissed.
        click(dialog, android.R.id.button1);
        assertEquals(Arrays.asList("onSure", "item1"), calls);
        assertFalse(dialog.isShowing());

        calls.clear();
        // The second button fires returnApp and then item 2.
        click(alert(activity), android.R.id.button2);
        assertEquals(Arrays.asList("returnApp", "item2"), calls);

        calls.clear();
        dialog = alert(activity);
        // Cancelling the dialog fires only cancel, with no item callback.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel"), calls);

        calls.clear();
        // TipsDialog takes just the listener, but its first button fires the same onSure then item
        // 1 pair and dismisses it.
        Dialog tips = new TipsDialog.Builder(activity).show(recorder).create();
        tips.show();
        click(tips, android.R.id.button1);
        assertEquals(Arrays.asList("onSure", "item1"), calls);
        assertFalse(tips.isShowing());
    }

    @Test
    public void configIsEmptyUntilSavedThenPersisted() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A key that was never saved reads back as an empty string, not null.
        assertEquals("", AppConfigFileImpl.getStringParams(ctx, "IsGuide"));
        AppConfigFileImpl.saveParams(ctx, "IsGuide", "1");
        assertEquals("1", AppConfigFileImpl.getStringParams(ctx, "IsGuide"));
    }

    @Test
    public void countdownReportsTimeLeftThenFinishes() {
        List<Long> progress = new ArrayList<>();
        boolean[] finished = {false};
        // 3000 ms in all with a 1000-ms step: after 1500 ms the progress holds 3000 and then 2000,
        // so the first value is reported at the start and the next after one step.
        PeterTimeCountRefresh refresh = new PeterTimeCountRefresh(3000, 1000);
        refresh.setOnTimerProgressListener(progress::add);
        refresh.setOnTimerFinishListener(() -> finished[0] = true);
        refresh.start();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(finished[0]);
        assertEquals(Arrays.asList(3000L, 2000L), progress);

        // By 3500 ms the full 3000 ms has passed, so the finish listener has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(finished[0]);
    }

    @Test
    public void secondClockTicksRegisteredListenerUntilUnregistered() {
        int[] seconds = {0};
        SubscribeTimeManage.OnTimeListener listener = () -> seconds[0]++;
        // The clock is a single shared instance; three seconds of looper time give exactly three
        // ticks, and after unregister three more seconds add none.
        SubscribeTimeManage.getInstance().register(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, seconds[0]);

        SubscribeTimeManage.getInstance().unregister(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, seconds[0]);
    }
}
