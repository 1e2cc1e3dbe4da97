/*
 * Dismiss handler for the payment dialog. It puts back the screen orientation saved before the
 * dialog opened, then resets the controller, so any later notifyResult finds no handler and sends
 * nothing.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	final WebPayController controller;
	final Activity activity;

	DismissListener(WebPayController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.setRequestedOrientation(controller.savedOrientation);
		controller.reset();
	}
}
