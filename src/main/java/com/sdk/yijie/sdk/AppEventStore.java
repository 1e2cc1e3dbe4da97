/*
 * Stores analytics events as rows of the appevent table and hands them back in batches.
 * insertEvent fills a row from its arguments plus device, app, channel and network details,
 * queryEvents returns the oldest rows as AppEvent objects, and deleteEvents removes everything up
 * to a given id once a batch has been sent. Each method pairs getWritableDatabase with
 * dbHelper.close so the helper's open count returns to where it was. All of them do nothing until
 * init has supplied the database directory.
 */
package com.sdk.yijie.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AppEventStore
{

	private static AppEventDbHelper dbHelper = null;

	/**
	 * Only the first call creates the helper; later paths are ignored.
	 */
	public static void init(String path)
	{
		if (dbHelper == null)
		{
			dbHelper = new AppEventDbHelper(path);
		}
	}
	
	/**
	 * Returns the new row id, or -1 when init has not run or the insert fails; failures are
	 * logged, not thrown.
	 */
	synchronized static long insertEvent(long beginStamp, int eventType, int duration, int lastTime,
			String error, int appStartActivityDur, EventUserInfo userInfo)
	{
		long id = -1;
		SQLiteDatabase database = null;

		if (dbHelper == null)
			return id;

		try
		{
			if (error == null)
				error = "";

			ContentValues values = new ContentValues();
			values.put("eventtype", eventType);
			values.put("deviceId", DebugLog.getDeviceId());
			values.put("appId", SdkUtils.readMiddleAppId());
			values.put("appVersion", DebugLog.getAppVersion(DebugLog.getContext()));
			values.put("channelId", SdkUtils
					.getMidChannelId());
			values.put("userId", userInfo.userId);
			values.put("userRoleId", userInfo.roleId);
			values.put("userLevel", userInfo.level);
			values.put("networktype", DebugLog.getNetworkType());
			values.put("timestamp", beginStamp);
			values.put("duration", duration);
			values.put("lasttime",
					lastTime);
			values.put("error", error);
			values.put("appstartddur",
					appStartActivityDur);

			database = dbHelper.getWritableDatabase();

			id = database.insert("appevent", null, values);

			Logger.log("insert userTable id:" + id + ",  contentValues:"
					+ values.toString());

			DebugLog.log("【ChunkBuilder】" + "insert userTable id:" + id
					+ ",  contentValues:" + values.toString());

		}
		catch (Throwable ex)
		{
			DebugLog.logException(ex);
		}
		finally
		{
			if (database != null)
				dbHelper.close();
		}

		return id;
	}

	/**
	 * Returns at most 50 rows ordered by ascending _id, so the oldest events come first; returns
	 * an empty list when uninitialized or on error.
	 */
	public synchronized static ArrayList queryEvents()
	{
		Cursor cursor = null;
		SQLiteDatabase database = null;

		ArrayList result = new ArrayList();

		if (dbHelper == null)
			return result;

		try
		{
			database = dbHelper.getWritableDatabase();
			cursor = database.query("appevent",
					AppEventColumns.eventColumns, null, null, null, null,
					"_id",
					"50");

			if (cursor.moveToFirst())
			{
				// Loop through all rows in Database
				while (!cursor.isAfterLast())
				{
					result.add(new AppEvent(cursor));
					cursor.moveToNext();
				}
			}
		}
		catch (Throwable ex)
		{
			DebugLog.logException(ex);
		}
		finally
		{
			if (cursor != null)
			cursor.close();

			if (database != null)
			dbHelper.close();
		}

		return result;
	}

	/**
	 * Removes every row whose _id is at most upToId; a negative id, such as the -1 used when
	 * nothing was sent, deletes nothing.
	 */
	synchronized static void deleteEvents(long upToId)
	{
		SQLiteDatabase database = null;

		if (dbHelper == null || upToId < 0)
			return;

		try
		{
			database = dbHelper.getWritableDatabase();

			database.delete("appevent",
					"_id<=? ", new String[]
					{ String.valueOf(upToId) });

		}
		catch (Throwable ex)
		{
			DebugLog.logException(ex);
		}
		finally
		{
			if (database != null)
				dbHelper.close();
		}
	}

	public static void deleteEventsUpTo(long id)
	{
		deleteEvents(id);
	}

	/**
	 * True when queryEvents finds at least one row; it reads and builds up to 50 events to answer.
	 */
	public static synchronized boolean hasEvents()
	{
		ArrayList array = queryEvents();

		if (array != null && array.size() > 0)
			return true;
		else
			return false;
	}
}
