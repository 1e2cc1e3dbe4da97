/*
 * Sends the two sub-account requests, one adding a sub-account by nickname and one logging in to a
 * sub-account by id. Each has its own Codes pair and a callback that reports to the caller's
 * listener. Results arrive only through the listener, and one lazily created instance is shared.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;

import com.sdk.helper.YJInfoListener;

public class SubAccountManager {
    private static SubAccountManager instance = null;

    /**
     * 获取SubAccountManager的单例
     */
    public synchronized static SubAccountManager getInstance() {
        if (instance == null) {
            instance = new SubAccountManager();
        }
        return instance;
    }

    /**
     * 添加小号
     * @param context   上下文
     * @param subAccountNickName 小号昵称
     * @param listener 回调接口
     */
    public void addSubAccount(Activity context, String subAccountNickName, YJInfoListener listener) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // On success, AddSubAccountCallback stores the returned sub-account list in GlobalState.
        requestBuilder.writeString(subAccountNickName);
        new PacketSender().sendRequest(context, 2, false, requestBuilder, Codes.Code96, Codes.Code97, new AddSubAccountCallback(
                this, listener));
    }

    /**
     * 小号登录
     * @param context   上下文
     * @param subAccountId 小号用户ID
     * @param listener 回调接口
     */
    public void subAccountLogin(Activity context, final long subAccountId, YJInfoListener listener) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // The id is written as a full long.
        requestBuilder.writeLong(subAccountId);
        new PacketSender().sendRequest(context, 2, false, requestBuilder, Codes.Code98, Codes.Code99, new SubAccountLoginCallback(
                this, listener));
    }
}
