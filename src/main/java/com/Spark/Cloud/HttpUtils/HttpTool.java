/*
 * Keeps one lazily created OkHttpClient with 10-second connect and read timeouts. httpPost sends a
 * body asynchronously and reports to HttpResultListener. A failed call is re-enqueued by the same
 * Callback object up to maxLoadTimes times, so a post is tried at most four times before onFailure
 * reaches the listener. Every response, whatever its status code, goes to onResponse with body
 * text, code and message, and is closed afterwards.
 */
package com.Spark.Cloud.HttpUtils;

import com.zjrx.common.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http请求工具类
 *
 */
public class HttpTool {

    // OKHttp封装对象
    OkHttpClient mHttpClient;
    /**
     * Counts retries after the first attempt, so 3 allows up to 4 calls in total.
     */
    private static final  int maxLoadTimes = 3;

    private static HttpTool mHttpTool;

    HttpTool() {
        mHttpClient = new OkHttpClient.Builder()
                // 设置连接超时时间
                .connectTimeout(10, TimeUnit.SECONDS)
                // 设置读取超时时间
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static HttpTool getInstance() {
        if (mHttpTool == null) {
            mHttpTool = new HttpTool();
        }
        return mHttpTool;
    }

    /**
     * 网络请求工具类
     *
     * @param url       网址
     * @param body      数据实体
     * @param mListener 回调接口对象
     */
    public static void httpPost(String url, RequestBody body, final HttpResultListener mListener) {
        try {
            //定义请求信息
            final Request request = new Request.Builder()
                    .url(url)
                    .post(body)//可针对不同的请求方式选择不同post delete get put
                    .build();

            // 真正的请求，并且加入回调函数，免会阻塞UI线程
            getInstance().mHttpClient.newCall(request).enqueue(new Callback() {
                //服务内网错误重新加载次数, counted for this post alone
                private int serversLoadTimes = 0;

                @Override
                public void onFailure(Call call, IOException e) {
                    //所有的onFailure方法，回掉在子线程，操作UI界面需要切换到主线程：（这个错误没有访问到接口）
                    LogUtil.d("httpPost_onFailure=" + e.getMessage());
                    // The counter belongs to the anonymous Callback, and passing this on
                    // re-enqueue keeps it across retries of this one post. At counts 0, 1 and 2 it
                    // retries. The failure at count 3 is reported.
                    if(serversLoadTimes < maxLoadTimes) {//继续请求测试，非3次，自定为3次
                        serversLoadTimes++;
                        getInstance().mHttpClient.newCall(request).enqueue(this);
                    }else {
                        e.printStackTrace();
                        if (mListener != null) {
                            mListener.onFailure(e);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (mListener != null) {
                            // Status codes are passed through without checking, so a 500 still
                            // arrives at onResponse with its code.
                            mListener.onResponse(response.body().string(), response.code(), response.message());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mListener.onFailure(e);
                    } finally {
                        // Closing in finally releases the connection even when reading the body or
                        // the listener throws.
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onFailure(e);
            }
        }

    }

}
