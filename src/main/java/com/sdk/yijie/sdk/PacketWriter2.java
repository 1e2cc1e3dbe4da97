package com.sdk.yijie.sdk;

public abstract class PacketWriter2  {
	int mode;

	public PacketWriter2() {
	}

	public PacketWriter2(int mode) {
		this.mode = mode;
	}


	public void writeWithMode(ByteWriter wr, int valAndMode) {
		writeValues(wr, mode, valAndMode);
	}

	public void writeValues(ByteWriter wr, int header, int value) {
		wr.writeShort(header);
		wr.writeInt(value);
	}

	public void writeBody(ByteWriter woutBuffer) {

	}

	public void finish() {

	}
}
