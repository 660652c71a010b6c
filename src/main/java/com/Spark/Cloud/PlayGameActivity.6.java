package com.Spark.Cloud;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.Spark.Cloud.HttpUtils.GsonJsonUtil;
import com.Spark.Cloud.Utils.AppConfigFileImpl;
import com.Spark.Cloud.Utils.JoystickView2;
import com.Spark.Cloud.Utils.JoystickView3;
import com.Spark.Cloud.Utils.MoveButton;
import com.zjrx.jyengine.WhaleCloud;
import com.zjrx.jyengine.input.tController;
import java.util.HashMap;
import java.util.Map;

public class PlayGameActivity extends Activity {

    /**
     * One controller state is shared by every on-screen control. Each listener changes it and then
     * sends the whole object.
     */
    tController player1 = new tController((byte) 0);

    View handleView;
    private ConstraintLayout HandleCL;
    private Button select;
    private boolean isShock = false;
    private ImageView menu_yincanganjian;
    Map CustomButtonMap = new HashMap();


    public void initHandle() {
        // Inflated with no parent, so this method does not attach handleView to any window.
        handleView = LayoutInflater.from(this).inflate(R.layout.layout_handle, null);
        HandleCL = handleView.findViewById(R.id.HandleCL);

        // A saved non-empty string replaces CustomButtonMap outright and initDefault is skipped,
        // so any key missing from the saved JSON stays missing.
        String Custom = AppConfigFileImpl.getStringParams(getApplicationContext(), "CustomButton");
        if (!TextUtils.isEmpty(Custom)) {
            Log.d("PlayGameActivity", "CustomButton   " + Custom);
            CustomButtonMap = GsonJsonUtil.stringToMap(Custom);
        } else {
            initDefault();
        }

        // Each movable button stores its new position as "x@y" under its own key
        yaogan_left = handleView.findViewById(R.id.yaogan_left);
        yaogan_left.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "yaogan_left   " + x + "@" + y);
                CustomButtonMap.put("yaogan_left", x + "@" + y);
            }
        });
        yaogan_right = handleView.findViewById(R.id.yaogan_right);
        yaogan_right.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "yaogan_right   " + x + "@" + y);
                CustomButtonMap.put("yaogan_right", x + "@" + y);
            }
        });
        fangxiang = handleView.findViewById(R.id.fangxiang);
        fangxiang.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "fangxiang   " + x + "@" + y);
                CustomButtonMap.put("fangxiang", x + "@" + y);
            }
        });

        Move_a = handleView.findViewById(R.id.Move_a);
        Move_a.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_a   " + x + "@" + y);
                CustomButtonMap.put("Move_a", x + "@" + y);
            }
        });
        Move_b = handleView.findViewById(R.id.Move_b);
        Move_b.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_b   " + x + "@" + y);
                CustomButtonMap.put("Move_b", x + "@" + y);
            }
        });
        Move_x = handleView.findViewById(R.id.Move_x);
        Move_x.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_x   " + x + "@" + y);
                CustomButtonMap.put("Move_x", x + "@" + y);
            }
        });
        Move_y = handleView.findViewById(R.id.Move_y);
        Move_y.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_y   " + x + "@" + y);
                CustomButtonMap.put("Move_y", x + "@" + y);
            }
        });


        Move_rs = handleView.findViewById(R.id.Move_rs);
        Move_rs.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_rs   " + x + "@" + y);
                CustomButtonMap.put("Move_rs", x + "@" + y);
            }
        });
        Move_rt = handleView.findViewById(R.id.Move_rt);
        Move_rt.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_rt   " + x + "@" + y);
                CustomButtonMap.put("Move_rt", x + "@" + y);
            }
        });
        Move_rb = handleView.findViewById(R.id.Move_rb);
        Move_rb.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_rb   " + x + "@" + y);
                CustomButtonMap.put("Move_rb", x + "@" + y);
            }
        });
        Move_lt = handleView.findViewById(R.id.Move_lt);
        Move_lt.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_lt   " + x + "@" + y);
                CustomButtonMap.put("Move_lt", x + "@" + y);
            }
        });
        Move_lb = handleView.findViewById(R.id.Move_lb);
        Move_lb.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_lb   " + x + "@" + y);
                CustomButtonMap.put("Move_lb", x + "@" + y);
            }
        });
        Move_ls = handleView.findViewById(R.id.Move_ls);
        Move_ls.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_ls   " + x + "@" + y);
                CustomButtonMap.put("Move_ls", x + "@" + y);
            }
        });

        Move_start = handleView.findViewById(R.id.Move_start);
        Move_start.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_start   " + x + "@" + y);
                CustomButtonMap.put("Move_start", x + "@" + y);
            }
        });
        Move_back = handleView.findViewById(R.id.Move_back);
        Move_back.setOnClickCallBackListener(new MoveButton.OnClickCallBackListener() {
            @Override
            public void onActionDown(MotionEvent event) {

            }

            @Override
            public void onActionMove(float x, float y) {
                Log.d("PlayGameActivity", "Move_back   " + x + "@" + y);
                CustomButtonMap.put("Move_back", x + "@" + y);
            }
        });

        // Runs only after CustomButtonMap has been loaded or defaulted and every MoveButton field
        // above has been assigned.
        initButtonPosition();


        // Gamepad button bit masks sent through CustomOnTouchListener
        button_a = handleView.findViewById(R.id.button_a);
        button_a.setOnTouchListener(new CustomOnTouchListener((short) 4096, false));
        button_b = handleView.findViewById(R.id.button_b);
        button_b.setOnTouchListener(new CustomOnTouchListener((short) 8192, false));
        button_x = handleView.findViewById(R.id.button_x);
        button_x.setOnTouchListener(new CustomOnTouchListener((short) 16384, false));
        button_y = handleView.findViewById(R.id.button_y);
        // (short) -32768 is the bit pattern 0x8000, the top bit of a 16-bit short, which can only
        // be written as a negative literal. With 1, 2, 4 ... 16384 this gives sixteen buttons,
        // each on its own bit.
        button_y.setOnTouchListener(new CustomOnTouchListener((short) -32768, false));
        dpad_up = handleView.findViewById(R.id.dpad_up);
        dpad_up.setOnTouchListener(new CustomOnTouchListener((short) 1, false));
        dpad_down = handleView.findViewById(R.id.dpad_down);
        dpad_down.setOnTouchListener(new CustomOnTouchListener((short) 2, false));
        dpad_left = handleView.findViewById(R.id.dpad_left);
        dpad_left.setOnTouchListener(new CustomOnTouchListener((short) 4, false));
        dpad_right = handleView.findViewById(R.id.dpad_right);
        dpad_right.setOnTouchListener(new CustomOnTouchListener((short) 8, false));
        // Diagonals combine two directions and forward the touch to both direction views
        dpad_up_left = handleView.findViewById(R.id.dpad_up_left);
        // Each diagonal mask is the OR of two single directions: 5 = up 1 | left 4, 9 = up 1 |
        // right 8, 6 = down 2 | left 4, 10 = down 2 | right 8. If a direction mask changes, these
        // sums must change with it.
        dpad_up_left.setOnTouchListener(new CustomOnTouchListener((short) 5, true) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Calling onTouchEvent directly does not run the direction views' own
                // OnTouchListeners, so their masks are not sent a second time. It only lets those
                // clickable views react to the touch, for example their pressed state. The
                // combined mask goes out through super.onTouch.
                dpad_up.onTouchEvent(event);
                dpad_left.onTouchEvent(event);
                return super.onTouch(v, event);
            }
        });
        dpad_up_right = handleView.findViewById(R.id.dpad_up_right);
        dpad_up_right.setOnTouchListener(new CustomOnTouchListener((short) 9, true) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dpad_up.onTouchEvent(event);
                dpad_right.onTouchEvent(event);
                return super.onTouch(v, event);
            }
        });
        dpad_down_left = handleView.findViewById(R.id.dpad_down_left);
        dpad_down_left.setOnTouchListener(new CustomOnTouchListener((short) 6, true) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dpad_down.onTouchEvent(event);
                dpad_left.onTouchEvent(event);
                return super.onTouch(v, event);
            }
        });
        dpad_down_right = handleView.findViewById(R.id.dpad_down_right);
        dpad_down_right.setOnTouchListener(new CustomOnTouchListener((short) 10, true) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dpad_down.onTouchEvent(event);
                dpad_right.onTouchEvent(event);
                return super.onTouch(v, event);
            }
        });

        JoystickView2 joystickView = handleView.findViewById(R.id.joystick_left);
        joystickView.setOnJoystickListener(new JoystickView2.OnJoystickListener() {
            @Override
            public void onPosition(float xa, float ya) {
                // keyEvent_time is reset to 0 on every stick move and on every select press.
                Config.keyEvent_time = 0;
                Log.w("PlayGameActivity", "stick x=" + xa + "  y=" + ya);
                // The third argument is true only for joystick_left. joystick_right and
                // yaogan_right2 both pass false, so they write the same target in player1.
                player1.setXY(xa, ya, true);
                // The full player1 state is sent after every stick position, not just the axes
                // that changed.
                WhaleCloud.getInstance().sendGamepadStatus(player1);
            }

            @Override
            public void onVibrator() {
                if (isShock) {
                    // FLAG_IGNORE_GLOBAL_SETTING makes the haptic fire even when the system
                    // touch-feedback setting is off. isShock is the only gate.
                    joystickView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
            }
        });

        JoystickView2 joystickView2 = handleView.findViewById(R.id.joystick_right);
        joystickView2.setOnJoystickListener(new JoystickView2.OnJoystickListener() {
            @Override
            public void onPosition(float xa, float ya) {
                Config.keyEvent_time = 0;
                player1.setXY(xa, ya, false);
                WhaleCloud.getInstance().sendGamepadStatus(player1);
            }

            @Override
            public void onVibrator() {
                if (isShock) {
                    joystickView2.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
            }
        });

        // A second right-side stick of type JoystickView3. Its positions go to the same player1
        // target as joystick_right.
        yaogan_right2 = handleView.findViewById(R.id.yaogan_right2);
        yaogan_right2.setOnJoystickListener(new JoystickView3.OnJoystickListener() {
            @Override
            public void onPosition(float xa, float ya) {
                Config.keyEvent_time = 0;
                player1.setXY(xa, ya, false);
                WhaleCloud.getInstance().sendGamepadStatus(player1);
            }

            @Override
            public void onVibrator() {
            }
        });

        start = handleView.findViewById(R.id.start);
        start.setOnTouchListener(new CustomOnTouchListener((short) 16, false));
        select = handleView.findViewById(R.id.select);
        // Toggles immersion mode: shows or hides the on-screen gamepad
        select.setOnClickListener(v -> {
            Config.keyEvent_time = 0;
            if (Config.is_immersion) {
                if (HandleCL != null) {
                    HandleCL.setVisibility(View.VISIBLE);
                }
                // The null checks let the toggle run even if these views were not found; the flag
                // still flips.
                if (select != null) {
                    select.setBackgroundResource(R.mipmap.conceal);
                }
                if (menu_yincanganjian != null) {
                    menu_yincanganjian.setImageResource(R.mipmap.btn_yincanganjian);
                }
            } else {
                if (HandleCL != null) {
                    HandleCL.setVisibility(View.GONE);
                }
                if (select != null) {
                    select.setBackgroundResource(R.mipmap.display);
                }
                if (menu_yincanganjian != null) {
                    menu_yincanganjian.setImageResource(R.mipmap.btn_anjianxinashi);
                }
            }
            Config.is_immersion = !Config.is_immersion;
        });
        back = handleView.findViewById(R.id.back);
        back.setOnTouchListener(new CustomOnTouchListener((short) 32, false));
        lt = handleView.findViewById(R.id.lt);
        lt.setOnTouchListener(new CustomOnTouchListener((short) 1024, false));
        lb = handleView.findViewById(R.id.lb);
        lb.setOnTouchListener(new CustomOnTouchListener((short) 256, false));
        rt = handleView.findViewById(R.id.rt);
        rt.setOnTouchListener(new CustomOnTouchListener((short) 2048, false));
        rb = handleView.findViewById(R.id.rb);
        rb.setOnTouchListener(new CustomOnTouchListener((short) 512, false));
        ls = handleView.findViewById(R.id.ls);
        ls.setOnTouchListener(new CustomOnTouchListener((short) 64, false));
        rs = handleView.findViewById(R.id.rs);
        rs.setOnTouchListener(new CustomOnTouchListener((short) 128, false));

        // Setting a touch listener does not make a view clickable. These sixteen views are the
        // same ones CustomButton switches on and off, so keep the lists in step.
        button_a.setClickable(true);
        button_b.setClickable(true);
        button_x.setClickable(true);
        button_y.setClickable(true);
        start.setClickable(true);
        back.setClickable(true);
        dpad_up.setClickable(true);
        dpad_left.setClickable(true);
        dpad_right.setClickable(true);
        dpad_down.setClickable(true);
        rs.setClickable(true);
        rt.setClickable(true);
        rb.setClickable(true);
        lt.setClickable(true);
        lb.setClickable(true);
        ls.setClickable(true);
    }

    TextView button_a;
    TextView button_b;
    TextView button_x;
    TextView button_y;
    private JoystickView3 yaogan_right2;
    MoveButton Move_rs;
    MoveButton Move_rt;
    MoveButton Move_rb;
    MoveButton Move_lt;
    MoveButton Move_lb;
    MoveButton Move_ls;
    TextView start;
    TextView back;
    MoveButton Move_start;
    MoveButton Move_back;
    ImageView dpad_up;
    ImageView dpad_left;
    ImageView dpad_right;
    ImageView dpad_down;
    ImageView dpad_up_left;
    ImageView dpad_up_right;
    ImageView dpad_down_left;
    ImageView dpad_down_right;
    TextView rs;
    TextView rt;
    TextView rb;
    TextView lt;
    TextView lb;
    TextView ls;

    MoveButton yaogan_left;
    MoveButton yaogan_right;
    MoveButton fangxiang;
    MoveButton Move_a;
    MoveButton Move_b;
    MoveButton Move_x;
    MoveButton Move_y;

    /**
     * true: enters layout editing (buttons inert, plain images);
     * false: saves the edited positions and restores the normal buttons.
     */
    public void CustomButton(boolean isCan) {
        if (isCan) {
            // Editing mode turns clickability off on the same sixteen views that initHandle and
            // the else branch turn on.
            button_a.setClickable(false);
            button_b.setClickable(false);
            button_x.setClickable(false);
            button_y.setClickable(false);
            start.setClickable(false);
            back.setClickable(false);
            dpad_up.setClickable(false);
            dpad_left.setClickable(false);
            dpad_right.setClickable(false);
            dpad_down.setClickable(false);
            rs.setClickable(false);
            rt.setClickable(false);
            rb.setClickable(false);
            lt.setClickable(false);
            lb.setClickable(false);
            ls.setClickable(false);

            // While editing, buttons show plain mipmap images in place of their usual drawable
            // backgrounds.
            button_a.setBackgroundResource(R.mipmap.play_a);
            button_b.setBackgroundResource(R.mipmap.play_b);
            button_x.setBackgroundResource(R.mipmap.play_x);
            button_y.setBackgroundResource(R.mipmap.play_y);
            start.setBackgroundResource(R.mipmap.start);
            back.setBackgroundResource(R.mipmap.back);
            // Resource id 0 removes the background, so the four d-pad views show none while
            // editing.
            dpad_up.setBackgroundResource(0);
            dpad_left.setBackgroundResource(0);
            dpad_right.setBackgroundResource(0);
            dpad_down.setBackgroundResource(0);
            rs.setBackgroundResource(R.mipmap.play_rs);
            rt.setBackgroundResource(R.mipmap.play_rt);
            rb.setBackgroundResource(R.mipmap.play_rb);
            lt.setBackgroundResource(R.mipmap.play_lt);
            lb.setBackgroundResource(R.mipmap.play_lb);
            ls.setBackgroundResource(R.mipmap.play_ls);

        } else {
            // Serializes the whole map, including entries loaded at start, under "CustomButton",
            // the same key initHandle reads. It is saved before the views are restored.
            String json = GsonJsonUtil.stringToJsonString(CustomButtonMap);
            Log.d("PlayGameActivity", "yaogan_left   " + json);
            AppConfigFileImpl.saveParams(getApplicationContext(), "CustomButton", json);


            // Restores the drawable backgrounds that editing mode replaced with mipmap images.
            button_a.setBackgroundResource(R.drawable.handle_button_a);
            button_b.setBackgroundResource(R.drawable.handle_button_b);
            button_x.setBackgroundResource(R.drawable.handle_button_x);
            button_y.setBackgroundResource(R.drawable.handle_button_y);
            start.setBackgroundResource(R.drawable.button_play_start);
            back.setBackgroundResource(R.drawable.button_back);
            dpad_up.setBackgroundResource(R.drawable.button_up);
            dpad_left.setBackgroundResource(R.drawable.button_left);
            dpad_right.setBackgroundResource(R.drawable.button_right);
            dpad_down.setBackgroundResource(R.drawable.button_down);
            rs.setBackgroundResource(R.drawable.handle_button_rs);
            rt.setBackgroundResource(R.drawable.handle_button_rt);
            rb.setBackgroundResource(R.drawable.handle_button_rb);
            lt.setBackgroundResource(R.drawable.handle_button_lt);
            lb.setBackgroundResource(R.drawable.handle_button_lb);
            ls.setBackgroundResource(R.drawable.handle_button_ls);

            // Clickability comes back last, after the normal backgrounds are in place.
            button_a.setClickable(true);
            button_b.setClickable(true);
            button_x.setClickable(true);
            button_y.setClickable(true);
            start.setClickable(true);
            back.setClickable(true);
            dpad_up.setClickable(true);
            dpad_left.setClickable(true);
            dpad_right.setClickable(true);
            dpad_down.setClickable(true);
            rs.setClickable(true);
            rt.setClickable(true);
            rb.setClickable(true);
            lt.setClickable(true);
            lb.setClickable(true);
            ls.setClickable(true);
        }
    }

}
