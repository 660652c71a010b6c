package com.Spark.Cloud.HttpUtils;

/**
 * 网络请求结果回调接口
 */
public interface HttpResultListener {

    /**
     * 成功的回调方法
     * @param info 回调结果
     * @param message OK
     * @param code 200
     */
    public void onResponse(String info, int code, String message);

    /**
     * 失败的回调方法
     */
    public void onFailure(Exception e);
}
