/*
 * Runnable posted to the WebView. It runs the page's JavaScript queryOrder() through the
 * controller reached via the check task. If loading the script URL throws, it shows a toast
 * instead.
 */
package com.sdk.yijie.sdk;

import android.widget.Toast;

class QueryOrderTask implements Runnable {

    final CheckTopActivityTask checkTask;

    QueryOrderTask(CheckTopActivityTask checkTask) {
        this.checkTask = checkTask;
    }

    public void run() {
        try {
            Logger.log("Webpay queryOrder");

            checkTask.controller.webView.loadUrl("javascript:queryOrder()");
        } catch (Throwable t) {
            Toast.makeText(checkTask.controller.context, "javascript:queryOrder() fail!", Toast.LENGTH_SHORT).show();
        }
    }
}
