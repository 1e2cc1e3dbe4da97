/*
 * On click, closes the register dialog and opens a MessageDialog on the same activity, the same
 * step RegisterDialog's back key performs.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class OpenDialogClickListener extends SafeClickListener {
    final RegisterDialog dialog;

    OpenDialogClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        dialog.dismiss();
        MessageDialog messageDialog = new MessageDialog(dialog.activity, "");
        messageDialog.show();
    }
}
