/*
 * Closes the find-password dialog, then opens a MessageDialog with an empty message on the same
 * activity.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class DismissToHomeListener extends SafeClickListener {
    final FindPasswordDialog host;

    DismissToHomeListener(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onNoDoubleClick(View view) {

        host.dismiss();
        new MessageDialog(host.activity, "").show();
    }
}
