package com.sdk.yijie.sdk;

import com.sdk.helper.YJResultData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayRecordBuilder implements Runnable {
    final PayRecordCallback callback;
    final long total;
    final ResponseWrapper responseWrapper;

    PayRecordBuilder(PayRecordCallback callback, long total, ResponseWrapper responseWrapper) {
        this.callback = callback;
        this.total = total;
        this.responseWrapper = responseWrapper;
    }

    @Override
    public void run() {
        JSONArray infos = new JSONArray();
        for (int i = 0; i < this.total; i++) {
            try {
                JSONObject payInfo = new JSONObject();
                payInfo.put("amount", this.responseWrapper.getSecondLong());
                payInfo.put("paytype", this.responseWrapper.getSecondInt());
                payInfo.put("payresult", this.responseWrapper.getSecondInt());
                payInfo.put("game", this.responseWrapper.getString());
                payInfo.put("trade", this.responseWrapper.getString());
                payInfo.put("time", this.responseWrapper.getFirstLong());
                payInfo.put("currency", this.responseWrapper.getSecondLong());
                payInfo.put("wallet", this.responseWrapper.getSecondLong());
                payInfo.put("redpay", this.responseWrapper.getSecondLong());
                payInfo.put("cash", this.responseWrapper.getSecondLong());

                infos.put(payInfo);
                Logger.log("getPayRecord response: #recordInfo=" + payInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.callback.listener.onCallBack(YJResultData.REQUST_SUCCESS, infos.toString());
    }
}
