/*
 * Runs the play screen from launch until the virtual keyboard layout has been requested, lets
 * twelve more seconds of looper time pass, and prints a snapshot for a person to read. The
 * snapshot shows the visible view tree, the latest toast, any dialog still showing, every message
 * the engine recorded and every request the API server received. Nothing is asserted; the output
 * is the result.
 */
package com.Spark.Cloud.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Spark.Cloud.PlayScreenRun;
import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start (not part of the normal test run; README: mvn -B test -Dtest=StartPlay): the API
 * stand-in on loopback, MainActivity launched with stubs/api/GameData.json, the screen run through
 * loading; prints what the screen shows and what the engine stand-in was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPlay extends PlayScreenRun {

    @Test
    public void start() throws Exception {
        launch(null);
        waitFor(() -> requested("GetGameVirKeyboard.ashx"));
        // The extra twelve seconds of looper time let delayed loading steps and timers run before
        // the snapshot is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        System.out.println("=== screen ===");
        print(screen.getWindow().getDecorView(), "");
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast (" + ShadowToast.shownToastCount() + " shown), latest: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still on screen is printed; one shown earlier and dismissed is skipped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog ===");
            print(dialog.getWindow().getDecorView(), "");
        }
        System.out.println("=== engine was sent ===");
        for (String line : WhaleCloud.sent) {
            System.out.println(line);
        }
        System.out.println("=== API stand-in received ===");
        api.requests().forEach(System.out::println);
    }

    /**
     * Walks the tree depth first, adding two spaces of indent per level; an invisible view is
     * skipped together with all its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's own resource package, whose top byte is 0x7f, are looked up by
        // name, so framework and generated ids print no name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view is printed only when it has a name or text, which keeps plain layout containers
        // out while still walking into their children.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
