/*
 * Copies one cursor row into public fields by fixed column index. The query behind the cursor must
 * therefore select the columns in exactly this order.
 */
package com.sdk.yijie.sdk;

import android.database.Cursor;

/**
 * One row of the appevent table, read in AppEventColumns.eventColumns order.
 */
public class AppEvent {
	public long id;
	public int eventType;
	public long deviceId;
	public long appId;
	public String appVersion;
	public long channelId;
	public long userId;
	public String roleId;
	public String level;
	public int networkType;
	public long timestamp;
	public long duration;
	public int lastTime;
	public String error;
	public long appStartDur;

	public AppEvent(Cursor cursor) {
		// Indices 0 to 14 are fixed positions. Adding or reordering a column in the query shifts
		// every later field, and the cursor must be positioned on a row first.
		id = cursor.getLong(0);
		eventType = cursor.getInt(1);
		deviceId = cursor.getLong(2);
		appId = cursor.getLong(3);
		appVersion = cursor.getString(4);
		channelId = cursor.getLong(5);
		userId = cursor.getLong(6);
		roleId = cursor.getString(7);
		level = cursor.getString(8);
		networkType = cursor.getInt(9);
		timestamp = cursor.getLong(10);
		duration = cursor.getLong(11);
		lastTime = cursor.getInt(12);
		error = cursor.getString(13);
		appStartDur = cursor.getLong(14);
	}
}
