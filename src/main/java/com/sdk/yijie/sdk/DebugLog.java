/*
 * Static helpers for the statistics and report code: logging gated by a debug flag, the Android
 * context and data folder, a cipher Random, stream closing, and readings of each SIM slot and the
 * device. The log methods write to logcat only when this class's flag or Logger.debugEnabled is
 * set, while logError and printStackTrace always write. Device and SIM readers go through
 * getContext, which falls back to SdkUtils when setup has not stored a context. Most readers catch
 * any Throwable and return a neutral value (null, 0, -1 or unknown) instead of throwing, and slot
 * 0 has plain TelephonyManager fallbacks that other slots lack.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Random;

/**
 * Logging, environment (context, data folder, cipher random) and device/SIM facts for the
 * statistics and report code. The environment is set by SdkBootstrap.start.
 */
public class DebugLog {
	/**
	 * Tag used by the single-argument log methods and by the error writers.
	 */
	private static final String TAG = "yijie";
	/**
	 * Local switch; either this or Logger.debugEnabled turns the log methods on.
	 */
	private static boolean debug = false;
	private static Context context;
	private static File dataDir;
	/**
	 * Created when the class loads, so getCipherRandom never returns null even before setup; setup
	 * replaces it with a fresh instance.
	 */
	private static Random cipherRandom = new Random();

	/**
	 * Stores the context and caches its files folder, so getDataDir later returns the folder
	 * without looking it up.
	 */
	static void setup(Context ctx) {
		context = ctx;
		dataDir = ctx.getFilesDir();
		cipherRandom = new Random();
	}

	// ---- logging ----

	public static void setDebug(boolean enable) {
		debug = enable;
	}

