/*
 * Handles the server's reply to a game-settings request for PlayGameActivity. It parses Data into
 * the IsGameMouse, IsGameInput and IsKeyBoard flags, derives virtual_mode, may open a first-run
 * guide dialog, and sets which keyboard views and handle buttons are shown or enabled. When
 * IsKeyBoard is true it chains a second request through VirtualKeyboardCallback, which, like
 * GuideDialogListener, reaches the activity through this object's activity field. A non-zero Code
 * or Result only shows Description as a toast, and a network failure is only logged.
 */
package com.Spark.Cloud;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.Spark.Cloud.HttpUtils.DataResponseCallback;
import com.Spark.Cloud.HttpUtils.ResponseDao;
import com.Spark.Cloud.Utils.AppConfigFileImpl;

import org.json.JSONException;
import org.json.JSONObject;

class GameSettingCallback extends DataResponseCallback<ResponseDao> {
    /**
     * Shared with GuideDialogListener and VirtualKeyboardCallback, which both hold this callback
     * as owner and act through owner.activity.
     */
    final PlayGameActivity activity;

    GameSettingCallback(PlayGameActivity activity, String... classId) {
        super(classId);
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(ResponseDao data) {
        Log.i("PlayGameActivity", "onResponseSuccess: getGameSetting" + data.getData().toString());
        try {
            // Both Code and Result must be 0 for the settings to apply. Any other value goes to
            // one of the two toast branches below.
            if (data.getCode() == 0) {
                if (data.getResult() == 0) {
                    // Data is turned back into JSON text and reparsed. getBoolean throws
                    // JSONException for a missing or non-boolean key, and the catch below then
                    // skips every later step, although flags already assigned keep their new
                    // values.
                    JSONObject jsonObject = new JSONObject(data.getData().toString());
                    activity.IsGameMouse = jsonObject.getBoolean("IsGameMouse");
                    activity.IsGameInput = jsonObject.getBoolean("IsGameInput");
                    activity.IsKeyBoard = jsonObject.getBoolean("IsKeyBoard");
                    // Input only gives mode 1 and keyboard only gives mode 3. When both flags are
                    // true, or both are false, virtual_mode keeps whatever value it already had.
                    if (activity.IsGameInput && !activity.IsKeyBoard) {
                        activity.virtual_mode = 1;
                    } else if (!activity.IsGameInput && activity.IsKeyBoard) {
                        activity.virtual_mode = 3;
                    }
                    JSONObject btnClose = new JSONObject();
                    btnClose.put("btn_right_close", activity.btn_right_close);
                    btnClose.put("virtual_mode", activity.virtual_mode);
                    boolean IsGuideShow = jsonObject.getBoolean("IsGuideShow");
                    // The guide is offered only when the server asks for it and the stored
                    // "IsGuide" value is still empty. GuideDialogListener.onSure saves "1", so
                    // after one confirmation it is no longer shown.
                    if (IsGuideShow) {
                        String IsGuide = AppConfigFileImpl.getStringParams(activity.getApplicationContext(), "IsGuide");
                        if (IsGuide.isEmpty()) {
                            activity.runOnUiThread(() -> {
                                activity.TipsDialog(new GuideDialogListener(GameSettingCallback.this));
                            });
                        }
                    }

                    // Keyboard enabled: fetch the keyboard layout, show the cursor image and style
                    // handle3 and handle4 as active. If input is also enabled the mode is Ismode
                    // 1, with handleView hosted in MNKeyboard. With keyboard only, handle1 is
                    // disabled, NetworkKeyboard is shown and the mode is Ismode 2.
                    if (activity.IsKeyBoard) {
                        activity.netHander.getGameVirKeyboard(new VirtualKeyboardCallback(GameSettingCallback.this));
                        activity.mImageCursor.setVisibility(View.VISIBLE);
                        activity.mImageCursor.setFocusableInTouchMode(false);
                        activity.handle3.setTextColor(Color.parseColor("#FFFFFF"));
                        activity.handle4.setTextColor(Color.parseColor("#FFFFFF"));
                        activity.handle3.setBackgroundResource(R.drawable.bg_border_performance);
                        activity.handle4.setBackgroundResource(R.mipmap.btn_r);
                        if (activity.IsGameInput) {
                            activity.MNKeyboard.addView(activity.handleView);
                            activity.NetworkKeyboard.setVisibility(View.GONE);
                            activity.set_button.setVisibility(View.VISIBLE);
                            activity.Ismode = 1;
                            activity.handle1.setBackgroundResource(R.mipmap.btn_r);
                            activity.handle2.setBackgroundResource(R.drawable.bg_border_performance);
                            activity.handle2.setTextColor(Color.parseColor("#FFFFFF"));
                            activity.custom_button_yg.setVisibility(View.VISIBLE);
                        } else {
                            activity.handle1.setEnabled(false);
                            activity.handle1.setBackgroundResource(R.drawable.bg_border_performance2);
                            activity.handle1.setTextColor(Color.parseColor("#33FFFFFF"));
                            activity.MNKeyboard.setVisibility(View.GONE);
                            activity.NetworkKeyboard.setVisibility(View.VISIBLE);
                            activity.Ismode = 2;
                            activity.handle2.setBackgroundResource(R.mipmap.btn_r);
                            activity.handle2.setTextColor(Color.parseColor("#FFFFFF"));
                            activity.custom_button_yg.setVisibility(View.GONE);
                        }
                    } else {
                        // No keyboard: handleView is placed in MNKeyboard as in Ismode 1, handle2
                        // is dimmed to translucent white, and handle3 and handle4 are disabled, so
                        // only the handle-style controls stay usable.
                        activity.MNKeyboard.addView(activity.handleView);
                        activity.NetworkKeyboard.setVisibility(View.GONE);
                        activity.set_button.setVisibility(View.VISIBLE);
                        activity.Ismode = 1;
                        activity.handle1.setBackgroundResource(R.mipmap.btn_r);
                        activity.handle2.setBackgroundResource(R.drawable.bg_border_performance2);
                        activity.handle2.setTextColor(Color.parseColor("#33FFFFFF"));
                        //setEnabled 设置不可用
                        activity.handle3.setEnabled(false);
                        activity.handle4.setEnabled(false);
                    }
                } else {
                    activity.showUItoast(data.getDescription().toString());
                }
            } else {
                // This toast is reached when Code is non-zero. The branch above handles Code 0
                // with a non-zero Result.
                activity.showUItoast(data.getDescription().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseFail(String errorMsg) {
        Log.i("PlayGameActivity", "onResponseFail: getGameSetting" + errorMsg);
    }
}
