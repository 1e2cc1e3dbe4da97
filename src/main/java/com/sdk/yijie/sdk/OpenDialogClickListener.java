package com.sdk.yijie.sdk;

import android.view.View;

class OpenDialogClickListener extends SafeClickListener {
    final RegisterDialog dialog;

    OpenDialogClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
    }
}
