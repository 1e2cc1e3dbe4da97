/*
 * Reports the reply to updating one gift's state. On status 0 the listener gets a code string from
 * the reply instead of the message. A network error gives 10, and any other outcome gives 9 with
 * the server message.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

/*package*/ class UpdateGiftStateCallback implements ResponseCallback {
    final GiftManager manager;

    final YJInfoListener listener;

    UpdateGiftStateCallback(GiftManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("updateGiftState #result=" + result + " #notes=" + msg);
        String backmsg = "";
        if (result) {

            int resultCode = responseWrapper.readUnsignedByte(); //result
            backmsg = responseWrapper.getString(); //msg
            // Read before the status check, so it is consumed on failure too.
            String code = responseWrapper.getString(); //code

            Logger.log("updateGiftState #state=" + resultCode + " #msg=" + backmsg);
            if (resultCode == 0) {
                //success
                listener.onCallBack(0, code);
                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            listener.onCallBack(10, "");
        } else {
            listener.onCallBack(9, backmsg);
        }
    }
}
