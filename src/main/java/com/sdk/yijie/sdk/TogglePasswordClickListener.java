/*
 * Flips the username tab's password field between visible and masked input and swaps its toggle
 * icon to match. RegisterDialog.passwordVisible tracks which state the field is in.
 */
package com.sdk.yijie.sdk;

import android.text.InputType;
import android.view.View;

class TogglePasswordClickListener extends SafeClickListener {
    final RegisterDialog dialog;

    TogglePasswordClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // passwordVisible starts true, so the first click masks the field and shows sf_pwd_hide;
        // the next click reveals it with sf_pwd_show.
        if (!dialog.passwordVisible) {
            dialog.passwordVisible = true;
            dialog.accountPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            dialog.accountPasswordToggle.setImageDrawable(ResourceUtil.getDrawable(dialog.activity, "sf_pwd_show"));
        } else {
            dialog.passwordVisible = false;
            dialog.accountPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            dialog.accountPasswordToggle.setImageDrawable(ResourceUtil.getDrawable(dialog.activity, "sf_pwd_hide"));
        }
    }
}
