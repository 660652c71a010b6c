/*
 * Static design size and scale factors; the scales start at 1, meaning no scaling.
 */
package com.Spark.Cloud;

/**
 * 横屏设计尺寸与实际屏幕的比例（initUI 计算），按键坐标按 1920x1080 配置。
 */
public class Globe {
    public static int landscapeSW = 1920;
    public static int landscapeSH = 1080;
    public static float landscapeScaleWidht = 1f;
    public static float landscapeScaleHeight = 1f;
}
