package com.sdk.yijie.sdk;

/**
 * Reply chunk Code17 (verify code, phone register, reset): u8 result, str msg.
 */
public class ResultChunk extends KeyedResult {
	public int result;
	public String msg;

	public ResultChunk() {
		this(Codes.Code17);
	}

	/**
	 * Lets subclasses reuse the result-and-message layout under their own code.
	 */
	protected ResultChunk(int key) {
		super(key);
	}
}
