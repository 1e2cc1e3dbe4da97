package com.sdk.yijie.sdk;

import android.content.Context;

import com.sdk.pay.YJPayListener;

/**
 * 货币管理器
 * 管理用户货币余额
 */
public class CurrencyManager {
    /**
     * Set from the currency JSON by PayInfoManager.parseCurrencyInfo; empty until pay info has
     * been received.
     */
    public static String currencyName = "";
    // 用户平台币余额
    public static long currencyBalance = 0L;
    // 平台币和人民币的比例
    public static int payRate = 0;

    private static CurrencyManager instance;

    public static synchronized CurrencyManager getInstance() {
        if (instance == null) {
            instance = new CurrencyManager();
        }
        return instance;
    }

    /**
     * Sends request type 7 with one empty string as the body; CurrencyPayCallback passes the
     * result to the listener.
     */
    public void requestPayCurrency(Context context, YJPayListener yjPayListener) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.writeString("");
        new PacketSender().sendRequest(context, 7, false, requestBuilder, Codes.Code59, Codes.Code60, new CurrencyPayCallback(this, yjPayListener));
    }
}
