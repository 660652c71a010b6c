// Stand-in for the game-streaming engine (a host program, not rebuilt): the video view the
// engine renders into; here a plain SurfaceView that keeps its scale type and draws nothing.
package com.zjrx.jyengine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class JySurfaceView extends SurfaceView {
    public enum ScaleType {
        ASPECT_FULL_SCREEN
    }

    private ScaleType scaleType = ScaleType.ASPECT_FULL_SCREEN;

    public JySurfaceView(Context context) {
        super(context);
    }

    public JySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void jySetScaleType(ScaleType type) {
        scaleType = type;
    }

    /** Nothing is rendered, so there is nothing to free. */
    public void release() {
    }
}
