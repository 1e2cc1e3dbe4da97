/*
 * Stand-in for the Alipay billing SDK's PayTask (com.alipay.sdk.app.PayTask), which no registry
 * serves; AlipayHelper reaches it by reflection. It answers unpaid (status 6001) unless a test's
 * own call to setResult sets another result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static String resultStatus = "6001";
	private static String memo = "未支付";
	private static String result = "";

	/** Sets the result of the following pay calls (for tests; "9000" is paid). */
	public static synchronized void setResult(String status, String memoText, String resultText) {
		resultStatus = status;
		memo = memoText;
		result = resultText;
	}

	public PayTask(Activity activity) {
	}

	public String getVersion() {
		return "15.8.0";
	}

	/**
	 * orderInfo is ignored here; the real PayTask runs the payment first.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> map = new HashMap<String, String>();
		synchronized (PayTask.class) {
			map.put("resultStatus", resultStatus);
			map.put("memo", memo);
			map.put("result", result);
		}
		return map;
	}

	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
		}
	}
}
