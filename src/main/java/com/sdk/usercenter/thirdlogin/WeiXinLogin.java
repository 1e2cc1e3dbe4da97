package com.sdk.usercenter.thirdlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sdk.pay.channel.WXConfig;
import com.sdk.usercenter.YJUserInfo;
import com.sdk.yijie.sdk.Codes;
import com.sdk.yijie.sdk.GlobalState;
import com.sdk.yijie.sdk.PacketSender;
import com.sdk.yijie.sdk.RequestBuilder;
import com.sdk.yijie.sdk.SdkUtils;
import com.sdk.yijie.sdk.UserCenterManager;
import com.sdk.yijie.sdk.UserLoginStorage;
import com.sdk.yijie.sdk.WeiXinLoginHandler;
import com.sdk.yijie.sdk.WeiXinTokenResponse;

/**
 * WeChat sign-in after the WeChat app returned an auth code: trades the code for a session at the
 * server and reports the result to the game's login listener.
 */
public class WeiXinLogin {
    /**
     * Messages sent through sendMessage are handled by this handler.
     */
    public Handler handler = new WeiXinLoginHandler(this);

    /**
     * WeChat login request: str app id, str auth code.
     */
    public void getAccessToken(String code) {
        RequestBuilder builder = new RequestBuilder();
        // Field order is app id first, then code. The app id is whatever ThirdLoginInfo last
        // parsed.
        builder.writeString(WXConfig.APPID);
        builder.writeString(code);
        new PacketSender().sendRequest(SdkUtils.getContext(), 1, true, builder, Codes.Code55, Codes.Code56,
                new WeiXinTokenResponse(this));
    }

    /**
     * what: 1 success, 2 failure text, 3 network error.
     */
    public void sendMessage(int what, String obj) {
        // Handed to the handler rather than acted on here.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void showLoginSuccess() {
        Context context = SdkUtils.getContext();
        // The login is saved and flagged before the game's listener is told, so the game sees a
        // complete logged-in state when loginSuccess runs.
        UserLoginStorage.saveUserLoginInfo(context, false);
        SdkUtils.setLoggedIn(true);
        YJUserInfo userInfo = new YJUserInfo(GlobalState.getUserId(), GlobalState.getUserName(),
                GlobalState.getSessionId(), GlobalState.getExtend());
        // The user info is taken from GlobalState, so it must already hold the new session.
        UserCenterManager.getInstance().getLoginListener().loginSuccess(userInfo);
    }
}
