/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.utility.AppConfig;

/** Hands init, exit and the activity lifecycle to the channel adapter. */
public class Sdk {
	private static final Sdk INSTANCE = new Sdk();

	public static Sdk getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String productCode, String productKey) {
		AppConfig.getInstance().setConfigValue("product_code", productCode);
		AppConfig.getInstance().setConfigValue("product_key", productKey);
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtSdk().init(activity);
		} else if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed("-1", "no channel adapter");
		}
	}

	public void exit(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtSdk().exit(activity);
		}
	}

	public void onCreate(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtActivity().onCreate(activity);
		}
	}

	public void onStart(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtActivity().onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtActivity().onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtActivity().onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtActivity().onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtActivity().onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtActivity().onDestroy(activity);
		}
	}

	public void onNewIntent(Intent intent) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtActivity().onNewIntent(intent);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
