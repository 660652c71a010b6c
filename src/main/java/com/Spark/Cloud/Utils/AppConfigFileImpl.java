package com.Spark.Cloud.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persisted string settings (e.g. "IsGuide", "isShock", "CustomButton") in SharedPreferences.
 */
public class AppConfigFileImpl {
    private static final String FILE_NAME = "app_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when the key was never saved. */
    public static String getStringParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveParams(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
