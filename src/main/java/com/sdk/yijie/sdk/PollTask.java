/*
 * Runnable that calls showPage(1000) on jsApi.svc.
 */
package com.sdk.yijie.sdk;

import com.sdk.pay.channel.webpay.APaymentJSAPI;

public class PollTask implements Runnable {
    final APaymentJSAPI jsApi;

    public PollTask(APaymentJSAPI jsApi) {
        this.jsApi = jsApi;
    }

    public void run() {
        jsApi.svc.showPage(1000);
    }
}
