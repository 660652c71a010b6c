/*
 * Turns each raw OkHttp reply into a ResponseDao with fastjson in convertResponse. OkGo's success
 * callback is then forwarded to onResponseSuccess, and an error to onResponseFail with a fixed
 * check-network message.
 */
package com.Spark.Cloud.HttpUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;

public abstract class DataResponseCallback<T> extends BaseResponseCallback {

    public abstract void onResponseSuccess(T data);

    private Class<? super T> rawType;

    public DataResponseCallback(String... classId) {
        super(classId);
        // A subclass written without a type argument has a plain Class as its generic superclass
        // and fails here at construction. For VirtualKeyboardCallback, which extends
        // DataResponseCallback<ResponseDao>, rawType becomes ResponseDao.
        if (getClass().getGenericSuperclass() instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
        this.rawType = (Class<? super T>) superclass.getActualTypeArguments()[0];
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Response<ResponseDao> response) {
        super.onSuccess(response);
        onResponseSuccess((T) response.body());
    }

    @Override
    public void onError(Response<ResponseDao> response) {
        super.onError(response);
        onResponseFail("请检查网络后重试");
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResponseDao convertResponse(okhttp3.Response response) throws Throwable {
        // The body is read fully into a string before close, so saveNetLog receives an
        // already-closed response.
        String string = new StringConvert().convertResponse(response);
        response.close();
        saveNetLog(response);
        return JSON.parseObject(string, ResponseDao.class);

    }

}
