package com.sdk.yijie.sdk;

/**
 * 状态请求
 */
public class StatusRequest extends MessageWithUnknownFields {
    private static final int requestType = Codes.Code36;

    /**
     * The body is written in the constructor by position, so PayState must hold the current order
     * first. Amount and selected envelope are cut to 32 bits, and pay type to one byte.
     */
    public StatusRequest() {
        super(requestType);
        ByteWriter unknownFields = getUnknownFields();
        unknownFields.writeLongValue(System.currentTimeMillis());
        unknownFields.writeString(PayState.getProductName());
        unknownFields.writeFixed32((int) PayState.getAmount());
        unknownFields.writeLongValue(GlobalState.getUserId());
        unknownFields.writeString(GlobalState.getExtend());
        unknownFields.writeString(PayState.getOrderId());
        unknownFields.writeString(PayState.getCallbackUrl());
        unknownFields.writeRawByte(PayState.getPayType());
        unknownFields.writeString(PayState.getCallbackInfo());
        unknownFields.writeLongValue(PayState.getMiddleAppId());
        unknownFields.writeFixed32((int) PayState.getSelectedRedEnvelope());
    }

    @Override
    public void finish() {

    }
}
