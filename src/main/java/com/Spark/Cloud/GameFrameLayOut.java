/*
 * A plain FrameLayout with only the two standard constructors, so it can be built in code or
 * inflated from XML.
 */
package com.Spark.Cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频画面的容器（R.id.video_renderer_layout），画面 View 为其子 View。
 */
public class GameFrameLayOut extends FrameLayout {

    public GameFrameLayOut(Context context) {
        super(context);
    }

    public GameFrameLayOut(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
