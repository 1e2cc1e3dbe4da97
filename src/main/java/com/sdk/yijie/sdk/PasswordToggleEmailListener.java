/*
 * Switches the email tab's password field between shown and masked text. Each click keeps the
 * emailPasswordVisible flag, the input type and the eye icon in agreement.
 */
package com.sdk.yijie.sdk;

import android.text.InputType;
import android.view.View;

class PasswordToggleEmailListener extends SafeClickListener {
    final FindPasswordDialog host;

    PasswordToggleEmailListener(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onNoDoubleClick(View view) {
        // Toggle password visibility based on the emailPasswordVisible flag
        if (!host.emailPasswordVisible) {
            host.emailPasswordVisible = true;
            // TYPE_CLASS_TEXT combined with the visible-password variation shows the characters;
            // the other branch uses the password variation to mask them again.
            host.emailPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            host.showEmailPasswordIcon.setImageDrawable(ResourceUtil.getDrawable(host.activity, "sf_pwd_show"));
        } else {
            host.emailPasswordVisible = false;
            host.emailPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            host.showEmailPasswordIcon.setImageDrawable(ResourceUtil.getDrawable(host.activity, "sf_pwd_hide"));
        }
    }
}
