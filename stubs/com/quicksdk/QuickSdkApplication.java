/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk;

import android.app.Application;
import android.util.Log;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.utility.AppConfig;

/**
 * Loads the channel adapter by name and lets its activity adapter see the application first,
 * before any other adapter is touched.
 */
public class QuickSdkApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		String name = "com.quicksdk.apiadapter." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name")
				+ ".AdapterFactory";
		try {
			QuickSDK.factory = (IAdapterFactory) Class.forName(name).newInstance();
			QuickSDK.factory.adtActivity().onApplicationInit(this);
		} catch (Exception e) {
			QuickSDK.factory = null;
			Log.e("QuickSdkApplication", "no channel adapter " + name + ": " + e);
		}
	}
}
