/*
 * Drives the resend countdown on the verify-code buttons. Each tick writes the remaining seconds
 * into the current tab's button and blocks clicks on it. onFinish re-enables that tab's button
 * with the get-code text, and resetVerifyButtons restores both buttons after a cancel.
 */
package com.sdk.yijie.sdk;

import android.os.CountDownTimer;

class VerifyCountDownTimer extends CountDownTimer {
    final FindPasswordDialog host;

    public VerifyCountDownTimer(FindPasswordDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = dialog;
    }

    public void onTick(long millisUntilFinished) {
        String timeText = ResourceUtil.getStringValue(host.activity, "sf_time_show");
        // Integer division truncates, so 59500 ms left shows 59.
        timeText = String.format(timeText, millisUntilFinished / 1000L);
        String currentTabTag = host.tabHost.getCurrentTabTag();
        // The button is chosen by the tab current at each tick, not by the tab current when the
        // timer started, which is why FindPasswordTabListener cancels the timer on a tab change.
        if (currentTabTag.equals("phone")) {
            this.host.getPhoneCodeButton.setClickable(false);
            this.host.getPhoneCodeButton.setText(timeText);
        } else {
            this.host.getEmailCodeButton.setClickable(false);
            this.host.getEmailCodeButton.setText(timeText);
        }
    }

    public void onFinish() {
        String currentTabTag = this.host.tabHost.getCurrentTabTag();
        String text;
        if (currentTabTag.equals("phone")) {
            this.host.getPhoneCodeButton.setClickable(true);
            text = ResourceUtil.getStringValue(host.activity, "sf_get_verify_code");
            this.host.getPhoneCodeButton.setText(text);
        } else {
            this.host.getEmailCodeButton.setClickable(true);
            text = ResourceUtil.getStringValue(host.activity, "sf_get_verify_code");
            this.host.getEmailCodeButton.setText(text);
        }

    }

    /**
     * Restores both buttons because CountDownTimer.cancel does not call onFinish, and either
     * button may have been showing the countdown.
     */
    public void resetVerifyButtons() {
        this.host.getPhoneCodeButton.setClickable(true);
        String text = ResourceUtil.getStringValue(host.activity, "sf_get_verify_code");
        this.host.getPhoneCodeButton.setText(text);

        this.host.getEmailCodeButton.setClickable(true);
        text = ResourceUtil.getStringValue(host.activity, "sf_get_verify_code");
        this.host.getEmailCodeButton.setText(text);
    }
}
