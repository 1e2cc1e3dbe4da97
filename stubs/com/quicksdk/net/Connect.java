/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * The framework's token check. Its server is not rebuilt: the user the channel reports is handed to
 * the notifier on the UI thread.
 */
public class Connect {
	private static final Connect INSTANCE = new Connect();

	public static Connect getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity, final UserInfo userInfo, final LoginNotifier notifier) {
		if (notifier != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifier.onSuccess(userInfo);
				}
			});
		}
	}

	public void login(Activity activity, final UserInfo userInfo, final SwitchAccountNotifier notifier) {
		if (notifier != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifier.onSuccess(userInfo);
				}
			});
		}
	}
}
