/*
 * Static fields hold one signed-in session for the whole process, written after login and read
 * anywhere through plain getters and setters. Strings start empty and numbers at zero, so readers
 * see those values before any login. The avatar starts as null.
 */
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
	private static int subAccountSwitch;
	/**
	 * Starts empty; setSubAccounts replaces the whole list rather than adding to it.
	 */
	private static ArrayList<IdNamePair> subAccounts = new ArrayList<IdNamePair>();
	/**
	 * Null until an avatar is stored.
	 */
	private static Bitmap icon;
	private static long subId;
	private static String subAccountName = "";
	private static String password = "";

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

	public static int getSubAccountSwitch() {
		return subAccountSwitch;
	}

	public static void setSubAccountSwitch(int value) {
		subAccountSwitch = value;
	}

	/** The sub-accounts; never null. */
	public static ArrayList<IdNamePair> getSubAccounts() {
		return subAccounts;
	}

	public static void setSubAccounts(ArrayList<IdNamePair> list) {
		// A null list becomes a new empty one, so getSubAccounts never returns null. A non-null
		// list is kept by reference, so later changes the caller makes to it show here.
		subAccounts = list != null ? list : new ArrayList<IdNamePair>();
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

	public static String getSubAccountName() {
		return subAccountName;
	}

	public static void setSubAccountName(String name) {
		subAccountName = name;
	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String value) {
		password = value;
	}
}
