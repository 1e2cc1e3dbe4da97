package com.sdk.yijie.sdk;

/**
 * 键值结果
 * 解码后的数据
 */
public class KeyedResult {
    /**
     * Key under which DecodeResult.getItem finds this result.
     */
    int key;
    public KeyedResult(int key){
        this.key = key;
    }

    public int getKey() {
        return this.key;
    }
}
