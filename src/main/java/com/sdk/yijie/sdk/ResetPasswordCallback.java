/*
 * Maps the reset-password reply to dialog messages: code 0 posts 1, code 10 posts 3, and any other
 * code posts 2 with the reply text.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class ResetPasswordCallback implements YJInfoListener {
    final FindPasswordDialog host;

    ResetPasswordCallback(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onCallBack(int code, String message) {
        if(code == 0) {
            host.postMessage(1, "");
        } else if(code == 10) {
            host.postMessage(3, "");
        } else {
            host.postMessage(2, message);
        }

    }
}
