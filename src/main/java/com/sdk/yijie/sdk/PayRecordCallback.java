package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;

class PayRecordCallback implements ResponseCallback {
    final PayInfoManager payManager;
    final YJInfoListener listener;

    PayRecordCallback(PayInfoManager payManager, YJInfoListener yjInfoListener) {
        this.payManager = payManager;
        this.listener = yjInfoListener;
    }

    /**
     * State byte and message string come first; the message becomes the failure text. A count of 0
     * reports success with an empty string rather than a JSON array.
     */
    @Override
    public void response(boolean responseResult, ResponseWrapper responseWrapper, String errorNotes) {
        Logger.log("getPayRecord: response result =  " + responseResult);
        String innerResultInfo = "";
        if (responseResult) {
            int responseState = responseWrapper.readUnsignedByte();
            innerResultInfo = responseWrapper.getString();
            if (responseState == 0) {
                long recordCount = responseWrapper.readLong();
                Logger.log("getPayRecord: #resultcode=" + responseState + " #total=" + recordCount);
                if (recordCount == 0) {
                    this.listener.onCallBack(YJResultData.REQUST_SUCCESS, "");
                    return;
                } else {
                    // Non-empty records are parsed on a new thread, so the listener is called from
                    // there.
                    new Thread(new PayRecordBuilder(this, recordCount, responseWrapper)).start();
                    return;
                }
            }
        }
        if (errorNotes == null || !errorNotes.equals("networkerror")) {
            this.listener.onCallBack(YJResultData.GET_PAY_RECORD_FAIL, innerResultInfo);
        } else {
            this.listener.onCallBack(YJResultData.NETWORK_ERROR, "网络错误");
        }
    }
}
