/*
 * Reads a u8 result and two strings from the given slice and hands them to create, which builds a
 * NameChunk here; subclasses override create to put the same three values into another chunk type,
 * and any failure is rethrown unchecked.
 */
package com.sdk.yijie.sdk;

/**
 * Decodes a chunk laid out as u8 result, str msg, str data.
 */
public class NameChunkParser implements ChunkDecoder {

	protected KeyedResult create(int result, String msg, String data) {
		NameChunk chunk = new NameChunk();
		chunk.result = result;
		chunk.msg = msg;
		chunk.data = data;
		return chunk;
	}

	@Override
	public KeyedResult decode(byte[] bytes, int startIndex, int len) {
		try {
			ByteReader reader = new ByteReader(bytes, startIndex, len);
			int result = reader.readUnsignedByte();
			String msg = reader.readString();
			String data = reader.readString();
			// A read error only sets a flag on the reader, so it is checked after all three reads.
			if (reader.hasError()) {
				throw new ErrorMessageException();
			}
			return create(result, msg, data);
		} catch (Throwable thrown) {
			throw ResultChunkParser.rethrow(thrown);
		}
	}
}
