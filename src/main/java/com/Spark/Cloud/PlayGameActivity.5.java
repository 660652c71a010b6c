package com.Spark.Cloud;
import android.app.Activity;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.Spark.Cloud.Utils.JoystickView3;
import com.Spark.Cloud.Utils.MoveButton;
import com.Spark.Cloud.Utils.MyButton;
import com.zjrx.jyengine.JySurfaceView;
import com.zjrx.jyengine.WhaleCloud;
import java.util.HashMap;
import java.util.Map;

public class PlayGameActivity extends Activity {

    private TextView handle5,handle6;
    private JoystickView3 yaogan_right2;
    private TextView wifi;


    MoveButton yaogan_left;
    MoveButton yaogan_right;
    MoveButton fangxiang;
    MoveButton Move_a;
    MoveButton Move_b;
    MoveButton Move_rs;
    MoveButton Move_ls;
    MoveButton Move_rt;
    MoveButton Move_lt;
    MoveButton Move_start;
    MoveButton Move_back;
    MoveButton Move_x;
    MoveButton Move_y;
    MoveButton Move_rb;
    MoveButton Move_lb;


    private ConstraintLayout custom_button;
    private TextView custom_button_close;
    private TextView custom_button_default;
    TextView custom_button_yg;

    private TextView  set_control;
    private TextView  set_frame;
    private TextView  set_rocker;
    TextView  set_button;

    SurfaceView mVideoViewLegacy;


    /**
     * Fallback size used by setGameRect when the video view has no positive layout width and
     * height.
     */
    private int SCREEN_WIDTH = 1920;
    private int SCREEN_HEIGHT = 1080;


    /**
     * true while the alternate right joystick yaogan_right2 is shown instead of yaogan_right.
     */
    public boolean btn_right_close = false;

    private ConstraintLayout seting;

    private MyButton menu_set;
    private Group seting_g1,seting_g2,seting_g3;
    JySurfaceView mVideoView;

    /**
     * 自定义按键Map
     */
    Map CustomButtonMap = new HashMap();



    /**
     * 初始化设置视图及自定义按键相关监听
     */

    private void initSetView(){
        seting_g1 = (Group) findViewById(R.id.seting_g1);
        seting_g2 = (Group) findViewById(R.id.seting_g2);
        seting_g3 = (Group) findViewById(R.id.seting_g3);

        set_control = (TextView) findViewById(R.id.set_control);
        set_frame = (TextView) findViewById(R.id.set_frame);
        set_rocker = (TextView) findViewById(R.id.set_rocker);
        set_button = (TextView) findViewById(R.id.set_button);

        custom_button = (ConstraintLayout) findViewById(R.id.custom_button);

        set_control.setOnClickListener(v -> {
            selectSet(0);
        });
        set_rocker.setOnClickListener(v -> {
            selectSet(1);
            // btn_right_close is true while yaogan_right2 is shown in place of yaogan_right. It
            // decides which of handle5 and handle6 gets the highlighted background.
            if(!btn_right_close){
                handle5.setBackgroundResource(R.mipmap.btn_r);
                handle6.setBackgroundResource(R.drawable.bg_border_performance2);
            }else{
                handle6.setBackgroundResource(R.mipmap.btn_r);
                handle5.setBackgroundResource(R.drawable.bg_border_performance2);
            }
        });
        set_frame.setOnClickListener(v -> {
            selectSet(2);
        });
        set_button.setOnClickListener(v -> {
            seting.setVisibility(View.GONE);
            wifi.setVisibility(View.GONE);
            menu_set.setVisibility(View.GONE);
            custom_button.setVisibility(View.VISIBLE);
            // Config.s_keyboard is set before CustomButton is called, which receives the same
            // value.
            Config.s_keyboard = true;
            CustomButton(Config.s_keyboard);
        });

        custom_button_close.setOnClickListener(v -> {
            // Closing restores only menu_set. seting and wifi, hidden when editing started, stay
            // hidden.
            custom_button.setVisibility(View.GONE);
            menu_set.setVisibility(View.VISIBLE);
            Config.s_keyboard = false;
            CustomButton(Config.s_keyboard);
        });



        /**
         * 恢复默认按键
         */
        custom_button_default.setOnClickListener(v -> {
            initDefault();
            initButtonPosition();
        });

        /**
         * 切换右摇杆显示
         */
        custom_button_yg.setOnClickListener(v -> {
            // The toggle keys on the exact label text. Any other text falls into the else branch,
            // which shows yaogan_right and clears btn_right_close.
            if(custom_button_yg.getText().equals("Right Joystick: Show")){
                custom_button_yg.setText("Right Joystick: Hide");
                yaogan_right2.setVisibility(View.VISIBLE);
                yaogan_right.setVisibility(View.GONE);
                btn_right_close = true;
            }else{
                custom_button_yg.setText("Right Joystick: Show");
                yaogan_right2.setVisibility(View.GONE);
                yaogan_right.setVisibility(View.VISIBLE);
                btn_right_close = false;
            }
        });
    }

