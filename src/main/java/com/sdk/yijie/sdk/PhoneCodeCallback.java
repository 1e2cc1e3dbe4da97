/*
 * Turns the verify-code reply into dialog state. On success the message is parsed as seconds and
 * starts a new VerifyCountDownTimer; for example, "60" gives a 60000 ms timer ticking every 1000
 * ms. A network error posts message 3, and any other code posts message 2 with the message text.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;

class PhoneCodeCallback implements YJInfoListener {
    final FindPasswordDialog host;

    PhoneCodeCallback(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onCallBack(int code, String message) {
        if(code == YJResultData.REQUST_SUCCESS) {
            host.countdownSeconds = Integer.valueOf(message).intValue();
            host.countdownTimer = new VerifyCountDownTimer(this.host, this.host.countdownSeconds * 1000, 1000L);
            host.countdownTimer.start();
        } else if(code == YJResultData.NETWORK_ERROR) {
            host.postMessage(3, "");
        } else {
            host.postMessage(2, message);
        }

    }
}
