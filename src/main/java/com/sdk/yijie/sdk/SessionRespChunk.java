package com.sdk.yijie.sdk;

/**
 * Reply chunk Code25 (QQ and WeChat login), laid out as LoginRespChunk.
 */
public class SessionRespChunk extends LoginRespChunk {
	/**
	 * Only the reply code differs from LoginRespChunk; fields and layout are inherited.
	 */
	public SessionRespChunk() {
		super(Codes.Code25);
	}
}
