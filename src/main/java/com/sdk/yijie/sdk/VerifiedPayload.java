package com.sdk.yijie.sdk;

import com.sdk.code.YJSDK;

import java.security.PublicKey;

/**
 * 验证的有效载荷
 * 验证支付信息
 */
public class VerifiedPayload {
    public long balance;
    public int resultCode;
    public long expireTime;
    public long timestamp;
    /**
     * 读取字段
     * 读取字段内容
     */
    public boolean readField(ByteReader b, int key) {
        // Known keys skip their 2-byte length and read a fixed-size value; false lets the caller
        // skip the field by its length.
        switch (key) {
            case 1:
                b.skipBytes(2);
                this.timestamp = b.readLong();
                return true;
            case 2:
                b.skipBytes(2);
                this.resultCode = b.readInt();
                return true;
            case 3:
                b.skipBytes(2);
                this.expireTime = b.readLong();
                return true;
            case 4:
                b.skipBytes(2);
                this.balance = b.readLong();
                return true;
            default:
                return false;
        }
    }

    /**
     * 验证数据
     * 验证响应数据
     */
    public boolean verifyPayload(String key, PublicKey publicKey) {
        boolean hasError = false;
        byte[] payload = Base64Util.decode(key);
        // The Base64 data is an int decoded length followed by YJ-encoded bytes.
        ByteReader buffer = new ByteReader(payload);
        int decodedCount = buffer.readInt();
        byte[] decodedData = YJSDK.YJDecode(buffer.readBytes(buffer.remaining()));
        ByteReader reader = new ByteReader(decodedData, decodedCount);
        int headerLength = reader.readShort();
        // The header must be shorter than the bytes left; its bytes are read and discarded.
        if (headerLength >= 0 && headerLength < reader.remaining()) {
            reader.readBytesInto(new byte[headerLength], headerLength);
            int bodyLength = reader.readShort();
            // Continues only with an empty header, a body length that exactly fills the rest, and
            // the fixed marker int.
            if (bodyLength > 0 && bodyLength == reader.remaining() && headerLength == 0
                    && reader.readInt() == -89828151) {
                int fieldCount = reader.readShort();
                // Stops early as soon as the reader reports an error.
                for (int index = 0; index < fieldCount && !reader.hasError(); index++) {
                    // unknown fields are skipped by their length
                    if (!readField(reader, reader.readShort())) {
                        reader.skipBytes(reader.readShort());
                    }
                }
                if (!reader.hasError() || reader.remaining() > 0) {
                    hasError = true;
                }
            }
        }
        return hasError;
    }
}
