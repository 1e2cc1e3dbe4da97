/*
 * Watches the phone number field and acts only while the phone tab is current. It enables the
 * register button when phone, code and password are all non-empty, and otherwise disables it and
 * dims it to alpha 100.
 */
package com.sdk.yijie.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TabHost;

class PhoneTabWatcher implements TextWatcher {
    final RegisterDialog dialog;
    final TabHost tabHost;

    PhoneTabWatcher(RegisterDialog dialog, TabHost tabHost) {
        this.dialog = dialog;
        this.tabHost = tabHost;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (tabHost.getCurrentTabTag().equalsIgnoreCase("phone")) {
            // The || chain short-circuits, so the first empty field it meets decides the state
            // without reading the rest.
            boolean state = dialog.phoneInput.getText().toString().isEmpty() || dialog.codeInput.getText().toString().isEmpty() || dialog.phonePasswordInput.getText().toString().isEmpty();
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
