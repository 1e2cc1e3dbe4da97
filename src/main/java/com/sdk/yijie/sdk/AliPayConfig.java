package com.sdk.yijie.sdk;

/**
 * Alipay parameters the server hands over with the pay info (pay type 8).
 */
public class AliPayConfig {
    /**
     * These stay empty until the pay info has been received.
     */
    public static String partner = "";
    public static String seller = "";
    public static String rsaPrivate = "";
    public static String rsaPublic = "";
    public static String callbackUrl = "";
}
