package com.Spark.Cloud;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.Spark.Cloud.HttpUtils.DataResponseCallback;
import com.Spark.Cloud.HttpUtils.GsonJsonUtil;
import com.Spark.Cloud.HttpUtils.ResponseDao;
import com.Spark.Cloud.NetHander.NetHander;
import com.Spark.Cloud.Utils.ActivityCollector;
import com.Spark.Cloud.Utils.AppConfigFileImpl;
import com.Spark.Cloud.Utils.AppUtil;
import com.Spark.Cloud.Utils.BaseAlertDialog;
import com.Spark.Cloud.Utils.CountDownTimerUtil;
import com.Spark.Cloud.Utils.GameBuyDialog;
import com.Spark.Cloud.Utils.IDialogTwoView;
import com.Spark.Cloud.Utils.JoystickView2;
import com.Spark.Cloud.Utils.JoystickView3;
import com.Spark.Cloud.Utils.KeyButton;
import com.Spark.Cloud.Utils.KeyboardUtil;
import com.Spark.Cloud.Utils.MoveButton;
import com.Spark.Cloud.Utils.MyButton;
import com.Spark.Cloud.Utils.PeterTimeCountRefresh;
import com.Spark.Cloud.Utils.ThreadUtil;
import com.Spark.Cloud.Utils.TipsDialog;
import com.Spark.Cloud.Utils.pingnet.PingNet;
import com.Spark.Cloud.Utils.pingnet.PingNetEntity;
import com.Spark.Cloud.Utils.time.SubscribeTimeManage;
import com.Spark.Cloud.entity.VirtualKeyListBean;
import com.Spark.Cloud.glide.GlideImageLoader;
import com.blankj.utilcode.util.RomUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zjrx.common.util.LogUtil;
import com.zjrx.jyengine.JyConfig;
import com.zjrx.jyengine.JyFeedBackEvent;
import com.zjrx.jyengine.JyGameStatusListener;
import com.zjrx.jyengine.JySurfaceView;
import com.zjrx.jyengine.WhaleCloud;
import com.zjrx.jyengine.eventbus.MouseEvent;
import com.zjrx.jyengine.input.handle.GameHandle;
import com.zjrx.jyengine.input.tController;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Activity that hosts the game video view together with the on-screen gamepad buttons, joysticks,
 * d-pad, menus, settings panels, latency display and purchase dialog.
 *
 * Full-screen host for a WhaleCloud game session. It forwards key, motion and touch input to the
 * engine, shows the loading overlay and a latency badge, and closes the game after a stretch with
 * no key presses.
 */
public class PlayGameActivity extends Activity {
    public static final String TAG = "PlayGameActivity";

    /**
     * These flags gate the handle1/handle2 control-mode buttons. When the engine sends a cursor
     * image that cannot be decoded, IsGameMouse also decides whether the built-in cursor drawable
     * or no cursor is shown.
     */
    boolean IsGameInput;
    boolean IsGameMouse;
    boolean IsKeyBoard;

    /**
     * Outer container for the video. Its post() runs the 16:9 sizing and the proportion-button
     * changes after layout, when SCREEN_WIDTH and SCREEN_HEIGHT are already set.
     */
    private GameFrameLayOut gameLayout;
    /**
     * Only the view matching WhaleCloud.isLegcyView() is looked up; the other stays null.
     * setGameRect, the proportion buttons and onDestroy each touch only the matching one.
     */
    JySurfaceView mVideoView;
    SurfaceView mVideoViewLegacy;
    /**
     * Root of the inflated on-screen gamepad layout. The immersion toggles (Move_show_hide, select
     * and the hide-keys menu item) switch its visibility and flip Config.is_immersion.
     */
    private ConstraintLayout HandleCL;
    /**
     * Debug-only panel. initUI makes it visible only when NetHander.isDebug is set, and onGameQos
     * fills qosTextView with the full QoS dump only in that mode.
     */
    private RelativeLayout qosLayout;
    private TextView qosTextView;
    /**
     * Loading overlay parts. GameLoading loads the background image into loading and animates
     * progressbar1 and fadenum from 0 to 100; event 54000 forces 100 and hides loadingCL.
     */
    private ImageView loading;
    private ProgressBar progressbar1;
    /**
     * Entries of the in-game menu panel. Each click handler first hides the panel, then opens
     * settings, toggles the pad, shows the soft keyboard, returns to the main screen or asks to
     * exit.
     */
    private ImageView menu_yincanganjian;
    private ImageView menu_keyboard;
    private ImageView menu_return;
    private ImageView menu_huamianshezhi;
    private ImageView menu_setting;
    private ImageView menu_exit;

    /**
     * Draggable pad parts. initButtonPosition moves them to the positions held in CustomButtonMap,
     * and CustomButton(false) persists any drags made in edit mode.
     */
    MoveButton yaogan_left;
    MoveButton yaogan_right;
    /**
     * Alternative right stick, shown instead of yaogan_right while btn_right_close is true.
     * handle5, handle6 and custom_button_yg swap the two views and keep that flag in step.
     */
    private JoystickView3 yaogan_right2;

    /**
     * Floating show/hide button for the on-screen pad. It resets the idle counter and flips
     * Config.is_immersion.
     */
    private MyButton Move_show_hide;
    MoveButton Move_start;
    MoveButton fangxiang;
    MoveButton Move_a, Move_b, Move_x, Move_y, Move_back,
            Move_lt, Move_rt, Move_lb, Move_rb, Move_ls, Move_rs;

    /**
     * D-pad views that send masks 1, 2, 4 and 8 through CustomOnTouchListener. The four diagonal
     * views send the sum of two of these and also feed their touch events to the two straight
     * views.
     */
    ImageView dpad_up;
    ImageView dpad_down;
    ImageView dpad_left;
    ImageView dpad_right;
    ImageView dpad_up_left;
    ImageView dpad_up_right;
    ImageView dpad_down_left;
    ImageView dpad_down_right;

    private ConstraintLayout content;
    /**
     * Settings panel opened from the menu. selectSet shows one of its three groups.
     */
    private ConstraintLayout seting;
    /**
     * Toolbar shown while the pad layout is being edited. custom_button_close leaves edit mode and
     * saves the positions.
     */
    private ConstraintLayout custom_button;
    /**
     * Toggle for the right-stick style. Its text doubles as the state, because its click handler
     * compares the label to decide which stick to show.
     */
    TextView custom_button_yg;
    private TextView custom_button_default;
    private TextView custom_button_close;
    /**
     * Set to true in onCreate together with Config.is_Playing, once intent data is present.
     */
    public boolean bGameStart = false;
    int mFrameWidth = 1920;
    int mFrameHeight = 1080;
    /**
     * Starts as portrait while orientation_now starts as landscape. The first updateLayoutSize
     * call in onCreate therefore sees a change and logs the current layout size.
     */
    int orientation_last = Configuration.ORIENTATION_PORTRAIT;
    /*视频拉伸、适配模式，详见JySurfaceView里的说明*/
    JySurfaceView.ScaleType mScalingType = JySurfaceView.ScaleType.ASPECT_FULL_SCREEN;

    public int virtual_mode = 1;
    /**
     * Idle-timeout timer and its task, created by startKeyEventSchedule when event 54000 arrives.
     * onPause cancels them but keeps the references so onResume can start a fresh schedule;
     * onDestroy clears them.
     */
    Timer keyEventTimer = null;
    TimerTask keyEventTimerTask = null;


    /**
     * True while this activity has asked for the soft keyboard. In touchpad mode it blocks cursor
     * tracking on DOWN and MOVE, and the next finger lift hides the keyboard instead of clicking.
     */
    private boolean showKeyboard = false;

    /**
     * Last cursor position as whole pixels, written by updateCursorPosition.
     */
    int mDstx = 0;
    int mDsty = 0;

    /**
     * In touchpad mode these hold coordinates already multiplied by multiple. In the other finger
     * mode downX/downY hold raw coordinates, and downX2/downY2 keep the last finger position
     * across touches so relative motion can be derived.
     */
    private float downX = 0, downY = 0;//第一根手指起始按下位置坐标
    private float downX2 = 0, downY2 = 0;//第二根手指起始按下位置坐标

    // 上次移动的坐标
    private float lastMoveX = 0, lastMoveY = 0;//第一根手指按下时上一次的滑动坐标
    private float lastMoveX2 = 0, lastMoveY2 = 0;//第二根手指按下时上一次的滑动坐标

    /**
     * Tabs of the settings panel. set_button also enters layout-edit mode; handle2 hides it while
     * NetworkKeyboard is active.
     */
    private TextView set_control;
    private TextView set_frame;
    private TextView set_rocker;
    TextView set_button;


    /**
     * zd toggles vibration (isShock), wifi is the latency badge refreshed from QoS data, and
     * speed1 to speed5 request stream quality levels 6 to 10.
     */
    private TextView zd;
    private TextView wifi;
    private TextView speed1;
    private TextView speed2;
    private TextView speed4;
    private TextView speed5;

    /**
     * Cursor sensitivity slider. Its listener sets multiple to progress × 0.1 + 0.7 and echoes the
     * progress value in tvDpi.
     */
    private SeekBar skDpi;
    private TextView tvDpi;

    //隐藏和显示
    private ImageView imgShowHide;

    /**
     * Loading-progress animation from GameLoading. It is cancelled when event 54000 arrives and in
     * onDestroy, so its update listener stops writing to the overlay views.
     */
    private ValueAnimator valueAnimator;

    private ConstraintLayout menu;

    /**
     * Shows the remaining minutes and seconds of the playable-time countdown started by
     * controlGameFromTime.
     */
    private TextView tvCountDown;

    private int sX, sY;
    /**
     * Read from the "popupPraise" field of the exit response in closeGame and onGameStop.
     */
    int popupPraise;
    /**
     * Pad button that toggles immersion. The hide-keys menu item also requires it to be non-null
     * before it hides HandleCL.
     */
    private Button select;
    TextView back;


    private GameBuyDialog dialog;
    /**
     * Low-balance banner, shown when the play-time check reports PlayableTime at or below
     * CountDownTime. Tapping it returns to the main screen and posts "noCoinsReturn".
     */
    private ConstraintLayout conDiamond;

    private Button btRecharge;
    private ImageView close_set;

    private TextView speed3;

    /**
     * Result of the last WhaleCloud.handleKeyEvent call in onKeyDown. onKeyDown returns it, so
     * keys the engine does not consume reach default handling.
     */
    private boolean consumed;

    /**
     * Setting groups; selectSet makes one of them visible and hides the other two.
     */
    private Group seting_g1, seting_g2, seting_g3;

    //性能部分
    private TextView proportion1, proportion2;

    //操作
    TextView handle1, handle2, handle3, handle4;
    /**
     * Gamepad text views. initHandle gives each a CustomOnTouchListener with its own bit mask, and
     * CustomButton switches them between live buttons and plain images.
     */
    TextView lt, lb, rt, rb;
    TextView start;
    TextView button_a;
    TextView button_b;
    TextView button_x;
    TextView button_y;
    TextView ls;
    TextView rs;

    /**
     * Inflated from layout_handle with no parent. HandleCL and every pad view are looked up inside
     * it rather than in the activity layout.
     */
    View handleView;



    /**
     * Floating button that opens and closes the menu panel together with the latency badge.
     */
    private MyButton menu_set;
    /**
     * Image drawn as the remote cursor. updateCursorPosition moves it by translation,
     * updateCursorIcon swaps its picture, and virtual mouse keys read its X and Y as the click
     * position.
     */
    MyButton mImageCursor;

    /**
     * NetworkCursor is the touch area that gets touchListener and is sized to the video.
     * NetworkKeyboard holds the virtual keys and joystick built by VirtualKey. MNKeyboard is shown
     * or hidden by the handle1 and handle2 mode buttons.
     */
    FrameLayout NetworkCursor;
    FrameLayout NetworkKeyboard;
    FrameLayout MNKeyboard;


    private CountDownTimerUtil countDownTimerUtil;
    /**
     * Set once the play-time countdown has been started. Nothing in this class clears it, so at
     * most one countdown is created per activity.
     */
    private boolean isInsufficientDialog = false;

    /**
     * Each oneSecond callback adds one to playSeconds, so the count grows only while this listener is
     * registered and receiving ticks, not with wall time.
     */
    SubscribeTimeManage.OnTimeListener onTimeListener = new SubscribeTimeManage.OnTimeListener() {
        @Override
        public void oneSecond() {
            playSeconds = playSeconds + 1;
        }
    };

    /**
     * Counted up by onTimeListener between startTime in onCreate and stopTime in onDestroy.
     */
    private int playSeconds = 0;
    /**
     * True while imgShowHide has collapsed the low-balance banner.
     */
    private Boolean isShow = false;



    /**
     * Latency string written by runPingIPprocess on a worker thread.
     */
    private String pingNum = "";
    private String ipString = "";
    /**
     * Marks a ping in progress; while it is set, runPingIPprocess returns at once. It is cleared
     * on both success and exception.
     */
    private boolean m_isPing = false;

