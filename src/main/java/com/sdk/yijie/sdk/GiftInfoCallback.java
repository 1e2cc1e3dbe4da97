/*
 * Handles the gift-list reply. After status 0 it reads the record count. Zero records report
 * success with empty text at once. Otherwise a GiftInfoTask on a new thread reads the records from
 * the same wrapper and reports them. Failures report NETWORK_ERROR, or GET_GIFT_INFO_FAIL with the
 * server message.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;

/*package*/ class GiftInfoCallback implements ResponseCallback {
    final GiftManager manager;

    final YJInfoListener listener;

    GiftInfoCallback(GiftManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("getGiftInfo #result=" + result + " #notes=" + msg);
        String backmsg = "";
        if (result) {
            int resultCode = responseWrapper.readUnsignedByte();
            backmsg = responseWrapper.getString();
            if (resultCode == 0) {
                // The count is a long read right after the message, and the task starts reading
                // from the position just past it.
                long total = responseWrapper.readLong();
                Logger.log("getGiftInfo response: #resultcode=" + resultCode + " #total=" + total);

                if (total == 0) {
                    listener.onCallBack(YJResultData.REQUST_SUCCESS, "");
                    return;
                }
                // The listener is then called from this new thread, not from the thread running
                // response.
                new Thread(new GiftInfoTask(this, total, responseWrapper)).start();

                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            listener.onCallBack(YJResultData.NETWORK_ERROR, "");
        } else {
            listener.onCallBack(YJResultData.GET_GIFT_INFO_FAIL, backmsg);
        }
    }
}
