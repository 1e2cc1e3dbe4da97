/*
 * Watches the account field and acts only while the username tab is current. It enables the
 * register button when both account and password are non-empty, and otherwise disables it and dims
 * it to alpha 100.
 */
package com.sdk.yijie.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TabHost;

class UsernameTabWatcher implements TextWatcher {
    final RegisterDialog dialog;
    final TabHost tabHost;

    UsernameTabWatcher(RegisterDialog dialog, TabHost tabHost) {
        this.dialog = dialog;
        this.tabHost = tabHost;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without this tab check, account edits would overwrite the button state the phone tab's
        // watchers set.
        if (tabHost.getCurrentTabTag().equalsIgnoreCase("username")) {
            // These inputs are read through this watcher's own dialog.
            boolean state = dialog.accountPasswordInput.getText().toString().isEmpty() || dialog.accountInput.getText().toString().isEmpty();
            // The || chain short-circuits: an empty password decides the state without reading the
            // account field.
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
