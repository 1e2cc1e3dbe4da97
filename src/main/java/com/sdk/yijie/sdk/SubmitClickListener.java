/*
 * Sends a password reset for the current tab, using type 3 for phone and type 5 for email. Each
 * request carries the account, verify code and new password read from that tab's fields.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class SubmitClickListener extends SafeClickListener {
  final FindPasswordDialog host;

    SubmitClickListener(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onNoDoubleClick(View view) {
        int resetType;
        String account;
        // Any tag other than exactly "phone" takes the email branch.
        if(host.tabHost.getCurrentTabTag().equals("phone")) {
            // The account is neither trimmed nor validated here.
            account = host.phoneInput.getText().toString();
            String password = host.phonePasswordInput.getText().toString();
            String verifyCode = host.phoneCodeInput.getText().toString();
            // The checks run in order and stop at the first failure, so an empty code reports the
            // code error even when the password is also invalid. Both failures post message 2 with
            // a string resource.
            if(verifyCode.isEmpty()) {
                host.postMessage(2, ResourceUtil.getStringValue(host.activity, "sf_verify_code_error"));
                return;
            }

            if(!SdkUtils.isValidPassword(password)) {
                host.postMessage(2, ResourceUtil.getStringValue(host.activity, "sf_passwd_error"));
                return;
            }

            resetType = 3;
            host.sendResetRequest(resetType, account, verifyCode, password);
        } else {
            account = host.emailInput.getText().toString();
            String password = host.emailPasswordInput.getText().toString();
            String verifyCode = host.emailCodeInput.getText().toString();
            if(verifyCode.isEmpty()) {
                host.postMessage(2, ResourceUtil.getStringValue(host.activity, "sf_verify_code_error"));
                return;
            }

            if(!SdkUtils.isValidPassword(password)) {
                host.postMessage(2, ResourceUtil.getStringValue(host.activity, "sf_passwd_error"));
                return;
            }

            resetType = 5;
            host.sendResetRequest(resetType, account, verifyCode, password);
        }

    }
}
