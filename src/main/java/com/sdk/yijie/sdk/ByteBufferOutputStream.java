/*
 * Presents a caller-supplied ByteBuffer as an OutputStream: each write puts bytes at the buffer's
 * current position, so a full buffer makes ByteBuffer.put throw BufferOverflowException.
 */
package com.sdk.yijie.sdk;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteBufferOutputStream extends OutputStream {

	private ByteBuffer byteBuff;

	public ByteBufferOutputStream(ByteBuffer buffer) {
		byteBuff = buffer;
	}

	/**
	 * Closing does nothing, so the buffer stays usable afterwards.
	 */
	@Override
	public void close() {
	}

	@Override
	public void write(int byteValue) {
		byteBuff.put((byte) byteValue);
	}

	@Override
	public void write(byte[] bytes) {
		byteBuff.put(bytes);
	}

	@Override
	public void write(byte[] bytes, int offset, int length) {
		byteBuff.put(bytes, offset, length);
	}

}
