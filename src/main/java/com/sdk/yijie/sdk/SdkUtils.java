/*
 * Holds process-wide SDK state and helpers. init stores the application context and reads the
 * channel id from an APK entry; most other helpers read appContext, so init must run first. The
 * class also keeps session flags, a caller-set app id, one loading dialog and a lazily built
 * main-thread Handler, next to manifest lookups, network checks, input validators and conversions.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.sdk.helper.YJInfoListener;

import java.io.IOException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SdkUtils {
	public static Context appContext;
	private static boolean loggedIn = false;
	private static boolean initialized = false;
	private static LoadingDialog loadingDialog;
	private static long middleAppId = 0;
	private static long midChannelId = 0;
	public static Handler mainHandler;
	public static boolean enabled = false;

	
	public static void init(Context context) {
		appContext = context;
		// Long.valueOf throws NumberFormatException if the entry suffix is not a decimal number; a
		// missing entry yields "0", so the id is 0.
		midChannelId = Long.valueOf(readMiddlewareChannel(context));
		Logger.log("midChannelId = " + midChannelId);
	}

	public static Context getContext() {
		if (appContext != null) {
			return appContext;
		} else {
			return null;
		}
	}
	
	public static Handler getHandler() {
		// Built lazily on the main looper; while appContext is null the failure is swallowed, null
		// is returned and the next call tries again.
		if (mainHandler == null) {
			try {
				mainHandler = new Handler(appContext.getMainLooper());
			} catch (Throwable throwable) {
				mainHandler = null;
			}
		}
		return mainHandler;
	}

	// 获取渠道商id
	public static String readMiddlewareChannel(Context context) {
		ZipFile zf = null;
		try {
			String apkFile = context.getApplicationInfo().sourceDir;
			String midChannel = null;

			zf = new ZipFile(apkFile);

			Enumeration zfEntries = zf.entries();

			while (zfEntries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) zfEntries.nextElement();
				String entryName = entry.getName();
				// The first entry whose name contains this prefix supplies the channel:
				// META-INF/channel_middlewares_1024 gives "1024".
				int index = entryName.indexOf("META-INF/channel_middlewares_");
				if (index >= 0) {
					midChannel = entryName.replace(
							"META-INF/channel_middlewares_", "");
					break;
				}
			}
			// No match, an empty suffix or an IOException all give "0"; the archive is closed in
			// finally in every case.
			if (midChannel == null || midChannel.length() <= 0) {
				return "0";
			}
			return midChannel;
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		} finally {

			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static long getMidChannelId() {
		return midChannelId;
	}

	public static String getAppId() {
		String str = "ACMESOFT";
		// Uses a fixed default when the key is missing or is not a string value, since
		// Bundle.getString returns null for other types.
		String appId =  getMetaDataString(appContext,
				"com.snowfish.appid");
		if (appId != null) {
			str = appId;
		} else {
			str = "ACMESOFT";
		}
		return str;
	}

	public static String getChannelId() {
		String channelId = "ACMESOFT";
		String value = getMetaDataString(appContext,
				"com.snowfish.channelid");
		if (value != null)
			channelId = value;
		return channelId;
	}

	public static String getNetworkExtraInfo() {
		try {
			if (appContext == null)
				return "";
			ConnectivityManager manager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// An empty string comes back with no context, no active network or any failure.
			NetworkInfo net = manager.getActiveNetworkInfo();
			if (net == null)
				return "";
			return net.getExtraInfo();
		} catch (Throwable throwable) {
		}
		return "";
	}

	private static final int[] NETWORK_TYPES = { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX };

	/**
	 * 当前是否存在可用网络
	 * 
	 * @return true：有，false：没有
	 */
	public static boolean isNetworkConnected() {
		try {
			ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				Logger.log("checkNetwork cm == null");
			}
			// The first of mobile, Wi-Fi or WiMAX found CONNECTED or CONNECTING returns true, so a
			// link still being set up counts; any Throwable gives false.
			for (int netType : NETWORK_TYPES) {
				if (cm.getNetworkInfo(netType) == null) {
					Logger.log("checkNetwork #id = " + netType + " #net == null");
					continue; // 网络错误 读取下一个
				}
				NetworkInfo.State state = cm.getNetworkInfo(netType).getState();
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
					return true;
				}
			}
		} catch (Throwable e) {
			Logger.log("checkNetwork Throwable:" + e.getMessage());
			return false;
		}
		return false;
	}

	
	public static Drawable getApkIcon(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					context.getPackageName(), 0);
			return context.getPackageManager().getApplicationIcon(
					applicationInfo);
		} catch (Throwable e) {
			Logger.log("getApkIcon Throwable:" + e.getMessage());
			return null;
		}
	}

	
	public static String getApkName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					context.getPackageName(), 0);
			// A label that is not a plain String fails this cast, and the caught exception yields
			// null.
			return (String) context.getPackageManager()
					.getApplicationLabel(applicationInfo);
		} catch (Throwable e) {
			Logger.log("getApkName Throwable:" + e.getMessage());
			return null;
		}
	}

	

	public static String getMetaDataString(Context context, String key) {
		try {
			ApplicationInfo ai = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// Null comes back for an absent key, and a missing metaData bundle throws inside the
			// try, which also yields null.
			return bundle.getString(key);
		} catch (Throwable throwable) {
			Logger.log("getMetaDataString Throwable:" + throwable.getMessage());
			return null;
		}
	}

	public static int getMetaDataInt(Context context, String key) {
		try {
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = appinfo.metaData;
			// Absent keys and failures both give 0, indistinguishable from a stored zero.
			return bundle.getInt(key);
		} catch (Throwable throwable) {
			Logger.log("getMetaDataInt Throwable:" + throwable.getMessage());
			return 0;
		}
	}

	public static long readMiddleAppId() {
		int appId = getMetaDataInt(appContext, "com.sfchannel.appid");
		Logger.log("getMiddleAppid:" + appId);
		
		if (appId == 0) {
			return 0;
		}
		return appId;

	}

	public static void setMiddleAppId(long id) {
		middleAppId = id;
	}

	public static long getMiddleAppId() {
		return middleAppId;
	}

	
	
	
	public static void setInitialized(boolean initialized) {
		SdkUtils.initialized = initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setLoggedIn(boolean loggedIn) {
		SdkUtils.loggedIn = loggedIn;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void showLoading(Context context, String message) {
		// Cancels any earlier dialog so only one is tracked.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
	}

	public static void hideLoading() {
		// The reference is cleared only if the dialog was showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static boolean isValidEmail(String email) {
		// The local part allows letters, digits, underscore, hyphen and dot; the domain is dotted
		// labels or a bracketed numeric prefix, ending in 2 to 4 letters or 1 to 3 digits.
		String pat = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		return Pattern.compile(pat).matcher(email).matches();
	}

	public static boolean isChinese(String text) {
		// True only for one or more characters from U+4E00 to U+9FA5; an empty string is false.
		return text.matches("[\\u4e00-\\u9fa5]+");
	}
	
	  public static boolean isPhoneNumber(String phone) {
	        // Accepts 11 digits grouped 3-3-5 or 3-4-4, with optional parentheses around the first
	        // group and optional hyphen or space separators; (123) 4567-8901 matches the second.
	        String phoneOne = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";
	        String phoneTwo = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";
	        Pattern pOne = Pattern.compile(phoneOne);
	        Matcher mOne = pOne.matcher(phone);
	        Pattern pTwo = Pattern.compile(phoneTwo);
	        Matcher mTwo = pTwo.matcher(phone);
	        return mOne.matches() || mTwo.matches();
	    }


	/**
	 * Every character must be an ASCII letter or digit; a null password throws
	 * NullPointerException.
	 */
	public static boolean isValidPassword(String password) {
		// 参数不能为空且长度6-20
		return !password.isEmpty() && password.length() >= 6 && password.length() <= 20 && !password.isEmpty() && password.length() >= 6
				&& password.length() <= 20 && Pattern.compile("[A-Za-z0-9]+").matcher(password).matches();
	}

	/**
	 * matches() must cover the whole string, so a letter-first, all-alphanumeric name passes:
	 * a12345 passes, 1abcde fails.
	 */
	public static boolean isValidUsername(String username) {
		// 参数不能为空，长度6-20，且不能以数字开头
		return ((!username.isEmpty()) && (username.length() >= 6) && (username.length() <= 20) && (!username.substring(0, 1).matches("^[0-9]*$")) ? Pattern.compile("^[A-Za-z0-9]+").matcher(username).matches() : false);
	}



	/**
	 * 把数组转换成字符串
	 */
	public static String bytesToString(byte[] b) {
		// Decodes with the platform default charset.
		StringBuffer s = new StringBuffer();
		s.append(new String(b));
		return s.toString();
	}


	/**
	 * 测量单个字符的平均宽度
	 */
	public static int measureTextWidth(String text, float textSize) {
		int textWidth = 0;
		if ((text == null) || ("".equals(text))) {
			return 0;
		}
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		// Average width per character, truncated: 4 characters measuring 50 pixels give 12.
		textWidth = (int) (paint.measureText(text) / text
				.length());
		return textWidth;
	}

	/**
	 * 下载头像
	 */
	public static void downloadIcon(String url, YJInfoListener listener) {
		// A null or empty URL reports 0 and an empty string and clears the stored icon at once on
		// the calling thread; otherwise an AvatarDownloader is started.
		if (url == null || url.isEmpty()) {
			listener.onCallBack(0, "");
			GlobalState.setIcon(null);
			return;
		}
		AvatarDownloader downloader = new AvatarDownloader(url, listener);
		downloader.start();
	}
	/**
	 * dp与像素点转换
	 */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5, so 5
		// pixels.
		return (int) (dp
				* context.getResources().getDisplayMetrics().density + 0.5F);
	}

	
}
