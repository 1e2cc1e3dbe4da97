package com.sdk.yijie.sdk;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

/**
 * 解码结果
 * 包含解码后的数据
 */
public class DecodeResult {
    /**
     * items keeps insertion order; itemsById keeps only the last item when keys repeat.
     */
    List items = new LinkedList();
    SparseArray itemsById = new SparseArray();
    /**
     * Number of chunks that had no registered decoder.
     */
    int errorCount;

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void addItem(KeyedResult keyedResult) {
        this.items.add(keyedResult);
        this.itemsById.put(keyedResult.getKey(), keyedResult);
    }

    public KeyedResult getItem(int key) {
        return (KeyedResult) this.itemsById.get(key);
    }
}
