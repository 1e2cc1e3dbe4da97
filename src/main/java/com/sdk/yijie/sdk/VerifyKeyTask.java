/*
 * Runnable that checks a payment key with svc.verifyWebPayKey. It closes the dialog if it is still
 * open, then reports 0 through notifyResult when the key passes, or 3 when the key is null or
 * rejected. The dialog is always dismissed before the result is sent.
 */
package com.sdk.yijie.sdk;

import com.sdk.pay.channel.webpay.APaymentJSAPI;

public class VerifyKeyTask implements Runnable {
    final APaymentJSAPI jsApi;
    final String key;
    public VerifyKeyTask(APaymentJSAPI jsApi, String key) {
        this.jsApi = jsApi;
        this.key = key;
    }

    public void run() {
        if (key == null || !jsApi.svc.verifyWebPayKey(this.key)) {
            if(jsApi.svc.dialog!=null) {
            jsApi.svc.dialog.dismiss();
            jsApi.svc.dialog = null;
            }
            jsApi.svc.notifyResult(3);
            return;
        }
        if(jsApi.svc.dialog!=null) {
        jsApi.svc.dialog.dismiss();
        jsApi.svc.dialog = null;
        }
        jsApi.svc.notifyResult(0);
    }
}
