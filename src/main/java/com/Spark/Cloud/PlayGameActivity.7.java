package com.Spark.Cloud;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.Spark.Cloud.HttpUtils.DataResponseCallback;
import com.Spark.Cloud.HttpUtils.ResponseDao;
import com.Spark.Cloud.NetHander.NetHander;
import com.Spark.Cloud.Utils.ActivityCollector;
import com.Spark.Cloud.Utils.BaseAlertDialog;
import com.Spark.Cloud.Utils.IDialogTwoView;
import com.Spark.Cloud.Utils.MyButton;
import com.Spark.Cloud.Utils.PeterTimeCountRefresh;
import com.Spark.Cloud.Utils.TipsDialog;
import com.Spark.Cloud.glide.GlideImageLoader;
import com.blankj.utilcode.util.RomUtils;
import com.zjrx.common.util.LogUtil;
import com.zjrx.jyengine.JyConfig;
import com.zjrx.jyengine.WhaleCloud;
import com.zjrx.jyengine.input.handle.GameHandle;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PlayGameActivity extends Activity{
    int orientation_now = Configuration.ORIENTATION_LANDSCAPE;
    int orientation_last = Configuration.ORIENTATION_PORTRAIT;
    private String gameData = "";
    MyButton mImageCursor;
    int mDstx = 0;
    int mDsty = 0;

    TextView start;
    private GameFrameLayOut gameLayout;
    SurfaceView mVideoViewLegacy;


    /**
     * Coordinates are truncated to int and copied into locals, because the UI lambda needs
     * effectively final values. Nothing moves while NetworkKeyboard is null.
     */
    public void updateCursorPosition(float x, float y) {
        mDstx = (int) x;
        mDsty = (int) y;
        int dstX = mDstx;
        int dstY = mDsty;
        if (NetworkKeyboard != null) {
            runOnUiThread(() -> {
                mImageCursor.setTranslationX(dstX);
                mImageCursor.setTranslationY(dstY);

            });
        }
    }
    /**
     * Decoding happens on the caller's thread and only the view update is posted. Undecodable data
     * gives a null bitmap, which falls back to the default cursor, or to no cursor in game-mouse
     * mode. Null data throws inside the try and is logged.
     */
    public void updateCursorIcon(byte[] data, byte colorIndex, byte alpha) {
        try {
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            runOnUiThread(() -> {
                if (NetworkKeyboard != null) {

                    if (bmp != null) {
                        mImageCursor.setBackground(new BitmapDrawable(getResources(), bmp));
                    } else {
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



    int popupPraise;
    /**
     * orientation_now and orientation_last start different, so the first call always counts as a
     * change. After that, each change is logged once because orientation_last is updated.
     */
    private void updateLayoutSize() {
        if(WhaleCloud.getInstance().isLegcyView())
        {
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

        netHander.getGameLoadingImage(Config.gamePara.my_GameId, new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao responseDao) {
                try {
                    // Skipped once the activity is finishing, so no image or animator is started
                    // on a closing screen.
                    if (!PlayGameActivity.this.isFinishing()) {
                        JSONObject jsonObject = new JSONObject(responseDao.getData().toString());
                        JSONObject json_LoadBgImage = new JSONObject(jsonObject.getString("LoadBgImage"));
                        // Parsed only so that a missing or non-object IconImage throws and ends
                        // the block before anything is shown.
                        new JSONObject(jsonObject.getString("IconImage"));
                        s_FloatingIcon = json_LoadBgImage.getString("Url");
                        GlideImageLoader.display(PlayGameActivity.this, loading, s_FloatingIcon);
                        // The animation lasts GameLoadTime plus 2 seconds, e.g. 8 gives 10 s, or
                        // 10000 ms.
                        loadingTime = jsonObject.getInt("GameLoadTime") + 2;
                        valueAnimator = ValueAnimator.ofInt(0, 100).setDuration(loadingTime * 1000);
                        //动画集监听--
                        valueAnimator.addUpdateListener(animation -> {
                            int num = (int) animation.getAnimatedValue();
                            String numStr = num + "";
                            fadenum.setText(numStr);
                            progressbar1.setProgress(num);

                            // The loading overlay is hidden when the animator reaches 100, at the
                            // end of its run.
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
        netHander.getGameSetting(new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao responseDao) {
            }

            @Override
            public void onResponseFail(String errorMsg) {

            }
        });
    }
    /**
     * The loading image and settings are requested before the engine starts. An exception from the
     * engine start finishes the activity. Modes other than normal and reconnect start nothing.
     */
    private void startGame(JyConfig.START_GAME_MODE mode) {
        GameLoading();
        getGameSetting();
        try {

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

    private TextView fadenum;
    private ImageView loading;
    private ProgressBar progressbar1;
    private ValueAnimator valueAnimator;
    private ConstraintLayout loadingCL;
    int loadingTime = 0;

    FrameLayout NetworkKeyboard;
    private ImageView imgShowHide;
    private ConstraintLayout conDiamond;
    private TextView tvCountDown;
    private PeterTimeCountRefresh refresh;
    NetHander netHander = new NetHander();
    private boolean isInsufficientDialog = false;
    String s_FloatingIcon = "";
    long cur_Time = 0;
    long last_Time = 0;
    int UpdatePlayTimeOverTimeCount = 2;
    /**
     * Throttled to one request per 60 s. last_Time starts at 0, so the first call always goes
     * through. Nothing is sent once closing has begun.
     */
    public void controlGameFromTime() {
        if(!Config.is_CloseIng) {
            cur_Time = System.currentTimeMillis();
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
                        // A JSON failure below closes the game only once the budget reaches 0 or
                        // less.
                        UpdatePlayTimeOverTimeCount = 2;
                    }else{
                        UpdatePlayTimeOverTimeCount--;
                    }
                    try {
                        description = responseDao.getDescription().toString();
                        result = responseDao.getResult();
                        code = responseDao.getCode();


                        JSONObject dataJson = null;

                        // Parse errors in this block are logged and swallowed, so the code/result
                        // branch below still runs.
                        try {
                            dataJson = new JSONObject(responseDao.getData().toString());
                            JSONObject jsonObject = new JSONObject(String.valueOf(responseDao.getData()));
                            // IsStopGameServer is optional. A missing key is caught here so the
                            // tips and time checks still run.
                            try{
                                boolean isStopBoolean = dataJson.getBoolean("IsStopGameServer");
                                if(isStopBoolean){
                                    String stopServerText =  dataJson.getString("StopServerText");
                                    showUItoast(stopServerText);
                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }



                            JSONArray jsonArray_ = new JSONArray(jsonObject.getString("Tips"));
                            for (int t = 0; t < jsonArray_.length(); t++) {
                                if(jsonArray_.equals("")){
                                    continue;
                                }

                                String tips_ =  jsonArray_.getString(t);
                                showUItoast(tips_);

                            }
                            int playableTime = dataJson.getInt("PlayableTime");
                            int countDownTime = dataJson.getInt("CountDownTime");
                            Log.i("PlayGameActivity", "onResponseSuccess: PlayableTime=="+playableTime);
                            Log.i("PlayGameActivity", "onResponseSuccess: CountDownTime=="+countDownTime);
                            // PlayableTime is in minutes, e.g. 3 gives a 180000 ms countdown
                            // ticking every 1000 ms. isInsufficientDialog is never cleared here,
                            // so the countdown starts at most once per activity instance.
                            if (playableTime <= countDownTime) {
                                if(!isInsufficientDialog){
                                    conDiamond.setVisibility(View.VISIBLE);
                                    imgShowHide.setVisibility(View.VISIBLE);
                                    int timeLong=playableTime;
                                    refresh = new PeterTimeCountRefresh(timeLong*1000L*60, 1000);
                                    refresh.setOnTimerProgressListener(new PeterTimeCountRefresh.OnTimerProgressListener() {
                                        @Override
                                        public void onTimerProgress(long timeLong) {
                                            Log.i("PlayGameActivity", "onTimerProgress: timeLong=="+timeLong);
                                            // Shows minutes within the hour and seconds without
                                            // zero padding, e.g. 125000 ms shows "2:5".
                                            tvCountDown.setText((timeLong%(60*60*1000))/(60*1000)+":"+(((timeLong)%(60*1000)))/(1000));
                                        }
                                    });
                                    refresh.setOnTimerFinishListener(new PeterTimeCountRefresh.OnTimerFinishListener() {
                                        @Override
                                        public void onTimerFinish() {
                                            Log.i("PlayGameActivity", "onTimerProgress 倒计时结束 ");
                                            // The game is closed before the return and finish
                                            // events go out, so listeners see a stopped session.
                                            closeGame();//关闭游戏
                                            EventBus.getDefault().post("noCoinsReturn", "game");//通知其他页面：无金币时自动返回app主页面
                                            EventBus.getDefault().post("timerFinish", "game");
                                        }
                                    });
                                    refresh.start();
                                    isInsufficientDialog=true;
                                }
                            }else{
                                if(refresh!=null)
                                    refresh.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // code 0 with result 0 is the normal path. code 1 closes with "101", and
                        // any other code closes with "999", after the description is shown.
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

                    } catch (JSONException e) {
                        if(UpdatePlayTimeOverTimeCount<=0){
                            netHander.logErr("999","UpdatePlayTime.ashx:","sj");
                            closeGame();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onResponseFail(String errorMsg) {
                    UpdatePlayTimeOverTimeCount=2;
                }
            });
        }
    }
    /**
     * Unmutes the engine before leaving. REORDER_TO_FRONT brings an existing MainActivity forward
     * instead of stacking a new one.
     */
    final void returnMain()
    {
        WhaleCloud.getInstance().mute(false);
        Intent intent = new Intent(PlayGameActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        EventBus.getDefault().post("returnApp","game");

    }
    /**
     * Runs on its own thread because it blocks: sets is_CloseIng so controlGameFromTime stops
     * sending requests, clears is_CloseGameHeartbeat, then polls every 60 ms until that flag is
     * true again. closeGame sets it, so the loop ends once closeGame has run.
     */
    private void closeGameNoTime(String code,String talkType) {
        Thread closeGame = new Thread(){
            @Override
            public void run() {
                int count = 0;
                Config.is_CloseIng = true;
                Config.is_CloseGameHeartbeat = false;
                while (!Config.is_CloseGameHeartbeat) {
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count++;
                    // 1000 polls of 60 ms is about 60 s. If nothing has closed the game by then,
                    // the error is logged and the game is closed here. The counter reset only
                    // matters if the flag is cleared again.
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
     * Order matters. The activity leaves the collector and the exit request is sent first. Handle
     * presence is sampled into is_SolidHandle before stopGame. is_CloseGameHeartbeat is set last,
     * which releases any closeGameNoTime loop.
     */
    public void closeGame() {
        ActivityCollector.removeActivity(PlayGameActivity.this);
        netHander.exitGame(Config.gamePara.my_GameId, new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao responseDao) {
                Log.i("PlayGameActivity", "onResponseSuccess: =="+responseDao.getData());
                // The data must be a String. Any other type throws here, outside the try.
                String obj = (String) responseDao.getData();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    popupPraise = jsonObject.getInt("popupPraise");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The end report is built even when popupPraise could not be read.
                GameEndSen(obj);
            }

            @Override
            public void onResponseFail(String errorMsg) {

            }
        });
        netHander.stopSession(Config.gamePara.sc_id);
        Config.is_SolidHandle=""+isHandelEnter();
        WhaleCloud.getInstance().stopGame();
        Config.is_CloseGameHeartbeat = true;


        EventBus.getDefault().post("ExitGame", "game");
    }
    public long count = 0;

    /**
     * The reason is stored before closeGame, so the end report built from the exit response
     * carries it. Every code closes the game. Only 44001 skips the error display.
     */
    private void onGameError(int code, String msg) {
        Config.AbnormalGameExitReason = ""+code;

        if (code!=44001) {
            netHander.getErrorShow(this,"" + code, msg);
        }

        if (code == 43001) {
            closeGame();
        } else {
            closeGame();
        }
        netHander.logErr("" + code, msg, "jy");
        Config.is_abnomal = true;
    }
    /**
     * The first 10 samples after start are ignored. The sample index passed to getNewAverage is
     * count - 10, so count 11 is sample 1.
     */
    public void updateGameInfo(Map<String, String> map){
        count++;
        if(count<=10){//略过启动游戏后的前10次数据
            return;
        }

        // Every numeric key read below must be present and parse. Otherwise the call throws and
        // the fields after it keep their old values.
        Config.ConversationID = map.get("sc_id");
        Config.GS_ID = map.get("GS");
        Config.GS_IP = map.get("GS IP");
        Config.GameDecoder = map.get("decoder");
        Config.SDK_Version = map.get("sdkVer");
        Config.PictureResolution = "" + "Width: " + map.get("FrameWidthReceived") + ",Height: " + map.get("FrameHeightReceived");

        Config.AverageDecodSpeed = getNewAverage(Config.AverageDecodSpeed, Integer.parseInt(map.get("DecodeMs")), count - 10);//解码平均速度
        Config.FPS_Average = getNewAverage(Config.FPS_Average, Integer.parseInt(map.get("FrameRateOutput")), count - 10);//画面帧率 ；输出平均帧率
        Config.NetworkDelay_Average = getNewAverage(Config.NetworkDelay_Average, Integer.parseInt(map.get("Rtt")), count - 10);//网络延迟平均值

        // The estimated bandwidth arrives as a float string and is truncated to int before
        // averaging, e.g. "812.9" becomes 812.
        int ESBW_kBps = (int) Float.parseFloat(map.get("ESBW_kBps"));//估算带宽 (当前值)
        Config.EstimateBandwidth_Average = getNewAverage(Config.EstimateBandwidth_Average, ESBW_kBps, count - 10);//估算带宽 (平均值)
        Config.networkType = "" + map.get("networkType");

        String RBW_kBps = map.get("RBW_kBps");
        Config.RealTimeNetworkSpeed_Average = getNewAverage(Config.RealTimeNetworkSpeed_Average, Float.parseFloat(RBW_kBps), count - 10);//实时网络速度 ；网络接收平均速度

        Config.packetsLost  = Long.parseLong(map.get("packetsLost"));
        Config.packetsReceived  = Long.parseLong(map.get("packetsReceived"));

    }
    /**
     * Only slots 0 to 3 are checked, so the handle list must hold at least 4 entries. A device id
     * of -999 counts as no device. Returns true at the first real one.
     */
    public  boolean isHandelEnter() {
        boolean isGetHandle = false;
        GameHandle[] GameHandles = WhaleCloud.getInstance().getHandleList();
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

    /**
     * Failures from show are swallowed, so a dialog that cannot be shown does not end the
     * activity.
     */
    public void showDialog(String title, String mString, String btn1Text, String btn2Text, IDialogTwoView dialogView){
        BaseAlertDialog dialog=new BaseAlertDialog
                .Builder(this)
                .show(title,  mString, btn1Text,  btn2Text,dialogView)
                .create();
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
    /**
     * Levels 8 and up need vipType above 1. A true result only means the request was sent. A
     * failed switch is reported later by toast.
     */
    public boolean setCodeRate(int level) {
        if (level >= 8 && Config.vipType <= 1) {
            showUItoast("成为星耀2才可以选择哦");
            return false;
        }
        netHander.displayGrade(Config.sc_id, level, new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao responseDao) {
                try {
                    JSONObject jsonObject = new JSONObject(responseDao.getData().toString());
                    JSONObject jyData = new JSONObject(jsonObject.getString("JyData"));
                    // The level config from the server is applied to the engine. A false result
                    // from setServiceLevel is shown as a failed switch.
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
        return true;
    }
    /**
     * Returns 0 when the device has a permanent menu key or the system defines no
     * navigation_bar_height.
     */
    public static int getNavigationBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if ((resourceId > 0) && (!hasMenuKey)) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }
    /**
     * The qemu.hw.mainkeys property overrides the resource value: "1" means no bar and "0" means a
     * bar. Any other value, or a failed reflective read, keeps the resource value.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = rs.getBoolean(id);
        }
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
    /**
     * Below API 17 a present bar is assumed shown. On the two ROM families checked, vendor gesture
     * settings decide. Otherwise a present bar counts as shown.
     */
    public static boolean isNavigationBarShowing(Context context) {
        boolean show;
        if (hasNavigationBar(context)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {//4.2
                show = true;
            } else {
                if (RomUtils.isXiaomi()) {
                    show = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
                } else if (RomUtils.isVivo()) {
                    show = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0;
                }else {
                    show = true;
                }
            }
        } else {
            show = false;
        }
        return show;
    }
    /**
     * Any missing GameInfo field throws and is only logged. Null text stats are sent as empty
     * strings.
     */
    private void GameEndSen(String s) {

        try {
            JSONObject jsonObject = new JSONObject(s);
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

    boolean IsGameMouse;

}
