package com.sdk.yijie.sdk;

/**
 * Decodes a SessionRespChunk, laid out as LoginRespChunkParser reads it.
 */
public class SessionRespChunkParser extends LoginRespChunkParser {
	@Override
	protected LoginRespChunk create() {
		return new SessionRespChunk();
	}
}
