package com.sdk.yijie.sdk;

public class PayState {
    private static String orderId = "";
    private static long amount = 0;
    private static String subject = "";
    private static String body = "";
    private static String extra = "";
    private static int payType = 0;
    private static long actualPay = 0;
    private static long currencyPay = 0;
    private static long walletPay = 0;
    private static long walletBalance = 0;
    private static long middleAppId = SdkUtils.readMiddleAppId();
    private static boolean enabled = false;
    private static int payRate = 100;
    private static long selectedRedEnvelope = 0;
    private static int redEnvelopeCount = 0;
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

    public static long getActualPay() {
        return actualPay;
    }

    public static void setActualPay(long actualPay) {
        PayState.actualPay = actualPay;
    }

    public static long getCurrencyPay() {
        return currencyPay;
    }

    public static void setCurrencyPay(long currencyPay) {
        PayState.currencyPay = currencyPay;
    }

    public static long getWalletPay() {
        return walletPay;
    }

    public static void setWalletPay(long walletPay) {
        PayState.walletPay = walletPay;
    }

    public static long getWalletBalance() {
        return walletBalance;
    }

    public static void setWalletBalance(long walletBalance) {
        PayState.walletBalance = walletBalance;
    }

    public static int getPayType() {
        return payType;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static long getMiddleAppId() {
        return middleAppId;
    }

    public static int getPayRate() {
        return payRate;
    }

    public static void setPayRate(int payRate) {
        PayState.payRate = payRate;
    }

    public static long getSelectedRedEnvelope() {
        return selectedRedEnvelope;
    }

    public static void setSelectedRedEnvelope(long selectedRedEnvelope) {
        PayState.selectedRedEnvelope = selectedRedEnvelope;
    }

    public static String getReturnUrl() {
        return returnUrl;
    }

    public static void setReturnUrl(String returnUrl) {
        PayState.returnUrl = returnUrl;
    }

    public static int getRedEnvelopeCount() {
        return redEnvelopeCount;
    }

    public static void setRedEnvelopeCount(int redEnvelopeCount) {
        PayState.redEnvelopeCount = redEnvelopeCount;
    }
}