    // Re-applies the game area whenever the video view is laid out again
    private View.OnLayoutChangeListener OnVideoViewLayoutChange = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            LogUtil.i("onLayoutChange 游戏区域 videoView " + left + "," + top + "," + right + "," + bottom);
            // setGameRect reads the video view's layout params rather than these bounds, so the
            // engine's game area follows the size set by the 16:9 sizing or the proportion
            // buttons.
            setGameRect();
        }
    };

    /**
     * 自定义按键Map
     *
     * Raw Map, so keys and values are not type-checked and reads need casts.
     */
    Map CustomButtonMap = new HashMap<>();
    /**
     * One timer slot shared by every branch of touchListener. It is cancelled and replaced on each
     * DOWN or extra finger and cancelled on lift. Each task cancels its own timer on its first
     * run, so it fires once, 20 ms after scheduling.
     */
    Timer sameTimer = null;
    TimerTask sameTimerTask = null;
    /**
     * True from a finger DOWN until the first timer task runs. Extra fingers open a new decision
     * window only while it is still true, so fingers landing after that first tick start no
     * right-click or keyboard gesture.
     */
    public boolean doubleSameTime = true;
    /**
     * Wall-clock time of the last touchpad DOWN. The first MOVE past 10 px compares against it:
     * under 500 ms means a plain drag, 500 ms or more means a held left button.
     */
    private long lastClickTime = 0L;
    /**
     * Fingers currently down: DOWN sets it to 1, POINTER_DOWN and POINTER_UP adjust it, and UP
     * resets it to 0. The pending timer task reads it to tell a two-finger from a three-finger
     * gesture.
     */
    private int point_num = 0;

    /**
     * Client for backend requests: game exit, session stop, play-time updates, loading image,
     * settings, quality level and error logs.
     */
    NetHander netHander = new NetHander();

    /**
     * Cursor position at the end of the previous drag. Each new drag adds the finger's offset from
     * downX/downY to it.
     */
    private float lastMouseY;

    /**
     * Current cursor position, clamped to 0 through SCREEN_WIDTH and 0 through SCREEN_HEIGHT. It
     * is copied into lastMouseX/lastMouseY when a drag ends.
     */
    private float mouseEventX;
    private float mouseEventY;



	/**
	 * moveX and moveY stay 0 from DOWN until the first MOVE. The touchpad UP treats (0, 0) as
	 * "never moved", so a tap without any MOVE counts as a click.
	 */
	private float moveX; //移動位置X坐標
	private float moveY; //移動位置Y坐標

    /**
	 * This is static, so every instance shares the same long-press state. It is reset to 0 on each
	 * DOWN and by the delayed release after UP. 3 marks a two- or three-finger gesture, whose lift
	 * neither clicks left nor hides the keyboard that it showed, but still releases the buttons.
	 */
	public static int longPress = 0; //0：未長按，1：500毫秒內已移動，2：按住超過500毫秒後移動，執行左鍵長按











	/**
	 * Turns finger input on NetworkCursor into mouse status for the engine. shubiao_mode 2 works
	 * as a relative touchpad; any other mode places the cursor under the finger. An exception is
	 * printed and makes it return false; otherwise it returns true and consumes the event.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			try {

				Log.w("onTouch", "2" + v);
				// Any touch on the cursor area resets the idle counter that startKeyEventSchedule
				// raises, so touch-only play does not time out.
				Config.keyEvent_time = 0;

				// Only finger input is converted. Non-finger tools are first offered to the engine
				// by dispatchTouchEvent; if they reach this listener, they are consumed without
				// effect.
				if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER ) { //TOOL_TYPE_FINGER
					// 手機觸屏模擬PC滑鼠：單擊為左鍵，雙指按下為右鍵，三指按下切換鍵盤
					if (shubiao_mode == 2) { // 觸摸屏 mode

						// Touchpad mode: the cursor moves by the finger's offset from its DOWN
						// point, a short lift clicks, two fingers press the right button and three
						// fingers toggle the soft keyboard.
						switch (event.getActionMasked()) {
							// Each extra finger cancels the pending task and may arm a new 20 ms
							// one, so the gesture is judged by how many fingers are down 20 ms
							// after the last one landed. Example: a second finger 10 ms after the
							// first leaves point_num at 2 when the task runs, giving a right
							// click.
							case MotionEvent.ACTION_POINTER_DOWN:
								// 多指點擊
								point_num += 1;

								if (sameTimer != null) {
									sameTimer.cancel();
									sameTimer = null;
								}
								if (sameTimerTask != null) {
									sameTimerTask.cancel();
									sameTimerTask = null;
								}
								// The new window opens only while doubleSameTime is still true,
								// that is before any timer task has run since DOWN. A finger added
								// later changes point_num but starts no gesture.
								if (doubleSameTime && sameTimer == null) {
									sameTimer = new Timer();
									sameTimerTask = new TimerTask() {
										@Override
										public void run() {
											if (sameTimer != null) {
												sameTimer.cancel();
												sameTimer = null;
											}
											if (sameTimerTask != null) {
												sameTimerTask.cancel();
												sameTimerTask = null;
											}
											doubleSameTime = false;

											// Two fingers: longPress 3 keeps the lift from sending
											// a left click. The lift's delayed release still runs,
											// because longPress is not 1, and clears the right
											// button again.
											if (point_num == 2) {
												longPress = 3;
												mouseEvent.set_leftButton(false);
												mouseEvent.set_RightButton(true);
												mouseEvent.set_ScrollButton(false);

												WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

												System.out.println("LQQQQQ event.getAction() = 2同時按下");
											} else if (point_num == 3) {
												longPress = 3;

												// 三指按下時切換鍵盤
												if (showKeyboard == true) {
													showKeyboard = false;

													runOnUiThread(() -> {
														new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).hideKeyboard();
													});
												} else {
													showKeyboard = true;

													runOnUiThread(() -> {
														new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).showKeyboard();
													});
												}

												System.out.println("LQQQQQ event.getAction() = 3同時按下");
											}

										}
									};
									// A 100 ms period is given, but the task cancels its own timer
									// on the first run, so it fires once after 20 ms.
									sameTimer.schedule(sameTimerTask, 20, 100);
								}
								break;
							// Lifting the last finger returns point_num to 0, whatever the gesture
							// was.
							case MotionEvent.ACTION_UP:

								point_num = 0;

								// While the keyboard flag is set, lifting the last finger of a later
								// touch only hides the keyboard. No click or cursor bookkeeping runs.
								if (showKeyboard == true && longPress != 3) {
									showKeyboard = false;

									runOnUiThread(() -> {
										new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).hideKeyboard();
									});
								} else {

						// 在MOVE結束時記錄離開屏幕的位置
						float x = event.getX(0) * (float) multiple;
						float y = event.getY(0) * (float) multiple;

						// Cancel any pending task so a multi-finger decision or resend scheduled
						// during the touch cannot fire after the lift.
						if (sameTimer != null) {
							sameTimer.cancel();

							sameTimer = null;
						}
						if (sameTimerTask != null) {
							sameTimerTask.cancel();

							sameTimerTask = null;
						}

						// Tap test: either no MOVE since DOWN, or the lift lies within 10 px of
						// the DOWN point on both axes, in multiple-scaled units. Example: DOWN at
						// (200, 300) and UP at (206, 295) differ by 6 and 5, so this counts as a
						// tap.
						if ((moveX == 0 && moveY == 0) || ((Math.abs(x - downX) < 10) && (Math.abs(y - downY) < 10))) {
							// 距離沒有超過10像素，執行左鍵單擊
							if (longPress == 0) {
								mouseEvent.set_leftButton(true);
								mouseEvent.set_RightButton(false);
								mouseEvent.set_ScrollButton(false);

								System.out.println("LQQQQQ event.getAction() = 手指移動位置按下滑鼠左鍵");
								// 發送滑鼠數據
								WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
							}
						}

						// 10 ms after the lift every button is released, except after a plain drag
						// (longPress 1), where none was pressed. longPress then returns to 0 for
						// the next touch.
						new Handler().postDelayed(() -> {
							if (longPress != 1) {
								// 重置滑鼠按鍵_左鍵
								mouseEvent.set_leftButton(false);
								mouseEvent.set_RightButton(false);
								mouseEvent.set_ScrollButton(false);

								System.out.println("LQQQQQ event.getAction() = 手指移動位置離開滑鼠左鍵");
								// 發送滑鼠數據
								WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
							}

							longPress = 0;
						}, 10);

								// The cursor's final position becomes the base that the next drag
								// offsets from.
								lastMouseX = mouseEventX;
								lastMouseY = mouseEventY;

								// Clearing lastMoveX/lastMoveY makes the first MOVE of the next
								// drag send zero relative motion instead of a jump from this
								// drag's last point.
								lastMoveX = 0;
								lastMoveY = 0;
								mouseEvent.x_rel = 0f;
								mouseEvent.y_rel = 0f;

							}
							break;
						// A new touch records its start and arms a one-shot task that resends the
						// current mouse state after 20 ms, unless a second finger cancels it
						// first.
						case MotionEvent.ACTION_DOWN:
							point_num = 1;

							// While the keyboard is up, DOWN records nothing. MOVE also stays
							// inert, and the lift only hides the keyboard.
							if (showKeyboard == false) {
								// 记录触摸屏幕的起始位置
								downX = event.getX(0) * (float) multiple;
								downY = event.getY(0) * (float) multiple;

								// Reset to 0 so the tap test on UP sees a touch with no movement
								// until MOVE writes real values.
								moveX = 0;
								moveY = 0; //移動位置Y坐標

								longPress = 0;

								// Start time for the long-press decision made on the first MOVE
								// beyond 10 px.
								lastClickTime = System.currentTimeMillis();
								// 開始計時_清空所有
								doubleSameTime = true;
								// Arms only when no task is pending. The task sets doubleSameTime
								// to false, which closes the window for multi-finger gestures.
								if (sameTimer == null) {
									sameTimer = new Timer();
									if (sameTimerTask != null) {
										sameTimerTask.cancel();
										sameTimerTask = null;
									}
									sameTimerTask = new TimerTask() {
										@Override
										public void run() {
											if (sameTimer != null) {
												sameTimer.cancel();
												sameTimer = null;
											}
											if (sameTimerTask != null) {
												sameTimerTask.cancel();
												sameTimerTask = null;
											}
											doubleSameTime = false;

											System.out.println("LQQQQQ event.getAction() = mouseEvent");
											// 發送滑鼠數據
											WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
										}
									};
									sameTimer.schedule(sameTimerTask, 20, 100);
								}
							}

							break;
						case MotionEvent.ACTION_MOVE:

							if (showKeyboard == false) {
								// 计算滑动距离并更新鼠標位置
								moveX = event.getX(0) * (float) multiple;
								moveY = event.getY(0) * (float) multiple;

								float deltaX = moveX - downX;
								float deltaY = moveY - downY;

								// The first MOVE beyond 10 px on either axis classifies the touch
								// once. Example: leaving the 10 px box 300 ms after DOWN gives
								// longPress 1 (the cursor moves, no button is held). Leaving it at
								// 700 ms gives 2 and presses the left button, turning the drag
								// into a held-button drag that the delayed release on UP ends.
								if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
									// 移動超過10像素就不再判斷長按動作
									long currentTime = System.currentTimeMillis();
									long holdTime = currentTime - lastClickTime;
									if (longPress == 0 && holdTime < 500) {
										longPress = 1;
									} else if (longPress == 0 && holdTime >= 500) {
										longPress = 2;
										mouseEvent.set_leftButton(true);
										mouseEvent.set_RightButton(false);
										mouseEvent.set_ScrollButton(false);

										System.out.println("LQQQQQ event.getAction() = 手指移動位置按下滑鼠左鍵");
										// 發送滑鼠數據
										WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
									}
								}


								// The new cursor position is the previous drag's end plus the
								// finger's offset, clamped to the screen. Example: base 500, DOWN
								// at x 100 and finger at x 160 give 560. A result of -40 becomes
								// 0, and one above SCREEN_WIDTH becomes SCREEN_WIDTH.
								float newLeft = deltaX + lastMouseX;
								float newTop = deltaY + lastMouseY;
								mouseEventX = newLeft <= 0 ? 0 : newLeft >= SCREEN_WIDTH ? SCREEN_WIDTH : newLeft;
								mouseEventY = newTop <= 0 ? 0 : newTop >= SCREEN_HEIGHT ? SCREEN_HEIGHT : newTop;
								// 发送鼠标移动事件
								if ((lastMoveX != 0)) {
									float x_rel = moveX - lastMoveX;
									float y_rel = moveY - lastMoveY;


									mouseEvent.x_rel = x_rel;
									mouseEvent.y_rel = y_rel;

								}else{
									mouseEvent.x_rel = 0f;
									mouseEvent.y_rel = 0f;
								}

								mouseEvent.x = mouseEventX;
								mouseEvent.y = mouseEventY;
								// Kept for the next MOVE's relative step.
								lastMoveX = moveX;
								lastMoveY = moveY;
								// 更新鼠標圖標位置
								updateCursorPosition(mouseEventX,mouseEventY);
								// 發送滑鼠數據
								WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

							}

							break;
						// Only adjusts the count; a task that has already fired is not affected.
						case MotionEvent.ACTION_POINTER_UP:
							point_num -= 1;
							break;
					}
				} else {
					//非觸摸屏 mode


						if (event.getActionMasked() == MotionEvent.ACTION_UP) {

					// Lift in absolute mode: cancel the pending resend, click if the finger stayed
					// near its DOWN point, then release all buttons 10 ms later.
					point_num = 0;


					// 在MOVE結束時記錄離開屏幕的位置,並定义阈值判断是否视为单击
					if (sameTimer != null) {
						sameTimer.cancel();

						sameTimer = null;
					}
					if (sameTimerTask != null) {
						sameTimerTask.cancel();

						sameTimerTask = null;
					}

					// Raw coordinates; absolute mode does not apply multiple.
					float x = event.getX(0);
					float y = event.getY(0);

					// Same 10 px tap test as touchpad mode, but without the "never moved"
					// shortcut. Example: DOWN at (50, 80) and UP at (55, 84) clicks; UP at (70,
					// 80) does not.
					if ((Math.abs(x - downX) < 10) && (Math.abs(y - downY) < 10)) {
						// 距離沒有超過10像素，執行左鍵單擊
						if (longPress == 0) {
							mouseEvent.set_leftButton(true);
							mouseEvent.set_RightButton(false);
							mouseEvent.set_ScrollButton(false);

							System.out.println("LQQQQQ event.getAction() = 手指移動位置按下滑鼠左鍵");
							// 發送滑鼠數據
							WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
						}
					}


					// Unlike touchpad mode, this release runs whatever longPress is, so a right
					// button held by a two-finger gesture is also cleared.
					new Handler().postDelayed(() -> {
						// 重置滑鼠按鍵
						mouseEvent.set_leftButton(false);
						mouseEvent.set_RightButton(false);
						mouseEvent.set_ScrollButton(false);

						System.out.println("LQQQQQ event.getAction() = 手指移動位置離開滑鼠左鍵");
						// 發送滑鼠數據
						WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

						longPress = 0;
					}, 10);


					// Same bookkeeping as the touchpad lift: the base cursor position is copied
					// from mouseEventX/mouseEventY and relative motion is cleared.
					lastMouseX = mouseEventX;
					lastMouseY = mouseEventY;
					lastMoveX = 0;
					lastMoveY = 0;

					mouseEvent.x_rel = 0f;
					mouseEvent.y_rel = 0f;


				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					// 当用户点击屏幕时执行的代码

					if (showKeyboard == true) {
						// A tap anywhere hides a keyboard opened earlier, then still moves the
						// cursor to the touch point.
						showKeyboard = false;

						runOnUiThread(() -> {
							new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).hideKeyboard();
						});
					}


					point_num = 1;


					// 记录触摸屏幕的起始位置
					float x = event.getX(0);
					float y = event.getY(0);

					// Negative coordinates, possible when a finger slides past the view edge, are
					// clamped to 0. This mode has no upper clamp.
					x = x < 0 ? 0 : x;
					y = y < 0 ? 0 : y;


					mouseEvent.x = x;
					mouseEvent.y = y;
					// the lift is a click only near this point
					downX = x;
					downY = y;

					// Relative motion is the jump from the previous finger position, which
					// downX2/downY2 keep across touches. Example: the last touch ended at (100,
					// 100) and a new tap lands at (400, 250), so x_rel is 300 and y_rel is 150.
					lastMoveX2 = x - downX2;
					lastMoveY2 = y - downY2;


					if (lastMoveX2 == 0 && lastMoveY2 == 0) {

						mouseEvent.x_rel = 0f;
						mouseEvent.y_rel = 0f;

					} else {

						mouseEvent.x_rel = lastMoveX2;
						mouseEvent.y_rel = lastMoveY2;

					}

					//更新相對位置信息
					downX2 = x;
					downY2 = y;

					// 更新鼠標圖標位置
					updateCursorPosition(downX2,downY2);


					// 开始计时_清空所有
					doubleSameTime = true;
					// The one-shot task resends the new absolute position after 20 ms, unless a
					// second finger replaces it first.
					if (sameTimer == null) {
						sameTimer = new Timer();

						if (sameTimerTask != null) {
							sameTimerTask.cancel();

							sameTimerTask = null;
						}

						sameTimerTask = new TimerTask() {
							@Override
							public void run() {

								if (sameTimer != null) {
									sameTimer.cancel();

									sameTimer = null;
								}
								if (sameTimerTask != null) {
									sameTimerTask.cancel();

									sameTimerTask = null;
								}
								doubleSameTime = false;
								System.out.println("LQQQQQ event.getAction() = sameTimer");
								// 發送滑鼠數據
								WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

							}
						};
						sameTimer.schedule(sameTimerTask, 20, 100);
					}

				} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {

							// Absolute drag: each MOVE puts the cursor under the finger and sends
							// the step from the previous sample as relative motion.
							float x = event.getX(0);
							float y = event.getY(0);

							x = x < 0 ? 0 : x;
							y = y < 0 ? 0 : y;


					mouseEvent.x = x;
					mouseEvent.y = y;

					lastMoveX2 = x - downX2;
					lastMoveY2 = y - downY2;


					if (lastMoveX2 == 0 && lastMoveY2 == 0) {
						mouseEvent.x_rel = 0f;
						mouseEvent.y_rel = 0f;
					} else {
						mouseEvent.x_rel = lastMoveX2;
						mouseEvent.y_rel = lastMoveY2;
					}

					//更新相對位置信息
					downX2 = x;
					downY2 = y;

					// 更新鼠標圖標位置
					updateCursorPosition(downX2,downY2);
					// 發送滑鼠數據
					WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

				} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
					// 多指點擊
					point_num += 1;

					// 开始计时_清空所有
					if (sameTimer != null) {
						// Same multi-finger window as touchpad mode: two fingers right-click and
						// three toggle the keyboard, judged 20 ms after the last finger lands.
						sameTimer.cancel();

						sameTimer = null;
					}
					if (sameTimerTask != null) {
						sameTimerTask.cancel();

						sameTimerTask = null;
					}
					if (doubleSameTime && sameTimer == null) {
						sameTimer = new Timer();
						sameTimerTask = new TimerTask() {
							@Override
							public void run() {
								if (sameTimer != null) {
									sameTimer.cancel();
									sameTimer = null;
								}
								if (sameTimerTask != null) {
									sameTimerTask.cancel();
									sameTimerTask = null;
								}
								doubleSameTime = false;

								if (point_num == 2) {
									longPress = 3;
									mouseEvent.set_leftButton(false);
									mouseEvent.set_RightButton(true);
									mouseEvent.set_ScrollButton(false);

									WhaleCloud.getInstance().sendMouseStatus(mouseEvent);

									System.out.println("LQQQQQ event.getAction() = 2同時按下");
								} else if (point_num == 3) {
									longPress = 3;

									// 三指按下時切換鍵盤
									if (showKeyboard == true) {
										showKeyboard = false;

										runOnUiThread(() -> {
											new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).hideKeyboard();
										});
									} else {
										showKeyboard = true;

										runOnUiThread(() -> {
											new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this).showKeyboard();
										});
									}

									System.out.println("LQQQQQ event.getAction() = 3同時按下");
								}
							}
						};
						sameTimer.schedule(sameTimerTask, 20, 100);
					}
					} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
						// Count only; a decision already made is unchanged.
						point_num -= 1;
					}
				}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// On an exception the event is left unconsumed for this view.
				return false;
			}


			return true;
		}
	};


    int orientation_now = Configuration.ORIENTATION_LANDSCAPE;
    /**
     * JSON string from the "GameData" intent extra, passed unchanged to the WhaleCloud start or
     * reconnect call.
     */
    private String gameData = ""; // 游戏数据
    private ConstraintLayout loadingCL; // 加载视图

    /**
     * Number of QoS samples received. updateGameInfo ignores the first 10 and averages from the
     * 11th on.
     */
    public long count = 0;
    private int[] diamondNum = new int[0];

    /**
     * startTime and stopTime pair the registration of onTimeListener: onCreate registers it and
     * onDestroy unregisters it, so the listener does not outlive the activity.
     */
    private void startTime(){
        SubscribeTimeManage.getInstance().register(onTimeListener);
    }

    private void stopTime(){
        SubscribeTimeManage.getInstance().unregister(onTimeListener);
    }



    /**
     * Window flags keep the screen on and lay the window out full screen. Android requires
     * requestWindowFeature to come before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        hideBottomUIMenu();

        setContentView(R.layout.activity_game);
        // Registered before the early-finish check; onDestroy unregisters in both cases.
        EventBus.getDefault().register(this);
        gameData = getIntent().getStringExtra("GameData");
        Log.i("PlayGameActivity", "onCreate: gameData==" + gameData);
        // Without game data no session is started and the activity closes at once.
        if (gameData == null || gameData.equals("")) {
            finish();
            return;
        }
        ActivityCollector.addActivity(PlayGameActivity.this);
        // Views must exist before startGame, because engine callbacks and posted runnables read
        // them.
        initUI();
        // A missing mode extra starts a normal session.
        JyConfig.START_GAME_MODE start_game_mode = (JyConfig.START_GAME_MODE) getIntent().getSerializableExtra("start_game_mode");
        if (start_game_mode == null) {
            start_game_mode = JyConfig.START_GAME_MODE.GAME_MODE_NORMAL;
        }
        // The idle timer task also reads Config.is_Playing and stops itself once it is false.
        Config.is_Playing = this.bGameStart = true;
        // The zd toggle stores the vibration preference as "1" or ""; any non-empty value means
        // on.
        if (TextUtils.isEmpty(AppConfigFileImpl.getStringParams(getApplicationContext(), "isShock"))) {
            isShock = false;
        }else {
            isShock = true;
        }
        if (zd != null){
            if (isShock){
                zd.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.wei2, 0);
            }else {
                zd.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.wei, 0);
            }
        }
        netHander.logActivie();
        // Sends the loading-image and settings requests, then starts the engine session.
        startGame(start_game_mode);
        updateLayoutSize();
        startTime();
    }

    /**
     * A schedule exists only after event 54000 started one. onPause cancelled it but kept the
     * references, so a new timer is built here. Config.keyEvent_time is not reset, so idle time
     * counted before the pause carries on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (keyEventTimerTask != null && keyEventTimer != null) {
            startKeyEventSchedule();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (keyEventTimer != null) {
            keyEventTimer.cancel();
        }
        if (keyEventTimerTask != null) {
            keyEventTimerTask.cancel();
        }
    }

    /**
     * Stops every timer, the loading animation and the countdown, releases the video view, and
     * unregisters the time and event-bus listeners.
     */
    @Override
    protected void onDestroy() {
        if (keyEventTimer != null) {
            keyEventTimer.cancel();
            keyEventTimer = null;
        }
        if (keyEventTimerTask != null) {
            keyEventTimerTask.cancel();
            keyEventTimerTask = null;
        }
        if (sameTimer != null) {
            sameTimer.cancel();
            sameTimer = null;
        }
        if (sameTimerTask != null) {
            sameTimerTask.cancel();
            sameTimerTask = null;
        }
        if (valueAnimator != null){
            valueAnimator.cancel();
        }
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        if (refresh != null){
            refresh.cancel();
        }
        stopTime();
        // Pauses requests on the application-level Glide manager, not a per-activity one.
        Glide.with(this.getApplicationContext()).pauseRequests();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * Any orientation other than portrait is treated as landscape; updateLayoutSize then logs the
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("onLayoutChange SCREEN_WIDTH: " + SCREEN_WIDTH + " " + "SCREEN_HEIGHT:" + SCREEN_HEIGHT);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation_now = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation_now = Configuration.ORIENTATION_LANDSCAPE;
        }
        updateLayoutSize();
    }


    /**
     * Every key down first resets the idle counter. BACK never reaches the engine: it opens the
     * exit dialog and is consumed. Other keys go to WhaleCloud, and its result decides whether
     * default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("PlayGameActivity", "HHHH-onKeyDown: keyCode==" + keyCode);
        Log.d("PlayGameActivity", "HHHH-onKeyDown: event==" + event.toString());
        onKeyEvent(keyCode, true);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dialog choices: onSure closes the game, returnApp goes to the main screen with the
            // game still running, and cancel restores the immersive system bars.
            showDialog("Exit Game", "Are you sure?", "Exit", "Minimize Game", new IDialogTwoView() {
                @Override
                public void cancel() {
                    hideBottomUIMenu();
                }

                @Override
                public void onSure() {
                    closeGame();
                }

                @Override
                public void returnApp() {
                    returnMain();
                }
            });
            return true;
        }
        consumed = WhaleCloud.getInstance().handleKeyEvent(keyCode, event, true);
        return consumed;
    }

    /**
     * Can be called from timer tasks and network callbacks, since the toast is posted to the UI
     * thread. It uses the application context rather than this activity.
     */
    final void showUItoast(String toastText) {
        try {
            runOnUiThread(() -> Toast.makeText(App.getInstance().getApplicationContext(), toastText, Toast.LENGTH_SHORT).show());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key ups go to the engine first; an unconsumed BACK only re-hides the system bars. Key ups do
     * not reset the idle counter.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (WhaleCloud.getInstance().handleKeyEvent(keyCode, event, false)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideBottomUIMenu();
            return true;
        }

        return false;
    }

    /**
     * Every generic motion event, such as a physical gamepad stick or a mouse, goes to the engine,
     * and normal view dispatch is skipped.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        LogUtil.d("...dispatchGenericMotionEvent:" + ev);
        return WhaleCloud.getInstance().dispatchGenericMotionEvent(ev);
    }

    /**
     * Non-finger touches, such as stylus or mouse, are offered to the engine first and fall back
     * to views only when it declines. Finger touches always take the view path to touchListener.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
            if (WhaleCloud.getInstance().dispatchGenericMotionEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }



    /**
     * Counts idle seconds in Config.keyEvent_time, which input handlers set back to 0. Any earlier
     * timer is cancelled first so only one counts at a time.
     */
    public void startKeyEventSchedule() {
        if (keyEventTimer != null) {
            keyEventTimer.cancel();
            keyEventTimer = null;
        }
        if (keyEventTimerTask != null) {
            keyEventTimerTask.cancel();
            keyEventTimerTask = null;
        }

        keyEventTimer = new Timer();

        keyEventTimerTask = new TimerTask() {
            @Override
            public void run() {
                Config.keyEvent_time += 1;
                // Once the game stops playing, the timer is cancelled, but this tick still runs
                // the checks below.
                if (!Config.is_Playing) {
                    if (keyEventTimer != null) {
                        keyEventTimer.cancel();
                        keyEventTimer = null;
                    }
                    if (keyEventTimerTask != null) {
                        keyEventTimerTask.cancel();
                        keyEventTimerTask = null;
                    }
                }
                // Exact equality shows the warning on one tick only. If input resets the counter
                // and idle time reaches the threshold again, the warning shows again.
                if (Config.keyEvent_time == Config.time_out_prealarm) {
                    showUItoast("You haven't responded for a long time，exit game in 60s.");
                } else if (Config.keyEvent_time >= Config.time_out_max_second) {
                    if (keyEventTimer != null) {
                        keyEventTimer.cancel();
                        keyEventTimer = null;
                    }
                    if (keyEventTimerTask != null) {
                        keyEventTimerTask.cancel();
                        keyEventTimerTask = null;
                    }
                    closeGame();
                }
            }
        };
        // The first tick runs immediately, then once a second.
        keyEventTimer.schedule(keyEventTimerTask, 0, 1000);
    }

    /**
     * Only key downs reset the counter; source_id is not read.
     */
    public void onKeyEvent(int source_id, boolean action) {
        if (action) {
            Config.keyEvent_time = 0;
        }
    }

    //region 监测网速
    public void runPingIPprocess(String ipTmp) {
        if (m_isPing) {
            return;
        }
        m_isPing = true;
        // The ping runs on a ThreadUtil worker, and its result is only stored in pingNum.
        ThreadUtil.INST.excute(() -> {
            try {
                PingNetEntity ping_entity = new PingNetEntity(ipTmp, 3, 5, new StringBuffer());
                PingNetEntity obj_ping = PingNet.ping(ping_entity);
                pingNum = obj_ping.getPingTime();
                m_isPing = false;
                Log.d("PlayGameActivity", "startGame onEvent pingNum: " + pingNum + "| ");
            } catch (Exception e) {
                m_isPing = false;
                e.printStackTrace();
            }
        });
    }

    //endregion

    private String gameConfig = "";
    /**
     * Loading image URL and animation length in seconds, filled by GameLoading.
     */
    String s_LoadBgImage = "";
    int loadingTime = 0;


    /**
     * Engine callbacks for one session; UI changes inside are posted with runOnUiThread.
     */
    JyGameStatusListener mListener = new JyGameStatusListener() {
        @Override
        public void onGameStarting() {
            Log.i("PlayGameActivity", "onGameStarting: ");
        }

        @Override
        public void onGameBegin() {
            Log.i("PlayGameActivity", "onGameBegin: ");
        }

        @Override
        public void onGameFeedBack(JyFeedBackEvent fdevent) {
            // Feedback event 6 carries a cursor image; event 8 asks for the soft keyboard.
            if (fdevent.eventID == 6) {
                // 更新鼠标光标
                updateCursorIcon(fdevent.cursorIcon, fdevent.x_offset, fdevent.y_offset);
            } else if (fdevent.eventID == 8) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard = true;
                        KeyboardUtil mUtil = new KeyboardUtil(PlayGameActivity.this, App.getInstance().getApplicationContext());
                        mUtil.showKeyboard();
                    }
                });

            }
        }

        @Override
        public void onGameStop() {
            Log.i("PlayGameActivity", "onGameStop: ");
            // The exit is reported and "ExitGame" posted only while ActivityCollector still lists
            // activities. The activity finishes in every case.
            if (ActivityCollector.activities != null && ActivityCollector.activities.size() > 0) {
                ActivityCollector.removeActivity(PlayGameActivity.this);
                netHander.exitGame(Config.gamePara.my_GameId, new DataResponseCallback<ResponseDao>() {
                    @Override
                    public void onResponseSuccess(ResponseDao responseDao) {
                        // The exit response data is cast to String. A missing popupPraise is
                        // logged, and GameEndSen still runs.
                        String data = (String) responseDao.getData();
                        Log.d("PlayGameActivity", "onResponseSuccess: ==" + responseDao.getData());
                        try {
                            JSONObject response = new JSONObject(data);
                            popupPraise = response.getInt("popupPraise");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GameEndSen(data);
                    }

                    @Override
                    public void onResponseFail(String msg) {

                    }
                });
                // The session stop is sent without waiting for the exit reply.
                netHander.stopSession(Config.gamePara.sc_id);
                // Records "true" or "false" for whether a physical gamepad was connected.
                Config.is_SolidHandle = String.valueOf(isHandelEnter());
                Log.i("PlayGameActivity", "onGameStop2: ");
                EventBus.getDefault().post("ExitGame", "game");
            }
            finish();
        }

        @Override
        public void onGameQos(Map<String, String> qos) {
            try {

                // Debug builds also assemble the QoS panel text; both branches update the latency
                // badge the same way.
                if (NetHander.isDebug) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("会话ID: " + qos.get("sc_id") + "\n");
                    buffer.append("GS: " + qos.get("GS") + "\n");
                    buffer.append("GS IP: " + qos.get("GS IP") + "\n");
                    buffer.append("解码器: " + qos.get("decoder") + "\n");
                    buffer.append("解码: " + qos.get("DecodeMs") + "ms  " + qos.get("FrameWidthReceived") + "x" + qos.get("FrameHeightReceived") + " " + qos.get("FrameRateOutput") + "fps\n");
                    buffer.append("网络延迟: " + qos.get("Rtt") + "ms\n");
                    buffer.append("网络丢包: " + qos.get("packetsLost") + "包 " + qos.get("percent") + "\n");
                    buffer.append("实时网速: " + qos.get("RBW_kBps") + "\n");
                    buffer.append("设备型号:" + Build.MODEL + "\n");
                    buffer.append("设备厂家:" + Build.MANUFACTURER + "\n");
                    buffer.append("云游戏版本:" + WhaleCloud.getInstance().getVersionName() + "\n");
                    buffer.append("网络类型:" + qos.get("networkType") + "\n");
                    buffer.append("账号:" + CocosMethods.userId + "\n");
                    buffer.append("会员等级:" + Config.vipType + "\n");
                    if (JyConfig.getInstance().localIP != null) {
                        buffer.append("设备地址: " + qos.get("localIP") + " " + qos.get("location") + "\n");
                    }
                    buffer.append("时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    // A non-numeric Rtt throws NumberFormatException into the outer catch. That
                    // sample then skips the badge, the play-time check and the statistics.
                    Config.gamePing = Integer.parseInt(qos.get("Rtt"));
                    String Ms = Config.gamePing + "ms";
                    runOnUiThread(() -> {
                        if (wifi.getVisibility() == View.VISIBLE) {
                            // Badge colour by round-trip time: up to 61 ms green, 62 to 130 ms
                            // orange, above 130 ms red. Example: 45 shows wifi_1, 100 shows
                            // wifi_2, 150 shows wifi_3. The badge changes only while it is
                            // visible.
                            if (Config.gamePing > 61 && Config.gamePing <= 130) {
                                wifi.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wifi_2, 0, 0, 0);
                                wifi.setTextColor(Color.parseColor("#FF9431"));
                                wifi.setText(Ms);
                            } else if (Config.gamePing > 130) {
                                wifi.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wifi_3, 0, 0, 0);
                                wifi.setTextColor(Color.parseColor("#FF2020"));
                                wifi.setText(Ms);
                            } else {
                                wifi.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wifi_1, 0, 0, 0);
                                wifi.setTextColor(Color.parseColor("#90FF7E"));
                                wifi.setText(Ms);
                            }
                        }
                        qosTextView.setText(buffer);
                    });
                } else {
                    Config.gamePing = Integer.parseInt(qos.get("Rtt"));
                    String Ms = Config.gamePing + "ms";
                    runOnUiThread(() -> {
                        if (wifi.getVisibility() == View.VISIBLE) {
                            if (Config.gamePing > 61 && Config.gamePing <= 130) {
                                wifi.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wifi_2, 0, 0, 0);
                                wifi.setTextColor(Color.parseColor("#FF9431"));
                                wifi.setText(Ms);
                            } else if (Config.gamePing > 130) {
                                wifi.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wifi_3, 0, 0, 0);
                                wifi.setTextColor(Color.parseColor("#FF2020"));
                                wifi.setText(Ms);
                            } else {
                                wifi.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wifi_1, 0, 0, 0);
                                wifi.setTextColor(Color.parseColor("#90FF7E"));
                                wifi.setText(Ms);
                            }
                        }
                    });
                }

                // QoS samples double as the clock for play-time checks, which controlGameFromTime
                // limits to one request per 60 seconds.
                controlGameFromTime();

                updateGameInfo(qos);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onError(int error_code, String error_Msg) {

            Log.i("PlayGameActivity", "startGame onError: " + error_code + "| " + error_Msg);

            onGameError(error_code, error_Msg);
        }

        @Override
        public void onEvent(int source_id, String msg) {
            switch (source_id) {
                case 30002: {
                    // A missing save ("NoSuchKey") is not reported as a failure.
                    if (!msg.contains("NoSuchKey")) {
                        showUItoast("该游戏存档获取失败，如有疑问请反馈给客服，代码30002。");
                    }
                    break;
                }
                case 30003: {
                    showUItoast("该游戏存档修改失败，如有疑问请反馈给客服，代码30003。");
                    break;
                }
                case 30004: {
                    showUItoast("该游戏没有新的游戏进度哦，存档未更新。");
                    break;
                }
                case 44101: {
                    showUItoast("服务等级切换失败");
                    break;
                }
                // Recognised codes that need no action.
                case 52000:
                case 53000:
                case 53100:
                case 54001: {
                    break;
                }
                case 54000: {
                    // 游戏就绪：开始计时并关闭加载页
                    startKeyEventSchedule();

                    // The loading animation is cancelled first so its listener cannot write a
                    // lower value after the forced 100. The overlay stays visible one more second.
                    runOnUiThread(() -> {
                        if (valueAnimator != null){
                            valueAnimator.cancel();
                        }
                        fadenum.setText("100");
                        if (progressbar1 != null){
                            progressbar1.setProgress(100);
                        }
                        new Handler().postDelayed(() -> loadingCL.setVisibility(View.GONE),1000);
                    });

                    break;
                }
                case 54101: {
                    showUItoast("修改成功");
                    break;
                }
                default: {
                    Log.i("PlayGameActivity", "startGame onEvent default: " + source_id + "| " + msg);
                    break;
                }
            }
        }

        @Override
        public void onForwardMsgFromGs(String msg) {
        }
    };

    /**
     * Time of the last play-time request; starting at 0 lets the first check run at once.
     */
    long cur_Time = 0;
    long last_Time = 0;
    /**
     * Retry budget for play-time responses that cannot be read; see controlGameFromTime.
     */
    int UpdatePlayTimeOverTimeCount = 2;

    /**
     * Countdown created when playable time runs low. It is cancelled on "paysuccess", when more
     * time is reported, and in onDestroy.
     */
    private PeterTimeCountRefresh refresh;




    //帧数
    private TextView fadenum;


    /**
     * Fallback size used by setGameRect when the video view has no positive layout width and
     * height.
     *
     * Bounds used to clamp the dragged cursor position.
     *
     * Defaults only; initUI replaces them with the real landscape size.
     */
    private int SCREEN_WIDTH = 1920, SCREEN_HEIGHT = 1080;    /* 屏幕宽、高的像素大小*/
    /**
     * Video view size after the 16:9 cap; also used to size the cursor touch area.
     */
    int ZOOM_WIDTH = 1920, ZOOM_HEIGHT = 1080;  /*视频应该缩放到的宽、高*/
    /**
     * proportion2 sets these to the full screen size; ZOOM_W holds 0 while that change is applied.
     */
    int ZOOM_W = 1920, ZOOM_H = 1080;  /*黑边被去除后的视频宽、高*/


    /**
     * 2 is the touchpad-style cursor (default); 1 places the cursor under the finger. handle3 and
     * handle4 switch between them.
     */
    public int shubiao_mode = 2;
    /**
     * 1 means the custom pad layout (HandleCL), 2 means NetworkKeyboard virtual keys. It decides
     * which of them the hide-keys menu item toggles.
     */
    public int Ismode = 1;

    /**
     * Binds views and listeners, measures the landscape screen size, posts the video sizing to run
     * after layout, and finally builds the pad and settings views.
     */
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
        // isShow true collapses the banner and shows the down arrow; false expands it again.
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
        // Tapping the banner leaves the game running, returns to the main screen and posts
        // "noCoinsReturn".
        conDiamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnMain();
                EventBus.getDefault().post("noCoinsReturn", "game");

            }
        });
        // The "recharge" event is handed to subscribers elsewhere; here the banner and its arrow
        // are only hidden.
        btRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("recharge", "game");
                conDiamond.setVisibility(View.GONE);
                imgShowHide.setVisibility(View.GONE);
            }
        });

        // 初始化 SCREEN 宽、高
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is always the longer side, whatever the current orientation. Example: a portrait
        // 1080x2400 display gives SCREEN_WIDTH 2400 and SCREEN_HEIGHT 1080.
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
                // Example: progress 0 gives 0.7, 3 gives about 1.0 and 8 gives 1.5. Touchpad mode
                // multiplies finger coordinates by this value, so higher values move the cursor
                // further per finger distance.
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

        // Fits the video to 16:9 at full height, the same sizing initUI posts at start. Example: a
        // 2160x1000 screen gives (int)(1000 / 0.5625) = 1777, so the video becomes 1777x1000.
        proportion1.setOnClickListener(v -> {
            proportion1.setBackgroundResource(R.mipmap.btn_r);
            proportion2.setBackgroundResource(R.drawable.bg_border_performance);
            gameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ZOOM_WIDTH = SCREEN_WIDTH;
                    ZOOM_HEIGHT = SCREEN_HEIGHT;
                    int target_width = (int) (ZOOM_HEIGHT * 1.0 / 0.5625);


                    if (ZOOM_WIDTH > target_width) {
                        ZOOM_WIDTH = target_width;
                    }
                    // Looks up the matching view if needed, resizes it, attaches the layout
                    // listener and hands the view to the engine again.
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
                    // The mouse touch area shrinks back with the video, as proportion2 widens it.
                    FrameLayout.LayoutParams NetworkCursorlp = (FrameLayout.LayoutParams) NetworkCursor.getLayoutParams();
                    NetworkCursorlp.width = ZOOM_WIDTH;
                    NetworkCursorlp.height = ZOOM_HEIGHT;
                    NetworkCursor.setLayoutParams(NetworkCursorlp);
                }
            });

        });

        // Stretches the video and the cursor area to the whole screen. It uses the view matching
        // isLegcyView() directly, so that view must already have been looked up.
        proportion2.setOnClickListener(v -> {
            proportion2.setBackgroundResource(R.mipmap.btn_r);
            proportion1.setBackgroundResource(R.drawable.bg_border_performance);
            gameLayout.post(() -> {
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
            // The highlight moves only if setCodeRate returns true, which it does once the request
            // is sent, before the server answers.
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

            // Switches to the custom pad layout only when IsGameInput is set. The NetworkKeyboard
            // side and Ismode change only if IsKeyBoard is also set.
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
            // Switches to NetworkKeyboard virtual keys when IsKeyBoard is set. The custom pad is
            // hidden and Ismode becomes 2 only if IsGameInput is also set.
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
            // Each mouse-mode button acts only when the other mode is active, and disables itself
            // once selected.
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

        // handle5 shows the MoveButton right stick and handle6 the JoystickView3 one. Each also
        // updates custom_button_yg's text, since that button reads its own label as state.
        handle5.setOnClickListener(v -> {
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
                // The latency badge shows and hides with the menu, and onGameQos updates it only
                // while it is visible.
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
                // Resets idle time. Config.is_immersion true means the pad is hidden; it is
                // flipped after the views are updated.
                Config.keyEvent_time = 0;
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

        // An empty click listener makes the panel clickable, so taps on its background do not
        // reach the views underneath.
        seting.setOnClickListener(v -> {
        });

        //震动
        zd.setOnClickListener(v -> {
            // Stores "1" or "" so onCreate can restore the preference next time.
            isShock = !isShock;
            if (isShock) {
                zd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.wei2, 0);
                AppConfigFileImpl.saveParams(getApplicationContext(), "isShock", "1");
            } else {
                zd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.wei, 0);
                AppConfigFileImpl.saveParams(getApplicationContext(), "isShock", "");
            }
        });

        //关闭设置
        close_set.setOnClickListener(v -> seting.setVisibility(View.GONE));

        // Empty listener, so the menu panel swallows taps on its background.
        menu.setOnClickListener(v -> {
        });

        //退出
        menu_exit.setOnClickListener(v -> {
            // The exit dialog answers through onItemViewClickListener: index 1 opens the launcher
            // home screen with the game left running, and any other index returns to the main
            // screen.
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            showDialog("Exit Game", "Are you sure？", "Exit", "Minimize Game",
                    new IDialogTwoView() {
                        @Override
                        public void onItemViewClickListener(int index) {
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

            // Tab 0 shows the control group.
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
            // 3 falls into selectSet's last branch, the frame group.
            selectSet(3);

        });

        //隐藏按键
        menu_yincanganjian.setOnClickListener(v -> {

            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            // Unlike Move_show_hide, this toggles whichever control set Ismode selects. Hiding the
            // custom pad also requires select to be non-null.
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
            Config.is_immersion = !Config.is_immersion;

        });
        //输入键盘
        menu_keyboard.setOnClickListener(v -> {
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            // Marks the keyboard as shown, so touchpad input stays inert and the next tap hides
            // it.
            showKeyboard=true;
            new KeyboardUtil(PlayGameActivity.this, PlayGameActivity.this).showKeyboard();

        });
        //返回主界面
        menu_return.setOnClickListener(v -> {
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }

            // Same steps as returnMain, except that the engine's mute state is left unchanged.
            Intent intent = new Intent(PlayGameActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            EventBus.getDefault().post("returnApp", "game");

        });

        //渲染
        if (WhaleCloud.getInstance().isLegcyView()) {
            // Early lookup of the matching video view; the posted runnable below looks it up again
            // if it is still null.
            mVideoViewLegacy = findViewById(R.id.video_render_legacy);
            mVideoViewLegacy.bringToFront();

        } else {
            mVideoView = findViewById(R.id.video_render);
            mVideoView.jySetScaleType(JySurfaceView.ScaleType.ASPECT_FULL_SCREEN);
        }
        // Runs after the container is laid out, by which time SCREEN_WIDTH and SCREEN_HEIGHT are
        // set above.
        gameLayout.post(new Runnable() {
            public void run() {

                // 比例宽度最大值
                ZOOM_WIDTH = SCREEN_WIDTH;
                ZOOM_HEIGHT = SCREEN_HEIGHT;
                // The 16:9 width for the screen height. For example, 1080
                // / 0.5625 = 1920, so a 2400x1080 screen is capped to 1920x1080 while a 1920x1080
                // screen keeps its width.
                int target_width = (int) (ZOOM_HEIGHT * 1.0 / 0.5625);
                // 屏幕宽度超过16:9对应的宽度时，以16:9的宽度为准
                if (ZOOM_WIDTH > target_width) {
                    ZOOM_WIDTH = target_width;
                } else {
                    //禁用画面比例的按钮
                    proportion1.setEnabled(false);
                    // On screens no wider than 16:9 both ratio options give the same size, so both
                    // buttons are disabled. Example: 1440x1080 gives a target of 1920, which the
                    // width does not exceed, so this branch runs.
                    proportion2.setEnabled(false);
                    proportion2.setBackgroundResource(R.drawable.bg_border_performance2);
                }

                // Resizes the chosen view, listens for its layout changes so setGameRect follows
                // them, and hands the view to the engine.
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
            // The cursor touch area takes ZOOM_WIDTH and ZOOM_HEIGHT as they are when this runs.
            // touchListener is attached only here, so touches before this point are not handled.
            FrameLayout.LayoutParams NetworkCursorlp = (FrameLayout.LayoutParams) NetworkCursor
                    .getLayoutParams();
            NetworkCursorlp.width = ZOOM_WIDTH;
            NetworkCursorlp.height = ZOOM_HEIGHT;

            NetworkCursor.setLayoutParams(NetworkCursorlp);

            NetworkCursor.setOnTouchListener(touchListener);
        });

        // initHandle has to run before any initSetView listener fires, since those listeners use
        // yaogan_right, yaogan_right2 and the pad views it finds.
        mImageCursor = findViewById(R.id.imageCursor);
        //初始化手柄显示
        initHandle();
        //初始化选项设置
        initSetView();
    }


    /**
     * handle5 selects the MoveButton right stick, handle6 the JoystickView3 one.
     */
    private TextView handle5,handle6;










    /**
     * When true, yaogan_right2 (JoystickView3) is shown and yaogan_right hidden; when false, the
     * reverse.
     */
    public boolean btn_right_close = false;






    /**
     * 初始化设置视图及自定义按键相关监听
     */

    private void initSetView(){
        seting_g1 = findViewById(R.id.seting_g1);
        seting_g2 = findViewById(R.id.seting_g2);
        seting_g3 = findViewById(R.id.seting_g3);

        set_control = findViewById(R.id.set_control);
        set_frame = findViewById(R.id.set_frame);
        set_rocker = findViewById(R.id.set_rocker);
        set_button = findViewById(R.id.set_button);

        custom_button = findViewById(R.id.custom_button);

        set_control.setOnClickListener(v -> {
            selectSet(0);
        });
        // Opening the stick tab also syncs the highlight of handle5 and handle6 with
        // btn_right_close.
        set_rocker.setOnClickListener(v -> {
            selectSet(1);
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
        // Enters layout-edit mode: menu widgets are hidden, and Config.s_keyboard makes every
        // CustomOnTouchListener ignore touches while buttons are dragged.
        set_button.setOnClickListener(v -> {
            seting.setVisibility(View.GONE);
            wifi.setVisibility(View.GONE);
            menu_set.setVisibility(View.GONE);
            custom_button.setVisibility(View.VISIBLE);
            Config.s_keyboard = true;
            CustomButton(Config.s_keyboard);
        });

        // Leaving edit mode saves CustomButtonMap through CustomButton(false).
        custom_button_close.setOnClickListener(v -> {
            custom_button.setVisibility(View.GONE);
            menu_set.setVisibility(View.VISIBLE);
            Config.s_keyboard = false;
            CustomButton(Config.s_keyboard);
        });



        /**
         * 恢复默认按键
         */
        custom_button_default.setOnClickListener(v -> {
            // Resets the map entries and moves the buttons; nothing is saved until edit mode is
            // closed.
            initDefault();
            initButtonPosition();
        });

        /**
         * 切换右摇杆显示
         */
        custom_button_yg.setOnClickListener(v -> {
            // The label is the state: "Right Joystick: Show" switches to JoystickView3 and sets
            // btn_right_close; any other text switches back.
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

    private void selectSet(int set_position){
        // 0 shows seting_g2 (control) and 1 shows seting_g3 (stick). Any other value, such as the
        // 2 and 3 used by callers, shows seting_g1 (frame).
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

    private void setGameRect() {
        if (WhaleCloud.getInstance().isLegcyView()) {
            // A positive layout width and height are an explicit size from the 16:9 sizing or
            // proportion2. MATCH_PARENT and WRAP_CONTENT are negative, and then the whole screen
            // is used. Example: after the cap on a 2400x1080 screen the rect is 0, 0, 1920, 1080.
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
            // Each entry is applied only if it is present and non-empty. A number that fails to
            // parse throws out of the try, so the buttons after it keep their current positions.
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


    /**
     * A single controller state object and a single mouse event are created with the activity and
     * held for its lifetime.
     *
     * One controller state is shared by every on-screen control. Each listener changes it and then
     * sends the whole object.
     */
    tController player1 = new tController((byte) 0);



    public void initHandle() {
        // Inflated with no parent; every pad view below is looked up in this view.
        handleView = LayoutInflater.from(this).inflate(R.layout.layout_handle, null);
        HandleCL = handleView.findViewById(R.id.HandleCL);

        // The saved layout is JSON written by an earlier CustomButton(false); without it the
        // default positions are computed.
        String Custom = AppConfigFileImpl.getStringParams(getApplicationContext(), "CustomButton");
        if (!TextUtils.isEmpty(Custom)) {
            Log.d("PlayGameActivity", "CustomButton   " + Custom);
            // The saved map replaces the whole field. Keys missing from it stay missing, and
            // initButtonPosition leaves those buttons at their layout positions.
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

        // Must come after all the MoveButton lookups, because it calls setPosition on each of
        // them.
        initButtonPosition();


        // Gamepad button bit masks sent through CustomOnTouchListener
        button_a = handleView.findViewById(R.id.button_a);
        button_a.setOnTouchListener(new CustomOnTouchListener((short) 4096, false));
        button_b = handleView.findViewById(R.id.button_b);
        button_b.setOnTouchListener(new CustomOnTouchListener((short) 8192, false));
        button_x = handleView.findViewById(R.id.button_x);
        button_x.setOnTouchListener(new CustomOnTouchListener((short) 16384, false));
        button_y = handleView.findViewById(R.id.button_y);
        // -32768 is the short with only bit 15 set, continuing 4096, 8192 and 16384 (bits 12 to
        // 14).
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
        // 5 is up (1) plus left (4); 9, 6 and 10 combine the other pairs the same way. The event
        // also goes to the two straight views, and true is returned so the diagonal consumes the
        // touch.
        dpad_up_left.setOnTouchListener(new CustomOnTouchListener((short) 5, true) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                Config.keyEvent_time = 0;
                Log.w("PlayGameActivity", "stick x=" + xa + "  y=" + ya);
                // true writes the left stick and false the right. Every stick update resets idle
                // time and sends the whole controller state.
                player1.setXY(xa, ya, true);
                WhaleCloud.getInstance().sendGamepadStatus(player1);
            }

            @Override
            public void onVibrator() {
                // Haptic feedback fires only when the vibration preference is on; it ignores the
                // system-wide haptic setting.
                if (isShock) {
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

        // Drives the same right-stick values as joystick_right, without haptic feedback.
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
            // select is not a gamepad button; it toggles the pad's visibility and
            // Config.is_immersion.
            Config.keyEvent_time = 0;
            if (Config.is_immersion) {
                if (HandleCL != null) {
                    HandleCL.setVisibility(View.VISIBLE);
                }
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
        // lt and rt (1024 and 2048) become trigger values in CustomOnTouchListener instead of
        // button bits.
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

        // Starts the pad in its live state; CustomButton(true) clears these and
        // CustomButton(false) sets them again.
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



    /**
     * true: enters layout editing (buttons inert, plain images);
     * false: saves the edited positions and restores the normal buttons.
     */
    public void CustomButton(boolean isCan) {
        // Edit mode shows static images, and the d-pad loses its background entirely.
        if (isCan) {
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

            button_a.setBackgroundResource(R.mipmap.play_a);
            button_b.setBackgroundResource(R.mipmap.play_b);
            button_x.setBackgroundResource(R.mipmap.play_x);
            button_y.setBackgroundResource(R.mipmap.play_y);
            start.setBackgroundResource(R.mipmap.start);
            back.setBackgroundResource(R.mipmap.back);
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
            // initHandle reloads the saved positions the next time the activity starts.
            String json = GsonJsonUtil.stringToJsonString(CustomButtonMap);
            Log.d("PlayGameActivity", "yaogan_left   " + json);
            AppConfigFileImpl.saveParams(getApplicationContext(), "CustomButton", json);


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




    /**
     * Stores the position and moves the cursor image on the UI thread, so touch handlers and drag
     * keys can call it directly.
     */
    public void updateCursorPosition(float x, float y) {
        mDstx = (int) x;
        mDsty = (int) y;
        // Copied into effectively final locals for the lambda, since mDstx/mDsty may change before
        // it runs.
        int dstX = mDstx;
        int dstY = mDsty;
        if (NetworkKeyboard != null) {
            runOnUiThread(() -> {
                mImageCursor.setTranslationX(dstX);
                mImageCursor.setTranslationY(dstY);

            });
        }
    }
    public void updateCursorIcon(byte[] data, byte colorIndex, byte alpha) {
        try {
            // A null data array throws inside the try and leaves the cursor image unchanged. Bytes
            // that do not decode give a null bitmap, which is handled below.
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            runOnUiThread(() -> {
                if (NetworkKeyboard != null) {

                    if (bmp != null) {
                        mImageCursor.setBackground(new BitmapDrawable(getResources(), bmp));
                    } else {
                        // An undecodable image falls back to the built-in cursor, or to no cursor
                        // when IsGameMouse is set.
                        if (!IsGameMouse)
                            mImageCursor.setBackgroundResource(R.drawable.cursor);
                        else
                            mImageCursor.setBackground(null);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void updateLayoutSize() {
        if(WhaleCloud.getInstance().isLegcyView())
        {
            // Logs only when the orientation changed since the previous call, then records the new
            // one.
            if (orientation_now != orientation_last) {
                LogUtil.i("updateLayoutSize SCREEN_WIDTH: " + orientation_last + "-->" + orientation_now);
                orientation_last = orientation_now;
                if (orientation_now == Configuration.ORIENTATION_PORTRAIT) {
                    LogUtil.i("updateLayoutSize gameLayout : " + mVideoViewLegacy.getLayoutParams().width + " x " + mVideoViewLegacy.getLayoutParams().height);
                } else {
                    LogUtil.i("updateLayoutSize gameLayout : " + mVideoViewLegacy.getLayoutParams().width + " x " + mVideoViewLegacy.getLayoutParams().height);
                }
            }
        }else {
            if (orientation_now != orientation_last)
            {
                LogUtil.i("updateLayoutSize orientation: "+orientation_last+"-->"+orientation_now);
                orientation_last = orientation_now;
                if (orientation_now == Configuration.ORIENTATION_PORTRAIT) {
                    LogUtil.i("ORIENTATION_PORTRAIT updateLayoutSize gameLayout: "+gameLayout.getLayoutParams().width+" x "+gameLayout.getLayoutParams().height);
                } else {
                    LogUtil.i("ORIENTATION_LAND updateLayoutSize gameLayout: "+gameLayout.getLayoutParams().width+" x "+gameLayout.getLayoutParams().height);
                }
            }
        }

        try {

            if (Config.controllMode.equals("0")) {
            } else if (Config.controllMode.equals("1")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void GameLoading() {

        // Fetches the game's loading image and load time; the animation length follows the
        // server-reported time.
        netHander.getGameLoadingImage(Config.gamePara.my_GameId, new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao responseDao) {
                try {
                    // Skipped while the activity is finishing, so a late response does not start
                    // an animation.
                    if (!PlayGameActivity.this.isFinishing()) {
                        JSONObject jsonObject = new JSONObject(responseDao.getData().toString());
                        JSONObject json_LoadBgImage = new JSONObject(jsonObject.getString("LoadBgImage"));
                        // IconImage is parsed only as a check; a missing or invalid value throws,
                        // and no animation starts.
                        new JSONObject(jsonObject.getString("IconImage"));
                        s_LoadBgImage = json_LoadBgImage.getString("Url");
                        GlideImageLoader.display(PlayGameActivity.this, loading, s_LoadBgImage);
                        // Two extra seconds are added. Example: GameLoadTime 8 gives a 10-second
                        // animation from 0 to 100.
                        loadingTime = jsonObject.getInt("GameLoadTime") + 2;
                        valueAnimator = ValueAnimator.ofInt(0, 100).setDuration(loadingTime * 1000);
                        //动画集监听--
                        valueAnimator.addUpdateListener(animation -> {
                            int num = (int) animation.getAnimatedValue();
                            fadenum.setText(num + "");
                            progressbar1.setProgress(num);

                            // Reaching 100 hides the overlay, unless event 54000 already did so
                            // and cancelled the animation.
                            if (num == 100) {
                                loadingCL.setVisibility(View.GONE);
                            }
                        });
                        valueAnimator.start();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();


                }
            }

            @Override
            public void onResponseFail(String errorMsg) {

            }
        });
    }
    public void getGameSetting(){
        netHander.getGameSetting(new GameSettingCallback(this));
    }
    private void startGame(JyConfig.START_GAME_MODE mode) {
        // The loading and settings requests are sent before the engine starts.
        GameLoading();
        getGameSetting();
        try {

            // Modes other than normal and reconnect start nothing. A thrown exception closes the
            // activity.
            switch (mode) {
                case GAME_MODE_NORMAL://正常启动游戏（第一次启动）
                    WhaleCloud.getInstance().start(gameData, mListener);
                    break;
                case GAME_MODE_RECONNECT://重新连接游戏
                    WhaleCloud.getInstance().reconPlayGame(gameData, mListener);

                    break;
                default:

                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }


    public void controlGameFromTime() {
        // No play-time checks once closeGameNoTime has started closing.
        if(!Config.is_CloseIng) {
            cur_Time = System.currentTimeMillis();
            // Example: calls at 0 s, 40 s and 65 s send requests at 0 s and 65 s only.
            if(cur_Time-last_Time<60*1000)
                return;
            last_Time = cur_Time;
            netHander.updatePlayTime(Config.gamePara.my_GameId, new DataResponseCallback<ResponseDao>() {
                @Override
                public void onResponseSuccess(ResponseDao responseDao) {
                    String description=null;
                    int result=0;
                    int code=0;
                    if(responseDao!=null) {
                        // Non-null responses reset the retry budget to 2 and null ones use it up.
                        // A JSON failure or a null response below closes the game only once the
                        // budget reaches 0 or less.
                        UpdatePlayTimeOverTimeCount = 2;
                    }else{
                        UpdatePlayTimeOverTimeCount--;
                    }
                    try {
                        description = responseDao.getDescription().toString();
                        result = responseDao.getResult();
                        code = responseDao.getCode();


                        JSONObject dataJson = null;

                        try {
                            dataJson = new JSONObject(responseDao.getData().toString());
                            try{
                                // Handled in its own try, so a missing IsStopGameServer does not
                                // stop the Tips and countdown parsing below.
                                boolean isStopBoolean = dataJson.getBoolean("IsStopGameServer");
                                if(isStopBoolean){
                                    String stopServerText =  dataJson.getString("StopServerText");
                                    showUItoast(stopServerText);
                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }



                            // Every non-empty tip is shown as a toast.
                            JSONArray jsonArray_ = new JSONArray(dataJson.getString("Tips"));
                            for (int t = 0; t < jsonArray_.length(); t++) {
                                if(jsonArray_.getString(t).equals("")){
                                    continue;
                                }

                                String tips_ =  jsonArray_.getString(t);
                                showUItoast(tips_);

                            }
                            int playableTime = dataJson.getInt("PlayableTime");
                            int countDownTime = dataJson.getInt("CountDownTime");
                            Log.i("PlayGameActivity", "onResponseSuccess: PlayableTime=="+playableTime);
                            Log.i("PlayGameActivity", "onResponseSuccess: CountDownTime=="+countDownTime);
                            // PlayableTime is in minutes, since the countdown below multiplies it
                            // by 60,000 ms. Example: PlayableTime 5 with CountDownTime 10 shows
                            // the banner and starts a 5-minute countdown.
                            if (playableTime <= countDownTime) {
                                if(!isInsufficientDialog){
                                    conDiamond.setVisibility(View.VISIBLE);
                                    imgShowHide.setVisibility(View.VISIBLE);
                                    refresh = new PeterTimeCountRefresh(playableTime*1000L*60, 1000);
                                    refresh.setOnTimerProgressListener(new PeterTimeCountRefresh.OnTimerProgressListener() {
                                        @Override
                                        public void onTimerProgress(long timeLong) {
                                            Log.i("PlayGameActivity", "onTimerProgress: timeLong=="+timeLong);
                                            // Minutes within the hour, then seconds, with no zero
                                            // padding. Example: 125,000 ms shows "2:5".
                                            tvCountDown.setText((timeLong%(60*60*1000))/(60*1000)+":"+(((timeLong)%(60*1000)))/(1000));
                                        }
                                    });
                                    refresh.setOnTimerFinishListener(new PeterTimeCountRefresh.OnTimerFinishListener() {
                                        @Override
                                        public void onTimerFinish() {
                                            Log.i("PlayGameActivity", "onTimerProgress 倒计时结束 ");
                                            // At zero the game is closed, and other screens are
                                            // told to return to the main page.
                                            closeGame();//关闭游戏
                                            EventBus.getDefault().post("noCoinsReturn", "game");//通知其他页面：无金币时自动返回app主页面
                                            EventBus.getDefault().post("timerFinish", "game");
                                        }
                                    });
                                    refresh.start();
                                    isInsufficientDialog=true;
                                }
                            }else{
                                // More time than the threshold cancels a running countdown; the
                                // banner is left as it is.
                                if(refresh!=null)
                                    refresh.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // code 0 with result 0 is the normal case. Any other combination shows the
                        // server's message and closes through closeGameNoTime, with "101" for code
                        // 1 and "999" otherwise.
                        if (code == 0 && result == 0) {
                            JSONObject jsonObject = new JSONObject(responseDao.getData().toString());
                            boolean isFree = jsonObject.getBoolean("IsFree");
                            int moguNum = jsonObject.getInt("MoguNum");

                        }else if(code==1){

                            showUItoast(description);
                            closeGameNoTime("101","UpdatePlayTime.ashx:");
                        }else {
                            showUItoast(description);
                            closeGameNoTime("999","UpdatePlayTime.ashx:");
                        }

                    } catch (JSONException | NullPointerException e) {
                        if(UpdatePlayTimeOverTimeCount<=0){
                            netHander.logErr("999","UpdatePlayTime.ashx:","sj");
                            closeGame();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onResponseFail(String errorMsg) {
                    // A failed request restores the full budget instead of using it up.
                    UpdatePlayTimeOverTimeCount=2;
                }
            });
        }
    }
    /**
     * Unmutes the engine, brings the existing main screen forward with REORDER_TO_FRONT and posts
     * "returnApp"; the game session stays alive.
     */
    final void returnMain()
    {
        WhaleCloud.getInstance().mute(false);
        Intent intent = new Intent(PlayGameActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        EventBus.getDefault().post("returnApp","game");

    }
    private void closeGameNoTime(String code,String talkType) {
        // Waits for Config.is_CloseGameHeartbeat on a new thread, so the caller is not blocked.
        Thread closeGame = new Thread(){
            @Override
            public void run() {
                int count = 0;
                // is_CloseIng also stops further play-time checks.
                Config.is_CloseIng = true;
                Config.is_CloseGameHeartbeat = false;
                while (!Config.is_CloseGameHeartbeat) {
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count++;
                    // 1000 polls of 60 ms is about 60 seconds. If no closeGame call set the
                    // heartbeat flag by then, the error is logged and closeGame runs here, which
                    // sets the flag and ends the loop.
                    if (count == 1000) {
                        netHander.logErr(code, talkType, "sj");
                        closeGame();
                        EventBus.getDefault().post("noCoinsReturn", "game");//通知其他页面：无金币时自动返回app主页面
                        count = 0;
                    }
                }
            }
        };
        closeGame.start();
    }
    /**
     * Reports the exit, stops the session and the engine, and posts "ExitGame". It does not call
     * finish(); onGameStop does.
     */
    public void closeGame() {
        ActivityCollector.removeActivity(PlayGameActivity.this);
        netHander.exitGame(Config.gamePara.my_GameId, new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao responseDao) {
                Log.i("PlayGameActivity", "onResponseSuccess: =="+responseDao.getData());
                String obj = (String) responseDao.getData();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    popupPraise = jsonObject.getInt("popupPraise");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GameEndSen(obj);
            }

            @Override
            public void onResponseFail(String errorMsg) {

            }
        });
        // Sent right after the exit request, without waiting for its reply.
        netHander.stopSession(Config.gamePara.sc_id);
        Config.is_SolidHandle=""+isHandelEnter();
        WhaleCloud.getInstance().stopGame();
        // Setting this ends any waiting closeGameNoTime thread.
        Config.is_CloseGameHeartbeat = true;


        EventBus.getDefault().post("ExitGame", "game");
    }

    private void onGameError(int code, String msg) {
        Config.AbnormalGameExitReason = ""+code;

        // Error 44001 is logged but not shown to the player; every error closes the game.
        if (code!=44001) {
            netHander.getErrorShow(this,"" + code, msg);
        }

        if (code == 43001) {
            closeGame();
        } else {
            closeGame();
        }
        // The code and message are logged to the backend with source "jy", and the exit is flagged
        // as abnormal.
        netHander.logErr("" + code, msg, "jy");
        Config.is_abnomal = true;
    }
    public void updateGameInfo(Map<String, String> map){
        count++;
        // Example: the 11th sample is averaged as sample 1, so each average starts at that
        // sample's value.
        if(count<=10){//略过启动游戏后的前10次数据
            return;
        }

        // Session identifiers are copied as received.
        Config.ConversationID = map.get("sc_id");
        Config.GS_ID = map.get("GS");
        Config.GS_IP = map.get("GS IP");
        Config.GameDecoder = map.get("decoder");
        Config.SDK_Version = map.get("sdkVer");
        Config.PictureResolution = "" + "Width: " + map.get("FrameWidthReceived") + ",Height: " + map.get("FrameHeightReceived");

        // Integer.parseInt on a missing or decimal value throws; onGameQos catches it and skips
        // the rest of the update.
        Config.AverageDecodSpeed = getNewAverage(Config.AverageDecodSpeed, Integer.parseInt(map.get("DecodeMs")), count - 10);//解码平均速度
        Config.FPS_Average = getNewAverage(Config.FPS_Average, Integer.parseInt(map.get("FrameRateOutput")), count - 10);//画面帧率 ；输出平均帧率
        Config.NetworkDelay_Average = getNewAverage(Config.NetworkDelay_Average, Integer.parseInt(map.get("Rtt")), count - 10);//网络延迟平均值

        // The bandwidth estimate may arrive as a decimal, so it is parsed as a float and truncated
        // before averaging.
        int ESBW_kBps = (int) Float.parseFloat(map.get("ESBW_kBps"));//估算带宽 (当前值)
        Config.EstimateBandwidth_Average = getNewAverage(Config.EstimateBandwidth_Average, ESBW_kBps, count - 10);//估算带宽 (平均值)
        Config.networkType = "" + map.get("networkType");

        String RBW_kBps = map.get("RBW_kBps");
        Config.RealTimeNetworkSpeed_Average = getNewAverage(Config.RealTimeNetworkSpeed_Average, Float.parseFloat(RBW_kBps), count - 10);//实时网络速度 ；网络接收平均速度

        // Packet counters are stored as their latest values, not averaged.
        Config.packetsLost  = Long.parseLong(map.get("packetsLost"));
        Config.packetsReceived  = Long.parseLong(map.get("packetsReceived"));

    }
    public  boolean isHandelEnter() {
        boolean isGetHandle = false;
        GameHandle[] GameHandles = WhaleCloud.getInstance().getHandleList();
        // Only the first four slots are checked, and a device id of -999 counts as empty. The
        // method returns at the first real device.
        for (int i = 0; i <4; i++) {
            GameHandle handle=GameHandles[i];
            if(handle!=null) {
                System.out.println(i + "device id=" + handle.getDevicedId());
                System.out.println(i + "getName id=" + handle.getName());
                System.out.println(i + "getProductId id=" + handle.getProductId());
                if (handle.getDevicedId()!=-999) {
                    return true;
                }
            }
        }
        System.out.println("isHandelEnter:"+isGetHandle);
        return isGetHandle;
    }

    public void showDialog(String title, String mString, String btn1Text, String btn2Text, IDialogTwoView dialogView){
        BaseAlertDialog dialog=new BaseAlertDialog
                .Builder(this)
                .show(title,  mString, btn1Text,  btn2Text,dialogView)
                .create();
        // Failures to show the dialog, for example while the activity is finishing, are ignored.
        try {
            dialog.show();
        }catch (Exception e){

        }
    }
    public void TipsDialog( IDialogTwoView dialogView){
       TipsDialog dialog = new TipsDialog
               .Builder(this)
               .show(dialogView)
               .create();
        try {
            dialog.show();
        }catch (Exception e){

        }
    }
    public boolean setCodeRate(int level) {
        // Levels 8 and above require vipType above 1; otherwise the request is not sent.
        if (level >= 8 && Config.vipType <= 1) {
            showUItoast("成为星耀2才可以选择哦");
            return false;
        }
        netHander.displayGrade(Config.gamePara.sc_id, level, new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao responseDao) {
                try {
                    JSONObject jsonObject = new JSONObject(responseDao.getData().toString());
                    JSONObject jyData = new JSONObject(jsonObject.getString("JyData"));
                    // The level changes only when the server returns a level_config that the
                    // engine accepts; either failure shows a toast.
                    if (!WhaleCloud.getInstance().setServiceLevel(jyData.getString("level_config"))) {
                        showUItoast("切换失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFail(String errorMsg) {
                showUItoast("切换失败");
            }
        });
        // Returns true as soon as the request is sent; the caller highlights the button on that
        // basis.
        return true;
    }
    public static int getNavigationBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the device has a permanent menu key or the platform has no such
        // dimension.
        if ((resourceId > 0) && (!hasMenuKey)) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = rs.getBoolean(id);
        }
        // The system property read through reflection overrides the resource: "1" means no
        // navigation bar, "0" means one, and any other value keeps the resource result. Reflection
        // is needed because SystemProperties is hidden from apps.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNav;
    }
    public static boolean isNavigationBarShowing(Context context) {
        boolean show;
        if (hasNavigationBar(context)) {
            // Below Android 4.2 a present bar counts as visible. On two vendor ROMs a
            // vendor-specific setting is read, where 0 means the bar is shown; other devices count
            // it as shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {//4.2
                show = true;
            } else {
                if (RomUtils.isXiaomi()) {
                    show = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
                } else if (RomUtils.isVivo()) {
                    show = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) == 0;
                }else {
                    show = true;
                }
            }
        } else {
            show = false;
        }
        return show;
    }
    private void GameEndSen(String s) {

        try {
            JSONObject jsonObject = new JSONObject(s);
            // Every listed field must exist; a missing one throws, is logged, and ends the method.
            JSONObject gameInfo = new JSONObject(jsonObject.getString("GameInfo"));
            double score = gameInfo.getDouble("Score");
            String IssuerName = gameInfo.getString("IssuerName");
            double moguNum = gameInfo.getDouble("moguNum");
            double diamondNum = gameInfo.getDouble("diamondNum");
            double userMoguNum = gameInfo.getDouble("userMoguNum");
            double userDiamondNum = gameInfo.getDouble("userDiamondNum");
            double playTime = gameInfo.getDouble("playTime");
            String labelList = gameInfo.getString("labelList");
            String typeList = gameInfo.getString("typeList");

            JSONObject properties = new JSONObject();
            properties.put("game_developer", IssuerName );                  //开发者  IssuerName
            properties.put("game_id",  Config.gamePara.my_GameId );          //游戏的唯一标识 gameid
            properties.put("game_name", Config.gamePara.game_name );         //游戏名称
            properties.put("game_score", score);                            //分数
            properties.put("game_mins", playTime);                          //游戏时长
            properties.put("GS_ID", Config.GS_ID!=null? Config.GS_ID:"");
            properties.put("AbnormalGameExitReason", ""+ Config.AbnormalGameExitReason);                  //非正常退出游戏的原因
            properties.put("AverageDecodSpeed", Config.AverageDecodSpeed);                                   //解码平均速度
            properties.put("EstimateBandwidth_Avg", Config.EstimateBandwidth_Average);                            //估算带宽平均值
            properties.put("FPS_Average", Config.FPS_Average);                                               //画面帧率
            properties.put("GameDecoder", Config.GameDecoder!=null? Config.GameDecoder:"");                    //解码器软解  硬解 Hardware
            properties.put("NetworkDelay_Avg", Config.NetworkDelay_Average);                                     //网络延迟平均值
            properties.put("NetworkLoss_Avg", Config.NetworkLoss_Average);                                   //网络丢包平均值
            properties.put("NetworkLoss_Rate", Config.NetworkLoss_Rate);                                     //网络丢包率
            properties.put("PictureResolution", Config.PictureResolution!=null? ""+Config.PictureResolution:"");                        //游戏内的画面分辨率
            properties.put("RealTimeNetworkSpeed", Config.RealTimeNetworkSpeed_Average);

        } catch (Exception e) {
            Log.e("PlayGameActivity", "extracted: "+e );
            e.printStackTrace();
        }

    }





    /**
     * Finger coordinate multiplier set by the sensitivity slider; it is 1 until the slider moves.
     */
    private double multiple = 1;
    private float lastMouseX;
    /**
     * One event object shared by touchListener, the timer tasks and the virtual keys. Each changes
     * some fields and sends the whole object, so fields left unchanged keep their last values.
     */
    MouseEvent mouseEvent = new MouseEvent();

    /**
     * keyIndex strings of press-lock keys currently latched; onActionUp sends no release for keys
     * in this list.
     */
    List<String> VirtualkeyList = new ArrayList();

//屏幕虚拟按键
    final void VirtualKey(String virtualKey){
        try{//绘制屏幕按键
            // Entries with a GameIdentification are collected into editVKb to form one direction
            // joystick. Every other entry becomes a KeyButton in NetworkKeyboard.
            VirtualKeyListBean VirtualKeyListBean = GsonJsonUtil.stringToObject(virtualKey, VirtualKeyListBean.class);
            if(VirtualKeyListBean != null){
                if(VirtualKeyListBean.getList() != null && VirtualKeyListBean.getList().size() > 0){
                    List<VirtualKeyListBean.ListBean> editVKb = new ArrayList<>();
                    // The key side is AppUtil.dip2px(60) times the entry's scale, and a scale of 0
                    // is read as 1. Example: if dip2px returns 180, a scale of 1.5 gives 270 px.
                    int keySize = AppUtil.dip2px(PlayGameActivity.this,60);
                    for(int i=0; i<VirtualKeyListBean.getList().size();i++){
                        VirtualKeyListBean.ListBean ListBean = VirtualKeyListBean.getList().get(i);
                        String key = ListBean.getGameIdentification();
                        final String keyName = ListBean.getKeyName();
                        String keyIndex = ListBean.getKeyIndex();
                        int defaultX = ListBean.getX();
                        int defaultY = ListBean.getY();
                        boolean IsKeyDrag = ListBean.isKeyDrag();
                        boolean IsPressLock = ListBean.isPressLock();
                        float scale = 1f;
                        if(ListBean.getScale() != 0){
                            scale = ListBean.getScale();
                        }
                        int dip2px1 = (int) (keySize*scale);
                        if(!TextUtils.isEmpty(key)){//虚拟按键的十字键判断
                            editVKb.add(ListBean);
                        }else {
                            String keyImage = "";
                            String selectedImage = "";
                            KeyButton virKey = null;

                            // Chooses the images passed to KeyButton: pressed and normal when both
                            // URLs are non-empty, normal only when just that one is set, none
                            // otherwise. With no image object, width and height are passed as 0.
                            if(ListBean.getImage() != null){
                                keyImage = ListBean.getImage().getUrl();
                                if(!TextUtils.isEmpty(keyImage)){
                                    if(ListBean.getSelectedImage() != null){
                                        selectedImage = ListBean.getSelectedImage().getUrl();
                                        if(!TextUtils.isEmpty(selectedImage)){
                                            virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,ListBean.getW(),ListBean.getH(),selectedImage, keyImage,scale);
                                        }else {
                                            virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,ListBean.getW(),ListBean.getH(),"", keyImage,scale);
                                        }
                                    }else {
                                        virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,ListBean.getW(),ListBean.getH(),"", keyImage,scale);
                                    }
                                }else {
                                    virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,ListBean.getW(),ListBean.getH(),"","",scale);
                                }
                            }else {
                                virKey = new KeyButton(PlayGameActivity.this,keyIndex,keyName,defaultX,defaultY,0,0,"","",scale);
                            }
                            final KeyButton finalVirKey = virKey;
                            // Server positions are in Globe's reference layout and are scaled to
                            // this screen.
                            finalVirKey.setX((int) (defaultX*Globe.landscapeScaleWidht));
                            finalVirKey.setY((int) (defaultY*Globe.landscapeScaleHeight));
                            finalVirKey.setTextSize((int) (12*scale));
                            finalVirKey.setText(keyName);
                            finalVirKey.setTextColor(Color.parseColor("#FFFFFF"));
                            finalVirKey.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dip2px1, dip2px1);
                            NetworkKeyboard.addView(virKey,layoutParams);
                            // Keys without an image get built-in backgrounds: a lock icon with
                            // bottom padding for press-lock keys, a plain one otherwise. The
                            // literal string "null" is treated like an empty URL.
                            if(finalVirKey.getKeyImage().isEmpty() || "null".equals(finalVirKey.getKeyImage())){
                                if(IsPressLock){
                                    finalVirKey.setBackgroundResource(R.mipmap.btn_suoding);
                                    finalVirKey.setPadding(0,0,0,20);
                                }else {
                                    finalVirKey.setBackgroundResource(R.mipmap.play_ls);
                                }
                            }else {
                                GlideImageLoader.display1(PlayGameActivity.this, finalVirKey.getKeyImage(), new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        finalVirKey.setBackground(resource);
                                    }
                                }, dip2px1, dip2px1);

                                // The pressed image is requested too, though its target does
                                // nothing with the result.
                                GlideImageLoader.display1(PlayGameActivity.this, finalVirKey.getSelectedImage(), new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                                    }
                                }, dip2px1, dip2px1);
                            }
                            final int sw = dip2px1;
                            final String finalKeyIndex = keyIndex;
                            virKey.setOnClickCallBackListener(new KeyButton.OnClickCallBackListener() {
                                @Override
                                public void onActionDown(MotionEvent event) {
                                    try{
                                        // Drag keys act as a touchpad: DOWN records the start
                                        // point the same way touchpad mode does.
                                        if(IsKeyDrag){
                                            downX = event.getX(0) * (float)multiple;
                                            downY = event.getY(0) * (float)multiple;
                                            moveX =0;
                                            moveY =0;
                                        }
                                        if(finalVirKey.getKeyImage().isEmpty() || "null".equals(finalVirKey.getKeyImage())) {
                                            if (IsPressLock) {
                                                finalVirKey.setBackgroundResource(R.mipmap.btn_suoding_w);
                                            } else {
                                                finalVirKey.setBackgroundResource(R.mipmap.play_ls2);
                                            }
                                        }else {
                                            GlideImageLoader.display1(PlayGameActivity.this, finalVirKey.getSelectedImage(), new SimpleTarget<GlideDrawable>() {
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    finalVirKey.setBackground(resource);
                                                }
                                            }, sw, sw);
                                        }

                                        // A key code without "+" is either decimal or "0xA"
                                        // followed by a decimal n, meaning 0xA0 + n. Example:
                                        // "0xA5" gives 5 + 160 = 165, and "65" gives 65. Then -1
                                        // and -2 scroll by 1 and -1, 1 and 2 press the left and
                                        // right buttons at the cursor image, 3333 opens the soft
                                        // keyboard, and anything else is sent as a key down.
                                        int keyIndex = -1;

                                        if(finalKeyIndex.indexOf("+") == -1){
                                            if(finalKeyIndex.indexOf("0xA")!= -1){
                                                keyIndex=Integer.valueOf(finalKeyIndex.substring(3))+0xA0;
                                                System.out.println("keyIndex = "+keyIndex);
                                            }else{
                                                keyIndex = Integer.valueOf(finalKeyIndex);
                                            }
                                            //左键 右键 滚轮
                                            if (keyIndex == -1 || keyIndex == -2 || keyIndex == 1 || keyIndex == 2) {
                                                mouseEvent.x = mImageCursor.getX();
                                                mouseEvent.y = mImageCursor.getY();
                                                if (keyIndex == -1) {
                                                    mouseEvent.set_scroll((byte) 1);
                                                } else if (keyIndex == -2) {
                                                    mouseEvent.set_scroll((byte) -1);
                                                } else if (keyIndex == 1) {
                                                    mouseEvent.set_leftButton(true);
                                                    // 左键
                                                } else if (keyIndex == 2) {
                                                    mouseEvent.set_RightButton(true);
                                                    // 右键
                                                }
                                                WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                            } else if (keyIndex == 3333) {
                                                //弹出键盘
                                                showKeyboard = true;
                                                runOnUiThread(()->{
                                                    KeyboardUtil keyboardUtil = new KeyboardUtil(PlayGameActivity.this,PlayGameActivity.this);
                                                    keyboardUtil.showKeyboard();
                                                });
                                            } else {
                                                long downTime = SystemClock.uptimeMillis();
                                                KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyIndex, 0);
                                                WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                            }
                                        }else {
                                            // Combination keys hold two or three codes joined by
                                            // "+". Each is parsed like a single code and pressed
                                            // in order. Example: "0xA1+65" presses 161, then 65. A
                                            // third code of 0 counts as absent.
                                            String s1 = finalKeyIndex.substring(0, finalKeyIndex.indexOf("+"));
                                            int keyIndex1;
                                            if(s1.indexOf("0xA")!= -1){
                                                keyIndex1=Integer.valueOf(s1.substring(3))+0xA0;
                                            }else{
                                                keyIndex1 = Integer.valueOf(s1);
                                            }
                                            //判断是否还有下一组+
                                            String s2 = finalKeyIndex.substring(finalKeyIndex.indexOf("+") + 1);
                                            String s3 = "";
                                            if(s2.indexOf("+") == -1){
                                                s3 = s2;
                                            }else {
                                                s3 = s2.substring(0, s2.indexOf("+"));
                                            }
                                            int keyIndex2;
                                            if(s3.indexOf("0xA")!= -1){
                                                keyIndex2=Integer.valueOf(s3.substring(3))+0xA0;
                                            }else{
                                                keyIndex2 = Integer.valueOf(s3);
                                            }

                                            int keyIndex3 = 0;
                                            //判断是否还有下一组+
                                            if(s2.indexOf("+") != -1){
                                                String s4 = s2.substring(s2.indexOf("+") + 1);
                                                if(s4.indexOf("0xA")!= -1){
                                                    keyIndex3=Integer.valueOf(s4.substring(3))+0xA0;
                                                }else{
                                                    keyIndex3 = Integer.valueOf(s4);
                                                }
                                            }

                                            if (keyIndex1 == -1 || keyIndex1 == -2 || keyIndex1 == 1 || keyIndex1 == 2) {
                                                mouseEvent.x = mImageCursor.getX();
                                                mouseEvent.y = mImageCursor.getY();
                                                if (keyIndex1 == -1) {
                                                    mouseEvent.set_scroll((byte) 1);
                                                } else if (keyIndex1 == -2) {
                                                    mouseEvent.set_scroll((byte) -1);
                                                } else if (keyIndex1 == 1) {
                                                    mouseEvent.set_leftButton(true);
                                                    // 左键
                                                } else if (keyIndex1 == 2) {
                                                    mouseEvent.set_RightButton(true);
                                                    // 右键
                                                }
                                                WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                            } else {
                                                long downTime = SystemClock.uptimeMillis();
                                                KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyIndex1, 0);
                                                WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                            }

                                            if (keyIndex2 == -1 || keyIndex2 == -2 || keyIndex2 == 1 || keyIndex2 == 2) {
                                                mouseEvent.x = mImageCursor.getX();
                                                mouseEvent.y = mImageCursor.getY();
                                                if (keyIndex2 == -1) {
                                                    mouseEvent.set_scroll((byte) 1);
                                                } else if (keyIndex2 == -2) {
                                                    mouseEvent.set_scroll((byte) -1);
                                                } else if (keyIndex2 == 1) {
                                                    mouseEvent.set_leftButton(true);
                                                    // 左键
                                                } else if (keyIndex2 == 2) {
                                                    mouseEvent.set_RightButton(true);
                                                    // 右键
                                                }
                                                WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                            } else {
                                                long downTime = SystemClock.uptimeMillis();
                                                KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyIndex2, 0);
                                                WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                            }

                                            if(keyIndex3 != 0){
                                                if (keyIndex3 == -1 || keyIndex3 == -2 || keyIndex3 == 1 || keyIndex3 == 2) {
                                                    mouseEvent.x = mImageCursor.getX();
                                                    mouseEvent.y = mImageCursor.getY();
                                                    if (keyIndex3 == -1) {
                                                        mouseEvent.set_scroll((byte) 1);
                                                    } else if (keyIndex3 == -2) {
                                                        mouseEvent.set_scroll((byte) -1);
                                                    } else if (keyIndex3 == 1) {
                                                        mouseEvent.set_leftButton(true);
                                                        // 左键
                                                    } else if (keyIndex3 == 2) {
                                                        mouseEvent.set_RightButton(true);
                                                        // 右键
                                                    }
                                                    WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                } else {
                                                    long downTime = SystemClock.uptimeMillis();
                                                    KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyIndex3, 0);
                                                    WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                }
                                            }
                                        }
                                        // Press-lock toggling: the first DOWN adds the key, so its
                                        // UP sends no release and the key stays held. The next
                                        // DOWN sends the press again and removes the key, so that
                                        // UP releases it.
                                        if(IsPressLock){
                                            if(!VirtualkeyList.contains(finalKeyIndex)){
                                                VirtualkeyList.add(finalKeyIndex);
                                            }else {
                                                VirtualkeyList.remove(finalKeyIndex);
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onActionUp() {
                                    try{
                                        // Drag keys commit the cursor base and clear relative
                                        // motion, like a touchpad lift.
                                        if(IsKeyDrag){
                                            lastMouseX = mouseEventX;
                                            lastMouseY = mouseEventY;
                                            lastMoveX = 0;
                                            lastMoveY = 0;
                                            // 清空坐标位置移动值
                                            mouseEvent.x_rel = 0;
                                            mouseEvent.y_rel = 0;
                                        }
                                        if(!VirtualkeyList.contains(finalKeyIndex)){
                                            if(finalVirKey.getKeyImage().isEmpty() || "null".equals(finalVirKey.getKeyImage())){
                                                if(IsPressLock){
                                                    finalVirKey.setBackgroundResource(R.mipmap.btn_suoding);
                                                }else {
                                                    finalVirKey.setBackgroundResource(R.mipmap.play_ls);
                                                }
                                            }else {
                                                GlideImageLoader.display1(PlayGameActivity.this, finalVirKey.getKeyImage(), new SimpleTarget<GlideDrawable>() {
                                                    @Override
                                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                        finalVirKey.setBackground(resource);
                                                    }
                                                }, sw, sw);
                                            }
                                            int keyIndex = -1;

                                            if(finalKeyIndex.indexOf("+") == -1){
                                                if(finalKeyIndex.indexOf("0xA")!= -1){
                                                    keyIndex=Integer.valueOf(finalKeyIndex.substring(3))+0xA0;
                                                    System.out.println("keyIndex = "+keyIndex);
                                                }else{
                                                    keyIndex = Integer.valueOf(finalKeyIndex);
                                                }
                                                //左键 右键 滚轮
                                                if (keyIndex == -1 || keyIndex == -2 || keyIndex == 1 || keyIndex == 2) {
                                                    // Releases mirror the presses: left and right
                                                    // buttons are cleared, scroll codes set scroll back
                                                    // to 0, 3333 sends nothing, and other codes send a
                                                    // key up.
                                                    mouseEvent.x = mImageCursor.getX();
                                                    mouseEvent.y = mImageCursor.getY();
                                                    if (keyIndex == 1) {
                                                        // 左键单击
                                                        mouseEvent.set_leftButton(false);
                                                    } else if (keyIndex == 2) {
                                                        // 右键单击
                                                        mouseEvent.set_RightButton(false);
                                                    } else {
                                                        mouseEvent.set_scroll((byte) 0);
                                                    }
                                                    WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                } else if (keyIndex == 3333) {
                                                } else {
                                                    long downTime = SystemClock.uptimeMillis();
                                                    KeyEvent keyEvent = new KeyEvent(downTime,downTime,KeyEvent.ACTION_UP,keyIndex,0);
                                                    WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                }
                                            }else {
                                                String s1 = finalKeyIndex.substring(0, finalKeyIndex.indexOf("+"));
                                                int keyIndex1;
                                                if(s1.indexOf("0xA")!= -1){
                                                    keyIndex1=Integer.valueOf(s1.substring(3))+0xA0;
                                                }else{
                                                    keyIndex1 = Integer.valueOf(s1);
                                                }
                                                //判断是否还有下一组+
                                                String s2 = finalKeyIndex.substring(finalKeyIndex.indexOf("+") + 1);
                                                String s3 = "";
                                                if(s2.indexOf("+") == -1){
                                                    s3 = s2;
                                                }else {
                                                    s3 = s2.substring(0, s2.indexOf("+"));
                                                }
                                                int keyIndex2;
                                                if(s3.indexOf("0xA")!= -1){
                                                    keyIndex2=Integer.valueOf(s3.substring(3))+0xA0;
                                                }else{
                                                    keyIndex2 = Integer.valueOf(s3);
                                                }

                                                int keyIndex3 = 0;
                                                //判断是否还有下一组+
                                                if(s2.indexOf("+") != -1){
                                                    String s4 = s2.substring(s2.indexOf("+") + 1);
                                                    if(s4.indexOf("0xA")!= -1){
                                                        keyIndex3=Integer.valueOf(s4.substring(3))+0xA0;
                                                    }else{
                                                        keyIndex3 = Integer.valueOf(s4);
                                                    }
                                                }

                                                if (keyIndex1 == -1 || keyIndex1 == -2 || keyIndex1 == 1 || keyIndex1 == 2) {
                                                    mouseEvent.x = mImageCursor.getX();
                                                    mouseEvent.y = mImageCursor.getY();
                                                    if (keyIndex1 == 1) {
                                                        // 左键单击
                                                        mouseEvent.set_leftButton(false);
                                                    } else if (keyIndex1 == 2) {
                                                        // 右键单击
                                                        mouseEvent.set_RightButton(false);
                                                    } else {
                                                        mouseEvent.set_scroll((byte) 0);
                                                    }
                                                    WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                } else {
                                                    long downTime = SystemClock.uptimeMillis();
                                                    KeyEvent keyEvent = new KeyEvent(downTime,downTime,KeyEvent.ACTION_UP,keyIndex1,0);
                                                    WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                }

                                                if (keyIndex2 == -1 || keyIndex2 == -2 || keyIndex2 == 1 || keyIndex2 == 2) {
                                                    mouseEvent.x = mImageCursor.getX();
                                                    mouseEvent.y = mImageCursor.getY();
                                                    if (keyIndex2 == 1) {
                                                        // 左键单击
                                                        mouseEvent.set_leftButton(false);
                                                    } else if (keyIndex2 == 2) {
                                                        // 右键单击
                                                        mouseEvent.set_RightButton(false);
                                                    } else {
                                                        mouseEvent.set_scroll((byte) 0);
                                                    }
                                                    WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                } else {
                                                    long downTime = SystemClock.uptimeMillis();
                                                    KeyEvent keyEvent = new KeyEvent(downTime,downTime,KeyEvent.ACTION_UP,keyIndex2,0);
                                                    WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                }

                                                if(keyIndex3 != 0){
                                                    if (keyIndex3 == -1 || keyIndex3 == -2 || keyIndex3 == 1 || keyIndex3 == 2) {
                                                        mouseEvent.x = mImageCursor.getX();
                                                        mouseEvent.y = mImageCursor.getY();
                                                        if (keyIndex3 == 1) {
                                                            // 左键单击
                                                            mouseEvent.set_leftButton(false);
                                                        } else if (keyIndex3 == 2) {
                                                            // 右键单击
                                                            mouseEvent.set_RightButton(false);
                                                        } else {
                                                            mouseEvent.set_scroll((byte) 0);
                                                        }
                                                        WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                                    } else {
                                                        long downTime = SystemClock.uptimeMillis();
                                                        KeyEvent keyEvent = new KeyEvent(downTime,downTime,KeyEvent.ACTION_UP,keyIndex3,0);
                                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onActionMove(MotionEvent event) {
                                    // Drag keys move the cursor like touchpad mode, but without
                                    // the long-press and click rules.
                                    if (IsKeyDrag){
                                        Config.keyEvent_time=0;
                                        // 仅处理手指的移动
                                        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                                            moveX = event.getX(0) * (float)multiple;
                                            moveY = event.getY(0) * (float)multiple;
                                            float dx = moveX - downX;
                                            float dy = moveY - downY;
                                            mouseEventX = lastMouseX + dx;
                                            mouseEventY = lastMouseY + dy;

                                            // X坐标处理
                                            if (mouseEventX <= 0) {
                                                mouseEventX = 0;
                                            } else if (mouseEventX >= SCREEN_WIDTH) {
                                                mouseEventX = SCREEN_WIDTH;
                                            }
                                            // Y坐标处理
                                            if (mouseEventY <= 0) {
                                                mouseEventY = 0;
                                            } else if (mouseEventY >= SCREEN_HEIGHT) {
                                                mouseEventY = SCREEN_HEIGHT;
                                            }

                                            if (lastMoveX != 0) {
                                                // 计算位置差值
                                                mouseEvent.x_rel = moveX - lastMoveX;
                                                mouseEvent.y_rel = moveY - lastMoveY;
                                            } else {
                                                mouseEvent.x_rel = 0;
                                                mouseEvent.y_rel = 0;
                                            }
                                            mouseEvent.x = (mouseEventX);
                                            mouseEvent.y = (mouseEventY);

                                            lastMoveX = moveX;
                                            lastMoveY = moveY;
                                            updateCursorPosition(mouseEventX, mouseEventY);
                                            WhaleCloud.getInstance().sendMouseStatus(mouseEvent);
                                        }
                                    }
                                }
                            });
                        }
                    }//for循环完毕
                    if(editVKb.size() > 0){
                        Map<String, Integer> keyMap = new HashMap<>();
                        keyMap.put("DirectionUp", 0);
                        keyMap.put("DirectionLeft", 0);
                        keyMap.put("DirectionRight", 0);
                        keyMap.put("DirectionDown", 0);
                        // The joystick is placed at DirectionLeft's x and DirectionUp's y. When
                        // those entries are missing, it falls back to the first entry's position.
                        int Joyx = editVKb.get(0).getX();
                        int Joyy = editVKb.get(0).getY();

                        int kdn = 0;
                        int kup = 0;
                        int krg = 0;
                        int klf = 0;
                        for(int i = 0; i< editVKb.size(); i++){
                            if(editVKb.get(i).getGameIdentification().equals("DirectionUp")){
                                // Direction codes go through Integer.parseInt, without the "0xA"
                                // form that single keys accept.
                                kup = Integer.parseInt(editVKb.get(i).getKeyIndex());
                                Joyy = editVKb.get(i).getY();
                            }else if(editVKb.get(i).getGameIdentification().equals("DirectionDown")){
                                kdn = Integer.parseInt(editVKb.get(i).getKeyIndex());
                            }else if(editVKb.get(i).getGameIdentification().equals("DirectionLeft")){
                                Joyx = editVKb.get(i).getX();
                                klf = Integer.parseInt(editVKb.get(i).getKeyIndex());
                            }else if(editVKb.get(i).getGameIdentification().equals("DirectionRight")){
                                krg = Integer.parseInt(editVKb.get(i).getKeyIndex());
                            }
                        }
                        // Joystick side from AppUtil.dip2px(135). Its stick position becomes key
                        // presses for the four directions.
                        int JoySize = AppUtil.dip2px(PlayGameActivity.this,135);
                        JoystickView2 joyStick = new JoystickView2(PlayGameActivity.this);
                        final int finalKup = kup;
                        final int finalKdn = kdn;
                        final int finalKlf = klf;
                        final int finalKrg = krg;
                        joyStick.setOnJoystickListener(new JoystickView2.OnJoystickListener() {
                            @Override
                            public void onPosition(float x, float y) {
                                Log.w("PlayGameActivity","stick x="+x+"  y="+y);
                                // Each axis presses its key at 0.5 or beyond and releases it
                                // between 0 and 0.5. keyMap remembers what is held, so each press
                                // and release is sent once. Example: y -0.7 presses up, then y
                                // -0.3 releases it; y 0 releases both up and down.
                                if(y <= -0.5 && y < 0){
                                    if(keyMap.get("DirectionUp")!= 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, finalKup, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionUp", 1);
                                    }
                                }
                                if(y > -0.5 && y < 0){
                                    if(keyMap.get("DirectionUp")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKup, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionUp", 0);
                                    }
                                }
                                if(y >= 0.5 && y > 0){
                                    if(keyMap.get("DirectionDown")!= 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, finalKdn, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionDown", 1);
                                    }
                                }
                                if(y < 0.5 && y > 0){
                                    if(keyMap.get("DirectionDown")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKdn, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionDown", 0);
                                    }
                                }
                                if(x <= -0.5 && x < 0){
                                    if(keyMap.get("DirectionLeft")!= 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, finalKlf, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionLeft", 1);
                                    }
                                }
                                if(x > -0.5 && x < 0){
                                    if(keyMap.get("DirectionLeft")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKlf, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionLeft", 0);
                                    }
                                }
                                if(x >= 0.5 && x > 0){
                                    if(keyMap.get("DirectionRight")!= 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, finalKrg, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionRight", 1);
                                    }
                                }
                                if(x < 0.5 && x > 0){
                                    if(keyMap.get("DirectionRight")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKrg, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionRight", 0);
                                    }
                                }
                                if(y == 0){
                                    if(keyMap.get("DirectionUp")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKup, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionUp", 0);
                                    }
                                    if(keyMap.get("DirectionDown")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKdn, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionDown", 0);
                                    }
                                }
                                if(x == 0){
                                    if(keyMap.get("DirectionRight")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKrg, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionRight", 0);
                                    }
                                    if(keyMap.get("DirectionLeft")== 1){
                                        long downTime = SystemClock.uptimeMillis();
                                        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, finalKlf, 0);
                                        WhaleCloud.getInstance().sendKeyBoardStatus(keyEvent);
                                        keyMap.put("DirectionLeft", 0);
                                    }
                                }
                            }

                            @Override
                            public void onVibrator() {
                                if (isShock)
                                    joyStick.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                            }
                        });
                        joyStick.setX((int) (Joyx*Globe.landscapeScaleWidht));
                        // Placed 60 px below the scaled position.
                        joyStick.setY((int) (Joyy*Globe.landscapeScaleHeight)+60);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(JoySize, JoySize);
                        NetworkKeyboard.addView(joyStick,layoutParams);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //是否震动
    private boolean isShock = false;


    /**
     * Events tagged "main": "closeGame" closes the session, and "paysuccess" hides the banner and
     * stops the countdown.
     */
    @Subscriber(tag = "main")
    public void onMainEvent(String s) {
        if ("closeGame".equals(s))
            closeGame();
        else if ("paysuccess".equals(s)) {
            conDiamond.setVisibility(View.GONE);
            imgShowHide.setImageResource(R.mipmap.btn_xia);
            imgShowHide.setVisibility(View.GONE);
            if (refresh != null)
                refresh.cancel();
        }
    }


    /**
     * Maps touches on one pad view to a button bit or trigger of the shared player1 and sends the
     * full state on each DOWN and UP.
     */
    private class CustomOnTouchListener implements View.OnTouchListener {
        private short code;
        private boolean isConsume;

        public CustomOnTouchListener(short code, boolean isConsume) {
            this.code = code;
            this.isConsume = isConsume;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // In layout-edit mode touches are ignored and returned unconsumed, so the view's own
            // handling takes them.
            if (Config.s_keyboard) return false;
            // DOWN sets the bit or trigger and UP clears it. Triggers hold -1 while pressed and 0
            // after release.
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                // codes 1024 and 2048 drive the left and right triggers instead of a button
                if (code == 1024) player1.bLeftTrigger = -1;
                else if (code == 2048)
                    player1.bRightTrigger = -1;
                else {
                    Log.w("PlayGameActivity", "key down" + code);
                    player1.setButton(code, true);
                }
                WhaleCloud.getInstance().sendGamepadStatus(player1);
                if (isShock) {
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }

            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                if (code == 1024) player1.bLeftTrigger = 0;
                else if (code == 2048)
                    player1.bRightTrigger = 0;
                else player1.setButton(code, false);
                WhaleCloud.getInstance().sendGamepadStatus(player1);
            }
            // Straight buttons return false, so the view's own touch handling still runs;
            // diagonals return true.
            return this.isConsume;
        }

    }

    /**
     * Receives only touches that no view consumed. The last lift's y is stored as text in
     * NetHander.B_Key_PageLowPosition.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("PlayGameActivity", "起始位置：(" + event.getX() + "," + event.getY());
                break;
            case MotionEvent.ACTION_UP:
                Log.d("PlayGameActivity", "结束位置：(" + event.getX() + "," + event.getY());
                NetHander.B_Key_PageLowPosition = event.getY() + "";
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("PlayGameActivity", "实时位置：(" + event.getX() + "," + event.getY());
                break;
        }
        return false;
    }

    /**
     * Hides the navigation and status bars. From KitKat on, sticky immersive mode lets them
     * reappear briefly on a swipe and hide again.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            //for new api versions.
            View decorView = getWindow().getDecorView();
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
        // Example: an average of 20 over 3 samples and a new value of 28 give (20 × 3 + 28) / 4 =
        // 22. With empty 1 the result is x itself; updateGameInfo never passes 0.
        return (wAverage * (empty - 1) + x) / empty;
    }

    /**
     * Uses this activity as the context, unlike showUItoast, which uses the application context.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PlayGameActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