    /**
     * 0 shows seting_g2 and highlights set_control; 1 shows seting_g3 and highlights set_rocker.
     * Any other value shows seting_g1 and highlights set_frame. The two tabs not selected get
     * background 0, which removes their background. The null checks let this run even if a view is
     * missing from the layout.
     */
    private void selectSet(int set_position){
        if(set_position == 0){
            if(seting_g1 !=null)
                seting_g1.setVisibility(View.GONE);

            if(seting_g2 !=null)
                seting_g2.setVisibility(View.VISIBLE);

            if(seting_g3 !=null)
                seting_g3.setVisibility(View.GONE);

            if(set_control != null)
                set_control.setBackgroundResource(R.mipmap.set_item);

            if(set_frame != null)
                set_frame.setBackgroundResource(0);

            if(set_rocker != null)
                set_rocker.setBackgroundResource(0);

        }else if(set_position == 1){

            if(seting_g1 != null)
                seting_g1.setVisibility(View.GONE);

            if(seting_g2 != null)
                seting_g2.setVisibility(View.GONE);

            if(seting_g3 != null)
                seting_g3.setVisibility(View.VISIBLE);

            if(set_rocker != null)
                set_rocker.setBackgroundResource(R.mipmap.set_item);

            if(set_control != null)
                set_control.setBackgroundResource(0);

            if(set_frame != null)
                set_frame.setBackgroundResource(0);

        }else{
            if(seting_g1 != null)
                seting_g1.setVisibility(View.VISIBLE);

            if(seting_g2 != null)
                seting_g2.setVisibility(View.GONE);

            if(seting_g3 != null)
                seting_g3.setVisibility(View.GONE);

            if(set_frame != null)
                set_frame.setBackgroundResource(R.mipmap.set_item);

            if(set_control != null)
                set_control.setBackgroundResource(0);

            if(set_rocker != null)
                set_rocker.setBackgroundResource(0);

        }
    }

    /**
     * Sends the video view's size to WhaleCloud. isLegcyView chooses between mVideoViewLegacy and
     * mVideoView.
     */
    private void setGameRect() {
        if (WhaleCloud.getInstance().isLegcyView()) {
            // Layout sizes such as MATCH_PARENT and WRAP_CONTENT are negative, so both sides must
            // be positive. Otherwise the rect falls back to SCREEN_WIDTH x SCREEN_HEIGHT,
            // 1920x1080 unless those fields are changed.
            if (mVideoViewLegacy.getLayoutParams().width > 0 && mVideoViewLegacy.getLayoutParams().height > 0) {
                WhaleCloud.getInstance().setGameRect(0, 0, mVideoViewLegacy.getLayoutParams().width, mVideoViewLegacy.getLayoutParams().height);
            } else {
                WhaleCloud.getInstance().setGameRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            }
        } else {
            if (mVideoView.getLayoutParams().width > 0 && mVideoView.getLayoutParams().height > 0) {
                WhaleCloud.getInstance().setGameRect(0, 0, mVideoView.getLayoutParams().width, mVideoView.getLayoutParams().height);
            } else {
                WhaleCloud.getInstance().setGameRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            }
        }
    }





