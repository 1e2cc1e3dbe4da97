package com.sdk.yijie.sdk;

import android.view.View;

class PhoneNextClickListener extends SafeClickListener {
    final RegisterDialog dialog;

    PhoneNextClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
    }
}
