package com.sdk.yijie.sdk;

/**
 * Reply chunk Code64 (QQ login): u8 result, str msg, str data (nickname).
 */
public class UserInfoChunk extends NameChunk {
	/**
	 * Same layout and fields as NameChunk, only under reply code Code64.
	 */
	public UserInfoChunk() {
		super(Codes.Code64);
	}
}
