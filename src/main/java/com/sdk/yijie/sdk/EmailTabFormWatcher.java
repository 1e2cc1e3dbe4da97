package com.sdk.yijie.sdk;

import android.text.Editable;
import android.text.TextWatcher;

class EmailTabFormWatcher implements TextWatcher {
    final FindPasswordDialog host;

    EmailTabFormWatcher(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String currentTabTag = this.host.tabHost.getCurrentTabTag();
        if (currentTabTag.equalsIgnoreCase("email")) {
            String emailPasswordText = this.host.emailPasswordInput.getText().toString();
            String emailText = this.host.emailInput.getText().toString();
            String emailCodeText = this.host.emailCodeInput.getText().toString();
            if (!emailPasswordText.isEmpty() && !emailText.isEmpty() && !emailCodeText.isEmpty()) {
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
