/*
 * Builds and sends the platform's JSON POST requests. Every public method starts from params(),
 * which seeds an ordered map with UserId, adds its own fields (often the game id and sc_id from
 * Config.gamePara), then hands the map to post(). post() serialises the map with GsonJsonUtil and
 * sends it through OkGoUtil to baseUrl plus the endpoint name. The reporting calls pass a null
 * callback and ignore the reply, while getErrorShow supplies its own callback that turns the reply
 * into a toast.
 */
package com.Spark.Cloud.NetHander;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.Spark.Cloud.CocosMethods;
import com.Spark.Cloud.Config;
import com.Spark.Cloud.HttpUtils.DataResponseCallback;
import com.Spark.Cloud.HttpUtils.GsonJsonUtil;
import com.Spark.Cloud.HttpUtils.OkGoUtil;
import com.Spark.Cloud.HttpUtils.ResponseDao;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 平台接口请求：每个方法把 JSON 参数 POST 到 baseUrl + 接口名，应答为 ResponseDao（Data 为 JSON 文本）。
 */
public class NetHander {

    public static boolean isDebug = false;
    //最近一次抬起触点的 Y 坐标
    public static String B_Key_PageLowPosition = "";
    /**
     * 平台接口地址（以 / 结尾），系统属性 spark.api 可改，默认本机。
     */
    public static String baseUrl = System.getProperty("spark.api", "http://localhost:18080/");

    public static final String LOG_ACTIVE = "LogActive.ashx";
    public static final String GAME_SETTING = "GetGameSetting.ashx";
    public static final String GAME_VIR_KEYBOARD = "GetGameVirKeyboard.ashx";
    public static final String GAME_LOADING_IMAGE = "GetGameLoadingImage.ashx";
    public static final String UPDATE_PLAY_TIME = "UpdatePlayTime.ashx";
    public static final String EXIT_GAME = "ExitGame.ashx";
    public static final String STOP_SESSION = "StopSession.ashx";
    public static final String LOG_ERR = "LogErr.ashx";
    public static final String ERROR_SHOW = "GetErrorShow.ashx";
    public static final String DISPLAY_GRADE = "DisplayGrade.ashx";

