/*
 * Base of an outgoing packet: writeHeader writes the type as a short, then the given length as an
 * int.
 */
package com.sdk.yijie.sdk;

public abstract class PacketEntry  {
	int type;

	public PacketEntry() {
	}

	public PacketEntry(int type) {
		this.type = type;
	}


	public void writeHeader(ByteWriter out, int length) {
		writeValues(out, type, length);
	}

	public void writeValues(ByteWriter out, int type, int length) {
		out.writeShort(type);
		out.writeInt(length);
	}

	public void writeBody(ByteWriter out) {

	}

	public void finish() {

	}
}
