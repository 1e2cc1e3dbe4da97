package com.sdk.yijie.sdk;

/**
 * 初始化请求
 * 初始化数据
 */
public class InitRequest extends MessageWithUnknownFields {
    private static final int requestType = Codes.Code2;

    /**
     * The body has no keys, so the write order is the format: a byte 2, app id, channel id, user
     * id, session id string, sub id.
     */
    public InitRequest(){
        super(requestType);
        ByteWriter unknownFields = getUnknownFields();
        unknownFields.writeRawByte(2);
        unknownFields.writeLongValue(SdkUtils.readMiddleAppId());
        unknownFields.writeLongValue(SdkUtils.getMidChannelId());
        unknownFields.writeLongValue(GlobalState.getUserId());
        unknownFields.writeString(GlobalState.getSessionId());
        unknownFields.writeLongValue(GlobalState.getSubId());
    }

    @Override
    public void finish() {

    }
}
