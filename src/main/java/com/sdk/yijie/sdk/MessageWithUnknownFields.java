package com.sdk.yijie.sdk;

/**
 * 可附加额外数据的封包
 */
public abstract class MessageWithUnknownFields extends PacketEntry {

	/**
	 * id is handed to the packet entry base class as its type.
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
		// finish() runs before writing; the header carries the length of the extra bytes, and
		// those bytes follow it.
		finish();

		if (unknownFields == null) {
			writeHeader(out, 0);
		} else {
			writeHeader(out, unknownFields.getLength());
			out.writeBytes(unknownFields.toByteArray());
		}
	}


}
