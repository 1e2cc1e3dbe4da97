/*
 * Reaches the phone subscriber-info system service by reflection and calls its methods by name.
 * The constructor gets a binder from ServiceManager and converts it with the stub's asInterface;
 * if any step fails, the service stays null and every later invocation returns null.
 */
package com.sdk.yijie.sdk;

import android.os.IBinder;

import java.lang.reflect.Method;

class TelephonyReflector {

	private Object telephonyService;

	public TelephonyReflector(int simIndex) {
		Method method;
		Object binder;
		String serviceName = "iphonesubinfo";
		// Index 1 picks the second-SIM service name and falls back to another name if no binder
		// comes back.
		if (simIndex == 1) {
			serviceName = "iphonesubinfo2";
		}
		try {
			Class serviceManagerClass = Class.forName("android.os.ServiceManager");
			method = serviceManagerClass.getDeclaredMethod("getService",
					String.class);
			method.setAccessible(true);
			binder = method.invoke(null,
					serviceName);
			if ((binder == null) && (simIndex == 1))
				binder = method.invoke(null,
						"iphonesubinfo1");
			if (binder == null)
				DebugLog.log("idle", "service is null !!!");

			else {
				Class stubClass = Class
						.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
				method = stubClass.getDeclaredMethod("asInterface",
						IBinder.class);
				method.setAccessible(true);
				telephonyService = method.invoke(null,
						binder);
			}
		} catch (Exception e) {
			DebugLog.logError("idle", "LocalTelephonyManager invoke Error ",
					e);
		}
	}

	public Object invokeTelephonyMethod(String methodName,
			Class[] parameterTypes, Object... args) {
		Object result = null;

		if (this.telephonyService == null)
			return null;
		try {
			// getMethod finds public methods only; a null parameterTypes means no arguments, and
			// any failure is logged and yields null.
			result = telephonyService.getClass()
					.getMethod(methodName, parameterTypes == null ? new Class[0]
							: parameterTypes).invoke(telephonyService,
							args);
		} catch (Exception e) {
			DebugLog.logError("idle", "telephonyManager invoke Error ", e);
		}
		return result;
	}

}
