/*
 * Decodes a statistics reply from a byte range into a StatisticResultChunk.
 */
package com.sdk.yijie.sdk;

public class StatisticResultParser implements ChunkDecoder
{

	@Override
	public KeyedResult decode(final byte[] bytes, final int startIndex,
			final int len)

	{
		try
		{
			final StatisticResultChunk chunk = new StatisticResultChunk();
			final ByteReader reader = new ByteReader(bytes, startIndex, len);

			// The payload is one unsigned byte, so result ranges from 0 to 255; any error the
			// reader reports becomes ErrorMessageException.
			chunk.result = reader.readUnsignedByte();
			
			if (reader.hasError()) {
				throw new ErrorMessageException();
			}

			return chunk;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
