/*
 * Restyles the tab titles and recomputes the register button on each tab change. The selected
 * title turns #0077e6 and the other black. The button is then enabled only if the new tab's
 * required fields are all non-empty: account and password for username, or phone, code and
 * password otherwise.
 */
package com.sdk.yijie.sdk;

import android.graphics.Color;
import android.widget.TabHost;
import android.widget.TextView;

class RegisterTabChangeListener implements TabHost.OnTabChangeListener {
    final RegisterDialog dialog;
    final TabHost tabHost;

    RegisterTabChangeListener(RegisterDialog dialog, TabHost tabHost) {
        this.dialog = dialog;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Indicators are fetched by position, 1 for username and 0 for phone, so this depends on
        // the order the tabs were added in RegisterDialog.onCreate.
        TextView usernameTab = (TextView) tabHost.getTabWidget().getChildTabViewAt(1).findViewById(dialog.getResId("tv_title"));
        TextView phoneTab = (TextView) tabHost.getTabWidget().getChildTabViewAt(0).findViewById(dialog.getResId("tv_title"));
        if (tabId.equals("username")) {
            usernameTab.setTextColor(Color.parseColor("#0077e6"));
            phoneTab.setTextColor(Color.BLACK);
            // Needed because the text watchers only update the button for the tab current while
            // typing. Example: all phone fields filled, then a switch to an empty username tab
            // sets alpha 100 and disables the button.
            if (!dialog.accountPasswordInput.getText().toString().isEmpty() && !dialog.accountInput.getText().toString().isEmpty()) {
                dialog.registerButton.getBackground().setAlpha(255);
                dialog.registerButton.setEnabled(true);
            } else {
                dialog.registerButton.getBackground().setAlpha(100);
                dialog.registerButton.setEnabled(false);
            }
        } else {
            usernameTab.setTextColor(Color.BLACK);
            phoneTab.setTextColor(Color.parseColor("#0077e6"));
            if (!dialog.phoneInput.getText().toString().isEmpty() && !dialog.codeInput.getText().toString().isEmpty() && !dialog.phonePasswordInput.getText().toString().isEmpty()) {
                dialog.registerButton.getBackground().setAlpha(255);
                dialog.registerButton.setEnabled(true);
            } else {
                dialog.registerButton.getBackground().setAlpha(100);
                dialog.registerButton.setEnabled(false);
            }
        }
    }
}
