/*
 * Handles a tap on one sub-account's enter button: stores that account's id and name in the global
 * state, then asks the switch dialog to log in as it.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class AccountEntryClickListener extends SafeClickListener {
    final AccountSwitchDialog dialog;
    final IdNamePair pair;

    AccountEntryClickListener(AccountSwitchDialog dialog, IdNamePair pair) {
        this.dialog = dialog;
        this.pair = pair;
    }

    @Override
    public void onNoDoubleClick(View v) {
        GlobalState.setSubId(pair.getId());
        GlobalState.setSubAccountName(pair.getName());
        dialog.switchAccount(pair.getId());
    }
}
