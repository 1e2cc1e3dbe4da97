/*
 * Reports the reply to a sub-account login: status 0 gives 0 with the server message, and a
 * network error gives 10. Anything else gives 21 with the server message, or "subAccountLogin
 * fail" when no reply was read.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

/*package*/ class SubAccountLoginCallback implements ResponseCallback {
    final SubAccountManager manager;

    final YJInfoListener listener;

    SubAccountLoginCallback(SubAccountManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("subAccountLogin #result=" + result + " #notes=" + msg);
        String backmsg = "subAccountLogin fail";
        if (result) {

            int resultCode = responseWrapper.readUnsignedByte(); //result
            backmsg = responseWrapper.getString(); //msg

            Logger.log("subAccountLogin #state=" + resultCode + " #msg=" + backmsg);
            if (resultCode == 0) {
                //success
                listener.onCallBack(0, backmsg);
                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            listener.onCallBack(10, "");
        } else {
            listener.onCallBack(21, backmsg);
        }
    }
}
