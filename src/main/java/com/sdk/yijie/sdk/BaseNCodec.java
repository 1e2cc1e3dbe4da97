/*
 * Skeleton for Base-N codecs. Subclasses supply the streaming encode and decode and isInAlphabet,
 * and this class owns the Base64Context output buffer they write into. The one-shot encode(byte[])
 * and decode(byte[]) call the streaming method twice: first with the data, then with length -1 to
 * mark end of input. They then size a result array from the context's write position and drain it
 * with readResults. ensureBufferSize grows the buffer before subclasses write, and readResults
 * drops it once fully read.
 */
package com.sdk.yijie.sdk;

public abstract class BaseNCodec {
    private final int unencodedBlockSize;
    private final int encodedBlockSize;
    protected final int lineLength;
    private final int chunkSeparatorLength;
    protected final byte pad = (byte) '=';

    protected BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int chunkSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        boolean useChunking = lineLength > 0 && chunkSeparatorLength > 0;
        // Rounds the line length down to a whole number of encoded blocks so line breaks fall only
        // between blocks: with 4-byte blocks, 76 stays 76 and 78 becomes 76. It is 0 when either
        // length is not positive, which turns chunking off.
        this.lineLength = useChunking ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    int available(Base64Context context) {
        return context.buffer != null ? context.writePos - context.readPos : 0;
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * The first call allocates the default 8192 bytes and resets both positions. Later calls
     * double the capacity and copy the whole old array.
     */
    private byte[] resizeBuffer(Base64Context context) {
        if (context.buffer == null) {
            context.buffer = new byte[getDefaultBufferSize()];
            context.writePos = 0;
            context.readPos = 0;
        } else {
            byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }

    protected byte[] ensureBufferSize(int size, Base64Context context) {
        // Grows when the bytes already written plus the requested size would pass the current
        // capacity, or when no buffer exists yet.
        if (context.buffer == null || context.buffer.length < context.writePos + size) {
            return resizeBuffer(context);
        }
        return context.buffer;
    }

    /**
     * Copies at most bAvail bytes from the read position. Once everything is consumed the buffer
     * is released, so available() then returns 0. Without a buffer it returns -1 if eof is set and
     * 0 otherwise.
     */
    int readResults(byte[] b, int bPos, int bAvail, Base64Context context) {
        if (context.buffer != null) {
            int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.writePos) {
                context.buffer = null;
            }
            return len;
        } else {
            return context.eof ? -1 : 0;
        }
    }

    abstract void encode(byte[] pArray, int i, int length, Base64Context base64Context);

    abstract void decode(byte[] pArray, int i, int length, Base64Context base64Context);

    protected abstract boolean isInAlphabet(byte octet);

    public byte[] decode(String pArray) {
        return decode(StringByteUtil.toBytes(pArray));
    }

    public byte[] decode(byte[] pArray) {
        // Null or empty input is returned as the same reference, not a new array.
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        Base64Context context = new Base64Context();
        decode(pArray, 0, pArray.length, context);
        // Length -1 signals end of input so the subclass can flush any partial block.
        decode(pArray, 0, -1, context);
        // The context is fresh, so nothing has been read yet and writePos equals the number of
        // decoded bytes.
        byte[] result = new byte[context.writePos];
        readResults(result, 0, result.length, context);
        return result;
    }

    public byte[] encode(byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        Base64Context context = new Base64Context();
        encode(pArray, 0, pArray.length, context);
        encode(pArray, 0, -1, context);
        byte[] buf = new byte[context.writePos - context.readPos];
        readResults(buf, 0, buf.length, context);
        return buf;
    }

    /**
     * Returns true at the first byte that is either '=' or in the subclass alphabet. Null input
     * gives false.
     */
    protected boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    public long getEncodedLength(byte[] pArray) {
        // Worked example: 5 input bytes with 3-to-4 blocks gives (5+2)/3 = 2 blocks, which is 8
        // bytes. With lineLength 76 and a 2-byte separator, this adds (8+75)/76 = 1 separator, for
        // 10 in total.
        long len = (long) ((pArray.length + unencodedBlockSize - 1) / unencodedBlockSize) * encodedBlockSize;
        if (lineLength > 0) {
            len += ((len + lineLength - 1) / lineLength) * chunkSeparatorLength;
        }
        return len;
    }
}
