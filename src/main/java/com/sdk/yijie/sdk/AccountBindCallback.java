/*
 * Turns the reply to a password change into one listener call: status 0 gives code 0, status 2 and
 * every other failure give 15, and a "networkerror" note gives 10 with empty text.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

/*package*/ class AccountBindCallback implements ResponseCallback {
    final AccountSecurityManager manager;

    final YJInfoListener listener;

    AccountBindCallback(AccountSecurityManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        String backmsg = "";
        if (result) {
            // The status byte comes before the message string, and both are read before any
            // decision, so the server message is passed on for success and failure alike.
            int resultCode = responseWrapper.readUnsignedByte();
            backmsg = responseWrapper.getString();
            if (resultCode == 0) {
                listener.onCallBack(0, backmsg);
                return;
            }
            // Status 2 reports 15 at once and skips the network-error check below.
            if (resultCode == 2) {
                listener.onCallBack(15, backmsg);
                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            listener.onCallBack(10, "");
        } else {
            listener.onCallBack(15, backmsg);
        }
    }
}
