package com.Spark.Cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.Spark.Cloud.HttpUtils.GsonJsonUtil;

/**
 * The app's home and the screen the game returns to. Started with the extra "GameData" (and
 * optionally "start_game_mode"), it fills Config.gamePara from GameData and opens the play screen with them.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String gameData = getIntent().getStringExtra("GameData");
        if (savedInstanceState == null && !TextUtils.isEmpty(gameData)) {
            try {
                Config.GamePara para = GsonJsonUtil.stringToObject(gameData, Config.GamePara.class);
                if (para != null) {
                    Config.gamePara = para;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Intent play = new Intent(this, PlayGameActivity.class);
            play.putExtras(getIntent());
            startActivity(play);
        }
    }
}
