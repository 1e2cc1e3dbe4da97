package com.sdk.yijie.sdk;

/**
 * Reply chunk Code93 (quick register): u8 result, str msg (user name), str data (password).
 */
public class NameChunk extends KeyedResult {
	public int result;
	public String msg;
	public String data;

	public NameChunk() {
		this(Codes.Code93);
	}

	/**
	 * Lets subclasses reuse this layout under their own reply code.
	 */
	protected NameChunk(int key) {
		super(key);
	}
}
