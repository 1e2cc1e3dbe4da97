/*
 * Flips the phone tab's password field between visible and masked input and swaps the toggle icon
 * to match. RegisterDialog.phoneMode tracks which state the field is in.
 */
package com.sdk.yijie.sdk;

import android.text.InputType;
import android.view.View;

class PasswordToggleClickListener extends SafeClickListener {
    final RegisterDialog dialog;

    PasswordToggleClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // phoneMode starts true, so the first click goes to the else branch, masks the field and
        // shows sf_pwd_hide; the next click reveals it again with sf_pwd_show.
        if (!dialog.phoneMode) {
            dialog.phoneMode = true;
            dialog.phonePasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            dialog.phonePasswordToggle.setImageDrawable(ResourceUtil.getDrawable(dialog.activity, "sf_pwd_show"));
        } else {
            dialog.phoneMode = false;
            dialog.phonePasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog.phonePasswordToggle.setImageDrawable(ResourceUtil.getDrawable(dialog.activity, "sf_pwd_hide"));
        }
    }
}
