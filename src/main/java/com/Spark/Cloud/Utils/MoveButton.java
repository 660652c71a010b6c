package com.Spark.Cloud.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.Spark.Cloud.Config;

/**
 * 可移动的按键容器: holds one on-screen gamepad control. While layout editing is on
 * (Config.s_keyboard) it takes every touch away from the control inside and follows the finger,
 * reporting its new position (getX, getY in the parent); otherwise touches reach the control.
 */
public class MoveButton extends FrameLayout {

    public interface OnClickCallBackListener {
        void onActionDown(MotionEvent event);

        void onActionMove(float x, float y);
    }

    private OnClickCallBackListener listener;
    private float lastRawX;
    private float lastRawY;
    // A position set before the first layout is applied again once the view has its place
    private boolean pending;
    private float pendingX;
    private float pendingY;

    public MoveButton(Context context) {
        super(context);
    }

    public MoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCallBackListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }

    /** Moves the view to x, y in its parent (the values onActionMove reported). */
    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
        pending = !isLaidOut();
        pendingX = x;
        pendingY = y;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pending) {
            pending = false;
            setX(pendingX);
            setY(pendingY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return Config.s_keyboard;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!Config.s_keyboard) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (listener != null) {
                    listener.onActionDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (listener != null) {
                    listener.onActionMove(getX(), getY());
                }
                break;
            default:
                break;
        }
        return true;
    }
}
