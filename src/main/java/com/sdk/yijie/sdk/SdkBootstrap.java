package com.sdk.yijie.sdk;

import android.content.Context;

/**
 * First step of the SDK's start: gives DebugLog the context, data folder and cipher random it
 * hands out, and looks up the optional vendor provider.
 */
public class SdkBootstrap {
	public static void start(Context context) {
		// Prefers the application context so no activity is held; falls back when it is null.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		DebugLog.setup(app);
		SfiProviderLoader.initProvider(app);
	}
}
