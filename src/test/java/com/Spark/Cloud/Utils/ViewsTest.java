/*
 * Tests two custom views directly, with no activity around them. JoystickView2 reports its
 * position as the touch offset from the centre divided by the radius, clamped to the unit circle
 * and reset to zero on release. MoveButton passes touches through to its child unless
 * Config.s_keyboard is set, and then moves itself by the drag instead. Config.s_keyboard is
 * static, so tearDown puts it back to false after each test.
 */
package com.Spark.Cloud.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.Spark.Cloud.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Config.s_keyboard = false;
    }

    private static void touch(View v, int action, float x, float y) {
        // Each event has a single pointer at (x,y) and is recycled after dispatch, since the view
        // keeps no reference to it.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void joystickIsClampedToUnitCircleAndReturnsToCentre() {
        JoystickView2 stick = new JoystickView2(context);
        // At 200x200 the centre is (100,100) and the radius 100, so a touch at (150,100) is offset
        // (50,0) and reports (0.5, 0).
        stick.layout(0, 0, 200, 200);
        float[] last = new float[2];
        stick.setOnJoystickListener(new JoystickView2.OnJoystickListener() {
            @Override
            public void onPosition(float x, float y) {
                last[0] = x;
                last[1] = y;
            }

            @Override
            public void onVibrator() {
            }
        });

        // half the radius to the right of the centre
        touch(stick, MotionEvent.ACTION_DOWN, 150, 100);
        assertEquals(0.5f, last[0], 1e-4);
        assertEquals(0f, last[1], 1e-4);

        // offset (-300, -400) is far outside: unit vector pointing up-left
        touch(stick, MotionEvent.ACTION_MOVE, -200, -300);
        // The offset (-300,-400) is 500 long, so clamping gives (-300/500, -400/500) = (-0.6,
        // -0.8).
        assertEquals(-0.6f, last[0], 1e-4);
        assertEquals(-0.8f, last[1], 1e-4);

        touch(stick, MotionEvent.ACTION_UP, -200, -300);
        // Release puts both values back to exactly zero, hence a delta of 0.
        assertEquals(0f, last[0], 0);
        assertEquals(0f, last[1], 0);
    }

    @Test
    public void moveButtonDragsOnlyWhileEditing() {
        MoveButton button = new MoveButton(context);
        int[] childTouches = new int[1];
        View control = new View(context);
        control.setOnTouchListener((v, e) -> {
            childTouches[0]++;
            return true;
        });
        button.addView(control, new FrameLayout.LayoutParams(100, 100));
        // Measuring and laying out gives the child 100x100 bounds, so a touch at (10,10) lands on
        // it.
        button.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 100, 100);
        float[] reported = new float[2];
        button.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {
            }

            @Override
            public void onActionMove(float x, float y) {
                reported[0] = x;
                reported[1] = y;
            }
        });

        // When not editing, all three touches reach the child and the button stays at (0,0).
        Config.s_keyboard = false;
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 30, 50);
        touch(button, MotionEvent.ACTION_UP, 30, 50);
        assertEquals(3, childTouches[0]);
        assertEquals(0f, button.getX(), 0);
        assertEquals(0f, button.getY(), 0);

        // When editing, the child gets no touches (its count stays 3) and the button moves by the
        // drag, (30-10, 50-10) = (20,40), which is also what onActionMove reports.
        Config.s_keyboard = true;
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 30, 50);
        touch(button, MotionEvent.ACTION_UP, 30, 50);
        assertEquals(3, childTouches[0]);
        assertEquals(20f, button.getX(), 0);
        assertEquals(40f, button.getY(), 0);
        assertEquals(20f, reported[0], 0);
        assertEquals(40f, reported[1], 0);
    }
}
