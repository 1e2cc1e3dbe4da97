/*
 * Lists the columns, in order, that queries read back from the appevent table, starting with the
 * row id.
 */
package com.sdk.yijie.sdk;

public class AppEventColumns
{

	protected static String idColumn = "_id";
	
	public static final String[] eventColumns = { idColumn, 
		"eventtype", "deviceId", "appId", "appVersion", "channelId",
		"userId", "userRoleId", "userLevel", "networktype",
		"timestamp", "duration", "lasttime", "error", "appstartddur"};
}
