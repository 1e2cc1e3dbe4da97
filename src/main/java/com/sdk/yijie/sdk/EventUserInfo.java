package com.sdk.yijie.sdk;

/**
 * Defaults are a zero user id, the role id "NULL" and the level "0".
 */
public class EventUserInfo {
	/**
	 * Fields are public and mutable; every new instance starts from these defaults.
	 */
	public long userId = 0;
	public String roleId = "NULL";
	public String level = "0";
}
