/*
 * Decodes the reply carrying the game's service contact details. On status 0 it reads phone, email
 * and qq strings and passes them to the listener as a JSON object with code 0. Other outcomes
 * report 10 for a network error, or 16 with the server message, the same failure code
 * BindInfoCallback uses.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ class ServiceInfoCallback implements ResponseCallback {
    final AccountSecurityManager manager;

    final YJInfoListener listener;

    ServiceInfoCallback(AccountSecurityManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        String backmsg = "";
        if (result) {
            int resultCode = responseWrapper.readUnsignedByte();
            backmsg = responseWrapper.getString();
            if (resultCode == 0) {
                // The three strings come after the message, in the order phone, email, qq.
                String phone = responseWrapper.getString();
                String email = responseWrapper.getString();
                String qq = responseWrapper.getString();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phone);
                    jsonObject.put("email", email);
                    jsonObject.put("qq", qq);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Logger.log("getGameServiceInfo: #requestResult=" + resultCode + " #msg=" + backmsg + " #phone=" + phone + qq + " #email=" + email);
                listener.onCallBack(0, jsonObject.toString());
                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            listener.onCallBack(10, "");
        } else {
            listener.onCallBack(16, backmsg);
        }
    }
}
