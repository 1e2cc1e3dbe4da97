package com.sdk.yijie.sdk;

import android.os.CountDownTimer;

/**
 * Runs the resend countdown for the verify-code button, which stays unclickable until onFinish.
 */
class VerifyCodeCountdown extends CountDownTimer {
    final RegisterDialog dialog;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public VerifyCodeCountdown(RegisterDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Clickable is set false on every tick, not once at start.
        dialog.getCodeButton.setClickable(false);
        // Integer division truncates, e.g. 59 999 ms shows as 59 seconds.
        long sec = millisUntilFinished / 1000;
        String text = String.format(ResourceUtil.getStringValue(dialog.getContext(), "sf_time_show"), sec);
        dialog.getCodeButton.setText(text);
    }

    @Override
    public void onFinish() {
        dialog.getCodeButton.setText(ResourceUtil.getStringValue(dialog.activity, "sf_get_verify_code"));
        dialog.getCodeButton.setClickable(true);
    }
}
