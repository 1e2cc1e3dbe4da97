/*
 * Turns result codes sent by the controller's notifyResult into listener callbacks: 0 is success,
 * 2 is cancellation and any other code is failure. Nothing is called when the listener is null.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;

import com.sdk.helper.YJResultData;

class PayHandler extends Handler {
	final WebPayController controller;

	PayHandler(WebPayController controller) {
		this.controller = controller;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (controller.listener != null) {
				controller.listener.paySuccess("");
			}
		} else if (msg.what == 2) {
			if (controller.listener != null) {
				controller.listener.payFail(YJResultData.PAY_CANCEL, "支付取消");
			}
		} else {
			if (controller.listener != null) {
				controller.listener.payFail(YJResultData.PAY_FAIL, "支付失败");
			}
		}

	}
}
