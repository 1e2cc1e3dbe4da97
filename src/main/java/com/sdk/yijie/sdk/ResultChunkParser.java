package com.sdk.yijie.sdk;

/**
 * Decodes a result chunk: u8 result, str msg.
 */
public class ResultChunkParser implements ChunkDecoder {

	/**
	 * Subclasses override this to fill their own ResultChunk subtype.
	 */
	protected ResultChunk create() {
		return new ResultChunk();
	}

	@Override
	public KeyedResult decode(byte[] bytes, int startIndex, int len) {
		try {
			ResultChunk chunk = create();
			ByteReader reader = new ByteReader(bytes, startIndex, len);
			chunk.result = reader.readUnsignedByte();
			chunk.msg = reader.readString();
			if (reader.hasError()) {
				throw new ErrorMessageException();
			}
			return chunk;
		} catch (Throwable thrown) {
			// Passes the original throwable on, not wrapped, so callers see its real type.
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
