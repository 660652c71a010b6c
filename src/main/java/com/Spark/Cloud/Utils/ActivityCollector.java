package com.Spark.Cloud.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The running activities that registered themselves (PlayGameActivity while a game is open).
 */
public class ActivityCollector {
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
