package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;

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
				controller.listener.payFail(2, "支付取消");
			}
		} else {
			if (controller.listener != null) {
				controller.listener.payFail(3, "支付失败");
			}
		}

	}
}
