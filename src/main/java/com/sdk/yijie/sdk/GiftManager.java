/*
 * Offers three gift operations: fetching the gift list, updating one gift's state (which returns a
 * code), and checking a gift code. Each is a PacketSender request with its own Codes pair and a
 * callback that reports to the caller's listener. Each call returns at once, and results come only
 * through the listener. One lazily created instance is shared.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;

import com.sdk.helper.YJInfoListener;

public class GiftManager {
    private static GiftManager instance = null;

    /**
     * 获取GiftManager单例
     */
    public synchronized static GiftManager getInstance(){
        if (instance == null){
            instance = new GiftManager();
        }
        return instance;
    }

    /**
     * 获取礼包信息方法
     * @param context  上下文参数。
     * @param listener YJInfoListener参数
     */
    public void getGiftInfo(Activity context, YJInfoListener listener){

        RequestBuilder requestBuilder = new RequestBuilder();
        // The body is one empty string; GiftInfoCallback reads the list from the reply.
        requestBuilder.writeString("");
        new PacketSender().sendRequest(context, 2, false, requestBuilder, Codes.Code47, Codes.Code48, new GiftInfoCallback(this,  listener));

    }

    /**
     * 领取礼包方法
     * @param context  上下文参数。
     * @param giftId    礼包ID
     * @param listener YJInfoListener参数
     */
    public void updateGiftState(Activity context, long giftId, YJInfoListener listener){

        RequestBuilder requestBuilder = new RequestBuilder();
        // The long id is cast to int, so only its low 32 bits are written.
        requestBuilder.writeInt((int) giftId);
        new PacketSender().sendRequest(context, 2, false, requestBuilder, Codes.Code49, Codes.Code50, new UpdateGiftStateCallback(this, listener));

    }

    /**
     * 兑换礼包方法
     * @param context  上下文参数。
     * @param giftCode  礼包的Code
     * @param listener YJInfoListener参数
     */
    public void checkGiftCode(Activity context, String giftCode, YJInfoListener listener){

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.writeString(giftCode);
        // On success the listener gets the server message; the failure code is 8.
        new PacketSender().sendRequest(context, 2, false, requestBuilder, Codes.Code51, Codes.Code52, new CheckGiftCodeCallback(this, listener));

    }

}
