/*
 * Converts between strings and UTF-8 bytes, and reads a whole file as UTF-8 text by pulling all of
 * it through StreamUtils.readFully.
 */
package com.sdk.yijie.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * UTF-8 conversions between strings, bytes and files.
 */
public class StringByteUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static byte[] stringToBytes(String s) {
		return s.getBytes(UTF8);
	}

	/**
	 * Unlike stringToBytes, a null string gives null instead of an exception.
	 */
	public static byte[] toBytes(String s) {
		return s == null ? null : s.getBytes(UTF8);
	}

	public static String bytesToString(byte[] data, int offset, int length) {
		return new String(data, offset, length, UTF8);
	}

	public static String readFileText(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		// The finally closes the stream even when the read or the decoding fails.
		try {
			byte[] data = StreamUtils.readFully(in, -1, 4096, null);
			return bytesToString(data, 0, data.length);
		} finally {
			in.close();
		}
	}
}
