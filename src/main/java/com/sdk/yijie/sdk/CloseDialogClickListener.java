/*
 * Closes the switch dialog when its title bar is tapped, then shows a message dialog with empty
 * text, as the back key does.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class CloseDialogClickListener extends SafeClickListener {
    final AccountSwitchDialog dialog;

    CloseDialogClickListener(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        dialog.dismiss();
        MessageDialog messageDialog = new MessageDialog(dialog.activity, "");
        messageDialog.show();
    }
}
