/*
 * Reacts to tab switches in the find-password dialog. It stops any running verify-code countdown
 * and colours the chosen tab's title blue and the other black. It then recomputes from the new
 * tab's three fields whether the reset button is enabled.
 */
package com.sdk.yijie.sdk;

import android.graphics.Color;
import android.widget.TabHost;
import android.widget.TextView;

class FindPasswordTabListener implements TabHost.OnTabChangeListener {
    final FindPasswordDialog host;

    FindPasswordTabListener(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Highlight the selected tab title and refresh the reset button state for that tab
        if (host.countdownTimer != null) {
            // The timer writes its countdown into whichever tab is current. Without this cancel it
            // would keep ticking into the newly shown tab's button. resetVerifyButtons then puts
            // the get-code text back on both buttons.
            host.countdownTimer.cancel();
            host.countdownTimer.resetVerifyButtons();
        }
        // Tab index 1 holds the email title and index 0 the phone title; both are found by the
        // same tv_title id inside each tab view.
        TextView emailTabTitle =
                (TextView)host.tabHost.getTabWidget().getChildTabViewAt(1).findViewById(
                        host.getResourceId("tv_title"));
        TextView phoneTabTitle =
                (TextView)host.tabHost.getTabWidget().getChildTabViewAt(0).findViewById(
                        host.getResourceId("tv_title"));
        if (tabId.equals("phone")) {
            phoneTabTitle.setTextColor(Color.parseColor("#0077e6"));
            emailTabTitle.setTextColor(Color.BLACK);
            if (host.phonePasswordInput.getText().toString().isEmpty() || host.phoneInput.getText().toString().isEmpty() || host.phoneCodeInput.getText().toString().isEmpty()) {
                host.resetPasswordButton.getBackground().setAlpha(100);
                host.resetPasswordButton.setEnabled(false);
            } else {
                host.resetPasswordButton.getBackground().setAlpha(255);
                host.resetPasswordButton.setEnabled(true);
            }
        } else {
            // Any tag other than "phone" is treated as the email tab.
            phoneTabTitle.setTextColor(Color.BLACK);
            emailTabTitle.setTextColor(Color.parseColor("#0077e6"));
            if (host.emailPasswordInput.getText().toString().isEmpty() || host.emailInput.getText().toString().isEmpty() || host.emailCodeInput.getText().toString().isEmpty()) {
                host.resetPasswordButton.getBackground().setAlpha(100);
                host.resetPasswordButton.setEnabled(false);
            } else {
                host.resetPasswordButton.getBackground().setAlpha(255);
                host.resetPasswordButton.setEnabled(true);
            }
        }
    }
}
