/*
 * Maps a sub-account login status to a handler code for the switch dialog: 0 becomes success (1),
 * 10 becomes network error (3), any other value login failure (2).
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class AccountSwitchCallback implements YJInfoListener {
    final AccountSwitchDialog dialog;

    AccountSwitchCallback(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCallBack(int status, String result) {
        if (status == 0) {
            dialog.sendResult(1, "");

        } else if (status == 10) {
            dialog.sendResult(3, "");

        } else {
            dialog.sendResult(2, "");
        }
    }
}
