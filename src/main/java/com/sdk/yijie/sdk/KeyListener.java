/*
 * Back-key handler for the payment dialog. On key down it stops the spinner, then steps the
 * WebView back if there is history and no external payment app was launched. Otherwise it closes
 * the dialog and reports a cancellation with result 2.
 */
package com.sdk.yijie.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

class KeyListener implements DialogInterface.OnKeyListener {
	final WebPayController controller;
	KeyListener(WebPayController controller) {
		this.controller = controller;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		Logger.log("Webpay onKey keyCode=" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_UP:
				break;

			case KeyEvent.ACTION_DOWN:
				if (controller.loading) { // 正在加载等待时点返回，结束等待
					controller.setLoading(false);
				}

				if (controller.webView.getVisibility() == View.VISIBLE) {
					// 返回上一页
					if (controller.webView.canGoBack() && !controller.inExternalApp) {
						controller.webView.goBack();
						break;
					}
				}else{
					// A hidden WebView, as after a load error, only clears the dialog reference:
					// nothing is dismissed or reported.
					Logger.log("Webpay webView.getVisibility() != View.VISIBLE");
					controller.dialog = null;
					break;
				}

				// Reached when the visible WebView cannot go back or an external app was opened.
				controller.dialog.dismiss();
				controller.dialog = null;

				controller.notifyResult(2);
				break;
			}
		}

		// Every key event, including key-up and non-back keys, is consumed.
		return true;
	}

}
