// Stand-in for the game-streaming engine's log helper (not served by any registry): forwards to android.util.Log.
package com.zjrx.common.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
