/*
 * Thin static wrappers around Glide that load a URL either straight into an ImageView or, at a
 * fixed decode size, into a caller-supplied SimpleTarget.
 */
package com.Spark.Cloud.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 网络图片加载（Glide）。
 */
public class GlideImageLoader {

    /**
     * 加载 url 到 imageView。
     */
    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 按 width x height 加载 url，结果交给 target（由调用方决定如何使用）。
     */
    public static void display1(Context context, String url, SimpleTarget<GlideDrawable> target, int width, int height) {
        // override sets the pixel size Glide decodes to before the drawable reaches the target.
        Glide.with(context).load(url).override(width, height).into(target);
    }
}
