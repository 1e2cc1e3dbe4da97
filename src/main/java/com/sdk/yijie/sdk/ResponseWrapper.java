package com.sdk.yijie.sdk;

public class ResponseWrapper {
	public ByteReader packet;

	public ResponseWrapper(byte[] data) {
		ByteReader reader = new ByteReader(data, 0,
				data.length);
		packet = reader;
	}

	// return the whole body
	public byte[] getBody() {
		return packet.getBuffer();
	}

	public long getFirstLong() {
		return packet.readFixed64();
	}

	public long getSecondLong() {
		return packet.readFixed32Unsigned();
	}

	public int getFirstInt() {
		return packet.readUnsignedShort();
	}

	public int getSecondInt() {
		return packet.readUnsignedByte();
	}

	// get a string
	public String getString() {
		return packet.readString();
	}
}
