/*
 * Envelope for every server reply parsed by DataResponseCallback: the Result and Code ints plus
 * Description and Data held as plain Object. getData(Class) and getArrayData turn Data into text
 * and parse it with Gson into a bean or a list. Both return null when Data is null or its text is
 * empty.
 */
package com.Spark.Cloud.HttpUtils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Code=0 Result=0时表示返回数据正常，Data=可空
 */

public class ResponseDao implements Serializable {
    private int Result;
    private int Code;
    private Object Description;
    /**
     * Kept untyped because each request carries a different shape, so callers recover a typed
     * value through its string form.
     */
    private Object Data;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public Object getDescription() {
        return Description;
    }

    public void setDescription(Object description) {
        Description = description;
    }


    public <T> T getData(Class<T> target) {
        // The empty-text check stops Gson from being given an empty string, so an absent payload
        // gives null rather than a parse attempt.
        if (getData() == null || TextUtils.isEmpty(getData().toString())) {
            return null;
        }
        return GsonJsonUtil.stringToObject(getData().toString(), target);
    }

    //由data转换为List
    public <T> List<T> getArrayData(Class<T> target) {
        if (getData() == null || TextUtils.isEmpty(getData().toString())) {
            return null;
        }
        return GsonJsonUtil.stringToList(getData().toString(), target);
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }
}
