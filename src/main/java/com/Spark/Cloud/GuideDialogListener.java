/*
 * Handles the three buttons of the guide dialog opened by GameSettingCallback. Cancel calls the
 * activity's hideBottomUIMenu, and confirm stores "IsGuide" = "1" so the guide stops being
 * offered. Return brings MainActivity to the front, reusing an existing instance through
 * REORDER_TO_FRONT, and posts a "returnApp" event tagged "game" on the default EventBus.
 */
package com.Spark.Cloud;

import android.content.Intent;

import com.Spark.Cloud.Utils.AppConfigFileImpl;
import com.Spark.Cloud.Utils.IDialogTwoView;

import org.simple.eventbus.EventBus;

class GuideDialogListener implements IDialogTwoView {
    final GameSettingCallback owner;

    GuideDialogListener(GameSettingCallback owner) {
        this.owner = owner;
    }

    @Override
    public void cancel() {
        owner.activity.hideBottomUIMenu();
    }

    @Override
    public void onSure() {
        AppConfigFileImpl.saveParams(owner.activity.getApplicationContext(), "IsGuide", "1");
    }

    @Override
    public void returnApp() {
        Intent skipToMain = new Intent(owner.activity, MainActivity.class);
        skipToMain.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        owner.activity.startActivity(skipToMain);
        EventBus.getDefault().post("returnApp", "game");
    }
}
