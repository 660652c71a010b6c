/*
 * Resizes the video view to ZOOM_WIDTH by ZOOM_HEIGHT, choosing mVideoViewLegacy or mVideoView
 * according to WhaleCloud's isLegcyView. It then gives NetworkCursor the same size and records the
 * applied size in ZOOM_W and ZOOM_H. setLayoutParams triggers a relayout, so this must run on the
 * UI thread.
 */
package com.Spark.Cloud;

import android.widget.FrameLayout;

import com.zjrx.jyengine.WhaleCloud;

class ZoomLayoutRunnable implements Runnable {
    final PlayGameActivity activity;

    ZoomLayoutRunnable(PlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each cast assumes the view sits in a FrameLayout. Any other parent's params would throw
        // ClassCastException.
        if (WhaleCloud.getInstance().isLegcyView()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.mVideoViewLegacy
                    .getLayoutParams();
            params.width = activity.ZOOM_WIDTH;
            params.height = activity.ZOOM_HEIGHT;
            activity.mVideoViewLegacy.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.mVideoView.getLayoutParams();
            params.width = activity.ZOOM_WIDTH;
            params.height = activity.ZOOM_HEIGHT;
            activity.mVideoView.setLayoutParams(params);
        }

        // The cursor overlay is sized like the video so that positions on it line up with the
        // video area.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) activity.NetworkCursor
                .getLayoutParams();
        params1.width = activity.ZOOM_WIDTH;
        params1.height = activity.ZOOM_HEIGHT;
        activity.NetworkCursor.setLayoutParams(params1);
        // Recorded only after every view is resized, so ZOOM_W and ZOOM_H describe the size
        // actually applied.
        activity.ZOOM_W = activity.ZOOM_WIDTH;
        activity.ZOOM_H = activity.ZOOM_HEIGHT;
    }
}
