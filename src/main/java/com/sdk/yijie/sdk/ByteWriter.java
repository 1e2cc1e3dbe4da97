/*
 * Builds a packet in a growable byte array. Every write appends at position after ensureCapacity
 * has made room, and toByteArray or writeTo emit the range [bufferStart, position). Fixed-width
 * values follow bigEndian, which defaults to true. Varints and length-prefixed strings use the
 * same layout that ByteReader.readVarint and readString consume. writeIntAt and writeShortAt
 * overwrite bytes already written, so a value known only later can be filled into reserved space.
 */
package com.sdk.yijie.sdk;

import java.io.OutputStream;

/**
 * 封装数据包的字节写入器
 */
public class ByteWriter {

    byte[] buffer = null;
    int bufferStart = 0;
    int position = 0;
    int capacity = 0;
    boolean bigEndian = true;
    boolean autoGrow = true; //内存自动扩容

    /**
     * Copies bytes [0, position) into the new array, so size must be at least position.
     */
    public void reallocate(int size) {
        byte[] newBuffer = new byte[size];
        if (buffer != null) {
            System.arraycopy(buffer, 0, newBuffer, 0, position);
        }
        buffer = newBuffer;
        capacity = size;
    }

    /**
     * With autoGrow off, or a size of zero or less, nothing grows, and a request that does not fit
     * throws RuntimeException. Otherwise the buffer grows once: a capacity of 0 is treated as
     * 1024, a request larger than capacity grows it to capacity + 1.5 × request, and any other
     * request doubles it. So the first writeInt on a fresh writer allocates 2048 bytes, and a
     * 3000-byte write at capacity 1024 allocates 5524.
     */
    public void ensureCapacity(int ensureSize) {
        if (!autoGrow || ensureSize <= 0) {
            if (position + ensureSize > bufferStart + capacity) {
                throw new RuntimeException("ensureSize FAIL ADD " + ensureSize + " TO " + (position + ensureSize) + "VS" + (bufferStart + capacity));
            }
        } else if (buffer == null || position + ensureSize > bufferStart + capacity) {
            if (capacity == 0) {
                capacity = 1024;
            }
            if (ensureSize > capacity) {
                reallocate(capacity + ensureSize + (ensureSize / 2));
            } else {
                reallocate(capacity * 2);
            }
        }
    }

    public void writeBytesRange(byte[] input, int start, int length) {
        ensureCapacity(length);
        System.arraycopy(input, start, buffer, position, length);
        position += length;
    }

    public void writeBytes(byte[] from) {
        writeBytesRange(from, 0, from.length);
    }

    /**
     * offset is relative to bufferStart and no capacity check is done, so all four bytes must
     * already lie inside the buffer.
     */
    public void writeIntAt(int value, int offset) {
        if (bigEndian) {
            buffer[offset + bufferStart + 0] = (byte) (value >> 24);
            buffer[offset + bufferStart + 1] = (byte) (value >> 16);
            buffer[offset + bufferStart + 2] = (byte) (value >> 8);
            buffer[offset + bufferStart + 3] = (byte) (value);
        } else {
            buffer[offset + bufferStart + 3] = (byte) (value >> 24);
            buffer[offset + bufferStart + 2] = (byte) (value >> 16);
            buffer[offset + bufferStart + 1] = (byte) (value >> 8);
            buffer[offset + bufferStart + 0] = (byte) (value);
        }
    }

    public void writeInt(int number) {
        ensureCapacity(4);
        if (bigEndian) {
            buffer[position + 0] = (byte) (number >> 24);
            buffer[position + 1] = (byte) (number >> 16);
            buffer[position + 2] = (byte) (number >> 8);
            buffer[position + 3] = (byte) (number);
        } else {
            buffer[position + 3] = (byte) (number >> 24);
            buffer[position + 2] = (byte) (number >> 16);
            buffer[position + 1] = (byte) (number >> 8);
            buffer[position + 0] = (byte) (number);
        }
        position += 4;
    }

    public void writeFixed32(int value) {
        writeInt(value);
    }

