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
    List<PacketEntry> entries = new LinkedList<PacketEntry>();

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void addEntry(PacketEntry entry) {
        this.entries.add(entry);
    }

    /**
     * 构建头部
     * 构建数据包头部
     */
    public byte[] buildHeader(int bodyLength) {
        ByteWriter packer = new ByteWriter();
        try {
            packer.writeFixed32(-1896898591);
            packer.writeRawByte(this.version);
            // The count is written in 16 bits, so it must stay below 65536.
            packer.writeFixed16(this.entries.size());
            packer.writeInt(bodyLength);
        } catch (Throwable th) {
            return null;
        }
        return packer.toByteArray();
    }

    /**
     * 构建主体
     * 构建数据包主体
     */
    public byte[] buildBody() {
        ByteWriter packer = new ByteWriter();
        try {
            for (PacketEntry entry : this.entries) {
                entry.writeBody(packer);
            }
        } catch (Throwable th) {
            return null;
        }
        return packer.toByteArray();
    }
}
