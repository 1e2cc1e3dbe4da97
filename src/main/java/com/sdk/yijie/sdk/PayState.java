/*
 * Static, process-wide store of the current payment's parameters and wallet figures, read and
 * written through static accessors. setPayParams writes the six order fields together, while the
 * payment breakdown, wallet balance, rate, red-envelope selection and return URL each have their
 * own setters. Strings default to empty and numbers to zero, except payRate, which starts at 100.
 * All callers share the same values, so each new setPayParams call replaces the previous order's
 * fields.
 */
package com.sdk.yijie.sdk;

public class PayState {
    private static String productName = "";
    private static long amount = 0;
    private static String orderId = "";
    private static String callbackInfo = "";
    private static String callbackUrl = "";
    private static int payType = 0;
    private static long actualPay = 0;
    private static long currencyPay = 0;
    private static long walletPay = 0;
    private static long walletBalance = 0;
    /**
     * Read once when the class is initialized. A value stored later by SdkUtils is not picked up,
     * and there is no setter.
     */
    private static long middleAppId = SdkUtils.readMiddleAppId();
    private static boolean enabled = false;
    /**
     * Starts at 100 until setPayRate changes it.
     */
    private static int payRate = 100;
    private static long selectedRedEnvelope = 0;
    private static int redEnvelopeCount = 0;
    private static String returnUrl = "";

    /**
     * Overwrites the type, product, amount, order id and callback fields in one call. The wallet,
     * red-envelope and rate fields keep whatever values they already had.
     */
    public static void setPayParams(int payType, String productName, long amount, String orderId, String callbackInfo, String callbackUrl) {
        PayState.payType = payType;
        PayState.productName = productName;
        PayState.amount = amount;
        PayState.orderId = orderId;
        PayState.callbackInfo = callbackInfo;
        PayState.callbackUrl = callbackUrl;
    }

    public static String getProductName() {
        return productName;
    }

    public static long getAmount() {
        return amount;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static String getCallbackInfo() {
        return callbackInfo;
    }

    public static String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Lets the amount be changed after setPayParams without touching the other order fields.
     */
    public static void setAmount(long amount) {
        PayState.amount = amount;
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
