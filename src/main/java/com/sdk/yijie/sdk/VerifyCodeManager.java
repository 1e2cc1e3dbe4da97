/*
 * Sends the two verification-code requests. One asks for a code for a user name and reports the
 * resend interval. The other checks a code together with a new name or password; it is sent as a
 * LoginRequest rather than a RequestBuilder, and CheckVerifyCodeCallback decodes its reply by
 * chunk. One lazily created instance is shared.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;

import com.sdk.helper.YJInfoListener;

public class VerifyCodeManager {
    private static VerifyCodeManager instance = null;

    /**
     * 获取VerifyCodeManager的单例
     */
    public static VerifyCodeManager getInstance(){
        if (instance == null){
            instance = new VerifyCodeManager();
        }
        return  instance;
    }

    /**
     * 获取验证码方法
     * @param context  上下文参数
     * @param codeType  获取的验证码类型
     * @param userName  用户名
     * @param listener  YJInfoListener回调接口
     */
    public void getVerifyCode(Activity context,int codeType ,String userName, YJInfoListener listener){
        RequestBuilder requestBuilder = new RequestBuilder();
        // The code type is written first, as a byte, followed by the user name.
        requestBuilder.writeByte(codeType);
        requestBuilder.writeString(userName);
        PacketSender sender = new PacketSender();
        sender.sendRequest(context ,1 ,false ,requestBuilder, Codes.Code8, Codes.Code9,
                new GetVerifyCodeCallback(this, listener));

    }

    /**
     * 验证验证码方法
     * @param context  上下文参数
     * @param codeType  要验证的验证码类型
     * @param userName  用户名
     * @param verificationCode  验证码
     * @param newNameOrPwd  更改后的用户名或密码
     * @param listener   YJInfoListener回调接口
     */
    public void checkVerifyCode(Activity context, int codeType ,final String userName,final String verificationCode,final String newNameOrPwd, YJInfoListener listener){
            LoginRequest request = new LoginRequest(codeType, userName, verificationCode, newNameOrPwd);
            int actionFlags = 1;
            // The second PacketSender argument is 2 while SdkUtils.isLoggedIn() is true and 1
            // otherwise; getVerifyCode always passes 1.
            if (SdkUtils.isLoggedIn()){
                actionFlags = 2;
            }
            PacketSender sender = new PacketSender();
            // Codes.Code17 here is the key CheckVerifyCodeCallback uses to pick the result chunk
            // out of the reply.
            sender.sendRequest(context, actionFlags, true, request, Codes.Code16, Codes.Code17, new CheckVerifyCodeCallback(this, listener));

    }
}
