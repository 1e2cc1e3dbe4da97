package com.sdk.yijie.sdk;

import android.util.Base64;

/**
 * URL-safe Base64 without line wrapping, for blobs carried in URL paths.
 */
public class Base64Util {
	/**
	 * Encode and decode must use the same flags. URL_SAFE uses '-' and '_' instead of '+' and '/',
	 * and NO_WRAP adds no line breaks.
	 */
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, FLAGS);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, FLAGS);
	}
}
