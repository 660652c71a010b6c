/*
 * Checks that closing the game by a direct call and by a "closeGame" post on the "main" tag take
 * the same path. In both cases the ExitGame answer sets popupPraise and StopSession is requested.
 * The engine is sent stopGame, a single "ExitGame" string is posted on "game", and the screen
 * finishes.
 */
package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Close game. */
@RunWith(RobolectricTestRunner.class)
public class CloseGameTest extends PlayScreenRun {
    /**
     * Copy-on-write, so waitFor can read the list while deliveries add to it.
     */
    public static class Posts {
        final List<String> got = new CopyOnWriteArrayList<>();

        @Subscriber(tag = "game")
        public void on(String s) {
            got.add(s);
        }
    }

    private void closesBy(Runnable close) throws Exception {
        launch(null);
        // Data is a JSON string nested inside the JSON answer; its popupPraise of 1 is what the
        // first waitFor expects on the screen.
        api.answer("ExitGame.ashx", "{\"Result\":0,\"Code\":0,\"Description\":\"ok\",\"Data\":"
                + "\"{\\\"popupPraise\\\":1,\\\"GameInfo\\\":{}}\"}");
        Posts posts = new Posts();
        EventBus.getDefault().register(posts);
        try {
            close.run();
            waitFor(() -> screen.popupPraise == 1 && requested("StopSession.ashx"));
            assertTrue(WhaleCloud.sent.contains("stopGame"));
            waitFor(() -> posts.got.contains("ExitGame") && screen.isFinishing());
            // Counting guards against the string being posted more than once.
            assertEquals(1, posts.got.stream().filter("ExitGame"::equals).count());
        } finally {
            EventBus.getDefault().unregister(posts);
        }
    }

    @Test
    public void closeGameExitsStopsAndFinishes() throws Exception {
        closesBy(() -> screen.closeGame());
    }

    @Test
    public void closeGameEventDoesTheSame() throws Exception {
        closesBy(() -> EventBus.getDefault().post("closeGame", "main"));
    }
}