    public void initDefault(){
        try{
            CustomButtonMap.put("yaogan_left",(106f*Globe.landscapeScaleWidht)+"@"+(653.5)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("fangxiang",(565f*Globe.landscapeScaleWidht)+"@"+(730d)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("yaogan_right",(1088d*Globe.landscapeScaleWidht)+"@"+(742f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_a",(1520f*Globe.landscapeScaleWidht)+"@"+(817f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_b",(1688f*Globe.landscapeScaleWidht)+"@"+(690f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_x",(1360f*Globe.landscapeScaleWidht)+"@"+(699f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_y",(1520f*Globe.landscapeScaleWidht)+"@"+(572f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_rs",(1712f*Globe.landscapeScaleWidht)+"@"+(493f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_rt",(1496f*Globe.landscapeScaleWidht)+"@"+(352f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_rb",(1307f*Globe.landscapeScaleWidht)+"@"+(462f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_ls",(134f*Globe.landscapeScaleWidht)+"@"+(303f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_lt",(44f*Globe.landscapeScaleWidht)+"@"+(480f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_lb",(261f*Globe.landscapeScaleWidht)+"@"+(404f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_back",(580f*Globe.landscapeScaleWidht)+"@"+(149f)* Globe.landscapeScaleHeight);
            CustomButtonMap.put("Move_start",(1180f*Globe.landscapeScaleWidht)+"@"+(149f)* Globe.landscapeScaleHeight);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 初始化按键位置
     */
    public void initButtonPosition(){
        try {
            // Only NumberFormatException is caught, and it ends the whole method, so every button
            // after the first unparsable entry keeps its old position.
            if((CustomButtonMap.get("yaogan_left") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("yaogan_left").toString()))){
                String[] position = CustomButtonMap.get("yaogan_left").toString().split("@");
                yaogan_left.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("fangxiang") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("fangxiang").toString()))){
                String[] position = CustomButtonMap.get("fangxiang").toString().split("@");
                fangxiang.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("yaogan_right") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("yaogan_right").toString()))){
                String[] position = CustomButtonMap.get("yaogan_right").toString().split("@");
                yaogan_right.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_a") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_a").toString()))){
                String[] position = CustomButtonMap.get("Move_a").toString().split("@");
                Move_a.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_b") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_b").toString()))){
                String[] position = CustomButtonMap.get("Move_b").toString().split("@");
                Move_b.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_x") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_x").toString()))){
                String[] position = CustomButtonMap.get("Move_x").toString().split("@");
                Move_x.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_y") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_y").toString()))){
                String[] position = CustomButtonMap.get("Move_y").toString().split("@");
                Move_y.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_rs") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_rs").toString()))){
                String[] position = CustomButtonMap.get("Move_rs").toString().split("@");
                Move_rs.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_rt") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_rt").toString()))){
                String[] position = CustomButtonMap.get("Move_rt").toString().split("@");
                Move_rt.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_rb") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_rb").toString()))){
                String[] position = CustomButtonMap.get("Move_rb").toString().split("@");
                Move_rb.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_lt") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_lt").toString()))){
                String[] position = CustomButtonMap.get("Move_lt").toString().split("@");
                Move_lt.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_lb") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_lb").toString()))){
                String[] position = CustomButtonMap.get("Move_lb").toString().split("@");
                Move_lb.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_ls") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_ls").toString()))){
                String[] position = CustomButtonMap.get("Move_ls").toString().split("@");
                Move_ls.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_start") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_start").toString()))){
                String[] position = CustomButtonMap.get("Move_start").toString().split("@");
                Move_start.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
            if((CustomButtonMap.get("Move_back") != null) && (!TextUtils.isEmpty(CustomButtonMap.get("Move_back").toString()))){
                String[] position = CustomButtonMap.get("Move_back").toString().split("@");
                Move_back.setPosition(Float.parseFloat(position[0]),Float.parseFloat(position[1]));
            }
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
