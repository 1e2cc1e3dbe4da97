/*
 * Sends a QQ login request built from the configured QQ app id plus the openId and accessToken the
 * caller supplies, with replies going to QQUserInfoResponse. A successful login is finished by
 * saving it, marking the SDK logged in and passing a YJUserInfo to the login listener. postMessage
 * forwards results to QQLoginHandler.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sdk.usercenter.YJUserInfo;
import com.sdk.usercenter.thirdlogin.ThirdLoginInfo;

public class LoginManager {

    public Handler handler = new QQLoginHandler(this);

    /**
     * QQ登录请求方法
     * @param openId  QQ登录返回的openId值。
     * @param accessToken   QQ登录返回的accessToken值。
     */
    public void requestQqLogin(String openId, String accessToken) {
        RequestBuilder builder = new RequestBuilder();
        // The fields are written in the order app id, openId, accessToken.
        builder.writeString(ThirdLoginInfo.qqAppId);
        builder.writeString(openId);
        builder.writeString(accessToken);
        new PacketSender().sendRequest(SdkUtils.getContext(), 1, true, builder, Codes.Code63, Codes.Code64,  new QQUserInfoResponse(this));
    }

    /**
     * Wraps the code and text in a Message for the handler, which processes it on its looper's
     * thread.
     */
    void postMessage(int oper, String message) {
        Message msg = new Message();
        msg.what = oper;
        msg.obj = message;
        this.handler.sendMessage(msg);
    }

    /*package*/ final void onLoginSuccess() {
        Context context = SdkUtils.getContext();
        UserLoginStorage.saveUserLoginInfo(context, false);
        SdkUtils.setLoggedIn(true);
        // Built from GlobalState at this moment, so the user id, name, session id and extend value
        // must already be stored.
        YJUserInfo userInfo = new YJUserInfo(GlobalState.getUserId(), GlobalState.getUserName(), GlobalState.getSessionId(), GlobalState.getExtend());
        UserCenterManager.getInstance().getLoginListener().loginSuccess(userInfo);
    }
}
