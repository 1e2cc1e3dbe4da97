/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

/** Hands login, logout and role reports to the channel's user adapter. */
public class User {
	private static final User INSTANCE = new User();

	public static User getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtUser().login(activity);
		}
	}

	public void logout(Activity activity) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtUser().logout(activity);
		}
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtUser().setGameRoleInfo(activity, gameRoleInfo, isCreate);
		}
	}
}
