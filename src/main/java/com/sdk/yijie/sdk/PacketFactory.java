/*
 * Wraps a slice of incoming bytes as a ResponsePacket tagged with the type fixed at construction,
 * writing the slice into a new ByteWriter payload.
 */
package com.sdk.yijie.sdk;

public class PacketFactory implements ChunkDecoder {
	private int type;

	public PacketFactory(int type) {
		this.type = type;
	}

	@Override
	public KeyedResult decode(byte[] data,
			int offset, int length) {
		ResponsePacket packet = new ResponsePacket(this.type);
		packet.payload = new ByteWriter();
		packet.payload.writeBytesRange(data,
				offset, length);
		return packet;
	}
	
	
}
