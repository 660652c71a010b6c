/*
 * Shared user id that NetHander sends as UserId with every request.
 */
package com.Spark.Cloud;

/**
 * 当前登录用户（QoS 调试信息中显示）。
 */
public class CocosMethods {
    public static String userId = "";
}
