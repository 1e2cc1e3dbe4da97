package com.sdk.yijie.sdk;

/**
 * 块解码器
 * 解码数据块
 */
public interface ChunkDecoder {
    /**
     * 解码数据
     * 解码块数据
     */
    KeyedResult decode(byte[] data, int offset, int length) throws ErrorMessageException;
}
