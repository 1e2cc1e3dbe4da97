/*
 * Reads a login reply field by field with a ByteReader over the given range of bytes. The session
 * fields and the sub-account list are read only when result is 0. A reader error after the reads,
 * or any failure thrown while decoding, goes through ResultChunkParser.rethrow.
 */
package com.sdk.yijie.sdk;

/**
 * Decodes a LoginRespChunk.
 */
public class LoginRespChunkParser implements ChunkDecoder {

	/**
	 * Factory hook, so a subclass can decode into a LoginRespChunk subclass that has the same
	 * layout.
	 */
	protected LoginRespChunk create() {
		return new LoginRespChunk();
	}

	@Override
	public KeyedResult decode(byte[] bytes, int startIndex, int len) {
		try {
			LoginRespChunk chunk = create();
			ByteReader reader = new ByteReader(bytes, startIndex, len);
			chunk.result = reader.readUnsignedByte();
			chunk.msg = reader.readString();
			// A non-zero result carries only result and msg.
			if (chunk.result == 0) {
				chunk.userId = reader.readFixed64();
				chunk.sessionId = reader.readString();
				chunk.userName = reader.readString();
				chunk.thirdUserName = reader.readString();
				chunk.avatarUrl = reader.readString();
				chunk.subAccountSwitch = reader.readUnsignedByte();
				// The count is one unsigned byte, so a chunk holds at most 255 sub-accounts.
				int n = reader.readUnsignedByte();
				for (int i = 0; i < n; i++) {
					IdNamePair pair = new IdNamePair();
					pair.setName(reader.readString());
					pair.setId(reader.readFixed64());
					chunk.subAccounts.add(pair);
				}
			}
			// The reader's error flag is checked once, after all reads.
			if (reader.hasError()) {
				throw new ErrorMessageException();
			}
			return chunk;
		} catch (Throwable thrown) {
			throw ResultChunkParser.rethrow(thrown);
		}
	}
}
