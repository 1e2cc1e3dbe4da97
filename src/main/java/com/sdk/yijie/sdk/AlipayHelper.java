/*
 * Drives app-based Alipay payment. pay stores the listener, reads the installed Alipay SDK version
 * by reflection and sends it to the server; AlipayOrderCallback then receives the order and
 * signature, and AlipaySignTask runs requestAlipayPay on a worker thread. Results come back
 * through sendMessage to AlipayResultHandler, which reads payListener, so the listener from the
 * latest pay call is the one notified. PayTask is looked up by name at runtime, and reflection
 * failures end in a null or empty result rather than a thrown exception.
 */
package com.sdk.yijie.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sdk.pay.YJPayListener;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

public class AlipayHelper {

	private static AlipayHelper instance = null;

	/**
	 * Creates the single instance lazily under the class lock.
	 */
	public synchronized static AlipayHelper getInstance() {
		if (instance == null)
			instance = new AlipayHelper();
		return instance;
	}

	/**
	 * Handler() binds to the looper of the thread that first calls getInstance, and that thread
	 * must have a looper. Results posted from the worker thread are handled there.
	 */
	private Handler handler = new AlipayResultHandler(this);

	YJPayListener payListener;

	/**
	 * Returns whatever the SDK pay method returns, or null when the class, instance, method or
	 * signature cannot be obtained. It is called from AlipaySignTask's worker thread.
	 */
	@SuppressLint("NewApi")
	final Object requestAlipayPay(Context context, String orderInfo, String sign) {
		Object result = null;
		try {

			Class<?> aClass = Class
					.forName("com.alipay.sdk.app.PayTask");
			Object objectPayTask = null;
			try {
				// The Activity constructor is tried first. A context that is not an Activity makes
				// it throw, and the no-argument constructor is used instead.
				objectPayTask = aClass.getConstructor(Activity.class).newInstance(context);
			} catch (Exception e) {	
				try {
					objectPayTask = aClass.newInstance();
				} catch (Exception e2) {
					Logger.log("alipay result ex:" + e2.toString());
					return result;
				}
			}

			if (objectPayTask == null)
				return null;

			try {

				Method versionMethod = aClass.getDeclaredMethod("getVersion");

				versionMethod.setAccessible(true);
				// The dots are stripped and the rest is compared as an integer. For example
				// "15.5.3" gives 1553 and takes the payV2 path, where sign is not used; "15.2.0"
				// gives 1520 and falls through to pay.
				if (Integer.valueOf(((String) versionMethod.invoke(objectPayTask))
						.replace(".", "")) >= 1553) {

					Method method = aClass.getDeclaredMethod("payV2", new Class[]{
							String.class, boolean.class });
					method.setAccessible(true);
					return method.invoke(objectPayTask, new Object[] { orderInfo,
							true });
				}

				Method method = aClass.getDeclaredMethod("pay", new Class[]{String.class});
				method.setAccessible(true);

				// Only the older pay path needs the separate signature, and without one no payment
				// is attempted.
				if (sign == null || sign.isEmpty())
					return null;

				try {
					// If UTF-8 encoding were unavailable, the unencoded signature would be used.
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// pay gets a single argument: orderInfo followed by &sign="..."&sign_type="RSA".
				return method.invoke(objectPayTask, new Object[] { orderInfo
						+ "&sign=\"" + sign + "\"&sign_type=\"RSA\"" });
			} catch (Exception e) {
				// After logging, control falls to the final return, which gives null.
				Logger.log("alipay result ex:" + e.toString());
			}
		} catch (Throwable t) {
			Logger.log("alipay result Throwable:"+t.toString());
		}

		return result;
	}

	/**
	 * The version string is "" when the SDK is absent and is sent as request 7. The reply goes to
	 * AlipayOrderCallback, which needs payListener to be set first.
	 */
	public void pay(final Context context, YJPayListener payListener) {
		this.payListener=payListener;
		String alipayVersion = getAlipayVersion(context);
		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.writeString(alipayVersion);
		new PacketSender().sendRequest(context, 7,
				false, requestBuilder, Codes.Code39, Codes.Code40,
				new AlipayOrderCallback(this,context));
	}

	/**
	 * Uses the same reflective lookup as requestAlipayPay and returns the raw getVersion string,
	 * or "" on any failure.
	 */
	private String getAlipayVersion(Context context) {
		String result = "";
		try {

			Class<?> aClass = Class
					.forName("com.alipay.sdk.app.PayTask");
			Object objectPayTask = null;
			try {
				objectPayTask = aClass.getConstructor(Activity.class).newInstance(context);
			} catch (Exception e) {	
				
				try {
					objectPayTask = aClass.newInstance();
				} catch (Exception e2) {
					e2.printStackTrace();
					return result;
				}
			}

			if (objectPayTask == null)
				return "";

			try {

				Method versionMethod = aClass.getDeclaredMethod("getVersion");

				versionMethod.setAccessible(true);

				return (String) versionMethod.invoke(objectPayTask);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Takes the text between key={ and the last }. For example, content resultStatus={9000} with
	 * key resultStatus gives 9000.
	 */
	String extractValue(String content, String key) {
		String prefix = key + "={";
		int prefixIndex = content.indexOf(prefix);
		return content.substring(prefixIndex + prefix.length(),
				content.lastIndexOf("}"));
	}

	/**
	 * Posting through the handler makes listener calls run on the handler's thread. what 1 carries
	 * an SDK result and what 0 carries a failure text.
	 */
	void sendMessage(int what, Object object) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = object;
		handler.sendMessage(msg);
	}

}
