/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package proj.unions.general;

import android.util.Log;

/**
 * The shell's debug log.
 */
public class L {
	private static final String TAG = "proj.unions";

	public static void init() {
		d("log ready");
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
