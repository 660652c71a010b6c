package com.Spark.Cloud;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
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
import androidx.constraintlayout.widget.Group;
import com.Spark.Cloud.NetHander.NetHander;
import com.Spark.Cloud.Utils.CountDownTimerUtil;
import com.Spark.Cloud.Utils.GameBuyDialog;
import com.Spark.Cloud.Utils.JoystickView3;
import com.Spark.Cloud.Utils.MoveButton;
import com.Spark.Cloud.Utils.MyButton;
import com.Spark.Cloud.Utils.PeterTimeCountRefresh;
import com.Spark.Cloud.Utils.time.SubscribeTimeManage;
import com.zjrx.common.util.LogUtil;
import com.zjrx.jyengine.JySurfaceView;
import com.zjrx.jyengine.eventbus.MouseEvent;
import com.zjrx.jyengine.input.tController;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that hosts the game video view together with the on-screen gamepad buttons, joysticks,
 * d-pad, menus, settings panels, latency display and purchase dialog.
 */
public class PlayGameActivity extends Activity {
    public static final String TAG = "PlayGameActivity";
    /**
     * Static, so one value is shared by every instance of this activity and survives when an
     * instance is recreated; it starts at 0.
     */
    public static int longPress;

    boolean IsGameInput;
    boolean IsGameMouse;
    boolean IsKeyBoard;

    private GameFrameLayOut gameLayout;
    JySurfaceView mVideoView;
    SurfaceView mVideoViewLegacy;
    private ConstraintLayout loadingCL;
    private ConstraintLayout HandleCL;
    private RelativeLayout qosLayout;
    private TextView qosTextView;
    private ImageView loading;
    private ProgressBar progressbar1;
    private ImageView menu_yincanganjian;
    private ImageView menu_keyboard;
    private ImageView menu_return;
    private ImageView menu_huamianshezhi;
    private ImageView menu_setting;
    private ImageView menu_exit;

    private double multiple = 1.0;
    MoveButton yaogan_left;
    MoveButton yaogan_right;
    private JoystickView3 yaogan_right2;

    private MyButton Move_show_hide;
    MoveButton Move_start;
    MoveButton fangxiang;
    MoveButton Move_a, Move_b, Move_x, Move_y, Move_back,
            Move_lt, Move_rt, Move_lb, Move_rb, Move_ls, Move_rs;

    ImageView dpad_up;
    ImageView dpad_down;
    ImageView dpad_left;
    ImageView dpad_right;
    ImageView dpad_up_left;
    ImageView dpad_up_right;
    ImageView dpad_down_left;
    ImageView dpad_down_right;

    private ConstraintLayout content;
    private ConstraintLayout seting;
    private ConstraintLayout custom_button;
    TextView custom_button_yg;
    private TextView custom_button_default;
    private TextView custom_button_close;
    public boolean bGameStart = false;
    /**
     * Frame, screen and zoom sizes all default to 1920 by 1080, a 16:9 frame, and keep these
     * values until overwritten.
     */
    int mFrameWidth = 1920;
    int mFrameHeight = 1080;
    private int SCREEN_WIDTH = 1920;
    private int SCREEN_HEIGHT = 1080;
    int ZOOM_WIDTH = 1920;
    int ZOOM_HEIGHT = 1080;
    int ZOOM_W = 1920;
    int ZOOM_H = 1080;
    /**
     * The two orientation fields start unequal, so the first comparison between them reads as a
     * change before either is updated.
     */
    int orientation_now = Configuration.ORIENTATION_LANDSCAPE;
    int orientation_last = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Video scaling starts as ASPECT_FULL_SCREEN.
     */
    JySurfaceView.ScaleType mScalingType = JySurfaceView.ScaleType.ASPECT_FULL_SCREEN;

