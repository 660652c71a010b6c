/*
 * Checks how the play screen starts and what it needs. With game data present it hands that data
 * and the normal mode to the engine, marks play as running, sends a LogActive request and counts
 * one-second ticks. A reconnect mode is passed through unchanged. Game data that fails to parse
 * leaves the stored parameters as they were while MainActivity still starts a next activity, and
 * with no game data the play screen finishes without giving the engine any data.
 */
package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zjrx.jyengine.JyConfig;
import com.zjrx.jyengine.WhaleCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Start a game. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest extends PlayScreenRun {

    @Test
    public void launchWithGameDataStartsTheEngine() throws Exception {
        launch(null);
        assertEquals(gameData(), WhaleCloud.getInstance().lastGameData);
        assertEquals(JyConfig.START_GAME_MODE.GAME_MODE_NORMAL, WhaleCloud.getInstance().lastMode);
        assertTrue(Config.is_Playing);
        waitFor(() -> requested("LogActive.ashx"));
        // The LogActive body carries the game id and sc_id taken from the launched game data; the
        // request is awaited because it is not guaranteed to have gone out when launch returns.
        assertTrue(api.bodyOf("LogActive.ashx").contains("\"GameId\":\"10001\",\"sc_id\":\"sc-10001-0001\""));
        // Advancing three seconds of looper time lets the one-second ticks fire; playSeconds is
        // private, so it is read by reflection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the one-second ticks are counted while the screen lives
        assertTrue((int) ReflectionHelpers.getField(screen, "playSeconds") >= 3);
    }

    @Test
    public void reconnectModeReconnects() throws Exception {
        launch(JyConfig.START_GAME_MODE.GAME_MODE_RECONNECT);
        assertEquals(JyConfig.START_GAME_MODE.GAME_MODE_RECONNECT, WhaleCloud.getInstance().lastMode);
    }

    @Test
    public void gameDataThatDoesNotParseLeavesGameParaAsItIs() {
        // Keeping the reference lets assertSame prove that no new GamePara object was assigned
        // when parsing failed.
        Config.GamePara before = Config.gamePara;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("GameData", "not json")).setup().get();
        assertSame(before, Config.gamePara);
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutGameDataTheScreenFinishes() {
        // The engine instance is shared across tests, so its last game data is cleared first;
        // still being null afterwards shows the screen never passed any data on.
        WhaleCloud.getInstance().lastGameData = null;
        ActivityController<PlayGameActivity> c = Robolectric.buildActivity(PlayGameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayGameActivity.class)).setup();
        assertTrue(c.get().isFinishing());
        assertNull(WhaleCloud.getInstance().lastGameData);
        // Destroying the controller runs the rest of the lifecycle so the finished screen does not
        // stay alive into later tests.
        c.destroy();
    }
}
