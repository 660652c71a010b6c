package com.Spark.Cloud.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 可拖动的悬浮按钮 (menu_set, Move_show_hide, the cursor image).
 * Touch down calls onActionDown; while the finger moves the button follows it and
 * onActionMove gets the step since the previous event.
 */
public class MyButton extends Button {

    public interface OnClickCallBackListener {
        void onActionDown();

        void onActionMove(float dx, float dy);
    }

    private OnClickCallBackListener listener;
    // 上一次事件的屏幕坐标
    private float lastRawX;
    private float lastRawY;

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCallBackListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (listener != null) {
                    listener.onActionDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates: the view itself moves under the finger
                float dx = event.getRawX() - lastRawX;
                float dy = event.getRawY() - lastRawY;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                setX(getX() + dx);
                setY(getY() + dy);
                if (listener != null) {
                    listener.onActionMove(dx, dy);
                }
                return true;
            default:
                return true;
        }
    }
}
