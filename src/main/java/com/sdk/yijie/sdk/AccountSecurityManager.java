/*
 * Sends three account requests through PacketSender, each with its own Codes pair and a callback
 * that decodes the reply and reports to the caller's YJInfoListener. Each method returns as soon
 * as the request is handed off, and results arrive only through the listener. One lazily created
 * instance is shared by every caller.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;

import com.sdk.helper.YJInfoListener;
import com.sdk.utils.MD5Util;

public class AccountSecurityManager {
    private static AccountSecurityManager instance = null;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static AccountSecurityManager getInstance() {
        if (instance == null) {
            instance = new AccountSecurityManager();
        }
        return instance;
    }

    public void changePassword(Activity context, String oldPwd, String newPwd, YJInfoListener listener) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // The old password is written first and the new one second, each passed through
        // MD5Util.MD5; AccountBindCallback handles the reply.
        requestBuilder.writeString(MD5Util.MD5(oldPwd));
        requestBuilder.writeString(MD5Util.MD5(newPwd));
        new PacketSender().sendRequest(context, 2, false, requestBuilder, Codes.Code20, Codes.Code21, new AccountBindCallback(
                this, listener));
    }

    public void getGameServiceInfo(Activity context, YJInfoListener listener) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // One empty string is the whole body; ServiceInfoCallback parses the phone, email and qq
        // fields out of the reply.
        requestBuilder.writeString("");
        new PacketSender().sendRequest(context, 1, false, requestBuilder, Codes.Code26, Codes.Code27, new ServiceInfoCallback(
                this, listener));
    }


    public void getBindInfo(Activity context, String sessionId, YJInfoListener listener) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // The session id is the whole body; BindInfoCallback turns the reply into a JSON string
        // for the listener.
        requestBuilder.writeString(sessionId);
        new PacketSender().sendRequest(context, 1, false, requestBuilder, Codes.Code28, Codes.Code29, new BindInfoCallback(
                this, listener));
    }

}
