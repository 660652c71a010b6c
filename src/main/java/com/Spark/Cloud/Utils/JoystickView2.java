/*
 * A circular on-screen stick drawn and handled in one view. Each touch down or move goes to
 * move(), which measures the touch from the centre in units of the radius and clamps it to the
 * unit circle. report() stores the result, requests a redraw and passes it to the listener, and
 * onDraw places the knob from the stored position.
 */
package com.Spark.Cloud.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 摇杆: reports the touch's offset from the centre divided by the radius (half the smaller
 * side), clamped to the unit circle, so x and y are in -1..1 (negative y is up). Release
 * reports 0,0; touch down calls onVibrator.
 */
public class JoystickView2 extends View {

    public interface OnJoystickListener {
        void onPosition(float x, float y);

        void onVibrator();
    }

    private OnJoystickListener listener;
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 当前摇杆位置 -1..1
    private float posX;
    private float posY;

    public JoystickView2(Context context) {
        this(context, null);
    }

    public JoystickView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.argb(80, 255, 255, 255));
        knobPaint.setColor(Color.argb(160, 255, 255, 255));
    }

    public void setOnJoystickListener(OnJoystickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, so after DOWN the view keeps receiving the rest of the
        // gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onVibrator();
                }
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel recentres the stick and reports 0,0 so the game sees the stick
                // let go.
                report(0, 0);
                return true;
            default:
                return true;
        }
    }

    private void move(float touchX, float touchY) {
        // Before layout the size is 0; returning here avoids dividing by a zero radius.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius <= 0) {
            return;
        }
        // Example: in a 200x100 view the radius is 50; a touch at (150, 50) gives x = 50/50 = 1
        // and y = 0.
        float x = (touchX - getWidth() / 2f) / radius;
        float y = (touchY - getHeight() / 2f) / radius;
        float len = (float) Math.sqrt(x * x + y * y);
        // Dividing both parts by the length keeps the direction: a touch at (200, 50) gives x = 2,
        // length 2, so x becomes 1.
        if (len > 1) {
            x /= len;
            y /= len;
        }
        report(x, y);
    }

    private void report(float x, float y) {
        posX = x;
        posY = y;
        invalidate();
        if (listener != null) {
            listener.onPosition(x, y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The knob is a third of the base radius; radius 60 gives a knob of 20 and a travel of 40
        // px at full deflection.
        float knob = radius / 3f;
        canvas.drawCircle(cx, cy, radius, basePaint);
        // The knob stays inside the base circle
        canvas.drawCircle(cx + posX * (radius - knob), cy + posY * (radius - knob), knob, knobPaint);
    }
}
