package com.sdk.yijie.sdk;

import com.sdk.pay.YJPayListener;

/**
 * 平台币支付回调
 * 处理平台币支付结果
 */
class CurrencyPayCallback implements ResponseCallback {
    final CurrencyManager currencyManager;
    final YJPayListener listener;

    CurrencyPayCallback(CurrencyManager currencyManager, YJPayListener yjPayListener) {
        this.currencyManager = currencyManager;
        this.listener = yjPayListener;
    }

    /**
     * The body is an unsigned state byte then a message string; only state 0 is success. Anything
     * else gives code 11 with the server message, or 10 when the notes are "networkerror".
     */
    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String errorNotes) {
        Logger.log("payCurrency #result=" + result + " #notes=" + errorNotes);
        // Used when the request failed and no server message was read.
        String responseResult = "支付平台币失败";
        if (result) {
            int responseState = responseWrapper.readUnsignedByte();
            responseResult = responseWrapper.getString();
            Logger.log("payCurrency #state=" + responseState + " #msg=" + responseResult);
            if (responseState == 0) {
                this.listener.paySuccess(responseResult);
                return;
            }
        }
        if (errorNotes != null && errorNotes.equals("networkerror")) {
            this.listener.payFail(10, "网络错误");
        } else {
            this.listener.payFail(11, responseResult);
        }
    }
}
