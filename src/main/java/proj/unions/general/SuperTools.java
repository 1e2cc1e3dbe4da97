package proj.unions.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;

/**
 * The shell's device, path, storage and dialog helpers. Paths end with "/".
 */
public class SuperTools {
	/**
	 * Created on the first getInstance call.
	 */
	private static SuperTools mSuperTools = null;
	private static final String[] DOTS = { "", ".", "..", "..." };
	private int mDotIndex = 0;

	public static SuperTools getInstance() {
		if (mSuperTools == null) {
			mSuperTools = new SuperTools();
		}
		return mSuperTools;
	}

	/** The running game activity, the engine's context. */
	public Activity getCurActivity() {
		// Every helper below that needs a context goes through this activity.
		return (Activity) Cocos2dxActivity.getContext();
	}

	private DisplayMetrics getMetrics() {
		return getCurActivity().getResources().getDisplayMetrics();
	}

	/** Screen size in the landscape the game runs in. */
	public int getWidth() {
		// The larger side counts as width whatever the rotation, so 1080 x 1920 metrics still give
		// 1920 x 1080.
		return Math.max(getMetrics().widthPixels, getMetrics().heightPixels);
	}

	public int getHeight() {
		return Math.min(getMetrics().widthPixels, getMetrics().heightPixels);
	}

	/** Scales a coordinate of the 1280 x 720 design to the screen. */
	public int _tw(int value) {
		// Multiplies before dividing to keep integer precision: 140 on a 1920-wide screen is
		// 140*1920/1280 = 210.
		return value * getWidth() / 1280;
	}

	public int _th(int value) {
		return value * getHeight() / 720;
	}

	public static void delayAction(long ms, final OnMyCallBack onMyCallBack) {
		// Runs on the main thread after ms, with command "delay", result 0 and null data.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onMyCallBack.onReceive("delay", 0, null);
			}
		}, ms);
	}

	/** Root of the downloaded game resources. */
	public String getAPKPath() {
		File dir = new File(getCurActivity().getFilesDir(), "game");
		// mkdirs on every call makes sure the folder exists before callers write under it.
		dir.mkdirs();
		return dir.getPath() + "/";
	}

	public String getDownloadResPath() {
		return getAPKPath() + "data/";
	}

	/** Downloaded APKs, where the system installer can read them. */
	public String getInstallAPKPath() {
		return getCurActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/";
	}

	/** Where the engine's library is unpacked. */
	public String getSystemPath() {
		return getCurActivity().getDir("lib", Context.MODE_PRIVATE).getPath() + "/";
	}

	private PackageInfo getPackageInfo() {
		try {
			return getCurActivity().getPackageManager().getPackageInfo(getCurActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed, so this only turns the checked exception
			// into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public String getVersionCode() {
		return String.valueOf(getPackageInfo().versionCode);
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getIMEI() {
		try {
			// A missing phone permission or no id both give "" instead of failing.
			String imei = ((TelephonyManager) getCurActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	private NetworkInfo getNetworkInfo() {
		return ((ConnectivityManager) getCurActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}

	public int getPhoneNetworkType() {
		NetworkInfo info = getNetworkInfo();
		// -1 means no active network; otherwise a ConnectivityManager TYPE_ constant.
		return info == null ? -1 : info.getType();
	}

	public boolean getPhoneIsConnected() {
		NetworkInfo info = getNetworkInfo();
		return info != null && info.isConnected();
	}

	public String getApplicationName() {
		return getCurActivity().getApplicationInfo().loadLabel(getCurActivity().getPackageManager()).toString();
	}

	/** A stored value, "" when there is none. */
	public String readLocalFile(String key) {
		// All keys share the "local_file" preferences store, not a real file.
		return getCurActivity().getSharedPreferences("local_file", Context.MODE_PRIVATE).getString(key, "");
	}

	public void writeLocalFile(String key, String value) {
		// commit is synchronous, so the value is stored when this returns.
		getCurActivity().getSharedPreferences("local_file", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public void deleteFile(String path) {
		deleteFile(new File(path));
	}

	/** Deletes a file or a whole folder. */
	public static void deleteFile(File file) {
		// listFiles is null for a plain file or an unreadable folder; children go first because a
		// folder must be empty to delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	public boolean isExistFile(String path) {
		return new File(path).exists();
	}

	/** 0 for a number of digits only, 1 for anything else, "" included. */
	public static int getStringType(String str) {
		// ASCII digits only: "123" gives 0, while "12a", "" and null give 1.
		return str != null && str.matches("[0-9]+") ? 0 : 1;
	}

	/** The update cannot go on: tells the player and closes the game on OK. */
	public void showErrorDialog(final String title, final String msg) {
		final Activity activity = getCurActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not cancelable, so OK is the only way out, and it ends the process.
				new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								releaseGameRes();
							}
						}).show();
			}
		});
	}

	/** Dots that grow behind a progress text; reset starts them again. */
	public String getDots(boolean reset) {
		if (reset) {
			mDotIndex = 0;
		}
		// Cycles "", ".", "..", "..." and starts over; only reset sets the index back to 0.
		return DOTS[mDotIndex++ % DOTS.length];
	}

	public void releaseGameRes() {
		// Finishes the activity, then kills the process so nothing of the game keeps running.
		getCurActivity().finish();
		Process.killProcess(Process.myPid());
	}
}
