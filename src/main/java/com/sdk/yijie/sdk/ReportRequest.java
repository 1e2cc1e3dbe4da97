package com.sdk.yijie.sdk;

public class ReportRequest extends MessageWithUnknownFields {
    private static final int requestType = Codes.Code1;
    private int fieldCount = 0;

    public ReportRequest() {
        super(requestType);
        this.fieldCount = 0;
    }

    public void fillReport() {
        ByteWriter writer = getUnknownFields();
        int len = writer.getWritePosition();
        writer.writeInt(0);
        addLongField(1, SdkUtils.readMiddleAppId());
        addLongField(2, SdkUtils.getMidChannelId());
        addStringField(3, DeviceInfo.getPackageName());
        addStringField(4, DeviceInfo.getDeviceId());
        addStringField(5, DeviceInfo.getMacAddress());
        addStringField(6, DeviceInfo.getModel());
        addSmallIntField(7, DeviceInfo.getScreenWidth());
        addSmallIntField(8, DeviceInfo.getScreenHeight());
        addLongField(9, DeviceInfo.getAvailMem());
        addStringField(10, DeviceInfo.getManufacturer());
        addStringField(11, String.valueOf(DeviceInfo.getSdkVersion()));
        addStringField(12, SdkUtils.getChannelId());
        for (int i = 0; i < 2; i++) {
            int sl;
            if (i > 0) {
                sl = 4096;
            } else {
                sl = 0;
            }
            if (DebugLog.getSimState(i) == 5) {
                String scAddr = ScAddrResolver.getScAddr(DebugLog.getContext(), i);
                addIntField(sl | 13, DebugLog.getMnc(i));
                addLongField(sl | 14, DebugLog.getImsiNumber(i));
                addStringField(sl | 15, scAddr);
            }
        }
        addIntField(16, 2);
        writer.writeIntAt(this.fieldCount, len);
    }

    public void addStringField(int key, String value) {
        this.fieldCount++;
        ByteWriter unknownFields = getUnknownFields();
        unknownFields.writeSignedVarint(key);
        unknownFields.writeString(value == null ? "" : value);
    }

    public void addIntField(int key, int value) {
        this.fieldCount++;
        ByteWriter unknownFields = getUnknownFields();
        unknownFields.writeSignedVarint(key);
        unknownFields.writeFixed16(1);
        unknownFields.writeRawByte(value);
    }

    public void addSmallIntField(int key, int value) {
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
