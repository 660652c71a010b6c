package com.Spark.Cloud.Utils.pingnet;

/**
 * One ping request (address, packet count, timeout in seconds) and its result: the ping output
 * in resultBuffer and the average round trip in ms as text (pingTime, "" until measured).
 */
public class PingNetEntity {
    private final String ip;
    private final int pingCount;
    private final int timeOut;
    private final StringBuffer resultBuffer;
    private String pingTime = "";

    public PingNetEntity(String ip, int pingCount, int timeOut, StringBuffer resultBuffer) {
        this.ip = ip;
        this.pingCount = pingCount;
        this.timeOut = timeOut;
        this.resultBuffer = resultBuffer;
    }

    public String getIp() {
        return ip;
    }

    public int getPingCount() {
        return pingCount;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public StringBuffer getResultBuffer() {
        return resultBuffer;
    }

    public String getPingTime() {
        return pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }
}
