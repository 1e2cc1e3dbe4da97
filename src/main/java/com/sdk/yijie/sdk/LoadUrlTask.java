/*
 * Runnable run on the UI thread. It builds the cashier URL, passing the controller's start time as
 * the amount along with the chosen page type, and loads it into the WebView.
 */
package com.sdk.yijie.sdk;

import android.webkit.WebView;

class LoadUrlTask implements Runnable {
	final WebPayController controller;
	final int payType;
	final WebView webView;

	LoadUrlTask(WebPayController controller, int payType, WebView webView) {
		this.controller = controller;
		this.payType = payType;
		this.webView = webView;
	}

	public void run() {
		String url = controller.buildPayUrl(0, controller.startTime, payType);
		Logger.log("loadweb: " + url);
		webView.loadUrl(url);
	}
}
