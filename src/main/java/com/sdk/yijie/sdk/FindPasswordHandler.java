/*
 * Handles replies for the find-password dialog: every message first hides the loading spinner,
 * then what picks the outcome. Codes 5, 4 and 3 toast localized email, phone and network errors, 2
 * toasts the text in obj with a fixed fallback, and 1 closes the dialog and opens the login
 * dialog.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FindPasswordHandler extends Handler {
     final FindPasswordDialog host;

    FindPasswordHandler(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void handleMessage(Message msg) {
        // Runs for every what, including values not listed below, which then do nothing else.
        SdkUtils.hideLoading();
        String message;
        switch (msg.what) {
            case 5:
                message = ResourceUtil.getStringValue(host.activity, "sf_invalid_email");
                Toast.makeText(host.activity, message, Toast.LENGTH_LONG).show();
                break;
            case 4:
                message = ResourceUtil.getStringValue(host.activity, "sf_phone_error");
                Toast.makeText(host.activity, message, Toast.LENGTH_LONG).show();
                break;
            case 3:
                message = ResourceUtil.getStringValue(host.activity, "sf_network_error");
                Toast.makeText(host.activity, message, Toast.LENGTH_LONG).show();
                break;
            case 2:
                message = String.valueOf(msg.obj);
                if (message == null || message.isEmpty()) {
                    message = "手机设置密码失败";
                }
                Toast.makeText(host.activity, message, Toast.LENGTH_LONG).show();
                break;
            case 1:
                host.dismiss();
                // On success the user goes back to the login dialog, which gets an empty tag.
                new MessageDialog(host.activity, "").show();
                break;
        }
    }
}
