/*
 * Turns result messages from RealNameRegisterDialog.sendResult into toasts on the handler's
 * thread. Code 0 shows a success text and closes the dialog, and 1 shows the message text, or
 * sf_register_error when it is empty. Code 2 shows sf_network_error, and other codes are ignored.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RealNameHandler extends Handler {
    final RealNameRegisterDialog dialog;

    /**
     * The implicit Handler() superconstructor binds to the constructing thread's looper, so the
     * dialog has to be created on a thread that has one, such as the main thread.
     */
    RealNameHandler(RealNameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(dialog.context, "实名注册成功", Toast.LENGTH_LONG).show();
                // Only the success path closes the dialog; codes 1 and 2 leave it open so the user
                // can correct and resubmit.
                dialog.dismiss();
                break;
            case 1:
                if (!String.valueOf(msg.obj).isEmpty()) {
                    Toast.makeText(dialog.context, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(dialog.context, ResourceUtil.getStringValue(dialog.context, "sf_register_error"), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                Toast.makeText(dialog.context, ResourceUtil.getStringValue(dialog.context, "sf_network_error"), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
