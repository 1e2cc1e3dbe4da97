/*
 * Checks the trimmed phone number from the find-password dialog. A number SdkUtils rejects posts
 * message 4; otherwise find request type 1 is sent with the number.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class PhoneCheckClickListener extends SafeClickListener {
    final FindPasswordDialog host;

    PhoneCheckClickListener(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onNoDoubleClick(View view) {
        // Request a verification code for the entered phone number
        String phoneNumber = host.phoneInput.getText().toString().trim();
        if (!SdkUtils.isPhoneNumber(phoneNumber)) {
            host.postMessage(4, "");
        } else {
            host.sendFindRequest(1, phoneNumber);
        }
    }
}
