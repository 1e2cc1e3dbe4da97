/*
 * Applies the same phone-tab rule as the other phone watchers. On each text change, while the
 * phone tab is current, it enables the reset button only when password, number and code are all
 * non-empty.
 */
package com.sdk.yijie.sdk;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTabPhoneWatcher implements TextWatcher {
    final FindPasswordDialog host;

    PhoneTabPhoneWatcher(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String currentTabTag = this.host.tabHost.getCurrentTabTag();
        // Does nothing while another tab is current.
        if (currentTabTag.equalsIgnoreCase("phone")) {
            String phonePasswordText = this.host.phonePasswordInput.getText().toString();
            String phoneText = this.host.phoneInput.getText().toString();
            String phoneCodeText = this.host.phoneCodeInput.getText().toString();
            // Example: password "abc", number "123" and code "" leave the button disabled at alpha
            // 100 until a code is typed.
            if (!phonePasswordText.isEmpty() && !phoneText.isEmpty() && !phoneCodeText.isEmpty()) {
                this.host.resetPasswordButton.getBackground().setAlpha(255);
                this.host.resetPasswordButton.setEnabled(true);
            } else {
                this.host.resetPasswordButton.getBackground().setAlpha(100);
                this.host.resetPasswordButton.setEnabled(false);
            }
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
