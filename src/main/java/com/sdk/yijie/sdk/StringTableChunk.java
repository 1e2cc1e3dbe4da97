/*
 * Builds a string table chunk: a 32-bit count at offset 0, then the strings in order, with an
 * empty string placed at index 0. addString returns the index of each new string, and endChunk
 * writes the final count over offset 0.
 */
package com.sdk.yijie.sdk;

/**
 * String table chunk
 * 
 */
public class StringTableChunk extends  MessageWithUnknownFields {
	private int stringCount;
    private static final int chunkType = Codes.Code89;
	public StringTableChunk() {
		super(chunkType);
		ByteWriter writer = getUnknownFields();
		writer.writeFixed32(1);
		writer.writeString("");
		stringCount = 1;
	}

	public int addString(String str) {
		// Null or empty strings are not written and map to index 0, the empty entry. After the
		// constructor, the first real string gets index 1.
		if (str == null || str.length() <= 0)
			return 0;
		getUnknownFields().writeString(str);
		int oldStringCount = stringCount;
		stringCount = stringCount + 1;
		return oldStringCount;
	}

	public void endChunk() {
		getUnknownFields().writeIntAt(stringCount, 0);
	}
}
