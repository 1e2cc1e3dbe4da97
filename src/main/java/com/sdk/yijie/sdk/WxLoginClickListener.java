/*
 * Starts a WeChat login when tapped. It closes the dialog, then creates and registers a WeChat API
 * in the shared static MessageDialog.wxApi, then sends an auth request. If WeChat is not installed
 * or the send is refused, the dialog reports result 2.
 */
package com.sdk.yijie.sdk;

import android.view.View;

import com.sdk.pay.channel.WXConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录点击事件
 */
class WxLoginClickListener extends SafeClickListener {
    final MessageDialog dialog;

    WxLoginClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        dialog.dismiss();
        // A new instance is created on every tap and replaces any earlier one in the static field.
        MessageDialog.wxApi = WXAPIFactory.createWXAPI(dialog.context, WXConfig.APPID, true);
        MessageDialog.wxApi.registerApp(WXConfig.APPID);
        if (!MessageDialog.wxApi.isWXAppInstalled()) {
            dialog.showResult(2, "");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        boolean ok = MessageDialog.wxApi.sendReq(req);
        if (!ok) {
            dialog.showResult(2, "");
        }
    }

}
