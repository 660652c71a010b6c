package com.Spark.Cloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.Spark.Cloud.NetHander.NetHander;
import com.Spark.Cloud.Utils.ActivityCollector;
import com.Spark.Cloud.apistub.ApiStubServer;
import com.zjrx.jyengine.JyConfig;
import com.zjrx.jyengine.WhaleCloud;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Runs the program as it joins itself: the API stand-in on loopback, MainActivity launched with
 * the GameData sample, the play screen it opens, the engine stand-in as the host.
 */
public abstract class PlayScreenRun {
    protected ApiStubServer api;
    protected ActivityController<PlayGameActivity> controller;
    protected PlayGameActivity screen;

    @Before
    public void startApi() throws Exception {
        api = new ApiStubServer(0).start();
        NetHander.baseUrl = api.url();
        WhaleCloud.sent.clear();
        ActivityCollector.activities.clear();
        Config.gamePara = new Config.GamePara();
        Config.keyEvent_time = 0;
        Config.is_Playing = Config.is_immersion = Config.s_keyboard = false;
        Config.is_CloseIng = Config.is_CloseGameHeartbeat = false;
        Config.time_out_prealarm = 240;
        Config.time_out_max_second = 300;
        Config.vipType = 0;
        PlayGameActivity.longPress = 0;
    }

    @After
    public void stopApi() {
        if (controller != null && !screen.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        api.stop();
    }

    protected static String gameData() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/api/GameData.json")), StandardCharsets.UTF_8);
    }

    /** Launches MainActivity with GameData (and the mode, if any) and builds the screen it opens. */
    protected PlayGameActivity launch(JyConfig.START_GAME_MODE mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("GameData", gameData());
        if (mode != null) {
            intent.putExtra("start_game_mode", mode);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent play = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayGameActivity.class, play).setup();
        screen = controller.get();
        return screen;
    }

    /** Destroys the screen once its loading answer has landed: Glide refuses a destroyed activity. */
    protected void destroyScreen() throws InterruptedException {
        waitFor(() -> !screen.s_LoadBgImage.isEmpty());
        controller.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected boolean requested(String endpoint) {
        return api.bodyOf(endpoint) != null;
    }
}
