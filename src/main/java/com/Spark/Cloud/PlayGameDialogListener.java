/*
 * Maps the three dialog buttons to PlayGameActivity actions. Cancel calls hideBottomUIMenu,
 * confirm calls closeGame, and return calls returnMain.
 */
package com.Spark.Cloud;

import com.Spark.Cloud.Utils.IDialogTwoView;

class PlayGameDialogListener implements IDialogTwoView {
    final PlayGameActivity activity;

    PlayGameDialogListener(PlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        activity.hideBottomUIMenu();
    }

    @Override
    public void onSure() {
        activity.closeGame();
    }

    @Override
    public void returnApp() {
        activity.returnMain();
    }
}
