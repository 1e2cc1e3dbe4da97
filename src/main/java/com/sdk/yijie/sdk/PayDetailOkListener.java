/*
 * Closes the owning PayDetailDialog when its OK button's click reaches onNoDoubleClick.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class PayDetailOkListener extends SafeClickListener {
    final PayDetailDialog dialog;

    PayDetailOkListener(PayDetailDialog host) {
        this.dialog = host;
    }

    public void onNoDoubleClick(View view) {
        this.dialog.dismiss();
    }
}
