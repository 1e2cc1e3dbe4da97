/*
 * Refreshes the account-switch dialog once the add-account chooser closes. It reloads the shared
 * sub-account list from the global state and shows the account strip if the list is not empty. It
 * then updates the page count and dots, and tells the adapter to redraw.
 */
package com.sdk.yijie.sdk;

import android.content.DialogInterface;
import android.view.View;

class AccountChooserDismissListener implements DialogInterface.OnDismissListener {
    final AddAccountClickListener parent;

    AccountChooserDismissListener(AddAccountClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AccountSwitchDialog.accounts = GlobalState.getSubAccounts();
        if (AccountSwitchDialog.accounts.size() != 0) {
            parent.dialog.smallAccountLayout.setVisibility(View.VISIBLE);
        }
        parent.dialog.updatePageCount();
        parent.dialog.adapter.notifyDataSetChanged();
    }
}
