package com.sdk.yijie.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayRecordBuilder implements Runnable {
    final PayRecordCallback callback;
    final long total;
    final ResponseWrapper result;

    PayRecordBuilder(PayRecordCallback callback, long total, ResponseWrapper responseWrapper) {
        this.callback = callback;
        this.total = total;
        this.result = responseWrapper;
    }

    @Override
    public void run() {
        JSONArray infos = new JSONArray();
        for (int i = 0; ((long) i) < this.total; i++) {
            try {
                JSONObject payInfo = new JSONObject();
                payInfo.put("amount", this.result.readUnsignedInt());
                payInfo.put("paytype", this.result.readUnsignedByte());
                payInfo.put("payresult", this.result.readUnsignedByte());
                payInfo.put("game", this.result.getString());
                payInfo.put("trade", this.result.getString());
                payInfo.put("time", this.result.readLong());
                payInfo.put("currency", this.result.readUnsignedInt());
                payInfo.put("wallet", this.result.readUnsignedInt());
                payInfo.put("redpay", this.result.readUnsignedInt());
                payInfo.put("cash", this.result.readUnsignedInt());

                infos.put(payInfo);
                Logger.log("getPayRecord response: #recordInfo=" + payInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.callback.listener.onCallBack(0, infos.toString());
    }
}
