package com.Spark.Cloud;

import android.app.Application;

import com.Spark.Cloud.HttpUtils.OkGoUtil;

/**
 * The application: keeps its one instance for toasts and initialises the HTTP layer once.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGoUtil.init(this);
    }
}
