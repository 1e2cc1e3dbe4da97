package com.sdk.yijie.sdk;

import android.view.View;

/**
 * Closes the switch dialog and logs the current account out.
 */
class SwitchButtonClickListener extends SafeClickListener {
    final AccountSwitchDialog dialog;

    SwitchButtonClickListener(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        dialog.dismiss();
        UserCenterManager.getInstance().logout(dialog.activity);
    }
}
