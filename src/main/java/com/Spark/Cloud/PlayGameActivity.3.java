package com.Spark.Cloud;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.Spark.Cloud.HttpUtils.DataResponseCallback;
import com.Spark.Cloud.HttpUtils.ResponseDao;
import com.Spark.Cloud.NetHander.NetHander;
import com.Spark.Cloud.Utils.ActivityCollector;
import com.Spark.Cloud.Utils.AppConfigFileImpl;
import com.Spark.Cloud.Utils.IDialogTwoView;
import com.Spark.Cloud.Utils.KeyboardUtil;
import com.Spark.Cloud.Utils.PeterTimeCountRefresh;
import com.Spark.Cloud.Utils.ThreadUtil;
import com.Spark.Cloud.Utils.pingnet.PingNet;
import com.Spark.Cloud.Utils.pingnet.PingNetEntity;
import com.Spark.Cloud.Utils.time.SubscribeTimeManage;
import com.bumptech.glide.Glide;
import com.zjrx.common.util.LogUtil;
import com.zjrx.jyengine.JyConfig;
import com.zjrx.jyengine.JyFeedBackEvent;
import com.zjrx.jyengine.JyGameStatusListener;
import com.zjrx.jyengine.JySurfaceView;
import com.zjrx.jyengine.WhaleCloud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Full-screen host for a WhaleCloud game session. It forwards key, motion and touch input to the
 * engine, shows the loading overlay and a latency badge, and closes the game after a stretch with
 * no key presses.
 */
public class PlayGameActivity extends Activity {
    int orientation_now = 2;  // 1: 竖屏, 2: 横屏
    private String gameData = ""; // 游戏数据
    private ConstraintLayout loadingCL; // 加载视图

    public long count = 0;
    private TextView fadenum;
    private ProgressBar progressbar1;
    private ValueAnimator valueAnimator;
    private TextView wifi;
    private TextView zd;
    private TextView qosTextView;
    JySurfaceView mVideoView;
    Timer keyEventTimer = null;
    TimerTask keyEventTimerTask = null;
    private boolean showKeyboard = false;
    private int[] diamondNum = new int[0];
    List<String> VirtualkeyList = new ArrayList<>();

    private void startTime(){
        SubscribeTimeManage.getInstance().register(onTimeListener);
    }

    private void stopTime(){
        SubscribeTimeManage.getInstance().unregister(onTimeListener);
    }

