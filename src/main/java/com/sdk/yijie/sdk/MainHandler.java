/*
 * Turns registration outcomes posted for the register dialog into UI actions on the handler's
 * thread. Code 1 means the new account is logged in: it records a login event carrying the user
 * id, then either opens the account-switch dialog or finishes registration. Code 2 toasts the
 * failure text, falling back to a default phone-registration message when it is empty. Code 3
 * toasts the network-error string, and code 4 replaces the register dialog with the
 * quick-registration dialog.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class MainHandler extends Handler {
    final RegisterDialog dialog;

    MainHandler(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // A failure to build the JSON is only printed, so the switch-or-finish step
                    // below still runs.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userid", GlobalState.getUserId());
                    Statistics.INSTANCE.login(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A sub-account switch of 0 opens the account-switch dialog in place of this one; any other
                // value finishes registration directly.
                if (GlobalState.getSubAccountSwitch() == 0) {
                    dialog.dismiss();
                    AccountSwitchDialog accountSwitchDialog = new AccountSwitchDialog(dialog.activity);
                    accountSwitchDialog.show();
                } else {
                    dialog.onRegisterSuccess();
                }
                break;

            case 2:
                String message = String.valueOf(msg.obj);
                if (message == null || message.isEmpty()) {
                    message = "手机注册失败";
                }
                Toast.makeText(dialog.activity, message, Toast.LENGTH_LONG).show();
                break;

            case 3:
                Toast.makeText(dialog.activity, ResourceUtil.getStringValue(dialog.activity, "sf_network_error"), Toast.LENGTH_LONG).show();
                break;

            case 4:
                // The register dialog is dismissed before the quick-registration dialog is shown,
                // so the two are never on screen together.
                dialog.dismiss();
                QuickRegDialog quickRegDialog = new QuickRegDialog(dialog.activity);
                quickRegDialog.show();
                break;
        }
    }
}
