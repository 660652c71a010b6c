package com.Spark.Cloud;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.Spark.Cloud.NetHander.NetHander;
import com.Spark.Cloud.Utils.PeterTimeCountRefresh;
import com.zjrx.jyengine.WhaleCloud;
import com.zjrx.jyengine.input.tController;
import org.simple.eventbus.Subscriber;

public class PlayGameActivity extends Activity {
    private ImageView imgShowHide;
    tController player1 = new tController((byte) 0);
    private ConstraintLayout conDiamond;
    private PeterTimeCountRefresh refresh;

    //是否震动
    private boolean isShock = false;


    /**
     * Only strings posted with tag "main" arrive here; unknown strings are ignored.
     */
    @Subscriber(tag = "main")
    public void Ev(String s) {
        if ("closeGame".equals(s))
            closeGame();
        else if ("paysuccess".equals(s)) {
            conDiamond.setVisibility(View.GONE);
            imgShowHide.setImageResource(R.mipmap.btn_xia);
            imgShowHide.setVisibility(View.GONE);
            // refresh must already be set when a payment result arrives.
            refresh.cancel();
        }
    }


    private class CustomOnTouchListener implements View.OnTouchListener {
        private short code;
        private boolean isConsume;

        public CustomOnTouchListener(short code, boolean isConsume) {
            this.code = code;
            this.isConsume = isConsume;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // In keyboard mode the touch is not consumed and no gamepad state is sent.
            if (Config.s_keyboard) return false;
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                // codes 1024 and 2048 drive the left and right triggers instead of a button
                if (code == 1024) player1.bLeftTrigger = -1;
                else if (code == 2048)
                    player1.bRightTrigger = -1;
                else {
                    Log.w("PlayGameActivity", "key down" + code);
                    player1.setButton(code, true);
                }
                // The whole controller state is sent after each change, not just the key that
                // changed.
                WhaleCloud.getInstance().sendGamepadStatus(player1);
                if (isShock) {
                    // This flag vibrates even when haptics are turned off in system settings.
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }

            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                if (code == 1024) player1.bLeftTrigger = 0;
                else if (code == 2048)
                    player1.bRightTrigger = 0;
                else player1.setButton(code, false);
                WhaleCloud.getInstance().sendGamepadStatus(player1);
            }
            // Returning false lets the view's own touch handling run as well.
            return this.isConsume;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("PlayGameActivity", "起始位置：(" + event.getX() + "," + event.getY());
                break;
            case MotionEvent.ACTION_UP:
                Log.d("PlayGameActivity", "结束位置：(" + event.getX() + "," + event.getY());
                // The last lift height is stored as text in a shared static field.
                NetHander.B_Key_PageLowPosition = event.getY() + "";
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("PlayGameActivity", "实时位置：(" + event.getX() + "," + event.getY());
                break;
        }
        return false;
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {

            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode lets a swipe show the bars briefly before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /***
     * 计算横纵坐标移动的平均数
     *
     * @param wAverage 旧平均数
     * @param x        新值
     * @param empty    样本数
     * @return 新平均数
     */
    public float getNewAverage(float wAverage, float x, long empty) {
        // Running average where empty counts the samples including x. Example: old average 4, new
        // value 10, empty 3 gives (4*2+10)/3 = 6. With empty 0 the float division yields infinity
        // or NaN instead of throwing.
        return (wAverage * (empty - 1) + x) / empty;
    }

    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PlayGameActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
