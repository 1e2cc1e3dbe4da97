package com.sdk.yijie.sdk;

/**
 * Decodes the Code56 chunk, laid out as NameChunkParser reads it.
 */
public class ReceiptChunkParser extends NameChunkParser {
	@Override
	protected KeyedResult create(int result, String msg, String data) {
		ReceiptChunk chunk = new ReceiptChunk();
		chunk.result = result;
		chunk.name = msg;
		chunk.token = data;
		return chunk;
	}
}
