/*
 * Closes the quick-registration dialog, then opens a new RegisterDialog on the same activity.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class QuickRegBackListener extends SafeClickListener {
    final QuickRegDialog dialog;

    QuickRegBackListener(QuickRegDialog host) {
        this.dialog = host;
    }

    public void onNoDoubleClick(View view) {
        this.dialog.dismiss();
        new RegisterDialog(this.dialog.activity).show();
    }
}
