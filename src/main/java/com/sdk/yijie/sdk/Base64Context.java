package com.sdk.yijie.sdk;

/**
 * Working state of one BaseNCodec encode or decode run: the output buffer, its read and write
 * positions and the end-of-input flag.
 */
class Base64Context {
	/**
	 * Owned by a single run; it is not shared between runs.
	 */
	byte[] buffer;
	int writePos;
	int readPos;
	boolean eof;
}
