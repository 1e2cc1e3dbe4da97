package com.quicksdk.apiadapter.kuangwan;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Checks the role info the game hands over before it is used, and logs what is missing.
 */
public class CheckGameRoleInfo {

	/**
	 * Only logs: none of the checks rejects or changes the info. A null info logs once and stops,
	 * so no field is read from it.
	 */
	public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
		if (gameRoleInfo == null) {
			Log.w(ActivityAdapter.logTag, "gameRoleInfo is null");
			return;
		}
		// Each field is checked on its own, so one call can log all three warnings.
		if (TextUtils.isEmpty(gameRoleInfo.getGameRoleID())) {
			Log.w(ActivityAdapter.logTag, "gameRoleInfo: role id is empty");
		}
		if (TextUtils.isEmpty(gameRoleInfo.getGameRoleName())) {
			Log.w(ActivityAdapter.logTag, "gameRoleInfo: role name is empty");
		}
		if (TextUtils.isEmpty(gameRoleInfo.getServerID())) {
			Log.w(ActivityAdapter.logTag, "gameRoleInfo: server id is empty");
		}
	}
}
