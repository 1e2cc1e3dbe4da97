/*
 * Watches the phone tab's password field and acts only while that tab is current. It enables the
 * register button when phone, code and password are all non-empty, and otherwise disables it and
 * dims it to alpha 100.
 */
package com.sdk.yijie.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TabHost;

class PhoneTabPasswordWatcher implements TextWatcher {
    final RegisterDialog dialog;
    final TabHost tabHost;

    PhoneTabPasswordWatcher(RegisterDialog dialog, TabHost tabHost) {
        this.dialog = dialog;
        this.tabHost = tabHost;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // getCurrentTabTag returns the tag given in RegisterDialog.onCreate, so this relies on the
        // phone tab being registered as "phone".
        if (tabHost.getCurrentTabTag().equalsIgnoreCase("phone")) {
            boolean isPhoneNull = dialog.phoneInput.getText().toString().isEmpty();
            boolean isCodeNull = dialog.codeInput.getText().toString().isEmpty();
            boolean isPasswdNull = dialog.phonePasswordInput.getText().toString().isEmpty();
            // Example: phone and code filled but password empty yields alpha 100 and a disabled
            // button, even though this watcher only fired for the password field.
            if (isPhoneNull || isCodeNull || isPasswdNull) {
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
