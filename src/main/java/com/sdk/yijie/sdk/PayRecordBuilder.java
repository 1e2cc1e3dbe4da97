package com.sdk.yijie.sdk;

import com.sdk.helper.YJResultData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on its own thread and reads the records from the shared response wrapper; the listener is
 * called on that thread.
 */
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
        // Each record is amount, a pay type byte, a result byte, game and trade strings, a long
        // time, then currency, wallet, red envelope and cash amounts.
        for (int i = 0; i < this.total; i++) {
            try {
                JSONObject payInfo = new JSONObject();
                payInfo.put("amount", this.responseWrapper.readUnsignedInt());
                payInfo.put("paytype", this.responseWrapper.readUnsignedByte());
                payInfo.put("payresult", this.responseWrapper.readUnsignedByte());
                payInfo.put("game", this.responseWrapper.getString());
                payInfo.put("trade", this.responseWrapper.getString());
                payInfo.put("time", this.responseWrapper.readLong());
                payInfo.put("currency", this.responseWrapper.readUnsignedInt());
                payInfo.put("wallet", this.responseWrapper.readUnsignedInt());
                payInfo.put("redpay", this.responseWrapper.readUnsignedInt());
                payInfo.put("cash", this.responseWrapper.readUnsignedInt());

                infos.put(payInfo);
                Logger.log("getPayRecord response: #recordInfo=" + payInfo.toString());
            } catch (JSONException e) {
                // A JSON error drops that record and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
        this.callback.listener.onCallBack(YJResultData.REQUST_SUCCESS, infos.toString());
    }
}
