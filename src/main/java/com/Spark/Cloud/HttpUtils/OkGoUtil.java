/*
 * Configures the global OkGo client once from the Application. It sets body-level logging, cookies
 * persisted in a database store, no caching, three retries, and empty common headers and params.
 * post and basePost then send a ready-made RequestBody, tagged with its URL, through OkGo with the
 * given BaseResponseCallback. With a null callback the request still runs, but a no-op callback
 * discards the reply.
 */
package com.Spark.Cloud.HttpUtils;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.util.logging.Level;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具类语法糖
 */
public class OkGoUtil {

    /**
     * 请写在 Application 里统一初始化.
     */
    public static void init(Application app) {
        // Used as the colour level of the logging interceptor, so request and response logs are
        // written at INFO.
        Level level = Level.INFO;
        // 全局开启打印日志
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别
        loggingInterceptor.setColorLevel(level);
        builder.addInterceptor(loggingInterceptor);

        // DBCookieStore persists cookies in a database, so sessions survive app restarts.
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(app)));

        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();

        // Must run before any post. Cache time -1 means entries never expire, but NO_CACHE stores
        // none.
        OkGo.getInstance().init(app)                       //必须调用初始化
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)            //全局统一缓存模式
                .setCacheTime(-1)   //全局统一缓存时间
                .setRetryCount(3)                               //全局统一超时重连次数
                .addCommonHeaders(headers)                      //全局公共头
                .addCommonParams(params);                       //全局公共参数

    }

    /**
     * 静态post请求方法（直接发送JsonString）
     *
     * @param url       地址
     * @param jsonParam Json参数
     * @param callback  回调
     */
    public static void post(String url, RequestBody jsonParam, final BaseResponseCallback callback) {
        basePost(url, jsonParam, callback);
    }

    public static void basePost(String url, RequestBody jsonParam, final BaseResponseCallback callback) {

        // Tagging with the URL lets pending requests to that URL be cancelled together through
        // OkGo's cancelTag.
        PostRequest<ResponseDao> request = OkGo.<ResponseDao>post(url)
                .tag(url)
                .upRequestBody(jsonParam);

        if (null != callback) {
            request.execute(callback);
        } else {
            // convertResponse returns null, so the reply is never parsed and onSuccess receives a
            // null body.
            request.execute(new AbsCallback<ResponseDao>() {

                @Override
                public ResponseDao convertResponse(Response response) throws Throwable {
                    return null;
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<ResponseDao> response) {
                }
            });
        }

    }

}
