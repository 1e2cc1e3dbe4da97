/*
 * Read-only view over a response body: one ByteReader spans the whole array, and every typed read
 * delegates to that single reader.
 */
package com.sdk.yijie.sdk;

public class ResponseWrapper {
	public ByteReader reader;

	/**
	 * A null array throws NullPointerException here, because its length is read.
	 */
	public ResponseWrapper(byte[] data) {
		reader = new ByteReader(data, 0,
				data.length);
	}

	// return the whole body
	public byte[] getBody() {
		return reader.getBuffer();
	}

	public long readLong() {
		return reader.readFixed64();
	}

	public long readUnsignedInt() {
		return reader.readFixed32Unsigned();
	}

	public int readUnsignedShort() {
		return reader.readUnsignedShort();
	}

	public int readUnsignedByte() {
		return reader.readUnsignedByte();
	}

	// get a string
	public String getString() {
		return reader.readString();
	}
}
