/*
 * Runs the quick-registration follow-up steps on its looper, chosen by the message's what value.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class QuickRegHandler extends Handler {
    final QuickRegDialog dialog;

    QuickRegHandler(QuickRegDialog host) {
        this.dialog = host;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                // Message 5 shows the network-error toast, then falls through to case 3 and still
                // starts the screenshot save.
                String networkError = ResourceUtil.getStringValue(this.dialog.activity, "sf_network_error");
                Toast.makeText(this.dialog.activity, networkError, Toast.LENGTH_LONG).show();
                // falls through to start the screenshot task
            case 3:
                (new Thread(new ScreenshotTask(this))).start();
                break;
            // Unknown codes are ignored; putting default in the middle changes nothing, since
            // cases are matched by value.
            default:
                break;
            case 2:
                Toast.makeText(this.dialog.activity, "截图失败", Toast.LENGTH_LONG).show();
                // Cases 1 and 2 differ only in their toast. When the sub-account switch is 0, both
                // close this dialog for AccountSwitchDialog; for any other value they finish login
                // directly.
                if (GlobalState.getSubAccountSwitch() == 0) {

                    this.dialog.dismiss();
                    new AccountSwitchDialog(this.dialog.activity).show();
                } else {

                    this.dialog.onLoginSuccess();
                }
                break;
            case 1:
                Toast.makeText(this.dialog.activity, "账号信息截图已经存入相册", Toast.LENGTH_LONG).show();
                if (GlobalState.getSubAccountSwitch() == 0) {

                    this.dialog.dismiss();
                    new AccountSwitchDialog(this.dialog.activity).show();
                } else {

                    this.dialog.onLoginSuccess();
                }
        }

    }
}
