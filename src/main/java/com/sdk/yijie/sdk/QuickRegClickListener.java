/*
 * Starts quick registration on each click; unlike the other buttons it implements
 * View.OnClickListener directly instead of extending SafeClickListener.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class QuickRegClickListener implements View.OnClickListener {
    final RegisterDialog dialog;

    QuickRegClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.requestQuickRegister();
    }
}
