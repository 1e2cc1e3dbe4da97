/*
 * Bit flags naming pay channels; each is a distinct power of two, so several can be combined and
 * tested in one int mask.
 */
package com.sdk.pay;

public class PayType {
    public static final int YIJIE = 0x00000001;
    public static final int ALIPAY_WEB = 0x00000002;
    public static final int WX_WEB = 0x00000004;
    public static final int ALIPAY_APP = 0x00000008;
    public static final int WX_PLUGIN = 0x00000010;
    public static final int UPPAY_JAR = 0x00000020;
    public static final int UPPAY_APP = 0x00000040;
    public static final int CURRENCY_PAY = 0x00000080;
}