	public static void log(String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.d.
		if (debug || Logger.debugEnabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void log(String tag, String msg) {
		if (debug || Logger.debugEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void log(Throwable e) {
		if (debug || Logger.debugEnabled) {
			Log.d(TAG, String.valueOf(e), e);
		}
	}

	public static void print(String msg) {
		log(msg);
	}

	/**
	 * Writes whatever the debug flags say, so errors show even with debug off.
	 */
	public static void logError(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void logError(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	/**
	 * Both forward to Logger, which decides what happens to the throwable.
	 */
	public static void logException(Throwable e) {
		Logger.logException(e);
	}

	public static void logThrowable(Throwable e) {
		Logger.logException(e);
	}

	public static void printStackTrace(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	// ---- environment ----

	public static Context getContext() {
		// Uses the context stored by setup and asks SdkUtils only when none has been stored.
		return context != null ? context : SdkUtils.getContext();
	}

	public static File getDataDir() {
		// Filled on first use when setup never ran; it stays null if no context can be had, so
		// callers must accept null.
		if (dataDir == null && getContext() != null) {
			dataDir = getContext().getFilesDir();
		}
		return dataDir;
	}

	public static Random getCipherRandom() {
		return cipherRandom;
	}

	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Throwable ignored) {
			}
		}
	}

	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Throwable ignored) {
			}
		}
	}

	/** Scrambles the first len bytes of data in place. */
	public static void transformBytes(byte[] data, int len) {
		// Stops at whichever comes first, len or the array's end. XOR with one fixed mask means a
		// second call over the same range restores the bytes.
		for (int i = 0; i < len && i < data.length; i++) {
			data[i] = (byte) (data[i] ^ 0x5a);
		}
	}

	/** Reads a field by reflection; null if it cannot be read. */
	public static Object getFieldValue(Class cls, Object owner, String name) {
		try {
			// getDeclaredField sees only fields declared on cls itself, not inherited ones. Any
			// failure gives null, which looks the same as a field that holds null.
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (Throwable e) {
			return null;
		}
	}

	public static int getAppVersion(Context ctx) {
		try {
			// The package's versionCode, or 0 when the lookup fails.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			return 0;
		}
	}

	/** The active network's ConnectivityManager type, or -1 when offline. */
	public static int getNetworkType() {
		try {
			ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// A network that exists but is not connected is reported as -1, the same as no
			// network.
			return info != null && info.isConnected() ? info.getType() : -1;
		} catch (Throwable e) {
			return -1;
		}
	}

	/** The device id as a number (0 when it has none). */
	public static long getDeviceId() {
		try {
			// An id that is not a plain number fails parsing and gives 0.
			return Long.parseLong(DeviceInfo.getDeviceId());
		} catch (Throwable e) {
			return 0L;
		}
	}

	// ---- device keys ----

	public static DeviceKeys getDeviceKeys() {
		DeviceKeys keys = new DeviceKeys();
		keys.publisherKey = SdkUtils.getAppId();
		try {
			// Android ID; if the read fails the key becomes an empty string rather than null.
			keys.deviceKey = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Throwable e) {
			keys.deviceKey = "";
		}
		return keys;
	}

	public static String getProductKey() {
		Context ctx = getContext();
		// Empty string when no context is available.
		return ctx != null ? ctx.getPackageName() : "";
	}

	public static String getMerchants() {
		return String.valueOf(SdkUtils.getMidChannelId());
	}

	public static String getImeiV2() {
		return getImei(0);
	}

	/** The second slot's IMEI, or null when there is none. */
	public static TextTriple getImei2Info() {
		// An empty IMEI counts as no second slot, the same as null; extra carries the phone type.
		String imei = getImei(1);
		if (imei == null || imei.isEmpty()) {
			return null;
		}
		TextTriple triple = new TextTriple();
		triple.name = "imei2";
		triple.extra = String.valueOf(getPhoneType(1));
		triple.value = imei;
		return triple;
	}

	/** A stable 15-digit id made from build properties, for devices without an IMEI. */
	public static String getPseudoImei() {
		// Seed built only from fixed build fields, so repeated calls on one device give the same
		// id.
		String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
		// Masking the signed hash to 0..4294967295 keeps the modulo below from ever being
		// negative.
		long h = seed.hashCode() & 0xFFFFFFFFL;
		// The hash is always below 10^13, so the modulo leaves it unchanged, and %013d pads it to
		// 13 digits; with "35" in front the id is always 15 digits, e.g. hash 123 gives
		// 350000000000123.
		return "35" + String.format("%013d", h % 10000000000000L);
	}

	// ---- SIM slots ----

	private static TelephonyManager telephony() {
		Context ctx = getContext();
		// Null without a context; callers then get a NullPointerException, which their catch
		// blocks turn into the fallback value.
		return ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The slot's TelephonyManager SIM state (5 = ready). */
	public static int getSimState(int slot) {
		try {
			TelephonyManager tm = telephony();
			if (slot == 0) {
				// Slot 0 uses the default query, which works at every API level; other slots need
				// API 26 for the per-slot call and report unknown below that.
				return tm.getSimState();
			}
			return Build.VERSION.SDK_INT >= 26 ? tm.getSimState(slot) : TelephonyManager.SIM_STATE_UNKNOWN;
		} catch (Throwable e) {
			return TelephonyManager.SIM_STATE_UNKNOWN;
		}
	}

	private static String subInfo(int slot, String method) {
		try {
			// TelephonyReflector calls the named method for this slot; a result that is not a
			// String and any failure both become null.
			Object value = new TelephonyReflector(slot).invokeTelephonyMethod(method, null);
			return value instanceof String ? (String) value : null;
		} catch (Throwable e) {
			return null;
		}
	}

	public static String getImei(int slot) {
		String imei = subInfo(slot, "getDeviceId");
		// Only slot 0 falls back to DeviceInfo's id, and only when that id is not empty.
		if (imei == null && slot == 0 && !DeviceInfo.getDeviceId().isEmpty()) {
			imei = DeviceInfo.getDeviceId();
		}
		return imei;
	}

	public static String getImsi(int slot) {
		String imsi = subInfo(slot, "getSubscriberId");
		if (imsi == null && slot == 0) {
			try {
				imsi = telephony().getSubscriberId();
			} catch (Throwable e) {
				imsi = null;
			}
		}
		return imsi;
	}

	/** MCC + MNC of the slot's SIM. */
	public static String getPlmn(int slot) {
		try {
			if (slot == 0) {
				// Slot 0 reads the operator code directly; other slots take the first five IMSI
				// digits, e.g. IMSI 310260123456789 gives 31026.
				return telephony().getSimOperator();
			}
		} catch (Throwable e) {
			return null;
		}
		String imsi = getImsi(slot);
		return imsi != null && imsi.length() >= 5 ? imsi.substring(0, 5) : null;
	}

	/** The SIM card's serial number. */
	public static String getUimId(int slot) {
		String id = subInfo(slot, "getIccSerialNumber");
		if (id == null && slot == 0) {
			try {
				id = telephony().getSimSerialNumber();
			} catch (Throwable e) {
				id = null;
			}
		}
		return id;
	}

	/** Names the SIM in a slot (its IMSI); null when the slot holds no ready SIM. */
	public static String getSimKey(int slot) {
		// Any state other than ready, including the unknown value returned when the query fails,
		// gives null without reading the IMSI.
		return getSimState(slot) == TelephonyManager.SIM_STATE_READY ? getImsi(slot) : null;
	}

	public static String getDeviceIdKey(int slot) {
		return getImei(slot);
	}

	public static String getImsiKey(int slot) {
		return getImsi(slot);
	}

	public static int getSimIndex(int slot) {
		return slot;
	}

	public static int getPhoneType(int slot) {
		try {
			// Reads the default phone's type whatever slot is passed.
			return telephony().getPhoneType();
		} catch (Throwable e) {
			return TelephonyManager.PHONE_TYPE_NONE;
		}
	}

	/** Whether the slot's SIM is roaming. */
	public static boolean isRoaming(int slot) {
		try {
			// Slots other than 0 always report false.
			return slot == 0 && telephony().isNetworkRoaming();
		} catch (Throwable e) {
			return false;
		}
	}

	/** The MNC of the slot's SIM (0 when unknown). */
	public static int getMnc(int slot) {
		try {
			// Digits after the first three of the PLMN, e.g. 31026 gives 26; a null or too-short
			// PLMN throws, which gives 0.
			return Integer.parseInt(getPlmn(slot).substring(3));
		} catch (Throwable e) {
			return 0;
		}
	}

	/** The slot's IMSI as a number (0 when unknown). */
	public static long getImsiNumber(int slot) {
		try {
			return Long.parseLong(getImsi(slot));
		} catch (Throwable e) {
			return 0L;
		}
	}
}
