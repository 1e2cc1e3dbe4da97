/*
 * Wraps SharedPreferences with typed getters and setters that swallow errors and fall back to
 * defaults, and builds the SDK's stored state on them: session key, start and activity times, a
 * saved pause event, accumulated app duration, user identity, and per-slot device and subscriber
 * ids. Values are spread over the preference files data_s_n, data_l_n, data_p_n, duration_n and
 * data_u_n. Structured values such as the pause event and app duration are kept as JSON strings,
 * and each write commits synchronously.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Prefs
{
	private static File cacheDir = null;
	
	/**
	 * Without force, the value is written only when the key is absent or already holds -1, since
	 * -1 is the read default; a stored -1 is therefore overwritten as if missing. Errors are
	 * ignored.
	 */
	public static void putLong(Context context, String key, long value, String pname, boolean force)	
	{
		try
		{
			SharedPreferences prefs = context.getSharedPreferences(pname, Context.MODE_PRIVATE);
			long lValue = prefs.getLong(key,  -1);
			
			if (force || lValue == -1)
			prefs.edit().putLong(key, value).commit();
		}
		catch (Throwable e)
		{
		}
	}
	
	public static void putInt(Context context, String key, int value, String pname, boolean force)	
	{
		try
		{
			SharedPreferences prefs = context.getSharedPreferences(pname, Context.MODE_PRIVATE);
			int iValue = prefs.getInt(key,  -1);
			
			// Same rule as putLong, with -1 as the unset marker; errors print a stack trace.
			if (force || iValue == -1)
				prefs.edit().putInt(key, value).commit();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	public static void putString(Context context, String key, String value, String pname, boolean force)
	{
		try
		{
			SharedPreferences prefs = context.getSharedPreferences(pname, Context.MODE_PRIVATE);
			String sValue = prefs.getString(key,  "");
			
			// Without force, an empty stored string counts as unset and is overwritten like a
			// missing key.
			if (force || "".equals(sValue) || sValue == null)
				prefs.edit().putString(key, value).commit();
		}
		catch (Throwable e)
		{
		}
	}
	
	/**
	 * Any failure while reading, for example a null context, returns defvalue.
	 */
	public static long getLong(Context context, String key, long defvalue, String pname)
	{
		long value = defvalue;
		
		try
		{
			SharedPreferences prefs = context.getSharedPreferences(pname, Context.MODE_PRIVATE);
			value = prefs.getLong(key,  defvalue);
		}
		catch (Throwable e)
		{
		}
		
		return value;
	}
	
	public static int getInt(Context context, String key, int defvalue, String pname)
	{
		int value = defvalue;
		
		try
		{
			SharedPreferences prefs = context.getSharedPreferences(pname, Context.MODE_PRIVATE);
			value = prefs.getInt(key,  defvalue);
		}
		catch (Throwable e)
		{
		}
		
		return value;
	}
	
	public static String getString(Context context, String key, String defvalue, String pname)
	{
		String value = defvalue;
		
		try
		{
			SharedPreferences prefs = context.getSharedPreferences(pname, Context.MODE_PRIVATE);
			value = prefs.getString(key,  defvalue);
		}
		catch (Throwable e)
		{
		}
		
		return value;
	}
	
	private final static String sessionKey = "sessionKey";
    public static String getSessionKey(Context context)
    {
    	// Returns null when no session key has been saved.
    	return getString(context, sessionKey, null, "data_s_n");
    }
    
    public static void putSessionKey(Context context, String value)
    {
    	putString(context, sessionKey, value, "data_s_n", true);
    }
    
    private final static String startAppTime = "startAppDur";
    /**
     * The start duration and the last activity time share data_l_n and read as 0 when unset.
     */
    public static int getAppStartTime(Context c) {
    	int value = getInt(c, startAppTime, 0, "data_l_n");
    	DebugLog.log("###############getAppStartTime = " + value);
    	return value;
    }

    public static void putAppStartTime(Context c, int value) {
    	DebugLog.log("###############putAppStartTime = " + value);
    	putInt(c, startAppTime, value, "data_l_n", true);
    }
    
    // For pause information
    private final static String pauseInfoKey = "pauseinfo";
    
    /**
     * userinfo is stored as a nested JSON string rather than an object, matching the getString and
     * re-parse in parsePauseInfo. A null errorMsg leaves the error key out, because org.json's put
     * removes a key given null, so parsing then yields an empty error.
     */
    public static String buildPauseInfo(long timeStamp, int type, int duration, int lastTime, String errorMsg, int appStartActivityDur, EventUserInfo userinfo) {
		JSONObject json = new JSONObject();
		try { 
			json.put("timeStamp", timeStamp);
			json.put("type", type);
			json.put("duration", duration);
			json.put("lastTime", lastTime);
			json.put("error", errorMsg);
			json.put("appStartActivityDur", appStartActivityDur);
			JSONObject item2 = new JSONObject();
			item2.put("userid", userinfo.userId);
			item2.put("roleid", userinfo.roleId);
			item2.put("level", userinfo.level);
			json.put("userinfo", item2.toString());
		} catch (JSONException e) {
		    e.printStackTrace();
		}
    	return json.toString();
    }
    
    /**
     * Returns null for null input or text that is not a JSON object, and absent fields fall back
     * to 0 or an empty string. For example, after clearPauseInfo the stored value is an empty
     * string, which fails to parse, so getPauseInfo returns null; a JSON error in the nested user
     * info also yields null.
     */
    public static EventRecord parsePauseInfo(String value) {
    	EventRecord resp = null;
    	if (value != null) {
			try {
				long timeStamp = 0;
				int type = 0;
				int duration = 0;
				int lastTime = 0;
				String errorMsg = "";
				int startTime = 0;
				JSONObject json = new JSONObject(value);
				if (json.has("timeStamp")) {
					timeStamp = json.getLong("timeStamp");
				}

				if (json.has("type")) {
					type = json.getInt("type");
				}
				
				if (json.has("duration")) {
					duration = json.getInt("duration");
				}
				
				if (json.has("lastTime")) {
					lastTime = json.getInt("lastTime");
				}
				
				if (json.has("error")) {
					errorMsg = json.getString("error");
				}
				
				if (json.has("appStartActivityDur")) {
					startTime = json.getInt("appStartActivityDur");
				}
				
				EventUserInfo u = new EventUserInfo();
				if (json.has("userinfo")) {
					String userInfo = json.getString("userinfo");
					JSONObject item = new JSONObject(userInfo);
					if (item.has("userid")) {
						u.userId = item.getLong("userid");
					}
					if (item.has("roleid")) {
						u.roleId = item.getString("roleid");
					}
					if (item.has("level")) {
						// Level is read as a string; org.json converts a stored number, so 5 comes
						// back as "5".
						u.level = item.getString("level");
					}
				}
				resp = new EventRecord(timeStamp, type, duration, lastTime, errorMsg,
						startTime, u);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return resp;
    }
    
    public static void putPauseInfo(Context c, long timeStamp, int type, int duration, int lastTime, String errorMsg, int appStartActivityDur, EventUserInfo userinfo) {
    	putString(c, pauseInfoKey, buildPauseInfo(timeStamp, type,  duration,  lastTime,  errorMsg,  appStartActivityDur,   userinfo), "data_p_n", true);
    }
    
    /**
     * Clearing writes an empty string rather than removing the key.
     */
    public static void clearPauseInfo(Context c) {
    	putString(c, pauseInfoKey, "", "data_p_n", true);
    }
    
    public static EventRecord getPauseInfo(Context c) {
    	return parsePauseInfo(getString(c, pauseInfoKey, null, "data_p_n"));
    }

    // For last activity time.
    private final static String lastEventActivityTimeKey = "lastactiviyTime";
    public static int getLastEventActivityTime(Context c) {
    	int value = getInt(c, lastEventActivityTimeKey, 0, "data_l_n");
    	DebugLog.log("###############getLastEventActivityTime = " + value);
    	return value;
    }

    public static void putLastEventActivityTime(Context c, int value) {
    	DebugLog.log("###############putLastEventActivityTime = " + value);
    	putInt(c, lastEventActivityTimeKey, value, "data_l_n", true);
    }

    // For app duration.
    private final static String appDurKey = "appDur";
    /**
     * Returns a UsageRecord with its default fields when nothing is stored or the JSON is invalid;
     * otherwise fills durationSeconds from appdur and lastTimestamp from savetime.
     */
    public static UsageRecord getAppDur(Context c) {
    	UsageRecord usage = new UsageRecord();
    	String value =getString(c, appDurKey, null, "duration_n");
    	if (value != null) {
    		try {
				JSONObject json = new JSONObject(value);
				if (json.has("appdur")) {
					usage.durationSeconds = json.getInt("appdur");
				}
				if (json.has("savetime")) {
					usage.lastTimestamp = json.getLong("savetime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	DebugLog.log("###############getAppDur = " + usage.durationSeconds);
    	
    	return usage;
    }

    /**
     * Overwrites the whole record with the given duration and save time as one JSON string.
     */
    public static void putAppDur(Context c, UsageRecord usage) {
    	DebugLog.log("###############putAppDur = " + usage.durationSeconds);
    	
    	JSONObject json = new JSONObject();
    	try {
			json.put("appdur", usage.durationSeconds);
			json.put("savetime", usage.lastTimestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	putString(c, appDurKey, json.toString(), "duration_n",
				true);
    }
    
    private final static String uid = "uid";
    public static long getUid(Context context)
    {
    	return getLong(context, uid, 0, "data_u_n");
    }
    
    public static void putUid(Context context, long value)
    {
    	putLong(context, uid, value, "data_u_n", true);
    }
    
    private final static String roleid = "roleid";
    /**
     * An unset role id reads as the string "NULL" and an unset level as "0", not as null.
     */
    public static String getRoleId(Context context) {
    	return getString(context, roleid, "NULL", "data_u_n");
    }
    
    public static void putRoleId(Context context, String value)
    {
    	putString(context, roleid, value, "data_u_n", true);
    }
    
    private final static String userlevel = "level";
    public static String getLevel(Context context)
    {
    	return getString(context, userlevel, "0", "data_u_n");
    }
    
    public static void putLevel(Context context, String value)
    {
    	putString(context, userlevel, value, "data_u_n", true);
    }
    
    /**
     * Assembles user info from three separate keys; a missing key takes its getter's default: 0
     * for uid, "NULL" for role, "0" for level.
     */
    public static EventUserInfo getUserInfo(Context context)
    {
    	EventUserInfo u = new EventUserInfo();
    	try {
    		u.userId = getUid(context);
    		u.roleId = getRoleId(context);
    		u.level = getLevel(context);
    	} catch (Exception e) {
    		DebugLog.log("getUserinfo:" + e.toString());
    	}
    	return u;
    }
    
    public static void putUserInfo(Context context, EventUserInfo u)
    {
    	try {
    		// Each field is committed separately, so the three are not written as one unit.
    		putUid(context,  u.userId);
    		putRoleId(context, u.roleId);
    		putLevel(context, u.level);
    	} catch (Exception e) {
    		DebugLog.log("putUserinfo:" + e.toString());
    	}
    }
    
	private final static String imsi = "imsi";
	public static String getImsi(Context context, int index) {
		// Keys are the base name plus the slot index, such as imsi0 and imsi1, read from data_s_n
		// with an empty string as default.
		return getString(context, imsi + index, "",
				"data_s_n");
	}

	private final static String deviceid = "deviceid";
	public static String getDeviceId(Context context, int index) {
		return getString(context, deviceid + index, "",
				"data_s_n");
	}

	public static boolean isImsiChanged(Context context, String newImsi,
			int index) {
		// A null new value always counts as changed; otherwise any difference from the stored
		// string does, including a non-empty value when nothing is stored.
		return newImsi == null || !newImsi.equals(getImsi(context, index));
	}

	public static boolean isDeviceIdChanged(Context context, String newDeviceId,
			int index) {
		return newDeviceId == null
				|| !newDeviceId.equals(getDeviceId(context, index));
	}

	/**
	 * Checks slots 0 and 1, comparing the current device id first and then the IMSI, and stops at
	 * the first difference.
	 */
	public static boolean isSimChanged(Context context) {
		boolean change = false;

		for (int i = 0; i < 2; ++i) {
			if (isDeviceIdChanged(context, DebugLog.getDeviceIdKey(i), i)
					|| isImsiChanged(context, DebugLog.getImsiKey(i), i)) {
				change = true;
				break;
			}
		}

		return change;
	}
    
    
}
