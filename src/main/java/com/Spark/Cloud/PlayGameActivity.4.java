package com.Spark.Cloud;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.Spark.Cloud.NetHander.NetHander;
import com.Spark.Cloud.Utils.AppConfigFileImpl;
import com.Spark.Cloud.Utils.JoystickView3;
import com.Spark.Cloud.Utils.KeyboardUtil;
import com.Spark.Cloud.Utils.MoveButton;
import com.Spark.Cloud.Utils.MyButton;
import com.zjrx.jyengine.JySurfaceView;
import com.zjrx.jyengine.WhaleCloud;
import org.simple.eventbus.EventBus;

/*
 * 游戏直播界面
 * */
public class PlayGameActivity extends Activity {
    private RelativeLayout qosLayout;
    private TextView qosTextView;
    private ConstraintLayout content;
    private GameFrameLayOut gameLayout;
    FrameLayout NetworkKeyboard;
    FrameLayout MNKeyboard;
    FrameLayout NetworkCursor;
    MyButton mImageCursor;
    JySurfaceView mVideoView;
    SurfaceView mVideoViewLegacy;
    private ConstraintLayout HandleCL;
    boolean IsKeyBoard;
    boolean IsGameInput;
    private MyButton menu_set;
    private MyButton Move_show_hide;
    private ConstraintLayout seting;
    private TextView zd;
    private ImageView close_set;
    private ImageView menu_exit;
    private ImageView menu_huamianshezhi;
    private ImageView menu_keyboard;
    private ImageView menu_return;
    private ConstraintLayout menu;
    private ImageView menu_setting;
    private ImageView menu_yincanganjian;
    private TextView wifi;
    private ConstraintLayout loadingCL;
    private ImageView loading;
    private ConstraintLayout custom_button;
    private TextView custom_button_close;
    TextView custom_button_yg;
    private TextView custom_button_default;
    private SeekBar skDpi;
    private TextView tvDpi;


    //性能部分
    private TextView proportion1;
    private TextView proportion2;
    private TextView speed1;
    private TextView speed2;
    private TextView speed3;
    private TextView speed4;
    private TextView speed5;
    //操作
    TextView handle1;
    TextView handle2;
    TextView handle3;
    TextView handle4;
    private TextView handle5;
    private TextView handle6;

    //帧数
    private TextView fadenum;

    private ProgressBar progressbar1;
    private Button btRecharge;

    private double multiple=1.0;
    private TextView tvCountDown;
    private ConstraintLayout conDiamond;
    private ImageView imgShowHide;
    /**
     * Defaults only; initUI replaces them with the real landscape size.
     */
    private int SCREEN_WIDTH = 1920, SCREEN_HEIGHT = 1080;    /* 屏幕宽、高的像素大小*/
    int ZOOM_WIDTH = 1920, ZOOM_HEIGHT = 1080;  /*视频应该缩放到的宽、高*/
    int ZOOM_W = 1920, ZOOM_H = 1080;  /*黑边被去除后的视频宽、高*/

    /*视频拉伸、适配模式，详见JySurfaceView里的说明*/
    JySurfaceView.ScaleType mScalingType = JySurfaceView.ScaleType.ASPECT_FULL_SCREEN;
    public boolean btn_right_close = false;

    /**
     * Only 1 and 2 are assigned: handle3 sets 1 and handle4 sets 2.
     */
    public int shubiao_mode = 2;
    private Button select;
    TextView set_button;
    MoveButton yaogan_right;
    private JoystickView3 yaogan_right2;
    /**
     * 1 is set by handle1 (custom handle layer), 2 by handle2 (NetworkKeyboard).
     */
    public int Ismode = 1;
    private boolean showKeyboard=false;
    /**
     * Boxed but initialised, so the toggle never unboxes null.
     */
    private Boolean isShow = false;
    private boolean isShock = false;

