package com.sdk.yijie.sdk;

/**
 * 可附加额外数据的封包
 */
public abstract class MessageWithUnknownFields extends PacketWriter2 {

	/**
	 * id is handed to the packet writer base class.
	 */
	public MessageWithUnknownFields(int id) {
		super(id);
	}

	/**
	 * Extra bytes appended after the packet body.
	 */
	private ByteWriter unknownFields;

	/**
	 * Created lazily, so a packet that never asks for unknown fields writes a trailing length of
	 * 0.
	 */
	public ByteWriter getUnknownFields() {
		if (unknownFields == null) {
			unknownFields = new ByteWriter();
		}
		return unknownFields;
	}

	@Override
	public void writeBody(ByteWriter out) {
		// finish() runs before writing; the mode value passed is the length of the extra bytes,
		// and those bytes follow the body.
		finish();

		if (unknownFields == null) {
			writeWithMode(out, 0);
		} else {
			writeWithMode(out, unknownFields.getLength());
			out.writeBytes(unknownFields.toByteArray());
		}
	}


}
