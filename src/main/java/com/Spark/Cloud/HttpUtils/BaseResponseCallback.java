/*
 * Base OkGo callback fixed to ResponseDao. It adds the abstract onResponseFail hook and keeps an
 * id taken from the first constructor argument, "0" when none is given. Its onSuccess and
 * saveNetLog have empty bodies, so subclasses supply the behaviour.
 */
package com.Spark.Cloud.HttpUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

public abstract class BaseResponseCallback extends AbsCallback<ResponseDao> {

    private String classId = "0";

    public abstract void onResponseFail(String errorMsg);

    public BaseResponseCallback(String... Id) {
        if (Id != null && Id.length > 0) {
            classId = Id[0];
        }
    }

    @Override
    public void onSuccess(Response<ResponseDao> response) {

    }

    public void saveNetLog(okhttp3.Response response) throws Exception {

    }


}
