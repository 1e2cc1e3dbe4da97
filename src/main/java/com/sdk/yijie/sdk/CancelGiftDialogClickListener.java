/*
 * Closes the gift detail dialog it was built with when its button is clicked, through
 * SafeClickListener's onNoDoubleClick callback.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class CancelGiftDialogClickListener extends SafeClickListener {
    final GiftDetailDialog dialog;

    CancelGiftDialogClickListener(GiftDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        dialog.dismiss();
    }
}
