/*
 * Holds process-wide mutable static state shared across screens: the current game's parameters,
 * idle-timeout limits, flags for play and exit stages, and session QoS figures gathered for the
 * end-of-game report.
 */
package com.Spark.Cloud;

/**
 * 全局运行状态：当前游戏参数、空闲超时、退出流程标志与本局 QoS 统计（结束报告用）。
 */
public class Config {

    /**
     * 当前游戏的参数，从不为 null；字段默认为空串。
     */
    public static class GamePara {
        public String my_GameId = "";
        public String sc_id = "";
        public String game_name = "";
    }

    /**
     * MainActivity replaces this object when GameData parses, and NetHander reads my_GameId and
     * sc_id from it on each request, so a replacement affects every later request.
     */
    public static GamePara gamePara = new GamePara();

    //空闲计时（秒），按键时清零
    public static int keyEvent_time = 0;
    //无操作提醒时间与最长时间（秒），提醒后 60 秒退出
    public static int time_out_prealarm = 240;
    public static int time_out_max_second = 300;

    public static boolean is_Playing = false;
    public static boolean is_immersion = false;
    public static boolean s_keyboard = false;
    public static boolean is_CloseIng = false;
    public static boolean is_CloseGameHeartbeat = false;
    public static boolean is_abnomal = false;

    /**
     * Separate from gamePara.sc_id; NetHander's requests take sc_id from gamePara or from a
     * parameter, never from this field.
     */
    public static String sc_id = "";
    //会员等级，0 = 非会员
    public static int vipType = 0;
    public static int gamePing = 0;
    //"0" / "1"，从不为 null
    public static String controllMode = "";
    public static String is_SolidHandle = "";

    // 本局统计（结束报告）
    public static String AbnormalGameExitReason = "";
    /**
     * These strings have no initialiser, so they start as null, unlike the empty-string fields
     * above; readers must allow for null.
     */
    public static String ConversationID;
    public static String GS_ID;
    public static String GS_IP;
    public static String GameDecoder;
    public static String SDK_Version;
    public static String PictureResolution;
    public static String networkType;
    public static float AverageDecodSpeed = 0;
    public static float FPS_Average = 0;
    public static float NetworkDelay_Average = 0;
    public static float EstimateBandwidth_Average = 0;
    public static float RealTimeNetworkSpeed_Average = 0;
    public static float NetworkLoss_Average = 0;
    public static float NetworkLoss_Rate = 0;
    public static long packetsLost = 0;
    public static long packetsReceived = 0;
}
