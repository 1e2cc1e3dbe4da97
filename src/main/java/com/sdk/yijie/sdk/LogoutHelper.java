/*
 * Constructing a helper performs the logout: the constructor sends the session id at once.
 * LogoutCallback's result then comes back through postMessage to a LogoutHandler.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sdk.usercenter.YJLogoutListener;

public class LogoutHelper {
    YJLogoutListener logoutListener = null;
    Activity activity;

    /**
     * The handler is created by the field initialiser before the constructor body runs.
     * LogoutHandler uses Handler's default constructor, so the helper must be built on a thread
     * with a Looper.
     */
    private Handler handler = new LogoutHandler(this);

    public LogoutHelper(Activity activity, YJLogoutListener logoutListener) {
        this.activity = activity;
        this.logoutListener = logoutListener;

        RequestBuilder requestBuilder = new RequestBuilder();
        // The fields are set before sending, so the reply handling can read them.
        requestBuilder.writeString(GlobalState.getSessionId());
        PacketSender sender = new PacketSender();
        sender.sendRequest(activity, 2, false, requestBuilder, Codes.Code18, Codes.Code19,  new LogoutCallback(this));
    }

    /*package*/ final void postMessage(int oper, Object obj) {
        Message msg = new Message();
        msg.what = oper;
        msg.obj = obj;
        this.handler.sendMessage(msg);
    }
}
