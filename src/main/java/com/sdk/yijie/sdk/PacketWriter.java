package com.sdk.yijie.sdk;

import java.util.LinkedList;
import java.util.List;

/**
 * 数据包写入器
 * 写入数据包
 */
public class PacketWriter {
    int version = 3;
    long sequence;
    long lastTimestamp = 0;
    List entries = new LinkedList();

    public void setSequence(long j) {
        this.sequence = j;
    }

    public void addEntry(PacketWriter2 entry) {
        this.entries.add(entry);
    }

    /**
     * 构建头部
     * 构建数据包头部
     */
    public byte[] buildHeader(int tailValue) {
        ByteWriter packer = new ByteWriter();
        byte[] byteArray = null;
        try {
            packer.writeFixed32(-1896898591);
            packer.writeRawByte(this.version);
            packer.writeFixed16(this.entries.size());
            packer.writeInt(tailValue);
        } catch (Throwable th) {
            return byteArray;
        }
        byteArray = packer.toByteArray();
        return byteArray;
    }

    /**
     * 构建主体
     * 构建数据包主体
     */
    public byte[] buildBody() {
        ByteWriter packer = new ByteWriter();
        try {
            for (PacketWriter2 entry : (List<PacketWriter2>) this.entries) {
                entry.writeBody(packer);
            }
        } catch (Throwable th) {
            return null;
        }
        return packer.toByteArray();
    }
}
