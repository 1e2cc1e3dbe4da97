/*
 * Submits a game role's details as soon as it is constructed. The outcome travels through
 * RoleSubmitCallback and postResult to a RoleSubmitHandler, which calls the optional submit
 * listener.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sdk.usercenter.YJRoleInfo;
import com.sdk.usercenter.YJSubmitRoleListener;

public class RoleInfoSubmitter {
    YJSubmitRoleListener submitListener = null;

    /**
     * RoleSubmitHandler uses Handler's default constructor, so this object must be created on a
     * thread with a Looper.
     */
    private Handler handler = new RoleSubmitHandler(this);

    public RoleInfoSubmitter(Context context, YJRoleInfo roleInfo, YJSubmitRoleListener submitListener) {
        this.submitListener = submitListener;
        RequestBuilder requestBuilder = new RequestBuilder();
        // The fields are written in the order: role type byte, role id long, name, level int,
        // server id long, server name.
        requestBuilder.writeByte(roleInfo.getRoleType());
        // Role id, level and server id must be decimal text. Otherwise Long.parseLong or
        // Integer.parseInt throws NumberFormatException before anything is sent, for example with
        // a level of "12a".
        requestBuilder.writeLong(Long.parseLong(roleInfo.getRoleId()));
        requestBuilder.writeString(roleInfo.getRoleName());
        requestBuilder.writeInt(Integer.parseInt(roleInfo.getRoleLevel()));
        requestBuilder.writeLong(Long.parseLong(roleInfo.getServerId()));
        requestBuilder.writeString(roleInfo.getServerName());

        PacketSender sender = new PacketSender();
        sender.sendRequest(context, 2, false, requestBuilder, Codes.Code34, Codes.Code35, new RoleSubmitCallback(this));
    }

    /*package*/ final void postResult(int oper, String message) {
        Message msg = new Message();
        msg.what = oper;
        msg.obj = message;
        this.handler.sendMessage(msg);
    }
}
