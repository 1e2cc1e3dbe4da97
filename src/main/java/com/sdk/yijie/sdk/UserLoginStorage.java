package com.sdk.yijie.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last login (user, session, names, login type, sub-account) in SharedPreferences so the
 * next start can log in automatically.
 */
public class UserLoginStorage {
	private static final String PREFS_NAME = "sf_user_login";

	public static void loadUserLoginInfo(Context context) {
		// Missing keys load as 0 or "", which is the state of no stored login.
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		GlobalState.setUserId(sp.getLong("userId", 0L));
		GlobalState.setSessionId(sp.getString("sessionId", ""));
		GlobalState.setUserName(sp.getString("userName", ""));
		GlobalState.setLoginType(sp.getInt("loginType", 0));
		GlobalState.setExtend(sp.getString("extend", ""));
		GlobalState.setSubId(sp.getLong("subId", 0L));
	}

	/** Writes the current login; with clearSession the stored session is emptied. */
	public static void saveUserLoginInfo(Context context, boolean clearSession) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong("userId", GlobalState.getUserId());
		// Clearing only the session keeps user id and name, so the next start has no session to
		// reuse.
		editor.putString("sessionId", clearSession ? "" : GlobalState.getSessionId());
		editor.putString("userName", GlobalState.getUserName());
		editor.putInt("loginType", GlobalState.getLoginType());
		editor.putString("extend", GlobalState.getExtend());
		editor.putLong("subId", GlobalState.getSubId());
		// commit writes synchronously, so the values are stored when this returns.
		editor.commit();
	}
}
