/*
 * Reports the reply to a verification-code request and passes the server's resend interval to the
 * listener on success.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;

/*package*/ class GetVerifyCodeCallback implements ResponseCallback {
    final VerifyCodeManager manager;

    final YJInfoListener listener;

    GetVerifyCodeCallback(VerifyCodeManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("getVerifyCode: result=" + result);
        String resultMsg = "";
        if (result) {
            int checkResult = responseWrapper.readUnsignedByte();
            resultMsg = responseWrapper.getString();
            // The interval is read before the status check, so it is consumed on failure too; as
            // an unsigned byte it ranges from 0 to 255.
            int intervalTime = responseWrapper.readUnsignedByte();
            Logger.log("getVerifyCode response: #checkResult=" + checkResult   + " #msg=" + resultMsg + " #intervalTime=" + intervalTime);
            if (checkResult == 0) {
                // The interval reaches the listener as decimal text, for example 60 becomes "60".
                this.listener.onCallBack(YJResultData.REQUST_SUCCESS, "" + intervalTime);
                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            this.listener.onCallBack(YJResultData.NETWORK_ERROR, "");
        } else {
            // Uses the server message if a reply was read, and empty text otherwise.
            this.listener.onCallBack(YJResultData.GET_VERIFY_CODE_FAIL, resultMsg);
        }
    }
}
