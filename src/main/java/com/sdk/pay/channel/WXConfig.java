package com.sdk.pay.channel;

/**
 * 微信硬编码appid
 */
public class WXConfig {

    //硬编码时的商户号
    public static String MCHID = "";
    //硬编码时的appid
    public static String APPID = "";
    //硬编码的appsecret
    public static String APP_SECRET = "";
    //硬编码微信支付的apikey
    public static String APIKEY = "";
    //支付回调地址
    public static String NOTIFY_URL = "";

}
