package com.sdk.yijie.sdk;

/**
 * Reply chunk Code56 (WeChat login): u8 result, str name (message), str token (nickname).
 */
public class ReceiptChunk extends KeyedResult {
	public int result;
	/**
	 * name holds the decoder's msg string and token its data string.
	 */
	public String name;
	public String token;

	public ReceiptChunk() {
		super(Codes.Code56);
	}
}
