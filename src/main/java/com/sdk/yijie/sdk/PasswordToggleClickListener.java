package com.sdk.yijie.sdk;

import android.view.View;

class PasswordToggleClickListener implements View.OnClickListener {
    final RegisterDialog dialog;

    PasswordToggleClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    }
}