    /**
     * Content type of every request body; the charset marks the serialised map as UTF-8 text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * A fresh map per call, so requests never share fields; CocosMethods.userId is read at call
     * time, and the LinkedHashMap keeps fields in the order they are put.
     */
    private Map<String, Object> params() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("UserId", CocosMethods.userId);
        return map;
    }

    /**
     * api is appended to baseUrl with no separator, so baseUrl has to carry the trailing slash;
     * callback is null for the reporting calls.
     */
    private void post(String api, Map<String, Object> params, DataResponseCallback<ResponseDao> callback) {
        RequestBody body = RequestBody.create(JSON, GsonJsonUtil.stringToJsonString(params));
        OkGoUtil.post(baseUrl + api, body, callback);
    }

    /**
     * 上报进入游戏页面。
     */
    public void logActivie() {
        // The callback is null, so the reply of this report is not examined.
        Map<String, Object> map = params();
        map.put("GameId", Config.gamePara.my_GameId);
        map.put("sc_id", Config.gamePara.sc_id);
        post(LOG_ACTIVE, map, null);
    }

    /**
     * 游戏设置：Data {IsGameMouse, IsGameInput, IsKeyBoard, IsGuideShow}。
     */
    public void getGameSetting(DataResponseCallback<ResponseDao> callback) {
        Map<String, Object> map = params();
        map.put("GameId", Config.gamePara.my_GameId);
        post(GAME_SETTING, map, callback);
    }

    /**
     * 屏幕虚拟按键布局：Data 为 VirtualKeyListBean。
     */
    public void getGameVirKeyboard(DataResponseCallback<ResponseDao> callback) {
        Map<String, Object> map = params();
        map.put("GameId", Config.gamePara.my_GameId);
        post(GAME_VIR_KEYBOARD, map, callback);
    }

    /**
     * 加载页图片与时长：Data {LoadBgImage{Url}, IconImage{Url}, GameLoadTime}。
     */
    public void getGameLoadingImage(String gameId, DataResponseCallback<ResponseDao> callback) {
        Map<String, Object> map = params();
        // Uses the caller's gameId instead of Config.gamePara.my_GameId, so it can ask about a
        // game other than the current one.
        map.put("GameId", gameId);
        post(GAME_LOADING_IMAGE, map, callback);
    }

    /**
     * 计时扣费心跳：Data {IsFree, MoguNum, PlayableTime, CountDownTime, Tips, IsStopGameServer, StopServerText}。
     */
    public void updatePlayTime(String gameId, DataResponseCallback<ResponseDao> callback) {
        Map<String, Object> map = params();
        map.put("GameId", gameId);
        // GameId comes from the argument while sc_id is read from Config.gamePara at call time.
        map.put("sc_id", Config.gamePara.sc_id);
        post(UPDATE_PLAY_TIME, map, callback);
    }

    /**
     * 退出游戏：Data {popupPraise, GameInfo{...}}。
     */
    public void exitGame(String gameId, DataResponseCallback<ResponseDao> callback) {
        Map<String, Object> map = params();
        map.put("GameId", gameId);
        map.put("sc_id", Config.gamePara.sc_id);
        // Sent as Config holds it at call time; its default is the empty string.
        map.put("AbnormalGameExitReason", Config.AbnormalGameExitReason);
        post(EXIT_GAME, map, callback);
    }

    /**
     * 结束云端会话。
     */
    public void stopSession(String sc_id) {
        Map<String, Object> map = params();
        // Sends only UserId and the given sc_id, no GameId, and ignores the reply.
        map.put("sc_id", sc_id);
        post(STOP_SESSION, map, null);
    }

    /**
     * 上报错误，type："sj" 计时/退出，"jy" 引擎。
     */
    public void logErr(String code, String msg, String type) {
        Map<String, Object> map = params();
        map.put("GameId", Config.gamePara.my_GameId);
        map.put("sc_id", Config.gamePara.sc_id);
        map.put("Code", code);
        map.put("Msg", msg);
        // type is passed through unchecked; the values listed above are the ones this method
        // expects.
        map.put("Type", type);
        post(LOG_ERR, map, null);
    }

    /**
     * 向用户提示错误：取服务端对该错误码的说明（Data {ErrorText}），取不到时用 msg，吐司显示"说明(code)"。
     */
    public void getErrorShow(Activity activity, String code, String msg) {
        // Only the application context is captured, so the later callback keeps no reference to
        // the activity.
        final Context context = activity.getApplicationContext();
        Map<String, Object> map = params();
        map.put("GameId", Config.gamePara.my_GameId);
        map.put("Code", code);
        map.put("Msg", msg);
        post(ERROR_SHOW, map, new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao data) {
                // Starts from the caller's msg, so any unusable reply falls back to it.
                String text = msg;
                try {
                    // Server text is used only when both code and result are 0 and Data exists;
                    // for example code 0 with result 1 keeps msg.
                    if (data.getCode() == 0 && data.getResult() == 0 && data.getData() != null) {
                        // Data is parsed again from its string form; optString gives an empty
                        // string when ErrorText is absent, which the check below treats like no
                        // text.
                        String errorText = new JSONObject(data.getData().toString()).optString("ErrorText");
                        if (!TextUtils.isEmpty(errorText)) {
                            text = errorText;
                        }
                    }
                } catch (Exception e) {
                    // A malformed Data string ends up here; text still holds msg, so the toast
                    // below still appears.
                    e.printStackTrace();
                }
                // For example text "Server busy" with code "1001" shows "Server busy(1001)".
                Toast.makeText(context, text + "(" + code + ")", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponseFail(String errorMsg) {
                // When the request fails the server's wording is never fetched, so the toast uses
                // msg.
                Toast.makeText(context, msg + "(" + code + ")", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 切换画质等级：Data {JyData{level_config}}。
     */
    public void displayGrade(String sc_id, int level, DataResponseCallback<ResponseDao> callback) {
        Map<String, Object> map = params();
        map.put("sc_id", sc_id);
        map.put("Level", level);
        post(DISPLAY_GRADE, map, callback);
    }
}
