/*
 * Creating the object sends the query; there is no separate start call. The response is read as a
 * result byte and a message string, followed by a status byte only when the result is 0.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;

/**
 * Anti-addiction query for the signed-in user: hands the listener REQUST_SUCCESS with the status
 * "0" (no such user), "1" (minor) or "2" (adult), NETWORK_ERROR, or REALNAME_REG_FAIL with the
 * server's message.
 */
class AntiAddictionQuery implements ResponseCallback {
    final YJInfoListener listener;

    AntiAddictionQuery(Activity activity, YJInfoListener listener) {
        this.listener = listener;
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.writeString("");
        // The request is sent with Code30 and answered with Code31; the body is one empty string.
        new PacketSender().sendRequest(activity, 2, false, requestBuilder, Codes.Code30, Codes.Code31, this);
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("antiAddictionQuery result = " + result);
        String resultMsg = "";
        if (result) {
            int queryResult = responseWrapper.readUnsignedByte();
            resultMsg = responseWrapper.getString();
            // A nonzero result falls through to the failure branch, carrying the server's message.
            if (queryResult == 0) {
                int status = responseWrapper.readUnsignedByte();
                listener.onCallBack(YJResultData.REQUST_SUCCESS, String.valueOf(status));
                return;
            }
        }

        // When no response was read and the notes are not "networkerror", REALNAME_REG_FAIL is
        // passed with "" as the message.
        if (msg != null && msg.equals("networkerror")) {
            listener.onCallBack(YJResultData.NETWORK_ERROR, "");
        } else {
            listener.onCallBack(YJResultData.REALNAME_REG_FAIL, resultMsg);
        }
    }
}
