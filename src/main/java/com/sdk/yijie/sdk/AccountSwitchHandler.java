/*
 * Acts on the outcome of a sub-account login on the handler's thread, hiding the loading indicator
 * first for every message. Code 1 dismisses the dialog and reports login success. Code 2 reports
 * failure to the host login listener, using a default message when the text is empty, and code 3
 * shows a network-error toast.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AccountSwitchHandler extends Handler {
    final AccountSwitchDialog dialog;

    AccountSwitchHandler(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        SdkUtils.hideLoading();
        switch (msg.what) {
            case 1:
                dialog.dismiss();
                dialog.onLoginSuccess();
                break;

            case 2:
                String message = String.valueOf(msg.obj);
                if (message == null || message.isEmpty()) {
                    message = "登陆失败";
                }
                UserCenterManager.getInstance().getLoginListener().loginFail(message);
                break;

            case 3:
                Toast.makeText(dialog.activity, ResourceUtil.getStringValue(dialog.activity, "sf_network_error"), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