    SubscribeTimeManage.OnTimeListener onTimeListener = new SubscribeTimeManage.OnTimeListener() {
        @Override
        public void oneSecond() {
            nounTime += 1;
        }
    };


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
        EventBus.getDefault().register(this);
        gameData = getIntent().getStringExtra("GameData");
        Log.i("PlayGameActivity", "onCreate: gameData==" + gameData);
        // With no game data there is nothing to start, so the activity finishes before it joins
        // ActivityCollector or starts the timers. The EventBus registration above has already
        // happened and is undone in onDestroy.
        if (gameData == null || gameData.equals("")) {
            finish();
            return;
        }
        ActivityCollector.addActivity(PlayGameActivity.this);
        initUI();
        JyConfig.START_GAME_MODE start_game_mode = (JyConfig.START_GAME_MODE) getIntent().getSerializableExtra("start_game_mode");
        // If the intent carries no mode, normal mode is used.
        if (start_game_mode == null) {
            start_game_mode = JyConfig.START_GAME_MODE.GAME_MODE_NORMAL;
        }
        this.bGameStart = true;
        // Any non-empty stored "isShock" value sets isShock. A missing or empty value clears it.
        if (TextUtils.isEmpty(AppConfigFileImpl.getStringParams(getApplicationContext(), "isShock"))) {
            isShock = false;
        }else {
            isShock = true;
        }
        // The icon follows isShock. This is skipped while zd is null.
        if (zd != null){
            if (isShock){
                zd.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.wei2, 0);
            }else {
                zd.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.wei, 0);
            }
        }
        netHander.logActivie();
        startGame(start_game_mode);
        updateLayoutSize();
        startTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The idle countdown is restarted here only if it was running before. onPause cancels both
        // objects but leaves the references set, and this check relies on that. Once the countdown
        // has torn itself down or onDestroy has nulled them, resuming does not restart it.
        if (keyEventTimerTask != null && keyEventTimer != null) {
            startKeyEventSchedule();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot schedule again, so startKeyEventSchedule builds a fresh one on
        // resume.
        if (keyEventTimer != null) {
            keyEventTimer.cancel();
        }
        if (keyEventTimerTask != null) {
            keyEventTimerTask.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // The references are nulled as well as cancelled, so a later onResume cannot restart the
        // countdown.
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
        Glide.with(this.getApplicationContext()).pauseRequests();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("onLayoutChange SCREEN_WIDTH: " + SCREEN_WIDTH + " " + "SCREEN_HEIGHT:" + SCREEN_HEIGHT);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation_now = 1;
        } else {
            orientation_now = 2;
        }
        updateLayoutSize();
    }

    private boolean consumed;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("PlayGameActivity", "HHHH-onKeyDown: keyCode==" + keyCode);
        Log.d("PlayGameActivity", "HHHH-onKeyDown: event==" + event.toString());
        // Every key-down, Back included, resets the idle counter before anything else is done with
        // the key.
        onKeyEvent(keyCode, true);
        // Back opens the exit dialog instead of finishing, and it is consumed here, so WhaleCloud
        // never sees a Back key-down. Cancel re-hides the system bars, sure closes the game, and
        // returnApp calls returnMain.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        // Other keys go to WhaleCloud, and its answer decides whether the system also handles
        // them.
        consumed = WhaleCloud.getInstance().handleKeyEvent(keyCode, event, true);
        return consumed;
    }

    /**
     * Safe to call from any thread, including Timer and worker threads. The toast uses the
     * application context rather than this activity.
     */
    final void showUItoast(String toastText) {
        try {
            runOnUiThread(() -> Toast.makeText(App.getInstance().getApplicationContext(), toastText, Toast.LENGTH_SHORT).show());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // WhaleCloud gets the key-up first. Back only reaches the bar-hiding branch when
        // WhaleCloud does not consume it.
        if (WhaleCloud.getInstance().handleKeyEvent(keyCode, event, false)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideBottomUIMenu();
            return true;
        }

        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        LogUtil.d("...dispatchGenericMotionEvent:" + ev);
        return WhaleCloud.getInstance().dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Finger touches take the normal view path. Other tool types, such as a stylus or mouse,
        // are offered to WhaleCloud first and fall back to the views if it does not consume them.
        if (ev.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
            if (WhaleCloud.getInstance().dispatchGenericMotionEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean bGameStart = false;

    private int SCREEN_WIDTH = 1920;
    private int SCREEN_HEIGHT = 1080;

    /**
     * Both the timer and the task are always replaced, so a repeated call leaves only one
     * countdown running. The task fires at once and then every 1000 ms on the Timer's own thread.
     * Config.keyEvent_time therefore counts seconds since the last key-down.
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

        TimerTask keyEventTask = new TimerTask() {
            @Override
            public void run() {
                Config.keyEvent_time += 1;
                // When play has stopped, the countdown is torn down, but this tick still runs the
                // timeout checks below.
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
                // Equality means the warning appears on a single tick per idle stretch. Counting
                // continues until the counter reaches time_out_max_second.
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
                    // This runs on the Timer thread, not the UI thread.
                    closeGame();
                }
            }
        };
        keyEventTimerTask = keyEventTask;
        keyEventTimer.schedule(keyEventTask, 0, 1000);
    }

    /**
     * Only key-down (action true) resets the counter. source_id is not read.
     */
    public void onKeyEvent(int source_id, boolean action) {
        if (action) {
            Config.keyEvent_time = 0;
        }
    }

    //region 监测网速
    public void runPingIPprocess(String ipTmp) {
        // Only one ping runs at a time. Calls made while one is in flight return immediately.
        if (m_isPing) {
            return;
        }
        m_isPing = true;
        ThreadUtil.INST.excute(() -> {
            try {
                PingNetEntity ping_entity = new PingNetEntity(ipTmp, 3, 5, new StringBuffer());
                PingNetEntity obj_ping = PingNet.ping(ping_entity);
                // Written from the worker thread.
                pingNum = obj_ping.getPingTime();
                m_isPing = false;
                Log.d("PlayGameActivity", "startGame onEvent pingNum: " + pingNum + "| ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private String pingNum = "";
    private boolean m_isPing = false;
    //endregion

    NetHander netHander = new NetHander();
    Timer sameTimer = null;
    TimerTask sameTimerTask = null;
    private String gameConfig = "";
    String s_FloatingIcon = "";
    int loadingTime = 0;
    private boolean isShock = false;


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
            // Event 8 builds and shows the keyboard on the UI thread and records showKeyboard.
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
            // Exit reporting runs only while ActivityCollector holds activities. It covers the
            // server exit call, stopping the session and the "ExitGame" post. finish() below runs
            // either way.
            if (ActivityCollector.activities != null && ActivityCollector.activities.size() > 0) {
                ActivityCollector.removeActivity(PlayGameActivity.this);
                netHander.exitGame(Config.gamePara.my_GameId, new DataResponseCallback<ResponseDao>() {
                    @Override
                    public void onResponseSuccess(ResponseDao responseDao) {
                        String data = (String) responseDao.getData();
                        Log.d("PlayGameActivity", "onResponseSuccess: ==" + responseDao.getData());
                        try {
                            JSONObject response = new JSONObject(data);
                            // If the body is not JSON or has no popupPraise, the previous value (0
                            // by default) stays, and GameEndSen still receives the raw data.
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
                netHander.stopSession(Config.gamePara.sc_id);
                Config.is_SolidHandle = String.valueOf(isHandelEnter());
                Log.i("PlayGameActivity", "onGameStop2: ");
                EventBus.getDefault().post("ExitGame", "game");
            }
            finish();
        }

        @Override
        public void onGameQos(Map<String, String> qos) {
            try {

                // The debug branch also builds the full QoS text for qosTextView. Both branches
                // update the latency badge the same way.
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
                    String tmps = qos.get("Rtt");

                    // A missing or non-numeric Rtt throws here. The catch below then skips
                    // controlGameFromTime and updateGameInfo for that sample.
                    Config.gamePing = Integer.parseInt(tmps);
                    String Ms = Config.gamePing + "ms";
                    runOnUiThread(() -> {
                        if (wifi.getVisibility() == View.VISIBLE) {
                            // The bands are: up to 61 ms shows wifi_1 in green, 62–130 shows
                            // wifi_2 in orange, and above 130 shows wifi_3 in red. For example,
                            // 130 is orange and 131 is red. The badge only changes while it is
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
                    String tmps = qos.get("Rtt");

                    Config.gamePing = Integer.parseInt(tmps);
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

                controlGameFromTime();

                Map<String, String> ls = qos;
                updateGameInfo(ls);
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
                    // A 30002 whose message contains "NoSuchKey" shows no toast.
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
                // These codes produce no toast and no log line.
                case 52000:
                case 53000:
                case 53100:
                case 54001: {
                    break;
                }
                case 54000: {
                    // 游戏就绪：开始计时并关闭加载页
                    startKeyEventSchedule();

                    runOnUiThread(() -> {
                        if (valueAnimator != null){
                            valueAnimator.cancel();
                        }
                        fadenum.setText("100");
                        if (progressbar1 != null){
                            progressbar1.setProgress(100);
                        }
                        // The overlay hides 1 s after the bar shows 100. The Handler is created
                        // inside runOnUiThread, so it posts to the main thread.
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

    long cur_Time = 0;
    long last_Time = 0;
    int UpdatePlayTimeOverTimeCount = 2;

    private PeterTimeCountRefresh refresh;

    int popupPraise;
}
