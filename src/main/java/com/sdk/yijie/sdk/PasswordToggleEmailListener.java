package com.sdk.yijie.sdk;

import android.view.View;

class PasswordToggleEmailListener extends SafeClickListener {
    final FindPasswordDialog host;

    PasswordToggleEmailListener(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onNoDoubleClick(View view) {
        // Toggle password visibility based on emailTabSelected flag
        if (!host.emailTabSelected) {
            host.emailTabSelected = true;
            host.emailPasswordInput.setInputType(145);
            host.showEmailPasswordIcon.setImageDrawable(ResourceUtil.getDrawable(host.activity, "sf_pwd_show"));
        } else {
            host.emailTabSelected = false;
            host.emailPasswordInput.setInputType(129);
            host.showEmailPasswordIcon.setImageDrawable(ResourceUtil.getDrawable(host.activity, "sf_pwd_hide"));
        }
    }
}