    public void writeFixed16(int value) {
        writeShort(value);
    }

    public void writeShortAt(int value, int offset) {
        if (bigEndian) {
            buffer[offset + bufferStart] = (byte) (value >> 8);
            buffer[offset + bufferStart + 1] = (byte) (value);
        } else {
            buffer[offset + bufferStart + 1] = (byte) (value >> 8);
            buffer[offset + bufferStart] = (byte) (value);
        }
    }

    public void writeShort(int value) {
        ensureCapacity(2);
        if (bigEndian) {
            buffer[position] = (byte) (value >> 8);
            buffer[position + 1] = (byte) (value);
        } else {
            buffer[position + 1] = (byte) (value >> 8);
            buffer[position] = (byte) (value);
        }
        position += 2;
    }

    public void writeByte(int value) {
        ensureCapacity(1);
        buffer[position] = (byte) value;
        position++;
    }

    public void writeRawByte(int value) {
        ensureCapacity(1);
        buffer[position] = (byte) value;
        position++;
    }

    /**
     * With bigEndian false the two halves are swapped as well as the bytes within each half, so
     * the output is fully little-endian.
     */
    public void writeLong(long value) {
        if (bigEndian) {
            writeInt((int) (value >> 32));
            writeInt((int) value);
        } else {
            writeInt((int) value);
            writeInt((int) (value >> 32));
        }
    }

    public void writeLongValue(long value) {
        writeLong(value);
    }

    /**
     * Returns a new copy that later writes do not change. A writer with nothing written gives a
     * zero-length array.
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[position - bufferStart];
        if (buffer != null) {
            System.arraycopy(buffer, bufferStart, bytes, 0, position - bufferStart);
        }
        return bytes;
    }

    /**
     * The varint prefix counts bytes, not characters. If StringByteUtil throws, the platform
     * default charset is used instead.
     */
    public void writeString(String string) {
        byte[] bytes;
        try {
            bytes = StringByteUtil.stringToBytes(string);
        } catch (Exception e) {
            bytes = string.getBytes();
        }
        writeVarint(bytes.length);
        writeBytes(bytes);
    }

    public int getWritePosition() {
        return position;
    }

    public int getLength() {
        return position - bufferStart;
    }

    public void writeLengthPrefixedBytes(byte[] data) {
        writeVarint(data.length);
        writeBytes(data);
    }

    /**
     * IOExceptions from out reach the caller as-is even though no throws clause is declared.
     */
    public void writeTo(OutputStream out) {
        try {
            out.write(buffer, bufferStart, position - bufferStart);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * The first loop counts 7-bit groups with an unsigned shift, so every negative value takes 5
     * bytes. 300 gives len 2 and the bytes AC 02.
     */
    public void writeVarint(int value) {
        int len = 1;
        for (int i = value >>> 7; i != 0; i = i >>> 7, len++) ;
        ensureCapacity(len);
        for (int i = 0; i < len; i++) {
            buffer[position + i] = (byte) ((value & 0x7F) | ((i == len - 1) ? 0x00 : 0x80));
            value = value >>> 7;
        }
        position += len;
    }

    /**
     * Groups are counted until the arithmetically shifted remainder is 0 or -1. One more byte is
     * added when bit 0x40 of the last group disagrees with the sign, so the final byte's 0x40 bit
     * always matches the sign. 64 becomes C0 00, -1 becomes 7F and -64 becomes 40.
     */
    public void writeSignedVarint(int value) {
        int len = 1;
        for (int i = (value >> 7); i != -1 && i != 0; len++) {
            i >>= 7;
        }

        if ((value >= 0 && (((value >> ((len - 1) * 7)) & 0x40) != 0))
                || (value < 0 && (((value >> ((len - 1) * 7)) & 0x40) == 0))) {
            len++;
        }
        ensureCapacity(len);
        for (int i = 0; i < len; i++) {
            buffer[position + i] = (byte) ((value & 0x7F) | ((i == len - 1) ? 0x00 : 0x80));
            value >>= 7;
        }
        position += len;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
