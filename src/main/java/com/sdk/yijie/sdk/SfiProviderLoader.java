/*
 * Locates an SfiProvider once per process, first as a context system service, then by
 * instantiating a class by name. initialized is set before the lookup, so a failed lookup is never
 * retried.
 */
package com.sdk.yijie.sdk;

import android.content.Context;

public class SfiProviderLoader {
	public static SfiProvider provider;
	public static boolean initialized;
	public static void initProvider(Context context) {
		if (initialized)
			return;
		initialized = true;
		provider = (SfiProvider) context.getSystemService("sfici");
		if (provider == null)
			try {
				provider = (SfiProvider) Class.forName("com.sf.factory.ACI")
						.newInstance();
			} catch (Exception ignored) {
			} catch (Error ignoredError) {	
			}
	}

	public static String queryProviderValue(Context context) {
		try {
			SfiProviderLoader.initProvider(context);
			if (provider != null) {
				return provider.getValue();
			}
		} catch (Throwable throwable) {
			// Any Throwable from lookup or getValue is logged, and null is returned.
			DebugLog.logThrowable(throwable);
		}
		return null;
	}
}
