/*
 * Validates the current tab's input, then starts the matching registration. On the username tab it
 * reports validateAccount's message as code 2. On any other tab it sends code 2 for a phone that
 * isPhoneNumber rejects or for an empty code, and otherwise calls registerWithPhone.
 */
package com.sdk.yijie.sdk;

import android.view.View;
import android.widget.TabHost;

class RegisterSubmitClickListener extends SafeClickListener {
    final RegisterDialog dialog;
    final TabHost tabHost;

    RegisterSubmitClickListener(RegisterDialog dialog, TabHost tabHost) {
        this.dialog = dialog;
        this.tabHost = tabHost;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Uses case-sensitive equals where the watchers use equalsIgnoreCase; the tag set in
        // onCreate satisfies both.
        if (tabHost.getCurrentTabTag().equals("username")) {
            String account = dialog.accountInput.getText().toString().trim();
            String password = dialog.accountPasswordInput.getText().toString();
            String validationMsg = dialog.validateAccount(account, password);
            if (validationMsg != null) {
                dialog.sendResult(2, validationMsg);
            } else {
                dialog.registerWithAccount();
            }
        } else {
            String phone = dialog.phoneInput.getText().toString().trim();
            // The code is not trimmed, so a code of only spaces passes the empty check below.
            String code = dialog.codeInput.getText().toString();
            if (!SdkUtils.isPhoneNumber(phone)) {
                dialog.sendResult(2, ResourceUtil.getStringValue(dialog.activity, "sf_phone_error"));
            } else if (code.isEmpty()) {
                dialog.sendResult(2, ResourceUtil.getStringValue(dialog.activity, "sf_verify_code_error"));
            } else {
                dialog.registerWithPhone();
            }
        }
    }
}
