package com.sdk.yijie.sdk;

import android.util.SparseArray;

import com.sdk.code.YJSDK;

import org.apache.http.ProtocolException;

/**
 * 打包解码器
 * 解码打包的数据
 */
public class BundleDecoder {
    /**
     * Maps chunk codes to their decoders; registering the same key again replaces the earlier
     * decoder.
     */
    private SparseArray decoders = new SparseArray();

    public void registerDecoder(int key, ChunkDecoder chunkDecoder) {
        this.decoders.put(key, chunkDecoder);
    }

    public DecodeResult decode(byte[] buffer) throws ProtocolException {
        return decodeRange(buffer, 0, buffer.length);
    }

    /**
     * Header is a fixed 32-bit marker, an unsigned short chunk count and the decoded length; the
     * rest goes through YJDecode. Each decoded chunk is a short code, an int length and that many
     * bytes.
     */
    public DecodeResult decodeRange(byte[] buffer, int offset, int length) throws ProtocolException {
        ByteReader head = new ByteReader(buffer);
        if (head.readFixed32Unsigned() != 35093) {
            throw new ProtocolException("BM");
        }
        int chunkCount = head.readUnsignedShort();
        int decodedLength = head.readInt();
        byte[] decodedData = YJSDK.YJDecode(head.readBytes(head.remaining()));
        DecodeResult decodeResult = new DecodeResult();
        ByteReader decoded = new ByteReader(decodedData, decodedLength);
        // Rejects a chunk count larger than the bytes left, since every chunk takes at least one
        // byte.
        if (decoded.hasError() || chunkCount > decoded.remaining()) {
            throw new ProtocolException("BP");
        }
        int errorCount = 0;
        for (int index = 0; index < chunkCount; index++) {
            int chunkCode = decoded.readShort();
            int chunkLength = decoded.readInt();
            if (decoded.hasError() || chunkLength > decoded.remaining()) {
                throw new ProtocolException("BP");
            }
            ChunkDecoder chunkDecoder = (ChunkDecoder) this.decoders.get(chunkCode);
            if (chunkDecoder == null) {
                // A chunk with no registered decoder is not fatal; it is only counted.
                errorCount++;
            } else {
                try {
                    decodeResult.addItem(chunkDecoder.decode(decodedData, decoded.getPosition(), chunkLength));
                } catch (ErrorMessageException e) {
                    throw new ProtocolException("BC", e);
                }
            }
            // Skipping by the declared length keeps the reader on the next chunk whatever the
            // decoder consumed.
            decoded.skipBytes(chunkLength);
        }
        decodeResult.setErrorCount(errorCount);
        return decodeResult;
    }
}
