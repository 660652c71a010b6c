package com.Spark.Cloud.Utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 第二右摇杆 (R.id.yaogan_right2): the same stick as JoystickView2, under its own name.
 */
public class JoystickView3 extends JoystickView2 {

    public interface OnJoystickListener extends JoystickView2.OnJoystickListener {
    }

    public JoystickView3(Context context) {
        super(context);
    }

    public JoystickView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
