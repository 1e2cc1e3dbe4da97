package com.sdk.yijie.sdk;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Holds the signed-in user's session for the whole SDK: ids, names, login type, sub-accounts and
 * avatar.
 */
public class GlobalState {
	private static long userId;
	private static String userName = "";
	private static String sessionId = "";
	private static String extend = "";
	private static int loginType;
	private static int statusCode;
	private static ArrayList<IdNamePair> itemList = new ArrayList<IdNamePair>();
	private static Bitmap icon;
	private static long subId;
	private static String hint = "";
	private static String alias = "";

	public static long getUserId() {
		return userId;
	}

	public static void setUserId(long id) {
		userId = id;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String session) {
		sessionId = session;
	}

	public static String getExtend() {
		return extend;
	}

	public static void setExtend(String ext) {
		extend = ext;
	}

	public static int getLoginType() {
		return loginType;
	}

	public static void setLoginType(int type) {
		loginType = type;
	}

	public static int getStatusCode() {
		return statusCode;
	}

	public static void setStatusCode(int code) {
		statusCode = code;
	}

	/** The sub-accounts; never null. */
	public static ArrayList<IdNamePair> getItemList() {
		return itemList;
	}

	public static void setItemList(ArrayList<IdNamePair> list) {
		itemList = list != null ? list : new ArrayList<IdNamePair>();
	}

	public static Bitmap getIcon() {
		return icon;
	}

	public static void setIcon(Bitmap bitmap) {
		icon = bitmap;
	}

	public static long getSubId() {
		return subId;
	}

	public static void setSubId(long id) {
		subId = id;
	}

	public static String getHint() {
		return hint;
	}

	public static void setHint(String h) {
		hint = h;
	}

	public static String getAlias() {
		return alias;
	}

	public static void setAlias(String a) {
		alias = a;
	}
}
