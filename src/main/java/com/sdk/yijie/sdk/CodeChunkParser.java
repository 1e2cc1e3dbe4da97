package com.sdk.yijie.sdk;

/**
 * Decodes the Code7 chunk, laid out as ResultChunkParser reads it.
 */
public class CodeChunkParser extends ResultChunkParser {
	/**
	 * Overriding create is enough: ResultChunkParser's decoding steps fill the returned CodeChunk.
	 */
	@Override
	protected ResultChunk create() {
		return new CodeChunk();
	}
}
