package com.sdk.yijie.sdk;

/**
 * Reply chunk Code7 (account register): same shape as ResultChunk.
 */
public class CodeChunk extends ResultChunk {
	/**
	 * Only the key differs from ResultChunk; fields and decoding are shared.
	 */
	public CodeChunk() {
		super(Codes.Code7);
	}
}
