package com.sdk.yijie.sdk;

public class PayState {
    private static String orderId = "";
    private static long amount = 0;
    private static String subject = "";
    private static String body = "";
    private static String extra = "";
    private static int payType = 0;
    private static long queryStartTime = 0;
    private static long queryEndTime = 0;
    private static long pollStartTime = 0;
    private static long pollEndTime = 0;
    private static long initTime = SdkUtils.readMiddleAppId();
    private static boolean enabled = false;
    private static int pollInterval = 100;
    private static long deadline = 0;
    private static int retryCount = 0;
    private static String returnUrl = "";

    public static void setPayParams(int pt, String oid, long amt, String sub, String bd, String ext) {
        payType = pt;
        orderId = oid;
        amount = amt;
        subject = sub;
        body = bd;
        extra = ext;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static long getAmount() {
        return amount;
    }

    public static String getSubject() {
        return subject;
    }

    public static String getBody() {
        return body;
    }

    public static String getExtra() {
        return extra;
    }

    public static void setAmount(long a) {
        amount = a;
    }

    public static long getQueryStartTime() {
        return queryStartTime;
    }

    public static void setQueryStartTime(long queryStartTime) {
        PayState.queryStartTime = queryStartTime;
    }

    public static long getQueryEndTime() {
        return queryEndTime;
    }

    public static void setQueryEndTime(long queryEndTime) {
        PayState.queryEndTime = queryEndTime;
    }

    public static long getPollStartTime() {
        return pollStartTime;
    }

    public static void setPollStartTime(long pollStartTime) {
        PayState.pollStartTime = pollStartTime;
    }

    public static long getPollEndTime() {
        return pollEndTime;
    }

    public static void setPollEndTime(long pollEndTime) {
        PayState.pollEndTime = pollEndTime;
    }

    public static int getPayType() {
        return payType;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static long getInitTime() {
        return initTime;
    }

    public static int getPollInterval() {
        return pollInterval;
    }

    public static void setPollInterval(int pollInterval) {
        PayState.pollInterval = pollInterval;
    }

    public static long getDeadline() {
        return deadline;
    }

    public static void setDeadline(long deadline) {
        PayState.deadline = deadline;
    }

    public static String getReturnUrl() {
        return returnUrl;
    }

    public static void setReturnUrl(String returnUrl) {
        PayState.returnUrl = returnUrl;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int retryCount) {
        PayState.retryCount = retryCount;
    }
}
