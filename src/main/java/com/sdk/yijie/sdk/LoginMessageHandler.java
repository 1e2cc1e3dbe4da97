package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginMessageHandler extends Handler {
     final FindPasswordDialog host;

    LoginMessageHandler(FindPasswordDialog dialog) {
        this.host = dialog;
    }

    public void handleMessage(Message msg) {
        SdkUtils.hideLoading();
        String v0;
        switch (msg.what) {
            case 5:
                v0 = ResourceUtil.getStringValue(host.activity, "sf_invalid_email");
                Toast.makeText(host.activity, v0, 1).show();
                break;
            case 4:
                v0 = ResourceUtil.getStringValue(host.activity, "sf_phone_error");
                Toast.makeText(host.activity, v0, 1).show();
                break;
            case 3:
                v0 = ResourceUtil.getStringValue(host.activity, "sf_network_error");
                Toast.makeText(host.activity, v0, 1).show();
                break;
            case 2:
                v0 = String.valueOf(msg.obj);
                if (v0 == null || v0.isEmpty()) {
                    v0 = "手机设置密码失败";
                }
                Toast.makeText(host.activity, v0, 1).show();
                break;
            case 1:
                host.dismiss();
                new MessageDialog(host.activity, "").show();
                break;
        }
    }
}
