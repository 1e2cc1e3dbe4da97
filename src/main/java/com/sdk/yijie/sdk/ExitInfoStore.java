/*
 * Persists one event record as JSON in exitinfo.dat under the app files directory. writeExitInfo
 * overwrites the file, readExitInfo parses it back into an EventRecord, and deleteExitInfo removes
 * it. EventReporter writes the file in onExit and reads and deletes it in startSession. The reader
 * and writer share the keys below, so renaming one makes that field fall back to its default for
 * files already written.
 */
package com.sdk.yijie.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ExitInfoStore {
	private static String timestampKey = "timestamp";
	private static String typeKey = "type";
	private static String durationKey = "duration";
	private static String lastTimeKey = "lastTime";
	private static String errorKey = "error";
	private static String appStartDurationKey = "appstartsctivitydur";

	/**
	 * User info is stored under userinfo as a JSON string, and these three keys sit inside that
	 * string.
	 */
	private static String userInfoKey = "userinfo";
	private static String userIdKey = "userid";
	private static String roleIdKey = "roleid";
	private static String levelKey = "level";

	/**
	 * Returns null when the file is absent or anything fails, such as I/O or bad JSON. Absent keys
	 * default to 0 or an empty string. The user info is parsed from a string value, matching how
	 * writeExitInfo stores it.
	 */
	public static EventRecord readExitInfo(Context ctx) {
		EventRecord eventRecord = null;
		String filesDir = ctx.getFilesDir().getAbsolutePath();

		FileInputStream fis = null;
		try {
			File storageDir = new File(filesDir);
			if (!storageDir.exists())
				storageDir.mkdirs();

			File exitFile = new File(filesDir, "exitinfo.dat");
			if (!exitFile.exists()) {
				Logger.log("exitinfo.data not exit");
			} else {
				fis = new FileInputStream(exitFile);
				byte[] buffer = new byte[(int) exitFile.length()];
				fis.read(buffer);

				JSONObject json = new JSONObject(new String(buffer, "utf-8"));
				Logger.log("getExitInfo:" + json.toString());
				long timestamp = 0L;
				if (json.has(timestampKey))
					timestamp = json.getLong(timestampKey);
				int type = 0;
				if (json.has(typeKey))
					type = json.getInt(typeKey);
				int duration = 0;
				if (json.has(durationKey))
					duration = json.getInt(durationKey);
				int lastTime = 0;
				if (json.has(lastTimeKey))
					lastTime = json.getInt(lastTimeKey);
				String error = "";
				if (json.has(errorKey))
					error = json.getString(errorKey);
				int appStartDuration = 0;
				if (json.has(appStartDurationKey))
					appStartDuration = json.getInt(appStartDurationKey);

				EventUserInfo userInfo = new EventUserInfo();

				if (json.has(userInfoKey)) {
					JSONObject userJson = new JSONObject(json.getString(userInfoKey));
					if (userJson.has(userIdKey))
						userInfo.userId = userJson.getLong(userIdKey);
					if (userJson.has(roleIdKey))
						userInfo.roleId = userJson.getString(roleIdKey);
					if (userJson.has(levelKey))
						userInfo.level = userJson.getString(levelKey);
				}
				eventRecord = new EventRecord(timestamp, type, duration, lastTime, error, appStartDuration, userInfo);
			}
		} catch (Throwable th) {
			Logger.log("getExitInfo Throwable:" + th.getMessage());
			th.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
					fis = null;
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		return eventRecord;
	}

	/**
	 * Overwrites the file with a single record, since append is false. A null userInfo throws
	 * inside the try, so only a log line results; a newly created file stays empty and
	 * readExitInfo then returns null.
	 */
	public static void writeExitInfo(Context ctx, long timestamp, int type, int duration, int lastTime, String error, int appStartDuration, EventUserInfo userInfo) {
		String filesDir = ctx.getFilesDir().getAbsolutePath();
		File exitFile = new File(filesDir, "exitinfo.dat");
		FileOutputStream fos = null;
		try {
			if (!exitFile.exists())
				exitFile.createNewFile();
			JSONObject json = new JSONObject();
			json.put(timestampKey, timestamp);
			json.put(typeKey, type);
			json.put(durationKey, duration);
			json.put(lastTimeKey, lastTime);
			json.put(errorKey, error);
			json.put(appStartDurationKey, appStartDuration);

			JSONObject userJson = new JSONObject();
			userJson.put(userIdKey, userInfo.userId);
			userJson.put(roleIdKey, userInfo.roleId);
			userJson.put(levelKey, userInfo.level);
			// Stored as a string rather than a nested object, and readExitInfo parses it back the
			// same way.
			json.put(userInfoKey, userJson.toString());

			Logger.log("putExitInfo:" + json.toString());
			fos = new FileOutputStream(exitFile, false);

			fos.write(json.toString().getBytes("utf-8"));
		} catch (Throwable th) {
			Logger.log("putExitInfo Throwable:" + th.getMessage());
			th.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
					fos = null;
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * startSession calls this only after the record was stored, so the record is not replayed
	 * again.
	 */
	public static void deleteExitInfo(Context ctx) {
		String filesDir = ctx.getFilesDir().getAbsolutePath();
		File exitFile = new File(filesDir, "exitinfo.dat");
		if (exitFile.exists())
			exitFile.delete();
	}
}
