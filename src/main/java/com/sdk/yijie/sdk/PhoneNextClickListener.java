/*
 * Handles the get-code button. An invalid phone number is reported through sendResult as code 2
 * with the sf_phone_error text; otherwise requestSmsCode asks for an SMS code.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class PhoneNextClickListener extends SafeClickListener {
    final RegisterDialog dialog;

    PhoneNextClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (!SdkUtils.isPhoneNumber(dialog.phoneInput.getText().toString())) {
            dialog.sendResult(2, ResourceUtil.getStringValue(dialog.activity, "sf_phone_error"));
        } else {
            dialog.requestSmsCode();
        }
    }
}
