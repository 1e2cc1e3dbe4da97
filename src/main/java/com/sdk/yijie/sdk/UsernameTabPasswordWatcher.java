/*
 * Watches the username tab's password field and acts only while that tab is current. It enables
 * the register button when both account and password are non-empty, and otherwise disables it and
 * dims it to alpha 100.
 */
package com.sdk.yijie.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TabHost;

class UsernameTabPasswordWatcher implements TextWatcher {
    final RegisterDialog dialog;
    final TabHost tabHost;

    UsernameTabPasswordWatcher(RegisterDialog dialog, TabHost tabHost) {
        this.dialog = dialog;
        this.tabHost = tabHost;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tab check stops password edits from overriding the phone tab's button state;
        // RegisterTabChangeListener recomputes the state on each switch.
        if (tabHost.getCurrentTabTag().equalsIgnoreCase("username")) {
            // Example: password typed but account empty gives alpha 100 and a disabled button.
            boolean state = dialog.accountPasswordInput.getText().toString().isEmpty() || dialog.accountInput.getText().toString().isEmpty();
            if (state) {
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
