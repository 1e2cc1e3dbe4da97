package com.sdk.yijie.sdk;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.sdk.code.YJSDK;

import java.util.Random;

/**
 * 设备信息打包器
 * 打包设备信息
 */
public class DeviceInfoPacker {
    public int sdkInt = Build.VERSION.SDK_INT;

    /**
     * Every field is a short key, a short byte length, then the value; here the length is 1 and
     * the value one byte.
     */
    public void writeVarIntField(ByteWriter buffer, int key, int value) {
        buffer.writeShort(key);
        buffer.writeShort(1);
        buffer.writeRawByte(value);
    }

    public void writeShortField(ByteWriter buffer, int key, int value) {
        buffer.writeShort(key);
        buffer.writeShort(2);
        buffer.writeFixed16(value);
    }

    public void writeIntField(ByteWriter buffer, int key, int value) {
        buffer.writeShort(key);
        buffer.writeShort(4);
        buffer.writeFixed32(value);
    }

    public void writeLongField(ByteWriter buffer, int key, long value) {
        buffer.writeShort(key);
        buffer.writeShort(8);
        buffer.writeLongValue(value);
    }

    /**
     * No length short here: the key is followed by writeString's own encoding. A null value is
     * written as an empty string.
     */
    public void writeStringField(ByteWriter buffer, int key, String value) {
        buffer.writeShort(key);
        if (value == null) {
            buffer.writeString("");
        } else {
            buffer.writeString(value);
        }
    }

    /**
     * 构建编码信息
     */
    public String buildEncodedInfo(int payResult, long payTime, Random random, int payType, String orderId) {
        // 1 when the low bit of the middle app id is 0, otherwise 0.
        int mmSource = (SdkUtils.getMiddleAppId() & 1L) == 0 ? 1 : 0;
        ByteWriter data = new ByteWriter();
        data.writeInt(20180119);
        // Position of the field-count short, patched once all fields are written.
        int lenIndex = data.getWritePosition();
        data.writeShort(0);
        writeLongField(data, 1, SdkUtils.readMiddleAppId());
        writeLongField(data, 2, SdkUtils.getMidChannelId());
        writeLongField(data, 3, payTime);
        writeStringField(data, 4, DeviceInfo.getDeviceId());
        writeStringField(data, 5, DeviceInfo.getMacAddress());
        writeStringField(data, 6, DeviceInfo.getModel());
        writeShortField(data, 7, DeviceInfo.getScreenWidth());
        writeShortField(data, 8, DeviceInfo.getScreenHeight());
        writeLongField(data, 9, DeviceInfo.getAvailMem());
        writeStringField(data, 10, DeviceInfo.getManufacturer());
        writeStringField(data, 11, String.valueOf(DeviceInfo.getSdkVersion()));
        writeStringField(data, 12, PayState.getProductName());
        writeIntField(data, 13, (int) PayState.getAmount());
        writeLongField(data, 14, GlobalState.getUserId());
        writeStringField(data, 15, GlobalState.getExtend());
        writeStringField(data, 16, PayState.getOrderId());
        writeVarIntField(data, 17, mmSource);
        writeIntField(data, 18, payType);
        writeIntField(data, 19, payResult);
        writeStringField(data, 20, PayState.getCallbackUrl());
        int fieldCount = 20;
        for (int index = 0; index < 2; index++) {
            int slotPrefix;
            // The second SIM slot sets bit 4096 on its keys, so 21 becomes 4117.
            if (index > 0) {
                slotPrefix = 4096;
            } else {
                slotPrefix = 0;
            }
            // Only a ready SIM adds fields, three per slot, and each of them must be counted.
            if (DebugLog.getSimState(index) == TelephonyManager.SIM_STATE_READY) {
                writeVarIntField(data, slotPrefix | 21, DebugLog.getMnc(index));
                fieldCount++;
                writeLongField(data, slotPrefix | 22, DebugLog.getImsiNumber(index));
                writeStringField(data, slotPrefix | 23, ScAddrResolver.getScAddr(DebugLog.getContext(), index));
                fieldCount++;
                fieldCount++;
            }
        }
        writeStringField(data, 24, SdkUtils.getChannelId());
        writeVarIntField(data, 25, PayState.getPayType());
        writeIntField(data, 26, 0);
        writeIntField(data, 27, payType);
        writeStringField(data, 28, orderId);
        writeVarIntField(data, 29, 2);
        writeLongField(data, 30, PayState.getMiddleAppId());
        writeStringField(data, 31, PayState.getCallbackInfo());
        writeLongField(data, 32, GlobalState.getSubId());
        writeIntField(data, 33, (int) PayState.getSelectedRedEnvelope());
        // 20 base fields, up to 6 SIM fields, and the ten fields 24 to 33; with one ready SIM that
        // is 23 + 10 = 33.
        data.writeShortAt(fieldCount + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1, lenIndex);
        ByteWriter packer = new ByteWriter();
        // The plain length is written before the encoded bytes, and the whole is Base64 encoded.
        packer.writeInt(data.toByteArray().length);
        packer.writeBytes(YJSDK.YJEncode(data.toByteArray()));
        return Base64Util.encode(packer.toByteArray());
    }
}
