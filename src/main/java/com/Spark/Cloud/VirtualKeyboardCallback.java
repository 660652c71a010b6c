/*
 * Second-stage request started by GameSettingCallback when IsKeyBoard is true. On a reply with
 * Code and Result both 0 it passes Data's text to the activity's VirtualKey. Any other code or
 * result, and any network failure, is ignored without a message.
 */
package com.Spark.Cloud;

import com.Spark.Cloud.HttpUtils.DataResponseCallback;
import com.Spark.Cloud.HttpUtils.ResponseDao;

class VirtualKeyboardCallback extends DataResponseCallback<ResponseDao> {
    final GameSettingCallback owner;

    VirtualKeyboardCallback(GameSettingCallback owner, String... classId) {
        super(classId);
        this.owner = owner;
    }

    @Override
    public void onResponseSuccess(ResponseDao data) {
        if (data.getCode() == 0) {
            if (data.getResult() == 0) {
                owner.activity.VirtualKey(data.getData().toString());
            }
        }
    }

    @Override
    public void onResponseFail(String errorMsg) {
    }
}
