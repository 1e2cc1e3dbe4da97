/*
 * Reports the reply to checking a gift code: status 0 gives 0 with the server message, a network
 * error gives 10, and anything else gives 8 with the server message.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

/*package*/ class CheckGiftCodeCallback implements ResponseCallback {
    final GiftManager manager;

    final YJInfoListener listener;

    CheckGiftCodeCallback(GiftManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("checkGiftCode #result=" + result + " #notes=" + msg);
        // This text reaches the listener only when no reply was read and the note is not
        // "networkerror".
        String backmsg = "checkGiftCode fail";
        if (result) {

            int resultCode = responseWrapper.readUnsignedByte(); //result
            backmsg = responseWrapper.getString(); //msg

            Logger.log("checkGiftCode #state=" + resultCode + " #msg=" + backmsg);
            if (resultCode == 0) {
                //success
                listener.onCallBack(0, backmsg);
                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            listener.onCallBack(10, "");
        } else {
            listener.onCallBack(8, backmsg);
        }
    }
}
