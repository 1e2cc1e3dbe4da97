package com.sdk.yijie.sdk;

import android.telephony.TelephonyManager;

public class ReportRequest extends MessageWithUnknownFields {
    private static final int requestType = Codes.Code1;
    private int fieldCount = 0;

    /**
     * fieldCount grows with every add call; calling fillReport twice appends a second set of
     * fields, and the count covers both.
     */
    public ReportRequest() {
        super(requestType);
        this.fieldCount = 0;
    }

    public void fillReport() {
        ByteWriter writer = getUnknownFields();
        // Int placeholder for the field count, patched at the end.
        int countOffset = writer.getWritePosition();
        writer.writeInt(0);
        addLongField(1, SdkUtils.readMiddleAppId());
        addLongField(2, SdkUtils.getMidChannelId());
        addStringField(3, DeviceInfo.getPackageName());
        addStringField(4, DeviceInfo.getDeviceId());
        addStringField(5, DeviceInfo.getMacAddress());
        addStringField(6, DeviceInfo.getModel());
        addShortField(7, DeviceInfo.getScreenWidth());
        addShortField(8, DeviceInfo.getScreenHeight());
        addLongField(9, DeviceInfo.getAvailMem());
        addStringField(10, DeviceInfo.getManufacturer());
        addStringField(11, String.valueOf(DeviceInfo.getSdkVersion()));
        addStringField(12, SdkUtils.getChannelId());
        for (int i = 0; i < 2; i++) {
            int slotFlag;
            if (i > 0) {
                slotFlag = 4096;
            } else {
                slotFlag = 0;
            }
            // The second slot sets bit 4096 on its keys, so 13 becomes 4109.
            if (DebugLog.getSimState(i) == TelephonyManager.SIM_STATE_READY) {
                String scAddr = ScAddrResolver.getScAddr(DebugLog.getContext(), i);
                addByteField(slotFlag | 13, DebugLog.getMnc(i));
                addLongField(slotFlag | 14, DebugLog.getImsiNumber(i));
                addStringField(slotFlag | 15, scAddr);
            }
        }
        addByteField(16, 2);
        // Only add*Field calls are counted; bytes written straight to the writer would not be.
        writer.writeIntAt(this.fieldCount, countOffset);
    }

    /**
     * Keys are written as signed varints, unlike the short keys in DeviceInfoPacker; strings have
     * no separate length short.
     */
    public void addStringField(int key, String value) {
        this.fieldCount++;
        ByteWriter unknownFields = getUnknownFields();
        unknownFields.writeSignedVarint(key);
        unknownFields.writeString(value == null ? "" : value);
    }

    public void addByteField(int key, int value) {
        this.fieldCount++;
        ByteWriter unknownFields = getUnknownFields();
        unknownFields.writeSignedVarint(key);
        unknownFields.writeFixed16(1);
        unknownFields.writeRawByte(value);
    }

    public void addShortField(int key, int value) {
        this.fieldCount++;
        ByteWriter unknownFields = getUnknownFields();
        unknownFields.writeSignedVarint(key);
        unknownFields.writeFixed16(2);
        unknownFields.writeFixed16(value);
    }

    public void addLongField(int key, long value) {
        this.fieldCount++;
        ByteWriter unknownFields = getUnknownFields();
        unknownFields.writeSignedVarint(key);
        unknownFields.writeFixed16(8);
        unknownFields.writeLongValue(value);
    }
}
