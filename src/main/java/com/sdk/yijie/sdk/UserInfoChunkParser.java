package com.sdk.yijie.sdk;

/**
 * Decodes the Code64 chunk, laid out as NameChunkParser reads it.
 */
public class UserInfoChunkParser extends NameChunkParser {
	@Override
	protected KeyedResult create(int result, String msg, String data) {
		UserInfoChunk chunk = new UserInfoChunk();
		chunk.result = result;
		chunk.msg = msg;
		chunk.data = data;
		return chunk;
	}
}
