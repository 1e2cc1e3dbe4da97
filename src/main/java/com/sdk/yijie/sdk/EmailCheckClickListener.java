/*
 * Checks the trimmed email from the find-password dialog. A rejected address posts message 5; an
 * accepted one sends find request type 2 with it.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class EmailCheckClickListener extends SafeClickListener {
    final FindPasswordDialog host;

    EmailCheckClickListener(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void onNoDoubleClick(View view) {
        // Send email validation code to user email
        String email = host.emailInput.getText().toString().trim();
        if (!SdkUtils.isValidEmail(email)) {
            host.postMessage(5, "");
        } else {
            host.sendFindRequest(2, email);
        }
    }
}
