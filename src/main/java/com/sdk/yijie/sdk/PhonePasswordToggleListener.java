package com.sdk.yijie.sdk;

import android.text.InputType;
import android.view.View;

// Triggered when the user clicks the password visibility toggle button in the phone tab
class PhonePasswordToggleListener extends SafeClickListener {
    final FindPasswordDialog host;

    PhonePasswordToggleListener(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    /**
     * phonePasswordVisible is the only state read here, so it must change together with the input
     * type and icon.
     */
    public void onNoDoubleClick(View view) {
        // Toggle the phone password input visibility based on the phonePasswordVisible flag
        if (!host.phonePasswordVisible) {
            host.phonePasswordVisible = true;
            host.phonePasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            host.showPhonePasswordIcon.setImageDrawable(ResourceUtil.getDrawable(host.activity, "sf_pwd_show"));
        } else {
            host.phonePasswordVisible = false;
            host.phonePasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // sf_pwd_hide marks the masked state and sf_pwd_show the visible one, the same as the
            // email tab toggle.
            host.showPhonePasswordIcon.setImageDrawable(ResourceUtil.getDrawable(host.activity, "sf_pwd_hide"));
        }
    }
}
