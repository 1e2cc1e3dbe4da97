package com.sdk.yijie.sdk;

/**
 * One red envelope: flag 0 usable, startTime its id (sent by the claim), endTime its selection key,
 * lastTime the amount and totalTime the minimum order (cents), remainTime the expiry (epoch ms),
 * message why it cannot be used, sessionType 1 claimable / 0 claimed.
 */
public class SessionData {
    private Integer flag = 0;
    private long startTime;
    private long endTime;
    private long lastTime;
    private long totalTime;
    private long remainTime;
    private String message = "";
    private int sessionType;

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }
}
