/*
 * Decoded packet that keeps its type through KeyedResult and its received bytes in payload.
 */
package com.sdk.yijie.sdk;

public class ResponsePacket extends KeyedResult{
	public ByteWriter payload;
	public ResponsePacket(int type) {
		super(type);
	}
}
