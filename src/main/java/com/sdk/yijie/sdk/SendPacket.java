/*
 * Outgoing message whose body is the writer's bytes, written into the inherited unknown-fields
 * buffer; finish adds nothing.
 */
package com.sdk.yijie.sdk;

public class SendPacket extends MessageWithUnknownFields {
	public SendPacket(int mode, ByteWriter data) {
		super(mode);
		getUnknownFields().writeBytes(data.toByteArray());
	}

	@Override
	public void finish() {

	}
}
