package com.sdk.usercenter.thirdlogin;

import android.content.Context;

import com.sdk.pay.channel.WXConfig;
import com.sdk.yijie.sdk.Codes;
import com.sdk.yijie.sdk.PacketSender;
import com.sdk.yijie.sdk.RequestBuilder;
import com.sdk.yijie.sdk.ThirdLoginInitResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third-party sign-in settings fetched from the server at init: which buttons the login dialog
 * shows and the QQ / WeChat app ids. Login is refused until this request succeeds.
 */
public class ThirdLoginInfo {
    /**
     * Bit 0x1: QQ button shown; bit 0x2: WeChat button shown.
     */
    public static int loginType = 0;
    /**
     * Stays empty until parseLoginParams has read a value.
     */
    public static String qqAppId = "";

    public static void init(Context context) {
        RequestBuilder builder = new RequestBuilder();
        builder.writeString("");
        new PacketSender().sendRequest(context, 1, false, builder, Codes.Code61, Codes.Code62,
                new ThirdLoginInitResponse(context));
    }

    /**
     * Reads {"qqAppId":"...","wxAppId":"..."}.
     */
    public static void parseLoginParams(String json) {
        try {
            JSONObject params = new JSONObject(json);
            // A missing key keeps the current value rather than clearing it.
            qqAppId = params.optString("qqAppId", qqAppId);
            // Written into WXConfig because WeiXinLogin sends WXConfig.APPID with the auth code.
            WXConfig.APPID = params.optString("wxAppId", WXConfig.APPID);
        } catch (JSONException e) {
            // A malformed body changes neither id.
            e.printStackTrace();
        }
    }
}
