/*
 * Lazily created singleton that opens a payment controller. Pay type 4 uses page 2 and pay type 2
 * uses page 1. Other types open nothing, but the method still returns true.
 */
package com.sdk.yijie.sdk;

import android.content.Context;

import com.sdk.pay.YJPayListener;

public class WebPayManager {
	private static WebPayManager instance;

	public static synchronized WebPayManager getInstance() {
		if (instance == null)
			instance = new WebPayManager();
		return instance;
	}

	public boolean startPay(Context context, int payType, YJPayListener listener){
		if (payType == 4){
			new WebPayController(context, listener, 2);
		}else if (payType == 2) {
			new WebPayController(context, listener, 1);
		}
		return true;
	}
}
