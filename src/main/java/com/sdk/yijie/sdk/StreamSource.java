package com.sdk.yijie.sdk;

import java.io.OutputStream;

/** Stream source */
public interface StreamSource {
	/**
	 * Write to output stream
	 *
	 * @param os - out stream
	 */
	public void writeTo(OutputStream os);

	/**
	 * Get total content size.
	 *
	 * @return - length
	 */
	public long getLength() ;
}