    private void initUI() {

        //带宽延时等曲线数据配置信息显示栏,默认关闭,debug版本中打开
        qosLayout = findViewById(R.id.qosLayout);
        if (NetHander.isDebug) {
            qosLayout.setVisibility(View.VISIBLE);
        }
        qosTextView = findViewById(R.id.qosTextView);
        content = findViewById(R.id.content);

        //云端游戏视图布局
        gameLayout = findViewById(R.id.video_renderer_layout);
        //云游戏默认屏幕手柄
        NetworkKeyboard = findViewById(R.id.NetworkKeyboard);
        //自定义摇杆手柄
        MNKeyboard = findViewById(R.id.MNKeyboard);
        //模拟云游鼠标
        NetworkCursor = findViewById(R.id.NetworkCursor);
        //控制菜单
        menu_set = findViewById(R.id.menu_set);
        Move_show_hide = findViewById(R.id.Move_show_hide);
        wifi = findViewById(R.id.wifi);
        seting = findViewById(R.id.seting);
        zd = findViewById(R.id.zd);
        close_set = findViewById(R.id.close_set);
        custom_button_close = findViewById(R.id.custom_button_close);
        custom_button_yg = findViewById(R.id.custom_button_yg);
        custom_button_default = findViewById(R.id.custom_button_default);
        custom_button = findViewById(R.id.custom_button);

        menu = findViewById(R.id.menu);

        menu_setting = findViewById(R.id.menu_setting);
        menu_exit = findViewById(R.id.menu_exit);
        menu_yincanganjian = findViewById(R.id.menu_yincanganjian);
        menu_huamianshezhi = findViewById(R.id.menu_huamianshezhi);
        menu_keyboard = findViewById(R.id.menu_keyboard);
        menu_return = findViewById(R.id.menu_return);

        loadingCL = findViewById(R.id.loadingCL);
        loading = findViewById(R.id.loading);
        progressbar1 = findViewById(R.id.progressbar1);

        //帧数
        fadenum = findViewById(R.id.fadenum);


        //性能
        speed1 = findViewById(R.id.speed1);
        speed2 = findViewById(R.id.speed2);
        speed3 = findViewById(R.id.speed3);
        speed4 = findViewById(R.id.speed4);
        speed5 = findViewById(R.id.speed5);

        handle1 = findViewById(R.id.handle1);
        handle2 = findViewById(R.id.handle2);

        proportion1 = findViewById(R.id.proportion1);
        proportion2 = findViewById(R.id.proportion2);


        //操作
        handle3 = findViewById(R.id.handle3);
        handle4 = findViewById(R.id.handle4);
        handle5 = findViewById(R.id.handle5);
        handle6 = findViewById(R.id.handle6);

        skDpi = findViewById(R.id.sk_dpi);
        tvDpi = findViewById(R.id.tv_dpi);
        conDiamond = findViewById(R.id.con_diamonds);
        tvCountDown = findViewById(R.id.tv_count_down);
        btRecharge = findViewById(R.id.bt_recharge);
        imgShowHide = findViewById(R.id.img_show_hide);

        imgShowHide.setImageResource(R.mipmap.btn_shang);
        // isShow true means the diamond panel is collapsed; the arrow icon flips with it.
        imgShowHide.setOnClickListener(view -> {
            isShow = !isShow;
            if (isShow) {
                conDiamond.setVisibility(View.GONE);
                imgShowHide.setImageResource(R.mipmap.btn_xia);
            } else {
                conDiamond.setVisibility(View.VISIBLE);
                imgShowHide.setImageResource(R.mipmap.btn_shang);
            }
        });
        conDiamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the game first, then posts the event tagged "game" for subscribers.
                returnMain();
                EventBus.getDefault().post("noCoinsReturn", "game");

            }
        });
        btRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("recharge", "game");
                // After recharge, both the panel and its toggle are hidden, so the panel cannot be
                // reopened from here.
                conDiamond.setVisibility(View.GONE);
                imgShowHide.setVisibility(View.GONE);
            }
        });

        // 初始化 SCREEN 宽、高
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The larger side is always stored as the width, so the sizes describe landscape even if
        // the display reports portrait. For example, 1080x2400 becomes 2400x1080.
        if (dm.widthPixels>dm.heightPixels){
            SCREEN_WIDTH = dm.widthPixels;
            SCREEN_HEIGHT = dm.heightPixels;
        }else {
            SCREEN_WIDTH = dm.heightPixels;
            SCREEN_HEIGHT = dm.widthPixels;
        }
        // 计算横屏实际分辨率与配置尺寸的比率
        Globe.landscapeScaleWidht = (float) SCREEN_WIDTH / Globe.landscapeSW;
        Globe.landscapeScaleHeight = (float) SCREEN_HEIGHT / Globe.landscapeSH;


        skDpi.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //更改 dpi 值
                tvDpi.setText(progress + "");
                // Maps the seek bar position to 0.7 plus 0.1 per step: 0 gives 0.7, 3 gives 1.0
                // and 10 gives 1.7.
                multiple = progress * 0.1 + 0.7;
                Log.d("PlayGameActivity", "onProgressChanged: multiple==" + multiple);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        proportion1.setOnClickListener(v -> {
            proportion1.setBackgroundResource(R.mipmap.btn_r);
            proportion2.setBackgroundResource(R.drawable.bg_border_performance);
            gameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ZOOM_WIDTH = SCREEN_WIDTH;
                    ZOOM_HEIGHT = SCREEN_HEIGHT;
                    // Same 16:9 cap as the initial layout: the width is limited to height /
                    // 0.5625, so 2400x1080 becomes 1920x1080.
                    int target_height = (int) (ZOOM_HEIGHT * 1.0 / 0.5625);


                    if (ZOOM_WIDTH > target_height) {
                        ZOOM_WIDTH = target_height;
                    }
                    if (WhaleCloud.getInstance().isLegcyView()) {
                        // The view is looked up lazily. When it is first found, the other renderer
                        // is hidden so only one surface is shown.
                        if (mVideoViewLegacy == null) {
                            mVideoViewLegacy = (SurfaceView) PlayGameActivity.this.findViewById(R.id.video_render_legacy);
                            mVideoViewLegacy.bringToFront();

                            if (mVideoView != null) {
                                mVideoView.setVisibility(View.GONE);
                            }
                        }
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoViewLegacy.getLayoutParams();
                        lp.width = ZOOM_WIDTH;
                        lp.height = ZOOM_HEIGHT;
                        mVideoViewLegacy.bringToFront();
                        mVideoViewLegacy.setLayoutParams(lp);
                        mVideoViewLegacy.addOnLayoutChangeListener(OnVideoViewLayoutChange);
                        WhaleCloud.getInstance().initVideoViewLegacy(mVideoViewLegacy);
                    } else {
                        if (mVideoView == null) {
                            mVideoView = (JySurfaceView) PlayGameActivity.this.findViewById(R.id.video_render);
                            mVideoView.jySetScaleType(JySurfaceView.ScaleType.ASPECT_FULL_SCREEN);
                            if (mVideoViewLegacy != null) {
                                mVideoViewLegacy.setVisibility(View.GONE);
                            }
                        }
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                        lp.width = ZOOM_WIDTH;
                        lp.height = ZOOM_HEIGHT;
                        mVideoView.jySetScaleType(mScalingType);
                        mVideoView.setLayoutParams(lp);
                        mVideoView.addOnLayoutChangeListener(OnVideoViewLayoutChange);
                        WhaleCloud.getInstance().initVideoView(mVideoView);
                    }
                }
            });

        });

        // Stretches the video to the whole screen and resizes NetworkCursor to match, so the mouse
        // touch area still covers the video. This relies on the video view found earlier in initUI
        // being non-null.
        proportion2.setOnClickListener(v -> {
            proportion2.setBackgroundResource(R.mipmap.btn_r);
            proportion1.setBackgroundResource(R.drawable.bg_border_performance);
            gameLayout.post(() -> {
                // ZOOM_W stays 0 until the resize below has been applied, then takes the full
                // screen size.
                ZOOM_W = 0;
                if (WhaleCloud.getInstance().isLegcyView()) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoViewLegacy.getLayoutParams();
                    lp.width = SCREEN_WIDTH;
                    lp.height = SCREEN_HEIGHT;
                    mVideoViewLegacy.setLayoutParams(lp);

                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                    lp.width = SCREEN_WIDTH;
                    lp.height = SCREEN_HEIGHT;
                    mVideoView.setLayoutParams(lp);
                }
                FrameLayout.LayoutParams NetworkCursorlp = (FrameLayout.LayoutParams) NetworkCursor
                        .getLayoutParams();
                NetworkCursorlp.width = SCREEN_WIDTH;
                NetworkCursorlp.height = SCREEN_HEIGHT;
                NetworkCursor.setLayoutParams(NetworkCursorlp);

                ZOOM_W = SCREEN_WIDTH;
                ZOOM_H = SCREEN_HEIGHT;
            });
        });

        speed1.setOnClickListener(v -> {
            // The highlight moves only when setCodeRate returns true; otherwise the previous
            // choice stays highlighted. speed1 to speed5 pass 6 to 10.
            if (setCodeRate(6)) {
                speed1.setBackgroundResource(R.mipmap.btn_r);
                speed2.setBackgroundResource(R.drawable.bg_border_performance);
                speed3.setBackgroundResource(R.drawable.bg_border_performance);
                speed4.setBackgroundResource(R.drawable.bg_border_performance);
                speed5.setBackgroundResource(R.drawable.bg_border_performance);
            }
        });
        speed2.setOnClickListener(v -> {
            if (setCodeRate(7)) {
                speed1.setBackgroundResource(R.drawable.bg_border_performance);
                speed2.setBackgroundResource(R.mipmap.btn_r);
                speed3.setBackgroundResource(R.drawable.bg_border_performance);
                speed4.setBackgroundResource(R.drawable.bg_border_performance);
                speed5.setBackgroundResource(R.drawable.bg_border_performance);
            }
        });
        speed3.setOnClickListener(v -> {
            if (setCodeRate(8)) {
                speed1.setBackgroundResource(R.drawable.bg_border_performance);
                speed2.setBackgroundResource(R.drawable.bg_border_performance);
                speed3.setBackgroundResource(R.mipmap.btn_r);
                speed4.setBackgroundResource(R.drawable.bg_border_performance);
                speed5.setBackgroundResource(R.drawable.bg_border_performance);
            }
        });
        speed4.setOnClickListener(v -> {
            if (setCodeRate(9)) {
                speed1.setBackgroundResource(R.drawable.bg_border_performance);
                speed2.setBackgroundResource(R.drawable.bg_border_performance);
                speed3.setBackgroundResource(R.drawable.bg_border_performance);
                speed4.setBackgroundResource(R.mipmap.btn_r);
                speed5.setBackgroundResource(R.drawable.bg_border_performance);
            }
        });
        speed5.setOnClickListener(v -> {
            if (setCodeRate(10)) {
                speed1.setBackgroundResource(R.drawable.bg_border_performance);
                speed2.setBackgroundResource(R.drawable.bg_border_performance);
                speed3.setBackgroundResource(R.drawable.bg_border_performance);
                speed4.setBackgroundResource(R.drawable.bg_border_performance);
                speed5.setBackgroundResource(R.mipmap.btn_r);
            }
        });
        //键盘
        handle1.setOnClickListener(v -> {

            // Acts only when IsGameInput is true. Ismode becomes 1 and handle2 is re-enabled only
            // when IsKeyBoard is also true. The chosen option is disabled so it cannot be clicked
            // again.
            if (IsGameInput) {
                handle1.setEnabled(false);
                handle1.setBackgroundResource(R.mipmap.btn_r);
                set_button.setVisibility(View.VISIBLE);
                if(MNKeyboard!=null){
                    MNKeyboard.setVisibility(View.VISIBLE);

                }
                if (IsKeyBoard) {
                    NetworkKeyboard.setVisibility(View.GONE);
                    Ismode = 1;    //1键盘
                    handle2.setEnabled(true);
                    handle2.setBackgroundResource(R.drawable.bg_border_performance);
                    custom_button_yg.setVisibility(View.VISIBLE);
                }

            }

        });
        //摇杆
        handle2.setOnClickListener(v -> {
            // Mirror of handle1: acts only when IsKeyBoard is true. Ismode becomes 2 and
            // MNKeyboard is hidden only when IsGameInput is also true.
            if (IsKeyBoard) {
                handle2.setEnabled(false);
                handle2.setBackgroundResource(R.mipmap.btn_r);
                NetworkKeyboard.setVisibility(View.VISIBLE);
                set_button.setVisibility(View.GONE);
                if (IsGameInput) {
                    handle1.setBackgroundResource(R.drawable.bg_border_performance);
                    handle1.setEnabled(true);
                    Ismode = 2;
                    if(MNKeyboard!=null){
                        MNKeyboard.setVisibility(View.GONE);
                    }
                    custom_button_yg.setVisibility(View.GONE);
                }

            }

        });
        //鼠标模式 1
        handle3.setOnClickListener(v -> {
            // Switches only from the other mode, so a repeated click changes nothing.
            if (shubiao_mode == 2) {
                shubiao_mode = 1;
                handle3.setEnabled(false);
                handle3.setBackgroundResource(R.mipmap.btn_r);
                handle4.setEnabled(true);
                handle4.setBackgroundResource(R.drawable.bg_border_performance);

            }

        });
        //鼠标模式 2
        handle4.setOnClickListener(v -> {
            if (shubiao_mode == 1) {
                shubiao_mode = 2;
                handle4.setEnabled(false);
                handle4.setBackgroundResource(R.mipmap.btn_r);
                handle3.setEnabled(true);
                handle3.setBackgroundResource(R.drawable.bg_border_performance);
            }

        });

        handle5.setOnClickListener(v -> {
            // handle5 and handle6 keep yaogan_right and yaogan_right2 mutually exclusive.
            // btn_right_close true means yaogan_right2 is the one shown.
            if (btn_right_close) {
                btn_right_close = false;
                handle5.setBackgroundResource(R.mipmap.btn_r);
                handle6.setBackgroundResource(R.drawable.bg_border_performance2);
                custom_button_yg.setText("Right Joystick: Show");
                yaogan_right2.setVisibility(View.GONE);
                yaogan_right.setVisibility(View.VISIBLE);
            }

        });

        handle6.setOnClickListener(v -> {
            if (!btn_right_close) {
                btn_right_close = true;
                handle6.setBackgroundResource(R.mipmap.btn_r);
                handle5.setBackgroundResource(R.drawable.bg_border_performance2);
                custom_button_yg.setText("Right Joystick: Hide");
                yaogan_right2.setVisibility(View.VISIBLE);
                yaogan_right.setVisibility(View.GONE);
            }

        });

        //点击显示菜单
        menu_set.setOnClickCallBackListener(new MyButton.OnClickCallBackListener() {
            @Override
            public void onActionDown() {
                // Toggles on press rather than on release. The wifi label always follows the
                // menu's visibility.
                if (menu.getVisibility() == View.GONE) {
                    menu.setVisibility(View.VISIBLE);
                    wifi.setVisibility(View.VISIBLE);
                } else {
                    menu.setVisibility(View.GONE);
                    wifi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onActionMove(float xDistance, float yDistance) {

            }
        });
        //沉浸模式
        Move_show_hide.setOnClickCallBackListener(new MyButton.OnClickCallBackListener() {
            @Override
            public void onActionDown() {
                Config.keyEvent_time = 0;
                // Branches on the state before the toggle at the end. True means the controls are
                // hidden now and get shown.
                if (Config.is_immersion) {
                    if (HandleCL != null) {
                        HandleCL.setVisibility(View.VISIBLE);
                    }

                    Move_show_hide.setBackgroundResource(R.mipmap.yingcang);
                    Move_show_hide.setText("Hide");
                    if (menu_yincanganjian != null) {
                        menu_yincanganjian.setImageResource(R.mipmap.btn_yincanganjian);
                    }

                } else {
                    if (HandleCL != null) {
                        HandleCL.setVisibility(View.GONE);
                    }
                    Move_show_hide.setBackgroundResource(R.mipmap.xianshi);
                    Move_show_hide.setText("Show");
                    if (menu_yincanganjian != null) {
                        menu_yincanganjian.setImageResource(R.mipmap.btn_anjianxinashi);
                    }
                }
                Config.is_immersion = !Config.is_immersion;
            }

            @Override
            public void onActionMove(float xDistance, float yDistance) {

            }
        });

        // An empty listener makes the panel clickable, so touches on it are consumed and do not
        // reach the views underneath.
        seting.setOnClickListener(v -> {
        });

        //震动
        zd.setOnClickListener(v -> {
            isShock = !isShock;
            if (isShock) {
                zd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.wei2, 0);
                // On is stored as "1".
                AppConfigFileImpl.saveParams(getApplicationContext(), "isShock", "1");
            } else {
                zd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.wei, 0);
                AppConfigFileImpl.saveParams(getApplicationContext(), "isShock", "");
            }
        });

        //关闭设置
        close_set.setOnClickListener(v -> seting.setVisibility(View.GONE));

        // Same as the settings panel: touches on the menu background are consumed.
        menu.setOnClickListener(v -> {
        });

        //退出
        menu_exit.setOnClickListener(v -> {
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            showDialog("Exit Game", "Are you sure？", "Exit", "Minimize Game",
                    new IDialogTwoView() {
                        @Override
                        public void onItemViewClickListener(int index) {
                            // Index 1 sends the user to the home screen without finishing this
                            // activity. Any other index leaves through returnMain.
                            if (index == 1) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                returnMain();
                            }
                        }
                    });

        });

        //菜单设置
        menu_setting.setOnClickListener(v -> {

            seting.setVisibility(View.VISIBLE);
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            selectSet(0);

        });
        //画面设置
        menu_huamianshezhi.setOnClickListener(v -> {

            seting.setVisibility(View.VISIBLE);
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            selectSet(3);

        });

        //隐藏按键
        menu_yincanganjian.setOnClickListener(v -> {

            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            // Same flip as the Move_show_hide handler, but this one also shows or hides
            // NetworkKeyboard when Ismode is 2.
            if (Config.is_immersion) {
                if (Move_show_hide != null) {
                    Move_show_hide.setBackgroundResource(R.mipmap.yingcang);
                    Move_show_hide.setText("Hide");
                }


                if (Ismode == 1) {
                    if (HandleCL != null) {
                        HandleCL.setVisibility(View.VISIBLE);
                    }
                } else if (Ismode == 2) {
                    NetworkKeyboard.setVisibility(View.VISIBLE);
                }

                if (menu_yincanganjian != null) {
                    menu_yincanganjian.setImageResource(R.mipmap.btn_yincanganjian);
                }

            } else {


                if (Ismode == 1) {
                    if (HandleCL != null && select != null) {
                        HandleCL.setVisibility(View.GONE);
                    }
                } else if (Ismode == 2) {
                    NetworkKeyboard.setVisibility(View.GONE);
                }
                if (Move_show_hide != null) {
                    Move_show_hide.setBackgroundResource(R.mipmap.xianshi);
                    Move_show_hide.setText("Show");
                }
                if (menu_yincanganjian != null) {
                    menu_yincanganjian.setImageResource(R.mipmap.btn_anjianxinashi);
                }

            }
            Config.is_immersion

                    = !Config.is_immersion;

        });
        //输入键盘
        menu_keyboard.setOnClickListener(v -> {
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            // Records that the input keyboard was opened from the menu before showing it.
            showKeyboard=true;
            new KeyboardUtil(PlayGameActivity.this, PlayGameActivity.this).showKeyboard();

        });
        //返回主界面
        menu_return.setOnClickListener(v -> {
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }

            Intent intent = new Intent(PlayGameActivity.this, MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one. This activity is not finished here.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            EventBus.getDefault().post("returnApp", "game");

        });

        //渲染
        if (WhaleCloud.getInstance().isLegcyView()) {
            mVideoViewLegacy = findViewById(R.id.video_render_legacy);
            mVideoViewLegacy.bringToFront();

        } else {
            mVideoView = findViewById(R.id.video_render);
            mVideoView.jySetScaleType(JySurfaceView.ScaleType.ASPECT_FULL_SCREEN);
        }
        // Runs from the view's queue after initUI returns, so initHandle and initSetView have
        // already run by then.
        gameLayout.post(new Runnable() {
            public void run() {

                // 比例宽度最大值
                ZOOM_WIDTH = SCREEN_WIDTH;
                ZOOM_HEIGHT = SCREEN_HEIGHT;
                // Despite its name this is the 16:9 width for the screen height. For example, 1080
                // / 0.5625 = 1920, so a 2400x1080 screen is capped to 1920x1080 while a 1920x1080
                // screen keeps its width.
                int target_height = (int) (ZOOM_HEIGHT * 1.0 / 0.5625);
                // 屏幕宽度超过16:9对应的宽度时，以16:9的宽度为准
                if (ZOOM_WIDTH > target_height) {
                    ZOOM_WIDTH = target_height;
                } else {
                    //禁用画面比例的按钮
                    proportion1.setEnabled(false);
                    proportion2.setEnabled(false);
                    proportion2.setBackgroundResource(R.drawable.bg_border_performance2);
                }

                if (WhaleCloud.getInstance().isLegcyView()) {
                    if (mVideoViewLegacy == null) {
                        mVideoViewLegacy = findViewById(R.id.video_render_legacy);
                        mVideoViewLegacy.bringToFront();

                        if (mVideoView != null) {
                            mVideoView.setVisibility(View.GONE);
                        }
                    }

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoViewLegacy.getLayoutParams();
                    lp.width = ZOOM_WIDTH;
                    lp.height = ZOOM_HEIGHT;

                    mVideoViewLegacy.bringToFront();
                    mVideoViewLegacy.setLayoutParams(lp);
                    mVideoViewLegacy.addOnLayoutChangeListener(OnVideoViewLayoutChange);
                    WhaleCloud.getInstance().initVideoViewLegacy(mVideoViewLegacy);
                } else {
                    if (mVideoView == null) {
                        mVideoView = findViewById(R.id.video_render);
                        mVideoView.jySetScaleType(JySurfaceView.ScaleType.ASPECT_FULL_SCREEN);
                        if (mVideoViewLegacy != null) {
                            mVideoViewLegacy.setVisibility(View.GONE);
                        }
                    }
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                    lp.width = ZOOM_WIDTH;
                    lp.height = ZOOM_HEIGHT;

                    mVideoView.jySetScaleType(mScalingType);
                    mVideoView.setLayoutParams(lp);
                    mVideoView.addOnLayoutChangeListener(OnVideoViewLayoutChange);
                    WhaleCloud.getInstance().initVideoView(mVideoView);
                }
            }
        });


        //鼠标触摸区域为NetworkCursor，大小与视频缩放尺寸一致
        NetworkKeyboard.post(() -> {
            FrameLayout.LayoutParams NetworkCursorlp = (FrameLayout.LayoutParams) NetworkCursor
                    .getLayoutParams();
            NetworkCursorlp.width = ZOOM_WIDTH;
            NetworkCursorlp.height = ZOOM_HEIGHT;

            NetworkCursor.setLayoutParams(NetworkCursorlp);

            NetworkCursor.setOnTouchListener(touchListener);
        });

        mImageCursor = findViewById(R.id.imageCursor);
        //初始化手柄显示
        initHandle();
        //初始化选项设置
        initSetView();
    }

}
