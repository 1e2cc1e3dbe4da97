/*
 * Adapts a ByteWriter to OutputStream: each write appends at the writer's position and grows it as
 * needed. close() does nothing, so the writer stays usable.
 */
package com.sdk.yijie.sdk;

import java.io.OutputStream;

/**
 * 数据输出流
 */
public class WriterOutputStream extends OutputStream {

	private ByteWriter dst;

	public WriterOutputStream(ByteWriter out) {
		dst = out;
	}

	@Override
	public void write(int oneByte) {
		dst.writeRawByte(oneByte);
	}

	@Override
	public void write(byte[] buffer) {
		dst.writeBytes(buffer);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		dst.writeBytesRange(buffer, offset, count);
	}

	@Override
	public void close() {

	}
}
