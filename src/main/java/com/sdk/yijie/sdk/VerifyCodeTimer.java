/*
 * Counts down on a MessageDialog's verify-code button. Each tick disables the button and shows the
 * seconds left. When the timer finishes, the button gets back its get-code label and can be
 * clicked again.
 */
package com.sdk.yijie.sdk;

import android.os.CountDownTimer;

/**
 * 验证码按钮计时类
 */
class VerifyCodeTimer extends CountDownTimer {
    final MessageDialog dialog;

    public VerifyCodeTimer(MessageDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 还有几秒重新获取验证码
        dialog.verifyButton.setClickable(false);
        // Integer division truncates, so 4999 ms left shows as 4. The resource string is formatted
        // with that one long value.
        String text = String.format(
                ResourceUtil.getStringValue(dialog.context, "sf_time_show"), (millisUntilFinished / 1000));
        dialog.verifyButton.setText(text);
    }

    @Override
    public void onFinish() {
        // 点击获取验证码
        dialog.verifyButton.setText(ResourceUtil.getStringValue(dialog.context, "sf_get_verify_code"));
        dialog.verifyButton.setClickable(true);
    }
}
