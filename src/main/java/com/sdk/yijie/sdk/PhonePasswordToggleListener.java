package com.sdk.yijie.sdk;

import android.view.View;

// Triggered when the user clicks the password visibility toggle button in the phone tab
class PhonePasswordToggleListener extends SafeClickListener {
    final FindPasswordDialog host;

    PhonePasswordToggleListener(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onNoDoubleClick(View view) {
        // Toggle the phone password input visibility based on phoneTabSelected flag
        if (!host.phoneTabSelected) {
            host.phoneTabSelected = true;
            host.phonePasswordInput.setInputType(145);
            host.showPhonePasswordIcon.setImageDrawable(ResourceUtil.getDrawable(host.activity, "sf_pwd_show"));
        } else {
            host.phoneTabSelected = false;
            host.phonePasswordInput.setInputType(129);
            host.showPhonePasswordIcon.setImageDrawable(ResourceUtil.getDrawable(host.activity, "sf_pwd_hide"));
        }
    }
}