    private String gameData="";
    public boolean btn_right_close = false;
    public int virtual_mode = 1;
    public int shubiao_mode = 2;
    /**
     * A single controller state object and a single mouse event are created with the activity and
     * held for its lifetime.
     */
    tController player1 = new tController((byte) 0);
    MouseEvent mouseEvent = new MouseEvent();
    /**
     * The key event timer and its task stay null until created, so cancelling them needs a null
     * check first.
     */
    Timer keyEventTimer = null;
    TimerTask keyEventTimerTask = null;

    public int Ismode = 1;

    private boolean showKeyboard = false;

    int mDstx = 0;
    int mDsty = 0;

    private float downX = 0, downY = 0;//第一根手指起始按下位置坐标
    private float downX2 = 0, downY2 = 0;//第二根手指起始按下位置坐标

    private float lastMoveX = 0, lastMoveY = 0;//第一根手指按下时上一次的滑动坐标
    private float lastMoveX2 = 0, lastMoveY2 = 0;//第二根手指按下时上一次的滑动坐标

    private TextView set_control;
    private TextView set_frame;
    private TextView set_rocker;
    TextView set_button;


    private TextView zd;
    private TextView fadenum;
    private TextView wifi;
    private TextView speed1;
    private TextView speed2;
    private TextView speed4;
    private TextView speed5;

    private SeekBar skDpi;
    private TextView tvDpi;

    //隐藏和显示
    private ImageView imgShowHide;

    private ValueAnimator valueAnimator;

    private ConstraintLayout menu;

    private TextView tvCountDown;

    private int sX, sY;
    int popupPraise;
    private Button select;
    TextView back;


    private GameBuyDialog dialog;
    private ConstraintLayout conDiamond;

    private Button btRecharge;
    private ImageView close_set;

    private TextView speed3;

    private boolean consumed;

    private Group seting_g1, seting_g2, seting_g3;

    private TextView proportion1, proportion2;

    TextView handle1, handle2, handle3, handle4;
    TextView lt, lb, rt, rb;
    TextView start;
    TextView button_a;
    TextView button_b;
    TextView button_x;
    TextView button_y;
    TextView ls;
    TextView rs;

    View handleView;



    private MyButton menu_set;
    MyButton mImageCursor;

    FrameLayout NetworkCursor;
    FrameLayout NetworkKeyboard;
    FrameLayout MNKeyboard;

    private TextView handle5;
    private TextView handle6;

    private CountDownTimerUtil countDownTimerUtil;
    private boolean isInsufficientDialog = false;

    /**
     * Each oneSecond callback adds one to nounTime, so the count grows only while this listener is
     * registered and receiving ticks, not with wall time.
     */
    SubscribeTimeManage.OnTimeListener onTimeListener = new SubscribeTimeManage.OnTimeListener() {
        @Override
        public void oneSecond() {
            nounTime = nounTime + 1;
        }
    };

    private int nounTime = 0;
    /**
     * Boxed Boolean that starts as false rather than null; unboxing would throw only if it were
     * later set to null.
     */
    private Boolean isShow = false;


    private boolean isShock = false;

    private String pingNum = "";
    private String ipString = "";
    private boolean m_isPing = false;

    // Re-applies the game area whenever the video view is laid out again
    private View.OnLayoutChangeListener OnVideoViewLayoutChange = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            LogUtil.i("onLayoutChange 游戏区域 videoView " + left + "," + top + "," + right + "," + bottom);
            setGameRect();
        }
    };

    /**
     * Raw Map, so keys and values are not type-checked and reads need casts.
     */
    Map CustomButtonMap = new HashMap<>();
    /**
     * Same rule as the key event timer: null until created.
     */
    Timer sameTimer = null;
    TimerTask sameTimerTask = null;
    public boolean doubleSameTime = true;
    private long lastClickTime = 0L;
    private int point_num = 0;

    NetHander netHander = new NetHander();
    private float lastMouseX;

    private float lastMouseY;

    private float mouseEventX;
    private float mouseEventY;
    private float moveX;
    private float moveY;


}
