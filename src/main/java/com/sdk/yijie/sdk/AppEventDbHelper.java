/*
 * Opens the event database file ae_database.db under the directory given at construction and makes
 * sure the appevent table exists. Writable opens and closes are reference-counted, so the shared
 * connection is closed only when each getWritableDatabase call has been matched by a close.
 * Version 1 is passed up, so the base class runs onCreate only for a file whose stored version is
 * 0.
 */
package com.sdk.yijie.sdk;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class AppEventDbHelper extends DatabaseHelper
{
	/**
	 * Number of getWritableDatabase calls not yet matched by close.
	 */
	private int openCount = 0;

	private String dbDir = null;

	@Override
	public File getDatabaseFile()
	{
		return new File(dbDir, "ae_database.db");
	}

	/**
	 * Set once the table is seen to exist, so later opens skip the sqlite_master lookup.
	 */
	private boolean tableChecked = false;

	public AppEventDbHelper(String path)
	{
		super(null, 1);
		dbDir = path;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String CREATE_APP_TABLE = "CREATE TABLE  appevent (_id INTEGER PRIMARY KEY autoincrement, eventtype INTEGER, deviceId TEXT, appId TEXT, appVersion INTEGER, channelId TEXT, userId LONG, userRoleId TEXT, userLevel INTEGER, networktype INTEGER, timestamp LONG, duration LONG, lasttime INTEGER, error TEXT, appstartddur INTEGER)";
		try
		{
			db.execSQL(CREATE_APP_TABLE);
		}
		catch (SQLException e)
		{
			DebugLog.logException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	@Override
	synchronized public SQLiteDatabase getWritableDatabase()
	{
		openCount++;
		SQLiteDatabase database = super.getWritableDatabase();
		if (database == null)
		{
			DebugLog.log("statistics:get database null");
		}

		ensureTable(database);

		return database;
	}

	private void ensureTable(SQLiteDatabase db)
	{
		if (tableChecked == false)
		{
			tableChecked = tableExists(db, "appevent");
			if (tableChecked == false)
			{
				String CREATE_APP_TABLE = "CREATE TABLE  appevent (_id INTEGER PRIMARY KEY autoincrement, eventtype INTEGER, deviceId TEXT, appId TEXT, appVersion INTEGER, channelId TEXT, userId LONG, userRoleId TEXT, userLevel INTEGER, networktype INTEGER, timestamp LONG, duration LONG, lasttime INTEGER, error TEXT, appstartddur INTEGER)";

				db.execSQL(CREATE_APP_TABLE);
			}
		}
	}

	@Override
	public void close()
	{
		// Extra closes are clamped at zero; for example two opens and three closes leave 0, not
		// -1, so the next open and close pair still closes the connection.
		openCount--;
		if (openCount < 0)
			openCount = 0;

		if (openCount == 0)
			super.close();
	}

	public boolean tableExists(SQLiteDatabase db, String table)
	{
		boolean result = false;
		Cursor c = null;

		try
		{
			if (table != null)
			{
				// The passed connection is replaced by the helper's cached one, and any error,
				// including a failed open, makes the method report false.
				db = getReadableDatabase();
				String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
				c = db.rawQuery(sql, new String[] { table.trim() });
				if (c.moveToNext())
				{
					int count = c.getInt(0);

					if (count > 0)
					{
						result = true;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return result;
	}

}
