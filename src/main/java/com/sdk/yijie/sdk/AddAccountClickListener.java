/*
 * Opens the small-account chooser from the switch dialog and attaches a dismiss listener, so the
 * switch dialog reloads its sub-accounts and pages once the chooser closes.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class AddAccountClickListener extends SafeClickListener {
    final AccountSwitchDialog dialog;

    AddAccountClickListener(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        SmallAccountDialog smallAccountDialog = new SmallAccountDialog(dialog.activity);
        smallAccountDialog.setOnDismissListener(new AccountChooserDismissListener(this));
        smallAccountDialog.show();
    }
}
