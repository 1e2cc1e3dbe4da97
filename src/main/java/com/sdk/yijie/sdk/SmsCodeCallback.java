/*
 * Handles the SMS code request result. On 0 it parses msg as the countdown length in seconds and
 * starts a VerifyCodeCountdown ticking every second. On 10 it sends code 3, and on anything else
 * it sends code 2 with msg.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

/**
 * 验证码请求回调：获取验证码结果处理
 * code=0表示验证码发送成功，启动倒计时
 */
class SmsCodeCallback implements YJInfoListener {
    final RegisterDialog dialog;

    SmsCodeCallback(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCallBack(int result, String msg) {
        if (result == 0) {
            // Integer.valueOf throws NumberFormatException if msg is not a whole number. Example:
            // msg "60" gives a 60000 ms countdown with 1000 ms ticks.
            dialog.countdownSeconds = Integer.valueOf(msg);
            dialog.countDownTimer = new VerifyCodeCountdown(dialog, dialog.countdownSeconds * 1000, 1000L);
            dialog.countDownTimer.start();
        } else if (result == 10) {
            dialog.sendResult(3, "");
        } else {
            dialog.sendResult(2, msg);
        }
    }
}
