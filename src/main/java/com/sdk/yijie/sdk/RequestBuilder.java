/*
 * Wraps a ByteWriter to compose a request body. Bytes appear in the order the write methods are
 * called, and toBytes returns the result, which PacketSender wraps into a SendPacket.
 */
package com.sdk.yijie.sdk;

public class RequestBuilder {
	public ByteWriter buffer = new ByteWriter();

	// write a int
	public void writeInt(int value) {
		buffer.writeFixed32(value);
	}

	public void writeShort(int value) {
		buffer.writeShort(value);
	}

	public void writeByte(int value) {
		buffer.writeRawByte(value);
	}

	public void writeLong(long value) {
		buffer.writeLongValue(value);
	}

	public byte[] toBytes() {
		return buffer.toByteArray();
	}

	public void writeString(String varString) {
		buffer.writeString(varString);
	}
	
	public void writeBytes(byte[] values) {
		buffer.writeLengthPrefixedBytes(values);
	}
}
