/*
 * Watches the verification-code field and acts only while the phone tab is current. It enables the
 * register button when phone, code and password are all non-empty, and otherwise disables it and
 * dims its background to alpha 100.
 */
package com.sdk.yijie.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TabHost;

class PhoneTabCodeWatcher implements TextWatcher {
    final RegisterDialog dialog;
    final TabHost tabHost;

    PhoneTabCodeWatcher(RegisterDialog dialog, TabHost tabHost) {
        this.dialog = dialog;
        this.tabHost = tabHost;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tab check keeps code edits from overriding the button state set for the username
        // tab; RegisterTabChangeListener recomputes the state on each tab switch.
        if (tabHost.getCurrentTabTag().equalsIgnoreCase("phone")) {
            boolean phoneNull = dialog.phoneInput.getText().toString().isEmpty();
            boolean codeNull = dialog.codeInput.getText().toString().isEmpty();
            boolean passwdNull = dialog.phonePasswordInput.getText().toString().isEmpty();
            // Example: phone and password filled but the code just erased gives alpha 100 and a
            // disabled button.
            if (phoneNull || codeNull || passwdNull) {
                dialog.registerButton.getBackground().setAlpha(100);
                dialog.registerButton.setEnabled(false);
            } else {
                dialog.registerButton.getBackground().setAlpha(255);
                dialog.registerButton.setEnabled(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
