package com.sdk.yijie.sdk;

/** Polls until the recorded activity is on top again, then queries the order status. */
class CheckTopActivityTask implements Runnable {

    final WebPayController controller;

    CheckTopActivityTask(WebPayController controller) {
        this.controller = controller;
    }

    public void run() {
        Logger.log("Webpay checkLoop topactivity=" + controller.getTopActivityName());
        // Retries every second until the activity recorded at launch of the external app is on top
        // again.
        if (!controller.topActivityName.equals(controller.getTopActivityName())) {
            LooperThread.getInstance().postDelayed(controller.checkLoop, 1000);
            return;
        }

        // queryOrder drives the WebView, so it is posted to the WebView's thread.
        controller.webView.post(new QueryOrderTask(this));
    }
}
