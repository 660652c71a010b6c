package com.Spark.Cloud.Utils;

// Only declared as a PlayGameActivity field; nothing is called on it.
public class CountDownTimerUtil {
}
