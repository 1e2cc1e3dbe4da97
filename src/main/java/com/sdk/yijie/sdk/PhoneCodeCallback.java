package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class PhoneCodeCallback implements YJInfoListener {
    final FindPasswordDialog host;

    PhoneCodeCallback(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onCallBack(int code, String message) {
        if(code == 0) {
            host.countdownSeconds = Integer.valueOf(message).intValue();
            host.countdownTimer = new VerifyCountDownTimer(this.host, this.host.countdownSeconds * 1000, 1000L);
            host.countdownTimer.start();
        } else if(code == 10) {
            host.postMessage(3, "");
        } else {
            host.postMessage(2, message);
        }

    }
}
