package com.sdk.yijie.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtils {

	/**
	 * Reads the stream to its end, or to max bytes when max is not negative, using readBuffer (or a
	 * new one of bufferSize bytes).
	 */
	public static byte[] readFully(InputStream in, int max, int bufferSize, byte[] readBuffer) throws IOException {
		byte[] buf = readBuffer != null ? readBuffer : new byte[bufferSize];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int total = 0;
		// A max of 0 returns an empty array without reading at all.
		while (max < 0 || total < max) {
			// Never asks for more than remains: with max 10 and a 4096-byte buffer, one read of at
			// most 10.
			int want = max < 0 ? buf.length : Math.min(buf.length, max - total);
			int n = in.read(buf, 0, want);
			if (n == -1) {
				break;
			}
			out.write(buf, 0, n);
			total += n;
		}
		return out.toByteArray();
	}
}
