/*
 * Reads big-endian fixed-width integers, 7-bit varints and varint-length-prefixed strings from a
 * window of a byte array, advancing position as it goes. A read past limit does not throw. It sets
 * the error flag and returns 0 or an empty value, and apart from readVarint it leaves position
 * unchanged. A caller can therefore read a whole record and check hasError() once at the end. Only
 * readBytesRange looks at the flag before reading; the other reads still succeed while bytes
 * remain.
 */
package com.sdk.yijie.sdk;

/**
 * 数据的拆解
 */
public class ByteReader {

    byte[] buffer;
    /**
     * bufferStart is where the window begins, position is the next byte to read, and limit is the
     * exclusive end (start + length).
     */
    int bufferStart;
    int position;
    int limit;
    /**
     * Sticky: once set, only setError(false) clears it.
     */
    boolean error;

    public ByteReader() {

    }

    /**
     * Reads cover [start, start + length) of buf.
     */
    public ByteReader(byte[] buf, int start, int length) {
        buffer = buf;
        bufferStart = start;
        position = start;
        limit = start + length;
        error = false;
    }

    public ByteReader(byte[] buf, int length) {
        this(buf, 0, length);
    }

    public ByteReader(byte[] buf) {
        this(buf, 0, buf.length);
    }

    public int getPosition() {
        return position;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int remaining() {
        return limit - position;
    }

    public void setError(boolean e) {
        error = e;
    }

    public final boolean hasError() {
        return error;
    }

    public void readBytesInto(byte[] into, int length) {
        readBytesRange(into, 0, length);
    }

    /**
     * If the flag is already set, the copy is skipped and position stays where it is.
     */
    public void readBytesRange(byte[] into, int start, int length) {
        if (error) {
            return;
        }
        if (position + length > limit) {
            setError(true);
        } else {
            System.arraycopy(buffer, position, into, start, length);
            position += length;
        }
    }

    /**
     * When the range overruns, this returns ByteCipher.EMPTY_BYTES without moving. If the error
     * flag was already set, readBytesInto skips the copy, so a zero-filled array of the requested
     * length comes back and position does not move.
     */
    public byte[] readBytes(int length) {
        byte[] bytes;
        if (position + length > limit) {
            setError(true);
            bytes = ByteCipher.EMPTY_BYTES;
        } else {
            bytes = new byte[length];
            readBytesInto(bytes, length);
        }
        return bytes;
    }

    /**
     * Reads two big-endian ints, high first, like readLong. The low half is masked so its sign bit
     * cannot fill the top 32 bits: bytes 00 00 00 01 FF FF FF FF give 0x1FFFFFFFF.
     */
    public long readFixed64() {
        int high = readInt();
        int low = readInt();
        return (((long) high) << 32) | (((long) low) & 0xFFFFFFFFL);
    }

    /**
     * b0 is widened to long before the shift, so the result is never negative. Bytes FF FF FF FE
     * give 4294967294, where readInt gives -2.
     */
    public long readFixed32Unsigned() {

        long r = 0;
        if (position + 4 > limit) {
            setError(true);
        } else {
            position += 4;
            int b0 = buffer[position - 4];
            int b1 = buffer[position - 3];
            int b2 = buffer[position - 2];
            int b3 = buffer[position - 1];

            r = ((b0 & 0xFFL) << 24)
                    | ((b1 & 0xFF) << 16)
                    | ((b2 & 0xFF) << 8)
                    | ((b3 & 0xFF));
        }
        return r;
    }

    /**
     * Bytes FF FE give 65534. readShort leaves the high byte sign-extended and gives -2 for the
     * same bytes.
     */
    public int readUnsignedShort() {
        int r = 0;
        if (position + 2 > limit) {
            setError(true);
        } else {
            position += 2;
            int high = buffer[position - 2];
            int low = buffer[position - 1];
            r = ((high & 0xFF) << 8)
                    | (low & 0xFF);
        }
        return r;
    }

    public int readUnsignedByte() {
        int r = 0;
        if (position >= limit) {
            setError(true);
        } else {
            position++;
            r = buffer[position - 1] & 0xFF;
        }
        return r;
    }

    public void skipBytes(int count) {
        // position + count must stay within 0..limit. A negative count moves backwards.
        if (position + count > limit || position + count < 0) {
            setError(true);
        } else {
            position += count;
        }
    }

    /**
     * The byte comes back sign-extended, so 0xFF gives -1, where readUnsignedByte gives 255.
     */
    public int readByte() {
        byte r = 0;
        if (position >= limit) {
            setError(true);
        } else {
            position++;
            r = buffer[position - 1];
        }
        return r;
    }

    public long readLong() {
        int high = readInt();
        int low = readInt();
        return (((long) high) << 32) | (((long) low) & 0xFFFFFFFFL);
    }

    public int readInt() {
        int r = 0x00000000;
        if (position + 4 > limit) {
            setError(true);
        } else {
            position += 4;
            int b0 = buffer[position - 4];
            int b1 = buffer[position - 3];
            int b2 = buffer[position - 2];
            int b3 = buffer[position - 1];

            // b0 needs no mask because shifting it left by 24 discards its sign-extension bits.
            r = (b0 << 24)
                    | ((b1 & 0xFF) << 16)
                    | ((b2 & 0xFF) << 8)
                    | (b3 & 0xFF);
        }
        return r;
    }

    public int readShort() {
        int r = 0;
        if (position + 2 > limit) {
            setError(true);
        } else {
            position += 2;
            int high = buffer[position - 2];
            int low = buffer[position - 1];
            r = (high << 8) | (low & 0xFF);
        }
        return r;
    }

    /**
     * maxLength is the most bytes decoded. A value of 0 skips the field; a value
     * that is negative or larger than the field means the whole field is read.
     */
    public String decodeString(int maxLength, int stringByteLength) {
        if (stringByteLength <= 0) {
            return "";
        }

        String text;

        if (maxLength == 0) {
            skipBytes(stringByteLength);
            return "";
        }

        if (position + stringByteLength > limit) {
            setError(true);
            return "";
        }

        if (maxLength <= 0 || maxLength > stringByteLength) {
            maxLength = stringByteLength;
        }

        // Example: stringByteLength 5, maxLength -1, bytes 61 62 00 63 64. maxLength becomes 5,
        // the zero at index 2 cuts it to 2, "ab" is decoded, and position still moves by 5.
        try {
            //Truncate the bytes at the first zero encountered
            for (int i = 0; i < maxLength; i++) {
                if (buffer[position + i] == 0x00) {
                    maxLength = i;
                    break;
                }
            }

            text = StringByteUtil.bytesToString(buffer, position, maxLength);

        } catch (Exception e) {
            setError(true);
            text = "";
        }

        // Position always moves by the full field length, whatever was decoded, so the next read
        // starts right after the field.
        position += stringByteLength;

        return text;
    }

    public String readString() {
        return readStringLimited(-1);
    }

    public String readStringLimited(int maxLength) {
        // The varint length is cast to int. A zero or negative length returns an empty string and
        // consumes nothing beyond the prefix.
        return decodeString(maxLength, (int) readVarint());
    }

    /**
     * Values are stored low group first, 7 bits per byte, and a set high bit means more bytes
     * follow. Bytes AC 02 give 44 + (2 << 7) = 300. If the data ends mid-value, the flag is set
     * and 0 is returned, but the bytes already read stay consumed.
     */
    public long readVarint() {
        long r = 0;
        int sh = 0;
        do {
            if (position >= limit) {
                setError(true);
                return 0;
            }
            byte b = buffer[position++];
            r |= (long) (b & 0x7F) << sh;
            if ((b & 0x80) == 0) {
                break;
            }
            sh += 7;
        }
        while (true);
        return r;
    }

}
